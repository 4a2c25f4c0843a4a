/*
 * Pickup voucher list reply. Each entry holds an order, shop and pickup status. An entry may carry
 * a Promotion with its gifts and lottery id.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;

import java.io.Serializable;
import java.util.List;

/**
 * 提货券列表
 */
public class BookingBill extends Result{
    /**
     * Entries are filled from the booking array of the reply.
     */
    public List<BookingBillBean> booking; // 用于记录某个店的提货列表

    public static class BookingBillBean {
        public String booking_id; // 不存在时表示为退货订单

        public String add_time;
        public String mall_id;
        public String mall_name;
        public String order_id;
        public String price;
        public String shop_name;
        public String shop_logo;
        public String status; // Y 已提货 N 未提货
        public String verify_qrcode; // 提货码

        public String vcode; // booking_id标识为空时，会存在此参数
        public String deduction;
        public String booking_id_pic;
        public Promotion promotion;
    }

    /**
     * Also used by BillInfo. can is an int flag rather than a boolean. gift holds Gift objects
     * from this package.
     */
    public static class Promotion implements Serializable {
        public int can; // 1可以触发 0不触发
        public int lottery_id;
        public List<Gift> gift;
        public String page_url;
    }
}
