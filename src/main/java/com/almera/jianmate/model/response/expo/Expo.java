/*
 * Response model for the expo page, holding lists of articles, activities, information, designers,
 * reader pieces and article tabs, each built from one of the nested bean types. ArticleBean adds
 * display helpers that cap the like and comment counts and read the layout flag.
 */
package com.almera.jianmate.model.response.expo;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class Expo extends Result implements Serializable {
    public List<ArticleBean> article;
    public List<ExpoBean> activity;
    public List<ArticleBean> information;
    public List<DesignBean> designer;
    public List<ArticleBean> reader;

    public List<ArticleTab> article_tab;

    /**
     * Only activity has accessors; the other lists are read and written as public fields.
     */
    public List<ExpoBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ExpoBean> activity) {
        this.activity = activity;
    }

    public static class ExpoBean {
        public String expo_id;
        public String name;
        public String pic;
        public String address;
        public String webpage;
        public String tag;
        public String ticket_pic;
        public int activity_id;
        public long begin_time;
        public long end_time;
        public int signup_num;

        /**
         * Default to 1 so the size stays nonzero when no value is set.
         */
        public int pic_width = 1;
        public int pic_height = 1;
    }

    public static class ArticleBean {
        public String article_id;
        public String pic;
        public String title;
        public String url;
        /**
         * These counts are private and are read only through likeNum and commentNum.
         */
        private int comment_num;
        private int like_num;
        public List<String> pic_url;

        public int pic_width;

        public int pic_height;

        public int layout;

        /**
         * Values above 9999 show as "9999+": 9999 prints "9999" and 10000 prints "9999+".
         */
        public String likeNum() {
            return like_num > 9999 ? "9999+" : String.valueOf(like_num);
        }

        public String commentNum() {
            return comment_num > 9999 ? "9999+" : String.valueOf(comment_num);
        }

        /**
         * True only for layout 1; any other value counts as not small.
         */
        public boolean getLayoutSmall() {
            return layout == 1;
        }
    }

    public static class DesignBean {
        public String article_id;
        public String pic_url;
        public String title;
        public String url;
        public String style;
        public String author;
        public String author_url;
        public String face;
    }

    public static class ArticleTab {
        public String url;
        public String name;

        public ArticleTab(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
