/*
 * Same branch-list screen as ShopAddressActivity, but with mapEnabled cleared, so the list keeps
 * full width and the title bar stays. Item taps open MapActivity through the parent's instanceof
 * check.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.almera.jianmate.IntentBuilder;

public class ShopAddressActivity2 extends ShopAddressActivity {
    public static Intent newIntent(Context context, String shop_name, String images, String coupon_shop, final
    String extra_sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, ShopAddressActivity2.class);
        builder.putExtra("shop_name", shop_name);
        builder.putExtra("coupon_shop", coupon_shop);
        builder.putExtra("images", images);
        builder.putExtra("extra_sc", extra_sc);
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to be set before super.onCreate, which runs initView and reads the flag.
        mapEnabled = false;
        super.onCreate(savedInstanceState);
    }
}
