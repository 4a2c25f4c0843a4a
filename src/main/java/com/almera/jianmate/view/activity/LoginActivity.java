/*
 * Phone-number login screen: the user enters a phone number, asks for a six-digit code by SMS or
 * voice call, and logs in once the agreement box is ticked. Text watchers keep the login button
 * enabled only while both fields look valid. A shared 60-second countdown locks both code buttons
 * after either one is pressed. On a fresh (non-relogin) launch the area list is fetched first, so
 * a server-matched area can be cached before login. After a successful login the user is saved and
 * other screens are told to refresh; the page then starts a pending intent, returns RESULT_OK or
 * opens another screen, and finishes.
 */
package com.almera.jianmate.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.eventbus.FinishEB;
import com.almera.jianmate.model.eventbus.RefreshMyEB;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.service.WebSocketService;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DeviceUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.PhoneUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.component.ClearEditText;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.dialog.destroy_account.DestroyAccountSuccessDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView loginButton;
    /**
     * Overlay shown whenever the login button is disabled and hidden when it is enabled;
     * updateLoginButton keeps the two in step.
     */
    private View loginMask;
    private ImageView closeButton;
    private TextView smsCodeButton;
    private TextView voiceCodeButton;
    private CheckBox agreeCheckBox;
    private View agreementTipView;
    private ClearEditText phoneEditText;
    private EditText codeEditText;
    private TextView privacyLink;
    /**
     * Created once in initData with 60000 ms in total and 1000 ms steps; both code buttons share
     * it, so a request of either kind starts the same countdown.
     */
    private CodeCountDownTimer codeTimer;
    /**
     * Built on the first showAgreementPopup call and reused after that.
     */
    private PopupWindow agreementPopup;
    /**
     * True after the SMS button was last used and false after the voice button; the timer reads it
     * to decide which button label shows the seconds and which one it resets.
     */
    private boolean smsMode;

    /**
     * Static, so other classes can read it without an instance; initView sets it to 1 and
     * onDestroy sets it back to 0.
     */
    public static int loginVisibleCount = 0;
    /**
     * Starts at -1 and becomes the server's match id only when loadAreaInfo finds an area with
     * that id; requestLogin reads it when choosing where to go.
     */
    private int matchedAreaId = -1;

    /**
     * Drives the code buttons during the countdown; its callbacks touch views directly, relying on
     * CountDownTimer running them on the thread that created it, here the main thread in initData.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows as 59.
            long secondsLeft = millisUntilFinished / 1000;
            // Both buttons are disabled on every tick, so neither kind of code can be requested
            // again until onFinish runs.
            smsCodeButton.setEnabled(false);
            voiceCodeButton.setEnabled(false);
            smsCodeButton.setTextColor(getResources().getColor(R.color.text_tip));
            voiceCodeButton.setTextColor(getResources().getColor(R.color.text_tip));

            if (smsMode) {
                smsCodeButton.setText("重新获取(" + secondsLeft + ")");
            } else {
                voiceCodeButton.setText("语音验证码(" + secondsLeft + ")");
            }
        }

        public void onFinish() {
            // Re-enables both buttons and restores the red text; only the label of the mode last
            // used is reset, because onTick changed only that one.
            smsCodeButton.setEnabled(true);
            voiceCodeButton.setEnabled(true);
            smsCodeButton.setTextColor(getResources().getColor(R.color.app_red));
            voiceCodeButton.setTextColor(getResources().getColor(R.color.app_red));
            if (smsMode) {
                smsCodeButton.setText("获取验证码");
            } else {
                voiceCodeButton.setText("语音验证码");
            }
        }
    }

    /**
     * Requests a code for the trimmed phone number with the current sceneCode. On a non-null reply
     * it shows a toast telling the user to expect a call and moves focus to the code field. Errors
     * fall through to ApiSubscriber's default handling.
     */
    private void sendVoiceCode() {
        String phone = phoneEditText.getText().toString().trim();
        ApiSubscriber<Result> smsSub = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                if (result == null) return;
                ToastUtil.show("发送成功，请注意接听电话");
                LoginActivity.this.codeEditText.requestFocus();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> smsRequest = new ApiRequest<>(smsSub);
        ApiClient.getInstance().sendSignedRequest(smsRequest, phone, sceneCode);
        // Tracked in subscriptions together with the page's other requests.
        subscriptions.add(smsRequest);
    }

    /**
     * Same flow as sendVoiceCode, but sent through submitSigned and with a toast telling the user
     * to check their SMS.
     */
    private void sendSmsCode() {
        String phone = phoneEditText.getText().toString().trim();
        ApiSubscriber<Result> smsSub = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                if (result == null) return;
                ToastUtil.show("发送成功，请查收短信验证码");
                LoginActivity.this.codeEditText.requestFocus();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> smsRequest = new ApiRequest<>(smsSub);
        ApiClient.getInstance().submitSigned(smsRequest, phone, sceneCode);
        subscriptions.add(smsRequest);
    }


    /**
     * Extra keys written by the three static intent builders below and read back in handleIntent:
     * the relogin flag, the after-account-deletion flag and a parcelable Intent to open after
     * login.
     */
    private static final String TAG = "relogin";
    private static final String TAG2 = "login_after_destroy_account";
    private static final String TAG3 = "pending_data";
    private boolean isRelogin;
    private boolean loginAfterDestroyAccount;
    /**
     * Intent started after a successful login in place of the normal routing; null when the extra
     * is absent.
     */
    private Intent pendingIntent;

    /**
     * The relogin flag changes two things: initData skips the area lookup, and a login with a
     * cached area returns RESULT_OK instead of opening mall selection.
     */
    public static Intent getReloginIntent(Context context, boolean relogin) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, LoginActivity.class);
        builder.withSerializable(TAG, relogin);
        return builder.build();
    }

    /**
     * Marks the launch as following account deletion, so initView shows the success dialog;
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an Activity.
     */
    public static Intent getLoginAfterDestroyIntent(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, LoginActivity.class);
        builder.withSerializable(TAG2, true);
        builder.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return builder.build();
    }

    /**
     * Wraps another Intent so it is started right after login, ahead of every other destination.
     */
    public static Intent getPendingDataIntent(Context context, Intent data) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, LoginActivity.class);
        builder.withParcelable(TAG3, data);
        return builder.build();
    }

    @Override
    protected void initData() {
        codeTimer = new CodeCountDownTimer(60000, 1000);
        EventBus.getDefault().register(this);
        if (!isRelogin) loadAreaInfo();
    }


    @Override
    protected void initView() {
        StatusBarUtil.applyStatusBarColor(this, Color.TRANSPARENT, true);
        // Marks the login page as open; onDestroy resets it.
        loginVisibleCount = 1;
        closeButton = (ImageView) findViewById(R.id.close_button);
        loginMask = findViewById(R.id.login_button_mask);
        phoneEditText = (ClearEditText) findViewById(R.id.phone_edit_text);
        codeEditText = (EditText) findViewById(R.id.code_edit_text);
        loginButton = (TextView) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        smsCodeButton = (TextView) findViewById(R.id.code_sms_button);
        smsCodeButton.setOnClickListener(this);
        voiceCodeButton = (TextView) findViewById(R.id.code_voice_button);
        voiceCodeButton.setOnClickListener(this);
        agreeCheckBox = (CheckBox) findViewById(R.id.privacy_checkbox);
        agreementTipView = findViewById(R.id.hintTv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) agreementTipView.getLayoutParams();
        // Posted so it runs after layout, when getLeft returns the checkbox's real position;
        // before layout it would read 0. Example: a left of 150 px, with dpIntToPx(40) giving 120
        // px, yields a 30 px margin.
        agreeCheckBox.post(new Runnable() {
            @Override
            public void run() {
                int height = agreeCheckBox.getLeft();
                layoutParams.leftMargin = height - DimenUtils.dpIntToPx(40);
                agreementTipView.setLayoutParams(layoutParams);
            }
        });
        // Ticking the box hides the tip; unticking it does not show the tip again.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreementTipView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Starts disabled behind the mask; the two watchers below re-run updateLoginButton on
        // every edit to either field.
        loginButton.setEnabled(false);
        loginMask.setVisibility(View.VISIBLE);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivity.this.updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivity.this.updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 默认填入当前用户的手机号
        if (MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().phone)) {
            phoneEditText.setText(MyApplication.getCurrentUser().phone);
            // Places the cursor after the last digit so editing continues from the end.
            phoneEditText.setSelection(MyApplication.getCurrentUser().phone.length());
        }

        // 隐私政策链接
        privacyLink = (TextView) findViewById(R.id.privacy_link_tv);
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever sceneCode holds at tap time; requestLogin replaces that value
                // with the one from the login reply.
                startActivity(WebActivity.buildTitledUrlIntent(activity, "《隐私政策》", getString(R.string.base_api_url) + "/privacy_policy.html", sceneCode));
            }
        });

        // 渲染协议链接
        TextView agreementTipsTv = (TextView) findViewById(R.id.tv_tips);
        agreementTipsTv.setText("未注册的手机号码也将自动创建优居商城账户");

        SpanTextView agreeLinkView = (SpanTextView) findViewById(R.id.user_agreement_link);
        agreeLinkView.setText("注册视为同意");
        SpanTextView.SpanBuilder spanBuilder = agreeLinkView.newSpanBuilder("《优居商城用户协议》");
        spanBuilder.absoluteSizeSpan(12, true);
        spanBuilder.foregroundColor(getResources().getColor(R.color.colorPrimary));
        spanBuilder.appendToView();
        agreeLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.buildTitledUrlIntent(activity, "《优居商城用户协议》", getString(R.string.base_api_url) + "/register_user.html", sceneCode));
            }
        });

        // Shown once the views exist, and only for launches built by getLoginAfterDestroyIntent.
        if (loginAfterDestroyAccount) (new DestroyAccountSuccessDialog(this)).show();
    }

    /**
     * Gate for both code buttons: it rejects an empty field and anything under 11 characters with
     * a toast, so a 10-character entry fails. Longer input and non-digits pass, and the text is
     * not trimmed here, although the send methods trim it.
     */
    private boolean checkPhoneValid() {
        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            ToastUtil.show("手机号码不能为空");
            return false;
        } else if (phoneEditText.getText().toString().length() < 11) {
            ToastUtil.show("请填写完整的手机号码");
            return false;
        }
        return true;
    }

    /**
     * Enables login only when PhoneUtils.isValidPhone accepts the number and the code is exactly 6
     * characters; a 5- or 7-character code keeps the button disabled and the mask showing.
     */
    private void updateLoginButton() {
        String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        if (PhoneUtils.isValidPhone(phone) && code.length() == 6) {
            loginButton.setEnabled(true);
            loginMask.setVisibility(View.GONE);
        } else {
            loginButton.setEnabled(false);
            loginMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Missing flags default to false and a missing pending intent to null, which gives a plain
        // login in every method that reads these fields.
        loginAfterDestroyAccount = getIntent().getBooleanExtra(TAG2, false);
        isRelogin = getIntent().getBooleanExtra(TAG, false);
        pendingIntent = getIntent().getParcelableExtra(TAG3);
    }

    @Subscribe
    public void close(FinishEB finishEB) {
        // Finishes only for a non-null event whose isChange() is true; other FinishEB posts leave
        // the page open.
        if (finishEB != null && finishEB.isChange()) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, hides the soft keyboard when the touch lands outside the focused edit
        // text, then dispatches as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager != null)
                    manager.hideSoftInputFromWindow((v != null) ? v.getWindowToken() : null, 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent, the same path
        // Activity.dispatchTouchEvent takes apart from the onUserInteraction call it makes on
        // ACTION_DOWN.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }


    /**
     * Fetches the full area tree. When the reply has a nonzero match id, it searches the flattened
     * list from AreaAll.getInnerMalls for that id. The comparison is by string, so match 12 hits
     * only an area whose id is exactly "12".
     */
    public void loadAreaInfo() {
        ApiSubscriber<AreaAll> subscriber = new ApiSubscriber<AreaAll>(this) {
            @Override
            public void onNext(AreaAll result) {
                List<AreaAll.AreaListBean> areaTree = result.area_list;
                int match = result.match;

                if (areaTree != null && match != 0) {
                    List<Area> areaList = AreaAll.getInnerMalls(areaTree);
                    // The loop does not stop at the first hit, so if several areas share the id,
                    // the values of the last one remain.
                    for (Area area : areaList) {
                        if (String.valueOf(match).equals(area.id)) {
                            // The match is written both to the MyApplication statics and to
                            // appCache, because requestLogin checks the area id in appCache when
                            // picking where to go after login.
                            matchedAreaId = match;
                            String areaId = area.id;
                            MyApplication.areaId = areaId;
                            MyApplication.areaName = area.name;
                            MyApplication.appCache.setAreaId(areaId);
                            MyApplication.appCache.setAreaName(area.name);
                            Area.setUserInfo(area);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<AreaAll> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getAreaAll(request, AppConstants.pendingData, "1");
        subscriptions.add(request);
    }

    /**
     * Reads the raw, untrimmed fields and the push client id, and sends the login only when both
     * fields are non-empty; these checks back up the button's enabled state.
     */
    private void doLogin() {
        String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        String clientId = PushManager.getInstance().getClientid(getApplicationContext());
        if (CheckUtil.isEmpty(phone)) {
            ToastUtil.show("手机号码不能为空");
            return;
        }
        if (CheckUtil.isEmpty(code)) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        requestLogin(phone, code, clientId);
    }

    private void requestLogin(String phone, String code, String clientId) {
        ApiSubscriber<User> subscriber = new ApiSubscriber<User>(this) {
            @Override
            public void onNext(User result) {
                // A null reply leaves the page open with nothing changed.
                if (result != null) {
                    // The reply's sc replaces sceneCode, so later requests from this instance
                    // carry the new value.
                    LoginActivity.this.sceneCode = result.sc;
                    MyApplication.saveUser(result);
                    WebSocketService.WebSocketConnection.subscribeMain("websocket_main");
                    EventBus.getDefault().post(new RefreshMyEB(true));//刷新我的界面
                    // Routing order: a pending intent always wins. Next, a cached area id means
                    // either returning RESULT_OK to a relogin caller or opening mall selection.
                    // Any other case falls through to the later branches. Every non-null reply
                    // finishes the page afterwards.
                    if (pendingIntent != null) {
                        LoginActivity.this.startActivity(pendingIntent);
                    } else if (CheckUtil.isNotEmpty(MyApplication.appCache.getAreaId())) {
                        if (isRelogin) {
                            LoginActivity.this.setResult(Activity.RESULT_OK);
                        } else {
                            LoginActivity.this.startActivity(SelectMallActivity.createSelectMallIntent(activity, "Login"));
                        }
                    } else if (matchedAreaId != 0 && !CheckUtil.isEmpty(MyApplication.appCache.getAreaId()) && !CheckUtil.isEmpty(MyApplication.areaId)) {
                        LoginActivity.this.startActivity(MainActivity.createIntent(activity));
                    } else {
                        LoginActivity.this.startActivity(SelectMallActivity.createSelectMallIntent(activity, "Login"));
                    }
                    LoginActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        // Unlike the other requests on this page, the login request wrapper also receives the
        // activity.
        ApiRequest2<User> request = new ApiRequest2<>(this, subscriber);
        ApiClient.getInstance().loginUser(request, phone, code, clientId, DeviceUtil.getDeviceId(), sceneCode);
        subscriptions.add(request);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.code_voice_button:
                // Both code buttons set the hint and the mode before starting the timer, so the
                // first onTick already labels the right button; the timer starts when the request
                // is sent, not when it succeeds.
                if (checkPhoneValid()) {
                    codeEditText.setHint("语音验证码");
                    smsMode = false;
                    codeTimer.start();
                    sendVoiceCode();
                }
                break;
            case R.id.code_sms_button:
                if (checkPhoneValid()) {
                    codeEditText.setHint("短信验证码");
                    smsMode = true;
                    codeTimer.start();
                    sendSmsCode();
                }
                break;
            case R.id.login_button:
                // Without a ticked box, login waits on the popup; its confirm button ticks the
                // box, closes the popup and logs in.
                if (agreeCheckBox.isChecked()) {
                    doLogin();
                } else {
                    showAgreementPopup(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            agreeCheckBox.setChecked(true);
                            if (agreementPopup != null && agreementPopup.isShowing()) {
                                agreementPopup.dismiss();
                            }
                            doLogin();
                        }
                    });
                }
                break;
        }
    }


    /**
     * Builds the bottom popup on first use and reuses it after that; the click listener is
     * attached only during that first build, so only the first call's listener is bound.
     */
    private void showAgreementPopup(View.OnClickListener confirmListener) {
        if (agreementPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_user_agreement, null);
            // measure(0, 0) measures with UNSPECIFIED specs, since a 0 spec means UNSPECIFIED with
            // size 0, so the content takes its natural size.
            contentView.measure(0, 0);
            agreementPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // ColorDrawable(0) is fully transparent; the background is set together with
            // outside-touchable so that touches outside the popup can dismiss it.
            agreementPopup.setBackgroundDrawable(new ColorDrawable(0));
            agreementPopup.setOutsideTouchable(true);
            agreementPopup.setTouchable(true);
            agreementPopup.setFocusable(true);
            // Returning false lets every touch go on to the popup's normal handling.
            agreementPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // Restores full window opacity whenever the popup closes, undoing the 0.3 alpha set
            // when it is shown.
            agreementPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Window window = getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    lp.alpha = 1;
                    getWindow().setAttributes(lp);
                }
            });

            TextView privacyTv = contentView.findViewById(R.id.tv_privacy);
            TextView agreementTv = contentView.findViewById(R.id.tv_agreement);
            privacyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup's links pass an empty scene code, unlike the page's own links,
                    // which pass sceneCode.
                    startActivity(WebActivity.buildTitledUrlIntent(LoginActivity.this, "《隐私政策》", getString(R.string.base_api_url) + "/privacy_policy.html", ""));
                }
            });

            agreementTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(WebActivity.buildTitledUrlIntent(LoginActivity.this, "《优居商城用户协议》", getString(R.string.base_api_url) + "/register_user.html", ""));
                }
            });

            TextView confirmTv = contentView.findViewById(R.id.tv_confirm);
            confirmTv.setOnClickListener(confirmListener);
        }

        // Dims the activity window to 30% opacity while the popup shows; the dismiss listener sets
        // it back to 1.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        // Anchored to the decor view at the bottom edge, full width.
        agreementPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void reload() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the page as closed again.
        loginVisibleCount = 0;
        if (codeTimer != null) {
            // Calls onFinish directly to restore both buttons, then cancel stops any pending
            // ticks.
            codeTimer.onFinish();
            codeTimer.cancel();
        }
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }
}
