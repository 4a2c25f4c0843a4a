/*
 * Binds search results into goods cells with a picture, a name formatted together with the mall
 * name by IntentUtil.setGoodsName, a price and a sponsor marker. A null entry is drawn as an empty
 * cell with all four views hidden, so the list may hold null placeholders.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;

import java.util.List;

public class SearchGoodsAdapter extends BaseQuickAdapter<MarketProduct.MarketProductBean, BaseViewHolder> {

    public SearchGoodsAdapter(List<MarketProduct.MarketProductBean> markets) {
        super(R.layout.item_search_goods_embedded, markets);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketProduct.MarketProductBean item) {
        SmartImageView irv = helper.getView(R.id.iv_goods_image);
        TextView tvName = helper.getView(R.id.tv_goods_name);
        TextView tvPrice = helper.getView(R.id.tv_goods_price);
        TextView tvKeyCol = helper.getView(R.id.tv_key_column);

        if (item != null) {
            // Visibility is set back to visible because this view may be recycled from a null
            // entry that hid everything.
            irv.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);

            bindImage(irv, item.pic);
            IntentUtil.setGoodsName(tvName, item.mall_name, item.name);
            tvPrice.setText("￥" + item.price);

            // Only sponsor value 1 shows the marker; every other value hides it.
            if (item.sponsor == 1) {
                tvKeyCol.setVisibility(View.VISIBLE);
            } else {
                tvKeyCol.setVisibility(View.GONE);
            }
        } else {
            irv.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
            tvKeyCol.setVisibility(View.GONE);
        }
    }

    private void bindImage(SmartImageView irv, String img) {
        // The 48 subtracted here is raw pixels, not converted from dp. A 1080px screen gives
        // (1080-48)/2 = 516px per side.
        int width = (DimenUtil.getScreenWidth() - 48) / 2;
        // New LinearLayout params replace any margins or weight the image had in its layout file.
        irv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        irv.setImageUrl(img);
    }
}
