/*
 * Builds a user agent string once and caches it, in the form "Android/<release> (<brand>/<model>)
 * almera/2.22", using the device Build fields.
 */
package com.almera.jianmate.model.response;

import android.os.Build;

public class UserAgent {

    /**
     * Filled only in the private constructor, so getString returns the same text on every call.
     */
    private StringBuilder mBuilder = new StringBuilder();

    private UserAgent() {
        String ua = Build.MODEL;
        String brand = Build.BRAND;
        String version = Build.VERSION.RELEASE;
        mBuilder.append("Android");
        mBuilder.append("/");
        mBuilder.append(version);
        mBuilder.append(" ");
        mBuilder.append("(");
        mBuilder.append(brand);
        mBuilder.append("/");
        mBuilder.append(ua);
        mBuilder.append(")");
        mBuilder.append(" ");
        mBuilder.append("almera");
        mBuilder.append("/");
        mBuilder.append("2.22");
    }

    public String getString() {
        return mBuilder.toString();
    }

    public static UserAgent getInstance() {
        return SingleUA.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created the first time getInstance touches SingleUA. Class
     * initialization makes that creation happen once, even across threads.
     */
    private static class SingleUA {
        private static final UserAgent INSTANCE = new UserAgent();
    }

}
