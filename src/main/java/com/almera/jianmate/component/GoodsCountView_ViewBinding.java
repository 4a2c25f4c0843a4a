/*
 * Binds the reduce button, count field and add button of a GoodsCountView to their views in the
 * given source view, and clears those fields again on unbind.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class GoodsCountView_ViewBinding implements Unbinder {
    private GoodsCountView target;

    public GoodsCountView_ViewBinding(GoodsCountView target, View source) {
        this.target = target;

        target.mGoodsNumReduce = Utils.a(source, R.id.goods_num_reduce, "field 'mGoodsNumReduce'", ImageView.class);
        target.mGoodNumCount = Utils.a(source, R.id.good_num_count, "field 'mGoodNumCount'", EditText.class);
        target.mGoodsNumAdd = Utils.a(source, R.id.goods_num_add, "field 'mGoodsNumAdd'", ImageView.class);
    }

    @Override
    public void unbind() {
        GoodsCountView target = this.target;
        // A second unbind throws IllegalStateException, because the target reference is nulled the
        // first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGoodsNumReduce = null;
        target.mGoodNumCount = null;
        target.mGoodsNumAdd = null;
    }
}
