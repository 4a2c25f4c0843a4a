package com.almera.jianmate.view.activity.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.component.scan.CaptureHelper;
import com.almera.jianmate.component.scan.ScanCallback;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.entity.CommonScanCodeJson;
import com.almera.jianmate.model.eventbus.RefreshGoodsHomeEB;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.live.LiveActivity;
import com.almera.jianmate.view.activity.market.FastGoodsActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;
import com.almera.jianmate.view.activity.market.AlmeraBiReceiveActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.personal.CouponActivity;
import com.almera.jianmate.view.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.view.activity.shopcar.QuickBillConfirmActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Implements ScanCallback so CaptureHelper can deliver decode results and errors back to this
 * activity.
 */
public class ScanCodeActivity extends BaseActivity implements ScanCallback {
    /**
     * The mask, tip and scan-line views are only bound in initView and then handed to
     * CaptureHelper.
     */
    View maskView;

    View tipView;

    ImageView lightImage;


    ImageView resultImage;

    TextView hintText;

    CaptureHelper captureHelper;
    SurfaceView surfaceView = null;
    /**
     * Capture mode read from the launch intent in handleIntent and passed to CaptureHelper when it
     * is built; it must be set before initView runs to take effect.
     */
    private int scanMode;

    /**
     * Stores the scene code under "extra_sc" but sets no "ScanMode" extra, so screens opened this
     * way get the default mode from handleIntent.
     */
    public static Intent createIntent(Context context, String sceneCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, ScanCodeActivity.class);
        builder.withString("extra_sc", sceneCode);
        return builder.build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.capture;
    }

    private void handleScanResult(Result result) {
        final String text = result.getText();
        // Empty text returns before the reset, leaving the result preview as onScanResult set it.
        if(!CheckUtil.isNotEmpty(text)) {
            return;
        }
        // Hides the preview and resets the helper before dispatch, so when no case matches and the
        // activity does not finish, the screen is already back in its scanning state.
        resetScanner();
        if(text.startsWith("shopapp://")) {
            String target = text.substring("shopapp://".length());
            String[] schs = target.split("/");
            if (schs.length >= 2) {
                String type = schs[0];
                String key = schs[1];
                switch (type) {
                    case "C":
                        startActivitySafely(CouponActivity.getStartIntent(activity, key, sceneCode));
                        finish();
                        break;
                    case "W":
                        String url = text.substring("shopapp://w/".length());
                        startActivity(
                                WebActivity.buildTitledUrlIntent(activity, "", url, sceneCode));
                        finish();
                        break;
                    case "Q": // Q/S{}M{}
                        // The key must hold S before M, e.g. key "S12M34" gives sIndex 0 and
                        // mIndex 3, so sid is "12" and mid is "34"; a key without both letters
                        // starts nothing.
                        if(CheckUtil.isNotEmpty(key) && key.contains("S") && key.contains("M")) {
                            int sIndex = key.indexOf("S");
                            int mIndex = key.indexOf("M");
                            String sid = key.substring(sIndex + 1, mIndex);
                            String mid = key.substring(mIndex + 1);
                            startActivitySafely(QuickBillConfirmActivity.createIntent(activity, sid, "快速下单", mid, sceneCode));
                            finish();
                        }
                        break;
                    case "J":
                    case "JC":
                        // The key itself is JSON for a Bi object; the scanned type, J or JC, is
                        // passed on so the receive screen knows which variant was scanned.
                        AlmeraBiDetail.Bi bi = (AlmeraBiDetail.Bi) JsonUtil.fromJsonType(key, new TypeToken<AlmeraBiDetail.Bi>() {}.getType());
                        startActivitySafely(AlmeraBiReceiveActivity.createIntent(activity, bi, type, sceneCode));
                        finish();
                        break;
                    case "A": // A/packageId
                        startActivity(GoodsPackageActivity.buildPackageIntent(activity, key, sceneCode));
                        finish();
                        break;
                    case "QPP":
                    {
                        String shop_id = null;
                        String item_id = null;
                        String sku_id = null;

                        // Splits the key on the markers I, S and A, each value running to the next
                        // marker present: "I5S7A9" gives item "5", sku "7", shop "9", while "I5A9"
                        // gives item "5", no sku and shop "9".
                        int IIndex = key.indexOf("I");;
                        int SIndex = key.indexOf("S");
                        int AIndex = key.indexOf("A");

                        if(-1!= IIndex){
                            if(-1!= SIndex){
                                item_id = key.substring(IIndex+1,SIndex);
                            } else if(-1!= AIndex){
                                item_id = key.substring(IIndex+1,AIndex);
                            } else {
                                item_id = key.substring(IIndex+1);
                            }
                        }
                        if(-1!= SIndex){
                            if(-1!= AIndex){
                                sku_id = key.substring(SIndex+1,AIndex);
                            } else {
                                sku_id = key.substring(SIndex+1);
                            }
                        }
                        if(-1!= AIndex){
                            shop_id = key.substring(AIndex+1);
                        }

                        activity.startActivity(FastGoodsActivity.createIntent(activity,item_id,sku_id,shop_id,sceneCode));
                        finish();
                    }
                    break;
                    case "DISTRIBUTE": // 分销宣传二维码
                        // I (商品ID)
                        // P (主题ID)
                        int IIndex = key.indexOf("I");;
                        int PIndex = key.indexOf("P");
                        int AIndex = key.indexOf("A");
                        // Each value runs from its marker to the next marker or the end: "I5P8A3"
                        // gives item "5", tag "8", user "3"; with no I, as in "P8A3", IIndex is
                        // -1, so item becomes the empty substring(0, 0).
                        String item_id = key.substring(IIndex + 1, PIndex != -1 ? PIndex : (AIndex != -1 ? AIndex : key.length()));
                        String tagId = PIndex != -1 ? key.substring(PIndex + 1, AIndex != -1 ? AIndex : key.length()) : "";
                        String userId = AIndex != -1 ? key.substring(AIndex + 1) : "";

                        // A positive item id wins over the tag id; when neither is positive
                        // nothing starts and the scanner stays open.
                        if(CheckUtil.isNotEmpty(item_id) && JsonUtil.toNumber(item_id) > 0) {
                            startActivity(GoodsDetailActivity.createDistributeIntent(activity, item_id, userId, sceneCode));
                            finish();
                        } else if (CheckUtil.isNotEmpty(tagId) && JsonUtil.toNumber(tagId) > 0) {
                            startActivity(GoodsPackageActivity.buildDistributorPackageIntent(activity, tagId, userId, sceneCode));
                            finish();
                        }
                        break;
                }
            }
        } else if (text.startsWith("https://app.shop.example/qrcode/") || text.startsWith("https://app.shop.example/qrcodedd/")) {
            String temp = text.startsWith("https://app.shop.example/qrcode/") ? AppHelper.urlDecode(text.substring("https://app.shop.example/qrcode/".length()))
                    : AppHelper.urlDecode(text.substring("https://app.shop.example/qrcodedd/".length()));
            CommonScanCodeJson codeJson = JsonUtil.fromJson(temp, CommonScanCodeJson.class);
            // An unparsable payload or a missing type is ignored without finishing, so the user
            // can scan again.
            if(codeJson == null || !CheckUtil.isNotEmpty(codeJson.type)) {
                return;
            }
            switch (codeJson.type) {
                case "COUPON":
                    startActivitySafely(CouponActivity.getStartIntent(activity, codeJson.C, codeJson.SC));
                    finish();
                    break;
                case "ITEM": //扫描打开Item的二维码
                    String mId = codeJson.M;
                    String itemId = codeJson.I;
                    startActivity(GoodsDetailActivity.createIntent(activity, itemId, codeJson.SC));
                    finish();
                    break;
                case "DISTRIBUTE": //扫描打开Item／Package的二维码
                {
                    String item_id = codeJson.I;
                    String tagId = codeJson.P;
                    String userId = codeJson.A;

                    // Same precedence as the custom-scheme form: a positive item id opens the
                    // goods detail, otherwise a positive tag id opens the distributor package,
                    // otherwise nothing happens.
                    if(CheckUtil.isNotEmpty(item_id) && JsonUtil.toNumber(item_id) > 0) {
                        startActivity(GoodsDetailActivity.createDistributeIntent(activity, item_id, userId, codeJson.SC));
                        finish();
                    } else if (CheckUtil.isNotEmpty(tagId) && JsonUtil.toNumber(tagId) > 0) {
                        startActivity(GoodsPackageActivity.buildDistributorPackageIntent(activity, tagId, userId, codeJson.SC));
                        finish();
                    }
                }
                break;
                case "QPP":
                {
                    String shop_id = codeJson.A;
                    String item_id = codeJson.I;
                    String sku_id = codeJson.S;
                    // This case passes the activity's scene code, not codeJson.SC as most other
                    // cases here do.
                    activity.startActivity(FastGoodsActivity.createIntent(activity,item_id,sku_id,shop_id,sceneCode));
                    finish();
                }
                break;
                case "SHOP": //扫描打开SHOP的二维码
                    String shopMId = codeJson.M;
                    String shopId = codeJson.S;
                    startActivity(MarketShopActivity.getStartIntent(activity, shopId, codeJson.SC));
                    finish();
                    break;
                case "MALL": // 扫描打开商城的二维码
                    // switchMall only starts an asynchronous request, and finish runs at once,
                    // before its response arrives.
                    switchMall(codeJson.M, codeJson.SC);
                    finish();
                    break;
                case "LIVE": //扫描打开直播二维码
                    String roomId = codeJson.R;
                    String liveId = codeJson.V;
                    String liveShopId = codeJson.A;
                    startActivitySafely(LiveActivity.createIntent(activity, roomId, liveId, liveShopId,  codeJson.SC));
                    finish();
                    break;
                case "WEB": // 扫描打开网址H5二维码
                    String webUrl = codeJson.U;
                    startActivity(WebActivity.buildUrlIntent(activity, webUrl, codeJson.SC));
                    finish();
                    break;
                case "ORDER": // 扫描打开订单二维码
                    String orderm = codeJson.M;
                    String orderId = codeJson.O;
                    // Opens the order detail by order id with the activity's own scene code.
                    startActivitySafely(BillDetailActivity.buildIntentWithOrderId(activity, orderId, sceneCode));
                    break;
            }
        } else if (text.contains("partner.example")) {
            String target = text.substring(text.indexOf("partner.example"), text.length());
            handleLink(text, target.split("/"));
        } else if (text.contains("shop.example")) {
            String target = text.substring(text.indexOf("shop.example"), text.length());
            handleLink(text, target.split("/"));
        }
    }

    /**
     * Fetches the full area list for the given source and, if the scanned mall id is among the
     * inner malls, makes it the current area across the app.
     */
    private void switchMall(String mallId, String areaSource) {
        ApiSubscriber subscriber = new ApiSubscriber<AreaAll>(this) {
            @Override
            public void onNext(AreaAll areaAll) {
                boolean isIn = false;
                // A null area list or empty mall id skips the loop and falls through to the error
                // toast.
                if(areaAll.area_list != null && CheckUtil.isNotEmpty(mallId)) {
                    List<Area> areas = AreaAll.getInnerMalls(areaAll.area_list);
                    for (Area area : areas) {
                        // The loop does not stop at a match, so if several inner malls share the
                        // id, the last one's values are the ones left in place.
                        if(mallId.equals(area.id)) {
                            isIn = true;
                            // The area is written both to the static application fields and to the
                            // persistent app cache, then to user info, before home is told to
                            // refresh.
                            MyApplication.areaId = area.id;
                            MyApplication.areaName = area.name;
                            MyApplication.appCache.setAreaId(area.id);
                            MyApplication.appCache.setAreaName(area.name);
                            Area.setUserInfo(area);

                            EventBus.getDefault().post(new RefreshGoodsHomeEB(true));
                        }
                    }
                }
                if(!isIn) {
                    // The toast text says the QR code was recognised incorrectly; it appears
                    // whenever no inner mall matched.
                    ToastUtil.show(ScanCodeActivity.this, "二维码识别错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        // The request is built around the subscriber, sent with the source and a fixed "0"
        // argument, then registered through addSubscription.
        ApiRequest request = new ApiRequest(subscriber);
        ApiClient.getInstance().getAreaAll(request, areaSource, "0");
        addSubscription(request);
    }

    private void handleLink(String url, String[] paths) {
        // With only the domain and at most one segment there is no type/id pair, so the full URL
        // opens in the web view instead.
        if(paths.length <= 2) {
            startActivity(WebActivity.buildUrlIntent(activity, url, sceneCode));
            finish();
            return;
        }
        String type = paths[1];
        String id = paths[2];
        // With four or more segments the id is taken from the fourth, so "shop.example/shop/x/55"
        // opens shop "55".
        if(paths.length > 3) {
            id = paths[3];
        }
        // An id that toNumber turns into zero, such as non-numeric text, cannot name a native
        // page, so the full URL opens in the web view.
        if(JsonUtil.toNumber(id) == 0) {
            startActivity(WebActivity.buildUrlIntent(activity, url, sceneCode));
            finish();
            return;
        }
        switch(type) {
            case "item": {
                startActivity(GoodsDetailActivity.createIntent(activity, id, sceneCode));
                finish();
                break;
            }
            case "shop": {
                startActivity(MarketShopActivity.getStartIntent(activity, id, sceneCode));
                finish();
                break;
            }
            case "package": {
                startActivity(GoodsPackageActivity.buildPackageIntent(activity, id, sceneCode));
                finish();
                break;
            }
            case "package_buffet": {
                startActivity(GoodsPackageActivity.buildPackageFree2Intent(activity, id, sceneCode));
                finish();
                break;
            }
            // Any path type not handled above also falls back to the web view with the original
            // URL.
            default: {
                startActivity(WebActivity.buildUrlIntent(activity, url, sceneCode));
                finish();
                break;
            }
        }
    }

    @Override
    protected void initView() {
        // Sets the loading dialog title to "扫一扫", meaning "scan".
        getLoadingDialog().setTitle("扫一扫");

        resultImage = (ImageView) findViewById(R.id.iv_result);
        hintText = (TextView) findViewById(R.id.hintText);

        surfaceView = (SurfaceView) findViewById(R.id.capture_surface);
        maskView = findViewById(R.id.mask);
        tipView = findViewById(R.id.tip);
        lightImage = (ImageView) findViewById(R.id.capture_scan_line);

        TextView input = (TextView) findViewById(R.id.input);
        TextView gallery = (TextView) findViewById(R.id.gallery);
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, InputZxingCodeActivity.class));
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1111 must match the case in onActivityResult that decodes the
                // chosen image.
                openGallery(1111);
            }
        });
        // The helper gets this activity both as host and as ScanCallback, and reads scanMode here,
        // once, at construction.
        captureHelper = new CaptureHelper(this, surfaceView, maskView, tipView, lightImage,  scanMode, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        Intent launchIntent = getIntent();
        // Reads the mode from the activity's own launch intent, falling back to 768 when the
        // "ScanMode" extra is absent.
        scanMode = launchIntent.getIntExtra("ScanMode", 768);
    }

    public void openGallery(int req) {
        Intent innerIntent;
        // From KitKat on, the picker targets external image media directly; older versions use a
        // generic content request filtered to images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            innerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
        }
        ((Activity)activity).startActivityForResult(innerIntent, req);
    }

    /**
     * Hides the result preview and resets the helper; handleScanResult calls it before dispatching
     * each non-empty result.
     */
    void resetScanner() {
        resultImage.setVisibility(View.GONE);
        captureHelper.reset();
    }

    @Override
    public void showError(Exception e) {
        //show error
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        // Errors whose message starts with "相机", meaning "camera", also hide the camera surface;
        // all errors are shown as a long toast first.
        if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; only request code 1111 is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1111:
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Asks the media provider for the DATA column to turn the picked URI into a
                    // file path that CaptureHelper can decode.
                    Cursor cursor =  getContentResolver().query(uri, proj, null, null,null);
                    if(cursor != null) {
                        try {
                            // An empty cursor or missing column decodes nothing; the finally block
                            // closes the cursor on every path.
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(proj[0]);
                                if (columnIndex >= 0) {
                                    captureHelper.decodeFile(cursor.getString(columnIndex));
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pausing and resuming are forwarded so CaptureHelper follows the activity lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    @Override
    public void onScanResult(Result result, Bundle bundle) {
        // Null results and empty text are dropped before any view changes.
        if (result == null || CheckUtil.isEmpty(result.getText())) {
            return;
        }

        // Only camera scans show the captured frame; a file decode skips the bitmap and leaves the
        // image view as it was.
        if(!captureHelper.isDecodingFile() ) {
            resultImage.setVisibility(View.VISIBLE);
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            Bitmap bitmap = null;
            if (compressedBitmap != null) {
                bitmap = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                // The decoded frame is copied into a mutable ARGB_8888 bitmap before being shown.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            resultImage.setImageBitmap(bitmap);
        }
        // The preview is made visible for both camera and file results, then resetScanner in
        // handleScanResult hides it again once the text is dispatched.
        resultImage.setVisibility(View.VISIBLE);
        handleScanResult(result);
    }
}
