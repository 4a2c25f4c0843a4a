/*
 * Passes each scroll change, with the view's Y scale, to an optional scroll listener, and signals
 * an optional edge listener when the content is at its top or bottom. Both scroll callbacks
 * recompute the shared atTop and atBottom flags and then call notifyEdge. onScrollChanged works
 * from the scroll offset and the first child's height, and onOverScrolled works from the clamp
 * flag.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that reports scroll changes and reaching the top or bottom edge.
 */
public class MyScrollView extends NestedScrollView {
	private ScrollListener scrollListener;
	private EdgeListener edgeListener;

	/**
	 * Starts true because a new view sits at scroll offset 0.
	 */
	private boolean atTop = true;
	private boolean atBottom = false;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {

	}

	/**
	 * Top wins if both flags are set. The callback repeats on every scroll or overscroll event
	 * that happens at an edge.
	 */
	private void notifyEdge() {
		if (atTop && edgeListener != null) {
			edgeListener.onReachTop();
		} else if (atBottom && edgeListener != null) {
			edgeListener.onReachBottom();
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// clampedY 表示已经滑到边界并不能继续滚动
		if (scrollY == 0) {
			// At offset 0 the top counts only when the vertical scroll was clamped there.
			atTop = clampedY;
			atBottom = false;
		} else {
			atTop = false;
			atBottom = clampedY;
		}
		notifyEdge();
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		float scaleY = getScaleY();
		if (null != scrollListener) {
			scrollListener.onScrollChanged2(l, t, oldl, oldt, scaleY);
		}
		if (getScrollY() == 0) {
			atTop = true;
			atBottom = false;
		} else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
			atBottom = true;
			atTop = false;
		} else {
			atTop = false;
			atBottom = false;
		}
		notifyEdge();
	}

	/**
	 * Replaces any earlier edge listener, and null turns edge callbacks off.
	 */
	public void setISmartScrollChanged(EdgeListener edgeListener) {
		this.edgeListener = edgeListener;
	}

	public interface EdgeListener {
		/**
		 * 底部回调
		 */
		void onReachBottom();

		/**
		 * 顶部回调
		 */
		void onReachTop();
	}

	public void setOnScrollChanged(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface ScrollListener {
		/**
		 * 垂直滚动回调方法
		 */
		void onScrollChanged2(int l, int t, int oldl, int oldt, float scaleY);
	}
}
