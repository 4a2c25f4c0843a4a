package com.almera.jianmate.model.market;

import com.almera.jianmate.model.response.market.GoodsHomeAllInfoFloatNavList;

/** Old name of {@link GoodsHomeAllInfoFloatNavList}, kept for the older screens. */
public class HomeAllInfoFloatNavList extends GoodsHomeAllInfoFloatNavList {
}
