/*
 * Serves a fixed JSON body from a local JDK HttpServer and sends one GET through Retrofit, built
 * with the app's call adapter and envelope converter. The reply reaches an ApiRequest that wraps a
 * Recorder. The HTTP status is always 200, so only the body's status field decides between the
 * result path and the failure path, and the Recorder keeps whichever callback fired. Each test
 * sets reply before calling send, because the handler reads it on every request.
 */
package com.almera.jianmate.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.Result;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.http.GET;

/**
 * A reply goes through the app's call adapter and envelope converter into an ApiRequest and its
 * callback: status 200 is a result, another status an ApiException (301 meaning the session has
 * expired), an unreachable server a network failure.
 */
public class ApiSubscriberTest {

    /**
     * Retrofit needs an interface to build the call. The path is resolved against baseUrl, and the
     * server answers every path the same way.
     */
    interface Probe {
        @GET("probe.php")
        ApiCalls.ApiCall<Result> probe();
    }

    /**
     * Keeps what each callback delivered. The tests then check that the other field stayed null.
     */
    static class Recorder extends ApiCallback<Result> {
        Result result;
        Throwable failure;

        @Override
        public void onNext(Result r) {
            result = r;
        }

        @Override
        public void onFailure(Throwable e) {
            failure = e;
        }
    }

    private HttpServer server;
    /**
     * volatile because the server's handler thread reads it while the test thread writes it.
     */
    private volatile String reply;
    private String baseUrl;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for baseUrl once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the UTF-8 byte count, which differs from the character count when the
            // message is Chinese.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Recorder send() {
        Probe probe = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(new ApiCalls.CallAdapterFactory())
                .addConverterFactory(new ApiCalls.EnvelopeConverterFactory(new Gson()))
                .build()
                .create(Probe.class);
        Recorder recorder = new Recorder();
        // The assertions run right after subscribe, so these tests rely on the reply being
        // delivered before subscribe returns.
        probe.probe().toObservable().subscribe(new ApiRequest<Result>(recorder));
        return recorder;
    }

    @Test
    public void status200IsAResult() {
        reply = "{\"status\":200,\"message\":\"ok\",\"sc\":\"s1\"}";
        Recorder recorder = send();
        assertNull(recorder.failure);
        assertEquals(200, recorder.result.status);
        assertEquals("s1", recorder.result.sc);
    }

    @Test
    public void otherStatusIsAServerErrorWithItsMessage() {
        reply = "{\"status\":500,\"message\":\"库存不足\"}";
        Recorder recorder = send();
        assertNull(recorder.result);
        assertTrue(recorder.failure instanceof ApiException);
        assertEquals(500, ((ApiException) recorder.failure).getCode());
        // 500 is not the session-expiry code, so the server's message becomes the notice text.
        assertFalse(ApiCallback.isSessionExpired(recorder.failure));
        assertEquals("库存不足", ApiCallback.errorNotice(recorder.failure));
    }

    @Test
    public void status301IsASessionExpiryWithNoToast() {
        reply = "{\"status\":301,\"message\":\"请重新登录\"}";
        Recorder recorder = send();
        // For 301, errorNotice returns null, so no notice is shown for an expired session.
        assertTrue(ApiCallback.isSessionExpired(recorder.failure));
        assertNull(ApiCallback.errorNotice(recorder.failure));
    }

    @Test
    public void unreachableServerIsANetworkFailure() {
        // Stopping the server before sending makes the connection fail. That failure reaches
        // onFailure as an IOException rather than an ApiException.
        server.stop(0);
        Recorder recorder = send();
        assertNull(recorder.result);
        assertTrue(recorder.failure instanceof IOException);
        assertTrue(ApiCallback.isNetworkFailure(recorder.failure));
        assertEquals("网络连接失败，请检查网络", ApiCallback.errorNotice(recorder.failure));
    }
}
