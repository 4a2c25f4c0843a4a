/*
 * Binds the list, empty view, refresh layout and to_blockette text of SiteVisitActivity by id, and
 * routes to_blockette clicks to onViewClicked. unbind clears the fields and detaches that
 * listener.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SiteVisitActivity_ViewBinding implements Unbinder {
    private SiteVisitActivity target;

    private View toBlocketteView;

    @UiThread
    public SiteVisitActivity_ViewBinding(SiteVisitActivity target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
        // The to_blockette view is kept in toBlocketteView so that unbind can remove its click
        // listener later.
        view = Utils.findRequiredView(source, R.id.to_blockette, "field 'toBlockette' and method 'onViewClicked'");
        target.toBlockette = Utils.castView(view, R.id.to_blockette, "field 'toBlockette'", TextView.class);
        toBlocketteView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive while an earlier click
        // is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        target.baseEmpty = Utils.findRequiredViewAsType(source, R.id.base_empty, "field 'baseEmpty'", LinearLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SiteVisitActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.toBlockette = null;
        target.baseEmpty = null;
        target.refresh = null;

        // Detaching the listener stops it from keeping a reference to the unbound activity.
        toBlocketteView.setOnClickListener(null);
        toBlocketteView = null;
    }
}
