package com.almera.jianmate.model.response.market;

import java.io.Serializable;
import java.util.List;

/**
 * Product block inside a home-page tab.
 */
public class TabMarketBlockItem implements Serializable {
    public List<MarketProduct.MarketProductBean> tab_prod_block;
}
