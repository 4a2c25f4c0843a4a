package com.almera.jianmate.decor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.stub.backend.BackendStub;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** What the decoration tests share: waiting for replies, and signing in as the project's owner. */
final class DecorSupport {
    static final String OWNER_PHONE = "13800000000";

    private DecorSupport() {
    }

    /** Lets the request threads run and the main looper hand on their replies. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clicks a view and lets the main looper run what the click posted: ButterKnife's debounced
     * listeners re-arm from a posted runnable, and a later test's clicks are dropped until it runs.
     */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in with an SMS code through the app's own calls, as the login screen does, and keeps the user. */
    static User signIn(BackendStub backend) {
        AtomicReference<Object> sent = new AtomicReference<>();
        ApiClient.getInstance().submitSigned(new ApiRequest<>(new ApiSubscriber<Result>() {
            @Override
            public void onNext(Result r) {
                sent.set(r);
            }
        }), OWNER_PHONE, "");
        waitFor(() -> sent.get() != null);
        AtomicReference<User> user = new AtomicReference<>();
        ApiClient.getInstance().loginUser(new ApiRequest<>(new ApiSubscriber<User>() {
            @Override
            public void onNext(User u) {
                user.set(u);
            }
        }), OWNER_PHONE, backend.lastCode(OWNER_PHONE), "robolectric", "", "");
        waitFor(() -> user.get() != null);
        MyApplication.saveUser(user.get());
        return user.get();
    }
}
