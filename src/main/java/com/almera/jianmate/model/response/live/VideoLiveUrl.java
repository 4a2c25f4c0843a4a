/*
 * Holds stream addresses for a live room. getLiveUrl returns the rtmp one as is, or null when it
 * is unset.
 */
package com.almera.jianmate.model.response.live;

public class VideoLiveUrl {
    private String rtmp;
    private String flv;
    private String m3u8;

    public String getLiveUrl() {
        return rtmp;
    }

}
