/*
 * Plays one video in a SampleVideo view with a title, a back button and a fullscreen toggle driven
 * by OrientationUtils. onCreate binds the view, reads the "TRANSITION" flag and sets up the
 * player. startPlayback then either plays at once or waits for the window's shared element enter
 * transition to end. Back first leaves landscape fullscreen; otherwise it releases all players and
 * closes with a reverse transition or a 500 ms delayed fade. onPause and onResume forward to the
 * player, and onDestroy frees the orientation listener.
 */
package com.almera.jianmate.activity.market;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.view.ViewCompat;
import android.transition.Transition;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvavex.infiniteindicator.video.SampleVideo;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class VideoPlayerActivity extends BaseActivity {
    @BindView(R.id.video_player)
    SampleVideo videoPlayer;
    /**
     * Created in setUpPlayer. The fullscreen button and onBackPressed read it for the screen
     * orientation.
     */
    OrientationUtils orientationUtils;
    /**
     * Read from the "TRANSITION" extra and false when absent. It chooses between transition-timed
     * and immediate playback, and the matching exit in onBackPressed.
     */
    private boolean isTransition;
    private Transition sharedElementTransition;

    @Override
    protected void reload() {
    }

    /** 0: the screen sets its own content in onCreate, after the base set-up. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    private void setUpPlayer() {
        // Sets the source and the title, but nothing plays until startPlayback.
        videoPlayer.setUp("http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4", true, "测试视频");
        //增加视频标题
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //显示返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the orientation. onBackPressed reuses this path by clicking the button.
                orientationUtils.resolveByClick();
            }
        });
        //设置触摸显示
        videoPlayer.setIsTouchWiget(true);
        //返回
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's back button takes the same exit path as the system back key.
                onBackPressed();
            }
        });
        startPlayback();
    }

    private void startPlayback() {
        // Playback starts at once unless a shared element transition is requested, the API
        // level supports it and the window has one.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Entry is postponed while the listener is attached, then released right away, so the
            // transition runs with the listener already in place.
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, "IMG_TRANSITION");
            // False means the window has no shared element transition, so nothing would start
            // playback later, and it starts now.
            if (!setupSharedElementTransition()) {
                videoPlayer.startPlayLogic();
            }
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean setupSharedElementTransition() {
        boolean transition = false;
        sharedElementTransition = getWindow().getSharedElementEnterTransition();
        if (sharedElementTransition != null) {
            transition = true;
            sharedElementTransition.addListener(new cn.dalvavex.infiniteindicator.video.OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
        }
        return transition;
    }

    @Override
    public void onBackPressed() {
        // In landscape fullscreen, back returns to portrait through the fullscreen button instead
        // of leaving the screen.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
        } else {
            // Clears the player's callbacks and releases all players before the screen closes.
            videoPlayer.setStandardVideoAllCallBack(null);
            GSYVideoPlayer.releaseAllVideos();
            if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop, the default back handling finishes after the transition, so the
                // shared element return transition plays.
                super.onBackPressed();
            } else {
                // Without a transition, closing waits 500 ms and then fades out.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    }
                }, 500);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        ButterKnife.bind(this);
        this.isTransition = getIntent().getBooleanExtra("TRANSITION", false);
        setUpPlayer();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before setUpPlayer assigned the field.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so playback follows the activity lifecycle.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }
}
