/*
 * Binds the tab strip and the pager of a GoodsCommentCenterActivity from its layout, and on a
 * single `unbind` clears both.
 */
package com.almera.jianmate.activity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.TabLayoutView.SlidingTabLayout;

public class GoodsCommentCenterActivity_ViewBinding implements Unbinder {
    private GoodsCommentCenterActivity target;

    public GoodsCommentCenterActivity_ViewBinding(GoodsCommentCenterActivity target, View source) {
        this.target = target;

        // Each id must exist with the given type, or ButterKnife throws, naming the field.
        target.mTabComment = Utils.findRequiredViewAsType(source, R.id.tab_comment, "field 'mTabComment'", SlidingTabLayout.class);
        target.mViewPagerComment = Utils.findRequiredViewAsType(source, R.id.view_pager_comment, "field 'mViewPagerComment'", ViewPager.class);
    }

    @Override
    public void unbind() {
        GoodsCommentCenterActivity target = this.target;
        // A repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabComment = null;
        target.mViewPagerComment = null;
    }
}
