package com.almera.jianmate.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every field type reachable from here, including LightingGoods and the grid
 * items, must stay Serializable too.
 */
public class MarketBlockItem implements Serializable {
    public String[] bar;
    public List<MarketBlockGridItem> grid;
    public String icon;
    public List<MarketProduct.MarketProductBean> prod;
    public String name;

    public static class MarketBlockGridItem implements Serializable {
        /* 图片url地址 */
        public String pic;
        public String content;
        public String sc;
        public String display_type;
        public String content_type;
        public LightingGoods lighting;  //限时抢product
        public int pic_width;
        public int pic_height;
    }
}
