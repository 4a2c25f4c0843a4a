package com.almera.jianmate.core.api.request;

import android.app.Activity;
import android.content.Context;

import com.almera.jianmate.util.AppHelper;

/**
 * A callback bound to the screen that made the request: its base onError reports errors there
 * (see {@link ApiCallback}), and an expired session opens the login screen. Callers override
 * onNext and onError.
 */
public abstract class ApiSubscriber<T> extends ApiCallback<T> {

    public ApiSubscriber() {
    }

    public ApiSubscriber(Context context) {
        super(context);
    }

    @Override
    protected void onSessionExpired(Throwable e) {
        if (context instanceof Activity) {
            AppHelper.handleAuthError((Activity) context, e);
        }
    }
}
