/*
 * Shows one expo's details and routes the user from them to related screens. initData reads the
 * "expo_id", "code" and "extra_sc" extras and calls onRefresh2, which fetches the detail through
 * ApiClient. On success it stores the expo and its sc, then bindDetail fills the date range, the
 * address with a trailing icon, the image sections, the buy button and the present button. The
 * click listener dispatches on view id. The buy button's label doubles as state: the text
 * bindDetail sets there decides which ticket intent is built, both on a click and in the automatic
 * jump when "code" is set. onNewIntent rebinds from a serialized "detail" extra, and the toolbar's
 * share action builds a Share from the loaded expo.
 */
package com.almera.jianmate.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.AppConfig;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.activity.MapActivity;
import com.almera.jianmate.activity.market.MarketShopStoresListActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.dialog.ShareDialog;
import com.almera.jianmate.component.expo.SingleLargeExpoItemView;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.PrefUtil;

public class ExpoDetailActivity extends BaseLoadingActivity {

    /**
     * Null until onSuccess or onNewIntent sets it; the sprice, buy and address click cases check
     * for that before using it.
     */
    private ExpoDetail expo;
    /**
     * The "code" extra; while it is non-null, each successful load opens the ticket screen
     * straight away.
     */
    private String code;
    private String expoId;
    /**
     * Starts as the "extra_sc" extra, or AppConfig.defaultSc when that is empty, and is then
     * replaced by the sc in each loaded detail. It is passed to the store list, the code input,
     * the ticket screens, the detail request and the share dialog.
     */
    private String sc;
    private TextView timeView;
    private TextView addressView;
    private TextView presentView;
    private LinearLayout activeImagesLayout;
    private LinearLayout brandImagesLayout;
    private LinearLayout brandLayout;
    private LinearLayout activeLayout;
    private TextView buyButton;
    /**
     * One listener serves the sprice, show, present, buy and address views and dispatches on the
     * clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.activity_expo_detail_sprice:
                    if (expo != null) {
                        intent = MarketShopStoresListActivity.createExpoIntent(appContext, "", expo.expo_id, sc);
                        startActivity(intent);
                    }
                    break;
                case R.id.activity_expo_detail_show:
                    intent = ShowDetailActivity.createIntent(appContext, expo);
                    startActivity(intent);
                    break;
                case R.id.activity_expo_detail_present:
                    intent = ExpoInputActivity.createIntent(appContext, "", expo.expo_id, "", sc);
                    startActivity(intent);
                    break;
                case R.id.activity_expo_detail_buy:
                    if (expo != null) {
                        // bindDetail sets this exact label when the user already holds a ticket
                        // number or the VIP flag is "1", so comparing the text picks newIntent.
                        // Any other label uses newIntentWithShop with an empty shop id.
                        if (buyButton.getText().toString().equals("查看特权")) {
                            intent = ExpoBuyTicketsActivity.newIntent(appContext, expo, sc);
                            startActivity(intent);
                        } else {
                            intent = ExpoBuyTicketsActivity.newIntentWithShop(appContext, "", expo, sc);
                            startIntent(intent);
                        }
                    }
                    break;
                case R.id.activity_expo_detail_address:
                    if (expo != null) {
                        intent = MapActivity.createIntent(appContext, expo.lat, expo.lng, expo.name, expo.address);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    public static Intent createIntent(Context context, String expoId, String sc) {
        return new IntentBuilder.Builder().setClass(context, ExpoDetailActivity.class).putExtra("expo_id", expoId).putExtra("extra_sc", sc).build();
    }

    /**
     * Scales the image to the screen width less 60 px and keeps its aspect ratio. For example, on
     * a 1080 px screen the width is 1020, and an 800×600 image gets a height of 600·1020/800 =
     * 765. With width 0 the raw height is kept, and integer division truncates.
     */
    private void bindImage(SmartImageView imageView, ImageItem imageItem) {
        int width = getResources().getDisplayMetrics().widthPixels - 60;
        int height = imageItem.height;
        if (imageItem.width != 0) height = height * width / imageItem.width;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.bottomMargin = 16;
        imageView.setLayoutParams(params);
        imageView.setImageUrl(imageItem.pic_url);
    }

    private void showExpoItem(ExpoDetail expo) {
        SingleLargeExpoItemView singleLargeExpoItemView = (SingleLargeExpoItemView) findViewById(R.id.expo_detail);
        singleLargeExpoItemView.bindExpo(expo, false);
    }

    private void bindDetail(ExpoDetail expo) {
        showExpoItem(expo);

        // begin_time and end_time are epoch seconds held as strings and are multiplied by 1000 for
        // milliseconds. An empty side becomes "", so the separator "至" still shows, for example
        // "至" alone when both are empty.
        String time = CheckUtil.isNotEmpty(expo.begin_time)
                ? DateUtil.format(Long.parseLong(expo.begin_time) * 1000, DateUtil.DATE_FORMAT) : "";
        String e = CheckUtil.isNotEmpty(expo.end_time)
                ? DateUtil.format(Long.parseLong(expo.end_time) * 1000, DateUtil.DATE_FORMAT) : "";
        timeView.setText(time + "至" + e);

        //加一个图标
        Drawable drawable = getResources().getDrawable(R.mipmap.goods_detail_icon_gps);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // One placeholder character is appended, and the ImageSpan covers exactly that last
        // character, from address.length() to the end, so the GPS icon is drawn after the address
        // text in its place.
        SpannableString spannableString = new SpannableString(expo.address + "图");
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, expo.address.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        addressView.setText(new SpannedString(spannableString));
        addressView.setOnClickListener(clickListener);

        bindActiveImages(expo);
        bindBrandImages(expo);

        // A ticket number or ticket_vip "1" overrides can_signup. Otherwise can_signup 0 disables
        // the button, and 1 and 3 enable it. Any other value leaves the button's colour, text and
        // enabled state as they were.
        if (CheckUtil.isNotEmpty(expo.ticket_no) || "1".equals(expo.ticket_vip)) {
            buyButton.setText("查看特权");
        } else {
            switch (JsonUtil.toInt(expo.can_signup)) {
                case 0:
                    buyButton.setBackgroundColor(getResources().getColor(R.color.car_btn));
                    buyButton.setText("不可购买");
                    buyButton.setEnabled(false);
                    break;
                case 1:
                    buyButton.setBackgroundColor(getResources().getColor(R.color.main_red_light));
                    buyButton.setText("立即购买");
                    buyButton.setEnabled(true);
                    break;
                case 3:
                    buyButton.setBackgroundColor(getResources().getColor(R.color.main_red_light));
                    buyButton.setText("立即购买");
                    buyButton.setEnabled(true);
                    break;
            }
        }

        // With can_bind 0 the present view gets no listener, text colour 0x40888888 (alpha 0x40)
        // and its code icon at alpha 40 of 255. Otherwise the listener is attached, which initView
        // leaves off until this point.
        if (expo.can_bind == 0) {
            presentView.setOnClickListener(null);
            presentView.setTextColor(0x40888888);
            Drawable drawableCode = getResources().getDrawable(R.mipmap.expo_icon_code);
            drawableCode.setBounds(0, 0, drawableCode.getMinimumWidth(), drawableCode.getMinimumHeight());
            drawableCode.setAlpha(40);
            presentView.setCompoundDrawables(null, drawableCode, null, null);
        } else {
            presentView.setOnClickListener(clickListener);
        }
    }

    /**
     * When a_pic has images, both the outer section and the inner layout are shown. removeAllViews
     * clears them first, so a rebind after a reload or onNewIntent does not add the images twice.
     * A null or empty array hides both.
     */
    private void bindActiveImages(ExpoDetail expo) {
        if (expo.a_pic != null && expo.a_pic.length > 0) {
            activeLayout.setVisibility(View.VISIBLE);
            activeImagesLayout.setVisibility(View.VISIBLE);
            activeImagesLayout.removeAllViews();
            for (ImageItem pic : expo.a_pic) {
                SmartImageView imageView = new SmartImageView(appContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bindImage(imageView, pic);
                activeImagesLayout.addView(imageView);
            }
        } else {
            activeImagesLayout.setVisibility(View.GONE);
            activeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the active images, except that only the outer brandLayout is toggled; the inner
     * layout keeps its own visibility.
     */
    private void bindBrandImages(ExpoDetail expo) {
        if (expo.b_pic != null && expo.b_pic.length > 0) {
            brandLayout.setVisibility(View.VISIBLE);
            brandImagesLayout.removeAllViews();
            for (ImageItem pic : expo.b_pic) {
                SmartImageView imageView = new SmartImageView(appContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bindImage(imageView, pic);
                brandImagesLayout.addView(imageView);
            }
        } else {
            brandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the share payload from the loaded expo and opens ShareDialog, and does nothing before
     * the first load. The URL is share_url + "/expo/" + MyApplication.shareCode + "/" + expo_id,
     * and the content field carries the expoId extra.
     */
    public void requestStoragePermissions() {
        if (expo != null) {
            String mimg = expo.share_pic;
            String url = getString(R.string.share_url) + "/expo/" + MyApplication.shareCode + "/" + expo.expo_id;
            String title = expo.name;
            String weixin_content = expo.share_desc;
            String content = expoId;
            Share share = new Share();
            share.setAdType("E");
            share.setContent(content);
            share.setTitle(title);
            share.setWechat_content(weixin_content);
            share.setUrl(url);
            share.setImg(mimg);
            share.setId(expo.expo_id);
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show();
            shareDialog.setShareInfo(expo.expo_id, sc, share);
        }
    }

    @Override
    protected void onRefresh2() {
        // With an empty expoId no request is made, so neither showContent nor showError is called
        // here.
        if (CheckUtil.isNotEmpty(expoId)) {
            ApiCallback<ExpoDetail> apiCallback = new ApiCallback<ExpoDetail>(this) {
                @Override
                public void onSuccess(ExpoDetail event) {
                    if (event != null) {
                        showContent();
                        expo = event;
                        // From here on, the server's sc replaces the one from the intent for every
                        // later click, share and reload.
                        sc = event.sc;
                        // Must run before the label check below, because the label it sets decides
                        // which ticket intent is started.
                        bindDetail(event);
                        // code is never cleared here, so every successful reload repeats this
                        // jump.
                        if (code != null) {
                            if (expo != null) {
                                Intent intent2;
                                if (buyButton.getText().toString().equals("查看特权")) {
                                    intent2 = ExpoBuyTicketsActivity.newIntent(appContext, expo, sc);
                                } else {
                                    intent2 = ExpoBuyTicketsActivity.newIntentWithShop(appContext, "", expo, sc);
                                }
                                startActivity(intent2);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Switches to the error view before the base callback runs its own error
                    // handling.
                    showError();
                    super.onError(e);
                }
            };
            ApiRequest<ExpoDetail> apiRequest = new ApiRequest<>(apiCallback);
            ApiClient.getInstance().getExpoDetail(apiRequest, expoId, "", "", "", sc);
            subscriptions.add(apiRequest);
        }
    }

    @Override
    protected void initData() {
        expoId = getIntent().getStringExtra("expo_id");
        code = getIntent().getStringExtra("code");
        sc = getIntent().getStringExtra("extra_sc");
        // An empty or missing extra falls back to the app default, so later requests always get a
        // non-empty sc value.
        if (CheckUtil.isEmpty(sc)) sc = AppConfig.defaultSc;
        // The load starts as soon as the extras are read; its success handler binds the views that
        // initView looks up.
        onRefresh2();
    }

    @Override
    protected void initView() {
        timeView = (TextView) findViewById(R.id.activity_expo_detail_time);
        addressView = (TextView) findViewById(R.id.activity_expo_detail_address);
        activeImagesLayout = (LinearLayout) findViewById(R.id.expo_detail_active_layout);
        brandImagesLayout = (LinearLayout) findViewById(R.id.expo_detail_brand_layout);
        brandLayout = (LinearLayout) findViewById(R.id.activity_expo_detail_brand);
        activeLayout = (LinearLayout) findViewById(R.id.activity_expo_detail_active);

        TextView spriceBtn = (TextView) findViewById(R.id.activity_expo_detail_sprice);
        TextView showBtn = (TextView) findViewById(R.id.activity_expo_detail_show);
        presentView = (TextView) findViewById(R.id.activity_expo_detail_present);
        buyButton = (TextView) findViewById(R.id.activity_expo_detail_buy);

        spriceBtn.setOnClickListener(clickListener);
        showBtn.setOnClickListener(clickListener);
        // The present view starts with no listener; bindDetail attaches one only when can_bind is
        // non-zero.
        presentView.setOnClickListener(null);
        buyButton.setOnClickListener(clickListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_expo_detail;
    }

    @Override
    protected void initActionBar() {
        // The title is the stored "expoFile" preference (default "") followed by "主题"; the share
        // icon's action calls requestStoragePermissions.
        setToolbarMenu(PrefUtil.getString("expoFile", "") + "主题", R.drawable.actionbar_icon_share, new BaseActivity.ToolbarMenuCallback() {
            @Override
            public void onAction() {
                requestStoragePermissions();
            }
        });
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new "detail" extra replaces the shown expo and is rebound without a network
            // request; sc and code stay as they were.
            ExpoDetail newExpo = (ExpoDetail) intent.getSerializableExtra("detail");
            if (newExpo != null) {
                expo = newExpo;
                bindDetail(newExpo);
            }
        }
    }
}
