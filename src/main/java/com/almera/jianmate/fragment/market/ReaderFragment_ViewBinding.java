/*
 * Binds ReaderFragment's recycler view and refresh layout from an inflated view and clears them
 * again. The constructor looks each view up by id and assigns it to the matching fragment field;
 * unbind nulls both fields and drops its own reference to the fragment.
 */
package com.almera.jianmate.fragment.market;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class ReaderFragment_ViewBinding implements Unbinder {
    private ReaderFragment target;

    public ReaderFragment_ViewBinding(ReaderFragment target, View source) {
        this.target = target;
        target.mSerachRecyclerview = Utils.findRequiredViewAsType(source, R.id.serach_recyclerview, "field 'mSerachRecyclerview'", RecyclerView.class);
        target.mSerachRefresh = Utils.findRequiredViewAsType(source, R.id.serach_refresh, "field 'mSerachRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ReaderFragment target = this.target;
        // A second unbind fails at once instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSerachRecyclerview = null;
        target.mSerachRefresh = null;
    }
}
