/*
 * Binds GoodCommentStatusFragment's recycler view and refresh layout from an inflated view and
 * clears them again. The constructor looks each view up by id and assigns it to the matching
 * fragment field; unbind nulls both fields and drops its own reference to the fragment.
 */
package com.almera.jianmate.fragment.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class GoodCommentStatusFragment_ViewBinding implements Unbinder {
    private GoodCommentStatusFragment target;

    public GoodCommentStatusFragment_ViewBinding(GoodCommentStatusFragment target, View source) {
        this.target = target;
        target.mRecyclerComment = Utils.findRequiredViewAsType(source, R.id.recycler_comment, "field 'mRecyclerComment'", RecyclerView.class);
        target.mRefreshComment = Utils.findRequiredViewAsType(source, R.id.refresh_comment, "field 'mRefreshComment'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GoodCommentStatusFragment target = this.target;
        // A second unbind fails at once instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerComment = null;
        target.mRefreshComment = null;
    }
}
