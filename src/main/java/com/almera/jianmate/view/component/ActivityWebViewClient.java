package com.almera.jianmate.view.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.almera.jianmate.util.AppHelper;

/**
 * WebViewClient of the app's web pages: {@code jmt://} commands go to
 * {@link AppHelper#handleJmtUrl}, http(s) pages load in the WebView, other schemes (tel:, app
 * links) go to the system. The page title fills an empty title view.
 */
public class ActivityWebViewClient extends WebViewClient {
    private final Activity activity;
    private final String sc;
    private final TextView titleView;
    private final boolean clearHistory;
    /** Where the page sits, e.g. "mainType" for MainActivity's overlay page. */
    private final String from;

    public ActivityWebViewClient(Activity activity, String sc, TextView titleView, String from) {
        this(activity, sc, titleView, false, from);
    }

    public ActivityWebViewClient(Activity activity, String sc, TextView titleView, boolean clearHistory, String from) {
        this.activity = activity;
        this.sc = sc;
        this.titleView = titleView;
        this.clearHistory = clearHistory;
        this.from = from;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (activity instanceof FragmentActivity && AppHelper.handleJmtUrl((FragmentActivity) activity, url, from, sc, clearHistory)) {
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (clearHistory) {
            view.clearHistory();
        }
        if (titleView != null && titleView.getText().length() == 0 && view.getTitle() != null) {
            titleView.setText(view.getTitle());
        }
    }
}
