/*
 * Cashier screen for an order paid at a POS terminal: it shows the order amount and the user's
 * order image, and its button asks the server whether the order is paid. A paid reply opens the
 * result screen and closes this one; an unpaid reply offers a jump to the order detail.
 * createIntent writes the extras that initData reads back, and the base class's hooks supply the
 * content and toolbar layouts. Views come from ButterKnife binding, so initContentViews must bind
 * before initData touches them.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.model.response.bill.PosPay;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;

public class PosPayActivity extends BaseLoadingActivity {

    @BindView(R.id.pos_layout_money)            SpanTextView mPosPayYu;
    @BindView(R.id.pos_layout_img)              SmartImageView mSmartOrderId;
    @BindView(R.id.pos_layout_pay_btn)          TextView posPayBtn;

    private String mTotalPrice;
    private String mPayType;
    private String mOrderId;
    /**
     * Boxed Double from getDoubleExtra; it is 0 when the extra is missing.
     */
    private Double mOrderAmount;
    private String mExtraSc;

    /**
     * Stores each argument under the extra key that initData reads, so both sides must change
     * together.
     */
    public static Intent createIntent(Context context, String totalPrice, String payType, String orderId, double orderAmount,
                                      String sc) {
        return new IntentBuilder.Builder()
                .setClass(context, PosPayActivity.class)
                .putExtra("total_price", totalPrice)
                .putExtra("pay_type", payType)
                .putExtra("order_id", orderId)
                .putExtra("order_amount", orderAmount)
                .putExtra("extra_sc", sc)
                .build();
    }

    /** PayActivity's call: the POS screen uses the amount, order and scene code of it. */
    public static Intent createIntent(Context context, String totalPrice, String payType, String orderId, String orderType, double orderAmount,
                                      String posReceiptTips, String shopId, String skuId, String paySuccessPage, String paySuccessSkuId,
                                      String sc, int mainFlag) {
        // Only the arguments shared with the shorter overload reach the intent; the rest are
        // dropped.
        return createIntent(context, totalPrice, payType, orderId, orderAmount, sc);
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void initData() {
        showContent();
        mTotalPrice = getIntent().getStringExtra("total_price");
        mPayType = getIntent().getStringExtra("pay_type");
        mOrderId = getIntent().getStringExtra("order_id");
        mExtraSc = getIntent().getStringExtra("extra_sc");
        mOrderAmount = getIntent().getDoubleExtra("order_amount", 0);
        // The amount is shown only when it is positive. With 25.0 the view reads "￥ 25.0", the
        // number at 40 dp; with 0 the text is left untouched.
        if(mOrderAmount > 0) {
            mPosPayYu.setText("￥ ");
            // 支付金额
            mPosPayYu.newSpanBuilder("" + mOrderAmount).absoluteSize(DensityUtil.dp2px(40)).appendToView();
        }
        // The image is sized to the full screen width and loaded only when the current user has a
        // non-empty order_id_pic.
        if(CheckUtil.isNotEmpty(MyApplication.getCurrentUser().order_id_pic)) {
            ViewGroup.LayoutParams layoutParams = mSmartOrderId.getLayoutParams();
            layoutParams.width = DensityUtil.getScreenWidth();
            mSmartOrderId.setLayoutParams(layoutParams);
            mSmartOrderId.setImageUrl(MyApplication.getCurrentUser().order_id_pic);
        }
        posPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPayStatus();
            }
        });

    }

    /**
     * Queries the server with the order id and extraSc. pay_succ equal to 1 opens the result
     * screen. Any other value asks whether to open the order detail, passing the order_status from
     * the same reply. A null reply does nothing. The dialog leaves this screen open, so the button
     * can be pressed again.
     */
    private void checkPayStatus() {
        ApiCallback<PosPay> apiCallback = new ApiCallback<PosPay>(this) {
            @Override
            public void onSuccess(final PosPay posPay) {
                if(posPay != null) {
                    if(posPay.pay_succ == 1) {
                        openPayResult();
                    } else {
                        new AlertDialog.Builder(PosPayActivity.this).setTitle("提示").setMessage("还未完成支付，是否跳转订单详情")
                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(BillDetailActivity.buildIntentWithOrderType(PosPayActivity.this, mOrderId, posPay.order_status,mExtraSc));
                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<PosPay> apiRequest = new ApiRequest2<PosPay>(this, apiCallback);
        ApiClient.getInstance().getPosPayResult(apiRequest,mOrderId, mExtraSc);
        addSubscription(apiRequest);
    }

    /**
     * Opens the result screen. The keys payAmount, order_id and pay_type
     * match what PayResultActivity reads.
     */
    void openPayResult() {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("payAmount", String.valueOf(mOrderAmount));
            intent.putExtra("extra_sc", mExtraSc);
            intent.putExtra("order_id", mOrderId);
            intent.putExtra("pay_type", mPayType);

            startActivity(intent);
            // Finishing removes the cashier from the back stack, so backing out of the result
            // screen skips it.
            finish();
        }

    @Override
    protected void initContentViews() {
        // Fills the @BindView fields; they are null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pos_pay;
    }

    @Override
    protected void onExtraLayoutReady() {
        // Sets the cashier title on the loading dialog once the extra layout is in place.
        getLoadingDialog().setTitle("收银台");
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.widget_loading_toolbar;
    }
}
