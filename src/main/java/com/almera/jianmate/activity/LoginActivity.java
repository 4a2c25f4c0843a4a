/*
 * Logs a user in with a phone number and a code sent by SMS or by voice call, then routes to the
 * next screen. onCreate binds the views, creates one 60-second timer shared by both code buttons,
 * reads the relogin and pending-intent extras and, unless relogging in, asks the server for a
 * matching mall. The matched area feeds the routing after login through matchedAreaId, so routing
 * depends on whether that reply has arrived. A successful login saves the user and opens the
 * invite screen, the pending intent, mall selection or the main screen, or returns RESULT_OK in
 * relogin mode. The screen also finishes on a close event and hides the keyboard on taps outside
 * the focused input.
 */
package com.almera.jianmate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import com.b.b.h;
import com.igexin.sdk.PushManager;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.event.BusProvider;
import com.almera.jianmate.event.CloseEvent;
import com.almera.jianmate.component.ClearEditText;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

// 登陆
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText phoneEdit;
    private EditText codeEdit;
    private TextView smsButton;
    private TextView voiceButton;
    /**
     * Counts down after a code request; while it runs both code buttons stay disabled.
     */
    private SmsCountDownTimer smsTimer;
    /**
     * Chooses which button label the timer rewrites: true for the SMS button, false for the voice
     * button.
     */
    private boolean smsMode;
    /**
     * Set from createReloginIntent; skips mall matching and changes what happens after a
     * successful login.
     */
    private boolean relogin;
    /**
     * -1 until loadAreas finds the server's match among the malls; loginRequest uses it to choose
     * between mall selection and the main screen.
     */
    private int matchedAreaId = -1;
    /**
     * Set from createPendingIntent; when present, it is started after login instead of the normal
     * routing.
     */
    private Intent pendingIntent;

    public static Intent createPendingIntent(Context context, Intent pendingIntent) {
        return new IntentBuilder.Builder().to(context, LoginActivity.class).put("pending_data", pendingIntent).build();
    }

    public static Intent createReloginIntent(Context context, boolean needSetResult) {
        return new IntentBuilder.Builder().to(context, LoginActivity.class).put("relogin", needSetResult).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binds views and listeners; this must come before anything that reads the fields it sets.
        showLoading();
        // 60000 ms in 1000 ms steps, so a new code can be requested after one minute.
        smsTimer = new SmsCountDownTimer(60000, 1000);
        BusProvider.getInstance().register(this);
        relogin = getIntent().getBooleanExtra("relogin", false);
        pendingIntent = getIntent().getParcelableExtra("pending_data");
        if (!relogin) {
            loadAreas();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling onFinish directly restores both buttons before cancel stops any further ticks.
        if (smsTimer != null) {
            smsTimer.onFinish();
            smsTimer.cancel();
        }
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onRefresh2() {

    }

    @h
    public void close(CloseEvent event) {
        // Finishes only for a non-null event that reports close; other events leave the screen
        // open.
        if (event != null && event.isClose()) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused input, the keyboard is hidden first and the touch
        // is then dispatched as usual, so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v != null ? v.getWindowToken() : null, 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the default Activity order: the window's view tree first, then
        // onTouchEvent if nothing used the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 当前焦点为输入框且手指按在其区域之外时为true
     */
    @Override
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // Both the view position and the event coordinates used here are in window
            // coordinates, so they can be compared directly.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The checks are strict, so a touch exactly on an edge counts as outside: with left 0
            // and width 300, x 150 is inside while x 0 and x 300 are outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void loadAreas() {
        ApiCallback<AreaAll> callback = new ApiCallback<AreaAll>(this) {
            @Override
            public void onSuccess(AreaAll result) {
                List<Area> innerMalls;
                // No area list, or a match of 0, means nothing was matched; matchedAreaId then
                // stays -1.
                if (result.area_list == null || result.match == 0) {
                    return;
                }

                innerMalls = AreaAll.getInnerMalls(result.area_list);

                for (Area area : innerMalls) {
                    // The numeric match is compared as text with each area id, so a match of 12
                    // selects the area with id "12". If several share that id, the last one wins.
                    if (String.valueOf(result.match).equals(area.id)) {
                        matchedAreaId = result.match;
                        // The matched area is stored both in the in-memory fields and through the
                        // app's setters, and is also written into the user info.
                        MyApplication.areaId = area.id;
                        MyApplication.areaName = area.name;
                        MyApplication.app.setAreaId(area.id);
                        MyApplication.app.setAreaName(area.name);
                        Area.setUserInfo(area);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        };

        ApiRequest<AreaAll> request = new ApiRequest<>(callback);
        ApiClient.getInstance().fetchAreas(request, AppConfig.sc, "1");
        requestManager.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_get_sms_code:
                // Both code buttons check the number, set the hint, record the mode and start the
                // shared timer before the request is sent, so the countdown runs even if sending
                // fails.
                if (checkPhoneNumber()) {
                    codeEdit.setHint("请输入短信验证码");
                    smsMode = true;
                    smsTimer.start();
                    requestSmsCode();
                }
                break;
            case R.id.login_ok:
                submitLogin();
                break;
            case R.id.log_get_phone_code:
                if (checkPhoneNumber()) {
                    codeEdit.setHint("请输入语音验证码");
                    smsMode = false;
                    smsTimer.start();
                    requestVoiceCode();
                }
                break;
            default:
                break;
        }
    }

    private boolean checkPhoneNumber() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.show("手机号码不能为空");
        } else if (phoneEdit.getText().toString().length() < 11) {
            ToastUtil.show("请填写完整的手机号码");
        } else {
            return true;
        }
        return false;
    }

    private void showLoading() {
        phoneEdit = (ClearEditText) findViewById(R.id.login_phone);
        codeEdit = (EditText) findViewById(R.id.login_code);
        SpanTextView protocol = (SpanTextView) findViewById(R.id.login_protocol);
        TextView loginOk = (TextView) findViewById(R.id.login_ok);
        loginOk.setOnClickListener(this);
        smsButton = (TextView) findViewById(R.id.login_get_sms_code);
        smsButton.setOnClickListener(this);
        voiceButton = (TextView) findViewById(R.id.log_get_phone_code);
        voiceButton.setOnClickListener(this);
        // A saved user name fills in the phone field, with the cursor placed after it.
        if (MyApplication.getUser() != null && CheckUtil.isNotEmpty(MyApplication.getUser().name)) {
            phoneEdit.setText(MyApplication.getUser().name);
            phoneEdit.setSelection(MyApplication.getUser().name.length());
        }
        TextView remark = (TextView) findViewById(R.id.login_remark);
        remark.setText("未注册的手机号码也将自动创建示例商城账户");
        protocol.setText("注册视为同意");
        // Only the agreement title is styled, in red and a smaller size; tapping anywhere on the
        // line opens the agreement page in InfoActivity.
        protocol.span("《示例商城用户协议》").setSize(12, true).setColor(getResources().getColor(R.color.app_red)).apply();
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InfoActivity.createIntent(appContext, "《示例商城用户协议》", getString(R.string.host_url) + "/register_user.html", extraSc));
            }
        });
    }

    private void submitLogin() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String clientId = PushManager.getInstance().getClientid(getApplicationContext());
        // The phone and code are sent untrimmed, and only an empty value is rejected here.
        if (CheckUtil.isEmpty(phone)) {
            ToastUtil.show("手机号码不能为空");
            return;
        } else if (CheckUtil.isEmpty(code)) {
            ToastUtil.show("验证码不能为空");
            return;
        } else {
            loginRequest(phone, code, clientId);
        }
    }

    private void requestSmsCode() {
        String phone = phoneEdit.getText().toString().trim();
        ApiCallback<Result> callback = new ApiCallback<Result>(this) {
            @Override
            public void onSuccess(Result result) {
                // On success the focus moves to the code field so the user can type the code
                // straight away.
                if (result != null) {
                    ToastUtil.show("发送成功，请查收短信验证码");
                    codeEdit.requestFocus();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        };
        ApiRequest<Result> request = new ApiRequest<>(callback);
        ApiClient.getInstance().sendSmsCode(request, phone, extraSc);
        requestManager.add(request);
    }

    private void requestVoiceCode() {
        String phone = phoneEdit.getText().toString().trim();
        ApiCallback<Result> callback = new ApiCallback<Result>(this) {
            @Override
            public void onSuccess(Result result) {
                if (result != null) {
                    ToastUtil.show("发送成功，请注意接听电话");
                    codeEdit.requestFocus();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        };
        ApiRequest<Result> request = new ApiRequest<>(callback);
        ApiClient.getInstance().sendVoiceCode(request, phone, extraSc);
        requestManager.add(request);
    }

    private void loginRequest(String phone, String code, String clientId) {
        ApiCallback<User> callback = new ApiCallback<User>(this) {
            @Override
            public void onSuccess(User result) {
                if (result != null) {
                    // The returned sc replaces extraSc before the user is saved, so later requests
                    // and screens use it.
                    extraSc = result.sc;
                    MyApplication.saveUser(result);
                    // Routing order: a new user goes to the invite screen, then a pending intent
                    // is used if present. After that, a stored area with relogin returns
                    // RESULT_OK, and a stored area without relogin opens mall selection. With no
                    // stored area, mall selection opens when no mall was matched, and the main
                    // screen otherwise.
                    if ("1".equals(result.new_user)) {
                        startActivity(InviteActivity.createIntent(getApplicationContext()));
                    } else if (pendingIntent != null) {
                        startActivity(pendingIntent);
                    } else {
                        if (CheckUtil.isNotEmpty(MyApplication.app.getAreaId())) {
                            if (relogin) {
                                setResult(Activity.RESULT_OK);
                            } else {
                                startActivity(SelectMallActivity.newIntent(appContext, "Login"));
                            }
                        } else {
                            if (matchedAreaId == -1) {
                                startActivity(SelectMallActivity.newIntent(appContext, "Login"));
                            } else {
                                startActivity(MainActivity.fixInputMethodLeak(appContext));
                            }
                        }
                    }
                    // The screen finishes only when the result is non-null; a null result leaves
                    // the login form open.
                    finish();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        };
        // The request is built with this activity as well as the callback, and the current extraSc
        // goes with the login call.
        ApiRequest2<User> request = new ApiRequest2<>(this, callback);
        ApiClient.getInstance().loginByCode(request, phone, code, clientId, extraSc);
        requestManager.add(request);
    }

    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are found by integer division, so 59400 ms left shows as 59.
            long m = millisUntilFinished / 1000;
            // Each tick disables and greys out both buttons again, whichever one started the
            // countdown.
            smsButton.setEnabled(false);
            voiceButton.setEnabled(false);
            smsButton.setTextColor(getResources().getColor(R.color.login_gray));
            voiceButton.setTextColor(getResources().getColor(R.color.login_gray));
            if (smsMode) {
                smsButton.setText("重新获取(" + m + ")");
            } else {
                voiceButton.setText("语音验证码(" + m + ")");
            }
        }

        @Override
        public void onFinish() {
            smsButton.setEnabled(true);
            voiceButton.setEnabled(true);
            smsButton.setTextColor(getResources().getColor(R.color.login_text));
            voiceButton.setTextColor(getResources().getColor(R.color.login_text));
            if (smsMode) {
                smsButton.setText("获取验证码");
            } else {
                voiceButton.setText("语音验证码");
            }
        }
    }

}
