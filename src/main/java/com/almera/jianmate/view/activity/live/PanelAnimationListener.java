/*
 * Records whether the live panel ended open or closed when its slide animation finishes, by
 * comparing the animation's target Y with the open position -offset.
 */
package com.almera.jianmate.view.activity.live;

import android.animation.Animator;

class PanelAnimationListener implements Animator.AnimatorListener {

    final LiveActivity activity;

    final Float targetY;

    final int offset;

    PanelAnimationListener(LiveActivity activity, Float targetY, int offset) {
        this.activity = activity;
        this.targetY = targetY;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // the panel counts as visible once it has moved fully up by the offset
        if (targetY == -offset) {
            // targetY is unboxed for this comparison, so it must not be null. With offset 300, a
            // target of -300.0 counts as open and 0.0 as closed.
            activity.liveViewModel.viewData.panel.setPanelOpen(true);
        } else {
            activity.liveViewModel.viewData.panel.setPanelOpen(false);
        }
    }

    /**
     * A cancelled animation leaves the open flag unchanged.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
