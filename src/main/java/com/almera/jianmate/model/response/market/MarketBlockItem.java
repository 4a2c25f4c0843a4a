package com.almera.jianmate.model.response.market;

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
    public String block_id;
    /**
     * Products shown side by side in one row, rather than two to a row as prod is.
     */
    public List<MarketProduct.MarketProductBean> prod_block;
    public GoodsHomeAllInfoTab tab;
    public Margin margin;
    public Padding padding;

    /**
     * Space around a block, in px, and the colour behind it (a colour string such as "#ffffff").
     */
    public static class Margin implements Serializable {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public String color;

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }

    /**
     * Space inside a block, in px; middle is the gap between two items of a row.
     */
    public static class Padding implements Serializable {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int middle;
        public String color;

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        public int getMiddle() {
            return middle;
        }
    }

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
        /**
         * Side padding of the item; -1 until set, then the adapter's own value is used.
         */
        public int left = -1;
        public int right = -1;
    }
}
