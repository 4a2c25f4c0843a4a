package com.almera.jianmate.activity.zxing;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.api.ApiClient;
import com.almera.jianmate.api.request.ApiRequest2;
import com.almera.jianmate.api.request.ApiCallback;
import com.almera.jianmate.model.bill.ScanCode;
import com.almera.jianmate.util.CheckUtil;

/**
 * Lets the user type a code by hand instead of scanning it. A code that the server resolves to a
 * goods item opens that item's detail page.
 */
public class InputZxingCodeActivity extends BaseActivity {
    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qc_input);
        requestStoragePermissions();
    }

    /**
     * Only sets the title and wires the two buttons, so it must run after setContentView, when the
     * views exist.
     */
    private void requestStoragePermissions() {
        setToolbarTitleOnly("输入条形码");
        final EditText editText = (EditText) findViewById(R.id.zxing_qrcode_edit);
        TextView switchInput = (TextView) findViewById(R.id.zxing_qrcode_switch_btn);
        TextView surInput = (TextView) findViewById(R.id.zxing_qrcode_sure_btn);

        switchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner opens this page without finishing itself, so closing this page
                // returns the user to the camera.
                InputZxingCodeActivity.this.finish();
            }
        });

        surInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editText.getText().toString();
                // Empty input sends no request.
                if (CheckUtil.isNotEmpty(code)) {
                    requestScanCode(code);
                }
            }
        });
    }

    private void requestScanCode(String code) {
        ApiCallback<ScanCode> callback = new ApiCallback<ScanCode>(this) {
            @Override
            public void onSuccess(ScanCode scanCode) {
                // A null result or one without sku_id leaves the user on this page to try another
                // code.
                if (scanCode == null || !CheckUtil.isNotEmpty(scanCode.sku_id)) {
                } else {
                    // The sc value from the response replaces extraSc before it is passed to the
                    // detail page.
                    InputZxingCodeActivity.this.extraSc = scanCode.sc;
                    startActivity(GoodsDetailActivity.newIntent(appContext, scanCode.sku_id, extraSc));
                    finish();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

        };

        ApiRequest2<ScanCode> request = new ApiRequest2<>(this, callback);
        ApiClient.getInstance().getScanCode(request, code, extraSc);
        subscriptions.add(request);
    }
}
