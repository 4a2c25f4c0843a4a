/*
 * Gives each expo picture a full-width row whose height keeps the picture's aspect ratio,
 * stretching the image to fill it.
 */
package com.almera.jianmate.adapter.expo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.view.component.SmartImageView;

/**
 * The pictures of an expo's ticket page (ExpoBuyTicketsActivity), one per row at full width,
 * each as high as its aspect ratio asks.
 */
public class PictureAdapter extends BaseAdapter {

    private final Context context;
    private final ImageItem[] pictures;

    public PictureAdapter(Context context, ImageItem[] pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null array gives no rows.
        return pictures == null ? 0 : pictures.length;
    }

    @Override
    public ImageItem getItem(int position) {
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled SmartImageView is reused; any other view is replaced by a new one.
        SmartImageView imageView = convertView instanceof SmartImageView ? (SmartImageView) convertView : new SmartImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageItem picture = getItem(position);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Height scales the picture to the screen width: a 1080-pixel screen and a 600x400 picture
        // give 1080*400/600 = 720. A width of 0 falls back to the raw height, which avoids
        // division by zero.
        int height = picture.width != 0 ? width * picture.height / picture.width : picture.height;
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        imageView.setImageUrl(picture.pic_url);
        return imageView;
    }
}
