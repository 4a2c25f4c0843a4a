/*
 * Fills CategoryFragment's three view fields from its inflated layout by view id, and sets them
 * back to null on unbind.
 */
package com.almera.jianmate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.EmptyView;

public class CategoryFragment_ViewBinding implements Unbinder {
    private CategoryFragment target;

    /**
     * Keeps the target so unbind can reach it later. Each field gets the result of Utils.a for its
     * id, label and expected class.
     */
    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
        this.target = target;

        target.mFragmentCategoryChannel = Utils.a(source, R.id.fragment_category_channel, "field 'mFragmentCategoryChannel'", ListView.class);
        target.mFragmentCategoryBanner = Utils.a(source, R.id.fragment_category_banner, "field 'mFragmentCategoryBanner'", RecyclerView.class);
        target.mEmptyView = Utils.a(source, R.id.fragment_category_empty, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFragmentCategoryChannel = null;
        target.mFragmentCategoryBanner = null;
        target.mEmptyView = null;
    }
}
