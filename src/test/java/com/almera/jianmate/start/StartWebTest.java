package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.almera.jianmate.view.fragment.infoFragment.WebFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Method;

/** The in-app web page: session in the URL, the JS bridge and the jmt:// commands. */
@RunWith(RobolectricTestRunner.class)
public class StartWebTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = StartTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void loadsThePageWithTheSessionAndRunsBridgeAndJmtCommands() throws Exception {
        StartTestSupport.logIn(backend);
        String page = backend.url() + "/web/help.html";
        WebActivity activity = StartTestSupport.open(WebActivity.class,
                WebActivity.buildTitledUrlIntent(RuntimeEnvironment.getApplication(), "使用帮助", page, "")).get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);

        // The user provider hands the session and mall to the page.
        String loaded = shadow.getLastLoadedUrl();
        // The session follows the page address as query parameters, with mall_id 1 first because
        // logIn picked mall 1. Only that prefix is checked, not the session value.
        assertTrue(loaded, loaded.startsWith(page + "?mall_id=1&sessid="));
        TextView title = activity.findViewById(R.id.tv_title_top);
        assertEquals("使用帮助", title.getText().toString());

        // The page renames itself through the JS bridge.
        Object bridge = shadow.getJavascriptInterface("CjwJsBrige");
        // The object registered under CjwJsBrige is what the page would call. setAppTitle is
        // looked up on its runtime class by reflection and made accessible so it can be invoked
        // from the test.
        Method setAppTitle = bridge.getClass().getDeclaredMethod("setAppTitle", String.class);
        setAppTitle.setAccessible(true);
        // The title is passed percent-encoded and must appear decoded on screen. The test waits
        // for it instead of reading the title at once.
        setAppTitle.invoke(bridge, "%E5%B8%AE%E5%8A%A9%E4%B8%AD%E5%BF%83");
        StartTestSupport.waitFor("the new title", () -> "帮助中心".equals(title.getText().toString()));

        // jmt://QRCODE opens the scanner.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "jmt://QRCODE"));
        // The true result above means the client handled the jmt link itself instead of letting
        // the WebView load it.
        StartTestSupport.nextStarted(activity, ScanCodeActivity.class);
    }

    @Test
    public void aPageAskingForLoginWithoutAUserOpensLogin() {
        // Only privacy is accepted, so no user is signed in when the page asks for login.
        StartTestSupport.acceptPrivacy();
        WebActivity activity = StartTestSupport.open(WebActivity.class,
                WebActivity.buildUrlIntent(RuntimeEnvironment.getApplication(), backend.url() + "/web/help.html", "")).get();
        WebView webView = activity.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jmt://LOGIN"));
        StartTestSupport.nextStarted(activity, LoginActivity.class);
    }

    @Test
    public void aPageOnAnotherHostIsNotHandedTheSession() {
        StartTestSupport.logIn(backend);
        // A bare FragmentActivity hosts both fragments, so the two loaded URLs can be compared in
        // one test.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment own = WebFragment.newInstance("资讯", backend.url() + "/web/news.html", true, "");
        WebFragment other = WebFragment.newInstance("活动", "http://news.other.example/week.html", true, "");
        // commitNow runs the transaction at once, so the fragment views and their loaded URLs
        // exist on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, own).add(android.R.id.content, other).commitNow();

        String ownLoaded = shadowOf((WebView) own.getView().findViewById(R.id.content_view)).getLastLoadedUrl();
        assertTrue(ownLoaded, ownLoaded.startsWith(backend.url() + "/web/news.html?mall_id=1&sessid="));
        String otherLoaded = shadowOf((WebView) other.getView().findViewById(R.id.content_view)).getLastLoadedUrl();
        // The page on another host must not receive the session.
        assertFalse(otherLoaded, otherLoaded.contains("sessid="));

        // WebActivity must follow the same host rule as the fragment.
        WebActivity page = StartTestSupport.open(WebActivity.class, WebActivity.buildTitledUrlIntent(
                RuntimeEnvironment.getApplication(), "活动", "http://news.other.example/week.html", "")).get();
        String pageLoaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertFalse(pageLoaded, pageLoaded.contains("sessid="));
    }
}
