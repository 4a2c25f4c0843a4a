/*
 * Shows one coupon's details. initData reads the coupon id and store code that createIntent put in
 * the Intent, and loadCouponDetail fetches them. Each response sets the toolbar, adding a share
 * action when the share image and url are present. It then either binds the coupon card when the
 * status is "V", or shows the server's prompt in the end layout. The main button claims an
 * unclaimed coupon, shows a notice that DismissTimer hides after three seconds, and reloads. Once
 * the coupon is received, the button opens a gift picker, a shop or a category.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.activity.market.GoodCategoryActivity;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.component.dialog.ShareDialog;
import com.almera.jianmate.fragment.personal.SelectGiftDialogFragment;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.model.response.user.CouponDetail;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;

import java.util.List;

public class CouponActivity extends BaseLoadingActivity {
    @BindView(R.id.coupon_bg)
    RelativeLayout mCouponBg;
    @BindView(R.id.coupon_strut)
    View mStrut;
    @BindView(R.id.coupon_full)
    TextView mCouponFull;
    @BindView(R.id.coupon_money)
    TextView mCouponMoney;
    @BindView(R.id.coupon_name)
    TextView mCouponName;
    @BindView(R.id.coupon_linear_info)
    RelativeLayout mLinearInfo;
    @BindView(R.id.coupon_desc)
    TextView mCouponDesc;
    @BindView(R.id.coupon_scope)
    TextView mCouponScope;
    @BindView(R.id.coupon_time)
    TextView mCouponTime;
    @BindView(R.id.coupon_btn_list)
    TextView mCouponBtnList;
    @BindView(R.id.coupon_btn)
    TextView mCouponBtn;
    @BindView(R.id.coupon_showdialog)
    LinearLayout mCouponShowdialog;
    @BindView(R.id.coupon_show)
    TextView mCouponShow;
    @BindView(R.id.coupon_end_layout)
    LinearLayout mCouponEndLayout;
    @BindView(R.id.coupon_symbol)
    TextView mCouponSymbol;
    @BindView(R.id.coupon_linear_money)
    LinearLayout mLinearMoney;

    private String couponId;
    private String storeCode;
    /**
     * Status value that counts as valid; it is compared with coupon.status on each load.
     */
    private String validStatus = "V";
    /**
     * Latest loaded detail; the share action reads it when tapped.
     */
    private CouponDetail couponDetail;
    /**
     * At most one timer runs. Any running timer is cancelled before a new one starts, and again in
     * onDestroy.
     */
    private DismissTimer dismissTimer;

    /**
     * Ticks are ignored; only the end of the countdown hides the claim notice.
     */
    private class DismissTimer extends CountDownTimer {

        public DismissTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mCouponShowdialog.setVisibility(View.GONE);
        }
    }

    /**
     * The "coupon" and "sc" keys must match the ones initData reads.
     */
    public static Intent createIntent(Context context, String coupon, String sc) {
        return new IntentBuilder.Builder()
                .setClass(context, CouponActivity.class)
                .putExtra("coupon", coupon)
                .putExtra("sc", sc).build();
    }

    private void loadCouponDetail() {
        final ApiCallback<CouponDetail> callback = new
                ApiCallback<CouponDetail>(this) {
                    @Override
                    public void onSuccess(CouponDetail response) {
                        // Content is shown before the null check, so a null response leaves the
                        // earlier views as they were.
                        showContent();
                        if (response != null) {

                            couponDetail = response;
                            setupShare(couponDetail);
                            // Written as validStatus.equals, a null status falls into the ended
                            // branch instead of throwing.
                            if (validStatus.equals(response.coupon.status)) {
                                mCouponEndLayout.setVisibility(View.GONE);
                                mCouponBg.setVisibility(View.VISIBLE);
                                bindCoupon(response.coupon);
                                mCouponBtn.setVisibility(View.VISIBLE);
                            } else {
                                mCouponBtn.setVisibility(View.GONE);
                                mCouponShow.setText(response.prompt);
                                mCouponEndLayout.setVisibility(View.VISIBLE);
                                mCouponBg.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                        super.onError(e);
                    }
                };
        ApiRequest<CouponDetail> request = new ApiRequest<>(callback);
        ApiClient.getInstance().getCouponDetail(request, couponId, storeCode);
        requestManager.add(request);
    }

    /**
     * Order of choice: a non-empty shopList opens the gift dialog, then a positive shopId opens
     * that shop, and otherwise the store's category page opens. For example, shop id 12 with an
     * empty list opens MarketShopActivity for "12". The dialog branch casts appContext to
     * BaseActivity, so it needs appContext to be one.
     */
    private void openShopOrCategory(int shopId, List<Coupon.ShopListBean> shopList) {
        if (shopList != null && shopList.size() > 0) {
            SelectGiftDialogFragment.newInstance(shopList, storeCode).show(((BaseActivity) appContext).getSupportFragmentManager(), "SelectGiftDialogFragment");
        } else {
            if (shopId > 0) {
                appContext.startActivity(MarketShopActivity.newIntent(appContext, String.valueOf(shopId), ""));
            } else {
                appContext.startActivity(GoodCategoryActivity.createIntent(appContext, storeCode));
            }
        }
    }

    private void bindCoupon(final Coupon.CouponBean coupon) {
        final String fixed;
        String tag = "";
        // every set to 0 gives the single-threshold prefix; any other value gives the repeating
        // one.
        if (coupon.every == 0) {
            fixed = "满";
        } else {
            fixed = "每满";
        }

        // The offline check comes first, so an offline coupon gets the offline style whatever its
        // type. A type other than "S" or "R" keeps the empty tag and the layout's colours.
        if (1 == coupon.offline) {
            tag = "可减";
            mCouponBg.setBackgroundResource(R.drawable.bg_detail_offline_);
            mCouponFull.setTextColor(appContext.getResources().getColor(R.color.coupon_offline));
            mCouponSymbol.setTextColor(appContext.getResources().getColor(R.color.coupon_offline));
            mCouponMoney.setTextColor(appContext.getResources().getColor(R.color.coupon_offline));
            mCouponName.setTextColor(appContext.getResources().getColor(R.color.coupon_offline));
        } else if ("S".equals(coupon.type)) {
            tag = "可减";
            mCouponBg.setBackgroundResource(R.drawable.bg_detailcoupon);
            mCouponFull.setTextColor(appContext.getResources().getColor(R.color.coupon));
            mCouponSymbol.setTextColor(appContext.getResources().getColor(R.color.coupon));
            mCouponMoney.setTextColor(appContext.getResources().getColor(R.color.coupon));
            mCouponName.setTextColor(appContext.getResources().getColor(R.color.coupon));
        } else if ("R".equals(coupon.type)) {
            tag = "返";
            mCouponBg.setBackgroundResource(R.drawable.bg_detail_return_coupon);
            mCouponFull.setTextColor(appContext.getResources().getColor(R.color.return_coupon));
            mCouponSymbol.setTextColor(appContext.getResources().getColor(R.color.return_coupon));
            mCouponMoney.setTextColor(appContext.getResources().getColor(R.color.return_coupon));
            mCouponName.setTextColor(appContext.getResources().getColor(R.color.return_coupon));
        }

        // Only an offline coupon with spending "0" gets the no-threshold text. Otherwise the label
        // is prefix, spending and tag, so every 0, spending "100" and type "R" show 满100返.
        if (1 == coupon.offline && "0".equals(coupon.spending)) {
            mCouponFull.setText("无使用门槛");
        } else {
            String spending = fixed + coupon.spending + tag;
            mCouponFull.setText(spending);
        }

        // 字号按屏幕宽度相对 1080 缩放
        if (coupon.discount.length() > 4) {
            // Example: a 720 px wide screen gives 720*140/1080, about 93 px, for discounts longer
            // than 4 characters such as "100.5", and about 110 px for shorter ones. The value is
            // then converted to sp.
            mCouponMoney.setTextSize(DensityUtil.px2sp((DensityUtil.getScreenWidth() * 140) / 1080));
        } else {
            mCouponMoney.setTextSize(DensityUtil.px2sp((DensityUtil.getScreenWidth() * 165) / 1080));
        }
        mCouponMoney.setText(coupon.discount);
        if (CheckUtil.isNotEmpty((CharSequence) coupon.remark)) {
            mCouponDesc.setText(coupon.remark);
            mCouponDesc.setVisibility(View.VISIBLE);
        } else {
            mCouponDesc.setVisibility(View.GONE);
        }
        mCouponDesc.setText(coupon.remark);
        mCouponScope.setText(coupon.scope);
        mCouponTime.setText(coupon.begin_date + " ~ " + coupon.end_date);
        // Names over 5 characters use the 45/1080 size instead of 60/1080.
        if (coupon.name.length() > 5) {
            mCouponName.setTextSize(DensityUtil.px2sp((DensityUtil.getScreenWidth() * 45) / 1080));
        } else {
            mCouponName.setTextSize(DensityUtil.px2sp((DensityUtil.getScreenWidth() * 60) / 1080));
        }
        mCouponName.setText(coupon.name);
        // An unclaimed coupon (received 0) shows the claim label and hides the list button; a
        // claimed one shows both buttons.
        if (coupon.received == 0) {
            mCouponBtn.setText("领取优惠券");
            mCouponBtnList.setVisibility(View.GONE);
        } else {
            mCouponBtnList.setVisibility(View.VISIBLE);
            mCouponBtn.setText("立即使用");
        }
        // The listener captures this coupon object. After a claim, the reload rebinds the button
        // with the fresh coupon, so the next click opens the shop instead.
        mCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon.received == 0) {
                    receiveCoupon();
                } else {
                    int couponShopId = JsonUtil.toInt(coupon.shop_id);
                    openShopOrCategory(couponShopId, coupon.shop_list);
                }
            }
        });
        mCouponBtnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's coupon list for the same store.
                CouponActivity.this.startActivity(MyCouponListActivity.newIntent(appContext, storeCode));

            }
        });
    }

    private void receiveCoupon() {
        // The returned Boolean is not inspected; any success shows the notice and reloads.
        final ApiCallback<Boolean> callback = new ApiCallback<Boolean>(this) {
            @Override
            public void onSuccess(Boolean response) {
                mCouponShowdialog.setVisibility(View.VISIBLE);
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
                // 3000 ms in total, ticking every 1000 ms; onFinish hides the notice.
                dismissTimer = new DismissTimer(3000, 1000);
                dismissTimer.start();
                // The reload brings back the updated received flag, so the button switches to its
                // use state.
                loadCouponDetail();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<Boolean> request = new ApiRequest2<>(this, callback);
        ApiClient.getInstance().receiveCoupon(request, couponId, storeCode);
        requestManager.add(request);
    }

    /**
     * Title choice: a share icon when both the share image and url are present, then the coupon
     * name, then a fixed fallback. The action reads the couponDetail field, not this argument, so
     * it always shares the latest load.
     */
    public void setupShare(final CouponDetail response) {
        if (response.share != null && CheckUtil.isNotEmpty((CharSequence) response.share.img)
                && CheckUtil.isNotEmpty((CharSequence) response.share.url)) {
            setToolbarTitleWithAction(response.coupon.name, R.drawable
                    .actionbar_icon_share, new ToolbarMenuCallback() {
                @Override
                public void onAction() {
                    showShareDialog(couponDetail);
                }
            });
        } else if (CheckUtil.isNotEmpty((CharSequence) response.coupon.name)) {
            setToolbarTitleOnly(response.coupon.name);
        } else {
            setToolbarTitleOnly("优惠券");
        }
    }

    public void showShareDialog(CouponDetail couponDetail) {
        final String wechatTitle = couponDetail.share.title;
        final String wechatContent = couponDetail.share.content;
        final String wechatUrl = couponDetail.share.url;
        final String wechatImage = couponDetail.share.img;

        Share share = new Share();

        // The share url also goes in as the content; title, text and image come from the server's
        // share block.
        share.setAdType("U");
        share.setContent(wechatUrl);
        share.setTitle(wechatTitle);
        share.setWechat_content(wechatContent);
        share.setUrl(wechatUrl);
        share.setImg(wechatImage);

        ShareDialog sharedialog = new ShareDialog(CouponActivity.this);
        // The dialog is shown first, then given its data through setShare.
        sharedialog.show();
        sharedialog.setShare(wechatUrl, storeCode, share);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first, so onFinish cannot touch views after the screen is
        // destroyed.
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRefresh2() {
        // Views are bound again before the reload, since the callback writes to them.
        ButterKnife.bind(this);
        loadCouponDetail();
    }

    @Override
    protected void initData() {
        // Both extras come from createIntent; they identify the coupon and store in every request
        // made here.
        couponId = getIntent().getStringExtra("coupon");
        storeCode = getIntent().getStringExtra("sc");
        loadCouponDetail();
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_title;
    }
}
