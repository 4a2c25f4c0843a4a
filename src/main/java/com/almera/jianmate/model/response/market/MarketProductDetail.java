package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.model.response.user.Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * Product detail payload; recommend reuses the list bean, so recommended items carry the same
 * fields as list entries.
 */
public class MarketProductDetail extends Result implements Serializable {
    public String prod_id;
    public String video_url;
    public String warranty;
    public String name;
    public String adwords;
    public String comment_star;    //用户评价星级
    public String comment_num;   //用户评价数量
    public String shipping;   //运费价格
    public String shipping_desc;   //运费说明
    public MarketGoodsSku sku_prop;
    public String[] pic;    //图片
    public List<ProductSku> prod_sku;       //相关sku
    public String unit;     //单位
    /**
     * Numeric score, unlike comment_star and comment_num, which arrive as strings and must be
     * parsed before any arithmetic.
     */
    public double comment_score;  //用户评分
    public MarketShop shop;
    public List<MarketComment> comment;
    public List<MarketProduct.MarketProductBean> recommend;
    public List<ProductServiceTag> service_tag;  // 服务标签
    public List<ImageItem> remark;    // 图文描述
    public List<WarryantyBean> warranty_tag;                      //保修码
    public List<ProdPropBean> prod_prop;                      //基础参数
    public String video_id;
    public List<MarketBlockItem> block;     // advert blocks under the product
    public List<Coupon.CouponBean> coupon_list;
    /**
     * Set on the quick-purchase page from its purchase, so the sku picker sees the page's
     * address and salesperson.
     */
    public Address.AddressBean address;
    public QuickProductPurchase.SalesShop sales_shop;
    /**
     * Check this before reading the other fields; per the comment, 1 means the product does not
     * exist and 0, the default, means it does.
     */
    public int not_exists; //商品不存在 0存在（默认） 1不存在

    public static class WarryantyBean implements Serializable {
        public String name;   //        保修码 name
        public String remark;  // String	保修码规则
    }


    public static class ProdPropBean implements Serializable {
        public String name;
        public String value;
    }
}
