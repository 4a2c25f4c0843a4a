/*
 * Shows a fixed withdrawal-success page titled 提现 whose one button closes it; fixInputMethodLeak
 * only builds a plain Intent for this activity with no extras.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;


public class WithdrawSuccessActivity extends BaseActivity {

    public static Intent fixInputMethodLeak(Context context) {
        return new IntentBuilder.Builder().setClass(context, WithdrawSuccessActivity.class).build();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_success);
        setActionBarTitle("提现");
        ((TextView) findViewById(R.id.widthdraw_success_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
