package com.almera.jianmate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import common.text.span.SpanStringBuilder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.igexin.sdk.PushManager;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.ApiException;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.ChangeTabEB;
import com.almera.jianmate.model.eventbus.CloseMainHongbaoEB;
import com.almera.jianmate.model.eventbus.CloseWebViewPackageEB;
import com.almera.jianmate.model.provider.UserProvider;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.StageActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.live.LiveActivity;
import com.almera.jianmate.view.activity.market.DecorationDetailActivity;
import com.almera.jianmate.view.activity.market.FastGoodsActivity;
import com.almera.jianmate.view.activity.market.FloorCategoryActivity;
import com.almera.jianmate.view.activity.market.GoodCategoryActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;
import com.almera.jianmate.view.activity.market.MallHomeActivity;
import com.almera.jianmate.view.activity.market.MarketGoodsListActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.market.MarketShopStoresListActivity;
import com.almera.jianmate.view.activity.market.MomentActivity;
import com.almera.jianmate.view.activity.personal.CouponActivity;
import com.almera.jianmate.view.activity.personal.AlmeraBiHistoryActivity;
import com.almera.jianmate.view.activity.personal.MyCouponListActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;
import com.almera.jianmate.view.activity.shopcar.GoodsPackageConfirmActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.activity.shopcar.QuickBillConfirmActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.TagBackgroundSpan;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.view.fragment.BaseFragment;
import com.almera.jianmate.viewmodel.base.BaseViewModel;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so it holds no state of its own; the state it changes lives on
 * MyApplication, its appCache and AppConstants.
 */
public class AppHelper {

    /**
     * Reads the signed-in user through UserProvider. The provider returns the user in the cursor's
     * extras Bundle under "user", not as rows, so only getExtras is read. The cursor is closed
     * before User.stringToUser parses the string. Returns null when the query gives no cursor or
     * the cursor has no extras.
     */
    @Nullable
    public static User getUserFromProvider() {
        Uri uri = Uri.parse("content://" + UserProvider.USER_AUTHORIRY);
        Cursor cursor = MyApplication.getInstance().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            Bundle extras = cursor.getExtras();
            cursor.close();
            if (extras != null) {
                return User.stringToUser(extras.getString("user"));
            }
        }
        return null;
    }

    /**
     * Binds a view that is already inflated to its generated binding. T is inferred from the
     * caller's assignment, so asking for the wrong binding type fails with a ClassCastException at
     * the call site.
     */
    public static <T extends ViewDataBinding> T bindDataBinding(View view) {
        return DataBindingUtil.bind(view);
    }

    /**
     * For a given class, ViewModelProvider keyed on the activity returns the same instance on
     * repeated calls and across configuration changes. bindViewModel therefore runs on every call,
     * even when the view model is the same one. The fragment version below does the same with the
     * fragment as owner.
     */
    public static <T extends BaseViewModel> T getActivityViewModel(BaseActivity baseActivity, Class<T> cls) {
        T baseViewModel = new ViewModelProvider(baseActivity).get(cls);
        baseActivity.bindViewModel(baseViewModel);
        return baseViewModel;
    }

    public static <T extends BaseViewModel> T getFragmentViewModel(BaseFragment baseFragment, Class<T> cls) {
        T baseViewModel = new ViewModelProvider(baseFragment).get(cls);
        baseFragment.bindViewModel(baseViewModel);
        return baseViewModel;
    }

    /**
     * Values of 999999 and above are shown in units of ten thousand with the 万 suffix. Example:
     * "1234567" becomes 123.4567, which JsonUtil.formatDecimal formats before the suffix is added.
     * Smaller values come back unchanged. Text that does not parse as a long also comes back
     * unchanged, including null, because Long.parseLong throws NumberFormatException for it.
     */
    public static String formatTenThousand(String number) {
        try {
            if (Long.parseLong(number) >= 999999) {
                StringBuilder sb = new StringBuilder();
                double value = (double) Long.parseLong(number);
                sb.append(JsonUtil.formatDecimal(value / 10000.0d));
                sb.append("万");
                return sb.toString();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * Returns true as soon as one product has status "F" or "R". A null or empty list gives false.
     */
    public static boolean hasUnavailableProduct(List<MarketProduct.MarketProductBean> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (MarketProduct.MarketProductBean marketProductBean : list) {
            if ("F".equals(marketProductBean.status) || "R".equals(marketProductBean.status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same "F" or "R" status test to package details, but scans the whole list before
     * answering.
     */
    public static boolean hasUnavailableDetail(List<GoodsHomePackageInfo.ProdDetail> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        boolean hasUnavailable = false;
        for (GoodsHomePackageInfo.ProdDetail prodDetail : list) {
            if ("F".equals(prodDetail.status) || "R".equals(prodDetail.status)) {
                hasUnavailable = true;
            }
        }
        return hasUnavailable;
    }

    /**
     * Hides the keyboard for the window that holds view. Once context is non-null, view must be
     * non-null because its window token is read. HIDE_NOT_ALWAYS keeps a keyboard that was shown
     * with SHOW_FORCED.
     */
    public static void hideKeyboardFromView(Context context, View view) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboardFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN. It
        // also does nothing when no view has focus, because the window token comes from the
        // focused view.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() == null) {
                return;
            }
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Copies every installed package name into a list, then tests membership. A null package list
     * gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        ArrayList packageNames = new ArrayList();
        if (installedPackages == null) {
            return false;
        }
        for (int i = 0; i < installedPackages.size(); i++) {
            packageNames.add(installedPackages.get(i).packageName);
        }
        return packageNames.contains(packageName);
    }

    /**
     * Covers timeouts, refused connections, hosts that do not resolve, HTTP error responses, and
     * malformed or unparsable JSON. showErrorToast chooses its message from the same six types.
     */
    public static boolean isNetworkError(Throwable e) {
        return (e instanceof SocketTimeoutException) || (e instanceof ConnectException) || (e instanceof UnknownHostException) || (e instanceof HttpException) || (e instanceof MalformedJsonException) || (e instanceof JsonParseException);
    }

    /**
     * Checks the in-memory user first, so the provider query in getUserFromProvider runs only when
     * MyApplication has no current user.
     */
    public static boolean isLoggedIn() {
        return MyApplication.getCurrentUser() != null || getUserFromProvider() != null;
    }

    /**
     * Performs the same test as isLoggedIn; context is never read.
     */
    @Deprecated
    public static boolean isLoggedInWithContext(Context context) {
        return MyApplication.getCurrentUser() != null || getUserFromProvider() != null;
    }

    /**
     * Returns false when there is no active network or when the active network reports itself
     * unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    /**
     * banner and its content_type must be non-null, because a switch on a null String throws
     * NullPointerException. Types not listed start nothing. The screen is started once, at the
     * end, from the intent chosen by the switch.
     */
    public static void handleBannerClick(Context context, String from, Banner banner, String from_code) {
        Intent intent;
        String content_type = banner.content_type;
        switch (content_type) {
            case "I":
                intent = GoodsDetailActivity.getStartIntent(context, banner.content, from_code);
                break;
            case "S":
                intent = MarketShopActivity.getStartIntent(context, banner.content, from_code);
                break;
            // With a non-empty from, a CloseWebViewPackageEB(true) event is posted on the default
            // EventBus before the web page intent is built.
            case "W":
                if (CheckUtil.isNotEmpty(from)) {
                    EventBus.getDefault().post(new CloseWebViewPackageEB(true));
                }
                intent = WebActivity.buildUrlIntent(context, banner.content, from_code);
                break;
            // M and Q start their screen through startActivityWithLogin and leave intent null, so
            // the final check does not start a second screen.
            case "M":
                startActivityWithLogin(context, ServiceCenterActivity.buildIntent(context, banner.content, from_code));
                intent = null;
                break;
            case "H":
                intent = MarketGoodsListActivity.newIntentWithSelect(context, banner.content, true, banner.sc);
                break;
            case "Q":
                startActivityWithLogin(context, QuickBillConfirmActivity.createIntent(context, banner.content, "快速下单", "", banner.sc));
                intent = null;
                break;
            case "G":
                intent = StageActivity.createIntent(context, banner.content, from_code);
                break;
            case "A":
                intent = GoodsPackageActivity.buildPackageIntent(context, banner.content, from_code);
                break;
            case "C":
                intent = CouponActivity.getStartIntent(context, banner.content, from_code);
                break;
            case "N":
                // The content has the form M<digits>C<digits>. Example: "M5C20" gives homeMallId
                // "5", which is pushed as the page, and catId "20", which is the category.
                String homeMallId = banner.content.replaceAll("[C]\\d+", "").replace("M", "").replace("C", "");
                String catId = banner.content.replaceAll("[M]\\d+", "").replace("C", "").replace("M", "");
                // The mall id is pushed onto AppConstants' page state before the category screen
                // starts, so the push happens first.
                AppConstants.pushPage(homeMallId);
                intent = GoodCategoryActivity.createIntent(context, catId, from_code);
                break;
            case "V":
                intent = MallHomeActivity.createIntent(context, banner.content, banner.sc);
                break;
            // An unknown type leaves intent null, so nothing starts.
            default:
                intent = null;
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing when banner is null or has an empty content_type.
     */
    public static void handleBannerJump(Context context, Banner banner, String sc) {
        if (banner != null && CheckUtil.isNotEmpty(banner.content_type)) {
            // An empty banner.sc is overwritten with the caller's sc. This changes the Banner
            // object itself, so later readers of that banner see the new value.
            if (CheckUtil.isEmpty(banner.sc)) {
                banner.sc = sc;
            }
            Intent intent = null;
            String content_type = banner.content_type;
            // The type is matched in two steps. The hash switch turns the type string into an
            // index c, and the second switch acts on that index. The starting value 65535 has no
            // case, so an unmatched type starts nothing.
            char c = 65535;
            // The hash of a one-character string is its character code, so "A" is 65 and "CP" is
            // 67*31+80 = 2157. Inside each case, equals rejects other strings that share the hash.
            switch (content_type.hashCode()) {
                case 65:
                    if (content_type.equals("A")) {
                        c = 12;
                        break;
                    }
                    break;
                case 67:
                    if (content_type.equals("C")) {
                        c = 5;
                        break;
                    }
                    break;
                case 68:
                    if (content_type.equals("D")) {
                        c = '\r';
                        break;
                    }
                    break;
                case 70:
                    if (content_type.equals("F")) {
                        c = 6;
                        break;
                    }
                    break;
                case 71:
                    if (content_type.equals("G")) {
                        c = 11;
                        break;
                    }
                    break;
                case 72:
                    if (content_type.equals("H")) {
                        c = 7;
                        break;
                    }
                    break;
                case 73:
                    if (content_type.equals("I")) {
                        c = '\t';
                        break;
                    }
                    break;
                case 74:
                    if (content_type.equals("J")) {
                        c = 18;
                        break;
                    }
                    break;
                case 76:
                    if (content_type.equals("L")) {
                        c = 4;
                        break;
                    }
                    break;
                case 77:
                    if (content_type.equals("M")) {
                        c = '\n';
                        break;
                    }
                    break;
                case 78:
                    if (content_type.equals("N")) {
                        c = 14;
                        break;
                    }
                    break;
                case 80:
                    if (content_type.equals("P")) {
                        c = 1;
                        break;
                    }
                    break;
                case 81:
                    if (content_type.equals("Q")) {
                        c = '\b';
                        break;
                    }
                    break;
                case 83:
                    if (content_type.equals("S")) {
                        c = 2;
                        break;
                    }
                    break;
                case 85:
                    if (content_type.equals("U")) {
                        c = 0;
                        break;
                    }
                    break;
                case 86:
                    if (content_type.equals("V")) {
                        c = 15;
                        break;
                    }
                    break;
                case 88:
                    if (content_type.equals("X")) {
                        c = 16;
                        break;
                    }
                    break;
                case 90:
                    if (content_type.equals("Z")) {
                        c = 3;
                        break;
                    }
                    break;
                case 2157:
                    if (content_type.equals("CP")) {
                        c = 17;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    intent = WebActivity.buildUrlIntent(context, banner.content, banner.sc);
                    break;
                case 1:
                    intent = GoodsDetailActivity.getStartIntent(context, banner.content, banner.sc);
                    break;
                case 2:
                    intent = MarketShopActivity.getStartIntent(context, banner.content, banner.sc);
                    break;
                // L opens goods detail in the same way as P.
                case 4:
                    intent = GoodsDetailActivity.getStartIntent(context, banner.content, banner.sc);
                    break;
                case 5:
                    startActivityWithLogin(context, CouponActivity.getStartIntent(context, banner.content, banner.sc));
                    break;
                case 6:
                    intent = FloorCategoryActivity.newIntent(context, banner.content, banner.sc);
                    break;
                case 7:
                    intent = MarketGoodsListActivity.newIntentWithSelect(context, banner.content, true, banner.sc);
                    break;
                case '\b':
                    startActivityWithLogin(context, QuickBillConfirmActivity.createIntent(context, banner.content, "快速下单", "", banner.sc));
                    break;
                case '\t':
                    // The content has the form C<digits>S<digits>. Example: "C12S34" gives shopId
                    // "34" and catId "12". This path starts the activity directly, with no
                    // login check.
                    String shopId = banner.content.replaceAll("[C]\\d+", "").replace("S", "");
                    String catId = banner.content.replaceAll("[S]\\d+", "").replace("C", "");
                    context.startActivity(MarketShopStoresListActivity.createCategoryIntent(context, shopId, catId, banner.sc));
                    break;
                case '\n':
                    startActivityWithLogin(context, ServiceCenterActivity.buildIntent(context, banner.content, banner.sc));
                    break;
                case 11:
                    intent = StageActivity.createIntent(context, banner.content, banner.sc);
                    break;
                case '\f':
                    startActivityWithLogin(context, GoodsPackageActivity.buildPackageIntent(context, banner.content, banner.sc));
                    break;
                // D opens MomentActivity with only the source code; banner.content is not passed
                // on.
                case '\r':
                    intent = MomentActivity.createIntent(context, banner.sc);
                    break;
                case 14:
                    intent = GoodCategoryActivity.createIntent(context, banner.content, banner.sc);
                    break;
                case 15:
                    intent = MallHomeActivity.createIntent(context, banner.content, banner.sc);
                    break;
                case 16:
                    startActivityWithLogin(context, GoodsPackageActivity.buildPackageFree2Intent(context, banner.content, banner.sc));
                    break;
                case 17:
                    // CP gives the context and content to ContentOpener, and nothing else is done
                    // here.
                    new ContentOpener(context, banner.content).open();
                    break;
                case 18:
                    if (context instanceof FragmentActivity) {
                        handleJmtUrl((FragmentActivity) context, urlDecode(banner.content), "", banner.sc, false);
                        break;
                    }
                    break;
                default:
                    break;
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Decodes %-escapes and '+' as UTF-8. It returns null, after printing the stack trace, for
     * null input and for input URLDecoder rejects, such as a '%' not followed by two hex digits.
     */
    public static String urlDecode(String text) {
        String decoded = null;
        if (text != null) {
            try {
                decoded = URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decoded;
    }

    /**
     * Follows the same null rules as urlDecode, but uses the one-argument URLDecoder.decode, which
     * decodes with the platform default charset.
     */
    public static String urlDecodeDefault(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * false is returned only when packageName is empty.
     */
    public static boolean openAppSettings(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Opens the system application details screen for packageName through a package: data URI.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
        return true;
    }

    /**
     * Only these three exact spellings count as zero, so "0.000", "00" and " 0" are not zero.
     */
    public static boolean isZeroValue(String value) {
        return "0".equals(value) || "0.0".equals(value) || "0.00".equals(value);
    }

    /**
     * Opens the login screen only for an ApiException that carries ApiException.SESSION_EXPIRED.
     * Other errors, and a null activity, are ignored.
     */
    public static void handleAuthError(Activity activity, Throwable e) {
        if (activity == null) {
            return;
        }
        if ((e instanceof ApiException) && ((ApiException) e).getCode() == ApiException.SESSION_EXPIRED) {
            gotoLogin(activity);
        }
    }

    /**
     * Starts the login screen for a result with request code 301 and the relogin flag set.
     * startActivityForResult needs an Activity, so any other context does nothing.
     */
    public static void gotoLogin(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(LoginActivity.getReloginIntent(context, true), 301);
        }
    }

    /**
     * Examples: "0.00" gives "" and "12.50" gives "12.5". "0.000" is not matched by isZeroValue,
     * so trimTrailingZeros turns it into "0".
     */
    public static String formatPriceOrEmpty(String price) {
        return isZeroValue(price) ? "" : trimTrailingZeros(price);
    }

    /**
     * Opens a titled web page for the order's return and exchange list. The host comes from
     * R.string.jianmate_host and orderId goes into the query.
     */
    public static void openReturnList(Context context, String orderId, String sc) {
        context.startActivity(WebActivity.buildTitledUrlIntent(context, "退换货", context.getString(R.string.jianmate_host) + "/returnreplace/list_order.php?order_id=" + orderId, sc));
    }

    /**
     * A null area leaves everything unchanged. Otherwise the area goes into the static fields on
     * MyApplication and into appCache, and the cached splash is cleared. The old main activity is
     * finished and its reference dropped. A new MainActivity starts before the calling activity
     * finishes.
     */
    public static void switchArea(Activity activity, Area area, boolean selectable) {
        if (area != null) {
            MyApplication.areaId = area.id;
            MyApplication.areaName = area.name;
            MyApplication.appCache.setAreaId(MyApplication.areaId);
            MyApplication.appCache.setAreaName(area.name);
            MyApplication.appCache.clearSplash();
            Area.setUserInfo(area);
            Activity mainActivity = MyApplication.mainActivity;
            if (mainActivity != null) {
                mainActivity.finish();
                MyApplication.mainActivity = null;
            }
            activity.startActivity(MainActivity.createIntent(activity));
            activity.finish();
        }
    }

    /**
     * Resets the content view's padding to zero only on API 21 and 22; other versions are not
     * touched.
     */
    public static void fixStatusBarPadding(Activity activity) {
        if (activity != null) {
            View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                content.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * The tag is drawn as a background chip at 14sp, followed by filler text and then the title in
     * R.color.font_main. An empty tag shows the title as plain text, and an empty tag and title
     * clear the view.
     */
    public static void setTitleWithTag(TextView textView, String tag, String title) {
        int screenWidth = DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(150);
        if (CheckUtil.isNotEmpty(tag)) {
            // invisible filler text placed after the tag
            String filler = "";
            // The filler is the tag without its last character, plus a space. Example: tag "NEW"
            // gives the chip " NEW ", then "NE ", then the title. A one-character tag gets no
            // filler.
            if (tag.length() > 1) {
                filler = tag.substring(0, tag.length() - 1) + " ";
            }

            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(((float) 15) * textView.getResources().getDisplayMetrics().scaledDensity);
            // When tag plus title, measured at 15sp, is wider than the screen width less 150dp,
            // the title is cut to its first five characters followed by "...". In that case title
            // must be at least five characters long for substring to succeed.
            if (((float) screenWidth) - textPaint.measureText(tag + title) < 0.0f) {
                title = title.substring(0, 5) + "...";
            }
            SpanStringBuilder spannableStringBuilder = new SpanStringBuilder();
            spannableStringBuilder.appendMultiSpan(" " + tag + " ", new TagBackgroundSpan(textView.getContext().getResources().getColor(R.color.bg_tag), DimenUtils.dpIntToPx(2), DimenUtils.dpIntToPx(14)), new AbsoluteSizeSpan(DimenUtils.spToPx(14.0f)));
            spannableStringBuilder.appendMultiSpan(filler, new ForegroundColorSpan(Color.TRANSPARENT), new AbsoluteSizeSpan(DimenUtils.spToPx(14.0f)));
            spannableStringBuilder.appendSpan(title, new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.font_main)));
            textView.setText(spannableStringBuilder);
        } else if (CheckUtil.isNotEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText("");
        }
    }

    /**
     * colorRes is a color resource id, not a color value.
     */
    public static void setTagText(TextView textView, String tag, String text, int colorRes) {
        // Uses the same chip and filler layout as setTitleWithTag, but at 12sp, without the width
        // check, and with the text color from colorRes. An empty tag shows the text as plain text,
        // and an empty tag and text clear the view.
        String filler = "";
        if (CheckUtil.isNotEmpty(tag)) {
            if (tag.length() > 1) {
                filler = tag.substring(0, tag.length() - 1) + " ";
            }
            SpanStringBuilder spannableStringBuilder = new SpanStringBuilder();
            spannableStringBuilder.appendMultiSpan(" " + tag + " ", new TagBackgroundSpan(textView.getContext().getResources().getColor(R.color.bg_tag), DimenUtils.dpIntToPx(2), DimenUtils.dpIntToPx(12)), new AbsoluteSizeSpan(DimenUtils.spToPx(12.0f)));
            spannableStringBuilder.appendMultiSpan(filler, new ForegroundColorSpan(Color.TRANSPARENT), new AbsoluteSizeSpan(DimenUtils.spToPx(12.0f)));
            spannableStringBuilder.appendSpan(text, new ForegroundColorSpan(textView.getContext().getResources().getColor(colorRes)));
            textView.setText(spannableStringBuilder);
        } else if (CheckUtil.isNotEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("");
        }
    }

    /**
     * Behaves exactly like setTagText with the text color fixed to R.color.font_main.
     */
    public static void setTagTextDefault(TextView textView, String tag, String text) {
        String filler = "";
        if (CheckUtil.isNotEmpty(tag)) {
            if (tag.length() > 1) {
                filler = tag.substring(0, tag.length() - 1) + " ";
            }
            SpanStringBuilder spannableStringBuilder = new SpanStringBuilder();
            spannableStringBuilder.appendMultiSpan(" " + tag + " ", new TagBackgroundSpan(textView.getContext().getResources().getColor(R.color.bg_tag), DimenUtils.dpIntToPx(2), DimenUtils.dpIntToPx(12)), new AbsoluteSizeSpan(DimenUtils.spToPx(12.0f)));
            spannableStringBuilder.appendMultiSpan(filler, new ForegroundColorSpan(Color.TRANSPARENT), new AbsoluteSizeSpan(DimenUtils.spToPx(12.0f)));
            spannableStringBuilder.appendSpan(text, new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.font_main)));
            textView.setText(spannableStringBuilder);
        } else if (CheckUtil.isNotEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("");
        }
    }

    /** The shop name after its mall's name drawn as a tag (order and shop rows). */
    public static void setMallShopName(TextView textView, String mallName, String shopName) {
        setTagTextDefault(textView, mallName, shopName);
    }

    /** A price for display without trailing zeros, e.g. "1000.00" gives "1000". */
    public static String formatPrice(String price) {
        return trimTrailingZeros(price);
    }

    /**
     * Removes every space, then puts a space after each fourth character except the last. Example:
     * "1234 5678 90" becomes "1234567890" and then "1234 5678 90". "12345678" gives "1234 5678"
     * with no trailing space. Empty input, or input that is only spaces, gives "".
     */
    public static String formatCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        String compact = cardNumber.replaceAll(" ", "");
        if (TextUtils.isEmpty(compact)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= compact.length(); i++) {
            if (i % 4 == 0 && i != compact.length()) {
                sb.append(compact.charAt(i - 1) + " ");
            } else {
                sb.append(compact.charAt(i - 1));
            }
        }
        return sb.toString();
    }

    public static void setPriceSpan(SpanTextView spanTextView, String price, int textSize) {
        if (price == null) {
            return;
        }
        // Clearing the view first means each call replaces the shown price instead of appending to
        // it.
        spanTextView.setText("");
        Context context = spanTextView.getContext();
        String trimmed = trimTrailingZeros(price);
        // The integer part is drawn at textSize and the fraction, with its dot, at textSize*2/3 with
        // integer division. Example: "12.50" at 18 gives "12" at 18 and ".5" at 12. split returns
        // an empty array only for text made of dots alone.
        String[] parts = trimmed.split("\\.");
        if (parts.length > 0) {
            SpanTextView.SpanBuilder integerSpan = spanTextView.newSpanBuilder(parts[0]);
            integerSpan.absoluteSizeSpan(textSize, true);
            integerSpan.style(Typeface.BOLD);
            integerSpan.foregroundColor(context.getResources().getColor(R.color.price));
            integerSpan.appendToView();
        } else {
            SpanTextView.SpanBuilder wholeSpan = spanTextView.newSpanBuilder(trimmed);
            wholeSpan.absoluteSizeSpan(textSize, true);
            wholeSpan.style(Typeface.BOLD);
            wholeSpan.foregroundColor(context.getResources().getColor(R.color.price));
            wholeSpan.appendToView();
        }
        // There is a fraction part only while the trimmed price still contains a dot. "12.50" has
        // one (".5"); "12.00" trims to "12" and has none.
        if (parts.length > 1) {
            SpanTextView.SpanBuilder fractionSpan = spanTextView.newSpanBuilder("." + parts[1]);
            fractionSpan.style(Typeface.BOLD);
            fractionSpan.absoluteSizeSpan((textSize * 2) / 3, true);
            fractionSpan.foregroundColor(context.getResources().getColor(R.color.price));
            fractionSpan.appendToView();
        }
    }

    /**
     * With a null info or an empty splash list, the cached splash is cleared. Otherwise
     * splash_multi is sorted in place by closeness to the screen's aspect ratio, and the first
     * non-null entry is stored through appCache.setSplash.
     */
    public static void chooseSplash(GoodsHomeAllInfo goodsHomeAllInfo) {
        if (goodsHomeAllInfo == null || !CheckUtil.isNotEmptyList(goodsHomeAllInfo.splash_multi)) {
            MyApplication.appCache.clearSplash();
            return;
        }
        double screenWidth = DimenUtils.getScreenWidth();
        // The target ratio is the screen width divided by 88 percent of the screen height.
        // Example: on a 1080 by 1920 screen it is about 1080 / 1689.6, near 0.64. A 720 by 1125
        // picture (0.64) therefore sorts before a 1080 by 1920 one (0.5625).
        double splashHeight = DimenUtils.getScreenHeight() * 88 / 100;
        final double targetRatio = screenWidth / splashHeight;
        // splash images whose aspect ratio is closest to the screen come first
        Collections.sort(goodsHomeAllInfo.splash_multi, new Comparator<GoodsHomeAllInfo.SplashMulti>() {
            // Null entries sort after non-null ones. An entry with a width or height of zero or
            // less sorts after one with a positive size. Between two valid entries, the one whose
            // width-to-height ratio is closer to targetRatio comes first.
            @Override
            public int compare(GoodsHomeAllInfo.SplashMulti first, GoodsHomeAllInfo.SplashMulti second) {
                if (first == null) {
                    return 1;
                }
                if (second == null) {
                    return -1;
                }
                double height = first.pic_height;
                if (0.0d >= height || 0.0d >= first.pic_width) {
                    return 1;
                }
                if (0.0d < second.pic_height && 0.0d < second.pic_width) {
                    return Double.compare(Math.abs((first.pic_width / height) - targetRatio), Math.abs((second.pic_width / second.pic_height) - targetRatio));
                }
                return -1;
            }
        });
        // Takes the first non-null entry after sorting. If every entry is null, the cached splash
        // is left as it was and is not cleared.
        for (int i = 0; i < goodsHomeAllInfo.splash_multi.size(); i++) {
            GoodsHomeAllInfo.SplashMulti splashMulti = goodsHomeAllInfo.splash_multi.get(i);
            if (splashMulti != null) {
                MyApplication.appCache.setSplash(splashMulti.content_type, splashMulti.content, splashMulti.pic);
                return;
            }
        }
    }

    /**
     * The yen sign is always 11. The integer part uses integerSize, the fraction fractionSize.
     */
    public static void setPriceSpanWithYen(SpanTextView spanTextView, String price, int integerSize, int fractionSize) {
        // Example: "99.90" with sizes 16 and 12 gives the yen sign at 11, "99" at 16 and ".9" at
        // 12. All parts are drawn in R.color.font_title and not bold. A null price leaves the view
        // untouched.
        if (price == null) {
            return;
        }
        spanTextView.setText("");
        Context context = spanTextView.getContext();
        String trimmed = trimTrailingZeros(price);
        String[] parts = trimmed.split("\\.");
        SpanTextView.SpanBuilder yenSpan = spanTextView.newSpanBuilder("\u00A5");
        yenSpan.absoluteSizeSpan(11, true);
        yenSpan.style(Typeface.NORMAL);
        yenSpan.foregroundColor(context.getResources().getColor(R.color.font_title));
        yenSpan.appendToView();
        if (parts.length > 0) {
            SpanTextView.SpanBuilder integerSpan = spanTextView.newSpanBuilder(parts[0]);
            integerSpan.absoluteSizeSpan(integerSize, true);
            integerSpan.style(Typeface.NORMAL);
            integerSpan.foregroundColor(context.getResources().getColor(R.color.font_title));
            integerSpan.appendToView();
        } else {
            SpanTextView.SpanBuilder wholeSpan = spanTextView.newSpanBuilder(trimmed);
            wholeSpan.absoluteSizeSpan(integerSize, true);
            wholeSpan.style(Typeface.NORMAL);
            wholeSpan.foregroundColor(context.getResources().getColor(R.color.font_title));
            wholeSpan.appendToView();
        }
        if (parts.length > 1) {
            SpanTextView.SpanBuilder fractionSpan = spanTextView.newSpanBuilder("." + parts[1]);
            fractionSpan.style(Typeface.NORMAL);
            fractionSpan.absoluteSizeSpan(fractionSize, true);
            fractionSpan.foregroundColor(context.getResources().getColor(R.color.font_title));
            fractionSpan.appendToView();
        }
    }

    /**
     * Builds a new Share for ShareFragment instead of passing on the given one. The new Share has
     * ad type "U", from as its content, name as its title, adwords as its WeChat text, and wxa_img
     * as its image. A null share shows nothing.
     */
    public static void showShareDialog(FragmentActivity fragmentActivity, Share share, String from, String sc) {
        if (share != null) {
            String url = share.getUrl();
            String name = share.getName();
            String adwords = share.getAdwords();
            share.getImg();
            String wxa_img = share.getWxa_img();
            String wxa_url = share.getWxa_url();
            Share dialogShare = new Share();
            dialogShare.setAdType("U");
            dialogShare.setContent(from);
            dialogShare.setTitle(name);
            dialogShare.setWechat_content(adwords);
            dialogShare.setUrl(url);
            dialogShare.setImg(wxa_img);
            dialogShare.setWxa_url(wxa_url);
            ShareFragment.newInstance(dialogShare, from, sc).show(fragmentActivity.getSupportFragmentManager(), "ShareFragment");
        }
    }

    public static void addPackageToCart(FragmentActivity fragmentActivity, String mallId, double price, GoodsHomePackageInfo.PackageInfo packageInfo, String sc) {
        List products = new ArrayList(1);
        // Does nothing unless packageInfo has at least one category. Products with quantity 1 or
        // more are collected from every category. They are serialized with JsonUtil together with
        // the package and passed to GoodsPackageConfirmActivity.
        if (packageInfo != null && packageInfo.category != null && packageInfo.category.size() > 0) {
            for (int i = 0; i < packageInfo.category.size(); i++) {
                for (int j = 0; j < packageInfo.category.get(i).prod.size(); j++) {
                    if (Integer.valueOf(packageInfo.category.get(i).prod.get(j).quantity) >= 1) {
                        products.add(packageInfo.category.get(i).prod.get(j));
                    }
                }
            }
            ((BaseActivity) fragmentActivity).startActivitySafely(GoodsPackageConfirmActivity.getPackageIntent(fragmentActivity, mallId, packageInfo.mall_name, price, JsonUtil.toJsonPackage(packageInfo), JsonUtil.toJsonList(products), sc));
            // The calling screen is finished after the confirm screen starts, unless it is
            // MainActivity.
            if (!(fragmentActivity instanceof MainActivity)) {
                fragmentActivity.finish();
            }
        }
    }

    /**
     * First deletes the two WebView database files; a failure there is printed and the method
     * continues. Then it deletes the private cache and database directories together with their
     * contents.
     */
    public static void clearCache(Context context) {
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getDir creates the directory when it is missing, so the exists checks below pass after
        // these calls.
        File cacheDir = new File(context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        File databaseDir = new File(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        if (databaseDir.exists()) {
            deleteRecursively(databaseDir);
        }
        if (cacheDir.exists()) {
            deleteRecursively(cacheDir);
        }
    }

    /**
     * Returns the first child of the android.R.id.content frame, which is the view set as the
     * activity's content.
     */
    public static View getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Requests focus before showSoftInput because the keyboard attaches to the focused view.
     * SHOW_IMPLICIT marks the request as not made explicitly by the user. Whether focus was taken
     * is logged.
     */
    public static void showKeyboard(Context context, EditText editText) {
        boolean requestFocus = editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        LogUtils.info("requestFocus is " + requestFocus);
    }

    /**
     * Shows the keyboard when it is hidden and hides it when it is shown, using flag 0 for showing
     * and HIDE_NOT_ALWAYS for hiding. A null context does nothing.
     */
    public static void toggleKeyboard(Context context) {
        if (context == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A timeout has its own message. Refused connections, unknown hosts and HTTP errors share one
     * network message, and JSON errors show a data error. Any other throwable shows its own
     * getMessage text. Every error is also reported through CrashReport.postCatchedException.
     */
    public static void showErrorToast(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            ToastUtil.show("网络连接超时，请检查网络或稍后再试");
        } else if (e instanceof ConnectException) {
            ToastUtil.show("网络错误，请检查网络或稍后再试");
        } else if (e instanceof UnknownHostException) {
            ToastUtil.show("网络错误，请检查网络或稍后再试");
        } else if (e instanceof HttpException) {
            ToastUtil.show("网络错误，请检查网络或稍后再试");
        } else if ((e instanceof MalformedJsonException) || (e instanceof JsonParseException)) {
            ToastUtil.show("数据异常");
        } else {
            ToastUtil.show(e.getMessage());
        }
        CrashReport.postCatchedException(e);
    }

    /**
     * The item width is contentWidth / columns with integer division, and the height keeps the
     * picture's aspect ratio. Example: contentWidth 1080, 2 columns and a 750 by 300 picture give
     * 540 by 216. columns must not be zero. A null banner returns null.
     */
    @NonNull
    public static FrameLayout.LayoutParams createBannerFrameParams(int contentWidth, Banner banner, int columns) {
        if (banner == null) {
            return null;
        }
        // A zero picture width is replaced by 1, so the height division below cannot divide by
        // zero; the height then equals itemWidth times the picture height.
        int width = banner.getWidth();
        int picWidth = 1;
        if (width != 0) {
            picWidth = banner.getWidth();
        }
        double picHeight = (double) banner.getHeight();
        double divisor = (double) picWidth;
        double itemWidth = (double) (contentWidth / columns);
        return new FrameLayout.LayoutParams(contentWidth / columns, (int) (itemWidth * (picHeight / (divisor * 1.0d))));
    }

    public static boolean handleJmtUrl(FragmentActivity activity, String url, String from, String sc, boolean clearHistory) {
        if (url == null) {
            return false;
        }
        if (url.contains("jmt://")) {
            String command = urlDecode(url.substring(6));
            // A command that cannot be decoded is treated as handled and does nothing.
            if (command == null) {
                return true;
            }
            // Branches are picked by substring tests in this order, so the first match wins. For
            // example, a command that contains both "ORDER?" and "M?" takes the ORDER branch. Each
            // brace branch parses JSON from the first "{" through the first "}", so its payload
            // must be a flat object. Without braces, substring throws
            // StringIndexOutOfBoundsException, which is caught and printed.
            if (command.contains("SHARE?")) {
                int start = command.indexOf("{");
                int end = command.indexOf("}") + 1;
                try {
                    String json = command.substring(start, end);
                    LogUtils.error(json);
                    showShareDialog(activity, Share.parse(new JSONObject(json)), url, sc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (command.contains("ORDER?")) {
                // A non-empty package_id goes to addPackageFromId with is_booking as the second
                // value. Otherwise the groupon fields open a group bill confirmation behind the
                // login check.
                int start = command.indexOf("{");
                int end = command.indexOf("}") + 1;
                try {
                    String json = command.substring(start, end);
                    JSONObject object = new JSONObject(json);
                    String packageId = JsonUtil.optString(object, "package_id");
                    String isBooking = JsonUtil.optString(object, "is_booking");
                    String grouponId = JsonUtil.optString(object, "groupon_id");
                    String leaderId = JsonUtil.optString(object, "leader_id");
                    String grouponNum = JsonUtil.optString(object, "groupon_num");
                    String type = JsonUtil.optString(object, "type");
                    if (CheckUtil.isNotEmpty(packageId)) {
                        addPackageFromId(activity, packageId, isBooking, sc);
                    } else {
                        startActivityWithLogin(activity, BillConfirmActivity.newGroupIntent(activity, grouponId, leaderId, grouponNum, type, "", "0", sc));
                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else if (command.contains("PCP?")) {
                // PCP and the X branch below open the preset package and package category screens.
                // They do so only when activity is a BaseActivity, through its
                // startActivitySafely.
                int start = command.indexOf("{");
                int end = command.indexOf("}") + 1;
                try {
                    String json = command.substring(start, end);
                    JSONObject object = new JSONObject(json);
                    String packageId = JsonUtil.optString(object, "package_id");
                    String presetPackageId = JsonUtil.optString(object, "preset_package_id");
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).startActivitySafely(GoodsPackageActivity.buildPresetPackageIntent(activity, packageId, presetPackageId, sc));
                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else if (command.contains("X?")) {
                int start = command.indexOf("{");
                int end = command.indexOf("}") + 1;
                try {
                    String json = command.substring(start, end);
                    JSONObject object = new JSONObject(json);
                    String packageId = JsonUtil.optString(object, "package_id");
                    String catId = JsonUtil.optString(object, "cat_id");
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).startActivitySafely(GoodsPackageActivity.buildPackageCategoryIntent(activity, packageId, catId, sc));
                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else if (command.contains("G?")) {
                // G and F push home_mall_id through AppConstants.pushPage first, then open the
                // topic page or the floor category page.
                int start = command.indexOf("{");
                int end = command.indexOf("}") + 1;
                try {
                    String json = command.substring(start, end);
                    JSONObject object = new JSONObject(json);
                    String homeMallId = JsonUtil.optString(object, "home_mall_id");
                    String topicId = JsonUtil.optString(object, "topic_id");
                    AppConstants.pushPage(homeMallId);
                    activity.startActivity(StageActivity.createIntent(activity, topicId, sc));
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else if (command.contains("F?")) {
                int start = command.indexOf("{");
                int end = command.indexOf("}") + 1;
                try {
                    String json = command.substring(start, end);
                    JSONObject object = new JSONObject(json);
                    String homeMallId = JsonUtil.optString(object, "home_mall_id");
                    String catId = JsonUtil.optString(object, "cat_id");
                    AppConstants.pushPage(homeMallId);
                    activity.startActivity(FloorCategoryActivity.newIntent(activity, catId, sc));
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else if (command.contains("M?")) {
                // Opens the service center for the shop_id and admin_id in the payload.
                int start = command.indexOf("{");
                int end = command.indexOf("}") + 1;
                try {
                    String json = command.substring(start, end);
                    JSONObject object = new JSONObject(json);
                    activity.startActivity(ServiceCenterActivity.buildShopIntent(activity, JsonUtil.optString(object, "shop_id"),
                            JsonUtil.optString(object, "admin_id"), sc));
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else {
                // Commands with no brace payload are split on "/". parts[0] is the action, and
                // parts[1], when present, is its parameter. Later parts are ignored, except by the
                // url fallback at the end.
                String[] parts = command.split("/");
                if (CheckUtil.isNotEmptyArray(parts)) {
                    String action = parts[0];
                    String param;
                    boolean hasParam;
                    if (parts.length >= 2) {
                        param = parts[1];
                        hasParam = true;
                    } else {
                        param = "";
                        hasParam = false;
                    }
                    // When from is "mainType", the close is sent as a CloseMainHongbaoEB event;
                    // otherwise the current activity finishes.
                    if ("CLOSE".equals(action)) {
                        if ("mainType".equals(from)) {
                            EventBus.getDefault().post(new CloseMainHongbaoEB(true));
                        } else {
                            activity.finish();
                        }
                    } else if ("QRCODE".equals(action)) {
                        activity.startActivity(ScanCodeActivity.createIntent(activity, sc));
                    } else if ("R".equals(action)) {
                        // R needs a parameter and opens decoration detail for a result with
                        // request code 1.
                        if (hasParam) {
                            activity.startActivityForResult(DecorationDetailActivity.getStartIntent(activity, param), 1);
                        }
                    } else if ("LOGIN".equals(action)) {
                        // Inside a WebActivity, clear-history is set before the login screen
                        // opens.
                        if (activity instanceof WebActivity) {
                            ((WebActivity) activity).setClearHistory(Boolean.TRUE);
                        }
                        gotoLogin(activity);
                    } else if ("L".equals(action)) {
                        activity.startActivity(AlmeraBiHistoryActivity.getStartIntent(activity, sc));
                    } else if ("LC".equals(action)) {
                        activity.startActivity(MyCouponListActivity.createIntent(activity, sc));
                    } else if ("DISCOVERY".equals(action) && hasParam) {
                        // Opens MainActivity on the DISCOVERY tab with parts[1] as the value. A
                        // WebActivity caller is then finished.
                        activity.startActivity(MainActivity.createTabIntent(activity, "DISCOVERY", parts[1], sc));
                        if (activity instanceof WebActivity) {
                            activity.finish();
                        }
                    } else if ("TABBAR".equals(action)) {
                        // Without a tab argument, nothing happens. Inside MainActivity, the raw
                        // value is posted as a ChangeTabEB event. Elsewhere the value is parsed:
                        // values above 4 become 4, and text that does not parse leaves -1. The
                        // index is broadcast with MainActivity.ACTION_SWITCH_TAB, MainActivity
                        // starts, and the caller finishes. Example: "TABBAR/7" broadcasts index 4.
                        int tabIndex = -1;
                        if (parts.length > 1) {
                            if (activity instanceof MainActivity) {
                                EventBus.getDefault().post(new ChangeTabEB(true, parts[1]));
                            } else {
                                try {
                                    int parseInt = Integer.parseInt(parts[1]);
                                    tabIndex = parseInt > 4 ? 4 : parseInt;
                                } catch (Exception ignored) {
                                }
                                Intent intent = new Intent();
                                intent.setAction(MainActivity.ACTION_SWITCH_TAB);
                                intent.putExtra("index", tabIndex);
                                activity.sendBroadcast(intent);
                                activity.startActivity(MainActivity.createIntent(activity));
                                activity.finish();
                            }
                        }
                    } else if ("DISTRIBUTE".equals(action) && hasParam) {
                        // parameter layout: I<goods id>P<package id>A<distributor id>
                        int goodsStart = parts[1].indexOf("I");
                        int packageStart = parts[1].indexOf("P");
                        int distributorStart = parts[1].indexOf("A");
                        // The first I, P and A must appear in that order, or the command is
                        // dropped. Example: "I12P0A99" gives goods 12, package 0 and distributor
                        // 99; goods 12 is above 0, so the goods page opens. "I0P7A99" opens
                        // package 7 instead. If neither id is above 0, nothing starts.
                        if (packageStart <= goodsStart || distributorStart <= packageStart) {
                            return true;
                        }
                        String goodsId = parts[1].substring(goodsStart + 1, packageStart);
                        String packageId = parts[1].substring(packageStart + 1, distributorStart);
                        String distributorId = parts[1].substring(distributorStart + 1);
                        if (CheckUtil.isNotEmpty(goodsId) && JsonUtil.toInt(goodsId) > 0) {
                            activity.startActivity(GoodsDetailActivity.createDistributeIntent(activity, goodsId, distributorId, sc));
                        } else if (CheckUtil.isNotEmpty(packageId) && JsonUtil.toInt(packageId) > 0) {
                            activity.startActivity(GoodsPackageActivity.buildDistributeIntent(activity, packageId, distributorId, sc));
                        }
                    } else if ("QPP".equals(action) && hasParam) {
                        // parameter layout: I<value>S<value>A<value>, each part optional
                        String quickParam = parts[1];
                        int iIndex = quickParam.indexOf("I");
                        int sIndex = quickParam.indexOf("S");
                        int aIndex = quickParam.indexOf("A");
                        // A part that appears out of order drops the command. Example: "A7S5"
                        // returns without starting anything.
                        if ((sIndex != -1 && iIndex > sIndex) || (aIndex != -1 && iIndex > aIndex) || (aIndex != -1 && sIndex > aIndex)) {
                            return true;
                        }
                        // Each value runs up to the next letter that is present, or to the end,
                        // and a missing letter gives null. Example: "I3S5A7" gives "3", "5" and
                        // "7". "S5" gives null, "5" and null.
                        String iPart = -1 != iIndex
                                ? -1 != sIndex ? quickParam.substring(iIndex + 1, sIndex)
                                : -1 != aIndex ? quickParam.substring(iIndex + 1, aIndex) : quickParam.substring(iIndex + 1)
                                : null;
                        String sPart = -1 != sIndex
                                ? -1 != aIndex ? quickParam.substring(sIndex + 1, aIndex) : quickParam.substring(sIndex + 1)
                                : null;
                        String aPart = -1 != aIndex ? quickParam.substring(aIndex + 1) : null;
                        activity.startActivity(FastGoodsActivity.createIntent(activity, iPart, sPart, aPart, sc));
                    } else if ("LIVE".equals(action)) {
                        // The parameter is read as a JSON object. The room, video and admin ids
                        // must all be non-empty. The SC passed on comes from that JSON, not from
                        // the sc argument.
                        if (hasParam) {
                            JsonObject object = JsonUtil.fromJson(param, JsonObject.class);
                            if (object != null) {
                                String roomId = JsonUtil.getAsString(object, "liveRoomId");
                                String videoId = JsonUtil.getAsString(object, "liveVideoId");
                                String adminId = JsonUtil.getAsString(object, "liveAdminId");
                                String liveSc = JsonUtil.getAsString(object, "SC");
                                if (CheckUtil.isNotEmpty(roomId) && CheckUtil.isNotEmpty(videoId) && CheckUtil.isNotEmpty(adminId)) {
                                    activity.startActivity(LiveActivity.createIntent(activity, roomId, videoId, adminId, liveSc));
                                }
                            }
                        }
                    } else if ("PAY".equals(action)) {
                        // Needs a non-empty order_id in the JSON parameter. payOrder then loads
                        // the bill and opens payment using the JSON's SC.
                        if (hasParam) {
                            JsonObject object = JsonUtil.fromJson(param, JsonObject.class);
                            if (object != null) {
                                String mallId = JsonUtil.getAsString(object, "mall_id");
                                String orderId = JsonUtil.getAsString(object, "order_id");
                                String paySc = JsonUtil.getAsString(object, "SC");
                                if (CheckUtil.isNotEmpty(orderId)) {
                                    payOrder(activity, orderId, mallId, paySc);
                                }
                            }
                        }
                    } else if (parts.length >= 2) {
                        Matcher matcher = Pattern.compile("^jmt://(.*?)/(.*)").matcher(url);
                        if (matcher.find()) {
                            String contentType = matcher.group(1);
                            String content = matcher.group(2);
                            Banner banner = new Banner();
                            banner.content = content;
                            banner.content_type = contentType;
                            handleBannerClick(activity, from, banner, sc);
                        } else {
                            LogUtils.error("NO MATCH");
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the push client id for the application context from PushManager and prints it to
     * standard output before returning it.
     */
    public static String getPushClientId() {
        String clientid = PushManager.getInstance().getClientid(MyApplication.getInstance());
        System.out.println("当前应用的cid = " + clientid);
        return clientid;
    }

    /**
     * Returns the varargs array itself, so the caller gets the array Java built for the call.
     */
    public static float[] toFloatArray(float... values) {
        return values;
    }

    /**
     * Splits the list into groups by key. A positive key takes that many following items,
     * a zero key takes the following run of items with the same key.
     */
    public static <T> void groupByKey(List<KeyedValue<T>> list, GroupCallback<T> groupCallback) {
        // An empty list or a null callback does nothing, and onComplete is not called either.
        if (!CheckUtil.isEmptyList(list)) {
            if (groupCallback != null) {
                int size = list.size();
                // The same group list is cleared and refilled for every group, so an onGroup
                // receiver must copy it to keep it.
                List group = new ArrayList();
                int i = 0;
                while (i < size) {
                    group.clear();
                    String key = list.get(i).key;
                    try {
                        int groupSize = Integer.valueOf(key).intValue();
                        // Example with keys "2", "2", "0", "0", "x": the first key takes items 0
                        // and 1 as one group. The "0" at index 2 takes the run at indexes 2 and 3.
                        // "x" fails to parse and is skipped without a group, and then onComplete
                        // runs. Within a positive window, an item with a different key is consumed
                        // but not added.
                        if (groupSize > 0) {
                            for (int j = 0; j < groupSize && i < size; j++) {
                                KeyedValue<T> keyedValue = list.get(i);
                                if (TextUtils.equals(keyedValue.key, key)) {
                                    group.add(keyedValue.value);
                                }
                                i++;
                            }
                        } else if (groupSize == 0) {
                            while (i < size) {
                                KeyedValue<T> keyedValue = list.get(i);
                                if (TextUtils.equals(keyedValue.key, key)) {
                                    group.add(keyedValue.value);
                                    i++;
                                } else {
                                    break;
                                }
                            }
                        } else {
                            // A negative key consumes only its own item, and an empty group is
                            // still reported for it.
                            i++;
                        }
                        groupCallback.onGroup(key, group);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // A key that is not an integer, including null, is printed and skipped. No
                        // group is reported for it.
                        i++;
                    }
                }
                groupCallback.onComplete();
            }
        }
    }

    /**
     * itemCount must not be zero, because the height is an integer division by it.
     */
    @NonNull
    public static LinearLayout.LayoutParams createFullWidthParams(int itemCount) {
        // Width fills the parent and height is the screen width divided by itemCount.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.getScreenWidth() / itemCount);
    }

    /**
     * Uses the same sizing as createBannerFrameParams, with the full screen width in place of
     * contentWidth, and returns LinearLayout parameters. A null banner gives null.
     */
    @Nullable
    public static LinearLayout.LayoutParams createLinearBannerParams(Banner banner, int columns) {
        if (banner == null) {
            return null;
        }
        int screenWidth = DimenUtils.getScreenWidth();
        int width = banner.getWidth();
        int picWidth = 1;
        if (width != 0) {
            picWidth = banner.getWidth();
        }
        double picHeight = (double) banner.getHeight();
        double divisor = (double) picWidth;
        double itemWidth = (double) (screenWidth / columns);
        return new LinearLayout.LayoutParams(screenWidth / columns, (int) (itemWidth * (picHeight / (divisor * 1.0d))));
    }

    /**
     * Uses the same sizing for a grid item's pic_width and pic_height across the screen width. A
     * null item gives null.
     */
    @Nullable
    public static LinearLayout.LayoutParams createLinearGridItemParams(MarketBlockItem.MarketBlockGridItem marketBlockGridItem, int columns) {
        if (marketBlockGridItem == null) {
            return null;
        }
        int screenWidth = DimenUtils.getScreenWidth();
        int width = marketBlockGridItem.pic_width;
        int picWidth = 1;
        if (width != 0) {
            picWidth = marketBlockGridItem.pic_width;
        }
        double picHeight = (double) marketBlockGridItem.pic_height;
        double divisor = (double) picWidth;
        double itemWidth = (double) (screenWidth / columns);
        return new LinearLayout.LayoutParams(screenWidth / columns, (int) (itemWidth * (picHeight / (divisor * 1.0d))));
    }

    /**
     * Loads the order's bill. On success it opens PayActivity with type "O", the bill's payment,
     * type and shop id, the order id, and the SKU ids from joinSkuIds, then finishes the caller.
     * Errors fall through to ApiSubscriber's own handling.
     */
    private static void payOrder(final Activity activity, final String orderId, String mallId, final String sc) {
        ApiSubscriber<BillInfo> subscriber = new ApiSubscriber<BillInfo>(activity) {
            @Override
            public void onNext(BillInfo billInfo) {
                activity.startActivity(PayActivity.buildIntent(activity, "O", billInfo.payment, orderId, billInfo.type, billInfo.shop_id, AppHelper.joinSkuIds(billInfo.prod), sc));
                activity.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<BillInfo> apiRequest = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getBillInfoDetail(apiRequest, orderId, mallId, sc);
    }

    public static void addPackageFromId(final FragmentActivity fragmentActivity, String mallId, final String price, final String sc) {
        ApiSubscriber<GoodsHomePackageInfo> subscriber = new ApiSubscriber<GoodsHomePackageInfo>(fragmentActivity) {
            @Override
            public void onNext(GoodsHomePackageInfo goodsHomePackageInfo) {
                AppHelper.addPackageToCart(fragmentActivity, goodsHomePackageInfo.package_info.package_id, JsonUtil.toDouble(price), goodsHomePackageInfo.package_info, sc);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<GoodsHomePackageInfo> apiRequest = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getPackageSummary(apiRequest, mallId, sc);
        // When the activity is a BaseActivity, the request is added to its subscriptions.
        if (fragmentActivity instanceof BaseActivity) {
            ((BaseActivity) fragmentActivity).addSubscription(apiRequest);
        }
    }

    /**
     * Example: SKUs "11" and "12" give "11,12". Null beans are skipped, the trailing comma is
     * removed, and a null or empty list gives "".
     */
    public static String joinSkuIds(List<MarketProduct.MarketProductBean> list) {
        if (CheckUtil.isNotEmptyList(list)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                MarketProduct.MarketProductBean marketProductBean = list.get(i);
                if (marketProductBean != null) {
                    sb.append(marketProductBean.sku_id);
                    sb.append(",");
                }
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Measures the width in pixels at textSize scaled by the system's scaledDensity, after
     * trimming surrounding whitespace. text must not be null.
     */
    public static float measureTextWidth(String text, int textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(((float) textSize) * Resources.getSystem().getDisplayMetrics().scaledDensity);
        return textPaint.measureText(text.trim());
    }

    /**
     * The height is half of the screen width minus 5dp, minus another 5dp. Example: 1080px at
     * density 3 gives (1080 - 15) / 2 - 15 = 517 with integer division.
     */
    @NonNull
    public static LinearLayout.LayoutParams getHalfItemLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(5)) / 2) - DimenUtils.dpIntToPx(5));
    }

    /**
     * Without a user, the target intent is dropped and only the login screen opens through
     * gotoLogin. startActivityWithLogin instead passes the intent on to LoginActivity.
     */
    public static void startActivityIfLoggedIn(Activity activity, Intent intent) {
        if (isLoggedIn()) {
            activity.startActivity(intent);
        } else {
            gotoLogin(activity);
        }
    }

    /**
     * Directories are emptied depth first before being deleted, because File.delete fails on a
     * directory that is not empty. Each path is logged, and a missing file is only logged.
     */
    public static void deleteRecursively(File file) {
        LogUtils.error("delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            int i = 0;
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                while (i < listFiles.length) {
                    deleteRecursively(listFiles[i]);
                    i++;
                }
            }
            file.delete();
        } else {
            LogUtils.error("delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Without a user, LoginActivity.getPendingDataIntent wraps the target intent, and the wrapped
     * intent is started in its place. Any Context works, since no result is requested.
     */
    public static void startActivityWithLogin(Context context, Intent intent) {
        if (isLoggedIn()) {
            context.startActivity(intent);
        } else {
            context.startActivity(LoginActivity.getPendingDataIntent(context, intent));
        }
    }

    /**
     * Uses the same sizing as createBannerFrameParams for a grid item's pic_width and pic_height.
     * A null item gives null.
     */
    @Nullable
    public static FrameLayout.LayoutParams createGridItemFrameParams(int contentWidth, MarketBlockItem.MarketBlockGridItem marketBlockGridItem, int columns) {
        if (marketBlockGridItem == null) {
            return null;
        }
        int width = marketBlockGridItem.pic_width;
        int picWidth = 1;
        if (width != 0) {
            picWidth = marketBlockGridItem.pic_width;
        }
        double picHeight = (double) marketBlockGridItem.pic_height;
        double divisor = (double) picWidth;
        double itemWidth = (double) (contentWidth / columns);
        return new FrameLayout.LayoutParams(contentWidth / columns, (int) (itemWidth * (picHeight / (divisor * 1.0d))));
    }

    /**
     * Uses the same sizing as createLinearBannerParams across the screen width, but returns
     * FrameLayout parameters. A null banner gives null.
     */
    @Nullable
    public static FrameLayout.LayoutParams createScreenBannerParams(Banner banner, int columns) {
        if (banner == null) {
            return null;
        }
        int screenWidth = DimenUtils.getScreenWidth();
        int width = banner.getWidth();
        int picWidth = 1;
        if (width != 0) {
            picWidth = banner.getWidth();
        }
        double picHeight = (double) banner.getHeight();
        double divisor = (double) picWidth;
        double itemWidth = (double) (screenWidth / columns);
        return new FrameLayout.LayoutParams(screenWidth / columns, (int) (itemWidth * (picHeight / (divisor * 1.0d))));
    }

    /**
     * Uses the screen-width sizing for a grid item with FrameLayout parameters. A null item gives
     * null.
     */
    @Nullable
    public static FrameLayout.LayoutParams createScreenGridItemParams(MarketBlockItem.MarketBlockGridItem marketBlockGridItem, int columns) {
        if (marketBlockGridItem == null) {
            return null;
        }
        int screenWidth = DimenUtils.getScreenWidth();
        int width = marketBlockGridItem.pic_width;
        int picWidth = 1;
        if (width != 0) {
            picWidth = marketBlockGridItem.pic_width;
        }
        double picHeight = (double) marketBlockGridItem.pic_height;
        double divisor = (double) picWidth;
        double itemWidth = (double) (screenWidth / columns);
        return new FrameLayout.LayoutParams(screenWidth / columns, (int) (itemWidth * (picHeight / (divisor * 1.0d))));
    }

    /**
     * One input item for groupByKey. key is parsed as the grouping rule, and value is what goes
     * into the group.
     */
    public static class KeyedValue<T> {
        public String key;
        public T value;

        public KeyedValue(String key, T value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * onGroup runs once for each group, in list order, with a reused list. onComplete runs once
     * after the last group.
     */
    public interface GroupCallback<T> {
        void onComplete();

        void onGroup(String key, List<T> group);
    }

    /**
     * Only text containing a dot is changed: trailing zeros are removed first, then a trailing
     * dot. Examples: "12.300" gives "12.3", "5.0" gives "5.", which becomes "5", and "100" is
     * returned unchanged.
     */
    public static String trimTrailingZeros(String number) {
        return (CheckUtil.isNotEmpty(number) && number.contains(".")) ? number.replaceAll("0+?$", "").replaceAll("[.]$", "") : number;
    }

    /**
     * Builds a Banner with only content_type and content set, as input for handleBannerClick or
     * handleBannerJump.
     */
    public static Banner createBanner(String contentType, String content) {
        Banner banner = new Banner();
        banner.content = content;
        banner.content_type = contentType;
        return banner;
    }

    /**
     * Adds mall_id and sessid after "&" when the url already has a "?", and after "?" otherwise.
     * An empty or null url is returned unchanged. A current user must exist, because its session
     * is read. Example: "a.php" with area 3 gives "a.php?mall_id=3&sessid=" followed by the
     * session.
     */
    public static String appendMallSession(String url) {
        if (!CheckUtil.isNotEmpty(url)) {
            return url;
        }
        if (url.contains("?")) {
            return url + "&mall_id=" + MyApplication.areaId + "&sessid=" + MyApplication.getCurrentUser().session;
        }
        return url + "?mall_id=" + MyApplication.areaId + "&sessid=" + MyApplication.getCurrentUser().session;
    }

    /**
     * Digits 1 to 9 give their numeral. 0, negative numbers and anything above 9 give "".
     */
    public static String toChineseNumeral(int digit) {
        switch (digit) {
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            default:
                return "";
        }
    }

    /**
     * Always returns false.
     */
    public static boolean isFeatureEnabled() {
        return false;
    }

    /** True in a debuggable build: shows MainActivity's API host switch. */
    public static boolean isDebugMode() {
        return (MyApplication.getInstance().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
