/*
 * Connects MarketBrandListFragment's two view fields to views in the inflated layout and clears
 * them again. The constructor finds serach_recyclerview and serach_refresh in source and casts
 * each one to its type. unbind sets both fields and the target to null, so a second unbind throws
 * IllegalStateException.
 */
package com.almera.jianmate.view.fragment.market;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class MarketBrandListFragment_ViewBinding implements Unbinder {
    private MarketBrandListFragment target;

    @UiThread
    public MarketBrandListFragment_ViewBinding(MarketBrandListFragment target, View source) {
        this.target = target;

        target.mSerachRecyclerview = Utils.findRequiredViewAsType(source, R.id.serach_recyclerview, "field 'mSerachRecyclerview'", RecyclerView.class);
        target.mSerachRefresh = Utils.findRequiredViewAsType(source, R.id.serach_refresh, "field 'mSerachRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketBrandListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSerachRecyclerview = null;
        target.mSerachRefresh = null;
    }
}
