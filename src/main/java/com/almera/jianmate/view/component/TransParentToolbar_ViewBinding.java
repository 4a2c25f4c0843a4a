/*
 * Fills the ButterKnife fields of a TransParentToolbar. The constructor looks up each view by id
 * under the source view, throwing if one is missing or of the wrong type, and reads two colours
 * from the source view's context. unbind clears the view fields and the stored target, so a second
 * call throws IllegalStateException; the colour fields keep their values.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TransParentToolbar_ViewBinding implements Unbinder {
    private TransParentToolbar target;

    @UiThread
    public TransParentToolbar_ViewBinding(TransParentToolbar target, View source) {
        this.target = target;

        target.toolbar_back = Utils.findRequiredViewAsType(source, com.almera.jianmate.R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
        // The title id comes from ButterKnife's own R class, matching the @BindView on the field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.toolbar_right_text_menu = Utils.findRequiredViewAsType(source, com.almera.jianmate.R.id.toolbar_right_text_menu, "field 'toolbar_right_text_menu'", ImageView.class);
        target.toolbarDivider = Utils.findRequiredView(source, com.almera.jianmate.R.id.toolbar_divider, "field 'toolbarDivider'");
        Context context = source.getContext();

        target.mainBlack = ContextCompat.getColor(context, com.almera.jianmate.R.color.body_text_2);
        target.searchIconGrayColor = ContextCompat.getColor(context, com.almera.jianmate.R.color.h_line_gray);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransParentToolbar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_back = null;
        target.title = null;
        target.toolbar_right_text_menu = null;
        target.toolbarDivider = null;
    }
}
