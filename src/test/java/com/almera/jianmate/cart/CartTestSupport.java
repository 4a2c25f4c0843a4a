package com.almera.jianmate.cart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.SpUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared steps of the cart/order tests: waiting on the main looper, logging in, submitting an order. */
final class CartTestSupport {
    static final String PHONE = "13800000000";

    private CartTestSupport() {
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the seeded user in through the app's API client (privacy accepted, mall 1 picked). */
    static User logIn(BackendStub backend) {
        MyApplication.areaId = "";
        MyApplication.areaName = "";
        MyApplication.appCache = null;
        MyApplication.mainActivity = null;
        SpUtil.putBoolean("key_warm_prompt_permit", true);
        SpUtil.putLong("PERMISSION_STORAGE", System.currentTimeMillis());
        MyApplication.getInstance().initAfterPrivacy();
        ApiClient.getInstance().submitSigned(new ApiRequest<>(new ApiSubscriber<Result>() {
            @Override
            public void onNext(Result result) {
            }
        }), PHONE, "");
        waitFor("the SMS code", () -> backend.lastCode(PHONE) != null);
        AtomicReference<User> user = new AtomicReference<>();
        ApiClient.getInstance().loginUser(new ApiRequest<>(new ApiSubscriber<User>() {
            @Override
            public void onNext(User result) {
                user.set(result);
            }
        }), PHONE, backend.lastCode(PHONE), "", "", "");
        waitFor("the login", () -> user.get() != null);
        MyApplication.saveUser(user.get());
        MyApplication.areaId = "1";
        MyApplication.areaName = "简玛特旗舰店";
        MyApplication.appCache.setAreaId("1");
        MyApplication.appCache.setAreaName("简玛特旗舰店");
        return user.get();
    }

    /** Submits an unpaid order of one sku through the app's API client (with a new address). */
    static Bill submitOrder(String skuId, int quantity) {
        AtomicReference<Address> address = new AtomicReference<>();
        ApiClient.getInstance().saveAddress(new ApiRequest<>(new ApiSubscriber<Address>() {
            @Override
            public void onNext(Address result) {
                address.set(result);
            }
        }), "", "张三", "13900001111", "阳光花园3号楼", "北京市", "北京市", "朝阳区", 1, "");
        waitFor("the address", () -> address.get() != null);
        AtomicReference<Bill> bill = new AtomicReference<>();
        ApiClient.getInstance().submitBill(new ApiRequest<>(new ApiSubscriber<Bill>() {
            @Override
            public void onNext(Bill result) {
                bill.set(result);
            }
        }), address.get().shipping_id, "[{\"sku\":[{\"sku_id\":\"" + skuId + "\",\"quantity\":\"" + quantity + "\"}]}]",
                "", "", "", "", "", "", "");
        waitFor("the order", () -> bill.get() != null);
        return bill.get();
    }

    /** Some activity the app started since the last look, of the given class (others are skipped). */
    static Intent startedAmong(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
