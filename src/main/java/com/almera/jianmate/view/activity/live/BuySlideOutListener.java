/*
 * Sets the live screen's buy tip GONE when the animator it listens to ends, reaching the view
 * through the activity's binding.
 */
package com.almera.jianmate.view.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the buy tip once its slide-out animation has ended.
 */
class BuySlideOutListener extends AnimatorListenerAdapter {

    final LiveActivity activity;

    BuySlideOutListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs after a cancel, so a cancelled animation still leaves the tip hidden.
        activity.binding.content.buyTip.setVisibility(View.GONE);
    }
}
