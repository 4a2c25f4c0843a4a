/*
 * Renders a vertical list of shops. Each row shows the shop logo, a name that IntentUtil builds
 * from mall_name and name, and a horizontal strip of that shop's products backed by
 * MarketShopItemAdapter. Tapping the row container opens the shop screen with shop_id and the
 * source tag, which callers supply through setSource.
 */
package com.almera.jianmate.adapter.market;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.IntentUtil;

public class MarketShopListAdapter extends BaseQuickAdapter<MarketShop, BaseViewHolder> {
    private String source;
    private Context context;

    public MarketShopListAdapter(Context context) {
        super(R.layout.item_market_shop_list);
        this.context = context;
    }

    /**
     * This is the source tag forwarded with each shop intent; a row tapped before this is called
     * sends null.
     */
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MarketShop shop) {
        SmartImageView item_market_shop_list_logo = holder.getView(R.id.item_market_shop_list_logo);
        TextView item_market_shop_list_name = holder.getView(R.id.item_market_shop_list_name);
        RecyclerView item_market_shop_list_recycler = holder.getView(R.id.item_market_shop_list_recycler);
        View item_market_shop_list_container = holder.getView(R.id.item_market_shop_list_container);
        if (shop != null) {
            //设置logo
            item_market_shop_list_logo.setImageUrl(shop.logo);
            //设置名称
            IntentUtil.setShopName(item_market_shop_list_name, shop.mall_name, shop.name);

            //设置横向的item布局
            MarketShopItemAdapter adapter = new MarketShopItemAdapter(context, shop.prod);
            // A new item adapter and horizontal layout manager are created on every bind, so a
            // recycled row holder shows the products of the shop now bound rather than those of
            // the shop it held before.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            item_market_shop_list_recycler.setLayoutManager(linearLayoutManager);
            item_market_shop_list_recycler.setAdapter(adapter);

        }
        // The whole row container, not just the logo, is the tap target for opening the shop.
        item_market_shop_list_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(MarketShopActivity.createIntent(context, shop.shop_id, source));
            }
        });
    }
}
