/*
 * Attaches the video_player view from a layout to a VideoPlayerActivity's videoPlayer field, and
 * clears it again on unbind.
 */
package com.almera.jianmate.activity.market;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvavex.infiniteindicator.video.SampleVideo;

import com.almera.jianmate.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    private VideoPlayerActivity target;

    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
        this.target = target;

        // Fails if the layout has no video_player view of type SampleVideo. The string names the
        // field in that error.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", SampleVideo.class);
    }

    @Override
    public void unbind() {
        VideoPlayerActivity target = this.target;
        // target is cleared before the field, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
    }
}
