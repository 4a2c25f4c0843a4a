package com.almera.jianmate.util;

import android.content.Context;

/**
 * The application context, for the utils whose callers pass none (toasts, preferences,
 * clipboard). Read from the running ActivityThread, so it needs no setup and follows the
 * application that is running now.
 */
final class AppContext {

    private AppContext() {
    }

    static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
