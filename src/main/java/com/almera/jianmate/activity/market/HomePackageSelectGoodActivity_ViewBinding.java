/*
 * Assigns and clears the three bound view fields of HomePackageSelectGoodActivity, keyed by their
 * layout ids.
 */
package com.almera.jianmate.activity.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.SpanTextView;

public class HomePackageSelectGoodActivity_ViewBinding implements Unbinder {
    private HomePackageSelectGoodActivity target;

    public HomePackageSelectGoodActivity_ViewBinding(HomePackageSelectGoodActivity target, View source) {
        this.target = target;

        // Each field gets the result of a lookup in source by its layout id, with the field's name
        // passed as text. The category list, the product list and the hint view are filled in that
        // order.
        target.mHomePackagesSelectChannelRecycler = Utils.a(source, R.id.home_packages_select_channel_recycler, "field 'mHomePackagesSelectChannelRecycler'", RecyclerView.class);
        target.mHomePackageGoodRecycler = Utils.a(source, R.id.home_package_good_recycler, "field 'mHomePackageGoodRecycler'", RecyclerView.class);
        target.mSelectGoodHint = Utils.a(source, R.id.select_good_hint, "field 'mSelectGoodHint'", SpanTextView.class);
    }

    @Override
    public void unbind() {
        HomePackageSelectGoodActivity target = this.target;
        // target is nulled right after this check, so a second call to unbind throws
        // IllegalStateException instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.mHomePackagesSelectChannelRecycler = null;
        target.mHomePackageGoodRecycler = null;
        target.mSelectGoodHint = null;
    }
}
