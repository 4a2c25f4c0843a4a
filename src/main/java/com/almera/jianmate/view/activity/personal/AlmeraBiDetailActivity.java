/*
 * Shows one AlmeraBiDetail.Bi record from the launching intent in one of two modes. One mode shows
 * a redemption view with the QR image, the record ID and the verify code. The other shows a scan
 * view with a fixed-size square QR image and no ID or code. handleIntent stores the record and the
 * mode flag, and initView then binds the views and calls one display method, so initView depends
 * on those fields already being set. Both modes render the price the same way and differ only in
 * which views they hide and how they size the image.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

public class AlmeraBiDetailActivity extends BaseActivity {


    /**
     * Parcelable read from the extra "almera_bi". When it is null, neither display method touches
     * any view.
     */
    private AlmeraBiDetail.Bi almeraBi;
    /**
     * Comes from the boolean extra "pay_type" and defaults to false. true selects showScanHint and
     * false selects showVerifyCode.
     */
    private boolean isPayType;
    @BindView(R.id.almera_bi_detail_hint)
    TextView mAlmeraBiDetailHint;
    @BindView(R.id.almera_bi_detail_price)
    SpanTextView mAlmeraBiDetailPrice;
    @BindView(R.id.almera_bi_img)
    SmartImageView mAlmeraBiImg;
    @BindView(R.id.almera_bi_detail_id)
    TextView mAlmeraBiDetailId;
    @BindView(R.id.almera_bi_detail_verify)
    TextView mAlmeraBiDetailVerify;
    @BindView(R.id.almera_bi_layout)
    FrameLayout mAlmeraBiLayout;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(butterknife.R.id.title)
    TextView tooltitle;
    @BindView(R.id.almera_bi_space)
    Space almeraBiSpace;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_almera_bi_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // These are read in handleIntent so they are ready when initView picks a mode. A missing
        // "almera_bi" makes both display methods return early, leaving the layout as inflated.
        almeraBi = getIntent().getParcelableExtra("almera_bi");
        String sc = getIntent().getStringExtra("extra_sc");
        isPayType = getIntent().getBooleanExtra("pay_type", false);
    }


    @Override
    protected void initView() {
        // Binding must come before either display method, because both write through the bound
        // fields.
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("建玛特币");
        if (isPayType) {
            showScanHint();
        } else {
            showVerifyCode();
        }

    }

    private void showVerifyCode() {
        if (almeraBi == null) {
            return;
        }
        mAlmeraBiDetailHint.setText("向商场出示核销二维码");
        // The currency sign is set as plain text first. The value is then appended after it as a
        // span with its own absolute size of 30, so the two parts are styled separately.
        mAlmeraBiDetailPrice.setText("¥");
        SpanTextView.SpanBuilder spanBuilder = mAlmeraBiDetailPrice.newSpanBuilder("" + almeraBi.value);
        spanBuilder.absoluteSizeSpan(30, true);
        spanBuilder.appendToView();
        // The size is the screen width minus 130dp. For example, with a 1080px screen and
        // dpIntToPx(130) returning 390, it is 690px. Only the minimum height is set, and the width
        // stays as the layout gives it.
        int imgSize = DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(130);
        mAlmeraBiImg.setMinimumHeight(imgSize);

        mAlmeraBiImg.setImageUrl(almeraBi.verify_qrcode);

        mAlmeraBiDetailId.setText("编号:" + almeraBi.jmtcoin_id);
        mAlmeraBiDetailVerify.setText("核销码:" + almeraBi.verify_code);

        // Hides the spacer, which showScanHint makes visible. Each mode sets it explicitly instead
        // of relying on the layout default.
        findViewById(R.id.almera_bi_space).setVisibility(View.GONE);
    }

    private void showScanHint() {
        if (almeraBi == null) {
            return;
        }
        mAlmeraBiDetailHint.setText("扫描二维码获取该建玛特币");
        mAlmeraBiDetailPrice.setText("¥");
        SpanTextView.SpanBuilder spanBuilder = mAlmeraBiDetailPrice.newSpanBuilder("" + almeraBi.value);
        spanBuilder.absoluteSizeSpan(30, true);
        spanBuilder.appendToView();
//        设置margin上20
        LinearLayout.LayoutParams hint = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hint.setMargins(DimenUtils.dpIntToPx(15), DimenUtils.dpIntToPx(20), DimenUtils.dpIntToPx(15), 0);
        mAlmeraBiLayout.setLayoutParams(hint);

        // In this mode the ID and verify-code lines are hidden, leaving the hint, price and QR
        // image.
        mAlmeraBiDetailId.setVisibility(View.GONE);
        mAlmeraBiDetailVerify.setVisibility(View.GONE);
        //        mAlmeraBiImg设置宽高
        int imgSize = DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(160);
        mAlmeraBiImg.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
        mAlmeraBiImg.setImageUrl(almeraBi.verify_qrcode);
        findViewById(R.id.almera_bi_space).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void reload() {

    }
}
