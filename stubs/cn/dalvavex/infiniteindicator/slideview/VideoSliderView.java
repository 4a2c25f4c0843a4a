// Stand-in for the app's renamed fork of InfiniteIndicator (lightSky, com.github.lightSky:InfiniteIndicator, not served;
// the fork adds video and decoration slides and is not public, so the names of its own members are chosen here):
// a slide that holds a video player (GSYVideoPlayer stand-in) with the cover picture shown
// until play.
package cn.dalvavex.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoSliderView extends BaseSliderView {

    private final String videoUrl;

    public VideoSliderView(Context context, String videoUrl, String coverUrl) {
        super(context);
        this.videoUrl = videoUrl;
        image(coverUrl);
    }

    @Override
    protected View createView() {
        StandardGSYVideoPlayer player = new StandardGSYVideoPlayer(mContext);
        player.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setUp(videoUrl, true, "");
        ImageView cover = new ImageView(mContext);
        loadImage(cover, getUrl());
        player.setThumbImageView(cover);
        return player;
    }
}
