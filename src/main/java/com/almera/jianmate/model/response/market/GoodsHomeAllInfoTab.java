/*
 * Tabbed home section. Each tab has selected and unselected pictures with int sizes, its own
 * blocks and a list of Banner-based content items. One pic_indicator serves the whole tab list.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;
import java.util.List;

public class GoodsHomeAllInfoTab implements Serializable {

    public List<TabList> tab_list;
    public String pic_indicator;

    public static class TabList implements Serializable {
        public String pic_unselected;
        public List<TabMarketBlockItem> tab_block;
        public List<TabContentItem> tab_content_list;
        public int pic_width;
        public int pic_height;
        public String pic_selected;

    }

    /**
     * Adds no fields, so each content item holds exactly what Banner holds.
     */
    public static class TabContentItem extends Banner {

    }

}
