/*
 * Binder that ButterKnife.bind uses for GoodSkuItemView. The constructor looks up every annotated
 * child by id in the inflated layout and stores it in the view's fields, and unbind sets them back
 * to null. It keeps the target so that unbind works once; a second call throws.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class GoodSkuItemView_ViewBinding implements Unbinder {
    private GoodSkuItemView target;

    @UiThread
    public GoodSkuItemView_ViewBinding(GoodSkuItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type, so the layout and the fields must stay in step.
        target.mSkuImg = Utils.findRequiredViewAsType(source, R.id.sku_img, "field 'mSkuImg'", ShapeImageView.class);
        target.mSkuGoodName = Utils.findRequiredViewAsType(source, R.id.sku_good_name, "field 'mSkuGoodName'", TextView.class);
        target.mSkuGoodProp = Utils.findRequiredViewAsType(source, R.id.sku_good_prop, "field 'mSkuGoodProp'", TextView.class);
        target.mSkuGoodProp2 = Utils.findRequiredViewAsType(source, R.id.sku_good_prop2, "field 'mSkuGoodProp2'", TextView.class);
        target.mSkuGoodNum = Utils.findRequiredViewAsType(source, R.id.sku_good_num, "field 'mSkuGoodNum'", GoodsCountView.class);
        target.mSkuGoodSelectedNum = Utils.findRequiredViewAsType(source, R.id.sku_good_selected_num, "field 'mSkuGoodSelectedNum'", SpanTextView.class);
        target.mSkuChangeStatus = Utils.findRequiredViewAsType(source, R.id.sku_change_status, "field 'mSkuChangeStatus'", TextView.class);
        target.mSkuTag = Utils.findRequiredViewAsType(source, R.id.sku_tag, "field 'mSkuTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodSkuItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeated unbind hits the check above.
        this.target = null;

        target.mSkuImg = null;
        target.mSkuGoodName = null;
        target.mSkuGoodProp = null;
        target.mSkuGoodProp2 = null;
        target.mSkuGoodNum = null;
        target.mSkuGoodSelectedNum = null;
        target.mSkuChangeStatus = null;
        target.mSkuTag = null;
    }
}
