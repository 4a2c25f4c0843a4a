/*
 * First step of changing the bound phone number. initView pre-fills the current user's phone and
 * locks the field. The get-code button checks the phone, starts a 60-second countdown and sends
 * the SMS request. The next button checks both fields, then passes the code and scene code to
 * ModifyPhoneSureActivity and finishes. SmsCountDownTimer owns the get-code button's enabled state
 * and label while counting.
 */
package com.almera.jianmate.view.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private SmsCountDownTimer countDownTimer;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("修改绑定手机");
        phoneInput = (EditText) findViewById(R.id.input_phone);
        codeInput = (EditText) findViewById(R.id.code_input);
        getCodeButton = (TextView) findViewById(R.id.get_sms_code);
        Button nextButton = (Button) findViewById(R.id.symbol_sure_button);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // When the user has a phone on record, the field is filled and disabled so it cannot be
        // edited; otherwise it stays empty and editable.
        if (MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().phone)) {
            phoneInput.setText(MyApplication.getCurrentUser().phone);
            phoneInput.setEnabled(false);
        }
    }

    @Override
    protected void reload() {

    }

    /**
     * Calling onFinish on an earlier timer resets the button label and enabled state at once. A
     * new 60-second timer ticking each second then takes over.
     */
    protected void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
        }
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        // Read for both buttons, since each checks for an empty phone before doing anything else.
        String phone = phoneInput.getText().toString();
        if (view.getId() == R.id.symbol_sure_button) {
            String code = codeInput.getText().toString();
            if (CheckUtil.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            if (CheckUtil.isEmpty(code)) {
                ToastUtil.show("验证码不能为空");
                return;
            }
            // Only the code and scene code go to the next screen; the phone text is not passed
            // along.
            startActivity(ModifyPhoneSureActivity.createIntent(ModifyPhoneActivity.this, code, sceneCode));
            finish();
        } else if (view.getId() == R.id.get_sms_code) {
            if (CheckUtil.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            // The countdown starts before the request, so the button stays locked for the full 60
            // seconds whatever the request returns.
            startCountDown();
            requestSmsCode();
        }
    }

    /**
     * Sends the request with sceneCode. A success shows a toast, and errors go to the base
     * subscriber's handling.
     */
    private void requestSmsCode() {
        ApiSubscriber subscriber = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result response) {
                ToastUtil.show("发送成功，请查收短信验证码");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest apiRequest = new ApiRequest(subscriber);
        ApiClient.getInstance().deleteItem(apiRequest, sceneCode);
        addSubscription(apiRequest);
    }

    @Override
    protected void onDestroy() {
        // onFinish restores the button's default state, and cancel then stops any pending ticks.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    /**
     * Non-static inner class so it can reach getCodeButton; each tick and the finish update that
     * button.
     */
    private class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
            getCodeButton.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
            // Integer division truncates, so 59,400 ms remaining shows 59 seconds.
            getCodeButton.setText((millisUntilFinished / 1000) + "秒后可重发");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    /**
     * Stores the scene code under "extra_sc" and launches from the given activity.
     */
    public static void start(Activity activity, String sceneCode) {
        Intent intent = new Intent();
        intent.setClass(activity, ModifyPhoneActivity.class);
        intent.putExtra("extra_sc", sceneCode);
        activity.startActivity(intent);
    }
}
