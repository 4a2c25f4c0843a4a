/*
 * Shows the store list for one shop. handleIntent reads the shop name and id from the launching
 * intent, initView puts the name in the title, and initData puts a MarketSShopListFragment built
 * from those values into the list container. Permission results that arrive at the activity are
 * passed on to that fragment.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.fragment.market.MarketSShopListFragment;

import java.util.List;

public class MarketShopFenbuActivity extends BaseActivity {
    public List<MarketFrontShop.MarketFrontShopBean> shopBeans;
    /**
     * This is public so code outside the activity can write the subtitle. It stays null until
     * initView looks it up.
     */
    public TextView subtitleView;
    private MarketSShopListFragment shopListFragment;
    private String shopName;
    private String shopId;

    @Override
    protected void initData() {
        // This uses the shopName and shopId that handleIntent stores, so it needs them set first.
        // replace() swaps out any fragment already in the container instead of stacking a second
        // one.
        shopListFragment = MarketSShopListFragment.newInstance(shopName, shopId, sceneCode);
        getSupportFragmentManager().beginTransaction().replace(R.id.market_shop_list_container, shopListFragment).commit();
    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("门店分布");
        TextView title = findViewById(R.id.market_shop_list_title);
        title.setText(shopName);
        subtitleView = findViewById(R.id.market_shop_list_subtitle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        shopName = getIntent().getStringExtra("shop_name");
        shopId = getIntent().getStringExtra("shop_id");
        getIntent().getStringExtra("extra_sc");
    }

    @Override
    protected void reload() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_shop_fenbu;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwards the result so the fragment sees the outcome of permissions it asked for
        // through the activity. It assumes initData has already created shopListFragment.
        shopListFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
