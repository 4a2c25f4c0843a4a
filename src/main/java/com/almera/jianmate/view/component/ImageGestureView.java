/*
 * Lets the user drag the content downward to dismiss it while the children keep receiving touches.
 * onInterceptTouchEvent watches each gesture without stealing it and moves and shrinks the view
 * for as long as a mostly downward drag lasts. On release it either reports onSwipeEnd or snaps
 * the view back and reports onSwipeRelease. The listener is called without a null check, so it
 * must be set before the first move or release.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageGestureView extends FrameLayout {
    private float downY;
    private float downX;
    private float originalTranslationY;
    private float originalTranslationX;
    private boolean swiping;

    private SwipeListener swipeListener;

    public interface SwipeListener {
        void onSwipeMove(float moveY);

        void onSwipeRelease();

        void onSwipeEnd();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume all touches that aren't intercepted to ensure that we see
        // ACTION_UP and end the gesture
        return true;
    }

    public ImageGestureView(@NonNull Context context) {
        super(context);
    }

    public ImageGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own translation and scale
                // change during the swipe and would shift local coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                originalTranslationY = getTranslationY();
                originalTranslationX = getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float newY = event.getRawY() - downY;
                float newX = event.getRawX() - downX;
                if (isSwipeGesture(newX, newY)) {
                    swipeListener.onSwipeMove(newY);
                    setBackgroundColor(Color.TRANSPARENT);
                    swiping = true;
                    setTranslationY(originalTranslationY + newY);
                    setTranslationX(originalTranslationX + newX);
                    // The view shrinks as it moves down: a 150 px drag gives a scale of 0.5, and
                    // from 210 px on the scale stays at the 0.3 floor.
                    float scale = 1.0f - newY / 300;
                    if (scale < 0.3) {
                        scale = 0.3f;
                    }
                    setScaleX(scale);
                    setScaleY(scale);
                }
                // Once a swipe has started, moving back above the start point snaps the view back,
                // though swiping stays true until the gesture ends.
                if (newY < 0) {
                    resetViewState();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    float transY = getTranslationY();
                    // Past 300 px of translation the swipe counts as a dismissal and the view is
                    // left where it is. At exactly 300 the code falls through to the shared reset
                    // below.
                    if (transY > 300) {
                        swipeListener.onSwipeEnd();
                        return false;
                    } else if (transY < 300) {
                        resetViewState();
                        swipeListener.onSwipeRelease();
                        return false;
                    }
                }
                resetViewState();
                swipeListener.onSwipeRelease();
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                resetViewState();
                swipeListener.onSwipeRelease();
                break;
        }
        // Every path returns false, so events keep flowing to the children and this view only
        // observes them.
        return false;
    }

    public void setOnSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }


    private boolean isSwipeGesture(float newX, float newY) {
        ViewConfiguration vc = ViewConfiguration.get(this.getContext());

        if (swiping) {
            // A swipe is already in progress
            return true;
        }
        if (newY <= 0) {
            // Moving up
            return false;
        }
        // A swipe starts only after a downward move of more than twice the touch slop, with
        // sideways drift under half the vertical distance: with a 40 px drop, the sideways
        // movement must stay below 20 px.
        if (Math.abs(newY) <= (vc.getScaledTouchSlop() * 2)) {
            // Haven't moved far enough to start a swipe
            return false;
        }
        // Only a mostly vertical move starts a swipe
        return Math.abs(newX) < (Math.abs(newY) / 2);
    }

    private void resetViewState() {
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1f);
        setScaleY(1f);
        setBackgroundColor(Color.BLACK);
    }
}
