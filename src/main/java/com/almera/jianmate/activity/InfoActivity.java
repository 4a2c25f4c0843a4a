/*
 * Hosts a web page in a WebView, adding mall, session and scene parameters to its URL, and
 * connects the page to the app. onCreate reads the extras set by createIntent, looks up the action
 * bar views, and then loadWebView builds the URL and configures the WebView. Page JavaScript calls
 * JsBridge on a background thread, and the bridge posts numbered messages to a main-thread
 * handler. That handler shows or hides the share button or stores the scene code. File inputs in
 * the page go through ImagePicker, and onActivityResult returns the chosen or photographed file to
 * the waiting WebView callback.
 */
package com.almera.jianmate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.b.b.h;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.component.JanWebViewClient;
import com.almera.jianmate.component.dialog.ShareDialog;
import com.almera.jianmate.event.RefreshEvent5;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.UserAgent;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ImagePicker;
import com.almera.jianmate.util.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class InfoActivity extends BaseActivity implements ImagePicker.ChooserListener {
    private String url;
    private String baseUrl;
    private String screen;
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;
    private View actionBar;
    private ImageView closeButton;

    private boolean hideBack;
    private ImageView shareButton;
    /**
     * Decoded share JSON from the page. A non-empty value lets showLoading show the share button,
     * and a parse failure resets it to an empty string.
     */
    private String shareJson;
    private LinearLayout infoLayout;
    private View divider;
    private Handler handler;
    private Share share;
    /**
     * Pending WebView file-chooser callbacks. Whichever one is answered is then set to null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    private ImagePicker chooser;
    /**
     * Read from the isJavaScript extra and defaults to true; none of the createIntent builders set
     * that extra.
     */
    private boolean javascriptEnabled = true;

    public static Intent createIntent(Context context, String url, String extra_sc) {
        return new IntentBuilder.Builder()
                .setClass(context, InfoActivity.class)
                .putExtra("url", url)
                .putExtra("extra_sc", extra_sc)
                .build();
    }

    public static Intent createIntent(Context context, String title, String url, String extra_sc) {
        return new IntentBuilder.Builder()
                .setClass(context, InfoActivity.class)
                .putExtra("title", title)
                .putExtra("url", url)
                .putExtra("extra_sc", extra_sc)
                .build();
    }

    /**
     * A screen value of "1" gives a full-page view with no action bar and transparent backgrounds.
     * hideBack hides the back arrow and keeps the back key from closing the screen when the page
     * has no history.
     */
    public static Intent createIntent(Context context, String screen, String title, String url, boolean hideBack, String extra_sc) {
        return new IntentBuilder.Builder()
                .setClass(context, InfoActivity.class)
                .putExtra("screen", screen)
                .putExtra("title", title)
                .putExtra("url", url)
                .putExtra("hideBack", Boolean.valueOf(hideBack))
                .putExtra("extra_sc", extra_sc)
                .build();
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity in
     * memory. Messages that arrive after the activity is collected are dropped.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<InfoActivity> activity;

        public MessageHandler(InfoActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            InfoActivity activity = this.activity.get();
            if (activity != null) {
                activity.handleStatus(msg);
            }
        }
    }

    // Exposed to the page's JavaScript under the name "CjwJsBrige".
    private class JsBridge {
        @JavascriptInterface
        public void getPageShare(String value) {
            // Bridge methods run on the WebView's JavaScript thread, so results go through the
            // handler and views are touched only on the main thread. What 1 means the share data
            // parsed and what 2 means parsing failed.
            Message message = Message.obtain();
            shareJson = ActivityUtil.decode(value);
            try {
                JSONObject object = new JSONObject(shareJson);
                // share is written here and read later by the share button's click listener.
                share = Share.parse(object);
                message.what = 1;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(e);
                message.what = 2;
                handler.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void getPageSc(String value) {
            Message message = Message.obtain();
            String page_sc = ActivityUtil.decode(value);
            try {
                // What 3 carries the page's decoded scene code in obj, and handleStatus stores it
                // as extraSc.
                message.obj = page_sc;
                message.what = 3;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(e);
                message.what = 2;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Builds a new Share with ad type U from the page's data, using the current page URL as
     * content, and shows the dialog. A null share, before the page has reported one, does nothing.
     */
    private void showShareDialog(Share share) {
        if (share != null) {
            String shareUrl = share.getUrl();
            String name = share.getName();
            String adwords = share.getAdwords();
            String img = share.getImg();
            Share shareDialogShare = new Share();
            shareDialogShare.setAdType("U");
            shareDialogShare.setContent(url);
            shareDialogShare.setTitle(name);
            shareDialogShare.setWechat_content(adwords);
            shareDialogShare.setUrl(shareUrl);
            shareDialogShare.setImg(img);
            ShareDialog dialog = new ShareDialog(this);
            dialog.show();
            dialog.setData(url, extraSc, shareDialogShare);
        }
    }

    /**
     * Answers whichever callback is pending. The single callback gets the URI or null. The array
     * callback gets a one-element array, or null when there is no URI, so the page sees a cancel
     * instead of an array that holds null.
     */
    private void handleChooserResult(Intent intentData) {
        if (null != uploadMessage) {
            Uri result = intentData == null ? null : intentData.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (null != uploadMessageArray) {
            Uri[] result = new Uri[1];
            result[0] = intentData == null ? null : intentData.getData();
            uploadMessageArray.onReceiveValue(null != result[0] ? result : null);
            uploadMessageArray = null;
        }
    }

    /**
     * Also looks up the WebView and progress bar, and through setActionBarTitle the action bar
     * views. For this reason it must run after setContentView and before loadWebView. With no
     * extras, none of these fields are set.
     */
    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = getIntent().getExtras().getString("title");
            url = getIntent().getExtras().getString("url");
            baseUrl = url;
            screen = getIntent().getExtras().getString("screen");
            javascriptEnabled = getIntent().getExtras().getBoolean("isJavaScript", true);
            LogUtil.debug(title + " " + url);
            chooser = new ImagePicker(appContext);
            chooser.setListener(this);
            webView = (WebView) findViewById(R.id.info_infoWebView);
            progressBar = (ProgressBar) findViewById(R.id.info_webViewProgressBar);
            setActionBarTitle(title);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadWebView() {
        // Starts again from baseUrl so that a reload does not stack parameters. For example, base
        // "page" becomes "page?mall_id=M&sessid=S&sc=X", and "page?a=1" becomes
        // "page?a=1&mall_id=M&sessid=S&sc=X". sessid is left out when there is no user, and an
        // empty URL gets no parameters.
        url = baseUrl;
        if (CheckUtil.isNotEmpty((CharSequence) url)) {
            if (url.contains("?")) {
                url = url + "&mall_id=" + MyApplication.mallId;
            } else {
                url = url + "?mall_id=" + MyApplication.mallId;
            }
            if (MyApplication.getUser() != null) {
                url = url + "&sessid=" + MyApplication.getUser().session;
            }
            url = url + "&sc=" + extraSc;
        }
        // The bridge is registered before loadUrl so the page's scripts can find it under this
        // name.
        webView.addJavascriptInterface(new JsBridge(), "CjwJsBrige");
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(javascriptEnabled);
        settings.setUseWideViewPort(true);
        settings.setUserAgentString(UserAgent.getInstance().getString());
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Database and cache files go into private app directories.
        settings.setDatabasePath(appContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(appContext.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // When online, history, form data and cache are cleared so the page loads fresh. When
        // offline, cached copies are used first.
        if (CheckUtil.isNetworkAvailable(appContext)) {
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Screen "1" hides the action bar and makes the layout and WebView backgrounds
        // transparent. Any other value shows the action bar on the app background colour.
        if ("1".equals(screen)) {
            actionBar.setVisibility(View.GONE);
            infoLayout.setBackgroundDrawable(new ColorDrawable(0));
            webView.setBackgroundDrawable(new ColorDrawable(0));
            settings.setLoadWithOverviewMode(true);
        } else {
            actionBar.setVisibility(View.VISIBLE);
            settings.setLoadWithOverviewMode(false);
            infoLayout.setBackgroundColor(getResources().getColor(R.color.bg));
            webView.setBackgroundColor(getResources().getColor(R.color.bg));
        }
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new ChromeClient());
        webView.loadUrl(url);
        webView.setWebViewClient(new JanWebViewClient(this, extraSc, titleView, ""));
    }

    @Override
    public void requestStoragePermissions() {
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    private class ChromeClient extends WebChromeClient {

        private void openFileChooser() {
            // onActivityResult matches these same two request codes.
            chooser.showPicker(1008, 1009);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the progress, and at 100 it is hidden. The close button and
            // divider are shown only while the WebView has history to go back to.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
            if (view.canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageArray = filePathCallback;
            openFileChooser();
            // Returning true tells the WebView that the app will answer filePathCallback.
            // handleChooserResult or one of the cancel paths answers it later.
            return true;
        }
    }

    /**
     * Runs on the main thread through MessageHandler. 1 shows the share button, 2 clears shareJson
     * and hides the button, and 3 sets extraSc from msg.obj; other values are ignored.
     */
    public void handleStatus(Message msg) {
        if (msg.what == 1) {
            shareButton.setVisibility(View.VISIBLE);
        } else if (msg.what == 2) {
            shareJson = "";
            shareButton.setVisibility(View.GONE);
        }
        if (msg.what == 3) {
            extraSc = (String) msg.obj;
        }
    }

    @Override
    protected void setActionBarTitle(String title) {
        // Besides setting the title, this finds all action bar views and sets their listeners.
        // loadWebView and ChromeClient use actionBar, infoLayout, closeButton and divider, so this
        // must run before them.
        actionBar = findViewById(R.id.actionbar);
        ImageView backButton = (ImageView) actionBar.findViewById(R.id.actionbar_back);
        titleView = (TextView) actionBar.findViewById(R.id.history_title);
        shareButton = (ImageView) actionBar.findViewById(R.id.actionbar_share);
        closeButton = (ImageView) actionBar.findViewById(R.id.actionbar_close);
        divider = actionBar.findViewById(R.id.actionbar_divider);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        if (CheckUtil.isNotEmpty((CharSequence) title)) {
            titleView.setText(title);
        }
        if (getIntent() != null) {
            hideBack = getIntent().getBooleanExtra("hideBack", false);
            if (hideBack) {
                backButton.setVisibility(View.GONE);
            }
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the page history first and closes the screen only when there
                // is none. The slide-out animation is applied in both cases.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(share);
            }
        });
    }

    @Override
    protected void onRefresh2() {
        loadWebView();
    }

    /**
     * The share button's visibility follows whether the page has supplied share data.
     */
    public void showLoading() {
        if (CheckUtil.isNotEmpty((CharSequence) shareJson)) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean shouldSuper;
        // On a back key press, the page goes back when it can. Otherwise the screen closes unless
        // hideBack is set; in that case it stays open, super is not called and false is returned.
        // Other keys and back key releases get the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                shouldSuper = true;
            } else {
                shouldSuper = !hideBack;
                if (!hideBack)
                    finish();
            }
        } else {
            shouldSuper = super.dispatchKeyEvent(event);
        }
        return shouldSuper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK answers the pending callback with null, so the page's
        // file input is cancelled.
        if (resultCode == Activity.RESULT_OK) {
            // 1008: photo taken into the picker's fixed file, 1009: file chosen by the user
            switch (requestCode) {
                case 1008:
                    // The camera result carries no URI, so an intent is built around the picker's
                    // fixed photo file.
                    Intent intent = new Intent();
                    File file = new File(ImagePicker.photoDir, ImagePicker.photoFileName);
                    intent.setData(Uri.fromFile(file));
                    handleChooserResult(intent);
                    break;
                case 1009:
                    handleChooserResult(data);
                    break;
            }
        } else {
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // The handler is created before loadWebView, so it exists before the page can call the
        // bridge. It is bound to the main thread's looper because onCreate runs there.
        handler = new MessageHandler(this);
        loadExtras();
        loadWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued bridge messages so that none reach the activity after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    /**
     * When a non-null event asks for a refresh, this calls the page's SEND_POINTS_VALUE JavaScript
     * function.
     */
    @h
    public void refresh(RefreshEvent5 event) {
        if (event == null) {
            return;
        }
        if (event.isRefresh()) {
            webView.loadUrl("javascript:SEND_POINTS_VALUE()");
        }
    }
}
