/*
 * Extends the GSY standard player with its own layout and four display settings (play mode, flip
 * mode, rotate type, mode name) that travel between the inline player and its fullscreen copy.
 * When the texture surface becomes available, the rotation and mirror transform are applied again;
 * on a size change only the mirror is reapplied, because its pivot depends on the view size.
 * startWindowFullscreen copies the settings into the new fullscreen instance, and
 * resolveNormalVideoShow copies them back when fullscreen closes. Both reset the global show type
 * to the default screen type.
 */
package cn.dalvavex.infiniteindicator.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.almera.jianmate.R;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class SampleVideo extends StandardGSYVideoPlayer {


    private int playMode = 0;

    /**
     * Mirror selector read by applyFlip: 0 means no mirror, 1 horizontal and 2 vertical; any other
     * value leaves the current transform unchanged.
     */
    private int flipMode = 0;

    private int rotateType = 0;

    private String modeName = "标准";

    public SampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }



    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleVideo(Context context) {
        super(context);
    }

    /**
     * Empty hook, run by init after the base player has finished its own setup.
     */
    private void initExtras() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initExtras();
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The base class sets up the surface first, so the rotation and mirror then act on the
        // view it has prepared.
        super.onSurfaceTextureAvailable(surface, width, height);
        applyRotation();
        applyFlip();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
        applyFlip();
    }

    /**
     * 播放后将旋转角度应用到mTextureView
     */
    private void applyRotation() {
        // Rotation is applied only after playback has started; mRotate comes from the base player.
        if (mHadPlay) {
            mTextureView.setRotation(mRotate);
            mTextureView.requestLayout();
        }
    }

    /**
     * 处理镜像
     */
    protected void applyFlip() {
        switch (flipMode) {
            case 0:
                Matrix m1 = new Matrix();
                // Scaling by 1 about the horizontal centre resets any earlier mirror; integer
                // division gives the pivot, e.g. width 1080 gives 540.
                m1.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(m1);
                mTextureView.invalidate();
                break;
            case 1:
                Matrix m2 = new Matrix();
                // Scaling x by -1 about the centre mirrors in place: with width 1080 and pivot
                // 540, x=0 maps to 1080 and x=1080 maps to 0.
                m2.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(m2);
                mTextureView.invalidate();
                break;
            case 2:
                Matrix m3 = new Matrix();
                // The vertical flip pivots on half the height, so the picture stays inside the
                // view.
                m3.setScale(1, -1, 0, mTextureView.getHeight() / 2);
                mTextureView.setTransform(m3);
                mTextureView.invalidate();
                break;
        }
    }


    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // The cast assumes the closing fullscreen player is a SampleVideo; any other player type
        // throws ClassCastException.
        if (gsyVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;
            rotateType = sampleVideo.rotateType;
            playMode = sampleVideo.playMode;
            flipMode = sampleVideo.flipMode;
            modeName = sampleVideo.modeName;

            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        }
    }



    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class builds a new fullscreen player; the cast relies on it being created from
        // this class.
        SampleVideo sampleVideo = (SampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.rotateType = rotateType;
        sampleVideo.playMode = playMode;
        sampleVideo.flipMode = flipMode;
        sampleVideo.modeName = modeName;

        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        return sampleVideo;
    }

}
