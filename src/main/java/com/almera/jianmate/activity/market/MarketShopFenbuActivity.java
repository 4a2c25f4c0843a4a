/*
 * Shows a shop's store distribution screen. The shop name from the intent is written into the
 * layout, and a ShopFenbuFragment created with the name, id and sc fills the center container.
 * Permission results that reach the activity are passed on to that fragment.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.fragment.market.ShopFenbuFragment;
import com.almera.jianmate.model.response.market.MarketFrontShop;

import java.util.List;

public class MarketShopFenbuActivity extends BaseActivity {

    private ShopFenbuFragment fenbuFragment;
    /**
     * Public and assigned in onCreate; shopList is also public but is not assigned in this class.
     */
    public TextView shopNumView;
    public List<MarketFrontShop.MarketFrontShopBean> shopList;

    /**
     * lat, lng and map_address are put into the intent, but onCreate reads only shop_name, shop_id
     * and extra_sc.
     */
    public static Intent newIntent(Context context, String lat, String lng, String address, String shopName, String shopId, String sc) {
        return new IntentBuilder.Builder().setTarget(context, MarketShopFenbuActivity.class).putExtra("map_address", address).putExtra("lat", lat).putExtra("lng", lng).
                putExtra("shop_name", shopName).putExtra("shop_id", shopId).putExtra("extra_sc", sc).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_fenbu);
        String shopName = getIntent().getStringExtra("shop_name");
        String shopId = getIntent().getStringExtra("shop_id");
        String sc = getIntent().getStringExtra("extra_sc");
        setToolbarTitleOnly("门店分布");
        ((TextView) findViewById(R.id.shop_fenbu_name)).setText(shopName);
        shopNumView = (TextView) findViewById(R.id.shop_fenbu_num);
        fenbuFragment = ShopFenbuFragment.newInstance(shopName, shopId, sc);
        // replace puts this fragment in place of whatever the container holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_fenbu_center, fenbuFragment).commit();
    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded after the base call, whatever its request code; fenbuFragment
        // is set in onCreate.
        fenbuFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
