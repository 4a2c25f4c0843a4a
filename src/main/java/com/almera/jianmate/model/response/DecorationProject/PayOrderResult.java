/*
 * Extends Result with a total price string and a list of orders, each holding only a shop id and
 * an order id.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class PayOrderResult extends Result {
    public String total_price;
    public List<Order> order;

    public class Order {
        public String shop_id;
        public String order_id;
    }
}
