/*
 * Shows one expo's details from an ExpoDetail passed in the intent: a summary view, the time
 * range, the address with a map icon, a map image, banner images, a venue entry, and remark and
 * traffic text. All content is filled once in onCreate from the intent, and reload does nothing.
 * Tapping the address row or the map image opens a map at the expo's coordinates, and showBtn
 * opens the venue screen with m_pic. A section with no data is hidden.
 */
package com.almera.jianmate.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.MapActivity;
import com.almera.jianmate.view.activity.expo.ExpoVenusActivity;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.expo.SingleLargeExpoItemView;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DateUtil;

public class ShowDetailActivity extends BaseActivity {

    /**
     * The container that showBannerImages shows or hides. The banner images themselves go into the
     * layout passed to that method.
     */
    private LinearLayout logoLayout;

    public static Intent createIntent(Context context, ExpoDetail expoDetail) {
        return new IntentBuilder().setTarget(context, ShowDetailActivity.class).withSerializable("expo_detail", expoDetail).build();
    }

    /**
     * Appends one image per b_pic entry to whatever the layout already holds. The container is
     * visible only when there is at least one entry, and a null array hides it.
     */
    private void showBannerImages(LinearLayout linearLayout, ExpoDetail expoDetail) {
        if (expoDetail.b_pic != null && expoDetail.b_pic.length > 0) {
            logoLayout.setVisibility(View.VISIBLE);
            for (ImageItem imageItem : expoDetail.b_pic) {
                SmartImageView smartImageView = new SmartImageView(activity);
                smartImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bindImageItem(smartImageView, imageItem);
                linearLayout.addView(smartImageView);
            }
        } else {
            logoLayout.setVisibility(View.GONE);
        }

    }

    private void bindImageItem(SmartImageView smartImageView, ImageItem imageItem) {
        // The width is the screen width less the 32 px left and right margins set below.
        int width = getResources().getDisplayMetrics().widthPixels - 32 * 2;
        int height = imageItem.height;
        if (imageItem.width != 0) {
            // The height is scaled to keep the image's aspect ratio. For example, with a 1080 px
            // screen the width is 1016, and a 750x500 image gives 500*1016/750 = 677. When the
            // width is 0, the raw height is used as is.
            height = height * width / imageItem.width;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.bottomMargin = 32;
        params.leftMargin = 32;
        params.rightMargin = 32;
        smartImageView.setLayoutParams(params);
        smartImageView.setImageUrl(imageItem.pic_url);
    }

    /**
     * Uses the same width as bindImageItem with a fixed 16:9 height. For example, a 1080 px screen
     * gives 1016 wide and 1016*9/16 = 571 high after integer division.
     */
    private void bindImageUrl(SmartImageView smartImageView, String url) {
        int width = getResources().getDisplayMetrics().widthPixels - 64;
        int height = width * 9 / 16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = 32;
        params.rightMargin = 32;
        params.bottomMargin = 32;
        smartImageView.setLayoutParams(params);
        smartImageView.setImageUrl(url);
    }

    private void showExpoDetail(ExpoDetail expo) {
        SingleLargeExpoItemView singleLargeExpoItemView = (SingleLargeExpoItemView) findViewById(R.id.expo_detail);
        singleLargeExpoItemView.bindDetail(expo, false);
    }

    /**
     * Nothing is requested here. The whole screen comes from the intent extra.
     */
    @Override
    protected void reload() {

    }

    /** 0: the screen sets its own content in onCreate, after the base set-up. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expo_show_detail);
        getLoadingDialog().setTitle("展会信息");
        // May be null. In that case every section below keeps its layout defaults, and the address
        // click does nothing.
        final ExpoDetail expoDetail = (ExpoDetail) getIntent().getSerializableExtra("expo_detail");
        TextView timeText = (TextView) findViewById(R.id.activity_expo_show_detail_time);
        TextView addressText = (TextView) findViewById(R.id.activity_expo_show_detail_address);
        TextView descText = (TextView) findViewById(R.id.activity_expo_show_detail_desc);
        LinearLayout layoutDesc = (LinearLayout) findViewById(R.id.activity_expo_layout_desc);
        TextView carText = (TextView) findViewById(R.id.activity_expo_show_detail_car);
        LinearLayout layoutCar = (LinearLayout) findViewById(R.id.activity_expo_layout_car);
        SmartImageView mapPic = (SmartImageView) findViewById(R.id.activity_expo_show_detail_map);
        LinearLayout layoutBLogo = (LinearLayout) findViewById(R.id.activity_expo_show_detail_logo_layout);
        logoLayout = (LinearLayout) findViewById(R.id.activity_expo_show_detail_logo);
        TextView showBtn = (TextView) findViewById(R.id.activity_expo_show_detail_show_btn);
        RelativeLayout expoShowVenue = (RelativeLayout) findViewById(R.id.activity_expo_show_venue);

        // Bounds must be set for the ImageSpan to draw the icon. A drawable's default bounds are
        // empty, which leaves no visible icon.
        Drawable drawable = getResources().getDrawable(R.mipmap.goods_detail_icon_gps);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        findViewById(R.id.layout_expo_show_detail_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expoDetail != null) {
                    startActivity(MapActivity.buildExpoMapIntent(activity, expoDetail.lat, expoDetail.lng,
                            expoDetail.name, expoDetail.address));
                }
            }
        });

        if (expoDetail != null) {
            showExpoDetail(expoDetail);
            // The times are strings of seconds. Multiplying by 1000 gives milliseconds, so
            // "1500000000" becomes 1500000000000. A missing value falls back to "0", and a
            // non-numeric value makes parseLong throw NumberFormatException.
            String beginTimeStr = DateUtil.format(Long.parseLong(CheckUtil.isNotEmpty(expoDetail.begin_time) ? expoDetail.begin_time : "0") * 1000, DateUtil.EXPO_TIME_PATTERN);
            String endTimeStr = DateUtil.format(Long.parseLong(CheckUtil.isNotEmpty(expoDetail.end_time) ? expoDetail.end_time : "0") * 1000, DateUtil.EXPO_TIME_PATTERN);
            timeText.setText(beginTimeStr + "至" + endTimeStr);
            // One placeholder character is appended after the address, and the ImageSpan covers
            // exactly that character (from address.length() to the end). The GPS icon therefore
            // appears right after the address text.
            SpannableString textSpan = new SpannableString(expoDetail.address + "图");
            textSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), expoDetail.address.length(), textSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            addressText.setText(new SpannedString(textSpan));
            bindImageUrl(mapPic, expoDetail.map_pic);

            showBannerImages(layoutBLogo, expoDetail);
            mapPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MapActivity.buildExpoMapIntent(activity, expoDetail.lat, expoDetail.lng,
                            expoDetail.name, expoDetail.address));
                }
            });

            // m_pic must not be null. The venue row is shown only when it holds at least one
            // picture.
            if (expoDetail.m_pic.length > 0) {
                expoShowVenue.setVisibility(View.VISIBLE);
            } else {
                expoShowVenue.setVisibility(View.GONE);
            }
            // The listener is attached even when the venue row is hidden. It passes the same m_pic
            // array on to the venue screen.
            showBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ExpoVenusActivity.createIntent(activity, expoDetail.m_pic));
                }
            });

            // An empty remark or traffic text hides its whole row rather than showing a blank
            // label.
            if (CheckUtil.isNotEmpty(expoDetail.remark)) {
                layoutDesc.setVisibility(View.VISIBLE);
                descText.setText(expoDetail.remark);
            } else {
                layoutDesc.setVisibility(View.GONE);
            }

            if (CheckUtil.isNotEmpty(expoDetail.traffic)) {
                layoutCar.setVisibility(View.VISIBLE);
                carText.setText(expoDetail.traffic);
            } else {
                layoutCar.setVisibility(View.GONE);
            }
        }
    }
}
