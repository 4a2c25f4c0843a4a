package com.almera.jianmate.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almera.jianmate.MyApplication;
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
}
