package com.almera.jianmate.media.player.live;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

/**
 * Plays a live stream into a SurfaceView with the Aliyun player: opens the url it is given (the
 * small window gives the live code or url it was opened with through setGoodsId), prepares and
 * plays it, and hands the player's track list and errors to the listeners set here. ready follows
 * the player: true once it reports the stream prepared, false again after an error, stop or
 * release.
 */
public class LiveRoomPresenter {

    /** Called with the first frame of the stream as a cover picture. */
    public interface OnCoverListener {
        void onCover(Bitmap bitmap, float sar, int rotation);
    }

    /** True once the player reported the opened stream prepared, false again after an error, stop or release. */
    public boolean ready;

    private final SurfaceView surfaceView;
    private final AliPlayer player;
    private String url;
    private String goodsId;
    private boolean landscape;
    private boolean paused;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnTrackReadyListener onTrackReadyListener;
    private OnCoverListener onCoverListener;

    public LiveRoomPresenter(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        player = AliPlayerFactory.createAliPlayer(surfaceView.getContext().getApplicationContext());
        player.setDisplay(surfaceView.getHolder());
        player.setAutoPlay(true);
        player.setOnPreparedListener(() -> {
            ready = true;
            if (paused) {
                player.pause();
            }
        });
        player.setOnTrackReadyListener(mediaInfo -> {
            if (onTrackReadyListener != null) {
                onTrackReadyListener.onTrackReady(mediaInfo);
            }
        });
        player.setOnErrorListener(info -> {
            ready = false;
            if (onErrorListener != null) {
                onErrorListener.onError(info);
            }
        });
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

    /** The live code or url the small floating window plays. */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void open(String url) {
        this.url = url;
        ready = false;
        UrlSource source = new UrlSource();
        source.setUri(url);
        player.setDataSource(source);
    }

    /** Prepares the opened stream (the small window's when none was opened); it plays once prepared. */
    public void start() {
        if (url == null && goodsId != null) {
            open(goodsId);
        }
        paused = false;
        player.prepare();
    }

    public void pause() {
        paused = true;
        player.pause();
    }

    public void resume() {
        paused = false;
        if (ready) {
            player.start();
        }
    }

    public void stop() {
        player.stop();
        ready = false;
        paused = false;
    }

    public void release() {
        player.release();
        ready = false;
        url = null;
        onErrorListener = null;
        onTrackReadyListener = null;
        onCoverListener = null;
    }
}
