/*
 * Extends Result with the gifts and lotteries open to the user: gift promotions, each with its own
 * gifts and a received flag, lottery promotions, a union promotion link, display blocks and a
 * survey flag. The three promotion fields are private behind getters and setters, while block and
 * is_survey are public.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.MarketBlockItem;

import java.io.Serializable;
import java.util.List;

public class GiftList extends Result implements Serializable {
    /**
     * The accessors below pass these references straight through, so a caller holding a returned
     * list sees later changes to it.
     */
    private List<PromotionGiftBean> promotion_gift; //礼品列表
    private List<PromotionLotteryBean> promotion_lottery; //抽奖
    private PromotionUnionBean promotion_union;
    public List<MarketBlockItem> block;
    public String is_survey; //* 是否显示问卷调查，"1"显示，“0”不显示

    public List<PromotionGiftBean> getPromotion_gift() {
        return promotion_gift;
    }

    public void setPromotion_gift(List<PromotionGiftBean> promotion_gift) {
        this.promotion_gift = promotion_gift;
    }

    public List<PromotionLotteryBean> getPromotion_lottery() {
        return promotion_lottery;
    }

    public void setPromotion_lottery(List<PromotionLotteryBean> promotion_lottery) {
        this.promotion_lottery = promotion_lottery;
    }

    public PromotionUnionBean getPromotion_union() {
        return promotion_union;
    }

    public void setPromotion_union(PromotionUnionBean promotion_union) {
        this.promotion_union = promotion_union;
    }

    /**
     * Lottery entry with promotion id, title, lottery id and page link, all strings; it adds
     * promotion_id and title to what the Lottery class in this package holds.
     */
    public static class PromotionLotteryBean implements Serializable {
        public String promotion_id;
        public String title;
        public String lottery_id;
        public String page_url;
    }

    /**
     * Holds only a page URL.
     */
    public static class PromotionUnionBean implements Serializable {
        public String page_url;
    }

    /**
     * Static nested gift promotion; every field is private, and received is read only through
     * isReceived.
     */
    public static class PromotionGiftBean implements Serializable {
        private String promotion_id;
        private String name;
        private String remark;
        private String type;
        /**
         * An int, so it reads 0 when never set.
         */
        private int limit_num;

        private List<Gift> gift;
        /**
         * No getter returns this string; isReceived turns it into a boolean.
         */
        private String received;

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
         * True only for the exact string "1"; null, "0" or anything else counts as not received.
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
}
