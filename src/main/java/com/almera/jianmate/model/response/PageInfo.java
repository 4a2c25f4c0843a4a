/*
 * Serializable holder of an item index, a first-item flag and a page string. page(String) sets the
 * string and returns the same instance, so it can be chained after the constructors that omit it.
 */
package com.almera.jianmate.model.response;

import java.io.Serializable;

public class PageInfo implements Serializable {
    public int index;
    public boolean isFirstItem;
    public String page;

    public PageInfo(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    public PageInfo page(String page) {
        this.page = page;
        return this;
    }

    public PageInfo(int index, boolean isFirstItem) {
        this.index = index;
        this.isFirstItem = isFirstItem;
    }

    public PageInfo(String page, int index, boolean isFirstItem) {
        this.page = page;
        this.index = index;
        this.isFirstItem = isFirstItem;
    }
}
