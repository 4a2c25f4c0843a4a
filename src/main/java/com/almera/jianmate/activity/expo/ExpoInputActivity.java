/*
 * Lets the user type a code that activates an expo, optionally tied to an expo id and a shop id
 * from the intent. setUpInput reads the extras, keeps the confirm button enabled only while the
 * field has text, and on click sends activateExpo with the code, ids and sc. A success that
 * carries an expo_id shows a toast, then either returns result 5000 (type "from_bill") or opens
 * ExpoDetailActivity, and finishes either way. getLayoutId returns 0 because onCreate sets the
 * layout itself before calling setUpInput.
 */
package com.almera.jianmate.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.expo.ExpoDetailActivity;

public class ExpoInputActivity extends BaseActivity {

    /**
     * The value "from_bill" makes a successful activation return result 5000 instead of opening
     * the detail screen.
     */
    private String type;
    private String expoId;
    private String shopId;
    private String sc;

    public static Intent createIntent(Context context, String type, String expoId, String shopId, String sc) {
        return new IntentBuilder().setTarget(context, ExpoInputActivity.class)
                .withString("type", type)
                .withString("expo_id", expoId)
                .withString("shop_id", shopId)
                .withString("extra_sc", sc).build();
    }

    private void setUpInput() {
        type = getIntent().getStringExtra("type");
        expoId = getIntent().getStringExtra("expo_id");
        shopId = getIntent().getStringExtra("shop_id");
        sc = getIntent().getStringExtra("extra_sc");
        final EditText edit = (EditText) findViewById(R.id.activity_expo_input_edit);
        final TextView sureBtn = (TextView) findViewById(R.id.activity_expo_input_sure_btn);

        final ApiCallback<ExpoDetail> callback = new ApiCallback<ExpoDetail>(ExpoInputActivity.this) {
            @Override
            public void onSuccess(ExpoDetail event) {
                if (event != null) {
                    // A response without an expo_id is ignored: no toast is shown, and the screen
                    // stays open with the typed code.
                    if (CheckUtil.isNotEmpty(event.expo_id)) {
                        // The server's sc replaces the intent's one and is passed to the detail
                        // screen.
                        sc = event.sc;
                        ToastUtil.show("激活成功");
                        if (CheckUtil.isNotEmpty(ExpoInputActivity.this.type) && ExpoInputActivity.this.type.equals("from_bill")) {
                            // Result code 5000 tells the caller that the activation succeeded; no
                            // data intent is attached.
                            setResult(5000);
                        } else {
                            startActivity(ExpoDetailActivity.createIntent(activity, event.expo_id, sc));
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The initial state uses the trimmed text, but the watcher below tests the raw length, so
        // typing only spaces later enables the button.
        if (edit.getText().toString().trim().length() > 0) {
            sureBtn.setEnabled(true);
        } else {
            sureBtn.setEnabled(false);
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() < 1) {
                    sureBtn.setEnabled(false);
                } else {
                    sureBtn.setEnabled(true);
                }
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty ids are sent as null rather than "", so the request carries no value for
                // ids the caller left blank.
                if (CheckUtil.isEmpty(expoId)) expoId = null;
                if (CheckUtil.isEmpty(shopId)) shopId = null;
                // The code is sent exactly as typed, without trimming.
                String code = edit.getText().toString();
                ApiRequest2<ExpoDetail> request = new ApiRequest2<>(ExpoInputActivity.this, callback);
                ApiClient.getInstance().activateExpo(request, code, expoId, shopId, sc);
                // The request is added to the activity's subscriptions, like the detail request in
                // ExpoDetailActivity.
                subscriptions.add(request);
            }
        });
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expo_input);
        setUpInput();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity itself, while some view holds focus, hides the
        // soft keyboard; the screen and the typed code stay.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                AppHelper.hideKeyboardFromView(this, getCurrentFocus());
            }
        }
        return super.onTouchEvent(event);
    }

}
