/*
 * Full detail of one order for payment and display: delivery contacts, shop and mall, status,
 * virtual-goods codes, courier number, attached pictures, products and promotion data. It shares
 * the package, presale and sales promotion types with the cart bill.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.model.response.market.SalesProducts;

import java.io.Serializable;
import java.util.List;

/**
 * 单独的支付BEAN
 *
 */
public class BillInfo extends Result  implements Serializable {
    /**
     * Delivery contact fields. deliver_time and deliver_type are kept as raw strings from the
     * reply.
     */
    public String address;
    public String phone;
    public String contact;
    public String deliver_time;
    public String deliver_type;
    public String shop_discount;
    public String add_time;
    public String mall_id;
    public String mall_name;
    public String order_id_pic;
    public String order_id;
    public String order_status;
    public String payment;
    public String price;
    public String shop_id;
    public String shop_name;
    public String sender;
    public String sender_phone;
    public String type;
    /**
     * virtual is an int while type is a string.
     */
    public int virtual;
    public String virtual_return; // 领券返回码
    public String virtual_verify_code; // 领券验证码
    public String virtual_verify_qrcode; // 凭证码
    public String virtual_verify_time;
    public String booking;
    public String express_no; // 物流单号
    public Attach attach;
    public List<MarketProduct.MarketProductBean> prod;
    public String refund;
    /**
     * Reuses the Promotion shape from BookingBill, so changes to that class change this reply too.
     */
    public BookingBill.Promotion promotion;
    public String remark; // 订单备注

    // 在售单品的相关的东西
    public HomePackageInfo.PackageInfo package_info;
    public PresaleItem presale;
    public SalesProducts.SalesProductsInfo sales_promotion_info;

    public String express_url; // 快递url
    public String sales; // 订单系统满减信息(与promotion沟通兼容~~~)

    /**
     * Pictures attached to the order, kept as full and thumbnail string arrays.
     */
    public static class Attach implements Serializable {
        public String[] pic;
        public String[] pic_thumb;
    }
}
