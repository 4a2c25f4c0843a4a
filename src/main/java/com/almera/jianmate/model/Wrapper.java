/*
 * Pairs any value with a selected flag and an enabled flag, so list items can be picked or turned
 * off.
 */
package com.almera.jianmate.model;

/**
 * 包装类
 *
 */
public class Wrapper<T> {
    private T wrapper;
    private boolean selected;
    private boolean enable;

    /**
     * This constructor leaves enable at Java's default of false.
     */
    public Wrapper(boolean selected, T t) {
        this.selected = selected;
        this.wrapper = t;
    }

    public Wrapper(boolean enable, boolean selected, T t) {
        this.enable = enable;
        this.selected = selected;
        this.wrapper = t;
    }

    public T getWrapper() {
        return wrapper;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Flips selected, so two calls restore the first state.
     */
    public void toggle() {
        this.selected = !this.selected;
    }
}
