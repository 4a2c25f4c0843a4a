/*
 * A page of product beans, paired with the property items returned alongside them.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class MarketProductList extends Result implements Serializable {

    public List<MarketProduct.MarketProductBean> prod;
    public List<MarketPropItem> prop;

}
