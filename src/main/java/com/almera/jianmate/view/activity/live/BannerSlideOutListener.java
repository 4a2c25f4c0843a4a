/*
 * Animator listener that sets the given view GONE once its animation ends, so the view no longer
 * takes layout space.
 */
package com.almera.jianmate.view.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the notice banner once its slide-out animation has ended.
 */
class BannerSlideOutListener extends AnimatorListenerAdapter {

    final LiveActivity activity;

    final View view;

    BannerSlideOutListener(LiveActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so a cancelled slide-out still hides the view.
        view.setVisibility(View.GONE);
    }
}
