/*
 * Response holding a three-level category tree. Each CategoryItem holds SubItem children and
 * RecommendItem tiles, and each SubItem holds ThirdItem leaves. Tiles and leaves carry a
 * content_type and content pair and a picture, with its sizes given as strings.
 */
package com.almera.jianmate.model.market;

import com.almera.jianmate.model.Result;

import java.util.List;

public class Categories extends Result {
    public List<CategoryItem> category;

    public static class CategoryItem {
        public String cat_id;
        public String name;
        public List<SubItem> sub;
        public List<RecommendItem> recommend;
    }

    public static class SubItem {
        public String cat_id;
        public String name;
        public List<ThirdItem> third;
    }

    public static class RecommendItem {
        public String content_type;
        public String content;
        public String pic;
        /**
         * The sizes are strings here, unlike Banner's ints, so they must be parsed before any
         * layout math.
         */
        public String pic_width;
        public String pic_height;
    }

    public static class ThirdItem {
        public String cat_id;
        public String name;
        public String content_type;
        public String content;
        public String pic;
        public String pic_width;
        public String pic_height;
    }
}
