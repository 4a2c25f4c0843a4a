/*
 * A pull-to-refresh header for the scwang refresh layout, built from a progress bar and a title.
 * Most of the layout callbacks do nothing. onStateChanged sets the title for the pull, release and
 * refreshing states. It also hides an optional sticky view while the header is in play, unless
 * stickyTab is true, and shows it again when refreshing ends or the state returns to None or any
 * other state. Callers can hide the progress bar, recolor the title, swap the spinner drawable and
 * change the sticky settings at runtime.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class HomeRefreshHeader extends LinearLayout implements RefreshHeader {
	private ProgressBar progressBar;
	private TextView titleText;
	/**
	 * Null until setStickyView is called; every use is null-checked.
	 */
	private View stickyView;
	/**
	 * When true, the sticky view stays visible through pull and refresh states.
	 */
	private boolean stickyTab;

	public HomeRefreshHeader(Context context) {
		this(context, null);
	}

	public HomeRefreshHeader(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setGravity(Gravity.CENTER_HORIZONTAL);
		// The layout is inflated with this as parent and attached, so view is this header itself.
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, this);
		progressBar = view.findViewById(R.id.refresh_progress);
		titleText = view.findViewById(R.id.refresh_title);
	}

	@Override
	@NonNull
	public View getView() {
		return this;
	}

	@Override
	@NonNull
	public SpinnerStyle getSpinnerStyle() {
		return SpinnerStyle.d;
	}

	@Override
	public void setPrimaryColors(int... colors) {
	}
	
	@Override
	public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
	}

	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int extendHeight) {
	}

	@Override
	public void a(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

	}

	@Override
	public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
		// Pull, release, refreshing and released states hide the sticky view unless stickyTab is
		// true. None, RefreshFinish and the default branch always show it again.
		switch (newState){
			case None:
				if(stickyView!=null){
					stickyView.setVisibility(View.VISIBLE);
				}
				break;
			case PullDownToRefresh:
				if(stickyView!=null&&!stickyTab){
					stickyView.setVisibility(View.GONE);
				}
				// The titles are set per state: pull down to start refreshing, refreshing now, and
				// release to refresh.
				titleText.setText("下拉开始刷新");
				break;
			case Refreshing:
				if(stickyView!=null&&!stickyTab){
					stickyView.setVisibility(View.GONE);
				}
				titleText.setText("正在刷新");
				break;
			case ReleaseToRefresh:
				if(stickyView!=null&&!stickyTab){
					stickyView.setVisibility(View.GONE);
				}
				titleText.setText("释放立即刷新");
				break;
			// No title here, so the one set in the previous state stays.
			case RefreshReleased:
				if(stickyView!=null&&!stickyTab){
					stickyView.setVisibility(View.GONE);
				}
				break;
			case RefreshFinish:
				if(stickyView!=null){
					stickyView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				if(stickyView!=null){
					stickyView.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}

	@Override
	public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
		return 0;
	}

	@Override
	public void b(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

	}

	public void setStickyView(View stickyView, boolean stickyTab) {
		this.stickyView = stickyView;
		this.stickyTab = stickyTab;
	}

	/**
	 * The title's left margin is set to 0 so no gap remains where the progress bar was. This
	 * assumes the title's layout params are MarginLayoutParams; otherwise the cast throws.
	 */
	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
		MarginLayoutParams layoutParams = (MarginLayoutParams) titleText.getLayoutParams();
		layoutParams.leftMargin = 0;
		titleText.setLayoutParams(layoutParams);
	}

	public void setHeaderTextColor(int color) {
		if (titleText != null) {
			titleText.setTextColor(color);
		}
	}

	public void setIndeterminateDrawable(Drawable drawable) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(drawable);
		}
	}

	/**
	 * Changes only the flag, keeping the current sticky view; the flag takes effect at the next
	 * state change.
	 */
	public void setStickyTab(boolean stickyTab) {
		this.stickyTab = stickyTab;
	}

}
