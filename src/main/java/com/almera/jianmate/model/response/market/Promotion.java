/*
 * Promotion id with the product ids of its gifts; not declared Serializable.
 */
package com.almera.jianmate.model.response.market;

import java.util.List;

public class Promotion {
    public String promotion_id;  //优惠id
    public List<String> gift_ids;    //赠品列表 productid
}
