package com.almera.jianmate.view.activity.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the explained product card once its slide-out animation has ended.
 */
class ProductSlideOutListener extends AnimatorListenerAdapter {

    final LiveActivity activity;

    ProductSlideOutListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.binding.content.productCard.getRoot().setVisibility(View.GONE);
    }
}
