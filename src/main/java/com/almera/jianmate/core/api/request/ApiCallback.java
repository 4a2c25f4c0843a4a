package com.almera.jianmate.core.api.request;

import android.content.Context;
import android.widget.Toast;

import com.almera.jianmate.core.api.ApiException;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * What a screen does with the reply of one request. Newer callers override onNext/onError, older
 * ones onSuccess/onError/onFailure; both styles land here. Built with a Context, the base onError
 * tells the user: an expired session (status 301) goes to onSessionExpired, another server status
 * shows the server's message, a network failure shows a network notice.
 */
public abstract class ApiCallback<T> {

    static final String NETWORK_ERROR = "网络连接失败，请检查网络";

    protected Context context;

    public ApiCallback() {
    }

    public ApiCallback(Context context) {
        this.context = context;
    }

    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    public void onError(Throwable e) {
        if (context != null) {
            String notice = errorNotice(e);
            if (isSessionExpired(e)) {
                onSessionExpired(e);
            } else if (notice != null) {
                Toast.makeText(context, notice, Toast.LENGTH_SHORT).show();
            }
        }
        onFailure(e);
    }

    /**
     * Status 301. Here the server's message is shown; ApiSubscriber opens the login screen.
     */
    protected void onSessionExpired(Throwable e) {
        String message = e.getMessage();
        if (message != null && !message.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onFailure(Throwable e) {
    }

    public void onCompleted() {
    }

    public static boolean isSessionExpired(Throwable e) {
        return e instanceof ApiException && ((ApiException) e).getCode() == ApiException.SESSION_EXPIRED;
    }

    public static boolean isNetworkFailure(Throwable e) {
        return e instanceof IOException || e instanceof HttpException || e instanceof JsonParseException;
    }

    /**
     * The text shown for an error, or null when there is none to show (an expired session, a
     * server status without message, an error of the app's own).
     */
    public static String errorNotice(Throwable e) {
        if (isSessionExpired(e)) {
            return null;
        }
        if (e instanceof ApiException) {
            String message = e.getMessage();
            return message == null || message.isEmpty() ? null : message;
        }
        if (isNetworkFailure(e)) {
            return NETWORK_ERROR;
        }
        return null;
    }
}
