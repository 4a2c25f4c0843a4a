/*
 * Shows a web page in a WebView under a title bar, loading a URL built from intent extras plus the
 * user's mall id, session and phone, which are read from a content provider. initData registers
 * the share receiver, creates the handler, then runs readIntentExtras (which binds the views, the
 * title bar included) before setupWebView assembles the URL and loads it; that order matters
 * because setupWebView uses those views. Page scripts call the JsBridge object, which posts
 * Messages to ActivityHandler, and dispatchMessage applies them on the handler's thread: share
 * button, scene code, title and bar colour. File uploads store the WebView's callback, launch
 * FileChooser with request codes 1008 and 1009, and answer the callback once from onActivityResult
 * or onFileChooserCancel.
 */
package com.almera.jianmate.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.UserAgent;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ColorUtil;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.view.component.ActivityWebViewClient;
import com.almera.jianmate.view.component.dialog.ShareFragment;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

public class WebActivity extends BaseActivity implements FileChooser.FileChooserCallback {

    /**
     * Defaults to true and is replaced by the "isJavaScript" extra, which also falls back to true
     * when absent.
     */
    private boolean javaScriptEnabled = true;
    private WebView webView;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView closeButton;
    private TextView titleView;
    private ProgressBar progressBar;
    private LinearLayout webContainer;
    private Handler handler;
    private FileChooser fileChooser;
    /**
     * At most one of the two pending upload callbacks is answered per request, and every delivery
     * or cancel path nulls the one it invoked so it is never called twice.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbacks;

    /**
     * The value "1" hides the title bar and makes the backgrounds transparent; any other value,
     * null included, shows the bar on the web_background colour.
     */
    private String screen;

    private View titleBar;

    /**
     * Decoded share JSON from the page; a non-empty value makes the share button visible, and it
     * is reset to "" on back navigation and on a parse failure.
     */
    private String shareJson;
    private Share share;
    // 是否隐藏返回按钮,默认不隐藏
    private boolean hideBack;
    private String url;
    /**
     * Set through setClearHistory; setupWebView hands its current value to ActivityWebViewClient,
     * and reload uses it to clear history for a logged-in user.
     */
    private boolean clearHistory;
    private String pageType;
    private View leftBarBackground;
    private View rightBarBackground;

    private IntentFilter shareFilter = new IntentFilter("com.almera.ShareReceiver");

    /**
     * Registered in initData and unregistered in onDestroy; each broadcast with the share action
     * makes the current page run its SEND_POINTS_VALUE script function.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (webView != null) {
                webView.loadUrl("javascript:SEND_POINTS_VALUE()");
            }
        }
    };

    /**
     * Color.parseColor is the first step, so a malformed string throws before any view changes and
     * the bar keeps its previous look; a valid colour is applied to the bar, both side backgrounds
     * and the status bar.
     */
    private void applyTitleBarColor(String hexColor) {
        try {
            int colorValue = Color.parseColor(hexColor);
            titleBar.setBackgroundColor(colorValue);
            leftBarBackground.setBackgroundColor(colorValue);
            rightBarBackground.setBackgroundColor(colorValue);
            StatusBarCompat.setStatusBarColor(this, colorValue);

            // A dark background gets the white icon set and white title text; a light one gets the
            // darker variants, so the controls contrast with the bar.
            if (ColorUtil.isDarkColor(colorValue)) {
                backButton.setImageResource(R.mipmap.ac_ic_back);
                titleView.setTextColor(getResources().getColor(R.color.white));
                closeButton.setImageResource(R.mipmap.ac_ic_close);
                shareButton.setImageResource(R.mipmap.ac_ic_share);
            } else {
                backButton.setImageResource(R.mipmap.ac_ic_back_my);
                titleView.setTextColor(getResources().getColor(R.color.wallet_color));
                closeButton.setImageResource(R.mipmap.ic_close_css);
                shareButton.setImageResource(R.mipmap.ic_share_css);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取启动Activity所传递的参数值
     */
    private void readIntentExtras() {
        // Everything below, including the view binding, runs only when the intent carries extras.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        url = extras.getString("url");
        pageType = extras.getString(AppConstants.PAGE_TYPE_KEY);

        // A pay-result page gets the mall session appended by AppHelper, and the payment screen is
        // told to close with a broadcast.
        if (isPayResult()) {
            url = AppHelper.appendMallSession(url);
            // 发送广播关闭支付页面
            sendBroadcast(new Intent("action_finish_pay_activity"));
        }

        String title = extras.getString("title");
        screen = extras.getString("screen");
        javaScriptEnabled = extras.getBoolean("isJavaScript", true);
        LogUtils.error(title + " " + url);

        // 文件选择
        fileChooser = new FileChooser(activity);
        fileChooser.setCallback(this);

        // Binding the WebView and progress bar here is what lets setupWebView, called right after
        // in initData, use them.
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        initTitleBar(title);
    }

    /**
     * Carries only the URL and the "extra_sc" value; with no "title" extra, initTitleBar leaves
     * the title text as the layout sets it.
     */
    public static Intent buildUrlIntent(Context context, String url, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, WebActivity.class);
        builder.withString("url", url);
        builder.withString("extra_sc", sc);

        return builder.build();
    }

    /** Same page as {@link #buildUrlIntent}: the title comes from the page itself. */
    public static Intent createIntent(Context context, String url, String sc) {
        return buildUrlIntent(context, url, sc);
    }

    public static Intent buildTitledUrlIntent(Context context, String title, String url, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, WebActivity.class);
        builder.withString("title", title);
        builder.withString("url", url);
        builder.withString("extra_sc", sc);

        return builder.build();
    }

    /**
     * The hideBack flag hides the back button, and it also makes the back key do nothing once the
     * WebView has no history left.
     */
    public static Intent buildScreenIntent(Context context, String screen, String title, String url, boolean hideBack, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, WebActivity.class);
        builder.withString("screen", screen);
        builder.withString("title", title);
        builder.withString("url", url);
        builder.withSerializable("hideBack", hideBack);
        builder.withString("extra_sc", sc);

        return builder.build();
    }

    /**
     * The "pay_result" page type makes isPayResult true: the URL gets the mall session, the
     * payment screen is closed, and leaving the page opens MainActivity.
     */
    public static Intent buildPayResultIntent(Context context, String url, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, WebActivity.class);
        builder.withString("url", url);
        builder.withString(AppConstants.PAGE_TYPE_KEY, "pay_result");
        builder.withString("extra_sc", sc);

        return builder.build();
    }

    private boolean isPayResult() {
        return "pay_result".equals(pageType);
    }

    /**
     * Views are bound later, in readIntentExtras and initTitleBar during initData.
     */
    @Override
    protected void initView() {

    }

    /**
     * 初始化WebView,重要,包括是否支持JavaScript等等
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        // The cursor is used only for its extras Bundle, which holds a serialized "user" and a
        // "mallId"; it is closed at once, and any missing piece leaves the empty-string defaults.
        Uri userInfo = Uri.parse("content://com.almera.jianmate.UserProvider");
        Cursor query = getContentResolver().query(userInfo, null, null, null, null);

        String mall_id = "";
        String sessid = "";
        String user_phone = "";
        if (query != null) {
            Bundle bundle = query.getExtras();
            query.close();
            if (bundle != null) {
                User user = User.stringToUser(bundle.getString("user"));
                if (user != null) {
                    sessid = user.session;
                    user_phone = user.phone;
                }
                mall_id = bundle.getString("mallId");
            }
        }

        if (CheckUtil.isNotEmpty(url)) {
            if (url.contains("?")) {
                if (!url.contains("?mall_id=")) {
                    url = url + "&mall_id=" + mall_id;
                }
            } else {
                url = url + "?mall_id=" + mall_id;
            }
            int substringFirst = -1, substringLast = -1;
            // Removes only the first "&sessid=" pair, up to the next "&" or the end:
            // "…?a=1&sessid=abc&b=2" becomes "…?a=1&b=2", and "…?a=1&sessid=abc" becomes "…?a=1".
            if (-1 != (substringFirst = url.indexOf("&sessid="))) {
                if (-1 != (substringLast = url.indexOf("&", substringFirst + 1))) {
                    url = url.subSequence(0, substringFirst) + url.substring(substringLast);
                } else {
                    url = url.subSequence(0, substringFirst).toString();
                }
            }
            // Only the backend's own pages get the session; a page on another host is not handed it.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ApiClient.getInstance().getBaseUrl()).getHost())) {
                url = url + "&sessid=" + sessid;
            }
            // A null phone still adds an empty "user_phone=" pair, so the key is present either
            // way.
            if (user_phone != null) {
                url = url + "&user_phone=" + user_phone;
            } else {
                url = url + "&user_phone=";
            }

            // Uses sceneCode as it is at this call, so a code sent by the page through message 3
            // shows up in the URL on the next reload.
            url = url + "&sc=" + sceneCode;
        }

        // 日志中隐藏 sessid
        LogUtils.error(url == null ? null : url.replaceAll("sessid=[^&]*", "sessid=***"));

        // Page scripts reach JsBridge through this global name; its methods post to the handler,
        // which initData creates before this runs.
        webView.addJavascriptInterface(new JsBridge(), "CjwJsBrige");
        WebSettings settings = webView.getSettings();

        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(javaScriptEnabled); // 设置是否支持JS
        settings.setUseWideViewPort(true); // 将图片调整到适合WebView大小
        settings.setUserAgentString(UserAgent.getInstance().getString()); // 设置UserAgent
        settings.setDomStorageEnabled(true);


        settings.setDatabaseEnabled(true);      // 开启数据库存储
        // Database storage goes to the app's private "database" directory.
        settings.setDatabasePath(activity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());// 设置数据库路径

        // Application Caches (setAppCacheEnabled/setAppCachePath) no longer exist in the WebView API.

        settings.setAllowFileAccess(true);//文件访问权限

        // History, form data and the disk cache are wiped on every setup, reload included, so the
        // page starts fresh and cannot go back to pages from an earlier load.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        // Mode "1" removes the bar and fits the page to the screen; any other value keeps the bar
        // and turns overview scaling off.
        if ("1".equals(screen)) {
            titleBar.setVisibility(View.GONE);
            webContainer.setBackground(new ColorDrawable(Color.TRANSPARENT));
            webView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        } else {
            titleBar.setVisibility(View.VISIBLE);
            settings.setLoadWithOverviewMode(false); // 缩放至屏幕的大小
            webContainer.setBackgroundColor(getResources().getColor(R.color.web_background));
            webView.setBackgroundColor(getResources().getColor(R.color.web_background));
        }
        webView.requestFocus(); //触摸焦点起作用
        webView.requestFocusFromTouch(); //触摸焦点起作用
        // This client drives the progress bar, the close button's visibility and file uploads.
        webView.setWebChromeClient(new ProgressChromeClient());
        // The ActivityWebViewClient installed next receives sceneCode, titleView and clearHistory
        // as they are at this call.
        webView.loadUrl(url);
        // 重写 WebViewClient 以装载 WebView 来加载其他网页
        webView.setWebViewClient(new ActivityWebViewClient(this, sceneCode, titleView, clearHistory, ""));
    }

    /**
     * 显示分享窗口
     */
    private void showShareDialog(Share share) {
        // A null share does nothing; otherwise the share's fields are copied into a new "U"-type
        // Share whose content is this activity's assembled URL, while the page's own share URL
        // goes into setUrl.
        if (share != null) {
            String shareUrl = share.getUrl();
            String name = share.getName();
            String adWords = share.getAdwords();
            String shareImg = share.getImg();

            Share contentShare = new Share();
            contentShare.setAdType("U");
            contentShare.setContent(url);
            contentShare.setTitle(name);
            contentShare.setWechat_content(adWords);
            contentShare.setUrl(shareUrl);
            contentShare.setImg(shareImg);
            contentShare.setWxa_url(share.getWxa_url());
            contentShare.setWxa_img(share.getWxa_img());
            ShareFragment shareFragment = ShareFragment.newInstance(contentShare, url, sceneCode);
            shareFragment.show(getSupportFragmentManager(), "ShareFragment");
        }
    }

    @Override
    protected void initData() {
        // The receiver and handler come first so that broadcasts and bridge messages sent once the
        // page starts loading have somewhere to go.
        registerReceiver(shareReceiver, shareFilter);
        handler = new WebActivity.ActivityHandler(this);
        readIntentExtras();
        setupWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_lay;
    }

    @Override
    protected void reload() {
        // Re-reads the bare URL from the intent, dropping earlier additions, and re-applies the
        // pay-result session before setupWebView appends the rest.
        if (clearHistory && AppHelper.isLoggedInWithContext(this)) {
            webView.clearHistory();
        }
        url = getIntent().getStringExtra("url");
        if (isPayResult()) {
            url = AppHelper.appendMallSession(url);
        }
        setupWebView();
    }

    /**
     * 处理文件选择
     */
    private void deliverFileResult(Intent data) {
        // The single-Uri callback wins when both are set; a null intent or a missing Uri delivers
        // null, and the array form gets null rather than an empty array.
        if (fileCallback != null) {
            Uri result = data == null ? null : data.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (fileCallbacks != null) {
            Uri result = data == null ? null : data.getData();
            fileCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
            fileCallbacks = null;
        }
    }

    @Override
    public void onFileChooserCancel() {
        // Checks the two callbacks in the opposite order from deliverFileResult, but still invokes
        // only one and clears it.
        if (fileCallbacks != null) {
            fileCallbacks.onReceiveValue(null);
            fileCallbacks = null;
        } else {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is intercepted; the key-up and all other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 重写返回按键事件
            if (webView != null && webView.canGoBack()) {
                // Going back clears the share JSON and hides the button, so the earlier page's
                // share data is not offered.
                shareJson = "";
                updateShareButton();
                webView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            } else {
                // With hideBack the key-down is reported unhandled and super is skipped, so the
                // activity stays open.
                if (hideBack) {
                    return false;
                } else {
                    // A pay-result page opens MainActivity before finishing, so the user lands on
                    // the main screen.
                    if (isPayResult()) {
                        startActivity(MainActivity.createIntent(this));
                    }
                    finish(); // 结束当前页面
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setClearHistory(Boolean clear) {
        this.clearHistory = clear;
    }

    /**
     * 标题处理
     *
     * @param title 传回进来的标题值
     * @see #readIntentExtras() ;
     */
    protected void initTitleBar(String title) {
        // Runs from readIntentExtras, so it binds the bar only when the intent had extras.
        titleBar = findViewById(R.id.top_layout);
        // 返回键
        backButton = (ImageView) titleBar.findViewById(R.id.back_btn);
        // 标题
        titleView = (TextView) titleBar.findViewById(R.id.tv_title_top);
        shareButton = (ImageView) titleBar.findViewById(R.id.shareImage);
        closeButton = (ImageView) titleBar.findViewById(R.id.close_btn);
        leftBarBackground = titleBar.findViewById(R.id.leftBarBackground);
        rightBarBackground = titleBar.findViewById(R.id.rightBarBackground);

        // Close leaves the activity whatever history the WebView holds.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPayResult()) {
                    startActivity(MainActivity.createIntent(WebActivity.this));
                }
                finish();
            }
        });

        // 网页页响应布局
        webContainer = (LinearLayout) findViewById(R.id.web_container);
        // An empty or missing title leaves the existing text, which a later message 4 can replace.
        if (CheckUtil.isNotEmpty(title)) {
            titleView.setText(title);
        }
        if (getIntent() != null) {
            // hideBack is read straight from the intent and also hides the back button.
            hideBack = getIntent().getBooleanExtra("hideBack", false);
            if (hideBack) {
                backButton.setVisibility(View.GONE);
            }
        }

        // Works like the back key, going back while the WebView has history and otherwise
        // finishing, then plays the slide animation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    shareJson = "";
                    updateShareButton();
                    webView.goBack();
                } else {
                    if (isPayResult()) {
                        startActivity(MainActivity.createIntent(WebActivity.this));
                    }
                    finish();
                }
                overridePendingTransition(R.anim.push_left_out_300, R.anim.pop_right_in_300);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(share);
            }
        });
    }

    /**
     * Only RESULT_OK is delivered: 1008 wraps the camera file at
     * FileChooser.cameraDir/cameraFileName in an Intent, and 1009 passes the picker's Intent
     * through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1008) {
                // take a photo
                Intent intent = new Intent();
                intent.setData(Uri.fromFile(new File(FileChooser.cameraDir, FileChooser.cameraFileName)));

                deliverFileResult(intent);
            } else if (requestCode == 1009) {
                // choose a photo or a file
                deliverFileResult(data);
            } else if (requestCode == 1) {
                data.getStringExtra("article_id"); // 文章ID
                data.getIntExtra("like_num", 0); // 点赞数
                data.getIntExtra("is_like", 0); // 是否点赞
            }
        } else {
            // Any non-OK result, whatever its request code, answers a pending upload callback with
            // null and clears it.
            if (fileCallbacks != null) {
                fileCallbacks.onReceiveValue(null);
                fileCallbacks = null;
            } else {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending bridge messages are dropped so dispatchMessage cannot run after destruction;
        // then the WebView is destroyed and nulled, and the receiver from initData is
        // unregistered.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
        unregisterReceiver(shareReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * WebView有关的资源属性处理类
     */
    private class ProgressChromeClient extends WebChromeClient {

        /**
         * The codes 1008 (camera) and 1009 (picker) must match the branches in onActivityResult.
         */
        private void openFileChooser() {
            fileChooser.showChooser(1008, 1009);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress of 100 or more hides the bar; below that the bar is shown if hidden and
            // set, e.g. 40 shows it at 40.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
            // Checked on every progress update, so the close button and its left background appear
            // only once the WebView has history.
            if (view.canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
                leftBarBackground.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
                leftBarBackground.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true takes ownership of the callback, which must then be answered exactly
            // once by the delivery or cancel paths.
            fileCallbacks = filePathCallback;
            openFileChooser();
            return true;
        }
    }

    /**
     * Being static with a WeakReference, a queued message does not keep the activity alive, and it
     * is dropped once the activity is gone.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<WebActivity> activityRef;

        public ActivityHandler(WebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * 消息响应机制 1-分享菜单，2-解析失败，3-埋点，4-标题，5-标题栏颜色
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                WebActivity activity = activityRef.get();
                if (activity != null) {
                    activity.dispatchMessage(msg);
                }
            }
        }
    }

    /**
     * Codes: 1 refreshes the share button, 3 replaces sceneCode, 4 sets the title, 5 recolours the
     * bar, and 2, the bridge's failure code, matches no branch. Code 1 has its own if, which does
     * not affect the else-if chain.
     */
    public void dispatchMessage(Message msg) {
        if (msg.what == 1) {
            updateShareButton();
        }
        if (msg.what == 3) {
            String code = (String) msg.obj;
            // The new sceneCode feeds later share dialogs and the URL built on reload.
            sceneCode = code;
        } else if (msg.what == 4) {
            String title = (String) msg.obj;
            if (titleView != null) {
                titleView.setText(title);
            }
        } else if (5 == msg.what) {
            String color = (String) msg.obj;
            applyTitleBarColor(color);
        }
    }

    /**
     * 设置分享按钮 显示
     */
    public void updateShareButton() {
        // Visibility follows shareJson, not whether share was parsed.
        if (CheckUtil.isNotEmpty(shareJson)) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * WebView calls these methods off the main thread, so view changes go through the handler as
     * Messages rather than being made here.
     */
    private class JsBridge {
        @JavascriptInterface
        public void getPageSc(final String jsonStr) {
            Message message = Message.obtain();
            String decode = AppHelper.urlDecode(jsonStr);
            try {
                message.obj = decode;
                message.what = 3;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logThrowable(e);
                message.what = 2;
                handler.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void getPageShare(final String jsonShareStr) {
            Message message = Message.obtain();
            Log.d("InJavaScriptLocalObj", jsonShareStr);
            // shareJson is set before parsing; if the JSON or Share.parse fails, both share fields
            // are reset and code 2 is sent.
            shareJson = AppHelper.urlDecode(jsonShareStr);
            try {
                JSONObject jsonObject = new JSONObject(shareJson);
                share = Share.parse(jsonObject);
                message.what = 1;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logThrowable(e);
                shareJson = "";
                share = null;
                message.what = 2;
                handler.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void setAppTitle(final String title) {
            Message message = Message.obtain();
            String decode = AppHelper.urlDecode(title);
            try {
                message.obj = decode;
                message.what = 4;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logThrowable(e);
                message.what = 2;
                handler.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void setTitleBarBgColor(final String hexColor) {
            // The colour string is not checked here; a bad value is caught later by
            // applyTitleBarColor on the handler's thread.
            Message message = Message.obtain();
            String decode = AppHelper.urlDecode(hexColor);
            try {
                message.obj = decode;
                message.what = 5;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logThrowable(e);
                message.what = 2;
                handler.sendMessage(message);
            }
        }
    }
}
