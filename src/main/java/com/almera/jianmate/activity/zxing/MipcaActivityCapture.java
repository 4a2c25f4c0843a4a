package com.almera.jianmate.activity.zxing;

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
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.expo.ExpoBuyTicketsActivity;
import com.almera.jianmate.activity.expo.ExpoDetailActivity;
import com.almera.jianmate.activity.market.GoodsCouponListActivity;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.activity.market.HomePackageActivity;
import com.almera.jianmate.activity.market.AlmeraBiReceiveActivity;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.activity.personal.CouponActivity;
import com.almera.jianmate.activity.shopcar.BookingConfirmActivity;
import com.almera.jianmate.activity.shopcar.QuickBillConfirmActivity;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.zxing.CaptureCallback;
import com.almera.jianmate.zxing.CaptureListener;

import java.util.Locale;

/**
 * Scans a code with the camera or from a picked image and opens the page
 * that the code points to.
 */
public class MipcaActivityCapture extends BaseActivity implements
        CaptureListener {

    /**
     * Read from the ScanMode extra in onCreate and passed unchanged to CaptureCallback.
     */
    private int scanMode;

    ImageView scanImage; // 预览
    ImageView scanLine; // 窗口扫描线
    TextView scanHint;
    SurfaceView previewView = null;
    View cropView; // 扫描窗口
    View captureContainer; // 扫描窗口容器
    /**
     * Passed to pickImage and matched in onActivityResult; being final with a constant value, it
     * can serve as a switch case label.
     */
    final int pickImageRequestCode = 1111;
    /**
     * Created at the end of requestStoragePermissions; onPause, onResume, showLoading and
     * onActivityResult all call it, so that method must have run in onCreate before any of them.
     */
    CaptureCallback scanHelper; // 扫描封装类

    public static Intent newIntent(Context context, String sc) {
        // The sc value travels under the extra_sc key.
        Intent intent = new IntentBuilder.Builder().setClass(context, MipcaActivityCapture.class).putExtra("extra_sc", sc).build();
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        setToolbarTitleOnly("扫一扫");
        // 768 is used when the caller supplied no ScanMode extra.
        scanMode = getIntent().getIntExtra("ScanMode", 768);
        // Binds the views, wires the two buttons and creates scanHelper; it has to follow
        // setContentView so that findViewById can find the views.
        requestStoragePermissions();

    }

    /**
     * Opens the page that the scanned code points to.
     */
    private void handleResult(Result result) {
        final String resultString = result.getText();
        if (CheckUtil.isNotEmpty(resultString)) {
            // Stops the scanner before dispatch so that no second result arrives while the next
            // page opens.
            showLoading();
            if (resultString.startsWith("almera://")) {
                String temp = resultString.substring("almera://".length());
                String[] type = temp.split("/");
                int detailType = -1;
                if (type.length >= 2) {
                    switch (type[0]) {
                        case "P":
                            detailType = 2;// 套餐优惠券
                            break;
                        case "C":
                            detailType = 1;        // 优惠券
                            break;
                        case "B":
                            detailType = 0;    // 预约确认
                            break;
                        case "W":
                            detailType = 3; // 跳转WEB页面
                            break;
                        case "Q":
                            detailType = 4;  //跳转快速下单
                            break;
                        case "T":
                            detailType = 5; //跳转展会报名
                            break;
                        case "J":
                            detailType = 6; // 建康币
                            break;
                        case "A":
                            detailType = 7; // 免费套餐
                            break;
                    }
                    switch (detailType) {
                        case 0:
                            startIntent(BookingConfirmActivity.newIntent(appContext, type[1], extraSc));
                            finish();
                            break;
                        case 1:
                            startIntent(CouponActivity.createIntent(appContext, type[1], extraSc));
                            finish();
                            break;
                        case 2:
                            startIntent(GoodsCouponListActivity.newIntent(appContext, type[1], extraSc));
                            finish();
                            break;
                        case 3:
                            String url = resultString.substring("almera://W/".length());
                            // Only links on these two domains open in InfoActivity; any other link
                            // is dropped, but the screen still finishes.
                            if (isOnDomain(url, "almera.cn") || isOnDomain(url, "superwan.cn")) {
                                startActivity(InfoActivity.createIntent(appContext, "", url, extraSc));
                            }
                            finish();
                            break;
                        case 4:
                            // The value looks like S<seller>M<shop>
                            if (CheckUtil.isNotEmpty(type[1]) && type[1].contains("S") && type[1].contains("M")) {
                                // Trace: S12M34 gives indexOfS 0 and indexOfM 3, so sellerId is 12
                                // and shopId is 34. A value lacking S or M breaks out without
                                // finishing, so this screen stays open.
                                int indexOfS = type[1].indexOf("S");
                                int indexOfM = type[1].indexOf("M");
                                String sellerId = type[1].substring(indexOfS + 1, indexOfM);
                                String shopId = type[1].substring(indexOfM + 1);
                                startIntent(QuickBillConfirmActivity.createIntent(appContext, sellerId, "快速下单", shopId, extraSc));
                                finish();
                            }
                            break;
                        case 5:
                            // Keeps only the digits after E, S or A respectively
                            String e = type[1].replaceAll("[SMA]\\d+", "").replace("E", "").replace("S", "").replace("M", "").replace("A", "");
                            // Trace for E5S7A9: e drops S7 and A9 and then the E, giving 5;
                            // signupId drops E5 and A9, giving 7; expoId drops E5 and S7, giving
                            // 9. An M block is removed from all three.
                            String signupId = type[1].replaceAll("[EMA]\\d+", "").replace("E", "").replace("S", "").replace("M", "").replace("A", "");
                            String expoId = type[1].replaceAll("[EMS]\\d+", "").replace("E", "").replace("S", "").replace("M", "").replace("A", "");
                            startIntent(ExpoBuyTicketsActivity.newIntentForSignUp(appContext, e, signupId, expoId, "code", true, extraSc));
                            finish();
                            break;
                        case 6:
                            // type[1] holds the JSON text of a Bi, which is parsed and handed to
                            // the receive page.
                            AlmeraBiDetail.Bi bi = JsonUtil.fromJson(type[1], new TypeToken<AlmeraBiDetail.Bi>() {
                            }.getType());
                            startIntent(AlmeraBiReceiveActivity.newIntent(appContext, bi, extraSc));
                            finish();
                            break;
                        case 7:
                            startActivity(HomePackageActivity.newFreeIntent(appContext, type[1], extraSc));
                            finish();
                            break;
                    }
                }
            } else if (isOnDomain(resultString, "superwan.cn")) {
                int urlStartIndex = resultString.indexOf("superwan.cn");
                String urlContent = resultString.substring(urlStartIndex, resultString.length());
                String[] values = urlContent.split("/");
                handleLink(resultString, values);
            } else if (isOnDomain(resultString, "almera.cn")) {
                int urlStartIndex = resultString.indexOf("almera.cn");
                String urlContent = resultString.substring(urlStartIndex, resultString.length());
                String[] values = urlContent.split("/");
                handleLink(resultString, values);
            }
        }
    }

    private static boolean isOnDomain(String link, String domain) {
        String text = link.trim();
        if (Uri.parse(text).getScheme() == null) {
            text = "http://" + text;
        }
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        // Case is folded with Locale.ROOT so that the comparison does not depend on the device
        // language.
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    // values[1] is the page type, values[2] or values[3] the id; anything else opens as a web page
    private void handleLink(String url, String[] values) {
        // Needs at least three parts, since values[0] is the domain; with four or more parts the
        // id comes from values[3], so item/5 and item/x/5 both give 5.
        if (values.length > 2) {
            String keyword = values[1];
            String params = values[2];
            if (values.length > 3) {
                params = values[3];
            }
            // When parseInt yields 0, the link opens as a web page instead of a native one; the
            // native pages receive the original string params, not the parsed number.
            int params2 = JsonUtil.parseInt(params);
            if (params2 == 0) {
                startActivity(InfoActivity.createIntent(appContext, url, extraSc));
                finish();
            } else {
                switch (keyword) {
                    case "shop":
                        startActivity(MarketShopActivity.newIntent(appContext, params, extraSc));
                        finish();
                        break;
                    case "item":
                        startActivity(GoodsDetailActivity.newIntent(appContext, params, extraSc));
                        finish();
                        break;
                    case "expo":
                        startActivity(ExpoDetailActivity.createIntent(appContext, params, extraSc));
                        finish();
                        break;
                    case "package":
                        startActivity(HomePackageActivity.newFreeIntent(appContext, params, extraSc));
                        finish();
                        break;
                    case "package_buffet":
                        startActivity(HomePackageActivity.newFreePackageIntent(appContext, params, extraSc));
                        finish();
                        break;
                    case "sales_promotion":
                        startActivity(HomePackageActivity.newSalesIntent(appContext, params, extraSc));
                        finish();
                        break;
                    default:
                        startActivity(InfoActivity.createIntent(appContext, url, extraSc));
                        finish();
                }
            }
        } else {
            startActivity(InfoActivity.createIntent(appContext, url, extraSc));
            finish();
        }
    }


    void requestStoragePermissions() {
        scanImage = (ImageView) findViewById(R.id.scan_image);
        scanHint = (TextView) findViewById(R.id.scan_hint);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        captureContainer = findViewById(R.id.capture_container);
        cropView = findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        TextView input = (TextView) findViewById(R.id.zxing_qrcode_btn);
        TextView image = (TextView) findViewById(R.id.zxing_image_btn);

        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens manual code entry without finishing this screen.
                startActivity(new Intent(appContext, InputZxingCodeActivity.class));
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(pickImageRequestCode);
            }
        });

        // Created last, after every view it takes has been found; this activity is passed both as
        // host and as the CaptureListener that receives results and camera errors.
        scanHelper = new CaptureCallback(this, previewView, captureContainer,
                cropView, scanLine, scanMode, this);
    }

    public void pickImage(int requestCode) {
        Intent intent;
        // From KitKat on, the picker reads straight from the external image store; older versions
        // use a generic get-content chooser limited to images. In both cases the result comes back
        // to onActivityResult with requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        ((Activity) appContext).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDecodeResult(Result rawResult, Bundle bundle) {
        if (rawResult != null && !CheckUtil.isEmpty(rawResult.getText())) {
            // The captured frame is shown only while the preview is visible; it arrives compressed
            // under barcode_bitmap and is copied into a mutable ARGB_8888 bitmap.
            if (!scanHelper.isPreviewHidden()) {
                scanImage.setVisibility(View.VISIBLE);
                Bitmap barcode = null;
                byte[] compressedBitmap = bundle
                        .getByteArray("barcode_bitmap");
                if (compressedBitmap != null) {
                    barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0,
                            compressedBitmap.length, null);
                    barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
                }

                scanImage.setImageBitmap(barcode);
            }
            // handleResult hides this again right away through showLoading.
            scanImage.setVisibility(View.VISIBLE);
            handleResult(rawResult);
        }
    }

    @Override
    public void onCameraError(Exception exception) {
        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG).show();
        // Only messages starting with that prefix hide the preview; other camera errors just show
        // the toast.
        if (exception.getMessage() != null && exception.getMessage().startsWith("相机")) {
            previewView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onRefresh2() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scanning follows the activity lifecycle: it is paused here and resumed in onResume.
        scanHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanHelper.resume();
    }

    /**
     * Called at the start of handleResult, before any page is opened: it hides the frame image and
     * stops scanning.
     */
    void showLoading() {
        scanImage.setVisibility(View.GONE);
        scanHelper.stopScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from pickImage is handled; cancelled or other results are
        // ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case pickImageRequestCode:
                        Uri uri = data.getData();
                        // Resolves the picked content URI to a file path through the DATA column
                        // and hands that path to the decoder. If there is no row or no column,
                        // nothing is decoded.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                                null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    if (columnIndex >= 0) {
                                        String path = cursor.getString(columnIndex);
                                        scanHelper.decodeImage(path);
                                    }
                                }
                            } finally {
                                // Closed in finally, so the cursor is released even when decoding
                                // throws.
                                cursor.close();
                            }
                        }
                        break;
                }
                break;
        }
    }
}
