package com.almera.jianmate.model.market;

import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;

/** Old name of {@link GoodsHomePackageInfo}, kept for the older screens. */
public class HomePackageInfo extends GoodsHomePackageInfo {
}
