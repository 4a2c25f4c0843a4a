/*
 * Pull-to-refresh header view that inflates its layout into itself and answers the
 * RefreshHeaderListener callbacks by toggling its own visibility and swapping the hint text under
 * a progress bar. The refresh container drives it by calling the state methods as a pull goes on.
 * Each of them shows the progress bar, so only the hint text tells the states apart, and
 * onRefreshing shows the same text as onStateLoading.
 */
package com.almera.jianmate.component.xRefresh;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.component.xRefresh.callback.RefreshHeaderListener;
import com.almera.jianmate.component.xRefresh.utils.RefreshTimeFormatter;

import java.util.Calendar;

public class XRefreshViewHeader extends LinearLayout implements RefreshHeaderListener {
    private ViewGroup headerView;
    private TextView hintView;
    private ProgressBar progressBar;

    private final int flipAngle = 180;

    public XRefreshViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // returned root is this view itself and the findViewById lookups below search those
        // children.
        headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xrefreshview_header, this);
        hintView = (TextView) findViewById(R.id.xrefreshview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xrefreshview_header_progressbar);
    }

    /**
     * hide header
     */
    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onStateReady() {
        progressBar.setVisibility(VISIBLE);
        hintView.setText(R.string.xrefreshview_header_hint_ready);
    }

    @Override
    public void onStateNormal() {
        progressBar.setVisibility(VISIBLE);
        hintView.setText(R.string.xrefreshview_header_hint_normal);
    }

    @Override
    public void onStateLoading() {
        progressBar.setVisibility(VISIBLE);
        hintView.setText(R.string.xrefreshview_header_hint_loading);
    }

    /**
     * Pull distance is ignored, so the header does not change while it is being dragged.
     */
    @Override
    public void onMove(double offSet, int topMargin, int deltaY) {
    }

    @Override
    public void onRefreshing(boolean autoRefresh) {
        progressBar.setVisibility(VISIBLE);
        hintView.setText(R.string.xrefreshview_header_hint_loading);
    }

    /**
     * Reports the last measured height, so it is 0 until the view has been through a measure pass.
     */
    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }

    public void setRefreshTime(long lastRefreshTime) {
        // Elapsed milliseconds since the given timestamp; the integer division below truncates, so
        // 150000 ms gives 2 minutes and 59999 ms gives 0, the just-now case.
        long howLong = Calendar.getInstance().getTimeInMillis() - lastRefreshTime;
        int minutes = (int) (howLong / 1000 / 60);
        Resources resources = getContext().getResources();
        // minutes < 1
        if (minutes < 1) {
            resources.getString(R.string.xrefreshview_refresh_justnow);
        } else if (minutes >= 1 && minutes < 60) {
            RefreshTimeFormatter.format(resources.getString(R.string.xrefreshview_refresh_minutes_ago), minutes);
        } else if (minutes >= 1 * 60 && minutes < 24 * 60) {
            // Hours and days are truncated too: 150 minutes counts as 2 hours, and 3000 minutes
            // counts as 2 days.
            RefreshTimeFormatter.format(resources.getString(R.string.xrefreshview_refresh_hours_ago), minutes / 60);
        } else if (minutes >= 24 * 60) {
            RefreshTimeFormatter.format(resources.getString(R.string.xrefreshview_refresh_days_ago), minutes / 60 / 24);
        }
    }
}
