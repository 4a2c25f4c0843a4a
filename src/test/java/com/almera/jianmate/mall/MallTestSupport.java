package com.almera.jianmate.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.SpUtil;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in on a free port before each test (the app reads its URL from the
 * system property almera.api.url), with the privacy prompt accepted, and lets the main looper run while the app's requests answer.
 */
abstract class MallTestSupport {

    protected BackendStub backend;

    @Before
    public void startBackend() throws IOException {
        backend = BackendStub.startForTests();
        // Privacy accepted, as after the first start: what agreeing does at once (the app starts
        // before the test stores the flag, so its onCreate skipped initAfterPrivacy).
        SpUtil.putBoolean("key_warm_prompt_permit", true);
        SpUtil.putLong("PERMISSION_STORAGE", System.currentTimeMillis());
        MyApplication.getInstance().initAfterPrivacy();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds or about ten seconds have passed. */
    protected static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    // ---- reading a chat list as it shows

    static ListView laidOutList(Activity chat) {
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return chat.findViewById(R.id.list);
    }

    static String rowTexts(Activity chat) {
        StringBuilder out = new StringBuilder();
        collect(laidOutList(chat), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
