/*
 * Shows one coupon's detail screen from a coupon id and shop code carried by the launching intent.
 * It loads the detail from the API and draws either the coupon card or, when the status is not the
 * valid marker, an ended panel with the server's prompt. The main button first claims the coupon.
 * A successful claim starts a three-second timer that hides a notice layout and reloads the
 * detail, so the button switches to browsing goods or shops. Every request joins the inherited
 * subscriptions list, and ButterKnife binds the views in initContentViews and again in reload.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.model.response.user.CouponDetail;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.QrcodeImageActivity;
import com.almera.jianmate.view.activity.market.GoodCategoryActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.market.MarketShopStoresListActivity;
import com.almera.jianmate.view.fragment.personal.SelectCouponShopDialogFragment;

import java.util.List;

public class CouponActivity extends BaseLoadingActivity {
    @BindView(R.id.coupon_money)
    TextView mCouponMoney;
    @BindView(R.id.coupon_scope)
    TextView mCouponScope;
    @BindView(R.id.coupon_time)
    TextView mCouponTime;
    @BindView(R.id.coupon_full)
    TextView mCouponFull;
    @BindView(R.id.coupon_btn)
    TextView mCouponBtn;
    @BindView(R.id.coupon_end)
    LinearLayout mCouponEndLayout;
    @BindView(R.id.coupon_symbol)
    TextView mCouponSymbol;
    @BindView(R.id.coupon_desc)
    TextView mCouponDesc;
    @BindView(R.id.coupon_bg)
    RelativeLayout mCouponBg;
    @BindView(R.id.coupon_show)
    TextView mCouponShow;
    @BindView(R.id.coupon_show_dialog)
    LinearLayout mCouponShowdialog;
    @BindView(R.id.linear_money)
    LinearLayout mLinearMoney;
    @BindView(R.id.linear_info)
    RelativeLayout mLinearInfo;
    @BindView(R.id.coupon_name)
    TextView mCouponName;
    @BindView(R.id.strut)
    View mStrut;
    @BindView(R.id.coupon_btn_list)
    TextView mCouponBtnList;
    @BindView(R.id.coupon_offline)
    TextView mCouponOffline;
    /**
     * Set only after a successful claim; onDestroy cancels whichever timer this field holds at
     * that moment.
     */
    private CountdownHideTimer mTimer;


    /**
     * couponId and shopCode are read once in initData and passed unchanged to the detail, claim
     * and navigation calls.
     */
    private String couponId;
    private String shopCode;
    /**
     * Holds the last non-null detail from loadCouponDetail; a null response leaves it unchanged.
     */
    private CouponDetail couponDetail;

    // 有效 状态
    private String validStatus = "V";

    /**
     * The extra keys "coupon" and "sc" must match the keys initData reads back.
     */
    public static Intent getStartIntent(Context context, String couponId, String shopCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, CouponActivity.class);
        builder.withString("coupon", couponId);
        builder.withString("sc", shopCode);
        return builder.build();
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing extra, and that null goes to the API as it is.
        this.couponId = getIntent().getStringExtra("coupon");
        this.shopCode = getIntent().getStringExtra("sc");
        loadCouponDetail();
    }

    @Override
    protected void reload() {
        // Views are bound again before the request, so the response callbacks have bound fields to
        // write to.
        ButterKnife.bind(this);
        loadCouponDetail();
    }

    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
    }

    //获取data数据
    private void loadCouponDetail() {
        // showContent runs before the null check, so a null detail shows the content area with
        // whatever the views held before.
        ApiSubscriber<CouponDetail> subscriber = new ApiSubscriber<CouponDetail>(this) {
            @Override
            public void onNext(CouponDetail couponDetail) {
                showContent();
                if (couponDetail == null) {
                    return;
                }
                CouponActivity.this.couponDetail = couponDetail;
                setCouponTitle(CouponActivity.this.couponDetail);
                // The comparison is written from the constant side, so a null status does not
                // throw and falls to the ended branch. Status "V" shows the card and the button;
                // any other value hides both and shows couponDetail.prompt.
                if (validStatus.equals(couponDetail.coupon.status)) {
                    mCouponEndLayout.setVisibility(View.GONE);
                    mCouponBg.setVisibility(View.VISIBLE);
                    bindCouponView(couponDetail.coupon);
                    mCouponBtn.setVisibility(View.VISIBLE);
                } else {
                    mCouponBtn.setVisibility(View.GONE);
                    mCouponShow.setText(couponDetail.prompt);
                    mCouponEndLayout.setVisibility(View.VISIBLE);
                    mCouponBg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The empty state is shown first, then the base subscriber does its own error
                // handling.
                showEmpty();
                super.onError(throwable);
            }
        };

        // The request is added to subscriptions so that its lifetime follows the activity's
        // subscription list.
        ApiRequest<CouponDetail> apiRequest = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getCouponDetail(apiRequest, couponId, shopCode);
        subscriptions.add(apiRequest);
    }

    /**
     * Writes the coupon name into the title through getLoadingDialog(), or the fixed text "优惠券"
     * when the name is empty. data.coupon must not be null.
     */
    public void setCouponTitle(CouponDetail data) {
        if (CheckUtil.isNotEmpty(data.coupon.name)) {
            getLoadingDialog().setTitle(data.coupon.name);
        } else {
            getLoadingDialog().setTitle("优惠券");
        }
    }

    //领取优惠券
    private void receiveCoupon() {
        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(this) {
            @Override
            public void onNext(Boolean aBoolean) {
                // Each success creates a new timer of 3000 ms ticking every 1000 ms; only its
                // onFinish acts, hiding mCouponShowdialog. The reload then brings back received !=
                // 0, so bindCouponView relabels the button.
                mTimer = new CountdownHideTimer(3000, 1000);
                mTimer.start();
                loadCouponDetail();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };

        // Unlike the detail request, ApiRequest2 also receives the activity. The claim goes
        // through validateInput with the same couponId and shopCode.
        ApiRequest2<Boolean> apiRequest = new ApiRequest2<>(this, subscriber);
        ApiClient.getInstance().validateInput(apiRequest, couponId, shopCode);
        subscriptions.add(apiRequest);
    }

    /**
     * Styles the card by precedence: offline == 1 wins, then type "S", then type "R". Any other
     * type keeps the current colours and background and gets an empty suffix.
     */
    private void bindCouponView(final Coupon.CouponBean coupon) {
        String beforeStr, afterStr;
        // every == 0 gives the prefix "满"; any other value gives "每满".
        beforeStr = coupon.every == 0 ? "满" : "每满";
        if (1 == coupon.offline) {
            mCouponBg.setBackgroundResource(R.drawable.ic_mtrl_chip_checked_circle);
            mCouponFull.setTextColor(activity.getResources().getColor(R.color.coupon_offline_text));
            mCouponSymbol.setTextColor(activity.getResources().getColor(R.color.coupon_offline_text));
            mCouponMoney.setTextColor(activity.getResources().getColor(R.color.coupon_offline_text));
            mCouponName.setTextColor(activity.getResources().getColor(R.color.coupon_offline_text));
            afterStr = "可减";
        } else if ("S".equals(coupon.type)) {
            mCouponBg.setBackgroundResource(R.drawable.ic_no_janmarttecoin);
            mCouponFull.setTextColor(activity.getResources().getColor(R.color.coupon_full_text));
            mCouponSymbol.setTextColor(activity.getResources().getColor(R.color.coupon_full_text));
            mCouponMoney.setTextColor(activity.getResources().getColor(R.color.coupon_full_text));
            mCouponName.setTextColor(activity.getResources().getColor(R.color.coupon_full_text));
            afterStr = "可减";
        } else if ("R".equals(coupon.type)) {
            mCouponBg.setBackgroundResource(R.drawable.ic_mtrl_chip_close_circle);
            mCouponFull.setTextColor(activity.getResources().getColor(R.color.coupon_return_text));
            mCouponSymbol.setTextColor(activity.getResources().getColor(R.color.coupon_return_text));
            mCouponMoney.setTextColor(activity.getResources().getColor(R.color.coupon_return_text));
            mCouponName.setTextColor(activity.getResources().getColor(R.color.coupon_return_text));
            afterStr = "返";
        } else {
            afterStr = "";
        }

        // For example, offline 1 with spending "0" shows "无使用门槛". every 0, type "S" and spending
        // "100" give "满100可减", and type "R" with every 1 gives "每满100返".
        if (1 == coupon.offline && "0".equals(coupon.spending)) {
            mCouponFull.setText("无使用门槛");
        } else {
            String couponDiscount = beforeStr + coupon.spending + afterStr;
            mCouponFull.setText(couponDiscount);
        }

        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A discount longer than 4 characters gets a smaller size and moves mLinearMoney down 15
        // dp. On a 1080 px wide screen that is about 110 px (1080*130/1280) against 165 px
        // (1080*165/1080), before conversion to sp. The new wrap_content params replace the
        // layout's existing ones.
        if (coupon.discount.length() > 4) {
            mCouponMoney.setTextSize(DimenUtils.pxToSp(DimenUtils.getScreenWidth() * 130 / 1280));
            mLayoutParams.topMargin = DimenUtils.dpIntToPx(15);
            mLinearMoney.setLayoutParams(mLayoutParams);
        } else {
            mCouponMoney.setTextSize(DimenUtils.pxToSp(DimenUtils.getScreenWidth() * 165 / 1080));
        }
        mCouponMoney.setText(coupon.discount);

        // An empty remark hides the description view; the text is still set on the line after the
        // branch.
        if (CheckUtil.isNotEmpty(coupon.remark)) {
            mCouponDesc.setText(coupon.remark);
            mCouponDesc.setVisibility(View.VISIBLE);
        } else {
            mCouponDesc.setVisibility(View.GONE);
        }
        mCouponDesc.setText(coupon.remark);
        mCouponScope.setText(coupon.scope);
        // The validity range reads "begin ~ end" using the raw date strings.
        mCouponTime.setText(String.format("%s ~ %s", coupon.begin_date, coupon.end_date));
        // A name over 5 characters uses 45/1080 of the screen width, otherwise 60/1080; for
        // example, 45 px versus 60 px on a 1080 px screen. coupon.name must not be null.
        if (coupon.name.length() > 5) {
            mCouponName.setTextSize(DimenUtils.pxToSp(DimenUtils.getScreenWidth() * 45 / 1080));
        } else {
            mCouponName.setTextSize(DimenUtils.pxToSp(DimenUtils.getScreenWidth() * 60 / 1080));
        }
        mCouponName.setText(coupon.name);

        // received == 0 puts the card in claim mode and hides the list link. Otherwise the
        // offline-code link shows only for offline coupons, and is_limit_sku picks the button
        // text.
        if (coupon.received == 0) {
            mCouponBtn.setText("领取优惠券");
            mCouponBtnList.setVisibility(View.GONE);
        } else {
            if (coupon.offline == 1) {
                mCouponOffline.setVisibility(View.VISIBLE);
            } else {
                mCouponOffline.setVisibility(View.GONE);
            }
            if (coupon.is_limit_sku == 1) {
                mCouponBtn.setText("查看商品");
            } else {
                mCouponBtn.setText("到店逛逛");
            }
            mCouponBtnList.setVisibility(View.VISIBLE);
        }

        // The listener reads the coupon passed to this call, so each reload replaces it with one
        // that matches the newest data.
        mCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon.received == 0) {
                    receiveCoupon();
                } else {
                    if (coupon.is_limit_sku == 1) {
                        // The whole coupon is serialized to JSON for the store list, together with
                        // the current shopCode.
                        startActivity(MarketShopStoresListActivity.createCouponIntent(activity, JsonUtil.toJson(coupon), shopCode));
                    } else {
                        // shop_id is converted with JsonUtil.toInt before openShopTarget compares
                        // it with zero.
                        openShopTarget(JsonUtil.toInt(coupon.shop_id), coupon.shop_list);
                    }
                }
            }
        });

        mCouponBtnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyCouponListActivity.createIntent(activity, shopCode));
            }
        });

        mCouponOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the label "券编号", the user coupon id and both offline verification values
                // to the QR code screen.
                activity.startActivity(QrcodeImageActivity.createQrcodeIntent(activity, "券编号", coupon.user_coupon_id, coupon.offline_verify_code, coupon.offline_verify_qrcode));
            }
        });
    }

    /**
     * A non-empty shop list opens a dialog to pick a shop. Otherwise a positive shopId opens that
     * shop with an empty second argument, and zero or less opens the category page for shopCode.
     */
    private void openShopTarget(int shopId, List<Coupon.ShopListBean> shopList) {
        if (shopList != null && shopList.size() > 0) {
            SelectCouponShopDialogFragment mSelectCouponShopDialogFragment = SelectCouponShopDialogFragment.newInstance(shopList, shopCode);
            // activity is cast to BaseActivity to reach the support fragment manager.
            mSelectCouponShopDialogFragment.show(((BaseActivity) activity).getSupportFragmentManager(), "SelectGiftDialogFragment");
        } else {
            if (shopId > 0) {
                activity.startActivity(MarketShopActivity.getStartIntent(activity, String.valueOf(shopId), ""));
            } else {
                activity.startActivity(GoodCategoryActivity.getStartIntent(activity, shopCode));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a pending onFinish from touching mCouponShowdialog after the activity
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only onFinish acts; ticks are ignored. Each successful receive starts a new timer, and
     * earlier ones are not cancelled; the last one is cancelled in onDestroy.
     */
    private class CountdownHideTimer extends CountDownTimer {
        public CountdownHideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            mCouponShowdialog.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void onExtraLayoutReady() {
    }

    /**
     * toolbar_title is the extra layout; its title text is what setCouponTitle changes through
     * getLoadingDialog().
     */
    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }
}
