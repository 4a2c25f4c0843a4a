/*
 * Serializable picture entry used by many home-page models. A picture may arrive under pic or
 * pic_url, and its size under pic_width/pic_height or width/height. The getters pick whichever
 * value is set, returning 0 or an empty string when none is.
 */
package com.almera.jianmate.model.response.market;

import android.text.TextUtils;

import java.io.Serializable;

public class Banner implements Serializable {
    public String content_type;
    public String content;
    public String pic;
    private int pic_width;
    private int pic_height;
    private String pic_url;
    private int width;
    private int height;
    /**
     * left and right default to -1 rather than 0 when no value is assigned.
     */
    public int left = -1;
    public int right = -1;
    public String display_type;
    public LightingGoods lighting;
    public String sc;

    public void setPic_width(int pic_width) {
        this.pic_width = pic_width;
    }

    public void setPic_height(int pic_height) {
        this.pic_height = pic_height;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * Prefers pic_width, then width. For example, pic_width 0 and width 750 gives 750, and both at
     * 0 gives 0.
     */
    public int getWidth() {
        return pic_width != 0 ? pic_width : (width != 0 ? width : 0);
    }

    /**
     * Checks in the opposite order to getWidth: height first, then pic_height. For example, height
     * 0 and pic_height 400 gives 400.
     */
    public int getHeight() {
        return height != 0 ? height : (pic_height != 0 ? pic_height : 0);
    }

    public String getPicUrl() {
        // TextUtils.isEmpty treats null and "" alike, so a null or empty pic falls back to
        // pic_url. The result is never null.
        return !TextUtils.isEmpty(pic) ? pic : (!TextUtils.isEmpty(pic_url) ? pic_url : "");
    }

    @Override
    public String toString() {
        return "Banner{" +
                "content_type='" + content_type + '\'' +
                ", content='" + content + '\'' +
                ", pic='" + pic + '\'' +
                ", pic_width=" + pic_width +
                ", pic_height=" + pic_height +
                ", pic_url='" + pic_url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", display_type='" + display_type + '\'' +
                ", lighting=" + lighting +
                ", sc='" + sc + '\'' +
                '}';
    }
}
