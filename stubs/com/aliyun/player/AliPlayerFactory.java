// Stand-in for the Aliyun player SDK (com.aliyun.player, not served): makes a plain player without
// a decoder. prepare() opens the URL source: an address with a stream scheme (rtmp, rtmps, rtsp,
// artp, http, https) and a host, or a file path, is prepared: the player reports the stream's track
// list (empty: nothing is decoded) and then prepared, and plays at once with auto-play or at
// start(); any other address (none, empty, no scheme or host) is reported as an error the player
// could not connect. Callbacks come on the main thread, after the call, as the SDK's do; stop() and
// release() drop those still pending. Nothing is drawn on the display.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

public class AliPlayerFactory {

    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new PlainPlayer();
    }

    private static final class PlainPlayer implements AliPlayer {
        private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR, RELEASED }

        private static final List<String> STREAM_SCHEMES = Arrays.asList("rtmp", "rtmps", "rtsp", "artp", "http", "https");

        private final Handler main = new Handler(Looper.getMainLooper());
        private State state = State.IDLE;
        private UrlSource source;
        private SurfaceHolder display;
        private boolean autoPlay;
        /** Counts prepares, stops and releases: a pending callback of an older one is dropped. */
        private int generation;
        private OnPreparedListener onPreparedListener;
        private OnTrackReadyListener onTrackReadyListener;
        private OnErrorListener onErrorListener;

        @Override
        public void setDataSource(UrlSource source) {
            if (state == State.RELEASED) {
                return;
            }
            this.source = source;
            state = State.INITIALIZED;
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            display = holder;
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void prepare() {
            if (state == State.RELEASED) {
                return;
            }
            state = State.PREPARING;
            final int prepare = ++generation;
            final String uri = source == null ? null : source.getUri();
            main.post(() -> {
                if (prepare != generation) {
                    return;
                }
                if (!opens(uri)) {
                    state = State.ERROR;
                    ErrorInfo info = new ErrorInfo();
                    info.setCode(ErrorCode.ERROR_NETWORK_COULD_NOT_CONNECT);
                    info.setMsg("could not connect to " + uri);
                    if (onErrorListener != null) {
                        onErrorListener.onError(info);
                    }
                    return;
                }
                if (onTrackReadyListener != null) {
                    onTrackReadyListener.onTrackReady(new MediaInfo());
                }
                if (prepare != generation) {
                    return;
                }
                state = State.PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay && state == State.PREPARED) {
                    state = State.STARTED;
                }
            });
        }

        private static boolean opens(String uri) {
            if (uri == null || uri.trim().isEmpty()) {
                return false;
            }
            try {
                URI parsed = new URI(uri.trim());
                String scheme = parsed.getScheme() == null ? "" : parsed.getScheme().toLowerCase();
                if ("file".equals(scheme)) {
                    return parsed.getPath() != null && !parsed.getPath().isEmpty();
                }
                return STREAM_SCHEMES.contains(scheme) && parsed.getHost() != null && !parsed.getHost().isEmpty();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void start() {
            if (state == State.PREPARED || state == State.PAUSED) {
                state = State.STARTED;
            }
        }

        @Override
        public void pause() {
            if (state == State.STARTED) {
                state = State.PAUSED;
            }
        }

        @Override
        public void stop() {
            if (state != State.RELEASED) {
                generation++;
                state = State.STOPPED;
            }
        }

        @Override
        public void release() {
            generation++;
            state = State.RELEASED;
            display = null;
            onPreparedListener = null;
            onTrackReadyListener = null;
            onErrorListener = null;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            onPreparedListener = listener;
        }

        @Override
        public void setOnTrackReadyListener(OnTrackReadyListener listener) {
            onTrackReadyListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            onErrorListener = listener;
        }
    }
}
