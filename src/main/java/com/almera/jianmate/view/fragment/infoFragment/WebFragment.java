/*
 * Hosts a web page under a title bar and wires it to the app. onActivityCreated reads the
 * arguments, sets up the bar and builds the URL before loading it; the URL gains the mall id,
 * scene code and, for pages on the API host, the session, taken from the app's user content
 * provider. Page scripts call JsBridge, which posts numbered messages through MessageHandler to
 * dispatchMessage, where the share button, scene code, title and bar color change. A file input
 * keeps the WebView's callback until onActivityResult or onFileChooserCancel answers it once and
 * clears it.
 */
package com.almera.jianmate.view.fragment.infoFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.UserAgent;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ColorUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.view.component.ActivityWebViewClient;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.view.fragment.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * WebView页面
 */
public class WebFragment extends BaseFragment implements FileChooser.FileChooserCallback {

    /**
     * Created in onActivityCreated before the page loads, so bridge calls always find it set;
     * emptied in onDestroy.
     */
    private Handler handler;

    /**
     * These view fields are filled by WebFragment_ViewBinding when onCreateView binds and set back
     * to null on unbind.
     */
    TextView pageTitle;

    RelativeLayout actionbar;

    ImageView backView;

    View mDividerView;

    ImageView mCloseView;

    ImageView shareBtn;

    View actionbar_bottom_divider;

    ProgressBar progressBar;

    WebView contentView;

    LinearLayout mLayout;

    /**
     * Replaced by the "isJavaScript" argument, which also defaults to true.
     */
    private boolean javaScriptEnabled = true;

    /**
     * Appended to the URL as sc and handed to the web client and share dialog; a page can replace
     * it through getPageSc.
     */
    private String sceneCode;
    /**
     * Parsed from the page's getPageShare call; null after a failed parse, and showShareDialog
     * then does nothing.
     */
    private Share share;
    private String shareJson;
    private String url;
    /**
     * Set only after a color string parses; while empty, onVisibleToUser paints the status bar
     * white.
     */
    private String titleBarColor = "";

    private FileChooser fileChooser;
    /**
     * Pending file-input callbacks; whoever answers one sets it to null so no later result reaches
     * it.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    private boolean clearHistoryOnLoad;

    /**
     * Read in readArguments before setupActionBar checks it.
     */
    private boolean hideActionBar;


    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment reachable.
     * Built with no looper argument in onActivityCreated, so messages are handled on the main
     * thread.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<WebFragment> fragmentRef;

        MessageHandler(WebFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the fragment is gone are dropped.
            if (msg != null && fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().dispatchMessage(msg);
            }
        }
    }

    private void readArguments() {
        Bundle bundle;
        bundle = getArguments();
        // Without arguments nothing is read, leaving fileChooser unset and the bar untouched.
        if (bundle == null) {
            return;
        }
        String title = bundle.getString("title");
        url = bundle.getString("url");
        sceneCode = bundle.getString("extra_sc");
        hideActionBar = bundle.getBoolean("extra_hide_action_bar");
        javaScriptEnabled = bundle.getBoolean("isJavaScript", true);
        LogUtils.error(title + " " + url);

        // The chooser created here is the one requestFileChooser opens and whose results come back
        // through this fragment.
        fileChooser = new FileChooser(getActivity());
        fileChooser.setCallback(this);

        setupActionBar(title);
    }

    /**
     * 初始化WebView
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        // The provider answers through the cursor's extras rather than rows: a serialized user and
        // a mall id.
        final Uri uri = Uri.parse("content://com.almera.jianmate.UserProvider");
        String sessid = "";
        String mall_id = "";
        User user;
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

        // With no cursor or no extras, the session and mall id stay empty strings.
        if (cursor != null) {
            Bundle extras = cursor.getExtras();
            cursor.close();
            if (extras != null) {
                user = User.stringToUser(extras.getString("user"));
                sessid = user == null ? "" : user.session;
                mall_id = extras.getString("mallId");
            }
        }
        // Example: a URL with query x=1 on the API host, mall 7, session S and scene s1 becomes
        // ...?x=1&mall_id=7&sessid=S&sc=s1; a URL already holding "?mall_id=" gets no second mall
        // id.
        if (CheckUtil.isNotEmpty(url)) {
            if (url.contains("?")) {
                if (!url.contains("?mall_id=")) {
                    url = url + "&mall_id=" + mall_id;
                }
            } else {
                url = url + "?mall_id=" + mall_id;
            }
            // Each earlier "&sessid=" pair is stripped up to the next "&", so a stale session is
            // not carried alongside the new one.
            if (url.contains("&sessid=")) {
                url = url.replaceAll("&sessid=[^&]*", "");
            }
            // Only the backend's own pages get the session; a page on another host is not handed it.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ApiClient.getInstance().getBaseUrl()).getHost())) {
                url = url + "&sessid=" + sessid;
            }
            url = url + "&sc=" + sceneCode;
        }
        // Page scripts reach JsBridge's annotated methods under this name.
        contentView.addJavascriptInterface(new JsBridge(), "CjwJsBrige");
        WebSettings webSettings = contentView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(javaScriptEnabled);
        webSettings.setUseWideViewPort(true);
        webSettings.setUserAgentString(UserAgent.getInstance().getString());

        webSettings.setDomStorageEnabled(true); // 可以读取本地存储
        webSettings.setDatabaseEnabled(true); // 支持数据库存储
        // Web database files go under the app's private "database" directory.
        webSettings.setDatabasePath(getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // Application Caches (setAppCacheEnabled/setAppCachePath) no longer exist in the WebView API.
        webSettings.setAllowFileAccess(true);
        // History, form data and the cache (including disk files) are cleared before each load;
        // this runs from both onActivityCreated and loadData.
        contentView.clearHistory();
        contentView.clearFormData();
        contentView.clearCache(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        contentView.requestFocus();
        contentView.requestFocusFromTouch();
        // The chrome client is attached before loading, so progress and file inputs are handled
        // from the first request.
        contentView.setWebChromeClient(new FileChooserChromeClient());
        contentView.loadUrl(url);

        // The web client gets the title view and scene code to update the bar during navigation.
        contentView.setWebViewClient(new ActivityWebViewClient(getActivity(), sceneCode, pageTitle,
                clearHistoryOnLoad, ""));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_webview;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void loadData() {
        // History is cleared only when the flag is set and the network is available.
        if (clearHistoryOnLoad && AppHelper.isNetworkAvailable(getActivity())) {
            contentView.clearHistory();
        }
        if (getArguments() != null) {
            // The URL is reread from the arguments because initWebView appends mall, session and
            // scene suffixes to the field; reusing it would append them again.
            url = getArguments().getString("url");
        }
        initWebView();
    }

    /**
     * Restores the status bar to the page's reported bar color, or white when none parsed.
     */
    public void onVisibleToUser() {
        if (CheckUtil.isNotEmpty(titleBarColor)) {
            StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor(titleBarColor));
        } else {
            StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        }
    }

    /**
     * Returns false when the WebView stepped back through its own history, true when the host
     * should handle back itself.
     */
    public boolean handleBackPressed() {
        if (contentView != null && contentView.canGoBack()) {
            contentView.goBack();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The handler exists before initWebView registers the bridge, since every bridge method
        // posts to it.
        handler = new MessageHandler(this);
        readArguments();
        initWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (requestCode == 1008) {
                intent = new Intent();
                intent.setData(Uri.fromFile(new File(FileChooser.cameraDir, FileChooser.cameraFileName)));
                onFileChosen(intent);
            } else if (requestCode == 1009) {
                onFileChosen(intent);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_webview, container, false);
        // ButterKnife.bind creates WebFragment_ViewBinding, which fills the view fields; the
        // returned unbinder is kept in the base class field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Queued bridge messages are removed, then the WebView is emptied and destroyed; nulling
        // the field makes onResume skip it.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (contentView != null) {
            contentView.removeAllViews();
            contentView.destroy();
        }
        contentView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        contentView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contentView != null) {
            contentView.onResume();
        }
    }

    /**
     * 含多参初始化方法
     *
     * @param title        ActionBar显示的页面标题
     * @param url          页面地址
     * @param sceneCode    场景参数
     * @return fragment     fragment对象
     */
    public static WebFragment newInstance(String title, String url, String sceneCode) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("extra_sc", sceneCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static WebFragment newInstance(String title, String url, boolean hideActionBar, String sceneCode) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("extra_hide_action_bar", hideActionBar);
        bundle.putString("extra_sc", sceneCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置标题栏
     */
    protected void setupActionBar(String pageTitle) {
        // Runs from readArguments in onActivityCreated, after the views are bound. In the visible
        // bar the back, close and divider views are hidden.
        if (hideActionBar) {
            actionbar.setVisibility(View.GONE);
        } else {
            actionbar.setVisibility(View.VISIBLE);
            if (CheckUtil.isNotEmpty(pageTitle))
                this.pageTitle.setText(pageTitle);
            this.backView.setVisibility(View.GONE);
            this.mCloseView.setVisibility(View.GONE);
            this.mDividerView.setVisibility(View.GONE);
            // The share field is read when the button is clicked, so it uses whatever the page
            // last reported.
            this.shareBtn.setOnClickListener(view -> showShareDialog(share));
        }
    }

    @Override
    public void onFileChooserCancel() {
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    private class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this callback will be answered; it is kept
            // until a result or cancel arrives.
            uploadMessageArray = filePathCallback;
            requestFileChooser();
            return true;
        }

        private void requestFileChooser() {
            // 拍照与相册的请求码，结果在onActivityResult中处理
            int cameraRequestCode = 1008;
            int albumRequestCode = 1009;
            fileChooser.showChooser(cameraRequestCode, albumRequestCode);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progressBar == null)
                return;
            // Progress 100 hides the bar; any lower value shows it again if hidden and updates it.
            if (progress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == progressBar.getVisibility())
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }
    }

    /**
     * The single-URI callback gets the URI or null. The array callback gets a one-element array,
     * or null when the intent has no URI.
     */
    private void onFileChosen(Intent intent) {
        if (uploadMessage != null) {
            Uri result = intent == null ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (uploadMessageArray != null) {
            Uri[] result = new Uri[1];
            result[0] = intent == null ? null : intent.getData();
            uploadMessageArray.onReceiveValue(result[0] != null ? result : null);
            uploadMessageArray = null;
        }
    }

    // 分享内容
    private void showShareDialog(Share share) {
        // Nothing opens until the page has reported share data.
        if (share == null) return;
        String sUrl = share.getUrl();
        String name = share.getName();
        String adwords = share.getAdwords();
        String img = share.getImg();

        Share shareContent = new Share();
        shareContent.setAdType("U");
        // The shared content is this fragment's full URL with its added parameters; the link is
        // the URL the page reported.
        shareContent.setContent(url);
        shareContent.setTitle(name);
        shareContent.setWechat_content(adwords);
        shareContent.setUrl(sUrl);
        shareContent.setImg(img);
        ShareFragment shareFragment = ShareFragment.newInstance(shareContent, url, sceneCode);
        shareFragment.show(getChildFragmentManager(), "ShareFragment");
    }

    /**
     * 内部js通信类
     */
    private class JsBridge {

        @JavascriptInterface
        public void getPageShare(String content) {
            Message msg = Message.obtain();
            // The page sends URL-encoded JSON; a parse failure clears both share fields and sends
            // code 2 so the button is hidden.
            shareJson = AppHelper.urlDecode(content);
            try {
                JSONObject shareJsonObject = new JSONObject(shareJson);
                share = Share.parse(shareJsonObject);
                msg.what = 1;
                handler.sendMessage(msg);
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtils.logThrowable(exception);
                shareJson = "";
                share = null;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }

        /**
         * The decoded string becomes the new scene code when dispatchMessage handles code 3.
         */
        @JavascriptInterface
        public void getPageSc(String content) {
            Message msg = Message.obtain();
            String decodedContent = AppHelper.urlDecode(content);
            try {
                msg.obj = decodedContent;
                msg.what = 3;
                handler.sendMessage(msg);
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtils.logThrowable(exception);
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }

        /**
         * Code 4 carries the decoded text that becomes the bar title.
         */
        @JavascriptInterface
        public void setAppTitle(String content) {
            Message msg = Message.obtain();
            String decodedContent = AppHelper.urlDecode(content);
            try {
                msg.obj = decodedContent;
                msg.what = 4;
                handler.sendMessage(msg);
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtils.logThrowable(exception);
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }

        /**
         * Code 5 carries the decoded color string to setTitleBarColor.
         */
        @JavascriptInterface
        public void setTitleBarBgColor(String content) {
            Message msg = Message.obtain();
            String decodedContent = AppHelper.urlDecode(content);
            try {
                msg.obj = decodedContent;
                msg.what = 5;
                handler.sendMessage(msg);
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtils.logThrowable(exception);
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Runs on the main thread through MessageHandler; once the views are unbound, shareBtn is null
     * and every message is ignored.
     */
    public void dispatchMessage(Message msg) {
        if (shareBtn != null) {
            if (msg.what == 1) {
                // Only the raw JSON is dropped; the parsed share stays for the share button.
                shareJson = "";
                shareBtn.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                shareBtn.setVisibility(View.GONE);
            }
            if (msg.what == 3)
                sceneCode = (String) msg.obj;
            else if (msg.what == 4) {
                if (pageTitle != null) {
                    pageTitle.setText((String) msg.obj);
                }
            } else if (5 == msg.what)
                setTitleBarColor((String) msg.obj);
        }
    }

    /**
     * A color that Color.parseColor rejects is logged and changes nothing. Otherwise the string is
     * kept for onVisibleToUser, the bar, both dividers and the status bar take the color, and
     * ColorUtil.isLight picks dark icons and title for a light color or light ones for a dark
     * color.
     */
    public void setTitleBarColor(String result) {
        int color;
        try {
            color = Color.parseColor(result);
        } catch (RuntimeException e) {
            LogUtils.logThrowable(e);
            return;
        }
        titleBarColor = result;
        actionbar.setBackgroundColor(color);
        mDividerView.setBackgroundColor(color);
        actionbar_bottom_divider.setBackgroundColor(color);
        StatusBarCompat.setStatusBarColor(getActivity(), color);

        // 根据色值判断
        boolean isLight = ColorUtil.isLight(color);
        if (isLight) {
            backView.setImageResource(R.drawable.ic_back_dark);
            pageTitle.setTextColor(getResources().getColor(R.color.black_title));
            mCloseView.setImageResource(R.drawable.ic_dyna_close_cjw);
            shareBtn.setImageResource(R.drawable.ic_package_share_cjw);
        } else {
            backView.setImageResource(R.drawable.ic_back_light);
            pageTitle.setTextColor(getResources().getColor(R.color.white));
            mCloseView.setImageResource(R.drawable.ic_dyna_close_light);
            shareBtn.setImageResource(R.drawable.ic_package_share_cjw_white);
        }
    }
}
