/*
 * Drives the code-scanner screen under Robolectric against a local backend that is started once
 * for the whole class. Each test logs the seeded user in and opens ScanCodeActivity. It then feeds
 * the activity a decoded result directly through onScanResult, with no camera, and checks which
 * screen the app starts next. StartTestSupport does the login, the activity setup and the reading
 * of started intents. Backend replies arrive on network threads, so the tests wait by running the
 * main looper until the expected state appears.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.zxing.InputZxingCodeActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URLEncoder;

/** Scanning a QR code and typing a bar code. */
@RunWith(RobolectricTestRunner.class)
public class StartScanTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        // Runs before Robolectric creates the app for the first test, so the app talks to this
        // backend from its start-up on.
        backend = StartTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Only the text and format are set; the raw bytes and result points are left null.
     */
    private static Result qr(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void aScannedWebCodeOpensThePageAndATypedCodeOpensTheGoods() {
        StartTestSupport.logIn(backend);
        ScanCodeActivity scan = StartTestSupport.open(ScanCodeActivity.class,
                ScanCodeActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        String page = backend.url() + "/web/help.html";
        // The address after the W marker is expected back unchanged as the url extra of
        // WebActivity.
        scan.onScanResult(qr("shopapp://W/" + page), new Bundle());
        assertEquals(page, StartTestSupport.nextStarted(scan, WebActivity.class).getStringExtra("url"));

        ScanCodeActivity again = StartTestSupport.open(ScanCodeActivity.class,
                ScanCodeActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        // Tapping the input row only records an intent, because Robolectric does not launch
        // started activities. The test therefore opens InputZxingCodeActivity itself from that
        // recorded intent.
        again.findViewById(R.id.input).performClick();
        InputZxingCodeActivity input = StartTestSupport.open(InputZxingCodeActivity.class,
                StartTestSupport.nextStarted(again, InputZxingCodeActivity.class)).get();
        ((EditText) input.findViewById(R.id.zxing_qrcode_edit)).setText("30011");
        input.findViewById(R.id.zxing_qrcode_sure_btn).performClick();
        // The goods screen is started asynchronously after the typed code 30011 is submitted. The
        // looper is run until the input screen finishes, and only then is the next started intent
        // read.
        StartTestSupport.waitFor("the goods page", () -> input.isFinishing());
        StartTestSupport.nextStarted(input, GoodsDetailActivity.class);
    }

    @Test
    public void aSharersCodeOfOneGoodsOpensThoseGoods() {
        StartTestSupport.logIn(backend);
        ScanCodeActivity scan = StartTestSupport.open(ScanCodeActivity.class,
                ScanCodeActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        // a sharer's code for goods 30011 alone: no package (P) part
        scan.onScanResult(qr("shopapp://DISTRIBUTE/I30011A7"), new Bundle());
        Intent goods = StartTestSupport.nextStarted(scan, GoodsDetailActivity.class);
        // For the code I30011A7 the scanner must hand GoodsDetailActivity sku_id 30011 and
        // distribute_id 7.
        assertEquals("30011", goods.getStringExtra("sku_id"));
        assertEquals("7", goods.getStringExtra("distribute_id"));
    }

    @Test
    public void aMallCodeOfAnUnknownMallShowsTheAppsMessage() throws Exception {
        StartTestSupport.logIn(backend);
        ScanCodeActivity scan = StartTestSupport.open(ScanCodeActivity.class,
                ScanCodeActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        // The payload is a JSON object, URL-encoded into the path of an https address. Mall 999 is
        // the unknown mall this test relies on, so the app's own recognition-error toast is
        // expected.
        String json = URLEncoder.encode("{\"type\":\"MALL\",\"M\":\"999\",\"SC\":\"\"}", "UTF-8");
        scan.onScanResult(qr("https://app.shop.example/qrcode/" + json), new Bundle());
        StartTestSupport.waitForToast("二维码识别错误");
    }
}
