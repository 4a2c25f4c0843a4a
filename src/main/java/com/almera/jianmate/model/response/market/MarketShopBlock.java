/*
 * Named block of a shop page: banners, two product lists, and margin and padding taken from
 * MarketBlockItem.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;
import java.util.List;

public class MarketShopBlock implements Serializable {
    public String name;        //区块名字
    public List<Banner> banner;                //区块广告
    public List<MarketProduct.MarketProductBean> prod;
    public List<MarketProduct.MarketProductBean> prod_block;
    public MarketBlockItem.Margin margin;
    public MarketBlockItem.Padding padding;
}
