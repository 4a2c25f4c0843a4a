package com.almera.jianmate.adapter.market;

import android.content.Context;

import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.view.adapter.market.MarketProductListAdapter;

import java.util.List;

/**
 * The product rows of one preorder package in CouponGoodsListFragment: name, price and struck
 * market price, as the product list rows show them. The scene code opens nothing here.
 */
public class PreOrderProductAdapter extends MarketProductListAdapter {

    public PreOrderProductAdapter(Context context, List<MarketProduct.MarketProductBean> products, String extraSc) {
        super(context, products);
    }
}
