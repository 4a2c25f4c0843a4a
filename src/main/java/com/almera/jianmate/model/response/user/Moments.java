/*
 * Response carrying one list of market block items for the moments feed.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.MarketBlockItem;

import java.util.List;

public class Moments extends Result {
    public List<MarketBlockItem> block;
}
