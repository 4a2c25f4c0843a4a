// Stand-in for GSYVideoPlayer (CarGuo, com.shuyu:GSYVideoPlayer, not served), a plain player with no decoding:
// keeps the player that plays now, so a screen can pause, resume or release it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYBaseVideoPlayer current;

    private GSYVideoManager() {
    }

    /** The player that now plays or is paused, or null. */
    public static GSYBaseVideoPlayer getCurrentPlayer() {
        return current;
    }

    public static void setCurrentPlayer(GSYBaseVideoPlayer player) {
        if (current != null && current != player) {
            GSYBaseVideoPlayer old = current;
            current = null;
            old.release();
        }
        current = player;
    }

    public static void onPause() {
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        if (current != null) {
            current.onVideoResume();
        }
    }

    /** Stops and resets every player. */
    public static void releaseAllVideos() {
        if (current != null) {
            GSYBaseVideoPlayer old = current;
            current = null;
            old.release();
        }
    }
}
