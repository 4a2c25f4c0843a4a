package com.almera.jianmate.view.component.ShopBill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Coupon;

import java.util.List;

/**
 * The "领券" strip of the goods detail header: a single labelled row listing the coupon names, whose
 * click the page opens the goods coupons with.
 */
public class ShopCouponView extends TextView {

    public ShopCouponView(Context context) {
        this(context, null);
    }

    public ShopCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setText(R.string.mall_shop_coupon);
    }

    /**
     * Shows "领券" followed by the coupons' names; an empty list leaves the plain label.
     */
    public void setCoupons(Context context, List<Coupon.CouponBean> coupons) {
        StringBuilder text = new StringBuilder(context.getString(R.string.mall_shop_coupon));
        if (coupons != null) {
            for (Coupon.CouponBean coupon : coupons) {
                if (coupon != null && coupon.name != null) {
                    text.append("  ").append(coupon.name);
                }
            }
        }
        setText(text);
    }
}
