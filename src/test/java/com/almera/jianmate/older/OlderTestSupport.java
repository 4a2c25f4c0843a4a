package com.almera.jianmate.older;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.SpUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Steps shared by the older-screen tests: waiting on the main looper, logging in, finding text. */
final class OlderTestSupport {
    static final String PHONE = "13800000000";

    private OlderTestSupport() {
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

    static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> findText(activity.getWindow().getDecorView(), text) != null);
    }

    static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity the app started from this one, of the given class (others are skipped). */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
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
}
