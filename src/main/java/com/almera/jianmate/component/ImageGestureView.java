/*
 * A container for a full-screen image that follows a downward drag. It watches touches in
 * onInterceptTouchEvent but never intercepts, so children still receive every event. A mostly
 * vertical downward move moves the view with the finger and shrinks it. Lifting the finger past a
 * 300px translation reports a release, and other ends restore the view and report a cancel.
 * swipeListener is called without a null check on up and cancel events, so it must be set before
 * the first touch.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageGestureView extends FrameLayout {

	private SwipeListener swipeListener;
	/**
	 * Screen-relative positions and translations captured at ACTION_DOWN; move deltas are measured
	 * from them.
	 */
	private float downRawX;
	private float downRawY;
	private float downTranslationX;
	private float downTranslationY;
	private boolean dragging;

	public ImageGestureView(@NonNull Context context) {
		super(context);
	}

	public ImageGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downRawX = ev.getRawX();
				downRawY = ev.getRawY();
				downTranslationY = getTranslationY();
				downTranslationX = getTranslationX();
				break;

			case MotionEvent.ACTION_UP:
				// The release threshold is 300px of vertical translation; a shorter drag snaps
				// back and cancels.
				if (dragging) {
					dragging = false;
					float currTY = getTranslationY();
					if (currTY > 300) {
						swipeListener.onSwipeRelease();
						break;
					} else if (currTY < 300) {
						resetTransform();
						swipeListener.onSwipeCancel();
						break;
					}
				}
				resetTransform();
				swipeListener.onSwipeCancel();
				break;

			case MotionEvent.ACTION_MOVE:
				float deltaX = ev.getRawX() - downRawX;
				float deltaY = ev.getRawY() - downRawY;

				// Once a drag starts, shouldIntercept stays true through dragging, and the view
				// follows the finger from its starting translation.
				if (shouldIntercept(deltaX, deltaY)) {
					swipeListener.onSwipeMove(deltaY);

					setBackgroundColor(Color.TRANSPARENT);
					dragging = true;
					setTranslationY(downTranslationY + deltaY);
					setTranslationX(downTranslationX + deltaX);

					// 计算缩放
					float scale = 1f - deltaY / 300;
					// scale = 1 - deltaY/300, e.g. deltaY 150 gives 0.5, and deltaY 240 gives 0.2,
					// clamped to 0.3.
					if (scale < 0.3) {
						scale = 0.3f;
					}
					setScaleX(scale);
					setScaleY(scale);
				}
				// 上滑时重置
				if (deltaY < 0) {
					resetTransform();
				}

				break;

			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				resetTransform();
				swipeListener.onSwipeCancel();
				break;
		}

		// Always false, so this view only observes the gesture and its children keep receiving
		// events.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true; // 消费事件，避免穿透
	}

	private boolean shouldIntercept(float deltaX, float deltaY) {
		// To start a drag, the move must go down by more than twice the touch slop and sideways by
		// less than half the vertical distance. With a slop of 24px, deltaY 60 and deltaX 20
		// qualify, since 60 > 48 and 20 < 30.
		return (deltaY > 0 && Math.abs(deltaY) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2 && Math.abs(deltaX) < Math.abs(deltaY) / 2f) || dragging;
	}

	/**
	 * Restores full opacity, no translation, unit scale and the black background that the drag
	 * cleared.
	 */
	private void resetTransform() {
		setAlpha(1f);
		setTranslationX(0f);
		setTranslationY(0f);
		setScaleX(1f);
		setScaleY(1f);
		setBackgroundColor(Color.BLACK); // 恢复原来的背景
	}

	public void setOnSwipeListener(SwipeListener listener) {
		this.swipeListener = listener;
	}

	public interface SwipeListener {
		void onSwipeMove(float distance);

		void onSwipeRelease();

		void onSwipeCancel();
	}
}
