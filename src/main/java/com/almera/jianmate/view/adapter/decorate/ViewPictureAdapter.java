/*
 * Shows picture URLs as read-only thumbnails with 4dp rounded corners and the delete badge hidden,
 * using the same item layout as PictureAddAdapter. A tap goes to one of three places in order: a
 * PictureClickListener set through setClickListener, the decoration log list for decorateLogId
 * when the host is MyDecorateActivity, or otherwise PictureViewActivity over all URLs.
 * setClickListener and setDecorateLogId only store values that are read at click time, so they can
 * be called after rows are bound.
 */
package com.almera.jianmate.view.adapter.decorate;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.activity.designedBeat.DecorateLogListActivity;
import com.almera.jianmate.view.activity.designedBeat.MyDecorateActivity;
import com.almera.jianmate.view.adapter.rightSlide.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class ViewPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private BaseActivity activity;
    private PictureClickListener clickListener;
    private String decorateLogId;

    public ViewPictureAdapter(BaseActivity activity, @Nullable List<String> data) {
        super(R.layout.item_view_good_attr_picture, data);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        final ImageView imageView = helper.itemView.findViewById(R.id.iv_attr_image);
        final ImageView delete = helper.itemView.findViewById(R.id.iv_attr_delete);
        // The badge is always hidden here because this adapter offers no way to remove a picture.
        delete.setVisibility(View.GONE);
        helper.itemView.setBackgroundResource(R.drawable.drawable_selector_044);
        // Placeholder shown while the image loads and again if loading fails.
        imageView.setImageResource(R.drawable.divider_color_line);
        imageView.setAlpha(0.97f);
        RequestOptions options = new RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
        Glide.with(activity).asBitmap().error(R.drawable.divider_color_line)
                .load(item).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(DimenUtils.dpIntToPx(4));
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
        helper.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The position is read at click time, so it reflects any moves since the row was
                // bound.
                if (clickListener != null) {
                    clickListener.onItemClick(helper.getAdapterPosition());
                } else {
                    if (activity instanceof MyDecorateActivity) {
                        // decorateLogId is whatever setDecorateLogId last stored, or null if it
                        // was never called.
                        activity.startActivity(DecorateLogListActivity.newIntent(activity, decorateLogId));
                    } else {
                        // The cast requires the adapter's data list to be an ArrayList, or it
                        // throws ClassCastException. The viewer gets the full list with no
                        // filtering, so the adapter position is a valid start index.
                        activity.startActivity(PictureViewActivity.getMultiImageIntent(activity, (ArrayList<String>) getData(), helper.getAdapterPosition()));
                    }
                }
            }
        });
    }

    public void setClickListener(PictureClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Lets a host take over taps; it receives the adapter position of the tapped row and replaces
     * both built-in navigations.
     */
    public interface PictureClickListener {
        void onItemClick(int position);
    }

    public void setDecorateLogId(String decorateLogId) {
        this.decorateLogId = decorateLogId;
    }
}
