/*
 * Shows a grid of picture paths followed by a trailing empty entry that works as an "add" tile,
 * for at most maxCount pictures. Tapping the add tile opens ImageSelector from the activity with
 * pictureRequestCode and a limit of the slots still free. Tapping a picture opens
 * PictureViewActivity over all non-empty paths. The delete badge removes an entry, and when the
 * list is full it first puts the empty add entry back. All three actions read and change the
 * shared list returned by getData().
 */
package com.almera.jianmate.view.adapter.decorate;

import android.app.Activity;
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
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.activity.imageselector.util.ImageSelector;

import java.util.ArrayList;
import java.util.List;

public class PictureAddAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Used for Glide loads, for the resources that rounding needs, and as the context that starts
     * the selector and the viewer.
     */
    private Activity activity;
    private int pictureRequestCode;
    private int maxCount;
    private int addImageResId;

    /**
     * pictureRequestCode is the request code passed to the image selector, maxCount is the picture limit, and
     * addImageResId is the drawable for the "add" tile.
     */
    public PictureAddAdapter(@Nullable List<String> data, Activity activity, int pictureRequestCode, int maxCount, int addImageResId) {
        super(R.layout.item_view_good_attr_picture, data);
        this.activity = activity;
        this.pictureRequestCode = pictureRequestCode;
        this.maxCount = maxCount;
        this.addImageResId = addImageResId;
    }

    /**
     * The position is read when the badge is clicked, not when the row was bound. Example with
     * maxCount 3 and data [a, b, c]: "" is appended to give [a, b, c, ""], then position 1 is
     * removed, which leaves [a, c, ""] with the add tile back at the end. The whole list is
     * redrawn because the add tile's position and look both change.
     */
    private void removeItem(int adapterPosition, String item) {
        // a full list of maxCount has no empty "add" entry; restore it before removing
        if (getData().size() == maxCount && CheckUtil.isNotEmpty(getData().get(maxCount - 1))) {
            getData().add("");
        }
        getData().remove(adapterPosition);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        final ImageView imageView = helper.itemView.findViewById(R.id.iv_attr_image);
        final ImageView delete = helper.itemView.findViewById(R.id.iv_attr_delete);
        // Rows are recycled, so the badge is reset to visible here before the add-tile branch
        // hides it.
        delete.setVisibility(View.VISIBLE);
        // Only an empty string in the last position is drawn as the add tile; any other entry is
        // drawn as a picture.
        if (helper.getAdapterPosition() == getData().size() - 1 && "".equals(item)) {
            helper.itemView.setBackground(null);
            imageView.setImageResource(addImageResId);
            imageView.setAlpha(1f);
            delete.setVisibility(View.GONE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> data = getData();
                    int currentCount = data.size();
                    // the trailing empty entry is the "add" slot, not a picture
                    if (data.size() > 0 && "".equals(data.get(data.size() - 1))) {
                        currentCount = data.size() - 1;
                    }
                    ImageSelector.Builder builder = ImageSelector.builder();
                    builder.showCamera(true);
                    builder.singleSelect(false);
                    builder.multiSelect(true);
                    // Example: maxCount 9 and data [a, b, ""] give currentCount 2, so the selector
                    // allows 7 more pictures.
                    builder.limit(maxCount - currentCount);
                    builder.start(activity, pictureRequestCode);
                }
            });
        } else {
            // The placeholder is set before the async load so a recycled row does not keep showing
            // its old picture; the same drawable is shown when loading fails.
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
                    circularBitmapDrawable.setCornerRadius(DimenUtils.dpIntToPx(2));
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets only the non-empty paths, so the tapped item's index is
                    // counted inside that filtered list. With [a, b, ""] and b tapped, datas is
                    // [a, b] and position is 1. If the same path appears twice, the index of the
                    // later one is used.
                    ArrayList<String> datas = new ArrayList<>();
                    int position = 0;
                    for (int i = 0; i < getData().size(); i++) {
                        if (CheckUtil.isNotEmpty(getData().get(i))) {
                            datas.add(getData().get(i));
                            if (item.equals(getData().get(i))) {
                                position = datas.size() - 1;
                            }
                        }
                    }
                    activity.startActivity(PictureViewActivity.getMultiImageIntent(activity, datas, position));
                }
            });
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(helper.getAdapterPosition(), item);
                }
            });

        }
    }
}
