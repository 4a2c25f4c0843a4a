package com.almera.jianmate.mall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.MarketCarShop;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.stub.backend.BackendStub;

import java.util.concurrent.atomic.AtomicReference;

/** Steps the SKU, goods-extras and package-order tests share: signing in, clicking, the stand-in's cart. */
final class MallSkuSupport {
    static final String PHONE = "13800000000";

    private MallSkuSupport() {
    }

    /** Signs the seeded user in with an SMS code through the app's own client and keeps the user. */
    static User logIn(BackendStub backend) throws InterruptedException {
        AtomicReference<Object> sent = new AtomicReference<>();
        ApiClient.getInstance().submitSigned(new ApiRequest<>(new ApiSubscriber<Result>() {
            @Override
            public void onNext(Result r) {
                sent.set(r);
            }
        }), PHONE, "");
        assertTrue(MallTestSupport.waitUntil(() -> sent.get() != null));
        AtomicReference<User> user = new AtomicReference<>();
        ApiClient.getInstance().loginUser(new ApiRequest<>(new ApiSubscriber<User>() {
            @Override
            public void onNext(User u) {
                user.set(u);
            }
        }), PHONE, backend.lastCode(PHONE), "", "", "");
        assertTrue(MallTestSupport.waitUntil(() -> user.get() != null));
        MyApplication.saveUser(user.get());
        MyApplication.areaId = "1";
        return user.get();
    }

    /** Clicks and lets the main looper run what the click posted (debounced listeners re-arm from a post). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity from started of the given class, skipping others. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The stand-in's cart as the app reads it. */
    static MarketCarShop standInCart() throws InterruptedException {
        AtomicReference<MarketCarShop> cart = new AtomicReference<>();
        ApiClient.getInstance().getCartList(new ApiRequest<>(new ApiSubscriber<MarketCarShop>() {
            @Override
            public void onNext(MarketCarShop result) {
                cart.set(result);
            }
        }), new PageBean(1), "");
        assertTrue(MallTestSupport.waitUntil(() -> cart.get() != null));
        return cart.get();
    }
}
