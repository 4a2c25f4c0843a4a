package com.almera.jianmate.model.response.expo;

import com.almera.jianmate.model.response.Result;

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

    public int pic_width;
    public int pic_height;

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
}
