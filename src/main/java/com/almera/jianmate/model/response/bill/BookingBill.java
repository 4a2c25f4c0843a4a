/*
 * Extends Result with a list of booking records, each with price, shop, mall, order, codes and an
 * optional promotion holding gifts and a lottery id.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.CheckUtil;

import java.io.Serializable;
import java.util.List;

public class BookingBill extends Result {
    public List<BookingBillBean> booking;

    public static class BookingBillBean {
        public String booking_id;
        public String price;
        public String shop_logo;
        public String shop_name;
        public String status; // 1待支付；2已支付; 3已失效 4已使用
        public String add_time;
        public String order_id;
        public String mall_id;
        public String mall_name;
        public String vcode;
        public String deduction;
        public Promotion promotion;
        public String booking_id_pic;
        public String verify_qrcode;

        /**
         * True when CheckUtil accepts deduction as non-empty and it differs from price as text;
         * deduction "100" and price "100.00" count as different because strings are compared, not
         * numbers.
         */
        public boolean showDedutionStatus() {
            return CheckUtil.isNotEmpty(deduction) && !deduction.equals(price);
        }
    }

    /**
     * Serializable and also used as BillInfo.promotion; lottery_id and can are ints that read 0
     * when unset.
     */
    public static class Promotion implements Serializable {
        public String page_url;
        public List<Gift> gift;
        public int lottery_id;
        public int can;
    }
}
