package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.user.PinDanInfo;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.JsonUtil;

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
    public String sales_desc;   // text after the sales amount on the pre-stored goods page

    public PresaleItem presale;
    public PinTuan groupon;
    public BargainBean bargain;
    public String buy_limit;
    public String buy_qulified;//是否可以购买
    /**
     * "1" when the user may buy this sku (SkuUtil reads this spelling; buy_qulified is the older one).
     */
    public String buy_qualified;
    /**
     * "1" when the order is submitted straight from the sku sheet.
     */
    public String quick_order_submit;
    public OnsaleIntro onsale_intro;
    public List<TransPrompt> trans_prompt;
    /**
     * Set by the quick-purchase page before it hands its skus to the sku picker; never in a response.
     */
    public transient boolean isFast;
    /**
     * Coin deduction on this sku's price, as a money string ("" or null for none).
     */
    public String jmtcoin_use_value;
    /**
     * "1" for a half-price (半价购) sku, which gets the half-product order type.
     */
    public String half_product;
    public String buy_subscribe;
    public String buy_instantly;
    public String buy_button_text;  //立即购买按钮文字
    public SaleNotice onsale_notice;
    public List<GoodsHomePackageInfo.PackageInfo> package_info; //增值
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
        public String cut_price;    // amount already cut off the price
        public String jmtcoin_use_value;    // coin deduction of the bargain; > 0 makes it a coin-deduction bargain
        public int floor_buy;   // 1: the bargain sells at its floor (base) price to qualified users
        /**
         * Prices the buy sheet sets while the user bargains: the price shown now and the sku's
         * list price. Not in the response.
         */
        public String currentPrice;
        public String originPrice;

        public boolean isQualified() {
            return qualified == 1;
        }

        public boolean hasBargainAmount() {
            return JsonUtil.toInt(amount) > 0;
        }

        public boolean isFloorBuy() {
            return floor_buy == 1;
        }

        public boolean isJanmarCoinDeduction() {
            return JsonUtil.toDouble(jmtcoin_use_value) > 0;
        }

        public String getBasePrice() {
            return ActivityUtil.formatPrice(base_price);
        }

        public String getCurrentPrice() {
            return ActivityUtil.formatPrice(currentPrice);
        }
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
        public String type;     // "B" lists the open groups (leader_list) to join
        public List<PinDan> leader_list;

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
        public String onsale_type;    // G: group buy, A: bargain
        public String onsale_type_name;
        public String base_price;
        private long order_time_start_timestamp;
        private long order_time_start_seconds_left;    // 剩余秒
        /**
         * Despite its name, returns the remaining seconds as milliseconds, e.g. 90 seconds left
         * gives 90000; it is not an absolute time.
         */
        public long getOrderStartTimestamp() {
            return order_time_start_seconds_left * 1000;
        }

        public String getBasePrice() {
            return ActivityUtil.formatPrice(base_price);
        }
    }

    /**
     * An open group a buyer can join: its leader's face and phone, the people still missing and
     * the share page.
     */
    public static class PinDan implements Serializable {
        public String groupon_id;
        public String face;
        public String phone;
        public String url;
        public String surplus_quantity;
        public String end_timestamp;
        public PinDanInfo.PinShare share_info;

        /** End time in milliseconds, converted from the seconds value sent by the server. */
        public long getEndTimestamp() {
            return JsonUtil.parseLong(end_timestamp) * 1000L;
        }
    }

    /**
     * Rules page of a sale: link text and address.
     */
    public static class OnsaleIntro implements Serializable {
        public String text;
        public String url;
    }

    /**
     * One line of the scrolling "who bought recently" list; shown through toString.
     */
    public static class TransPrompt implements Serializable {
        public String text;

        @Override
        public String toString() {
            return text == null ? "" : text;
        }
    }

    public boolean hasAmount() {
        return amount > 0;
    }

    public boolean isHalfProduct() {
        return "1".equals(half_product);
    }

    public String getJmtCoinUseValue() {
        return jmtcoin_use_value;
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
