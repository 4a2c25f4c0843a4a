package com.almera.jianmate.core.api.request;

import rx.Subscriber;

/**
 * One request in flight: hands the reply to its callback, and is the Subscription the screen
 * keeps (addSubscription) to cancel the request when it goes away.
 */
public class ApiRequest<T> extends Subscriber<T> {

    protected final ApiCallback<? super T> callback;

    public ApiRequest(ApiCallback<? super T> callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        callback.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e);
    }

    @Override
    public void onNext(T t) {
        callback.onNext(t);
    }
}
