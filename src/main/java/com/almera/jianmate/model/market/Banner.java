/*
 * Display model for a banner or advert that accepts two sets of image fields: pic with pic_width
 * and pic_height, or pic_url with width and height. The getters choose whichever set is present,
 * so callers get one URL and one size. The other fields give the tap target, the placement, an
 * optional LightingGoods payload and the sc value.
 */
package com.almera.jianmate.model.market;

import com.almera.jianmate.model.response.market.LightingGoods;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Banner
 */

public class Banner implements Serializable {
    public String content_type;
    public String content;
    private String pic;
    private int pic_width;
    private int pic_height;
    private String pic_url;
    private int width;
    private int height;
    public String display_type;//表示在那个位置
    public LightingGoods lighting;
    public String sc; //埋点

    /**
     * pic is preferred over pic_url. When both are null or empty the result is "", never null.
     */
    public String getPicUrl() {
        if (!TextUtils.isEmpty(pic))
            return pic;
        if (!TextUtils.isEmpty(pic_url))
            return pic_url;
        return "";
    }

    /**
     * pic_width is preferred over width, and 0 comes back when both are unset.
     */
    public int getWidth() {
        if (pic_width != 0)
            return pic_width;
        if (width != 0)
            return width;
        return 0;
    }

    /**
     * The order here is the reverse of getWidth: height is preferred over pic_height, so a banner
     * with both sets can report pic_width alongside height.
     */
    public int getHeight() {
        if (height != 0)
            return height;
        if (pic_height != 0)
            return pic_height;
        return 0;
    }

    /**
     * Setters exist only for the pic_* fields; pic, width and height have no setters in this
     * class.
     */
    public void setPic_height(int pic_height) {
        this.pic_height = pic_height;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPic_width(int pic_width) {
        this.pic_width = pic_width;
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
