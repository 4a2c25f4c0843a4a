/*
 * Second step of changing the bound phone number: the user types a new number, asks for an SMS
 * code, then submits the number and code. initView reads the "code" extra and routes both the send
 * link and the confirm button to onClick, which checks the inputs and calls sendVerifyCode or
 * resetPhone. Sending a code also starts a 60-second countdown that disables the send link until
 * it ends. Both requests use the inherited sceneCode and are handed to addSubscription, and a
 * successful reset closes the screen.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;

public class ModifyPhoneSureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both inputs are read afresh on every click, so edits made during the countdown are used.
     */
    private EditText phoneInput, codeInput;

    private TextView sendCodeView;

    /**
     * At most one timer is kept here, so startCountDown can stop the running one and onDestroy can
     * cancel it.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Holds the "code" extra, which onClick passes as the second argument of the code request.
     */
    private String extraCode;


    /**
     * Sends a verification code to the number and shows a toast only when the server answers true;
     * an error goes to the base subscriber's handler.
     */
    private void sendVerifyCode(String phone, String sc) {
        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(this) {

            @Override
            public void onNext(Boolean result) {
                // Checking for null first prevents a NullPointerException when a null Boolean is
                // unboxed.
                if (result != null && result) {
                    ToastUtil.show("发送成功，请查收短信验证码");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        // The countdown starts before the request goes out, so the link is locked at once and
        // stays locked for the full minute even if the request fails.
        startCountDown();
        ApiRequest<Boolean> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().verifyQuery(request, phone, sc, sceneCode);
        addSubscription(request);
    }

    /**
     * Submits the new number with its SMS code; only a true answer shows the success toast and
     * closes the screen, so false or null leaves the user on the form.
     */
    private void resetPhone(String phone, String smsCode) {
        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(this) {

            @Override
            public void onNext(Boolean result) {
                if (result != null && result) {
                    ToastUtil.show("重置手机成功");
                    ModifyPhoneSureActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        ApiRequest<Boolean> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().checkPermission(request, phone, smsCode, sceneCode);
        addSubscription(request);
    }

    @Override
    protected int getLayoutId() {
        // The second step has its own layout; the first step's layout holds none of its views.
        return R.layout.activity_modify_phone_sure;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("修改绑定手机");
        // Stays null if the caller put no "code" extra.
        extraCode = getIntent().getStringExtra("code");
        phoneInput = findViewById(R.id.activity_personal_modify_phone_et_1);
        codeInput = findViewById(R.id.activity_personal_modify_et_code);
        sendCodeView = findViewById(R.id.activity_personal_modify_sent);
        Button confirmButton = findViewById(R.id.activity_personal_modify_btn);
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Restarts the countdown: a running timer is cancelled and its onFinish called by hand,
     * because cancel does not call onFinish, so the link is reset before the new timer's first
     * tick.
     */
    protected void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        // 60 * 1000 = 60000 ms in total with a tick every 1000 ms, so the label counts down from
        // about 60 to 1 before onFinish re-enables the link.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from updating sendCodeView after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The number is read before branching because both buttons need it.
        String phone = phoneInput.getText().toString();
        if (v.getId() == R.id.activity_personal_modify_btn) {
            String smsCode = codeInput.getText().toString();
            // The number is checked before the code, so with both empty only the phone message
            // appears.
            if (CheckUtil.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            if (CheckUtil.isEmpty(smsCode)) {
                ToastUtil.show("验证码不能为空");
                return;
            }
            resetPhone(phone, smsCode);
        } else if (v.getId() == R.id.activity_personal_modify_sent) {
            if (CheckUtil.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            sendVerifyCode(phone, extraCode);
        }
    }

    /**
     * Builds the launch intent, with the code under "code" (read by initView) and sc under
     * "extra_sc".
     */
    public static Intent createIntent(Context context, String code, String sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, ModifyPhoneSureActivity.class);
        intentBuilder.withString("code", code);
        intentBuilder.withString("extra_sc", sc);
        return intentBuilder.build();
    }


    /**
     * Ties the send link's state to the timer: each tick disables it and shows the seconds left,
     * and the finish re-enables it.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Also runs when startCountDown replaces a running timer, not only when the time runs
            // out.
            sendCodeView.setEnabled(true);
            sendCodeView.setClickable(true);
            sendCodeView.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setEnabled(false);
            sendCodeView.setClickable(false);
            // Integer division drops the milliseconds, e.g. 45500 ms left shows "45".
            sendCodeView.setText(millisUntilFinished / 1000 + "秒后可重发");
        }
    }
}
