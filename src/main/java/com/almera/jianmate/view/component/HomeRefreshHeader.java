/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout: a centered row inflated from
 * layout_home_refresh_head that holds a progress bar and a text label. The refresh layout drives
 * it through the RefreshHeader callbacks, and only onStateChanged does any work. It swaps the
 * label text and hides or shows an optional sticky view while a pull or refresh is under way.
 * Callers can restyle it with the setters, and setStickyView hands in the view to toggle and says
 * whether that view stays visible.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 首页下拉刷新头部
 */
public class HomeRefreshHeader extends LinearLayout implements RefreshHeader {
    public HomeRefreshHeader(Context context) {
        this(context, null);
    }

    /**
     * The single-argument constructor delegates here, so initView runs for every instance, whether
     * it is created from code or from XML.
     */
    public HomeRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private ProgressBar progressBar;
    private TextView headerText;

    private void initView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this as the root attaches the layout's children directly to the header,
        // so the lookups below search those children.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_refresh_head, this);
        progressBar = header.findViewById(R.id.progressBar);
        headerText = header.findViewById(R.id.header_text);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // This style is reported to the refresh layout as the header's placement; FixedFront keeps
        // the header fixed in front of the content rather than moving with it.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks the refresh layout for no extra delay after a refresh finishes.
        return 0;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Optional view that is hidden during a pull; while it is null, every visibility change in
     * onStateChanged is skipped, and while sticky is true it is never hidden.
     */
    private View stickyView;
    private boolean sticky;

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        // None, RefreshFinish and any unlisted state show the sticky view again. The four pull and
        // refresh states hide it unless sticky is set, and three of them also change the label.
        switch (newState) {
            case None:
            case RefreshFinish:
                if (null != stickyView) {
                    stickyView.setVisibility(VISIBLE);
                }

                break;
            case PullDownToRefresh:
                //下拉开始刷新
                if (null != stickyView && !sticky) {
                    stickyView.setVisibility(View.GONE);
                }
                headerText.setText("下拉开始刷新");
                break;
            case Refreshing:
                //正在刷新
                if (null != stickyView && !sticky) {
                    stickyView.setVisibility(View.GONE);
                }
                headerText.setText("正在刷新");
                break;
            case ReleaseToRefresh:
                if (null != stickyView && !sticky) {
                    stickyView.setVisibility(View.GONE);
                }
                headerText.setText("释放立即刷新");
                break;
            // The label is not changed here, so the text from the previous state stays on screen.
            case RefreshReleased:
                if (null != stickyView && !sticky) {
                    stickyView.setVisibility(View.GONE);
                }
                break;
            default:
                if (null != stickyView) {
                    stickyView.setVisibility(VISIBLE);
                }
                break;
        }
    }

    public void resetProgressLayout() {
        progressBar.setVisibility(View.GONE);
        // The cast assumes header_text sits in a parent whose layout params support margins;
        // otherwise it throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerText.getLayoutParams();
        layoutParams.leftMargin = 0;
        headerText.setLayoutParams(layoutParams);
    }

    public void setHeaderTextColor(int color) {
        if (null != headerText) {
            headerText.setTextColor(color);
        }
    }

    public void setIndeterminateDrawable(Drawable indeterminateDrawable) {
        if (null != this.progressBar) {
            this.progressBar.setIndeterminateDrawable(indeterminateDrawable);
        }
    }

    /**
     * Only stores the flag; it takes effect at the next state change and does not alter the
     * current visibility.
     */
    public void setStickyTab(boolean sticky) {
        this.sticky = sticky;
    }

    public void setStickyView(View stickyView, boolean sticky) {
        this.stickyView = stickyView;
        this.sticky = sticky;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }
}
