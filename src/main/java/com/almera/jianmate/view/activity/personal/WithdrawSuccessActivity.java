/*
 * Shows a fixed withdrawal success screen with a "提现" title bar and a back button that finishes
 * the activity; it reads no extras and makes no requests.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.dialog2.BackTitleBar;

public class WithdrawSuccessActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_success;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        BackTitleBar.createFromActivity(this).setTitle("提现");
        TextView withdraw_back_btn = (TextView)findViewById(R.id.withdraw_back_btn);
        // The button only closes this screen and opens no other.
        withdraw_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void reload() {

    }
}
