/*
 * Binds TitleView's four child views by resource id and releases them again. The constructor looks
 * up each view in source and writes it into the target's package-private fields, and unbind nulls
 * the same fields and drops the target.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.MenuView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TitleView_ViewBinding implements Unbinder {
    private TitleView target;

    @UiThread
    public TitleView_ViewBinding(TitleView target, View source) {
        this.target = target;

        // A missing id or a wrong view type fails here with an error naming the described field.
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.toolbarDivider = Utils.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
        target.toolbarRightTextMenu = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text_menu, "field 'toolbarRightTextMenu'", MenuView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleView target = this.target;
        // Clearing the target first makes a second unbind throw instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.title = null;
        target.toolbarDivider = null;
        target.toolbarRightTextMenu = null;
    }
}
