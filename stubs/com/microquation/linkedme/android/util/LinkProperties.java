// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android, vendor jar, not served): a link's channel and
// control parameters.
package com.microquation.linkedme.android.util;

import java.util.HashMap;

public class LinkProperties {
    private String channel;
    private final HashMap<String, String> controlParams = new HashMap<>();

    public String getChannel() {
        return channel;
    }

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }
}
