/*
 * Profile data behind the user's "my" page: counts, wallet and voucher figures, withdrawal state,
 * share content, decoration tabs and per-letter order counts. Nearly every value arrives as a
 * string, so numbers must be parsed before arithmetic; withdraw_limit and MyDecoration.is_active
 * are the int exceptions. Order_num keeps its counts in private fields behind getters, while the
 * rest are public fields.
 */
package com.almera.jianmate.model.response.user;

import android.text.TextUtils;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息model
 */
public class PersonalInfo extends Result implements Serializable {

    public String face;
    /**
     * view_log_num, focus_num, unread_num and the other counts here are strings, not ints; a
     * missing one stays null, so guard before parsing.
     */
    public String view_log_num;
    public Order_num order_num;
    public String focus_num;
    public String cashcard;
    public String coupon;
    public String unread_num;
    public String jmtcoin;
    public String balance;     // account balance (older screens)
    public String cashcard_detail;
    //个人钱包总额
    public String wallet;
    //未绑定提现账户时显示
    public String withdraw;
    //区分提现按钮方式 0，未绑定 1，已绑定 2，审核中 3，未通过。
    public int withdraw_limit;

    public String my_lighting;
    public String my_gift;
    public String my_lottery;
    public String user_phone_pic;
    public ShareBean share;
    public String name;
    public String phone;
    public String favorite_num;
    public String reward_fund;
    public String jmtcash;
    public String jmtcash_name;
    /**
     * "1" shows the plus icon beside the cash-voucher amount.
     */
    public String show_jmtcash_plus_icon;
    /**
     * "1" shows the site-visit entry.
     */
    public String my_decoration_visit;
    public String my_decoration_appointment;
    public List<MyDecoration> my_decoration;

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so this is true only for a non-empty
     * name; User.hasName applies the same test.
     */
    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }

    public String getName() {
        return name;
    }

    /**
     * One decoration tab of the "my" page. type "S" or "P" shows list_detail as banners, "D" or
     * "B" an ad card (ad_pic, url); is_active 1 marks the tab selected first.
     */
    public static class MyDecoration implements Serializable {
        public String type;
        public String title;
        public String url;
        public String ad_pic;
        public int is_active;
        public List<ListDetail> list_detail;

        /**
         * One banner entry inside a decoration tab; its type and status are kept as strings,
         * separate from the tab's own type.
         */
        public static class ListDetail implements Serializable {
            public String id;
            public String name;
            public String status;
            public String type;
            public String logo;
        }
    }

    /**
     * Share content for the profile, with the same four fields as CouponDetail.CouponShare.
     */
    public static class ShareBean implements Serializable {
        public String title;
        public String content;
        public String img;
        public String url;
    }

    public static class Order_num implements Serializable {

        /**
         * Seven counts keyed by single letters, each a string that stays null when the response
         * omits it; read them only through the getters.
         */
        private String A;
        private String C;
        private String F;
        private String M;
        private String P;
        private String R;
        private String S;

        public String getA() {
            return A;
        }

        public void setA(String a) {
            A = a;
        }

        public String getC() {
            return C;
        }

        public void setC(String c) {
            C = c;
        }

        public String getF() {
            return F;
        }

        public void setF(String f) {
            F = f;
        }

        public String getM() {
            return M;
        }

        public void setM(String m) {
            M = m;
        }

        public String getP() {
            return P;
        }

        public void setP(String p) {
            P = p;
        }

        public String getR() {
            return R;
        }

        public void setR(String r) {
            R = r;
        }

        public String getS() {
            return S;
        }

        public void setS(String s) {
            S = s;
        }
    }

    /**
     * Returns null when the response had no order_num, so check it before calling its getters.
     */
    public Order_num getOrder_num() {
        return order_num;
    }

    public void setOrder_num(Order_num order_num) {
        this.order_num = order_num;
    }
}
