/*
 * Shows a bottom-anchored panel of coupons for a goods detail screen and lets the user claim the
 * ones not yet claimed. initView reads the shop id, coupon JSON and sku id from an intent built by
 * createShopIntent or createSkuIntent, and parses the JSON into the coupons field. It then either
 * asks the server for the shop's coupons or renders the parsed list directly. createCouponView
 * inflates each row and bindCouponView fills it. Tapping an unclaimed row calls receiveCoupon,
 * which restyles that row's button, marks matching entries of the list it is given and posts the
 * whole list as JSON in a ShopCouponEB.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.model.eventbus.ShopCouponEB;
import com.almera.jianmate.model.eventbus.ShopDetailEB;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.SpanTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情--优惠券
 */
public class GoodsDetailCouponActivity extends BaseActivity {

    private TextView titleView;
    private String shopId, couponShopJson;
    private String skuId;
    /**
     * Coupons passed in the intent as JSON, or the shop's coupons from the server. receiveCoupon
     * marks claimed entries in this list and posts it again.
     */
    private List<Coupon.CouponBean> coupons;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setupWindow();
        titleView = (TextView) findViewById(R.id.title);
        // Tapping the title closes the panel.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shopId = getIntent().getStringExtra("shop_id");
        couponShopJson = getIntent().getStringExtra("coupon_shop");
        skuId = getIntent().getStringExtra("sku_id");
        // The list is parsed even when a shop id is present, so the coupons field holds a list
        // before any server response arrives.
        coupons = JsonUtil.fromJson(couponShopJson, new TypeToken<List<Coupon.CouponBean>>() {
        }.getType());
        // With a shop id the rows come from the server and a non-empty server list replaces the
        // JSON list, so claims are marked on the shown rows. Without one, the JSON list is shown
        // directly.
        if (CheckUtil.isNotEmpty(shopId)) {
            loadShopCoupons();
        } else {
            // Precondition: coupon_shop must parse to a list on this path, because showCouponList
            // iterates it without a null check.
            showCouponList(coupons);
        }
    }

    @Override
    protected void reload() {
        // Only an intent from createSkuIntent carries sku_id, so for an intent from
        // createShopIntent this method does nothing.
        if (CheckUtil.isNotEmpty(skuId)) {
            finish();
            EventBus.getDefault().post(new ShopDetailEB(true, skuId));
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the panel leaves with this animation pair instead of the
        // default transition.
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail_coupons;
    }

    /**
     * Sends shopId with an empty second argument, and passes any non-null result to showCoupons.
     * onError is empty, so on failure no rows are added and the title keeps its layout text.
     */
    private void loadShopCoupons() {
        ApiRequest<Coupon> request = new ApiRequest<>(new ApiCallback<Coupon>() {
            @Override
            public void onNext(Coupon coupon) {
                if (coupon != null) {
                    showCoupons(coupon);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        ApiClient.getInstance().getCoupons(request, shopId, "");
        subscriptions.add(request);
    }

    /**
     * Omits sku_id, which makes reload a no-op for panels opened this way.
     */
    public static Intent createShopIntent(Context context, String shopId, String couponJson) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, GoodsDetailCouponActivity.class);
        builder.withString("coupon_shop", couponJson);
        builder.withString("shop_id", shopId);
        return builder.build();
    }

    /**
     * Adds sku_id, so that reload can post a ShopDetailEB for this sku.
     */
    public static Intent createSkuIntent(Context context, String shopId, String skuId, String couponJson) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, GoodsDetailCouponActivity.class);
        builder.withString("coupon_shop", couponJson);
        builder.withString("shop_id", shopId);
        builder.withString("sku_id", skuId);
        return builder.build();
    }

    /**
     * Makes the window full width and as tall as its content, pins it to the bottom, and pads the
     * bottom by the navigation bar height so the last row sits above that bar.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(this));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Only a non-empty coupon_list replaces the coupons field and clears the container. A null or
     * empty list leaves the title, the rows and the field unchanged. For example, a response with
     * three coupons leaves three rows, and the field holds those same three objects.
     */
    private void showCoupons(Coupon coupon) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.container);
        if (coupon != null && coupon.coupon_list != null && coupon.coupon_list.size() > 0) {
            titleView.setText("店铺优惠券");
            coupons = coupon.coupon_list;
            layout.removeAllViews();
            for (Coupon.CouponBean couponBean : coupon.coupon_list) {
                layout.addView(createCouponView(couponBean));
            }
        }
    }


    /**
     * Appends rows without clearing the container and without replacing the coupons field. The
     * rows are built from the same objects as the field, so receiveCoupon marks exactly the shown
     * entries.
     */
    private void showCouponList(List<Coupon.CouponBean> coupons) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.container);
        titleView.setText("店铺优惠券");
        for (Coupon.CouponBean couponBean : coupons) {
            layout.addView(createCouponView(couponBean));
        }
    }


    /**
     * Each row is inflated fresh. The click listener captures this bean and this row's exchange
     * view, so the bean's later state decides whether a tap does anything.
     */
    private View createCouponView(Coupon.CouponBean couponBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_goods_detail_coupon, null);
        FrameLayout container = (FrameLayout) view.findViewById(R.id.coupon_layout);
        TextView start_time = (TextView) view.findViewById(R.id.start_time);
        TextView exchange = (TextView) view.findViewById(R.id.exchange);
        TextView limit = (TextView) view.findViewById(R.id.limit);
        TextView price = (TextView) view.findViewById(R.id.price);
        SpanTextView priceSpan = (SpanTextView) view.findViewById(R.id.price_span);

        bindCouponView(couponBean, start_time, exchange, limit, price, priceSpan);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // receiveCoupon sets received to 1 on the same bean object when its id matches.
                // After a successful claim, further taps on the row are ignored.
                if (couponBean.received == 0) {
                    receiveCoupon(activity, exchange, couponBean.coupon_id, sceneCode, coupons);
                }
            }
        });
        return view;
    }

    /**
     * Static and driven only by its arguments, so any BaseActivity can call it. On success the
     * list is copied entry by entry, with received set to 1 wherever coupon_id equals couponId.
     * For example, claiming B from [A, B] changes B in place and posts the JSON of [A, B]. A null
     * or empty list skips the event but still restyles the button.
     */
    public static void receiveCoupon(final Context context, final TextView exchange, final String couponId, final String sceneCode, final List<Coupon.CouponBean> coupons) {
        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>((BaseActivity) context) {
            @Override
            public void onNext(Boolean aBoolean) {
                ToastUtil.show("优惠券领取成功");
                exchange.setText("已领取");
                exchange.setBackground(exchange.getResources().getDrawable(R.drawable.shape_button_press_orange_rectangle_4));
                List<Coupon.CouponBean> couponBeans = new ArrayList<>();
                if (coupons != null && coupons.size() > 0) {
                    for (Coupon.CouponBean coupon : coupons) {
                        // Each entry needs a non-null coupon_id, because equals is called on it.
                        if (coupon.coupon_id.equals(couponId)) {
                            coupon.received = 1;
                        }
                        // The copy holds the same objects, so the mark is also visible through the
                        // caller's list.
                        couponBeans.add(coupon);
                    }
                    EventBus.getDefault().post(new ShopCouponEB(true, JsonUtil.toJson(couponBeans)));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The context is cast to BaseActivity here and for subscriptions; any other Context type
        // throws ClassCastException.
        ApiRequest2<Boolean> request = new ApiRequest2<>((BaseActivity) context, subscriber);
        ApiClient.getInstance().validateInput(request, couponId, sceneCode);

        ((BaseActivity) context).subscriptions.add(request);
    }

    /**
     * Resets the price span text to empty before appending. The received flag picks the button
     * text. An unclaimed coupon's offline flag picks between two outline backgrounds.
     */
    private void bindCouponView(Coupon.CouponBean couponBean, TextView start_time, TextView exchange, TextView limit, TextView price, SpanTextView priceSpan) {
        priceSpan.setText("");
        if (couponBean.received == 1) {
            exchange.setText("已领取");
            exchange.setBackground(exchange.getResources().getDrawable(R.drawable.shape_button_press_orange_rectangle_4));
        } else {
            if (couponBean.offline == 1) {
                exchange.setBackground(exchange.getResources().getDrawable(R.drawable.shape_button_line_offline));
            } else {
                exchange.setBackground(exchange.getResources().getDrawable(R.drawable.shape_button_line_coupon));
            }
            exchange.setText("立即领取");
        }

        // Offline coupons show the price view and use the orange color. All others hide it and use
        // red. Both render a bold size-12 "¥" followed by the discount at size 23, so a discount
        // of 50 reads "¥50".
        if (couponBean.offline == 1) {
            price.setVisibility(View.VISIBLE);
            SpanTextView.SpanBuilder yenBuilder = priceSpan.newSpanBuilder("¥");
            yenBuilder.style(Typeface.BOLD);
            yenBuilder.foregroundColor(getResources().getColor(R.color.market_font_orange));
            yenBuilder.absoluteSizeSpan(12, true);
            yenBuilder.appendToView();
            SpanTextView.SpanBuilder discountBuilder = priceSpan.newSpanBuilder(couponBean.discount + "");
            discountBuilder.style(Typeface.BOLD);
            discountBuilder.absoluteSizeSpan(23, true);
            discountBuilder.foregroundColor(getResources().getColor(R.color.market_font_orange));
            discountBuilder.appendToView();
        } else {
            price.setVisibility(View.GONE);
            SpanTextView.SpanBuilder yenBuilder = priceSpan.newSpanBuilder("¥");
            yenBuilder.style(Typeface.BOLD);
            yenBuilder.foregroundColor(getResources().getColor(R.color.red_coupon));
            yenBuilder.absoluteSizeSpan(12, true);
            yenBuilder.appendToView();
            SpanTextView.SpanBuilder discountBuilder = priceSpan.newSpanBuilder(couponBean.discount + "");
            discountBuilder.style(Typeface.BOLD);
            discountBuilder.absoluteSizeSpan(23, true);
            discountBuilder.foregroundColor(getResources().getColor(R.color.red_coupon));
            discountBuilder.appendToView();
        }
        // The start time and limit text come from static helpers on Coupon.CouponBean.
        start_time.setText(Coupon.CouponBean.getStartTime(couponBean));
        limit.setText(Coupon.CouponBean.getShopCoupon(couponBean));
    }
}
