/*
 * Shows an image loaded from the "url" extra in a dialog-like window, using one of three layouts
 * chosen from the "code" and "CODE" extras. A touch outside the window closes it.
 * createQrcodeIntent packs the four values that initView reads back under the same keys. initView
 * also raises the window brightness to full, and in the picture-only layout it resizes the window
 * through setDialogWindowLayout.
 */
package com.almera.jianmate.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;

public class QrcodeImageActivity extends BaseActivity {
    @Override
    protected void initData() {

    }

    /**
     * Gives the window 100 px of padding on each side and a 16:9 height for the width left inside
     * it. For a 1080 px wide screen: (1080 - 200) * 9 / 16 = 495 px. The 200 is the two 100 px
     * paddings, so changing one means changing the other.
     */
    private void setDialogWindowLayout() {
        Window window = getWindow();
        window.getDecorView().setPadding(100, 0, 100, 0);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = (screenWidth - 200) * 9 / 16;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    protected void reload() {

    }

    /**
     * The "from" value goes under the upper-case key "CODE", which is separate from the lower-case
     * "code" key; initView relies on this exact pairing of keys.
     */
    public static Intent createQrcodeIntent(Context context, String name, String code, String from, String url) {
        IntentBuilder mIn = new IntentBuilder();
        mIn.setTarget(context, QrcodeImageActivity.class);
        mIn.withString("url", url);
        mIn.withString("name", name);
        mIn.withString("code", code);
        mIn.withString("CODE", from);
        return mIn.build();
    }

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");
        String from = getIntent().getStringExtra("CODE");
        String name = getIntent().getStringExtra("name");
        String code = getIntent().getStringExtra("code");
        SmartImageView smartImageView = (SmartImageView) findViewById(R.id.qrcodeImage_square_img);
        LinearLayout qrcodeImage_qrcode_layout = (LinearLayout) findViewById(R.id.qrcodeImage_qrcode_layout);
        SmartImageView qrcodeImage_qrcode_img = (SmartImageView) findViewById(R.id.qrcodeImage_qrcode_img);
        TextView qrcodeImage_code_value = (TextView) findViewById(R.id.qrcodeImage_code_value);
        TextView qrcodeImage_number_value = (TextView) findViewById(R.id.qrcodeImage_number_value);
        // First case: no "CODE" extra but a "code" value. The QR image is drawn as a square whose
        // side is the screen width minus dpIntToPx(160). The code label is hidden but keeps its
        // space (INVISIBLE), and the number line reads "name: code".
        if (CheckUtil.isEmpty(from) && CheckUtil.isNotEmpty(code)) {
            int QRCODE_WIDTH = DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(80 * 2);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(QRCODE_WIDTH, QRCODE_WIDTH);
            ll.setMargins(DimenUtils.dpIntToPx(30), DimenUtils.dpIntToPx(15), DimenUtils.dpIntToPx(30), 0);
            qrcodeImage_qrcode_layout.setVisibility(View.VISIBLE);
            smartImageView.setVisibility(View.GONE);
            qrcodeImage_qrcode_img.setLayoutParams(ll);
            qrcodeImage_qrcode_img.setImageUrl(url);
            qrcodeImage_code_value.setVisibility(View.INVISIBLE);
            findViewById(R.id.qrcodeImage_show).setVisibility(View.GONE);
            qrcodeImage_number_value.setText(name + ": " + code);
        } else if (CheckUtil.isEmpty(from)) {
            qrcodeImage_qrcode_layout.setVisibility(View.GONE);
            smartImageView.setVisibility(View.VISIBLE);
            setDialogWindowLayout();
            smartImageView.setImageUrl(url);
        } else {
            int QRCODE_WIDTH = DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(80 * 2);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(QRCODE_WIDTH, QRCODE_WIDTH);
            ll.setMargins(DimenUtils.dpIntToPx(30), DimenUtils.dpIntToPx(15), DimenUtils.dpIntToPx(30), 0);
            qrcodeImage_qrcode_layout.setVisibility(View.VISIBLE);
            smartImageView.setVisibility(View.GONE);
            qrcodeImage_qrcode_img.setLayoutParams(ll);
            qrcodeImage_qrcode_img.setImageUrl(url);
            qrcodeImage_code_value.setText("核销码:" + from);
            if (CheckUtil.isNotEmpty(code)) {
                qrcodeImage_number_value.setText(name + ": " + code);
            } else {
                qrcodeImage_number_value.setVisibility(View.GONE);
            }
        }
        setFinishOnTouchOutside(true);
        adjustBrightness(1.0f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qrcodeimage_activity;
    }

    /**
     * 调整亮度
     *
     * @param flag 亮度增量，正数增强亮度，负数减弱亮度
     */
    private void adjustBrightness(float flag) {
        // A screenBrightness of zero or below, which includes the platform's -1 meaning no
        // override, is treated as 0.5 before the increment. With the 1.0 passed from initView, 0.5
        // + 1.0 = 1.5 is clamped to 1, giving full brightness. The result is always kept between
        // 0.01 and 1.
        float brightness = ((Activity) activity).getWindow().getAttributes().screenBrightness;
        if (brightness <= 0.00f) {
            brightness = 0.50f;
        } else if (brightness < 0.01f) {
            brightness = 0.01f;
        }
        WindowManager.LayoutParams lp = ((Activity) activity).getWindow().getAttributes();
        lp.screenBrightness = brightness + flag;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lp);
    }
}
