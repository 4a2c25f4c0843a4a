/*
 * Animator listener that sets the given ScrollView GONE once its animation ends, so the view stops
 * taking layout space.
 */
package com.almera.jianmate.view.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ScrollView;

/**
 * Hides the service message once its slide-out animation has ended.
 */
class MessageSlideOutListener extends AnimatorListenerAdapter {

    final LiveActivity activity;

    final ScrollView view;

    MessageSlideOutListener(LiveActivity activity, ScrollView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so a cancelled slide-out still hides the view.
        view.setVisibility(View.GONE);
    }
}
