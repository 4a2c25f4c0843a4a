package com.almera.jianmate.media.player.live;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;

/**
 * Plays a live stream into a SurfaceView. The player SDK is a stand-in without a decoder: opening
 * a url and starting marks the presenter ready and reports the stream's (empty) track list;
 * starting with no url reports a connection error.
 */
public class LiveRoomPresenter {

    /** Called with the first frame of the stream as a cover picture. */
    public interface OnCoverListener {
        void onCover(Bitmap bitmap, float sar, int rotation);
    }

    /** True once a stream was opened and started, false again after stop or release. */
    public boolean ready;

    private final SurfaceView surfaceView;
    private String url;
    private String goodsId;
    private boolean landscape;
    private boolean paused;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnTrackReadyListener onTrackReadyListener;
    private OnCoverListener onCoverListener;

    public LiveRoomPresenter(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnTrackReadyListener(IPlayer.OnTrackReadyListener listener) {
        this.onTrackReadyListener = listener;
    }

    public void setOnCoverListener(OnCoverListener listener) {
        this.onCoverListener = listener;
    }

    /** The goods whose live room the small floating window plays. */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void open(String url) {
        this.url = url;
        ready = false;
    }

    public void start() {
        if (url == null || url.isEmpty()) {
            // The small window has only a goods id and no stream url to open.
            if (goodsId == null && onErrorListener != null) {
                ErrorInfo info = new ErrorInfo();
                info.setCode(ErrorCode.ERROR_NETWORK_COULD_NOT_CONNECT);
                info.setMsg("no stream");
                onErrorListener.onError(info);
            }
            return;
        }
        ready = true;
        paused = false;
        if (onTrackReadyListener != null) {
            onTrackReadyListener.onTrackReady(new MediaInfo());
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (ready) {
            paused = false;
        }
    }

    public void stop() {
        ready = false;
        paused = false;
    }

    public void release() {
        stop();
        url = null;
        onErrorListener = null;
        onTrackReadyListener = null;
        onCoverListener = null;
    }
}
