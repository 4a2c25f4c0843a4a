package com.almera.jianmate.model.market;

import com.almera.jianmate.model.response.market.GoodsHomeAllInfoTab;

/** Old name of {@link GoodsHomeAllInfoTab}, kept for the older screens. */
public class HomeAllInfoTab extends GoodsHomeAllInfoTab {
}
