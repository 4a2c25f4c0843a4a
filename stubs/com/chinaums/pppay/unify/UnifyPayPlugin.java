// Stand-in for the ChinaUMS unified pay plugin (com.chinaums.pppay.unify, vendor aar, not served).
// There is no payment service: every request answers unpaid (RESULT_NOT_PAID, never the
// success code "0000") on the main thread; a test may set the answer with setTestResult.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    public static final String RESULT_NOT_PAID = "1000";

    private static UnifyPayPlugin instance;
    private static String testCode = RESULT_NOT_PAID;
    private static String testInfo = "no payment service in this build: not paid";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) instance = new UnifyPayPlugin();
        return instance;
    }

    /** For tests: the answer of the next requests (default: unpaid). */
    public static void setTestResult(String code, String info) {
        testCode = code;
        testInfo = info;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public UnifyPayListener getListener() {
        return listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final String code = testCode;
        final String info = testInfo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                UnifyPayListener l = listener;
                if (l != null) l.onResult(code, info);
            }
        });
    }
}
