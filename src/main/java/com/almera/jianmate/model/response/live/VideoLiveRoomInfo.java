package com.almera.jianmate.model.response.live;

import com.almera.jianmate.model.response.BaseProduct;
import com.almera.jianmate.model.response.Result;

import java.util.List;

public class VideoLiveRoomInfo extends Result {
    public String share_desc;//=分享直播间的分享描述 直播 名称 + 主播名称 + 直播间状态 livebroadcast 字段 	string
    public String share_qrcode;//直播间的二维码链接 url（视频号） string
    public String live_socket_url;
    public String room_id;//视频号直播间id number
    public String video_id;//直播间视频id	string
    public VideoLiveUrl live_url;

    public String share_wxa;//微信小程序地址

    public Anchor anchor;
    public String code;
    public String view_num;//观看热度

    public String like_num;//点赞数
    public String share_wxa_pic;//小程序分享图片 ，视频号
    public String video_show_id;//视频号id ，视频号
    public String explain_sku;//视频号商品自增id

    //视频状态 1-未开始 2-直播中 3-直播结束 4-禁播直播中
    public String video_status;
    public String video_landscape;//1=横屏
    public String mall_id;
    public String broadcast;//直播间公告
    /**
     * Products and medals may be null when the response omits them. Check before iterating.
     */
    public List<BaseProduct.Product> prod;
    public List<Medal> medal;
    //举报直播间接口
    public String report_live_room_url;

    /**
     * Declared explicitly because adding the two-argument constructor removes the implicit
     * no-argument one.
     */
    public VideoLiveRoomInfo() {
    }

    /**
     * Sets only room_id and video_id. Every other field, including live_url and prod, stays null.
     */
    public VideoLiveRoomInfo(String room_id, String video_id) {
        this.room_id = room_id;
        this.video_id = video_id;
    }

    public static class Medal {
        public String medal_id;
        public String pic;
        public String name;

        public String receive;
    }


    public static class Anchor {
        public String face;
        public String name;

    }
}
