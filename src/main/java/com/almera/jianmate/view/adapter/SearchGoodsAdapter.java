/*
 * Binds search results into cards with an image, a mall-tagged name and a price. convert shows
 * these views for a real product and hides them for a null item, and bindImage gives the image a
 * height of half the screen width minus a fixed gutter.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class SearchGoodsAdapter extends BaseQuickAdapter<MarketProduct.MarketProductBean, BaseViewHolder> {

    public SearchGoodsAdapter(List<MarketProduct.MarketProductBean> data) {
        super(R.layout.view_item_search_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketProduct.MarketProductBean item) {
        View view = helper.itemView;
        SmartImageView goods = helper.getView(R.id.goods);
        TextView goods_name = helper.getView(R.id.goods_name);
        TextView priceView = helper.getView(R.id.price);
        TextView specView = helper.getView(R.id.spec);
        // A null item hides the image, name and price, so the row shows no product content.
        if (item != null) {
            goods.setVisibility(View.VISIBLE);
            goods_name.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);

            bindImage(goods, item.pic);
            // The name view gets its text from the mall name together with the product name
            // through AppHelper's tag formatter.
            AppHelper.setTagTextDefault(goods_name, item.mall_name, item.name);
            priceView.setText("￥" + item.price);
            // The spec line is always hidden for real products.
            specView.setVisibility(View.GONE);
        } else {
            goods.setVisibility(View.GONE);
            goods_name.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
        }
    }

    private void bindImage(SmartImageView goods, String image) {
        // The 48 is subtracted as raw pixels, not through dpIntToPx; for example, a 1080px screen
        // gives (1080 - 48) / 2 = 516px of height, while the width matches the parent.
        int width = (DimenUtils.getScreenWidth() - 48) / 2;
        goods.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
        goods.setImageUrl(image);
    }
}
