/*
 * Shows the account-security screen with two entries: one opens the account-removal screen through
 * that screen's own start intent, and the other opens the phone-change screen. No data is loaded,
 * so initData stays empty.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;

public class AccountSafeActivity extends BaseActivity {
    @Override
    protected void initView() {
        getLoadingDialog().setTitle("账号安全");
        findViewById(R.id.destroy_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(DestroyAccountActivity.getStartIntent(AccountSafeActivity.this));
            }
        });
        findViewById(R.id.modify_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the inherited sceneCode field on unchanged, so the next screen receives
                // the same scene value.
                ModifyPhoneActivity.start(AccountSafeActivity.this, sceneCode);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initData() {

    }
}
