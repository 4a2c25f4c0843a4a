// Stand-in for the Getui push SDK (com.igexin.sdk, not served). There is no push server: initialising records the
// settings and logs one line; no client id is ever assigned, so getClientid answers null (as the
// SDK does before registration) and no message arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private IUserLoggerInterface logger;
    private Class<?> intentService;
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
        if (logger != null) logger.log("initialize: no push service in this build, no client id");
    }

    public void initialize(Context context, Class<?> pushService) {
        initialize(context);
    }

    public void registerPushIntentService(Context context, Class<?> service) {
        intentService = service;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public String getClientid(Context context) {
        return null;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
