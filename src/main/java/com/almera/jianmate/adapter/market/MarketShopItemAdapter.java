/*
 * Binds each product of one shop into a card showing its cover picture, name and price, and opens
 * the goods detail screen for that product's sku_id when the cover is tapped.
 * MarketShopListAdapter builds it with the shop's product list and uses it as the adapter of the
 * horizontal strip inside each shop row.
 */
package com.almera.jianmate.adapter.market;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.model.response.market.MarketProduct;

import java.util.List;

public class MarketShopItemAdapter extends BaseQuickAdapter<MarketProduct.MarketProductBean, BaseViewHolder> {
    private Context context;
    private String source;

    public MarketShopItemAdapter(Context context, List<MarketProduct.MarketProductBean> productBeans) {
        super(R.layout.item_market_shop_item, productBeans);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MarketProduct.MarketProductBean item) {
        ShapeImageView item_market_shop_item_cover = holder.getView(R.id.item_market_shop_item_cover);
        TextView item_market_shop_item_name = holder.getView(R.id.item_market_shop_item_name);
        TextView item_market_shop_item_price = holder.getView(R.id.item_market_shop_item_price);

        item_market_shop_item_cover.setImageUrl(item.pic);

        item_market_shop_item_name.setText(item.name);
        // The price field is concatenated after a ￥ prefix as it stands, so a price of 12.5 shows
        // as ￥12.5.
        item_market_shop_item_price.setText("￥" + item.price);

        item_market_shop_item_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final, so the listener captures this row's product; the intent carries
                // its sku_id and the source field.
                context.startActivity(GoodsDetailActivity.createIntent(context, item.sku_id, source));
            }
        });
    }
}
