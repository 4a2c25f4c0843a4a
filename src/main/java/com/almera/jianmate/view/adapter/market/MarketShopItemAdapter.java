/*
 * Binds a shop's products into item_shop_product rows that show the picture, name and price.
 * Tapping the picture opens the product's detail screen.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.component.ShapeImageView;

import java.util.List;

public class MarketShopItemAdapter extends BaseQuickAdapter<MarketProduct.MarketProductBean, BaseViewHolder> {

    private Context context;
    private String source;

    public MarketShopItemAdapter(Context context, List<MarketProduct.MarketProductBean> products) {
        super(R.layout.item_shop_product, products);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketProduct.MarketProductBean item) {
        ShapeImageView pic = helper.getView(R.id.product_pic);
        TextView name = helper.getView(R.id.product_name);
        TextView price = helper.getView(R.id.price);

        pic.setImageUrl(item.pic);
        name.setText(item.name);
        // The price text is the yuan sign followed by the value as given, so 12.5 shows as
        // "￥12.5".
        price.setText("￥" + item.price);

        // Only the picture is clickable. The listener reads source at tap time, so a setSource
        // made after binding still reaches the detail screen.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(GoodsDetailActivity.getStartIntent(context, item.sku_id, source));
            }
        });
    }

    /**
     * MarketShopListAdapter calls this before attaching the adapter to its nested list.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
