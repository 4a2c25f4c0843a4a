/*
 * Finds the two views JanMaTFragment needs in the inflated layout, assigns them to its fields, and
 * clears them again. The constructor looks up each id and casts it to the field's type. unbind
 * nulls both fields and the stored target.
 */
package com.almera.jianmate.fragment.personal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class JanMaTFragment_ViewBinding implements Unbinder {
    private JanMaTFragment target;

    @UiThread
    public JanMaTFragment_ViewBinding(JanMaTFragment target, View source) {
        this.target = target;

        target.mHistoryBiRecycler = Utils.findRequiredViewAsType(source, R.id.history_bi_recycler, "field 'mHistoryBiRecycler'", RecyclerView.class);
        target.mRefreshHistoryBi = Utils.findRequiredViewAsType(source, R.id.refresh_history_bi, "field 'mRefreshHistoryBi'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JanMaTFragment target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryBiRecycler = null;
        target.mRefreshHistoryBi = null;
    }
}
