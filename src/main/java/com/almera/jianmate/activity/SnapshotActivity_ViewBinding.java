/*
 * Assigns the five view fields of a SnapshotActivity from a source view by resource id, each
 * through Utils.a with a field description and its expected class, and clears them again on
 * unbind.
 */
package com.almera.jianmate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class SnapshotActivity_ViewBinding implements Unbinder {
    private SnapshotActivity target;

    public SnapshotActivity_ViewBinding(SnapshotActivity target, View source) {
        this.target = target;

        target.mShareSnapshot = Utils.a(source, R.id.share_snapshot, "field 'mShareSnapshot'", ImageView.class);
        target.mSnapshotShareFriend = Utils.a(source, R.id.snapshot_share_friend, "field 'mSnapshotShareFriend'", TextView.class);
        target.mSnapshotShareMoment = Utils.a(source, R.id.snapshot_share_moment, "field 'mSnapshotShareMoment'", TextView.class);
        target.mSnapshotShareCancel = Utils.a(source, R.id.snapshot_share_cancel, "field 'mSnapshotShareCancel'", TextView.class);
        target.mSnapshotScroll = Utils.a(source, R.id.snapshot_layout, "field 'mSnapshotScroll'", LinearLayout.class);
    }

    /**
     * The first call nulls target before clearing the fields, so a second call finds it null and
     * throws IllegalStateException.
     */
    @Override
    public void unbind() {
        SnapshotActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareSnapshot = null;
        target.mSnapshotShareFriend = null;
        target.mSnapshotShareMoment = null;
        target.mSnapshotShareCancel = null;
        target.mSnapshotScroll = null;
    }
}
