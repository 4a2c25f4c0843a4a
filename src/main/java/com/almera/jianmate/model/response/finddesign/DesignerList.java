/*
 * Response listing designers with their filter categories. Each Designer carries profile strings,
 * a case count, picture, tag and banner string lists, and article entries.
 */
package com.almera.jianmate.model.response.finddesign;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class DesignerList extends Result {
    public List<Category> category;
    public List<Designer> designer;

    public static class Designer {
        public String designer_id;

        public String face;

        public String name;

        public String phone;

        public String price;

        public int cases;

        public String years;

        public String service_fee;

        public List<String> pic;
        public List<String> tag;

        /**
         * ArticleList is declared in DesignerList itself, not inside Designer.
         */
        public List<ArticleList> article_list;
        public List<String> banner;


    }
    /**
     * Each article entry pairs an id with its picture address, both kept as strings.
     */
    public class ArticleList {
        public String article_id;
        public String pic_url;
    }
}
