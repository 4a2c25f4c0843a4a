/*
 * Builds one user-agent string from the device's OS release, brand and model, followed by a fixed
 * client name and version. A single instance is created lazily and reused.
 */
package com.almera.jianmate.model;

import android.os.Build;

/**
 *
 * 构造一个UserAgent
 */
public class UserAgent {
    private StringBuilder mBuilder = new StringBuilder();

    /**
     * The format is "Android/<release> (<brand>/<model>) shopclient/1.12.1". For example, release
     * 10, brand X and model Y give "Android/10 (X/Y) shopclient/1.12.1".
     */
    private UserAgent() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String release = Build.VERSION.RELEASE;
        mBuilder.append("Android");
        mBuilder.append("/");
        mBuilder.append(release);
        mBuilder.append(" ");
        mBuilder.append("(");
        mBuilder.append(brand);
        mBuilder.append("/");
        mBuilder.append(model);
        mBuilder.append(")");
        mBuilder.append(" ");
        mBuilder.append("shopclient");
        mBuilder.append("/");
        mBuilder.append("1.12.1");
    }

    public static UserAgent getInstance() {
        return SingleUA.INSTANCE;
    }

    public String getString() {
        return mBuilder.toString();
    }

    /**
     * The holder class loads only on the first getInstance call, and the JVM initializes a class
     * once, so the string is built once.
     */
    private static class SingleUA {
        private static final UserAgent INSTANCE = new UserAgent();
    }
}
