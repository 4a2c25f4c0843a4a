/*
 * Shows the file_url of each Attach as a center-cropped thumbnail with 2dp rounded corners. A tap
 * opens PictureViewActivity over every attachment's URL, starting at the tapped row. Rendering and
 * click handling both happen in convert, and the activity provides the Glide scope and the
 * resources used for rounding.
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
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.PictureViewActivity;

import java.util.ArrayList;
import java.util.List;

public class PicturesAdapter extends BaseQuickAdapter<DecorationProjectInfo.Attach, BaseViewHolder> {
    private BaseActivity activity;

    public PicturesAdapter(BaseActivity activity, @Nullable List<DecorationProjectInfo.Attach> data) {
        super(R.layout.item_view_pictures, data);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DecorationProjectInfo.Attach item) {
        final ImageView imageView = helper.itemView.findViewById(R.id.shape_img);
        // The row is reset to the placeholder first so a recycled row does not show its old image
        // while loading; the same drawable is shown if the load fails.
        imageView.setImageResource(R.drawable.divider_color_line);
        RequestOptions options = new RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
        Glide.with(activity).asBitmap().error(R.drawable.divider_color_line)
                .load(item.file_url).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(DimenUtils.dpIntToPx(2));
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
        imageView.setAlpha(0.97f);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every URL is copied with no filtering, so a list index equals the adapter
                // position passed as the start position. For example, tapping the third row opens
                // the viewer at index 2 of all file_url values.
                ArrayList<String> datas = new ArrayList<>();
                for (int i = 0; i < getData().size(); i++) {
                    datas.add(getData().get(i).file_url);
                }
                activity.startActivity(PictureViewActivity.getMultiImageIntent(activity, datas, helper.getAdapterPosition()));
            }
        });
    }
}
