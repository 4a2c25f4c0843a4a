package com.almera.jianmate.core.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every request carries. The debug host switch of MainActivity sets a host name
 * that goes out as the Host header to the same base URL; by default (null) none is set.
 */
public class ApiHeaderInterceptor implements Interceptor {

    private static volatile String host;

    public static String getHost() {
        return host;
    }

    public static void setHost(String newHost) {
        host = newHost;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("Accept", "application/json");
        String current = host;
        if (current != null && !current.isEmpty()) {
            builder.header("Host", current);
        }
        return chain.proceed(builder.build());
    }
}
