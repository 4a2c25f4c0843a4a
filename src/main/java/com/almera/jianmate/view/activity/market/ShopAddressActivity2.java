/*
 * Runs the shop list at full width with the loading container kept visible, and opens the map
 * directly on a tap because the parent checks for this subclass.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.almera.jianmate.IntentBuilder;

public class ShopAddressActivity2 extends ShopAddressActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false for any setup that runs inside
        // it.
        fixedWidth = false;
        super.onCreate(savedInstanceState);
    }

    /**
     * Same extras as the parent's builder, aimed at this class.
     */
    public static Intent newShopIntent(Context context, String shopName, String images, String couponShop, String extraSc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, ShopAddressActivity2.class);
        intentBuilder.withString("shop_name", shopName);
        intentBuilder.withString("coupon_shop", couponShop);
        intentBuilder.withString("images", images);
        intentBuilder.withString("extra_sc", extraSc);
        return intentBuilder.build();
    }
}
