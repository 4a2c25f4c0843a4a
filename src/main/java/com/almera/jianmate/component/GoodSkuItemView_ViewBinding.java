/*
 * Connects the view fields of GoodSkuItemView. The constructor fills all eight @BindView fields
 * from the source view, each through Utils.a given its id, a field description and the expected
 * view class. unbind clears them again.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class GoodSkuItemView_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private GoodSkuItemView target;

    public GoodSkuItemView_ViewBinding(GoodSkuItemView target, View source) {
        this.target = target;

        target.mSkuImg = Utils.a(source, R.id.sku_img, "field 'mSkuImg'", ShapeImageView.class);
        target.mSkuGoodName = Utils.a(source, R.id.sku_good_name, "field 'mSkuGoodName'", TextView.class);
        target.mSkuGoodProp = Utils.a(source, R.id.sku_good_prop, "field 'mSkuGoodProp'", TextView.class);
        target.mSkuGoodProp2 = Utils.a(source, R.id.sku_good_prop2, "field 'mSkuGoodProp2'", TextView.class);
        target.mSkuGoodNum = Utils.a(source, R.id.sku_good_num, "field 'mSkuGoodNum'", GoodsCountView.class);
        target.mSkuGoodSelectedNum = Utils.a(source, R.id.sku_good_select_num, "field 'mSkuGoodSelectedNum'", SpanTextView.class);
        target.mSkuChangeStatus = Utils.a(source, R.id.sku_change_status, "field 'mSkuChangeStatus'", TextView.class);
        target.mSkuTag = Utils.a(source, R.id.goods_sku_tag, "field 'mSkuTag'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodSkuItemView target = this.target;
        // A second unbind throws instead of passing silently; the target is detached before its
        // fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
