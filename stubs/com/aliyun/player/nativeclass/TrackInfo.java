// Stand-in for the Aliyun player SDK (com.aliyun.player, not served): one track of a stream.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    private final int videoWidth;
    private final int videoHeight;

    public TrackInfo(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
