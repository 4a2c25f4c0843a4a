/*
 * Shows a vertical list of images passed as an ImageItem array in the "images" extra, under the
 * toolbar title "场馆布置". onCreate adds one SmartImageView per item to the layout, and bindImage
 * gives each a height scaled to the screen width.
 */
package com.almera.jianmate.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.expo.ImageItem;

public class ExpoVenusActivity extends BaseActivity {

    public static Intent createIntent(Context context, ImageItem[] images) {
        return new IntentBuilder.Builder().setClass(context, ExpoVenusActivity.class).putExtra("images", images).build();
    }

    /**
     * The height follows the image's aspect ratio against the screen width less 60 px, while the
     * view itself spans the parent width. For example, a 1080 px screen and a 500×1000 image give
     * 1000·1020/500 = 2040. With width 0 the raw height is used.
     */
    private void bindImage(SmartImageView imageView, ImageItem imageItem) {
        int width = getResources().getDisplayMetrics().widthPixels - 60;
        int height = imageItem.height;
        if (imageItem.width != 0) height = height * width / imageItem.width;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.bottomMargin = 4;
        imageView.setLayoutParams(params);
        imageView.setImageUrl(imageItem.pic_url);
    }

    @Override
    protected void onRefresh2() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expo_layout);
        setToolbarTitleOnly("场馆布置");
        try {
            // With no extra the layout stays empty. Any exception while building is printed, and
            // the images added before it remain on screen.
            if (getIntent().getSerializableExtra("images") != null) {
                ImageItem[] images = (ImageItem[]) getIntent().getSerializableExtra("images");
                LinearLayout layout = (LinearLayout) findViewById(R.id.activity_expo_layout_images);
                for (ImageItem pic : images) {
                    SmartImageView imageView = new SmartImageView(appContext);
                    // FIT_XY stretches each picture to the computed box, which bindImage already
                    // sized to the image's ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    bindImage(imageView, pic);
                    layout.addView(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
