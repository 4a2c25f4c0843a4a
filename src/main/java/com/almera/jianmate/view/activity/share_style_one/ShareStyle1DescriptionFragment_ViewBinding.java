/*
 * Looks up four share-description views of a ShareStyle1DescriptionFragment from a root view and
 * writes them into the fragment's fields; unbind clears them again.
 */
package com.almera.jianmate.view.activity.share_style_one;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public final class ShareStyle1DescriptionFragment_ViewBinding implements Unbinder {
    private ShareStyle1DescriptionFragment target;

    @UiThread
    public ShareStyle1DescriptionFragment_ViewBinding(ShareStyle1DescriptionFragment target, View source) {
        this.target = target;

        // Optional lookups: a view missing from source leaves its field null instead of failing,
        // so the fragment must null-check these fields.
        target.mShareDescInput = Utils.findOptionalViewAsType(source, R.id.share_desc_input, "field 'mShareDescInput'", EditText.class);
        target.mShareDescCount = Utils.findOptionalViewAsType(source, R.id.share_desc_count, "field 'mShareDescCount'", TextView.class);
        target.mShareDescCancel = Utils.findOptionalViewAsType(source, R.id.share_desc_cancel, "field 'mShareDescCancel'", TextView.class);
        target.mShareDescConfirm = Utils.findOptionalViewAsType(source, R.id.share_desc_confirm, "field 'mShareDescConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareStyle1DescriptionFragment target = this.target;
        // unbind may run only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareDescInput = null;
        target.mShareDescCount = null;
        target.mShareDescCancel = null;
        target.mShareDescConfirm = null;
    }
}
