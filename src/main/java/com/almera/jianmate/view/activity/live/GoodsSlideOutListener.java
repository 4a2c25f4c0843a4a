/*
 * Sets the live screen's room-in tip GONE when the animator it listens to ends, reaching the view
 * through the activity's binding.
 */
package com.almera.jianmate.view.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the room-in tip once its slide-out animation has ended.
 */
class GoodsSlideOutListener extends AnimatorListenerAdapter {

    final LiveActivity activity;

    GoodsSlideOutListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs after a cancel, so a cancelled animation still leaves the tip hidden.
        activity.binding.content.roomInTip.setVisibility(View.GONE);
    }
}
