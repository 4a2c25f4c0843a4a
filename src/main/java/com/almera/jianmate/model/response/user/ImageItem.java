/*
 * Picture record holding a thumbnail path, the full path, and an in-memory Bitmap of the image.
 */
package com.almera.jianmate.model.response.user;

import android.graphics.Bitmap;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;

/**
 * 图片bean
 */
public class ImageItem extends Result implements Serializable {

    public String thumbnail;
    public String path;

    public Bitmap bitmap;

}
