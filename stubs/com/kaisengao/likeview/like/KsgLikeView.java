// Stand-in for KsgLikeView (kaisengao, com.github.kaisengao:KsgLikeView, not served; the app's
// version names its calls setIcons/addHeart): a live-room "like" view where each added heart
// floats up from the bottom centre along a wavy path and fades out.
package com.kaisengao.likeview.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KsgLikeView extends FrameLayout {

    private static final long DURATION = 2500;

    private final List<Integer> icons = new ArrayList<>();
    private final Random random = new Random();

    public KsgLikeView(Context context) {
        this(context, null);
    }

    public KsgLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KsgLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The drawables a heart is picked from; null and 0 entries are skipped. */
    public void setIcons(Integer[] iconIds) {
        icons.clear();
        if (iconIds == null) {
            return;
        }
        for (Integer id : iconIds) {
            if (id != null && id != 0) {
                icons.add(id);
            }
        }
    }

    /** Sends one heart up; does nothing before icons are set. */
    public void addHeart() {
        if (icons.isEmpty()) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(icons.get(random.nextInt(icons.size())));
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        final float height = getHeight() > 0 ? getHeight() - size : 400;
        final float swing = (getWidth() > 0 ? getWidth() : size * 4) / 3f;
        final float phase = random.nextFloat() * (float) Math.PI * 2;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                heart.setTranslationY(-height * t);
                heart.setTranslationX(swing * t * (float) Math.sin(phase + t * Math.PI * 2));
                float scale = Math.min(1f, 0.4f + t * 3f);
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                heart.setAlpha(1f - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) heart.getParent();
                if (parent != null) {
                    parent.removeView(heart);
                }
            }
        });
        animator.start();
    }
}
