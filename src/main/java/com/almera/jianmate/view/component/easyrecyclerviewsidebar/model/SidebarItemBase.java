/*
 * Base model for a sidebar entry, holding only its string tag.
 */
package com.almera.jianmate.view.component.easyrecyclerviewsidebar.model;

import androidx.annotation.NonNull;

public class SidebarItemBase {

    public String tag;

    public SidebarItemBase(@NonNull String tag) {
        this.tag = tag;
    }

}
