/*
 * Shows one expo's details. handleIntent reads the expo id from the launching intent. reload sends
 * a detail request only when that id is non-empty. A successful response is stored in expoDetail
 * and rendered by fillDetail: header view, date range, address with a map icon, then the image
 * list. The stored expoDetail is shared by the address click listener, which opens MapActivity,
 * and by shareExpo, which the title-bar menu icon calls; both do nothing until a detail has
 * arrived. onNewIntent can swap in a detail carried as a serializable "detail" extra and re-render
 * it without a request.
 */
package com.almera.jianmate.view.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.MapActivity;
import com.almera.jianmate.view.component.IconSpan;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.view.component.dialog2.MenuTitleBar;
import com.almera.jianmate.view.component.expo.SingleLargeExpoItemView;

public class ExpoDetailActivity extends BaseLoadingActivity {

    private LinearLayout expoImageContainer;
    private LinearLayout expoTimeContainer;

    private TextView timeRangeText;
    private TextView addressText;

    /**
     * Last detail rendered. It is set by a successful response or by onNewIntent, and it stays
     * null until then, which is what the map click and share checks test.
     */
    private ExpoDetail expoDetail;
    private String expoId;
    /**
     * Sent with the detail request. handleIntent fills it from AppConstants.pendingData when it is
     * empty, and each successful response overwrites it with that response's sc, so a later reload
     * sends the server-provided value.
     */
    private String extraSc;

    /**
     * The time container and the image container are shown or hidden together, and only a
     * non-null, non-empty a_pic shows them. The container is cleared before the image views are
     * added.
     */
    private void renderImages(ExpoDetail expoDetail) {
        if (expoDetail.a_pic != null && expoDetail.a_pic.length > 0) {
            expoTimeContainer.setVisibility(View.VISIBLE);
            expoImageContainer.setVisibility(View.VISIBLE);
            expoImageContainer.removeAllViews();
            for (ImageItem image : expoDetail.a_pic) {
                SmartImageView imageView = new SmartImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bindImageItem(imageView, image);
                expoImageContainer.addView(imageView);
            }
        } else {
            expoImageContainer.setVisibility(View.GONE);
            expoTimeContainer.setVisibility(View.GONE);
        }
    }

    private void bindHeaderView(ExpoDetail expoDetail) {
        SingleLargeExpoItemView singleLargeExpoItemView = (SingleLargeExpoItemView) findViewById(R.id.singleLargeExpoItemView);
        singleLargeExpoItemView.bindDetail(expoDetail, false);
    }

    /**
     * Stores the id under "expo_id" and the sc under "extra_sc"; handleIntent reads back only
     * "expo_id".
     */
    public static Intent createIntent(Context context, String expoId, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, ExpoDetailActivity.class);
        builder.withString("expo_id", expoId);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    private void bindImageItem(SmartImageView imageView, ImageItem imageItem) {
        // Each image is the screen width minus 60 pixels wide, and its height keeps the item's
        // aspect ratio. For example, a 1080 px screen gives 1020, and an 800x400 item gets
        // 1020*400/800 = 510. A zero item width keeps the raw height instead of dividing by zero.
        int iv_width = getResources().getDisplayMetrics().widthPixels - 60;
        int iv_height = imageItem.height;
        if (imageItem.width != 0) {
            iv_height = iv_width * iv_height / imageItem.width;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iv_width, iv_height);
        imageView.setLayoutParams(lp);
        imageView.setImageUrl(imageItem.pic_url);
    }

    private void fillDetail(ExpoDetail expo) {
        bindHeaderView(expo);
        String beginStr = "";
        String endStr = "";
        if (CheckUtil.isNotEmpty(expo.begin_time)) {
            beginStr = expo.begin_time;
        }

        if (CheckUtil.isNotEmpty(expo.end_time)) {
            endStr = expo.end_time;
        }

        // The range is written only when both ends are present; otherwise timeRangeText keeps
        // whatever text it already had.
        if (CheckUtil.isNotEmpty(beginStr) && CheckUtil.isNotEmpty(endStr)) {
            // The times are parsed as seconds and multiplied by 1000 for DateUtil, which takes
            // milliseconds; for example, 1500000000 becomes 1500000000000.
            long begin = Long.parseLong(beginStr);
            begin *= 1000;

            long end = Long.parseLong(endStr);
            end *= 1000;

            String beginText = DateUtil.format(begin, DateUtil.DEFAULT_FORMAT);
            String endText = DateUtil.format(end, DateUtil.DEFAULT_FORMAT);
            timeRangeText.setText(beginText + "至" + endText);
        }

        // address click
        int h = timeRangeText.getHeight();
        final Drawable drawable = getResources().getDrawable(R.drawable.ic_map_20_gray);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // One character is appended so the icon span has something to cover. For example, address
        // "AB" becomes a three-character string with the span on 2..3, so the map icon is drawn
        // right after the address text.
        String result = expo.address + "图";
        SpannableString sb = new SpannableString(result);
        IconSpan imageSpan = new IconSpan(drawable);
        sb.setSpan(imageSpan, expo.address.length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Wraps the spannable, icon span included, in an immutable SpannedString before it is set
        // on the view.
        SpannedString spannedString = new SpannedString(sb);
        addressText.setText(spannedString);
        addressText.setOnClickListener(mapClickListener);

        // render images
        renderImages(expo);
    }

    private View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            // Only the address view is handled, so any other view passed to this listener is
            // ignored.
            switch (vid) {
                case R.id.addressText: {
                    if (expoDetail != null) {
                        // Uses the stored expoDetail, not a parameter, so the map always shows the
                        // most recently rendered expo.
                        startActivity(
                                MapActivity.buildExpoMapIntent(activity, expoDetail.lat, expoDetail.lng, expoDetail.name, expoDetail.address)
                        );
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    @Override
    protected void initData() {
        reload();
    }

    @Override
    protected void reload() {
        if (CheckUtil.isNotEmpty(expoId)) {
            ApiSubscriber<ExpoDetail> subscriber = new ApiSubscriber<ExpoDetail>(this) {
                @Override
                public void onNext(ExpoDetail expoDetail) {
                    // A null response is dropped without calling showContent, so the loading state
                    // stays as it was.
                    if (expoDetail == null) {
                        return;
                    }
                    ExpoDetailActivity.this.showContent();

                    ExpoDetailActivity.this.expoDetail = expoDetail;
                    // Replaces the sc so that the next reload sends the one returned by the
                    // server.
                    ExpoDetailActivity.this.extraSc = expoDetail.sc;

                    fillDetail(expoDetail);
                }

                @Override
                public void onError(Throwable e) {
                    // Switches to the empty view first, then lets the base subscriber do its own
                    // error handling.
                    ExpoDetailActivity.this.showEmpty();
                    super.onError(e);
                }
            };
            ApiRequest<ExpoDetail> request = new ApiRequest<>(subscriber);
            ApiClient.getInstance().getExpoDetail(request, expoId, extraSc);
            // The request is kept in the base class's subscriptions collection along with the
            // activity's other requests.
            subscriptions.add(request);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        expoId = getIntent().getStringExtra("expo_id");
        String code = getIntent().getStringExtra("code");

        // On a new activity extraSc is still null at this point, so it takes
        // AppConstants.pendingData.
        if (CheckUtil.isEmpty(extraSc)) {
            extraSc = AppConstants.pendingData;
        }
    }

    @Override
    protected void initContentViews() {
        timeRangeText = (TextView) findViewById(R.id.timeRangeText);
        addressText = (TextView) findViewById(R.id.addressText);
        expoImageContainer = (LinearLayout) findViewById(R.id.expoImageContainer);
        expoTimeContainer = (LinearLayout) findViewById(R.id.expoTimeContainer);
    }

    @Override
    protected void onExtraLayoutReady() {
        // The title is the saved "expoFile" preference followed by a fixed suffix; the empty
        // default leaves only the suffix.
        String expoFile = SpUtil.getString("expoFile", "");
        getLoadingDialog().setTitleAndMenuIcon(expoFile + "主题", R.drawable.ic_share_white_24, new MenuTitleBar.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                shareExpo();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only a non-null "detail" extra re-renders; any other new intent leaves the screen
            // unchanged.
            ExpoDetail expoDetail = (ExpoDetail) intent.getSerializableExtra("detail");
            if (expoDetail != null) {
                this.expoDetail = expoDetail;
                fillDetail(expoDetail);
            }
        }
    }

    public void shareExpo() {
        if (expoDetail != null) {

            // Builds share_base + "/expo/" + areaId + "/" + expo_id + "?sc=" + share_sc. For
            // example, area 3, id 15 and share_sc "x" give base/expo/3/15?sc=x.
            String url = getString(R.string.share_base) + ("/expo/" + MyApplication.areaId + "/" + expoDetail.expo_id) + "?sc=" + expoDetail.share_sc;
            String name = expoDetail.name;
            String desc = expoDetail.share_desc;

            Share share = new Share();
            share.setAdType("E");
            // The content is the id from the launching intent, while setId and the fragment
            // arguments use expo_id from the response.
            share.setContent(expoId);
            share.setTitle(name);
            share.setWechat_content(desc);
            share.setUrl(url);
            share.setWxa_url(expoDetail.share_wxa);
            share.setImg(expoDetail.share_pic);
            share.setId(expoDetail.expo_id);
            ShareFragment.newInstance(share, expoDetail.expo_id, expoDetail.share_sc).show(getSupportFragmentManager(), "ShareFragment");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_expo_detail;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.dialog_loading_common;
    }
}
