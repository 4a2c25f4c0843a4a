/*
 * Reply listing the promotions tied to an order: gift promotions, lottery promotions and one union
 * promotion page. Each gift promotion nests a list of Gift objects, a claim limit and a received
 * flag. Lottery entries give the address of a draw page. Any part that is never set stays null, so
 * callers must check each getter's result.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;

import java.io.Serializable;
import java.util.List;

public class GiftList extends Result implements Serializable {

    /**
     * Each entry is one promotion that groups several gifts.
     */
    private List<PromotionGiftBean> promotion_gift;
    private List<PromotionLotteryBean> promotion_lottery;
    /**
     * A single object rather than a list.
     */
    private PromotionUnionBean promotion_union;

    public List<PromotionGiftBean> getPromotion_gift() {
        return promotion_gift;
    }

    public List<PromotionLotteryBean> getPromotion_lottery() {
        return promotion_lottery;
    }

    public PromotionUnionBean getPromotion_union() {
        return promotion_union;
    }

    public void setPromotion_gift(List<PromotionGiftBean> promotion_gift) {
        this.promotion_gift = promotion_gift;
    }

    public void setPromotion_lottery(List<PromotionLotteryBean> promotion_lottery) {
        this.promotion_lottery = promotion_lottery;
    }

    public void setPromotion_union(PromotionUnionBean promotion_union) {
        this.promotion_union = promotion_union;
    }

    /**
     * One gift promotion. Its gifts use the Gift type, so the type letters and verify checks there
     * apply to each item.
     */
    public static class PromotionGiftBean implements Serializable {

        private List<Gift> gift;
        private int limit_num; // -1无限制 数字则为限制领取的个数
        private String name; // 买单有礼（自定义）
        private String promotion_id; // 50
        private String received; // 0 未领取 1 已领取
        private String remark; // 备注
        private String type; // order

        public List<Gift> getGift() {
            return gift;
        }

        public int getLimit_num() {
            return limit_num;
        }

        public String getName() {
            return name;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getRemark() {
            return remark;
        }

        public String getType() {
            return type;
        }

        /**
         * Only "1" counts as received, so null and "0" both read as not received.
         */
        public boolean isReceived() {
            return "1".equals(received);
        }

        public void setGift(List<Gift> gift) {
            this.gift = gift;
        }

        public void setLimit_num(int limit_num) {
            this.limit_num = limit_num;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Lottery entries use public fields, while gift entries use accessors.
     */
    public static class PromotionLotteryBean implements Serializable {
        public String lottery_id; // 12
        public String page_url; // 抽奖页面地址
        public String promotion_id; // 944
        public String title; // 幸运抽奖
    }

    /**
     * Holds only a page address for the union promotion.
     */
    public static class PromotionUnionBean implements Serializable {
        public String page_url;
    }
}
