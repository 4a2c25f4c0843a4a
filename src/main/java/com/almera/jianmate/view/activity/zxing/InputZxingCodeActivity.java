/*
 * Lets the user type a code by hand instead of scanning. A confirm tap sends non-empty text to the
 * scan-code API together with the current sceneCode, and a response carrying a sku id opens that
 * product's detail page and closes this screen. The switch button only closes this screen.
 */
package com.almera.jianmate.view.activity.zxing;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.bill.ScanCode;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.util.CheckUtil;

public class InputZxingCodeActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        // The content view is set in onCreate.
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
        setContentView(R.layout.activity_qc_input);
        setUpScreen();
    }

    private void setUpScreen() {
        getLoadingDialog().setTitle("输入条形码");
        final EditText editText = (EditText) findViewById(R.id.zxing_qrcode_edit);
        TextView switchInput = (TextView) findViewById(R.id.zxing_qrcode_switch_btn);
        TextView surInput = (TextView) findViewById(R.id.zxing_qrcode_sure_btn);

        switchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputZxingCodeActivity.this.finish();
            }
        });

        surInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editText.getText().toString();
                // Empty text sends nothing and leaves the screen as it is.
                if (CheckUtil.isNotEmpty(code)) {
                    requestScanCode(code);
                }
            }
        });
    }

    private void requestScanCode(String code) {
        ApiSubscriber<ScanCode> callback = new ApiSubscriber<ScanCode>(this) {
            @Override
            public void onNext(ScanCode scanCode) {
                // A null response or an empty sku_id does nothing, so the user stays here and can
                // try another code.
                if (scanCode == null || !CheckUtil.isNotEmpty(scanCode.sku_id)) {
                } else {
                    // The sc value from the response replaces sceneCode before it is passed to the
                    // detail page.
                    InputZxingCodeActivity.this.sceneCode = scanCode.sc;
                    // The detail page gets the sku id and the updated sceneCode, and this screen
                    // then closes.
                    startActivity(GoodsDetailActivity.createIntent(activity, scanCode.sku_id, sceneCode));
                    finish();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

        };

        ApiRequest2<ScanCode> request = new ApiRequest2<>(this, callback);
        // The request carries sceneCode as it stands before any response; the request object is
        // then added to subscriptions, which is inherited from BaseActivity.
        ApiClient.getInstance().getScanCode(request, code, sceneCode);
        subscriptions.add(request);
    }
}
