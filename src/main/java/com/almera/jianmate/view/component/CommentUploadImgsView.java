/*
 * Lays out up to five upload tiles in a row, sized once from the screen width. setImageItems
 * stores the list, and refreshImages hides every tile, then shows and binds one tile per item. A
 * tile's delete removes its item from that same list and redraws the row. A tap opens the picture
 * viewer on the full-size images, starting at that tile.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.PictureViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentUploadImgsView extends FrameLayout {
    private CommentUploadImgView imageFirst;
    private CommentUploadImgView imageSecond;
    private CommentUploadImgView imageThird;
    private CommentUploadImgView imageFourth;
    private CommentUploadImgView imageFifth;
    /**
     * The caller's list itself is kept, so deletes change it.
     */
    private List<ImageItem> imageItems;

    public CommentUploadImgsView(Context context) {
        this(context, null);
    }

    public CommentUploadImgsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.component_upload_imgs, this);

        imageFirst = (CommentUploadImgView) view.findViewById(R.id.image_first);
        imageSecond = (CommentUploadImgView) view.findViewById(R.id.image_second);
        imageThird = (CommentUploadImgView) view.findViewById(R.id.image_third);
        imageFourth = (CommentUploadImgView) view.findViewById(R.id.image_fourth);
        imageFifth = (CommentUploadImgView) view.findViewById(R.id.image_fifth);
        updateImageSizes();
    }

    private void updateImageSizes() {
        // For example, on a 1080-pixel screen where dpIntToPx(30) is 90 and dpIntToPx(7) is 21,
        // the side is (1080 - 90 - 84) / 5 = 181 after integer division.
        int sideLength = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(30) - 4 * DimenUtils.dpIntToPx(7)) / 5;
        // One params object serves all five tiles; each tile copies its width and height into its
        // own image params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sideLength, sideLength);
        imageFirst.setLayoutParams(params);
        imageSecond.setLayoutParams(params);
        imageThird.setLayoutParams(params);
        imageFourth.setLayoutParams(params);
        imageFifth.setLayoutParams(params);
    }

    /**
     * setImageItems must have run first, and the list may hold at most five items, one per slot.
     */
    public void refreshImages() {
        CommentUploadImgView[] views = {imageFirst, imageSecond, imageThird, imageFourth, imageFifth};
        for (int i = 0; i < views.length; i++) {
            // Hiding every slot first keeps slots past a shorter list from showing stale images.
            views[i].setVisibility(GONE);
        }
        final ArrayList<String> imagesArray = new ArrayList<>();
        for (int i = 0; i < imageItems.size(); i++) {
            views[i].setVisibility(VISIBLE);
            // The viewer gets item.path, while the tile itself shows the thumbnail.
            String url = getContext().getString(R.string.img_base_url) + "/" + imageItems.get(i).path;
            imagesArray.add(url);
            final int position = i;
            views[i].bindItem(imageItems.get(i), new CommentUploadImgView.ImageDeleteListener() {
                @Override
                public void onDelete() {
                    // The item is removed by equality, so with duplicates the first equal item
                    // goes. Redrawing renumbers the rest: deleting slot 1 from A, B, C leaves A
                    // and C in slots 0 and 1.
                    imageItems.remove(imageItems.get(position));
                    setImageItems(imageItems);
                }
            });
            views[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(PictureViewActivity.getMultiImageIntent(getContext(), imagesArray, position));
                }
            });
        }
    }


    public void setOnDeleteListener(ImagesDeleteListener listener) {
    }

    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
        refreshImages();
    }

    public interface ImagesDeleteListener {
    }
}
