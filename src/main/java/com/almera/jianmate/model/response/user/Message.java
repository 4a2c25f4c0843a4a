/*
 * Paged message list: msg holds the entries, and total_page, inherited from Result, is exposed
 * through its own getter and setter. Each MsgBean's type letter picks its kind: M system notice, S
 * shop board, C service centre.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.util.List;

/**
 * 消息model
 */
public class Message extends Result {

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public static class MsgBean {
        public String logo;
        public String title;
        public String content;
        public String update_time;
        public String mall_id;
        public String mall_name;
        public String shop_id;
        public String type;
        public String relation_id;
        public String add_time;
        /**
         * Unread count for this entry, an int unlike the other fields, which are strings.
         */
        public int unread;
        public String admin_id;     // service-centre admin who wrote; "0" or empty when none

        /**
         * 是否系统公告
         */
        public boolean isSystem() {
            return "M".equals(type);
        }

        /**
         * 是否门店公告
         */
        public boolean isShopBoard() {
            // Here "S" means shop board; SystemMessage.MsgBean uses "S" for system, so the same
            // letter differs by class.
            return "S".equals(type);
        }

        /**
         * 是否客服中心
         */
        public boolean isServiceCenter() {
            return "C".equals(type);
        }
    }
}
