/*
 * Lets the user give an entire coin balance to a phone number, or withdraw it, after proving
 * identity with an SMS or voice verification code. The two createIntent methods pack the extras,
 * and onCreate binds views and then calls setUpScreen. setUpScreen reads the extras, formats the
 * balance and picks the button text and phone-field visibility by payType ("G", "T" or anything
 * else). It then wires the listeners. The code buttons share one 60-second countdown and call
 * sendVerifyCode. The submit button calls submitTransfer, or for an empty payType loads the bank
 * cards. A successful give or withdrawal opens the coin detail screen and closes this one. Two
 * text watchers keep the submit button enabled only while the inputs pass length checks.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.view.component.ClearEditText;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.personal.AlmeraBiDetailActivity;

public class AlmeraBiGiveActivity extends BaseActivity {

    @BindView(R.id.total_bi)
    TextView tvTotalBi;
    @BindView(R.id.almera_give_phone)
    ClearEditText almeraGivePhone;
    @BindView(R.id.almera_give_code)
    EditText almeraGiveCode;
    @BindView(R.id.almera_give_get_sms_code)
    TextView getSmsCode;
    @BindView(R.id.almera_give_get_phone_code)
    TextView getPhoneCode;
    @BindView(R.id.almera_give_btn)
    TextView almeraGiveBtn;
    @BindView(R.id.almera_give_hint_view)
    TextView almeraGiveHintView;
    private AlmeraBiList.AlmeraBi almeraBi;
    private String payType;
    private String totalBiValue;
    /**
     * Shared by both code buttons. While it runs, both buttons are disabled, so only one countdown
     * is active at a time.
     */
    private SmsCountDownTimer smsCountDown;
    /**
     * Decides which button's label the countdown rewrites and which success toast is shown.
     */
    private boolean isSmsMode;
    private String smsType = "0";        //发送短信
    private String voiceType = "1";      //语音验证码
    /**
     * Holds either smsType or voiceType. It is set just before each sendVerifyCode call and sent
     * to the server as-is.
     */
    private String codeType;
    private String hintTitle;
    private String faceValue;

    /**
     * Keys must match those read in setUpScreen. Without "title" the hint view is
     * hidden, and faceValue stays null.
     */
    public static Intent createIntent(Context context, String totalBi, String payType, AlmeraBiList.AlmeraBi bi, String sceneCode) {
        return new IntentBuilder.Builder()
                .setClass(context, AlmeraBiGiveActivity.class)
                .putExtra("extra_sc", sceneCode)
                .putExtra("totalbi", totalBi)
                .putExtra("pay_type", payType)
                .putExtra("almera_bi", bi)
                .build();
    }

    public static Intent createIntentWithTitle(Context context, String totalBi, String payType, AlmeraBiList.AlmeraBi bi, String title, String faceValue, String sceneCode) {
        return new IntentBuilder.Builder()
                .setClass(context, AlmeraBiGiveActivity.class)
                .putExtra("extra_sc", sceneCode)
                .putExtra("totalbi", totalBi)
                .putExtra("pay_type", payType)
                .putExtra("almera_bi", bi)
                .putExtra("title", title)
                .putExtra("value", faceValue)
                .build();
    }

    /** 0: the screen sets its own content in onCreate, after the base set-up. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almera_bi_give);
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("建玛特币");
        setUpScreen();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, so the countdown does not keep rewriting this screen's views after
        // it is destroyed.
        if (smsCountDown != null) {
            smsCountDown.cancel();
        }
        super.onDestroy();
    }

    private void setUpScreen() {
        almeraBi = getIntent().getParcelableExtra("almera_bi");
        totalBiValue = getIntent().getStringExtra("totalbi");
        payType = getIntent().getStringExtra("pay_type");
        hintTitle = getIntent().getStringExtra("title");
        faceValue = getIntent().getStringExtra("value");
        // Preconditions: "totalbi" must be a parseable number and "pay_type" must be non-null.
        // Double.parseDouble throws otherwise, and the equals calls below need a non-null payType.
        // This display copy uses the default locale, for example "12.5" shows as "12.50".
        tvTotalBi.setText(String.format("%.2f", Double.parseDouble(totalBiValue)));
        // 60 000 ms in 1 000 ms steps gives a countdown of about sixty one-second ticks.
        smsCountDown = new SmsCountDownTimer(60000, 1000);
        // Starts disabled; only the two text watchers below turn it on.
        almeraGiveBtn.setEnabled(false);

        if (CheckUtil.isNotEmpty(hintTitle)) {
            almeraGiveHintView.setVisibility(View.VISIBLE);
            almeraGiveHintView.setText(hintTitle);
        } else {
            almeraGiveHintView.setVisibility(View.GONE);
        }
        //判断操作
        if (payType.equals("G")) {
            almeraGiveBtn.setText("全部转赠");
            almeraGivePhone.setVisibility(View.VISIBLE);
        } else if (payType.equals("T")) {
            almeraGiveBtn.setText("全部提现");
            almeraGivePhone.setVisibility(View.GONE);
        } else {
            almeraGiveBtn.setText("全部提现至银行卡");
            almeraGivePhone.setVisibility(View.GONE);
        }
        //短信验证码
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the give mode checks the phone, because the phone field is hidden in the
                // other modes. Any text of 11 or more characters passes.
                if (payType.equals("G") && almeraGivePhone.getText().toString().length() < 11) {
                    ToastUtil.show("请填写正确的手机号");
                } else {
                    almeraGiveCode.setHint("请输入短信校验码");
                    // start() only schedules the first tick on the main thread. So isSmsMode, set
                    // on the next line, is already true when the label first changes.
                    smsCountDown.start();
                    isSmsMode = true;
                    codeType = smsType;
                    sendVerifyCode();
                }
            }
        });
        //语音验证码
        getPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType.equals("G") && almeraGivePhone.getText().toString().length() < 11) {
                    ToastUtil.show("请填写正确的手机号");
                } else {
                    almeraGiveCode.setHint("请输入语音校验码");
                    isSmsMode = false;
                    smsCountDown.start();
                    codeType = voiceType;
                    sendVerifyCode();
                }
            }
        });
        //提现按钮
        almeraGiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-empty payType submits a give or withdraw. An empty one fetches the bound
                // bank cards and opens the bank withdrawal screen.
                if (CheckUtil.isNotEmpty(payType)) {
                    submitTransfer();
                } else {
                    ApiCallback<BankList> callback = new ApiCallback<BankList>(AlmeraBiGiveActivity.this) {

                        @Override
                        public void onSuccess(BankList result) {
                            // A null result leaves the user on this screen with nothing opened.
                            if (result != null) {
                                // Hands the bank list, balance and face value to the withdrawal
                                // screen. finish() then drops this screen from the back stack.
                                startActivity(WithDrawBankActivity.createIntent(activity, result, totalBiValue, faceValue));
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    };
                    ApiRequest<BankList> request = new ApiRequest<>(callback);
                    ApiClient.getInstance().getBankAccounts(request, "");
                    subscriptions.add(request);
                }

            }
        });
        //输入监听
        almeraGivePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The button is enabled only when the phone has at least 11 characters and the
                    // code has at least 2. Each watcher re-checks only when its own field changes,
                    // so the state reflects whichever field was edited last.
                    if (s.toString().length() < 11 && s.toString().length() >= 0) {
                        almeraGiveBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        almeraGiveBtn.setEnabled(false);
                    } else {
                        if (almeraGiveCode.getText().toString().length() > 1) {
                            almeraGiveBtn.setEnabled(true);
                            almeraGiveBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        } else {
                            almeraGiveBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                            almeraGiveBtn.setEnabled(false);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        almeraGiveCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty code always disables the button.
                    if (s.toString().length() < 1 && s.toString().length() >= 0) {
                        almeraGiveBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        almeraGiveBtn.setEnabled(false);
                    } else {
                        // For any non-empty payType other than "T", the phone must hold 1 to 11
                        // characters. For example, "G" with an empty phone stays disabled, while
                        // "T" with code "1" enables.
                        if (!CheckUtil.isEmpty(payType) && !payType.equals("T") && (almeraGivePhone.getText().toString().length() > 11 || almeraGivePhone.getText().toString().length() <= 0)) {
                            almeraGiveBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                            almeraGiveBtn.setEnabled(false);
                        } else {
                            almeraGiveBtn.setEnabled(true);
                            almeraGiveBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void submitTransfer() {
        ApiCallback<AlmeraBiDetail> callback = new ApiCallback<AlmeraBiDetail>(this) {

            @Override
            public void onSuccess(AlmeraBiDetail result) {
                if (result != null) {
                    // The returned coin's id and value are overwritten with the source coin's id
                    // and the balance string. If no code was requested, that string is still the
                    // unformatted extra.
                    result.jmtcoin.jmtcoin_id = almeraBi.jmtcoin_id;
                    result.jmtcoin.value = totalBiValue;
                    // Give opens the detail screen's scan-to-receive layout (true); every other
                    // payType opens the redemption layout (false). The keys and the boolean type
                    // match what the detail screen reads.
                    if (payType.equals("G")) {
                        startActivity(new Intent(activity, AlmeraBiDetailActivity.class).putExtra("almera_bi", result.jmtcoin).putExtra("extra_sc", "").putExtra("pay_type", true));
                        finish();
                    } else {
                        startActivity(new Intent(activity, AlmeraBiDetailActivity.class).putExtra("almera_bi", result.jmtcoin).putExtra("extra_sc", "").putExtra("pay_type", false));
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<AlmeraBiDetail> request = new ApiRequest<>(callback);
        // A give sends the phone number and code; a withdrawal sends only the code.
        if (payType.equals("G")) {
            ApiClient.getInstance().giveAlmeraBi(request, almeraBi.jmtcoin_id, almeraGivePhone.getText().toString(), almeraGiveCode.getText().toString(), "");
        } else {
            ApiClient.getInstance().withdrawAlmeraBi(request, almeraBi.jmtcoin_id, almeraGiveCode.getText().toString(), "");
        }

        subscriptions.add(request);
    }


    /**
     * Each tick disables and grays both code buttons and shows the remaining seconds on the button
     * of the current mode. onFinish re-enables both and restores that button's label.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getSmsCode.setEnabled(true);
            getPhoneCode.setEnabled(true);
            getSmsCode.setTextColor(getResources().getColor(R.color.login_text));
            getPhoneCode.setTextColor(getResources().getColor(R.color.login_text));
            if (isSmsMode) {
                getSmsCode.setText("获取校验码");
            } else {
                getPhoneCode.setText("语音校验码");
            }

        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so 42 999 ms shows as 42.
            long sec = l / 1000;
            getSmsCode.setEnabled(false);
            getPhoneCode.setEnabled(false);
            getSmsCode.setTextColor(getResources().getColor(R.color.login_gray));
            getPhoneCode.setTextColor(getResources().getColor(R.color.login_gray));
            if (isSmsMode) {
                getSmsCode.setText("重新获取(" + sec + ")");
            } else {
                getPhoneCode.setText("语音校验码(" + sec + ")");
            }
        }
    }

    private void sendVerifyCode() {
        // Rewrites the balance to two decimals before sending. submitTransfer later uses this same
        // string as the coin value.
        totalBiValue = String.format(Locale.US, "%.2f", Double.parseDouble(totalBiValue));
        ApiCallback<Result> callback = new ApiCallback<Result>(this) {
            @Override
            public void onSuccess(Result result) {
                if (result != null) {
                    if (isSmsMode) {
                        ToastUtil.show("发送成功，请查收短信校验码");
                    } else {
                        ToastUtil.show("发送成功，请注意接听电话");
                    }
                    // Moves focus back to the phone field once the server accepts the request.
                    almeraGivePhone.requestFocus();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> request = new ApiRequest<>(callback);
        // The phone text is sent even when the field is hidden. codeType selects SMS or voice
        // delivery.
        ApiClient.getInstance().sendAlmeraBiVerifyCode(request, totalBiValue, almeraGivePhone.getText().toString(), payType, codeType);
        subscriptions.add(request);
    }
}
