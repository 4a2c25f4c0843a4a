package common.framework.app;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the framework's start-up guard, which is not part of this tree. Its one caller,
 * MyApplication.initAfterPrivacy, runs from onCreate and again from the privacy dialog, and
 * returns at once when this says so: the SDK start-up runs once per application, on the first call.
 */
public final class InitGuard {
    private static final Map<Context, Boolean> STARTED = Collections.synchronizedMap(new WeakHashMap<>());

    private InitGuard() {
    }

    public static boolean shouldSkipInit(Context context) {
        return STARTED.put(context.getApplicationContext(), Boolean.TRUE) != null;
    }
}
