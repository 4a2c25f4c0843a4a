/*
 * Response model for one expo's detail: name, begin and end times, address with lat and lng as
 * strings, a poster with its size, image arrays, sharing fields, and ticket and sign-up data.
 * TicketShop nests the mall, sales and shop data tied to the ticket.
 */
package com.almera.jianmate.model.response.expo;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.Address;

import java.io.Serializable;

public class ExpoDetail extends Result implements Serializable {
    public String expo_id;

    /**
     * 路况
     */
    public String traffic;

    /**
     * 备注
     */
    public String remark;

    /**
     * 地址
     */
    public String address;

    /**
     * 纬度
     */
    public String lat;

    /**
     * 经度
     */
    public String lng;

    /**
     * 名称
     */
    public String name;

    /**
     * 开始时间
     */
    public String begin_time;

    /**
     * 结束时间
     */
    public String end_time;

    /**
     * posterUrl
     */
    public String pic;

    /**
     * The poster size sits beside pic as ints.
     */
    public int pic_width;
    public int pic_height;

    /**
     * Each image array holds ImageItem entries that carry their own URL, width and height.
     */
    public ImageItem[] a_pic;

    /**
     * 地图小程序
     */
    public String map_pic;

    /**
     * 分享小程序图
     */
    public String share_wxa;

    /**
     * 分享图片
     */
    public String share_pic;

    /**
     * 分享描述
     */
    public String share_desc;

    // Ticket and sign-up data the older expo screens show (from the older copy of this class).
    public String ticket_pic;
    public String ticket_no;
    public String ticket_price;
    public String ticket_vip;
    public Address.AddressBean vip_shipping;
    /**
     * need_shop and can_bind arrive as ints, while can_signup is a string.
     */
    public int need_shop;
    public TicketShop ticket_shop;
    public ImageItem[] v_pic;
    public ImageItem[] b_pic;
    public ImageItem[] m_pic;
    public int can_bind;
    public String can_signup;
    public String buy_btn_text;

    /**
     * TicketShop is a non-static inner class, so each instance holds a reference to its enclosing
     * ExpoDetail, which is also Serializable.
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
