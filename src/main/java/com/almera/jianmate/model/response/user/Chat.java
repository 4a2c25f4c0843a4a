/*
 * Chat screen response holding the hotline, FAQ entries, service phones, message history, the shop
 * or mall to navigate to, and a WeChat QR block; nested types hold one message and its product,
 * picture and FAQ parts.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class Chat extends Result implements Serializable {

    public String hotline;
    public List<FAQ> faq;
    public List<Msg> msg;
    public String[] service_phone;

    public String shop_name;
    public String mall_id;
    public String mall_name;
    public int nav_shop_front;
    public String nav_mall_name;
    public String nav_mall_address;
    /**
     * Coordinates arrive as strings here, unlike Area's double lat and lng, so parse them before
     * use.
     */
    public String nav_mall_lat;
    public String nav_mall_lng;
    public String top_message;

    public WechatMsg wechat;

    public static class Msg implements Serializable {

        public String message_type;
        public long add_time;

        public int message_id;
        public Product product;
        public Pic pic;
        public Pic thumb;
        public String content;

        public List<FAQ> faqs;
        public String face;
        public boolean isAnswer;
        public boolean isSendGood;
        public int reply;

        /**
         * Scales add_time by 1000, treating it as seconds and returning milliseconds; for example
         * 1700 gives 1700000. The math is done in long, so large values do not wrap as int would.
         */
        public long getAddTime() {
            return add_time * 1000;
        }

    }

    public static class Product implements Serializable {
        public String name;
        public String pic;
        public String price;
        public String sku_id;
    }

    public static class Pic implements Serializable {
        public String pic_url;
        public int width;
        public int height;
    }

    public static class FAQ implements Serializable {
        public String faq_id;
        public String question;
    }

    public static class WechatMsg implements Serializable {
        public String code;
        public String qrcode;
        public String qrcode_width;
        public String qrcode_height;
    }


}
