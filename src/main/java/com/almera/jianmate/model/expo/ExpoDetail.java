/*
 * Response for one expo's detail: schedule, venue, ticket data, map coordinates, four image
 * galleries, sharing text, a VIP shipping address and the ticket shop. All fields are public and
 * there is no logic.
 */
package com.almera.jianmate.model.expo;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.response.user.Address;

import java.io.Serializable;

public class ExpoDetail extends Result implements Serializable {
    public String expo_id;
    public String name;
    public String begin_time;
    public String end_time;
    public String address;
    public String remark;
    public String pic;
    public String ticket_pic;
    public String ticket_no;
    public String ticket_price;
    /**
     * Coordinates are strings and must be parsed before use.
     */
    public String lat;
    public String lng;
    public int pic_width;
    public String ticket_time;
    public String traffic;

    public String vip_pic;
    public Address.AddressBean vip_shipping;
    public int signup_num;
    public int need_shop;
    public TicketShop ticket_shop;

    public int pic_height;
    public String map_pic;
    public String ticket_vip;
    public ImageItem[] v_pic;
    public ImageItem[] a_pic;
    public ImageItem[] b_pic;
    public ImageItem[] m_pic;
    /**
     * can_bind is an int but can_signup is a String, so checks on them differ.
     */
    public int can_bind;
    public String can_signup;
    public String buy_btn_text;
    public String share_pic;
    public String share_desc;

    /**
     * An inner, non-static class: each instance holds a reference to its enclosing ExpoDetail,
     * which is serialized along with it.
     */
    public class TicketShop implements Serializable {
        public String mall_id;
        public String mall_name;
        public String sales_id;
        public String sales_name;
        public String shop_id;
        public String shop_logo;
        public String shop_name;
    }
}
