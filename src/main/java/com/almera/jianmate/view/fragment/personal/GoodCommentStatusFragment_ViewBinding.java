/*
 * Assigns the fragment's comment RecyclerView and SwipeRefreshLayout from the inflated layout and
 * sets both to null again on unbind. findRequiredViewAsType throws if either id is missing or its
 * view has another type.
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

public class GoodCommentStatusFragment_ViewBinding implements Unbinder {
  private GoodCommentStatusFragment target;

  @UiThread
  public GoodCommentStatusFragment_ViewBinding(GoodCommentStatusFragment target, View source) {
    this.target = target;

    target.mRecyclerComment = Utils.findRequiredViewAsType(source, R.id.recycler_comment, "field 'mRecyclerComment'", RecyclerView.class);
    target.mRefreshComment = Utils.findRequiredViewAsType(source, R.id.refresh_comment, "field 'mRefreshComment'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodCommentStatusFragment target = this.target;
    // The binding can be undone only once. target is cleared on the first unbind, so a second call
    // throws, and the fragment keeps no view references afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerComment = null;
    target.mRefreshComment = null;
  }
}
