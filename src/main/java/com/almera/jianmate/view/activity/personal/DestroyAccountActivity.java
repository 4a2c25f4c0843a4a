/*
 * Shows the account deletion page: the content appears at once, and the apply button opens a
 * DestroyAccountReconfirmDialog that carries the rest of the flow. No data is loaded, so initData
 * and reload are empty, and the title is set when the extra toolbar layout is ready.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.component.dialog.destroy_account.DestroyAccountReconfirmDialog;

/**
 * 注销帐号页面
 */
public class DestroyAccountActivity extends BaseLoadingActivity {
    /**
     * Fully qualified name of this class, exposed as a constant.
     */
    public static final String className = DestroyAccountActivity.class.getCanonicalName();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, DestroyAccountActivity.class);
    }

    @Override
    public void initContentViews() {
        showContent();
        // Each click creates a new dialog bound to this activity.
        findViewById(R.id.apply_account_button).setOnClickListener(v -> new DestroyAccountReconfirmDialog(DestroyAccountActivity.this).show());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_destroy_account;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("注销帐号");
    }
}
