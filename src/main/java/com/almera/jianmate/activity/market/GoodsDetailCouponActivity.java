/*
 * Presents a shop's coupons in a window docked to the bottom of the screen and lets the user claim
 * them. initViews reads the extras. When a shop id is given it loads the shop's coupons from the
 * server; otherwise it renders the list decoded from the JSON extra. Each row is inflated and
 * bound by createCouponView and bindCouponView. Tapping an unclaimed row calls the static
 * receiveCoupon, which on success marks the row, sets the received flag in the shared coupon list
 * and posts that list as JSON in a CouponListEvent.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.api.subscriber.RequestObserver;
import com.almera.jianmate.api.subscriber.ResponseObserver;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.event.CouponListEvent;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.SkuSelectEvent;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.PriceUtil;
import com.almera.jianmate.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailCouponActivity extends BaseActivity {
    /**
     * Also acts as the close button: tapping it finishes the activity.
     */
    private TextView titleView;
    private String shopId;
    private String couponJson;
    /**
     * Beans shared by the rows and receiveCoupon; receiveCoupon flags these same objects, which is
     * what makes a second tap on a claimed row do nothing.
     */
    private List<Coupon.CouponBean> coupons;
    /**
     * Only set through newIntentWithSku; retry acts only when it is non-empty.
     */
    private String skuId;

    /**
     * Requests the shop's coupons with an empty third argument; a null result is ignored and
     * nothing is drawn.
     */
    private void loadCoupons() {
        ApiSubscriber couponSubscriber = new ApiSubscriber<>(new ResponseObserver<Coupon>() {
            @Override
            public void onNext(Coupon coupon) {
                if (coupon != null) {
                    showCoupons(coupon);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        ApiClient.getInstance().getShopCoupons(couponSubscriber, shopId, "");
        subscriptions.add(couponSubscriber);
    }

    /**
     * Makes the window full width, as tall as its content and pinned to the bottom, with the decor
     * padding removed so the sheet reaches the screen edges.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shopId = getIntent().getStringExtra("shop_id");
        couponJson = getIntent().getStringExtra("coupon_shop");
        skuId = getIntent().getStringExtra("sku_id");
        Type couponType = new TypeToken<List<Coupon.CouponBean>>() {
        }.getType();
        // Decoded even when shopId is set; a non-empty server list replaces it, because
        // receiveCoupon later marks received flags in this list and reposts it.
        coupons = PriceUtil.fromJson(couponJson, couponType);
        // With a shop id, rows come only from the server response; without one, the decoded JSON
        // list is drawn at once.
        if (CheckUtil.isNotEmpty(shopId)) {
            loadCoupons();
        } else {
            showCouponList(coupons);
        }
    }

    /**
     * Slides the window out toward the bottom on every finish, including the title tap and retry.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.activity_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goods_detail_coupon);
        setupWindow();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a launch intent without a sku id, so retry on the resulting screen does nothing.
     */
    public static Intent newIntent(Context context, String shopId, String couponShopJson) {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, GoodsDetailCouponActivity.class);
        builder.putExtra("coupon_shop", couponShopJson);
        builder.putExtra("shop_id", shopId);
        return builder.build();
    }

    /**
     * Same as newIntent plus sku_id, which lets retry close this screen and post a SkuSelectEvent
     * for that sku.
     */
    public static Intent newIntentWithSku(Context context, String shopId, String skuId, String couponShopJson) {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, GoodsDetailCouponActivity.class);
        builder.putExtra("coupon_shop", couponShopJson);
        builder.putExtra("shop_id", shopId);
        builder.putExtra("sku_id", skuId);
        return builder.build();
    }

    @Override
    protected void retry() {
        // Finishes first and then posts SkuSelectEvent(true, skuId); with an empty or missing sku
        // id nothing happens.
        if (CheckUtil.isNotEmpty(skuId)) {
            finish();
            EventBus.getInstance().post(new SkuSelectEvent(true, skuId));
        }
    }

    /**
     * Replaces the shown rows and the shared coupons field only when the server list is non-empty.
     * A null or empty list leaves the screen as it was, title included.
     */
    private void showCoupons(Coupon coupon) {
        LinearLayout coupon_layout = (LinearLayout) findViewById(R.id.coupon_layout);
        if (coupon != null && coupon.coupon_list != null && coupon.coupon_list.size() > 0) {
            titleView.setText("店铺优惠券");
            coupons = coupon.coupon_list;
            coupon_layout.removeAllViews();
            for (Coupon.CouponBean couponBean : coupon.coupon_list) {
                View view = createCouponView(couponBean);
                coupon_layout.addView(view);
            }
        }
    }

    /**
     * Unlike showCoupons, this appends to the layout without clearing it and iterates the list
     * exactly as given.
     */
    private void showCouponList(List<Coupon.CouponBean> coupons) {
        LinearLayout coupon_layout = (LinearLayout) findViewById(R.id.coupon_layout);
        titleView.setText("店铺优惠券");
        for (Coupon.CouponBean couponBean : coupons) {
            View view = createCouponView(couponBean);
            coupon_layout.addView(view);
        }
    }

    /**
     * Inflates one row, binds it and puts the click handler on the whole frame. The handler reads
     * the coupons field at tap time, so it always passes the list the activity currently holds.
     */
    private View createCouponView(final Coupon.CouponBean coupon) {
        View v = LayoutInflater.from(GoodsDetailCouponActivity.this).inflate(R.layout.item_coupon_goods_detail, null);
        FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.item_frame);
        TextView text_receive = (TextView) v.findViewById(R.id.text_receive);
        TextView text_offline = (TextView) v.findViewById(R.id.text_offline);
        TextView text_time = (TextView) v.findViewById(R.id.text_time);
        TextView text_range = (TextView) v.findViewById(R.id.text_range);
        SpanTextView text_price = (SpanTextView) v.findViewById(R.id.text_price);
        bindCouponView(coupon, text_receive, text_offline, text_time, text_range, text_price);
        final TextView button = text_receive;
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unclaimed coupons (received 0) send a request; after a successful claim,
                // receiveCoupon sets received to 1 on this same bean, so later taps are ignored.
                if (coupon.received == 0) {
                    receiveCoupon(GoodsDetailCouponActivity.this.context, button, coupon.coupon_id,
                            GoodsDetailCouponActivity.this.sc, coupons);
                }
            }
        });
        return v;
    }

    /**
     * context must be a BaseActivity, otherwise the cast throws ClassCastException; the request
     * observer is added to that activity's subscriptions.
     */
    public static void receiveCoupon(final Context context, final TextView button, final String couponId, final String sc, final List<Coupon.CouponBean> coupons) {
        BaseActivity baseActivity = (BaseActivity) context;
        ApiSubscriber2<Boolean> subscriber = new ApiSubscriber2<Boolean>(baseActivity) {
            @Override
            public void onNext(Boolean booleanApiResponse) {
                ToastUtil.show("优惠券领取成功");
                button.setText("已领取");
                button.setBackground(button.getResources().getDrawable(
                        R.drawable.shape_coupon_all_button_received));
                List<Coupon.CouponBean> coupons2 = new ArrayList<>();
                if (coupons != null && coupons.size() > 0) {
                    for (Coupon.CouponBean couponBean2 : coupons) {
                        if (couponBean2.coupon_id.equals(couponId)) {
                            couponBean2.received = 1;
                        }
                        coupons2.add(couponBean2);
                    }
                    EventBus.getInstance().post(new CouponListEvent(true, PriceUtil.toJson(coupons2)));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        RequestObserver observer = new RequestObserver<>(baseActivity, subscriber);
        ApiClient.getInstance().receiveCoupon(observer, couponId, sc);
        baseActivity.subscriptions.add(observer);
    }

    private void bindCouponView(Coupon.CouponBean coupon, TextView button, TextView
            textOffline, TextView textTime, TextView textRange, SpanTextView textPrice) {
        Resources res = getResources();
        // Cleared before the price spans below are built.
        textPrice.setText("");
        // For the button state, received 1 takes precedence; otherwise offline 1 gives the red
        // button and any other value the blue one, both with the claim text.
        if (coupon.received == 1) {
            button.setText("已领取");
            button.setBackground(res.getDrawable(R.drawable.shape_coupon_all_button_received));
        } else {
            if (coupon.offline == 1) {
                button.setBackground(res.getDrawable(R.drawable.shape_coupon_red_button));
            } else {
                button.setBackground(res.getDrawable(R.drawable.shape_coupon_blue_button));
            }
            button.setText("立即领取");
        }
        // Offline coupons show the offline label and draw the ¥ sign (size 12) and the discount
        // (size 23) in bold coupon_red. All others hide the label and use coupon_blue with the
        // same sizes and style.
        if (coupon.offline == 1) {
            textOffline.setVisibility(View.VISIBLE);
            SpanTextView.SpanBuilder symbolSpan = textPrice.newSpan("¥");
            symbolSpan.setStyle(Typeface.BOLD);
            symbolSpan.setTextColor(getResources().getColor(R.color.coupon_red));
            symbolSpan.setTextSize(12, true);
            symbolSpan.commit();
            SpanTextView.SpanBuilder discountSpan = textPrice.newSpan("" + coupon.discount);
            discountSpan.setStyle(Typeface.BOLD);
            discountSpan.setTextSize(23, true);
            discountSpan.setTextColor(getResources().getColor(R.color.coupon_red));
            discountSpan.commit();
        } else {
            textOffline.setVisibility(View.GONE);
            SpanTextView.SpanBuilder symbolSpan = textPrice.newSpan("¥");
            symbolSpan.setStyle(Typeface.BOLD);
            symbolSpan.setTextColor(getResources().getColor(R.color.coupon_blue));
            symbolSpan.setTextSize(12, true);
            symbolSpan.commit();
            SpanTextView.SpanBuilder discountSpan = textPrice.newSpan("" + coupon.discount);
            discountSpan.setStyle(Typeface.BOLD);
            discountSpan.setTextSize(23, true);
            discountSpan.setTextColor(getResources().getColor(R.color.coupon_blue));
            discountSpan.commit();
        }
        // Validity and range text come from the static Coupon.CouponBean helpers.
        textTime.setText(Coupon.CouponBean.getStartTime(coupon));
        textRange.setText(Coupon.CouponBean.getShopCoupon(coupon));
    }
}
