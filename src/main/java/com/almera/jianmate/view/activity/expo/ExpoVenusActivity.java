/*
 * Shows a vertical stack of images passed in the launching intent as an ImageItem array under
 * "images". initData reads the array, creates one FIT_XY SmartImageView per item, sizes it with
 * bindImageItem and appends it to the imgLl container. Any exception while reading or binding is
 * caught and printed, so the screen stays open and shows whatever was added before the failure.
 * reload is empty, so nothing is fetched.
 */
package com.almera.jianmate.view.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.SmartImageView;

public class ExpoVenusActivity extends BaseActivity {

    /** The factory of the older version, which the older show-detail screen opens this with. */
    public static Intent createIntent(Context context, ImageItem[] images) {
        return new IntentBuilder().setTarget(context, ExpoVenusActivity.class).withSerializable("images", images).build();
    }

    @Override
    protected void initData() {
        try {
            if (getIntent().getSerializableExtra("images") != null) {
                ImageItem[] imageItems = (ImageItem[]) getIntent().getSerializableExtra("images");
                LinearLayout imgLl = (LinearLayout) findViewById(R.id.imgLl);

                for (ImageItem imageItem : imageItems) {
                    SmartImageView imageView = new SmartImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    bindImageItem(imageView, imageItem);
                    imgLl.addView(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views fill the parent's width, while height is scaled from the screen width minus 60. For
     * example, on a 720 px screen a 600x300 item gets 660*300/600 = 330. A zero item width keeps
     * the raw height, and a 4 px bottom margin separates the images.
     */
    private void bindImageItem(SmartImageView imageView, ImageItem imageItem) {
        int iv_width = getResources().getDisplayMetrics().widthPixels - 60;
        int iv_height = imageItem.height;
        if (imageItem.width != 0) {
            iv_height = iv_width * iv_height / imageItem.width;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iv_height);
        lp.bottomMargin = 4;
        imageView.setLayoutParams(lp);
        imageView.setImageUrl(imageItem.pic_url);
    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("场馆布置");
    }

    @Override
    protected void reload() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expo_venus;
    }
}
