/*
 * Wraps a value with enabled and selected flags; toggle flips selected. equals and hashCode cover
 * both flags and the wrapped value, so changing a flag changes equality and the hash.
 */
package com.almera.jianmate.model.response;

import java.util.Objects;

public class Wrapper<T> {

    private boolean enable;
    private boolean selected;

    /**
     * enable keeps its default false with this constructor.
     */
    public Wrapper(boolean selected, T t) {
        this.selected = selected;
        this.wrapper = t;
    }

    private T wrapper;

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

    public void toggle() {
        selected = !selected;
    }

    public Wrapper(boolean enable, boolean selected, T t) {
        this.enable = enable;
        this.selected = selected;
        this.wrapper = t;
    }

    /**
     * Two wrappers are equal when both flags match and the wrapped values are equal by their own
     * equals. Because the flags take part, a wrapper used as a HashMap key or HashSet element must
     * be removed before its flags change and added back after.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Wrapper)) {
            return false;
        }
        Wrapper<T> wrapper = (Wrapper<T>) obj;
        return this.isEnable() == wrapper.isEnable() &&
                this.isSelected() == wrapper.isSelected() &&
                this.getWrapper().equals(wrapper.getWrapper());
    }

    /**
     * Hashes the same three values that equals compares, so equal wrappers get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(isEnable(), isSelected(), getWrapper());
    }
}
