package com.almera.jianmate.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * The small animations the screens share: expanding panels, turning arrows, popups sliding in,
 * and a press bounce. All run for 300 ms unless a call says otherwise.
 */
public class AnimUtil {

    private static final long DURATION = 300;

    /** Animates the view's height from one px value to another; the animator is already started. */
    public static ValueAnimator animateHeight(final View view, int from, int to, Interpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.start();
        return animator;
    }

    /** Turns an arrow to point up (180 degrees) when expanded, back down when not. */
    public static void rotateArrow(View arrow, boolean expanded) {
        arrow.animate().rotation(expanded ? 180 : 0).setDuration(DURATION).start();
    }

    public static void rotateView(View arrow, boolean expanded) {
        rotateArrow(arrow, expanded);
    }

    public static void setArrowRotate(View arrow, boolean expanded) {
        rotateArrow(arrow, expanded);
    }

    public static void rotate(View arrow, boolean expanded) {
        rotateArrow(arrow, expanded);
    }

    public static void rotateIcon(View arrow, boolean expanded) {
        rotateArrow(arrow, expanded);
    }

    public static void toggleArrow(View arrow, boolean expanded) {
        rotateArrow(arrow, expanded);
    }

    /** A quick shrink and back, as feedback for a tap. */
    public static void playClickAnim(final View view) {
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(DURATION / 3).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION / 3).start();
            }
        }).start();
    }

    public static void animateClick(View view) {
        playClickAnim(view);
    }

    /** A popup's content rising from the bottom edge. */
    public static Animation createAnim(Activity activity) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation getPopupAnimation(Activity activity) {
        return createAnim(activity);
    }

    public static Animation createPopupAnimation(Activity activity) {
        return createAnim(activity);
    }

    /** Slides a view in vertically from the offset (px, negative for above) to its place. */
    public static Animation slideIn(Activity activity, int fromY) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, 0);
        animation.setDuration(DURATION);
        return animation;
    }

    /** Slides a view from its place to the offset (px) and leaves it there. */
    public static Animation slideOut(Activity activity, int toY) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, toY);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation fadeIn(Activity activity, int durationMillis) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(durationMillis);
        return animation;
    }
}
