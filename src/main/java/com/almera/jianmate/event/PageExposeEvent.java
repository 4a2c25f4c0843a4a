package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.response.PageInfo;

/**
 * A home page block came into view: the page and its background colour.
 */
public class PageExposeEvent extends BaseEB {

    public final PageInfo pageInfo;
    public final int color;

    public PageExposeEvent(PageInfo pageInfo, int color) {
        super(true);
        this.pageInfo = pageInfo;
        this.color = color;
    }
}
