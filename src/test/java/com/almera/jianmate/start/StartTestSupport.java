package com.almera.jianmate.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the start-area tests: the backend stand-in, waiting for replies on the main
 * looper, a logged-in user with a mall, and following the intents the screens start. The cart,
 * older-screen and live-room tests wait and log in through it too.
 */
public final class StartTestSupport {
    /** The user seeded in the stand-in's data. */
    public static final String PHONE = "13800000000";

    private StartTestSupport() {
    }

    /** Starts the stand-in on free ports and points the app at it (before the app starts). */
    static BackendStub startBackend() throws IOException {
        return BackendStub.startForTests();
    }

    /** Runs the main looper until done, for replies that arrive from the network threads. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        NullPointerException notYet = null;
        while (true) {
            try {
                if (done.getAsBoolean()) {
                    break;
                }
            } catch (NullPointerException e) {
                notYet = e; // a view or adapter that the reply brings is not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what, notYet);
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

    public static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A first start: the app's static state (kept by the test process from earlier tests, unlike
     * a real process) is cleared.
     */
    static void freshStart() {
        MyApplication.areaId = "";
        MyApplication.areaName = "";
        MyApplication.appCache = null;
        MyApplication.mainActivity = null;
    }

    /** Privacy accepted, as after the first start. */
    static void acceptPrivacy() {
        freshStart();
        SpUtil.putBoolean("key_warm_prompt_permit", true);
        SpUtil.putLong("PERMISSION_STORAGE", System.currentTimeMillis());
        // What agreeing does at once (the app starts before the test stores the flag).
        MyApplication.getInstance().initAfterPrivacy();
    }

    /** Logs the seeded user in through the app's API client and picks mall 1, as the start does. */
    public static User logIn(BackendStub backend) {
        return logIn(backend, PHONE);
    }

    /** The same for the user of phone (a new phone registers a new user). */
    public static User logIn(BackendStub backend, String phone) {
        com.almera.jianmate.model.cache.AppCache cache = MyApplication.appCache;
        acceptPrivacy();
        if (MyApplication.appCache == null) {
            // a second login in one test: the app runs on (its start-up ran once), with its cache
            MyApplication.appCache = cache;
        }
        AtomicReference<Result> sent = new AtomicReference<>();
        ApiClient.getInstance().submitSigned(new ApiRequest<>(new ApiSubscriber<Result>() {
            @Override
            public void onNext(Result result) {
                sent.set(result);
            }
        }), phone, "");
        waitFor("the SMS code", () -> backend.lastCode(phone) != null);
        AtomicReference<User> user = new AtomicReference<>();
        ApiClient.getInstance().loginUser(new ApiRequest<>(new ApiSubscriber<User>() {
            @Override
            public void onNext(User result) {
                user.set(result);
            }
        }), phone, backend.lastCode(phone), "", "", "");
        waitFor("the login", () -> user.get() != null);
        MyApplication.saveUser(user.get());
        MyApplication.areaId = "1";
        MyApplication.areaName = "简玛特旗舰店";
        MyApplication.appCache.setAreaId("1");
        MyApplication.appCache.setAreaName("简玛特旗舰店");
        return user.get();
    }

    /** Saves a shipping address for the signed-in user through the app's client (it becomes the default). */
    public static Address saveAddress() {
        AtomicReference<Address> address = new AtomicReference<>();
        ApiClient.getInstance().saveAddress(new ApiRequest<>(new ApiSubscriber<Address>() {
            @Override
            public void onNext(Address result) {
                address.set(result);
            }
        }), "", "张三", "13900001111", "阳光花园3号楼", "北京市", "北京市", "朝阳区", 1, "");
        waitFor("the address", () -> address.get() != null);
        return address.get();
    }

    /** The view of the screen's page of that type, or null. */
    static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The next activity the app started, which must be of the given class. */
    static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Some activity the app started since the last look, of the given class (others are skipped). */
    static Intent startedAmong(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        fail("expected " + expected.getSimpleName() + " to start");
        return null;
    }

    /** Opens the screen the given intent starts, as the system would. */
    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
