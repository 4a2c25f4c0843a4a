/*
 * Response model for the expo home listing, extending Result with lists of activities, articles,
 * designers, information and reader posts, plus article tabs. The nested beans hold each entry's
 * public fields. ArticleBean keeps its like and comment counters private and formats them for
 * display.
 */
package com.almera.jianmate.model.expo;

import com.almera.jianmate.model.Result;

import java.io.Serializable;
import java.util.List;

public class Expo extends Result implements Serializable {
    public List<ExpoBean> activity;
    public List<ArticleBean> article;
    public List<DesignBean> designer;
    public List<ArticleBean> information;
    public List<ArticleBean> reader;
    public List<ArticleTab> article_tab;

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
        public String webpage;
        /**
         * begin_time and end_time are numbers here, while ExpoDetail carries them as strings.
         */
        public long begin_time;
        public long end_time;
        public int activity_id;
        public String address;
        public String tag;
        public int signup_num;
        public String ticket_pic;
        /**
         * Picture width and height default to 1 when not set, unlike ArticleBean's size fields,
         * which default to 0.
         */
        public int pic_width = 1;
        public int pic_height = 1;
    }

    public static class ArticleBean {
        public String article_id;
        public String title;
        public String pic;
        /**
         * Private, with no setter shown, and read only through likeNum and commentNum.
         */
        private int like_num = 0;
        private int comment_num = 0;
        public List<String> pic_url;
        public int pic_width;
        public int pic_height;
        // 1 横版 ； 2 竖版
        public int layout;
        public String url;

        /**
         * Caps the display at 9999: 10000 gives "9999+" and 9999 gives "9999". likeNum below
         * follows the same rule.
         */
        public String commentNum() {
            if (comment_num > 9999)
                return "9999+";
            return String.valueOf(comment_num);
        }

        public String likeNum() {
            if (like_num > 9999)
                return "9999+";
            return String.valueOf(like_num);
        }
    }

    public static class DesignBean {
        public String article_id;
        public String title;
        public String pic_url;
        public String face;
        public String url;
        public String author;
        public String style;
        public String author_url;
    }

    /**
     * A tab of the articles page: its name and the url of its list.
     */
    public static class ArticleTab implements Serializable {
        public String url;
        public String name;

        /**
         * The constructor takes name first, the reverse of the field order.
         */
        public ArticleTab(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
