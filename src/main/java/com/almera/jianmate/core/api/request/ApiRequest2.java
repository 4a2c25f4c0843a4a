package com.almera.jianmate.core.api.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * A request that shows a wait dialog on the given screen from the moment it is sent until the
 * reply (or the error) has arrived, or the request is cancelled (also when a caller's own onError
 * does not reach this one).
 */
public class ApiRequest2<T> extends ApiRequest<T> {

    private final Context context;
    private ProgressDialog dialog;

    public ApiRequest2(Context context, ApiCallback<? super T> callback) {
        super(callback);
        this.context = context;
    }

    @Override
    public void onStart() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("请稍候...");
            dialog.show();
            add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    dismiss();
                }
            }));
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
        super.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
