/*
 * Shows a shop's branch locations as a list with a header carrying the shop name and logo; the
 * branches are decoded from the JSON in the coupon_shop extra. ButterKnife.bind in onCreate fills
 * shopLv and shopContent before initView uses them. Picking a row either opens MapActivity, in the
 * ShopAddressActivity2 subclass, or posts a ShopLocationEvent and goes back. mapEnabled, which the
 * subclass clears before super.onCreate, controls the list width and the title bar.
 */
package com.almera.jianmate.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.MapActivity;
import com.almera.jianmate.adapter.ShopListAdapter;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.ShopLocationEvent;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopAddressActivity extends BaseActivity {
    ListView shopLv;
    LinearLayout shopContent;
    /**
     * Read in initView: true narrows the list to five sixths of the screen width and hides the
     * title bar. It only has an effect if set before onCreate reaches initView.
     */
    public boolean mapEnabled = true;
    private ShopListAdapter adapter;

    public static Intent newIntent(Context context, String shop_name, String images, String coupon_shop, final
    String extra_sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, ShopAddressActivity.class);
        builder.putExtra("shop_name", shop_name);
        builder.putExtra("coupon_shop", coupon_shop);
        builder.putExtra("images", images);
        builder.putExtra("extra_sc", extra_sc);
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address);
        // Must come before initView, which dereferences the bound shopLv and shopContent.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void retry() {

    }

    private void initView() {
        final String shop_name = getIntent().getStringExtra("shop_name");
        final String images = getIntent().getStringExtra("images");
        String shops = getIntent().getStringExtra("coupon_shop");
        final List<MarketFrontShop.MarketFrontShopBean> shopList = PriceUtil.fromJson(shops, new
                TypeToken<List<MarketFrontShop.MarketFrontShopBean>>() {
        }
                .getType());
        // Width is integer math on the screen width: 1080 px gives 1080 * 5 / 6 = 900 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.getScreenWidth() * 5 / 6,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View header = LayoutInflater.from(this).inflate(R.layout.item_header_map_shop_address, null);
        TextView shopName = (TextView) header.findViewById(R.id.shop_name);
        SmartImageView logo = (ShapeImageView) header.findViewById(R.id.img);
        // The header occupies list position 0, so item clicks subtract one to index shopList.
        shopLv.addHeaderView(header);
        setTitleText("门店分布");
        if (mapEnabled) {
            shopLv.setLayoutParams(lp);
            titleBar.setVisibility(View.GONE);
        }
        logo.setImageUrl(images);
        if (CheckUtil.isNotEmpty(shop_name)) {
            shopName.setText(shop_name);
        }
        adapter = new ShopListAdapter(this, shopList);
        shopLv.setAdapter(adapter);
        // Taps on the surrounding content area act as back.
        shopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After 200 ms the container background is switched to transparent.
        shopContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                shopContent.setBackgroundResource(R.color.transparent);
            }
        }, 200);
        shopLv.setMinimumHeight(DimenUtil.getScreenHeight());
        shopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // row 0 is the header view
                int listPos = position - 1;
                // A tap on the header gives -1 and is ignored.
                if (listPos >= 0) {
                    // The subclass opens MapActivity for the picked branch with its coordinates,
                    // address and name plus a copy of the whole list, then closes. The base class
                    // instead posts the same branch data and the list as JSON in a
                    // ShopLocationEvent and goes back.
                    if (ShopAddressActivity.this instanceof ShopAddressActivity2) {
                        Activity activity = ShopAddressActivity.this;
                        activity.startActivity(MapActivity.newIntent(activity, shopList.get(listPos).lat, shopList.get
                                        (listPos).lng, shopList.get(listPos).address, shop_name, images,
                                shopList.get(listPos).name, new ArrayList<>
                                        (shopList), ""));
                        finish();
                    } else {
                        EventBus.getInstance().post(new ShopLocationEvent(true, shopList.get(listPos).lat, shopList
                                .get(listPos)
                                .lng, shop_name, shopList.get(listPos).address, PriceUtil.toJson(shopList),
                                shopList.get(listPos).name));
                        onBackPressed();
                    }
                }
            }
        });
    }
}
