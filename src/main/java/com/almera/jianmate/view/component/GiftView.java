/*
 * Builds a gift tile by inflating the item_gift layout into this LinearLayout and sizing its image
 * and overlay from the screen width. The selection state drives the badge and the overlay: both
 * are shown only while the tile is selected. Both constructors run the same initView setup.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;

public class GiftView extends LinearLayout {

    private View rootView;

    private ShapeImageView image;
    private ImageView badgeView;
    private TextView descriptionView;

    private ImageView overlayView;

    public GiftView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        rootView = inflate(getContext(), R.layout.item_gift, this);
        image = (ShapeImageView) rootView.findViewById(R.id.image);
        badgeView = (ImageView) rootView.findViewById(R.id.badge);
        descriptionView = (TextView) rootView.findViewById(R.id.description);

        overlayView = (ImageView) rootView.findViewById(R.id.overlay);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The height depends on the screen width alone. With a screen width of 1080, (540 - 100) *
        // 0.470 = 206.8, which is truncated to 206.
        params.height = (int) ((DimenUtils.getScreenWidth() / 2 - 100) * 0.470);

        // The image and the overlay are given the same params object, so they always get the same
        // size.
        image.setLayoutParams(params);
        overlayView.setLayoutParams(params);
        // The tile gets its own params instance, so this increment does not reach the image and
        // overlay layout params.
        FrameLayout.LayoutParams tileParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, params.height);
        // The whole tile is 20 dp taller than the image, leaving room beyond the image height.
        tileParams.height += DimenUtils.dpIntToPx(20);
        this.setLayoutParams(tileParams);
    }

    public void setGif(String description) {
        descriptionView.setText(description);
    }

    public void setImageUrl(String image_url) {
        this.image.setImageUrl(image_url);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The badge and the overlay use GONE rather than INVISIBLE when deselected, so they take
        // no layout space.
        if (selected) {
            badgeView.setVisibility(VISIBLE);
            overlayView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
            overlayView.setVisibility(GONE);
        }
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
