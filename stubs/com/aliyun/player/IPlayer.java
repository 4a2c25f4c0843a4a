// Stand-in for the Aliyun player SDK (com.aliyun.player, not served): the player's listener types. The
// player itself is the app's own live.room.presenter.LiveRoomPresenter.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;

public interface IPlayer {
    interface OnTrackReadyListener {
        void onTrackReady(MediaInfo mediaInfo);
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }
}
