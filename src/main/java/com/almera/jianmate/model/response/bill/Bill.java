/*
 * Extends Result with one order as a list row: mall and shop, prices, status, products, and
 * optional presale, promotion, group-buy, decoration and package data. The order field holds
 * further Bill objects, so a combined purchase is one Bill with its sub-orders nested inside.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.model.response.market.ProductSku;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Bill extends Result implements Serializable {
    // 预售 and 促销 data of the order (from the older copy of this class)
    public PresaleItem presale;
    public SalesProducts.SalesProductsInfo sales_promotion_info;
    public String add_time;
    public String order_id;
    public String mall_id;
    public String mall_name;
    public String shop_id;
    public String shop_name;
    public String price; // 单套付款金额
    public String payment; // 总付款金额
    public String order_status;
    public List<MarketProduct.MarketProductBean> prod;
    // Self-referencing list: each element is a full Bill, so code walking it must expect nested
    // orders and may need to recurse.
    public List<Bill> order;//闪购组合套购
    public String type;
    public String total_price;
    //拼单状态,1:待组队式成功,0:已成功,-1:已失败
    public ProductSku.PinDan groupon_info;
    public DecorationInfo decoration_info;
    // An array of order ids, kept apart from the single order_id field.
    public String[] order_ids;

    public int virtual; //虚拟商品判断 == 1时为虚拟商品
    public String virtual_return; //钱款流向
    public String virtual_verify_code; //核销码
    public String virtual_verify_qrcode; //核销码图片
    public GoodsHomePackageInfo.PackageInfo package_info;
}
