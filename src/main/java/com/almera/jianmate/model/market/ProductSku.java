package com.almera.jianmate.model.market;

import com.almera.jianmate.util.ActivityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * SKU payload. market_price is private, so it can only be read formatted through getMarket_price,
 * while price is also public in raw form.
 */
public class ProductSku implements Serializable {
    public String sku_id;    //Sku Id
    public String price;     //sales price
    private String market_price;//market price
    public MarketPropItem prop;  //prop
    public MarketPropItem prop2;  //prop2
    public String tag;  //商品标签
    public String tag_bgcolor;  //商品标签背景颜色
    public String tag_color;    //商品标签颜色
    public String tag_color_rgb;    //商品标签颜色
    public String tag_bgcolor_rgb;    //商品标签背景颜色
    public String is_focus;   //是否收藏
    public String[] pic;
    public String[] pic_thumb;
    public int amount;
    public PreOrderItem preorder;

    public String sales_amount; //销售数量

    public PresaleItem presale;
    public PinTuan groupon;
    public BargainBean bargain;
    public String buy_limit;
    public String buy_qulified;//是否可以购买
    public String buy_subscribe;
    public String buy_instantly;
    public String buy_button_text;  //立即购买按钮文字
    public SaleNotice onsale_notice;
    public List<HomePackageInfo.PackageInfo> package_info; //增值
    public LightingGoods lighting;//闪购

    public int virtual_product; //虚拟商品

    public static class BargainBean implements Serializable{
        public String base_price;
        public long order_time_start;
        public long order_time_limit;
        public String title;
        public String share_url;
        public int qualified; //是否可砍价 1: 可以 0: 不可以
        public String amount;   //砍价人数
        public String prompt; //副标题 砍价说明
        /**
         * Both getters turn seconds into milliseconds, e.g. 60 becomes 60000.
         */
        public long getOrderLimitTimestamp() {
            return order_time_limit * 1000;
        }

        public long getOrderStartTimestamp() {
            return order_time_start * 1000;
        }

        public String getPrice() {
            return ActivityUtil.formatPrice(base_price);
        }

    }

    /**
     * Group-buy data; the time fields hold seconds and the getters return milliseconds.
     */
    public static class PinTuan implements Serializable {
        public long order_time_limit;    //团结束时间
        public long order_time_start;    //团开始时间
        public String amount;      //成团人数
        public String joint_number;      //参团人数
        public String price;         //团购价
        public String groupon_number;    //开团人数
        public String groupon_id; //活动id

        public long getOrderLimitTimestamp() {
            return order_time_limit * 1000;
        }

        public long getOrderStartTimestamp() {
            return order_time_start * 1000;
        }

        public String getPrice() {
            return ActivityUtil.formatPrice(price);

        }
    }

    /**
     * Sale notice; type is one of in_stock, out_of_stock or off_sale, per the comment.
     */
    public static class SaleNotice implements Serializable {
        public String type;   //有货：in_stock，售罄：out_of_stock，未开售：off_sale
        public String order_time_start;
        private long order_time_start_timestamp;
        private long order_time_start_seconds_left;    // 剩余秒
        /**
         * Despite its name, returns the remaining seconds as milliseconds, e.g. 90 seconds left
         * gives 90000; it is not an absolute time.
         */
        public long getOrderStartTimestamp() {
            return order_time_start_seconds_left * 1000;
        }
    }


    /**
     * Always passes through ActivityUtil.formatPrice; the raw market price has no other reader.
     */
    public String getMarket_price() {
        return ActivityUtil.formatPrice(market_price);
    }

    public String getPrice() {
        return ActivityUtil.formatPrice(price);
    }



}
