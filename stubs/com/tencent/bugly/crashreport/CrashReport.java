package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly:crashreport), a remote reporting
 * service that can't be had here: the served SDK uploads to its own servers from every run. It
 * keeps the user data it is given and writes caught exceptions to the log.
 */
public class CrashReport {
    private static final Map<String, String> USER_DATA = new HashMap<>();

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reporting for " + appId + " stays on this device");
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void putUserData(Context context, String key, String value) {
        USER_DATA.put(key, value);
    }

    public static void postCatchedException(Throwable e) {
        Log.w("CrashReport", "caught " + USER_DATA, e);
    }
}
