/*
 * Assigns the fragment's history RecyclerView and SwipeRefreshLayout from the inflated layout and
 * sets them to null on unbind. findRequiredViewAsType throws when an id is absent or its view has
 * a different type.
 */
package com.almera.jianmate.view.fragment.personal;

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
        // A second unbind throws, because target was cleared by the first. Setting the fields to
        // null releases the views held by the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryBiRecycler = null;
        target.mRefreshHistoryBi = null;
    }
}
