// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android, vendor jar, not served): the linked content.
package com.microquation.linkedme.android.indexing;

import java.util.HashMap;

public class LMUniversalObject {
    private String title;
    private final HashMap<String, String> metadata = new HashMap<>();

    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    public String getTitle() {
        return title;
    }

    public LMUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }
}
