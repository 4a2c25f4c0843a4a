/*
 * Renders product category chips whose names are shortened and whose height is derived from the
 * screen width; each wrapper's selected flag is applied through the view's selected state.
 */
package com.almera.jianmate.view.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.DimenUtils;

public class GoodsHomePackageTypeAdapter extends BaseQuickAdapter<Wrapper<SalesProducts.SalesProductsInfo.CatBean>, BaseViewHolder> {

    protected GoodsHomePackageTypeAdapter() {
        super(0);
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final Wrapper<SalesProducts.SalesProductsInfo.CatBean> item) {
        TextView tipsView = viewHolder.getView(R.id.tv_style);
        // Names of five or more characters are cut to their first four plus an ellipsis, so
        // "ABCDE" shows as "ABCD...", while "ABCD" is shown whole.
        if (item.getWrapper().name.length() >= 5) {
            tipsView.setText(item.getWrapper().name.substring(0, 4) + "...");
        } else {
            tipsView.setText(item.getWrapper().name);
        }
        // A quarter of the screen width minus 60dp, scaled by 84/225 using integer steps. On a
        // 1080px screen at density 3, 60dp is 180px, (1080 - 180) / 4 = 225, and 225 * 84 / 225 =
        // 84px.
        int tipsHeight = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(60)) / 4 * 84 / 225;
        tipsView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tipsHeight));
        // Lets any selected-state styling on the chip follow the wrapper's flag.
        tipsView.setSelected(item.isSelected());
    }
}
