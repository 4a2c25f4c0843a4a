/*
 * Response model for a list of article summaries plus categories. Each Article carries its image
 * size as strings, an author and optional sponsor content, and offers float getters for the image
 * size that fall back to 1.
 */
package com.almera.jianmate.model.response;

import com.almera.jianmate.model.response.finddesign.Category;
import com.almera.jianmate.util.CheckUtil;

import java.util.List;

public class DecorationListArticle extends Result {

    public String pic_indicator;
    public List<Category> category;
    public List<Article> article;

    public static class Article {
        public String article_id;
        public int sponsor;
        public String title;
        public String pic;
        public String pic_width;
        public String pic_height;
        public Author author;
        public int like_num;
        public int is_like;
        public List<SponsorContent> sponsor_content;

        /**
         * Parses pic_height when CheckUtil.isNumeric accepts it, otherwise returns 1. A parsed 0
         * comes back as 0.
         */
        public float getPic_height() {
            if (CheckUtil.isNumeric(pic_height)) {
                return Float.parseFloat(pic_height);
            }
            return 1;
        }

        /**
         * Uses the same fallback as the height getter, but a parsed 0 also becomes 1, so the width
         * never comes back as 0.
         */
        public float getPic_width() {
            if (CheckUtil.isNumeric(pic_width)) {
                float rs = Float.parseFloat(pic_width);
                if (rs != 0) {
                    return rs;
                } else {
                    return 1;
                }
            }
            return 1;
        }
    }

    public static class SponsorContent {
        public String content_type;
        public String content;
    }


    /**
     * Holds only id, name and face, fewer fields than DecorationArticle.Author.
     */
    public static class Author {
        public String author_id;
        public String name;
        public String face;
    }
}
