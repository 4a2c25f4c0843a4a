package com.almera.jianmate.adapter;

import android.content.Context;

import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.view.adapter.market.MarketProductGridAdapter;

import java.util.List;

/**
 * The product grid of MarketGoodsListOtherFragment: the market product cells, images at their
 * layout size; setData replaces the products and redraws.
 */
public class GoodsListAdapter extends MarketProductGridAdapter {

    public GoodsListAdapter(Context context, List<MarketProduct.MarketProductBean> products) {
        super(context, 0, products);
    }

    public void setData(List<MarketProduct.MarketProductBean> products) {
        setProducts(products);
    }
}
