package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券整体bean
 */
public class Coupon extends Result implements Serializable {

    public List<CouponBean> coupon;
    /**
     * Coupons offered on a product or shop page (the coupon sheet lists these).
     */
    public List<CouponBean> coupon_list;

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponBean> coupon) {
        this.coupon = coupon;
    }

    public static class CouponBean implements Serializable {
        public String coupon_id;
        public String name;
        public String begin_date;
        public String end_date;
        public String spending;
        public String discount;
        public String remark;
        public String type;
        public String status;
        public String scope;
        public String mall_name;
        public String mall_id;
        //商店代号，有则为店铺优惠券，无则为商场或全场优惠券
        public String shop_id;
        public String shop_name;

        public List<ShopListBean> shop_list;

        //自定义参数
        public boolean useAnywhere;
        public boolean couponState;

        public String user_coupon_id;
        public int every;
        public int offline;
        public int received;
        public int used;

        public String offline_verify_code;
        public String offline_verify_qrcode;
        /**
         * 1 when the coupon holds only for some skus: its button then opens the sku list.
         */
        public int is_limit_sku;


        /**
         * every selects the label: 0 gives the one-time "满" and any other value gives the
         * repeating "每满". Spending "100" with discount "10" gives "满100减10" or "每满100减10". bean
         * must be non-null.
         */
        public static String getShowText(CouponBean bean) {
            return (bean.every == 0 ? "满" : "每满") + bean.spending + "减" + bean.discount;
        }

        /**
         * Validity period as the coupon screens show it: "begin_date ~ end_date".
         */
        public static String getStartTime(CouponBean bean) {
            return bean.begin_date + " ~ " + bean.end_date;
        }

        /**
         * Where the coupon can be used (scope), "" when the response has none.
         */
        public static String getShopCoupon(CouponBean bean) {
            return bean.scope == null ? "" : bean.scope;
        }
    }

    public static class ShopListBean implements Serializable {
        /**
         * shop_id is an int here but a String in CouponBean.
         */
        public int shop_id;
        public String name;
        public String logo;
    }
}
