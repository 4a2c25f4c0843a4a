// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android, vendor jar, not served): the linked content.
package com.microquation.linkedme.android.indexing;

public class LMUniversalObject {
    private String title;

    public String getTitle() {
        return title;
    }

    public LMUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }
}
