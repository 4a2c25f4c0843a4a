/*
 * Response model for one article with its author, banner images, tags, counters, share data and
 * comments. Comments nest one level deep: each Comment holds a list of Reply items, and each Reply
 * names the author it answers in reply_author. Banner turns its string image sizes into floats and
 * falls back to 1 when a value is not numeric, so layout code always gets a number.
 */
package com.almera.jianmate.model.response;

import com.almera.jianmate.util.CheckUtil;

import java.io.Serializable;
import java.util.List;

public class DecorationArticle extends Result implements Serializable {

    public String article_id;
    public String title;
    public String add_time;
    public String content_url;
    public Author author;
    public List<Banner> banner;
    public String article_type;
    public String cat_ids;
    public String cat_name;
    public List<String> tag;
    public int is_focus;
    public int is_like;
    public int like_num;
    public int view_num;
    public int comment_num;
    public int comment_total_num;
    public ShareInfo share_info;
    public List<Comment> comment;

    public static class Comment {
        public String comment_id;
        public Author author;
        public String content;
        public int is_like;
        public int like_num;
        public String add_time;
        /**
         * Defaults to false. No method here sets it.
         */
        public boolean open;
        public List<Reply> reply;

        public static class Reply {
            public String comment_id;
            public Author author;
            public String content;
            public int is_like;
            public int like_num;
            public String add_time;
            public String reply_author;
        }
    }

    public static class ShareInfo {
        public String url;
        public String wxa_url;
        public String img;
        public String name;
        public String adwords;
        public String wxa_img;
    }

    public static class Banner {
        public String pic;
        public String pic_width;
        public String pic_height;

        /**
         * Returns pic_height as a float when CheckUtil.isNumeric accepts it, otherwise 1. A parsed
         * zero passes through, so "0" gives 0.0 while "abc" gives 1.
         */
        public float getPic_height() {
            if (CheckUtil.isNumeric(pic_height)) {
                return Float.parseFloat(pic_height);
            }
            return 1;
        }

        /**
         * Returns pic_width parsed as a float, but maps both non-numeric text and a parsed zero to
         * 1, so the result is never 0. For example "750" gives 750.0, and "0" or "abc" gives 1.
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

    public static class Author implements Serializable {
        public String author_id;
        public String face;
        public String type;
        public String name;
        public String remark;
        public int is_focus;
    }
}
