/*
 * Response listing pre-orders. Each ProductPreOrderBean holds its product beans plus total,
 * discount and id strings. It extends com.almera.jianmate.model.Result, not the response package's
 * Result.
 */
package com.almera.jianmate.model.market;

import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.Result;

import java.io.Serializable;
import java.util.List;

public class ProductPreOrder extends Result implements Serializable {

    public List<ProductPreOrderBean> preorder;

    public static class ProductPreOrderBean implements Serializable {
        public List<MarketProduct.MarketProductBean> prod;
        public String total;
        public String discount;
        public String preorder_id;
    }
}
