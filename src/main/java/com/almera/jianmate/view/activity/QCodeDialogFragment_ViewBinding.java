/*
 * Assigns the dialog's single annotated image view from its layout, failing if the view is absent
 * or of another type, and clears it again on unbind.
 */
package com.almera.jianmate.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SmartImageView;

public class QCodeDialogFragment_ViewBinding implements Unbinder {
    private QCodeDialogFragment target;

    @UiThread
    public QCodeDialogFragment_ViewBinding(QCodeDialogFragment target, View source) {
        this.target = target;

        target.mQcImg = Utils.findRequiredViewAsType(source, R.id.qc_img, "field 'mQcImg'", SmartImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QCodeDialogFragment target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mQcImg = null;
    }
}
