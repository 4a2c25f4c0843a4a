// Stand-in for the Aliyun player SDK (com.aliyun.player, not served): the player's controls and
// listener types, as the app's media.player.live.LiveRoomPresenter calls them. The player is made by
// AliPlayerFactory.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;

public interface IPlayer {
    /** The surface the video is drawn on (null to let go of it). */
    void setDisplay(SurfaceHolder holder);

    /** Whether the player starts by itself once prepared. */
    void setAutoPlay(boolean autoPlay);

    /** Opens the data source; reports prepared (after the track list) or an error on the main thread. */
    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnTrackReadyListener(OnTrackReadyListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnTrackReadyListener {
        void onTrackReady(MediaInfo mediaInfo);
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }
}
