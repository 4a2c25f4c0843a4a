// Stand-in for GSYVideoPlayer (CarGuo, com.shuyu:GSYVideoPlayer, not served), a plain player with no decoding:
// told of the player's events.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {

    void onClickStartIcon(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
