/*
 * Fills and clears ItemGoodsDetailView's three TextView fields for ButterKnife, looking each one
 * up by id in the source view.
 */
package com.almera.jianmate.view.component.GridWithTitleLayout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class ItemGoodsDetailView_ViewBinding implements Unbinder {
    private ItemGoodsDetailView target;

    public ItemGoodsDetailView_ViewBinding(ItemGoodsDetailView target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing or the view
        // is not a TextView.
        target.mShopName = Utils.findRequiredViewAsType(source, R.id.layout_item_goodshopname, "field 'mShopName'", TextView.class);
        target.mShopPrice = Utils.findRequiredViewAsType(source, R.id.layout_item_goodshopprice, "field 'mShopPrice'", TextView.class);
        target.mShopNum = Utils.findRequiredViewAsType(source, R.id.layout_item_goodshopnum, "field 'mShopNum'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemGoodsDetailView target = this.target;
        // unbind may run once; the cleared target makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view's references to its children.
        target.mShopName = null;
        target.mShopPrice = null;
        target.mShopNum = null;
    }
}
