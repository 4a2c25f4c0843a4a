package com.almera.jianmate.view.component.ShopBill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;

/**
 * The "领券" strip of the goods detail header: a single labelled row whose click the page opens the
 * goods coupons with.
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
}
