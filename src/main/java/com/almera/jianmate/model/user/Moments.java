package com.almera.jianmate.model.user;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.market.MarketBlockItem;

import java.util.List;

/**
 * Wraps only a list of market blocks.
 */
public class Moments extends Result {
    public List<MarketBlockItem> block;
}
