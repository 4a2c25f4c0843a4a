/*
 * Connects AlmeraBiDetailActivity's annotated fields to the views of its inflated layout, and
 * clears them again. The constructor looks up each id in the source view through
 * Utils.findRequiredViewAsType, which fails when a view is missing or has the wrong type. The
 * quoted field name is only used in that failure message. unbind drops the stored target before
 * nulling every field, so the bindings can be released once only.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;

public class AlmeraBiDetailActivity_ViewBinding implements Unbinder {
    private AlmeraBiDetailActivity target;

    public AlmeraBiDetailActivity_ViewBinding(AlmeraBiDetailActivity target, View source) {
        // The target is kept so unbind can later null the same fields.
        this.target = target;

        target.mAlmeraBiDetailHint = Utils.findRequiredViewAsType(source, R.id.almera_bi_detail_hint, "field 'mAlmeraBiDetailHint'", TextView.class);
        target.mAlmeraBiDetailPrice = Utils.findRequiredViewAsType(source, R.id.almera_bi_detail_price, "field 'mAlmeraBiDetailPrice'", SpanTextView.class);
        target.mAlmeraBiImg = Utils.findRequiredViewAsType(source, R.id.almera_bi_img, "field 'mAlmeraBiImg'", SmartImageView.class);
        target.mAlmeraBiDetailId = Utils.findRequiredViewAsType(source, R.id.almera_bi_detail_id, "field 'mAlmeraBiDetailId'", TextView.class);
        target.mAlmeraBiDetailVerify = Utils.findRequiredViewAsType(source, R.id.almera_bi_detail_verify, "field 'mAlmeraBiDetailVerify'", TextView.class);
        target.mAlmeraBiLayout = Utils.findRequiredViewAsType(source, R.id.almera_bi_layout, "field 'mAlmeraBiLayout'", FrameLayout.class);
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.tooltitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tooltitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        target.almeraBiSpace = Utils.findRequiredViewAsType(source, R.id.almera_bi_space, "field 'almeraBiSpace'", Space.class);
    }

    @Override
    public void unbind() {
        AlmeraBiDetailActivity target = this.target;
        // A second unbind finds the target already null and throws, instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlmeraBiDetailHint = null;
        target.mAlmeraBiDetailPrice = null;
        target.mAlmeraBiImg = null;
        target.mAlmeraBiDetailId = null;
        target.mAlmeraBiDetailVerify = null;
        target.mAlmeraBiLayout = null;
        target.toolbarBack = null;
        target.tooltitle = null;
        target.toolbar = null;
        target.almeraBiSpace = null;
    }
}
