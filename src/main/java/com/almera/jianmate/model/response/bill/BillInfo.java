/*
 * Extends Result with the full detail of one order: delivery and contact data, prices and coin
 * deductions as strings, products, refund and return state, a payment countdown, sender data, a
 * gift promotion, package info and virtual goods verification data. Attach groups picture and
 * thumbnail URL arrays, and promotion reuses BookingBill.Promotion.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.model.response.market.SalesProducts;

import java.io.Serializable;
import java.util.List;

public class BillInfo extends Result implements Serializable {
    // 预售 and 促销 data of the order (from the older copy of this class)
    public PresaleItem presale;
    public SalesProducts.SalesProductsInfo sales_promotion_info;
    public String add_time;
    public String address;
    public String order_id_pic;
    public Attach attach;
    public String booking;
    public String contact;
    public String deliver_time;
    public String deliver_type;
    public String express_no;
    public String express_url;
    public String jmtcash_use_value;
    public String jmtcoin_use_value;
    public String mall_id;
    public String mall_name;
    public String order_id;
    public String order_status;
    /**
     * A long, unlike the string fields around it, so it reads 0 when never set.
     */
    public long pay_countdown; //未付款的时间倒计时
    public String payment;
    public String phone;
    public String remark; // 订单备注
    public String price;
    public List<MarketProduct.MarketProductBean> prod;
    public String shop_id;
    public String shop_name;
    public String shop_discount; //优惠金额
    public String type; //订单类型
    public String refund; //是否可以退款判断
    public String sales;
    public String return_status_text;
    public String return_id;
    public String surplusPrice;
    public String jmtcoin; //集满币抵用的金额
    public String jmtcash; //集满币抵用的金额
    public String sender; //发送人
    public String sender_phone; //发送人电话
    /**
     * Shares the BookingBill.Promotion type, so changes to that class affect this field too.
     */
    public BookingBill.Promotion promotion; //领取礼品
    public GoodsHomePackageInfo.PackageInfo package_info;//家居套餐信息

    public int virtual; //虚拟商品判断 == 1时为虚拟商品
    public String virtual_return; //钱款流向
    public String virtual_verify_code; //核销码
    public String virtual_verify_qrcode; //核销码图片
    public String virtual_verify_time; //核销有效期

    /**
     * Static nested and Serializable; pic and pic_thumb are separate arrays, and nothing here ties
     * them to the same length or order.
     */
    public static class Attach implements Serializable {
        public String[] pic;
        public String[] pic_thumb;
    }
}
