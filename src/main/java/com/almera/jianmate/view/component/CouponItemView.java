/*
 * Draws one coupon tile: the discount, the spending condition, and a background and state icon
 * chosen by the offline and received flags. Each bind installs a CouponClickListener for claiming.
 * After a successful claim, CouponReceiveCallback restyles the tile through the package-private
 * view fields.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.view.activity.BaseActivity;

public class CouponItemView extends LinearLayout {
    /**
     * Package-private so CouponReceiveCallback can restyle these views.
     */
    ImageView iconImage;
    TextView priceText;
    TextView conditionText;
    ImageView stateIcon;

    public CouponItemView(Context context) {
        this(context, null);
    }

    public CouponItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.component_coupon_item, this);

        iconImage = (ImageView) view.findViewById(R.id.icon_image);
        priceText = (TextView) view.findViewById(R.id.price_text);
        conditionText = (TextView) view.findViewById(R.id.condition_text);
        stateIcon = (ImageView) view.findViewById(R.id.state_icon);
    }

    public void bindCoupon(final BaseActivity activity, final Coupon.CouponBean couponBean, final String sceneCode) {
        priceText.setText("￥" + couponBean.discount);
        // An every of 0 gives the one-time threshold text, such as "满 100 减"; any other value
        // gives the per-threshold text, "每满 100 减".
        if (couponBean.every == 0) {
            conditionText.setText("满 " + couponBean.spending + " 减");
        } else {
            conditionText.setText("每满 " + couponBean.spending + " 减");
        }
        //处理赋值优惠券不同的样式
        if (1 == couponBean.offline) {//线下优惠券
            // Only 1 marks offline and only 1 marks received; any other value takes the online or
            // unclaimed branch. The style follows received, while the click listener checks
            // couponState, and a successful claim sets both. The claimed styles here are repeated
            // in CouponReceiveCallback.onNext, so changes must go to both.
            if (1 == couponBean.received) {//已领取
                stateIcon.setVisibility(View.VISIBLE);
                iconImage.setImageResource(R.drawable.button_platcoupon_bg_offline_no);
                conditionText.setTextColor(conditionText.getContext().getResources().getColor(R.color.colorRed));
                priceText.setTextColor(priceText.getContext().getResources().getColor(R.color.colorRed));
            } else {
                stateIcon.setVisibility(View.GONE);
                iconImage.setImageResource(R.drawable.button_platcoupon_bg_offline);
                conditionText.setTextColor(conditionText.getContext().getResources().getColor(R.color.colorRed));
                priceText.setTextColor(priceText.getContext().getResources().getColor(R.color.colorFlagRed));
            }
        } else {//线上优惠券
            if (1 == couponBean.received) {
                iconImage.setImageResource(R.drawable.button_platcoupon_bg_got2);
                stateIcon.setVisibility(View.VISIBLE);
                priceText.setTextColor(priceText.getContext().getResources().getColor(R.color.colorRed));
                conditionText.setTextColor(conditionText.getContext().getResources().getColor(R.color.colorRed));
            } else {
                iconImage.setImageResource(R.drawable.button_platcoupon_bg_got);
                stateIcon.setVisibility(View.GONE);
                priceText.setTextColor(priceText.getContext().getResources().getColor(R.color.colorDarkRed));
                conditionText.setTextColor(conditionText.getContext().getResources().getColor(R.color.colorLightRed));
            }
        }
        // A new listener replaces the old one on each bind, so it always holds the bean just
        // bound.
        setOnClickListener(new CouponClickListener(this, couponBean, activity, sceneCode));
    }
}
