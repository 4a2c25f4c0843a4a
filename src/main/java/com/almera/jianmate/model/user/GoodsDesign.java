/*
 * List of design articles; each DesignBean has a cover picture, style, title, author name and
 * face, and article and author links.
 */
package com.almera.jianmate.model.user;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class GoodsDesign extends Result {

    public List<DesignBean> article;

    public static class DesignBean {
        public String article_id;
        public String pic_url;
        public String style;
        public String title;
        public String author;
        public String face;
        public String url;
        public String author_url;
    }

}
