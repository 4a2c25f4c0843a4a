// Stand-in for GSYVideoPlayer (CarGuo, com.shuyu:GSYVideoPlayer, not served), a plain player with no decoding:
// the player view: a TextureView surface, a cover (thumb), a title, back, start and fullscreen
// buttons. It keeps the play state (normal, playing, paused) and moves between a normal and a
// fullscreen instance, but decodes nothing: the surface stays blank while "playing".
// A subclass may give its own layout (getLayoutId); its views are found by the library's id
// names (surface_container, thumb, title, back, start, fullscreen) and any missing one is made.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private static final String FULLSCREEN_TAG = "gsy_fullscreen_player";

    protected TextureView mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mStartButton;
    protected ImageView mFullscreenButton;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mHadPlay;
    protected int mRotate;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mIsTouchWiget = true;
    protected String mUrl;
    protected String mTitle;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;

    private GSYBaseVideoPlayer smallPlayer;
    private boolean hidActionBar;
    private boolean hidStatusBar;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The subclass's layout, or 0 for the built-in one. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        float density = getResources().getDisplayMetrics().density;
        int button = (int) (40 * density);
        mTextureViewContainer = find("surface_container", new FrameLayout(context),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumbImageViewLayout = find("thumb", new FrameLayout(context),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(button, 0, 0, 0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTextView = find("title", title, new LayoutParams(LayoutParams.MATCH_PARENT, button, Gravity.TOP));
        mBackButton = find("back", imageButton(context, android.R.drawable.ic_menu_revert),
                new LayoutParams(button, button, Gravity.TOP | Gravity.START));
        mStartButton = find("start", imageButton(context, android.R.drawable.ic_media_play),
                new LayoutParams(button * 3 / 2, button * 3 / 2, Gravity.CENTER));
        mFullscreenButton = find("fullscreen", imageButton(context, android.R.drawable.ic_menu_crop),
                new LayoutParams(button, button, Gravity.BOTTOM | Gravity.END));
        mTitleTextView.setVisibility(GONE);
        mBackButton.setVisibility(GONE);

        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStandardVideoAllCallBack != null) {
                    mStandardVideoAllCallBack.onClickStartIcon(mUrl, mTitle, GSYBaseVideoPlayer.this);
                }
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                } else {
                    startPlayLogic();
                }
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    backFromWindowFull(getContext());
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        updateStateViews();
    }

    private ImageView imageButton(Context context, int icon) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return view;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName, T fallback, LayoutParams params) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View found = id != 0 ? findViewById(id) : null;
        if (found != null && fallback.getClass().isInstance(found)) {
            return (T) found;
        }
        addView(fallback, params);
        return fallback;
    }

    /** Sets the video and its title; nothing is fetched. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        mCurrentState = CURRENT_STATE_NORMAL;
        updateStateViews();
        return true;
    }

    /** "Plays" the video set by setUp: the player becomes the current one and shows as playing. */
    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        GSYVideoManager.setCurrentPlayer(this);
        mHadPlay = true;
        mCurrentState = CURRENT_STATE_PLAYING;
        updateStateViews();
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            updateStateViews();
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            updateStateViews();
        }
    }

    /** Back to the state before play: cover shown, nothing playing. */
    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
        mHadPlay = false;
        updateStateViews();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    private void updateStateViews() {
        if (mStartButton == null) {
            return;
        }
        mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mThumbImageViewLayout.setVisibility(mCurrentState == CURRENT_STATE_NORMAL ? VISIBLE : GONE);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Whether touch gestures on the surface are on (there is nothing to seek here). */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mStandardVideoAllCallBack = callBack;
    }

    /** Shows {@code view} (a cover picture) until playing starts. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This is empty in this stub, so the surface is never handed to a decoder. GSYVideoPlayer
     * attaches the surface here to render frames.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself. Nothing else holds it
     * in this stub.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Covers the activity's content with a new fullscreen instance of this player's class (made
     * with its (Context, Boolean) constructor) that carries on this player's video and state;
     * hides the action bar / status bar when asked.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            try {
                full = getClass().getConstructor(Context.class).newInstance(context);
                full.mIfCurrentIsFullscreen = true;
            } catch (ReflectiveOperationException e2) {
                return null;
            }
        }
        full.setTag(FULLSCREEN_TAG);
        full.smallPlayer = this;
        full.mStandardVideoAllCallBack = mStandardVideoAllCallBack;
        full.setUp(mUrl, true, mTitle);
        full.mTitleTextView.setVisibility(VISIBLE);
        full.mBackButton.setVisibility(VISIBLE);
        full.mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromWindowFull(v.getContext());
            }
        });
        full.copyStateFrom(this);
        if (mCurrentState != CURRENT_STATE_NORMAL) {
            GSYVideoManager.setCurrentPlayer(full);
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.hidStatusBar = true;
        }
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                full.hidActionBar = true;
            }
        }
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Takes the fullscreen player away, if one shows; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content == null ? null : content.findViewWithTag(FULLSCREEN_TAG);
        if (!(view instanceof GSYBaseVideoPlayer)) {
            return false;
        }
        GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) view;
        content.removeView(full);
        if (full.hidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (full.hidActionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        GSYBaseVideoPlayer small = full.smallPlayer;
        if (small != null) {
            small.resolveNormalVideoShow(null, content, full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null);
            if (small.mStandardVideoAllCallBack != null) {
                small.mStandardVideoAllCallBack.onQuitFullscreen(small.mUrl, small.mTitle, small);
            }
        }
        return true;
    }

    /** The normal player takes the play state back from the fullscreen one. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            copyStateFrom(gsyVideoPlayer);
            if (mCurrentState != CURRENT_STATE_NORMAL && GSYVideoManager.getCurrentPlayer() == gsyVideoPlayer) {
                GSYVideoManager.setCurrentPlayer(this);
            }
        }
    }

    private void copyStateFrom(GSYBaseVideoPlayer other) {
        mCurrentState = other.mCurrentState;
        mHadPlay = other.mHadPlay;
        mRotate = other.mRotate;
        updateStateViews();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
