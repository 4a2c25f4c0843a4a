package com.almera.jianmate.activity.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

/**
 * Binds the two views of AlmeraBiHistoryActivity by id. Each lookup fails at bind time if the
 * view is missing or has another type.
 */
public class AlmeraBiHistoryActivity_ViewBinding implements Unbinder {
    private AlmeraBiHistoryActivity target;

    public AlmeraBiHistoryActivity_ViewBinding(AlmeraBiHistoryActivity target, View source) {
        this.target = target;

        target.mHistoryBiRecycler = Utils.findRequiredViewAsType(source, R.id.history_bi_recycler, "field 'mHistoryBiRecycler'", RecyclerView.class);
        target.mRefreshHistoryBi = Utils.findRequiredViewAsType(source, R.id.refresh_history_bi, "field 'mRefreshHistoryBi'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AlmeraBiHistoryActivity target = this.target;
        // Unbinding works once. A second call throws, and after the first one both view fields are
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryBiRecycler = null;
        target.mRefreshHistoryBi = null;
    }
}
