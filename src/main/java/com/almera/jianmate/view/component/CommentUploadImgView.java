/*
 * Shows one uploaded image as a thumbnail tile with a delete button. bindItem loads the thumbnail
 * and routes delete taps to a listener, and setLayoutParams gives the inner image the tile's own
 * size.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.ImageItem;

public class CommentUploadImgView extends FrameLayout {
    private SmartImageView image;
    private ImageView deleteButton;
    private ImageDeleteListener onDeleteListener;

    public CommentUploadImgView(Context context) {
        this(context, null);
    }

    public CommentUploadImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the layout's children directly to this view.
        View view = inflater.inflate(R.layout.component_upload_img, this);

        image = view.findViewById(R.id.image);
        deleteButton = view.findViewById(R.id.delete);
    }

    public void bindItem(ImageItem item, ImageDeleteListener listener) {
        deleteButton.setVisibility(VISIBLE);
        onDeleteListener = listener;
        // The address is the img_base_url string, a slash, then the item's thumbnail path.
        String url = getContext().getString(R.string.img_base_url) + "/" + item.thumbnail;
        image.setImageUrl(url);
        // The listener field is read at tap time, so a later setOnDeleteListener replaces it. With
        // none set, a tap does nothing.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete();
                }
            }
        });
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Width and height are copied as they are, so MATCH_PARENT or WRAP_CONTENT pass through
        // along with pixel sizes.
        image.setLayoutParams(new LayoutParams(params.width, params.height));
    }

    public void setOnDeleteListener(ImageDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    interface ImageDeleteListener {
        void onDelete();
    }

}
