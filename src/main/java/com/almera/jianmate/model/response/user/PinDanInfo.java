/*
 * Result subtype that holds product, shop, price and group fields, a share block and a list of
 * user pictures. getEndTimestamp turns the end time string into milliseconds.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.List;

public class PinDanInfo extends Result {


    public String mall_id;
    public String mall_name;
    public String prod_id;
    public String shop_id;
    public String shop_logo;
    public String shop_name;
    public String virtual_product;
    public String is_joined;
    public String surplus_quantity;
    public String joint_num;
    public String sku_id;
    public String name;
    public String prop;
    public String pic;
    public String pic_thumb;
    /**
     * Unlike most other counts here, quantity is an int rather than a string.
     */
    public int quantity;
    public String market_price;
    public String price;
    public String groupon_num;
    public String groupon_id;
    public PinShare share_info;
    public List<UserImg> user_list;
    public String end_timestamp;
    public String intro_url;
    public String intro_text;
    public String leader_id;

    /** End time in milliseconds, converted from the seconds value sent by the server. */
    public long getEndTimestamp() {
        // A missing or empty value gives 0. Otherwise the parsed seconds are multiplied by 1000L,
        // so "90" becomes 90000. The long multiply keeps large second counts from overflowing an
        // int.
        if (CheckUtil.isNotEmpty(end_timestamp)) {
            return PriceUtil.parseLong(end_timestamp) * 1000L;
        } else {
            return 0;
        }
    }

    /**
     * Both inner classes are non-static, so each instance is tied to an enclosing PinDanInfo.
     */
    public class UserImg {

        public String user_id;
        public String face;
    }

    public class PinShare {

        public String name;
        public String img;
        public String url;
        public String wxa_img;
        public String wxa_url;
    }
}
