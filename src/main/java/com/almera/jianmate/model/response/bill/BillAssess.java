/*
 * Extends Result with review counts and the products of an order, each product carrying its review
 * status and comment data.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.MarketComment;
import com.almera.jianmate.util.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class BillAssess extends Result implements Serializable {
    public CommentNum comment_num; //评价数量 {M：已评； F：待评}
    public ArrayList<GoodsInfo> prod; //商品

    public static class GoodsInfo implements Serializable {
        /**
         * Private, reached only through the getters below, which return an empty string whenever
         * CheckUtil.isNotEmpty rejects the stored value.
         */
        private String prop;
        private String prop2;
        public String order_id;
        public String sku_id;
        public String name;
        public String price;
        public String pic;
        public int quantity;
        public String status; //是否评价  1已评价， 0未评价
        public MarketComment comment; //评价数据

        public String getProp() {
            return CheckUtil.isNotEmpty(prop) ? prop : "";
        }

        public String getProp2() {
            return CheckUtil.isNotEmpty(prop2) ? prop2 : "";
        }
    }

    /**
     * Both counts are strings, not numbers, so callers parse them before any arithmetic.
     */
    public static class CommentNum implements Serializable {
        public String M; //已评论数量
        public String F; //未评论数量
    }
}
