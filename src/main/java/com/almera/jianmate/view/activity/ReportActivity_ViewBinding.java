/*
 * Binds ReportActivity's four view fields by id to views in the given source for ButterKnife, and
 * clears them again in unbind.
 */
package com.almera.jianmate.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is missing from the layout or its view has another
        // type; the quoted field name appears in that error.
        target.reportRecycler = Utils.findRequiredViewAsType(source, R.id.report_recycler, "field 'reportRecycler'", RecyclerView.class);
        target.reportContent = Utils.findRequiredViewAsType(source, R.id.report_content, "field 'reportContent'", EditText.class);
        target.reportContentNum = Utils.findRequiredViewAsType(source, R.id.report_content_num, "field 'reportContentNum'", TextView.class);
        target.reportContentFinish = Utils.findRequiredViewAsType(source, R.id.report_content_finish, "field 'reportContentFinish'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind call throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reportRecycler = null;
        target.reportContent = null;
        target.reportContentNum = null;
        target.reportContentFinish = null;
    }
}
