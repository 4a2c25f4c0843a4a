/*
 * Shows a merchant's shops as a list with a header for the shop name and image. initData reads
 * shop_name, images and the coupon_shop JSON list from the intent and fills a ListView through
 * ShopAddressAdapter. With fixedWidth set, the list takes five-sixths of the screen width and the
 * loading container is hidden; clicks on shopContent go back. Picking a shop either posts a
 * MapChangeEB and goes back, or in ShopAddressActivity2 opens the map directly and finishes.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.MapChangeEB;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.MapActivity;
import com.almera.jianmate.view.adapter.ShopAddressAdapter;
import com.almera.jianmate.view.component.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopAddressActivity extends BaseActivity {

    @BindView(R.id.shop_lv)
    ListView shopLv;

    @BindView(R.id.shop_content)
    LinearLayout shopContent;

    private ShopAddressAdapter adapter;

    /**
     * Public so the subclass can change it before creation; initData reads it to choose width and
     * title bar visibility.
     */
    public boolean fixedWidth = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_address;
    }

    @Override
    protected void initData() {
        String shopName = getIntent().getStringExtra("shop_name");
        String images = getIntent().getStringExtra("images");
        final List<MarketFrontShop.MarketFrontShopBean> shop = JsonUtil.fromJson(getIntent().getStringExtra("coupon_shop"), new TypeToken<List<MarketFrontShop.MarketFrontShopBean>>() {

        }.getType());
        // Five-sixths of the screen width in integer pixels; a 1080 px screen gives 900.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.getScreenWidth() * 5 / 6, ViewGroup.LayoutParams.MATCH_PARENT);
        View header = LayoutInflater.from(this).inflate(R.layout.shop_item_address_head, null);
        TextView shopNameTxt = (TextView) header.findViewById(R.id.shop_name);
        ShapeImageView shopImg = (ShapeImageView) header.findViewById(R.id.shop_img);
        // The header takes list position 0, so the click handler shifts positions down by one.
        shopLv.addHeaderView(header);
        getLoadingDialog().setTitle("门店分布");
        if (fixedWidth) {
            shopLv.setLayoutParams(layoutParams);
            getLoadingDialog().setContainerVisibility(View.GONE);
        }
        shopImg.setImageUrl(images);
        // The header keeps its layout text when no name is given.
        if (CheckUtil.hasText(shopName)) {
            shopNameTxt.setText(shopName);
        }
        adapter = new ShopAddressAdapter(this, shop);
        shopLv.setAdapter(adapter);
        shopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The background turns transparent 200 ms after setup.
        shopContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                shopContent.setBackgroundResource(R.color.transparent);
            }
        }, 200);
        shopLv.setMinimumHeight(DimenUtils.getScreenHeight());
        shopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the header becomes -1 and is ignored; position 1 maps to shop index 0.
                position -= 1;
                if (position >= 0) {
                    // The subclass opens the map with the chosen shop and a copy of the full list,
                    // then finishes; the base class instead posts the choice along with the list
                    // as JSON and goes back.
                    if (ShopAddressActivity.this instanceof  ShopAddressActivity2) {
                        startActivity(MapActivity.buildShopMapIntent(ShopAddressActivity.this, shop.get(position).lat, shop.get(position).lng, shop.get(position).address, shopName, images, shop.get(position).name, new ArrayList(shop), ""));
                        finish();
                        return;
                    }
                    EventBus.getDefault().post(new MapChangeEB(true, shop.get(position).lat, shop.get(position).lng, shopName, shop.get(position).address, JsonUtil.toJson(shop), shop.get(position).name));
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Writes the same keys initData reads; coupon_shop must be a JSON array of
     * MarketFrontShopBean.
     */
    public static Intent newShopIntent(Context context, String shopName, String images, String couponShop, String extraSc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, ShopAddressActivity.class);
        intentBuilder.withString("shop_name", shopName);
        intentBuilder.withString("coupon_shop", couponShop);
        intentBuilder.withString("images", images);
        intentBuilder.withString("extra_sc", extraSc);
        return intentBuilder.build();
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void initView() {
        // Must run before initData uses shopLv and shopContent.
        ButterKnife.bind(this);
    }
}
