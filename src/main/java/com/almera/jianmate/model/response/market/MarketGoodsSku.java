/*
 * Goods options: up to two property names, prop and prop2, each paired with its list of
 * MarketPropItem values.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;
import java.util.List;

public class MarketGoodsSku implements Serializable {
    public String prop;
    public List<MarketPropItem> prop_value;
    public String prop2;
    public List<MarketPropItem> prop2_value;
}
