/*
 * First step of changing the bound phone number: the user gives the current number and an SMS
 * code, then moves on to the new-number screen. Tapping the code button starts a 60-second
 * countdown on that button and sends a code request with extraSc. Next checks that both fields are
 * filled, passes the typed code to ModifyPhoneSureActivity and closes this screen. The timer field
 * is shared by startCountDown, the timer class and onDestroy.
 */
package com.almera.jianmate.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView checkCodeButton;
    private CodeCountDownTimer timer;

    /**
     * Starts the screen at once from the given activity, carrying the scene code under "extra_sc".
     */
    public static void start(Activity activity, String sc) {
        Intent intent = new Intent();
        intent.setClass(activity, ModifyPhoneActivity.class);
        intent.putExtra("extra_sc", sc);
        activity.startActivity(intent);
    }

    private void requestCode() {
        ApiCallback<Result> apiCallback = new ApiCallback<Result>(this) {
            @Override
            public void onSuccess(Result data) {
                ToastUtil.show("发送成功，请查收短信验证码");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> apiRequest = new ApiRequest<>(apiCallback);
        // Only extraSc is sent; onClick checks that the phone field is not empty but does not pass
        // it on.
        ApiClient.getInstance().sendModifyPhoneCode(apiRequest, extraSc);
        requestManager.add(apiRequest);
    }


    protected void startCountDown() {
        if (timer != null) {
            // Calling onFinish directly resets the button text and enables it again before the new
            // timer replaces the field.
            timer.onFinish();
        }
        // 60000 ms in 1000 ms steps gives about sixty ticks.
        timer = new CodeCountDownTimer(60000, 1000);
        timer.start();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        // The phone text is read once for both buttons, since both refuse an empty number.
        String phone = phoneEdit.getText().toString();
        if (view.getId() == R.id.modify_phone_next_btn) {
            String code = codeEdit.getText().toString();
            if (CheckUtil.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空");
            } else if (CheckUtil.isEmpty(code)) {
                ToastUtil.show("验证码不能为空");
            } else {
                startActivity(ModifyPhoneSureActivity.newIntent(this, code, extraSc));
                // This screen closes, so backing out of the next one does not return here.
                finish();
            }
        } else if (view.getId() == R.id.modify_phone_checkcode) {
            if (CheckUtil.isEmpty(phone)) {
                ToastUtil.show("手机号不能为空");
            } else {
                // The countdown starts before the request, so the button locks at once whatever
                // the request's outcome.
                startCountDown();
                requestCode();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        setToolbarTitleOnly("修改绑定手机");
        phoneEdit = (EditText) findViewById(R.id.modify_phone_edit);
        codeEdit = (EditText) findViewById(R.id.modify_phone_code_edit);
        checkCodeButton = (TextView) findViewById(R.id.modify_phone_checkcode);
        Button nextButton = (Button) findViewById(R.id.modify_phone_next_btn);
        checkCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // When a user with a non-empty name is held, that name fills the phone box and the box is
        // locked against edits.
        if (MyApplication.getUser() != null && CheckUtil.isNotEmpty(MyApplication.getUser().name)) {
            phoneEdit.setText(MyApplication.getUser().name);
            phoneEdit.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.onFinish();
            // cancel stops further ticks, so onTick no longer changes the button after the screen
            // is gone.
            timer.cancel();
        }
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
