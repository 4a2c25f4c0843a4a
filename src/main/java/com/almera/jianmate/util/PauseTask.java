package com.almera.jianmate.util;

/**
 * Work a screen stops while it is paused (BaseActivity calls pause from onPause).
 */
public interface PauseTask {
    void pause();
}
