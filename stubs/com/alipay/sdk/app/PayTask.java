// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, not in this build).
// There is no payment service: pay() answers unpaid (resultStatus 6001, the user left without
// paying); a test may set the answer with setTestResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String RESULT_NOT_PAID = "resultStatus={6001};memo={no payment service in this build: not paid};result={}";

    private static String testResult = RESULT_NOT_PAID;

    public PayTask(Activity activity) {
    }

    /** For tests: the raw result text of the next payments (default: unpaid). */
    public static void setTestResult(String rawResult) {
        testResult = rawResult;
    }

    /** Runs one payment for the server-signed orderInfo; blocks, so call it off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return testResult;
    }
}
