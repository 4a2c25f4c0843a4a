/*
 * Serializable image entry holding a pic_url with its width and height.
 */
package com.almera.jianmate.model.response.expo;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String pic_url;
    public int height;
    public int width;
}
