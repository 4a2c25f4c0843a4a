package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.model.response.market.SalesProducts;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车, 订单实体类
 *
 */
public class Bill extends Result implements Serializable {
    /**
     * One type covers both cart and order entries. Amounts are kept as strings, as received.
     */
    public String add_time;
    public String mall_id;
    public String mall_name;
    public String order_id;
    public String price;
    public String[] order_ids;
    /**
     * Holds nested Bill entries of the same type.
     */
    public List<Bill> order; // 换货的时候, 新返回的订单
    public HomePackageInfo.PackageInfo package_info;

    public List<MarketProduct.MarketProductBean> prod;
    public String shop_id;
    public String shop_name;
    public String total_price;
    /**
     * "S" and "V" are the two type codes used here.
     */
    public String type; // "S" 为实物 "V" 为虚拟物
    public String payment; // 兼容订单页面
    public String order_status;  // "Y"支付 "P"下单成功 "N"取消
    /**
     * An int, separate from the string type field.
     */
    public int virtual;
    public String virtual_verify_qrcode; // 提货码
    /**
     * Any non-null value means coupon claiming is supported.
     */
    public String virtual_return; // 领券返回码 如果不是null 那么就是支持领券的
    public String virtual_verify_code; // 领券验证码
    public PresaleItem presale;

    //sales_promotion_id	string	在售滴活动有
    //count	string	在售滴活动有
    //price	string	在售滴活动有
    //prop	string	在售滴活动有
    //shared	string	在售滴活动有
    //only_shop	string	在售滴活动有
    //only_platform	string	在售滴活动有
    //allow_quantity_limit	string	在售滴活动有
    //variable_price	string	在售滴活动有
    //promote_status	string	在售滴活动有
    public SalesProducts.SalesProductsInfo sales_promotion_info;


}
