/*
 * Invite-code screen where the user can bind an invite code or skip. In both cases the user must
 * first tick the user-agreement checkbox, and then moves on to mall selection. onCreate wires the
 * views itself, because getLayoutId returns 0 and the base set-up hooks are empty. A successful
 * bind sends the user to SelectMallActivity and closes this screen.
 */
package com.almera.jianmate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.almera.jianmate.AppConfig;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.view.component.ClearEditText;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.SelectMallActivity;
import com.almera.jianmate.view.activity.WebActivity;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText inviteCode;
    private CheckBox agreeCheck;

    public static Intent createIntent(Context context) {
        return new IntentBuilder()
                .setTarget(context, InviteActivity.class)
                .build();
    }

    @Override
    protected void reload() {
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

    /**
     * Sends the code and the configured channel to the bind call. Only success moves on, and
     * errors get the base callback's handling through super. addSubscription hands the request to
     * the base class.
     */
    private void requestInvite(String value) {
        ApiRequest2<Result> request = new ApiRequest2<>(this, new ApiCallback<Result>(this) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onSuccess(Result result) {
                InviteActivity.this.goToSelectMall();
            }
        });
        ApiClient.getInstance().bindInviteCode(request, value, AppConfig.channel);
        addSubscription(request);

    }

    /**
     * Finishes this screen after starting mall selection, so back does not return here.
     */
    public void goToSelectMall() {
        startActivity(SelectMallActivity.createSelectMallIntent(activity, "Login"));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Confirm needs the agreement ticked and a non-empty trimmed code; otherwise a toast asks
        // for the missing step. Skip needs only the agreement.
        switch (v.getId()) {
            case R.id.invite_ok:
                String value = inviteCode.getText().toString().trim();
                if (agreeCheck.isChecked()) {
                    if (CheckUtil.isNotEmpty(value)) {
                        requestInvite(value);
                    } else {
                        ToastUtil.show("请输入邀请码");
                    }
                } else {
                    ToastUtil.show("请勾选用户协议");
                }
                break;
            case R.id.invite_skip:
                if (agreeCheck.isChecked()) {
                    goToSelectMall();
                } else {
                    ToastUtil.show("请勾选用户协议");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        inviteCode = (ClearEditText) findViewById(R.id.invite_code);
        agreeCheck = (CheckBox) findViewById(R.id.agree_protocol);
        TextView protocol = (TextView) findViewById(R.id.protocol);
        protocol.setText("《示例商城用户协议》");
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page at the resource host URL plus the register_user.html
                // path, passing the inherited sceneCode.
                startActivity(WebActivity.buildTitledUrlIntent(activity, "《示例商城用户协议》", getString(R.string.host_url) + "/register_user.html", sceneCode));
            }
        });
        final TextView ok = (TextView) findViewById(R.id.invite_ok);
        TextView skip = (TextView) findViewById(R.id.invite_skip);
        ok.setOnClickListener(this);
        skip.setOnClickListener(this);
        // Confirm starts disabled, and the watcher enables it whenever the field holds any
        // character. Spaces alone enable it, but the trimmed value is then empty, so a click only
        // shows the enter-code toast.
        ok.setEnabled(false);
        inviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ok.setEnabled(true);
                } else {
                    ok.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
