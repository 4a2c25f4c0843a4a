package com.almera.jianmate.view.adapter.rightSlide;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click in any half second, so a double tap acts once.
 * Subclasses override onDebouncedClick or onSingleClick; the first hands on to the second.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClick = -INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        onDebouncedClick(v);
    }

    protected void onDebouncedClick(View v) {
        onSingleClick(v);
    }

    protected void onSingleClick(View v) {
    }
}
