/*
 * One image URL with its pixel width and height, as used in ExpoDetail's galleries.
 */
package com.almera.jianmate.model.expo;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String pic_url;
    public int width;
    public int height;
}
