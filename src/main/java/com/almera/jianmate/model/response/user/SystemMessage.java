package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.util.List;

/**
 * 系统消息model
 */
public class SystemMessage extends Result {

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
        public String title;
        public String content;
        public String type;
        public String add_time;
        public String relation_data;
        /**
         * Read flag kept as a string, not a boolean, so compare it as text.
         */
        public String is_read;

        public boolean isSystem() {
            // Each predicate calls equals on the constant, so a null type gives false rather than
            // throwing.
            return "S".equals(type);
        }

        public boolean isOrder() {
            return "O".equals(type);
        }

        public boolean isActive() {
            return "A".equals(type);
        }

        public boolean isBooking() {
            return "K".equals(type);
        }

        public boolean isGood() {
            return "I".equals(type);
        }

        public boolean isRefund() {
            return "R".equals(type);
        }
    }

}
