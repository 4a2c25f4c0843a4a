/*
 * Response for a category tree. Each top category has recommended picture entries and sub
 * categories, and each sub category holds third-level items with their own picture and content
 * fields. Picture sizes are strings at every level, so layout code must parse them.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class Categories extends Result {

    public List<CategoryItem> category;

    public static class CategoryItem {
        public String cat_id;

        public String name;

        public List<RecommendItem> recommend;

        public List<SubItem> sub;
    }

    /**
     * pic_width and pic_height are strings here, unlike Banner's int sizes.
     */
    public static class RecommendItem {

        public String content_type;

        public String content;

        public String pic_width;

        public String pic;

        public String pic_height;
    }

    public static class SubItem {
        public String cat_id;

        public String name;

        public List<ThirdItem> third;
    }

    /**
     * Third-level items carry both a cat_id and content fields, so one item can be shown as a
     * category or as a picture entry.
     */
    public static class ThirdItem {
        public String cat_id;

        public String name;

        public String content_type;

        public String pic_width;

        public String content;

        public String pic;

        public String pic_height;
    }
}
