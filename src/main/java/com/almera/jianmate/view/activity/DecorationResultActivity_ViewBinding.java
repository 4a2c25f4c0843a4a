/*
 * Connects DecorationResultActivity's three view fields to views found by id under a source view,
 * failing if any required view is missing. unbind clears the fields again.
 */
package com.almera.jianmate.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class DecorationResultActivity_ViewBinding implements Unbinder {
    private DecorationResultActivity target;

    @UiThread
    public DecorationResultActivity_ViewBinding(DecorationResultActivity target, View source) {
        this.target = target;

        target.resultBack = Utils.findRequiredViewAsType(source, R.id.result_back, "field 'resultBack'", ImageView.class);
        target.editDecoration = Utils.findRequiredViewAsType(source, R.id.edit_decoration, "field 'editDecoration'", TextView.class);
        target.viewpagerDecoration = Utils.findRequiredViewAsType(source, R.id.viewpager_decoration, "field 'viewpagerDecoration'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DecorationResultActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultBack = null;
        target.editDecoration = null;
        target.viewpagerDecoration = null;
    }
}
