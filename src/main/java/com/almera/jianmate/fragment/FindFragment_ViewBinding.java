/*
 * Fills FindFragment's view fields from a layout and clears them again. The constructor looks up
 * each id in source with Utils.findRequiredView or findRequiredViewAsType and writes the result
 * straight into the target's package-visible fields. unbind nulls the stored target before it
 * clears the fields, so the stored target doubles as the marker that the bindings are gone.
 */
package com.almera.jianmate.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.almera.jianmate.R;

/**
 * 发现
 */
public class FindFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    private FindFragment target;

    /**
     * Must run on the UI thread. Every lookup is required, so a layout missing any of these ids,
     * or holding one of the wrong type, fails here; the string names the field in that failure.
     */
    @UiThread
    public FindFragment_ViewBinding(FindFragment target, View source) {
        this.target = target;

        // 设置状态栏
        target.status_bar_placeholder = Utils.findRequiredView(source, R.id.status_bar_placeholder, "field 'status_bar_placeholder'");
        // 设置 tab 的 Rcv
        target.findTabRcv = Utils.findRequiredViewAsType(source, R.id.find_tab_rcv, "field 'findTabRcv'", RecyclerView.class);
        // 设置页面 滑动 的 ViewPager
        target.findContentVp = Utils.findRequiredViewAsType(source, R.id.find_content_vp, "field 'findContentVp'", ViewPager.class);
        // 设置顶部 TopBg
        target.find_tab_top_bg_hide = Utils.findRequiredViewAsType(source, R.id.find_tab_top_bg_hide, "field 'find_tab_top_bg_hide'", ImageView.class);
        // 设置 滑动 的 AppBar
        target.find_tab_appbar_hide = Utils.findRequiredViewAsType(source, R.id.find_tab_appbar_hide, "field 'find_tab_appbar_hide'", AppBarLayout.class);
        // 设置 阴影 Bg
        target.bgShader = Utils.findRequiredViewAsType(source, R.id.bgShader, "field 'bgShader'", ImageView.class);
        // 设置 多页 CoordinatorLayout
        target.multiple_page = Utils.findRequiredViewAsType(source, R.id.multiple_page, "field 'multiple_page'", CoordinatorLayout.class);
        // 设置 单页 FrameLayout
        target.single_page = Utils.findRequiredViewAsType(source, R.id.single_page, "field 'single_page'", FrameLayout.class);
        // 设置 顶部标题 FrameLayout
        target.find_tab_hide_title = Utils.findRequiredViewAsType(source, R.id.find_tab_hide_title, "field 'find_tab_hide_title'", FrameLayout.class);
        // 设置 Text
        target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the target to a local and nulling the field first makes a second unbind throw
        // instead of running again.
        FindFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.status_bar_placeholder = null;
        target.findTabRcv = null;
        target.findContentVp = null;
        target.find_tab_top_bg_hide = null;
        target.find_tab_appbar_hide = null;
        target.bgShader = null;
        target.multiple_page = null;
        target.single_page = null;
        target.find_tab_hide_title = null;
        target.title_text = null;
    }
}
