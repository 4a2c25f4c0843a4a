package com.almera.jianmate.model.user;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.market.MarketProduct;
import com.almera.jianmate.model.market.MarketShop;

import java.util.List;

/**
 * Followed products and shops in one reply. Both lists stay null until they are set or filled from
 * the reply.
 */
public class FocusList extends Result {

    public List<MarketProduct.MarketProductBean> prod;
    public List<MarketShop> shop;

    public List<MarketProduct.MarketProductBean> getProd() {
        return prod;
    }

    public void setProd(List<MarketProduct.MarketProductBean> prod) {
        this.prod = prod;
    }

    public List<MarketShop> getShop() {
        return shop;
    }

    public void setShop(List<MarketShop> shop) {
        this.shop = shop;
    }
}
