/*
 * Order review reply: a list of the order's goods, each with its own comment and reviewed status,
 * plus comment counts. The two prop getters return an empty string rather than null.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.response.market.MarketComment;
import com.almera.jianmate.util.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单评价
 *
 */
public class BillAssess extends Result implements Serializable {

    public ArrayList<GoodsInfo> prod;
    public CommentNum comment_num;

    /**
     * One product line of the order. prop and prop2 are private so that reads go through the
     * getters below.
     */
    public static class GoodsInfo implements Serializable {
        public String sku_id;
        public String pic;
        public String name;
        public MarketComment comment;
        public String order_id;
        public String price;
        private String prop;
        private String prop2;
        public String status; // "Y"已评价 "N"未评价
        public int quantity;

        /**
         * Returns "" when prop is null or empty, so callers can show it without a null check.
         */
        public String getProp() {
            if (CheckUtil.isNotEmpty(prop)) {
                return prop;
            }
            return "";
        }

        public String getProp2() {
            if (CheckUtil.isNotEmpty(prop2)) {
                return prop2;
            }
            return "";
        }
    }

    /**
     * Counts arrive as strings under the keys F and M.
     */
    public static class CommentNum implements Serializable {
        public String F;
        public String M;
    }
}
