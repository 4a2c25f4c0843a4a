/*
 * Floating navigation data: Banner-based entries that each add a text label, plus picture fields
 * for the container and background and a related block value.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;
import java.util.List;

public class GoodsHomeAllInfoFloatNavList implements Serializable {
    public List<ContentListItem> content_list;
    public String pic_container;
    public String relat_block;
    public String pic_background;

    /**
     * Each entry inherits Banner's picture and size fallbacks and only adds text.
     */
    public static class ContentListItem extends Banner {
        public String text;
    }
}
