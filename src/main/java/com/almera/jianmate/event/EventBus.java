package com.almera.jianmate.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The older screens' event bus: one Otto bus for the app. Subscribers mark their handlers with
 * {@code @Subscribe}; posting may come from any thread.
 */
public final class EventBus {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private EventBus() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    public static Bus getDefault() {
        return BUS;
    }
}
