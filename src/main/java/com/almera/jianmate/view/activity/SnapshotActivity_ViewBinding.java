/*
 * Binds SnapshotActivity's five view fields by id from the given source for ButterKnife, and nulls
 * them in unbind so the activity stops holding the views.
 */
package com.almera.jianmate.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class SnapshotActivity_ViewBinding implements Unbinder {
    private SnapshotActivity target;

    @UiThread
    public SnapshotActivity_ViewBinding(SnapshotActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is missing or the view
        // has a different type, so layout and field types must stay in step.
        target.mShareSnapshot = Utils.findRequiredViewAsType(source, R.id.share_snapshot, "field 'mShareSnapshot'", ImageView.class);
        target.mSnapshotShareFriend = Utils.findRequiredViewAsType(source, R.id.snapshot_share_friend, "field 'mSnapshotShareFriend'", TextView.class);
        target.mSnapshotShareMoment = Utils.findRequiredViewAsType(source, R.id.snapshot_share_moment, "field 'mSnapshotShareMoment'", TextView.class);
        target.mSnapshotShareCancel = Utils.findRequiredViewAsType(source, R.id.snapshot_share_cancel, "field 'mSnapshotShareCancel'", TextView.class);
        target.mSnapshotScroll = Utils.findRequiredViewAsType(source, R.id.snapshot_scroll, "field 'mSnapshotScroll'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SnapshotActivity target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareSnapshot = null;
        target.mSnapshotShareFriend = null;
        target.mSnapshotShareMoment = null;
        target.mSnapshotShareCancel = null;
        target.mSnapshotScroll = null;
    }
}
