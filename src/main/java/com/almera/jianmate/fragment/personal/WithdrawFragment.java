/*
 * Shows a dialog that withdraws the full balance to one payment account after an SMS code check,
 * and it can't be cancelled by back press or outside touch. newInstance packs the account id, pay
 * account, payment way, amount and an extra value into the arguments. onCreateView reads them back
 * into fields before initViews uses payway and payAccount to fill the labels and choose the type
 * code. Tapping get_code starts a 60-second timer and asks ApiClient to send a code. Submit sends
 * the typed code; on success it dismisses the dialog, opens WithdrawSuccessActivity and finishes
 * the host activity.
 */
package com.almera.jianmate.fragment.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.personal.WithdrawSuccessActivity;

public class WithdrawFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Created in onCreateView; onDestroy calls its onFinish to restore the button's label and
     * colour, then cancels it.
     */
    private VerifyCodeTimer countDownTimer;
    private TextView getCodeButton;
    private TextView cancelButton;
    private TextView submitButton;

    /**
     * Kept in a field so onDestroy can unsubscribe the apply request if it is still running when
     * the dialog is destroyed.
     */
    private ApiRequest<Result> applySubscriber;

    private EditText codeEdit;

    private View rootView;

    private TextView payAccountTv;
    private TextView withdrawTypeTv;

    private String accountId;
    private String payway;
    private String money;
    private String payAccount;

    private String verifyCode;

    /**
     * Set in initViews from payway and sent only with the code request: "A" when payway is "2",
     * "W" otherwise.
     */
    private String payTypeCode;
    private String extraSc;

    /**
     * Sends money, payAccount, payTypeCode and extraSc, so it relies on onCreateView and initViews
     * having filled them; a non-null result only shows a toast and moves focus to the code field.
     */
    private void requestVerifyCode() {
        ApiCallback<Result> subscriber = new ApiCallback<Result>(getActivity()) {
            @Override
            public void onNext(Result result) {
                if (result != null) {
                    ToastUtil.show("发送成功，请查收短信校验码");
                    codeEdit.requestFocus();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> codeSubscriber = new ApiRequest<>(subscriber);
        ApiClient.getInstance().sendWithdrawCode(codeSubscriber, money, payAccount, payTypeCode, extraSc);
    }

    private void applyWithdraw() {
        // Trimmed so a code made only of spaces counts as empty and stops here before any request.
        verifyCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(getActivity(), "校验码不能为空");
            return;
        }
        // On success the host activity is finished too, so the success screen replaces the screen
        // that opened this dialog.
        ApiCallback<Result> subscriber = new ApiCallback<Result>(getActivity()) {
            @Override
            public void onNext(Result result) {
                ToastUtil.show("申请成功");
                dismissAllowingStateLoss();
                getActivity().startActivity(new Intent(getActivity(), WithdrawSuccessActivity.class));
                getActivity().finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        applySubscriber = new ApiRequest<>(subscriber);
        // The apply call carries accountId, the typed code and extraSc, but not money or
        // payTypeCode.
        ApiClient.getInstance().applyWithdraw(applySubscriber, accountId, verifyCode, extraSc);
    }

    private void initViews() {
        codeEdit = rootView.findViewById(R.id.msg_code_edit);
        payAccountTv = rootView.findViewById(R.id.pay_account);
        getCodeButton = rootView.findViewById(R.id.get_code);

        withdrawTypeTv = rootView.findViewById(R.id.withdraw_type);
        submitButton = rootView.findViewById(R.id.submit_btn);
        cancelButton = rootView.findViewById(R.id.cancel);

        // newInstance turns the int into a string, so 2 becomes "2" and takes this branch; any
        // other number, such as 1, falls to the else branch.
        if (payway.equals("2")) {
            withdrawTypeTv.setText("确定全部提现到支付宝");
            payTypeCode = "A";
        } else {
            withdrawTypeTv.setText("确定全部提现到微信");
            payTypeCode = "W";
        }

        payAccountTv.setText(payAccount);
        getCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                applyWithdraw();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.get_code:
                // The timer starts before the request is sent, so the button is disabled from the
                // first tick whether or not the code is actually delivered.
                countDownTimer.start();
                requestVerifyCode();
                break;
            default:
                break;
        }
    }

    private class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            getCodeButton.setText("获取校验码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds: 59400 ms left shows 59, and a last tick under
            // one second shows 0.
            long timer = millisUntilFinished / 1000;
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.common_hint));
            getCodeButton.setText("重新获取(" + timer + ")");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because of this, the dialog closes only through the cancel button or a successful apply.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested here, before the dialog is given its content after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = inflater.inflate(R.layout.fragment_withdraw, container, false);
        countDownTimer = new VerifyCodeTimer(60000, 1000);

        // Assumes the arguments came from newInstance; without them getArguments returns null and
        // the reads below fail.
        Bundle bundle = getArguments();
        accountId = bundle.getString("accountId");
        payway = bundle.getString("payway");
        money = bundle.getString("money");
        payAccount = bundle.getString("pay_account");
        extraSc = bundle.getString("extra_sc");
        // Must run after the bundle reads, because it branches on payway and shows payAccount.
        initViews();
        return rootView;
    }

    public static WithdrawFragment newInstance(String accountId, String payAccount, int payway, String money, String extraSc) {
        Bundle bundle = new Bundle();
        WithdrawFragment withFragment = new WithdrawFragment();
        bundle.putString("accountId", accountId);
        bundle.putString("pay_account", payAccount);
        bundle.putString("payway", payway + "");
        bundle.putString("money", money);
        bundle.putString("extra_sc", extraSc);

        withFragment.setArguments(bundle);
        return withFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (applySubscriber != null && !applySubscriber.isUnsubscribed()) {
            applySubscriber.unsubscribe();
        }
        // onFinish restores the enabled state and label first; cancel then stops any further
        // ticks.
        countDownTimer.onFinish();
        countDownTimer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Subtracts raw pixels, not dp: a 1080-pixel-wide screen gives a 1024-pixel-wide dialog,
        // while the height is kept from the window's current attributes.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels - 56, getDialog().getWindow().getAttributes().height);
    }
}
