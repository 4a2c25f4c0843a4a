/*
 * Sidebar index entry carrying an icon and its size; its protected constructor leaves the tag
 * null.
 */
package com.almera.jianmate.view.component.easyrecyclerviewsidebar.model;

import android.graphics.drawable.Drawable;

public class SidebarIndexItem extends SidebarItemBase {

    public Drawable icon;

    public int height, width;

    protected SidebarIndexItem() {
        super(null);
    }

}
