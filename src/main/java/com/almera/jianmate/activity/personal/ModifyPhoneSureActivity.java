/*
 * Second step of changing the bound phone: the user enters the new number, asks for a code to be
 * sent to it, and submits the number and code. The code from the first screen arrives in the
 * "code" extra and goes with each new-code request, while the code typed here goes with the final
 * change. A 60-second countdown locks the code button after each request. The screen closes only
 * when the change request returns true.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

public class ModifyPhoneSureActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView checkCodeButton;
    private CodeCountDownTimer timer;
    /**
     * Code from the first screen, read in onCreate; sendCode uses it, not the text typed here.
     */
    private String code;

    public static Intent newIntent(Context context, String code, String sc) {
        return new IntentBuilder.Builder()
                .setClass(context, ModifyPhoneSureActivity.class)
                .putExtra("code", code)
                .putExtra("extra_sc", sc)
                .build();
    }

    private void sendCode(String phone, String code) {
        ApiCallback<Boolean> apiCallback = new ApiCallback<Boolean>(this) {
            @Override
            public void onSuccess(Boolean data) {
                // null is checked first because unboxing a null Boolean would throw
                // NullPointerException.
                if (data != null && data) {
                    ToastUtil.show("发送成功，请查收短信验证码");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The countdown starts before the request is made, so the button locks even if the request
        // fails.
        startCountDown();
        ApiRequest<Boolean> apiRequest = new ApiRequest<>(apiCallback);
        ApiClient.getInstance().sendNewPhoneCode(apiRequest, phone, code, extraSc);
        requestManager.add(apiRequest);
    }

    private void submitPhoneChange(String phone, String code) {
        ApiCallback<Boolean> apiCallback = new ApiCallback<Boolean>(this) {
            @Override
            public void onSuccess(Boolean data) {
                // A null or false reply neither shows a toast nor closes the screen, so the user
                // can try again.
                if (data != null && data) {
                    ToastUtil.show("重置手机成功");
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Boolean> apiRequest = new ApiRequest<>(apiCallback);
        ApiClient.getInstance().modifyPhone(apiRequest, phone, code, extraSc);
        requestManager.add(apiRequest);
    }

    protected void startCountDown() {
        if (timer != null) {
            // onFinish resets the button before the new timer replaces the field.
            timer.onFinish();
        }
        timer = new CodeCountDownTimer(60000, 1000);
        timer.start();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling before super.onDestroy stops further ticks, so onTick no longer touches
            // the button after the screen is gone.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        String phone = phoneEdit.getText().toString();
        if (view.getId() == R.id.modify_phone_sure_btn) {
            // This local code hides the field: the sure button sends the typed code, while the
            // code button below sends this.code.
            String code = codeEdit.getText().toString();
            if (CheckUtil.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空");
            } else if (CheckUtil.isEmpty(code)) {
                ToastUtil.show("验证码不能为空");
            } else {
                submitPhoneChange(phone, code);
            }
        } else if (view.getId() == R.id.modify_phone_checkcode) {
            if (CheckUtil.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空");
            } else {
                sendCode(phone, this.code);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_sure);
        setToolbarTitleOnly("修改绑定手机");
        code = getIntent().getStringExtra("code");
        phoneEdit = (EditText) findViewById(R.id.modify_phone_new_edit);
        codeEdit = (EditText) findViewById(R.id.modify_phone_code_edit);
        checkCodeButton = (TextView) findViewById(R.id.modify_phone_checkcode);
        Button sureButton = (Button) findViewById(R.id.modify_phone_sure_btn);
        checkCodeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            checkCodeButton.setEnabled(true);
            checkCodeButton.setClickable(true);
            checkCodeButton.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            checkCodeButton.setEnabled(false);
            checkCodeButton.setClickable(false);
            // Integer division truncates: with 59,400 ms left the button shows 59.
            checkCodeButton.setText((millisUntilFinished / 1000) + "秒后可重发");
        }
    }
}
