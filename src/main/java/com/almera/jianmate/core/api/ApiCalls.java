/*
 * Bridges Retrofit to RxJava 1. The call adapter wraps each Retrofit Call in an ApiCall whose
 * Observable runs a clone of the call when subscribed, and an unsuccessful HTTP reply becomes an
 * HttpException. The converter reads the body as text: for String endpoints it returns the text as
 * is, and for other types it parses the JSON, applies checkStatus, then binds the result with
 * Gson. ApiCall.subscribe runs the blocking request on an io thread and delivers on MAIN, which
 * posts to the main looper. ApiClient registers both factories on its Retrofit instance.
 */
package com.almera.jianmate.core.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The call type of {@link AlmeraApiService} and the Retrofit pieces that make it: the call adapter
 * and the converter that reads the envelope (a top-level "status" other than 200 fails the call
 * with an {@link ApiException}).
 */
public final class ApiCalls {

    /** Delivers results on the main thread. */
    static final Scheduler MAIN = Schedulers.from(new Executor() {
        // The handler is created on first use. execute is synchronized so that two io threads
        // finishing at once cannot create two handlers.
        private Handler handler;

        @Override
        public synchronized void execute(Runnable command) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(command);
        }
    });

    private ApiCalls() {
    }

    /**
     * One request, sent when subscribed: on an io thread, with the reply delivered on the main
     * thread.
     */
    public static final class ApiCall<T> {

        private final Observable<T> observable;

        ApiCall(Observable<T> observable) {
            this.observable = observable;
        }

        /**
         * The mapping sits before the schedulers that subscribe adds, so func runs on the io
         * thread and not on the main thread.
         */
        public <R> ApiCall<R> map(Func1<? super T, ? extends R> func) {
            return new ApiCall<R>(observable.map(func));
        }

        /**
         * This is the observable with no schedulers applied, so a caller that uses it chooses its
         * own threads.
         */
        public Observable<T> toObservable() {
            return observable;
        }

        public Subscription subscribe(Subscriber<? super T> subscriber) {
            // subscribeOn moves the blocking execute() off the caller's thread, and observeOn
            // brings onNext, onError and onCompleted to the main looper.
            return observable.subscribeOn(Schedulers.io()).observeOn(MAIN).subscribe(subscriber);
        }
    }

    static final class CallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try its other adapter factories for this return type.
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("ApiCall must be written ApiCall<T>");
            }
            // The T of ApiCall<T> becomes the body type the converter must produce. For example,
            // ApiCall<User> gives User.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ApiCall<Object> adapt(final Call<Object> call) {
                    return new ApiCall<Object>(Observable.fromCallable(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // A clone per subscription, so the same ApiCall can be sent again.
                            Response<Object> response = call.clone().execute();
                            // A non-2xx reply fails as an HttpException without the body being
                            // converted. An ApiException from the converter already surfaces from
                            // execute().
                            if (!response.isSuccessful()) {
                                throw new HttpException(response);
                            }
                            return response.body();
                        }
                    }));
                }
            };
        }
    }

    static final class EnvelopeConverterFactory extends Converter.Factory {

        private final Gson gson;

        EnvelopeConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws java.io.IOException {
                    try {
                        String text = value.string();
                        // String endpoints get the raw text and skip the status check.
                        if (type == String.class) {
                            return text;
                        }
                        JsonElement element = JsonParser.parseString(text);
                        checkStatus(element);
                        return gson.fromJson(element, type);
                    } finally {
                        // The body is closed on every path, including a parse failure or an
                        // ApiException.
                        value.close();
                    }
                }
            };
        }
    }

    /**
     * Throws an ApiException when the reply carries a numeric top-level status other than 200.
     */
    static void checkStatus(JsonElement element) {
        // Arrays, primitives and JSON null pass unchecked. Only an object can carry a status.
        if (element == null || !element.isJsonObject()) {
            return;
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement status = object.get("status");
        if (status == null || !status.isJsonPrimitive()) {
            return;
        }
        JsonPrimitive primitive = status.getAsJsonPrimitive();
        int code;
        try {
            // The status 200 and the string " 200 " both give 200. A non-numeric string such as
            // "ok" returns here, so the reply passes.
            code = primitive.isNumber() ? primitive.getAsInt() : Integer.parseInt(primitive.getAsString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (code != ApiException.SUCCESS) {
            JsonElement message = object.get("message");
            // A missing or non-primitive message becomes "". For example,
            // {"status":401,"message":"x"} throws ApiException(401, "x").
            throw new ApiException(code, message != null && message.isJsonPrimitive() ? message.getAsString() : "");
        }
    }
}
