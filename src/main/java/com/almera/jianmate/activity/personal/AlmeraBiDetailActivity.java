/*
 * Shows one coin's detail in one of two layouts, chosen by the boolean "pay_type" extra.
 * createIntent packs the coin, a scene-code string and that flag. onCreate binds the views and
 * reads all three back under the same keys. A true flag calls showLoading, which builds a
 * scan-to-receive view. It hides the id and verify-code rows, sizes the QR image as a fixed square
 * and shows the bottom space. Otherwise requestStoragePermissions builds the redemption view with
 * id, verify code and a minimum image height, and hides the space. Both leave the screen untouched
 * when the coin is null.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.util.DensityUtil;

public class AlmeraBiDetailActivity extends BaseActivity {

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
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.title)
    TextView tooltitle;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.almera_bi_space)
    Space almeraBiSpace;
    private AlmeraBiDetail.Bi bi;
    private String extraSc5;
    private boolean payType;

    /**
     * The keys here must match the ones onCreate reads. onCreate reads the coin back with
     * getParcelableExtra, so it has to travel as a Parcelable.
     */
    public static Intent createIntent(Context context, AlmeraBiDetail.Bi jianmartBi, boolean payType, String extraSc) {
        return new IntentBuilder.Builder()
                .setClass(context, AlmeraBiDetailActivity.class)
                .putExtra("almera_bi", jianmartBi)
                .putExtra("extra_sc", extraSc)
                .putExtra("pay_type", payType)
                .build();
    }

    @Override
    protected void onRefresh2() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almera_bi_detail);
        // Must follow setContentView so the bound views exist. Both private layout methods use
        // these fields, so they run only after this line.
        ButterKnife.bind(this);
        setToolbarTitleOnly("建玛特币");
        bi = getIntent().getParcelableExtra("almera_bi");
        extraSc5 = getIntent().getStringExtra("extra_sc");
        // A missing flag defaults to false, which selects the redemption layout.
        payType = getIntent().getBooleanExtra("pay_type", false);
        if (payType) {
            showLoading();
        } else {
            requestStoragePermissions();
        }
    }

    private void requestStoragePermissions() {
        if (bi == null) {
            return;
        }
        //标题
        mAlmeraBiDetailHint.setText("向商场出示核销二维码");
        //价格
        mAlmeraBiDetailPrice.setText("¥");
        // Appends the coin value after the "¥" sign as a separate larger span. Concatenating with
        // "" turns the value into text whatever its field type is.
        mAlmeraBiDetailPrice.span(bi.value + "").size(30, true).commit();
        //二维码
        mAlmeraBiImg.setImageUrl(bi.verify_qrcode);
        //适配屏幕
        int height = DensityUtil.getScreenWidth() - DensityUtil.dp2px(130);
        // The height is screen width minus 130 dp. For example, if dp2px(130) gives 390 on a
        // 1080-pixel-wide screen, the image is at least 690 pixels tall.
        mAlmeraBiImg.setMinimumHeight(height);
        //编号
        mAlmeraBiDetailId.setText("编号:" + bi.jmtcoin_id);
        //核销码
        mAlmeraBiDetailVerify.setText("核销码:" + bi.verify_code);
        //底部空格
        findViewById(R.id.almera_bi_space).setVisibility(View.GONE);

    }

    private void showLoading() {
        if (bi == null) {
            return;
        }
        //标题
        mAlmeraBiDetailHint.setText("扫描二维码获取该建玛特币");
        //价格
        mAlmeraBiDetailPrice.setText("¥");
        mAlmeraBiDetailPrice.span(bi.value + "").size(30, true).commit();
        // Replaces the frame's layout params outright. Any size, weight or margins set in the XML
        // are lost, leaving 15 dp sides, a 20 dp top and no bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dp2px(15), DensityUtil.dp2px(20), DensityUtil.dp2px(15), 0);
        mAlmeraBiLayout.setLayoutParams(layoutParams);
        //编号
        mAlmeraBiDetailId.setVisibility(View.GONE);
        //核销码
        mAlmeraBiDetailVerify.setVisibility(View.GONE);
        // Makes the QR image a square whose side is screen width minus 160 dp. For example, 1080 −
        // 480 = 600 pixels when dp2px(160) gives 480.
        int height = DensityUtil.getScreenWidth() - DensityUtil.dp2px(160);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
        mAlmeraBiImg.setLayoutParams(params);

        //二维码
        mAlmeraBiImg.setImageUrl(bi.verify_qrcode);
        // Each layout sets the bottom space's visibility itself, so neither depends on the XML
        // default.
        findViewById(R.id.almera_bi_space).setVisibility(View.VISIBLE);
    }
}
