/*
 * Shows SalesProducts categories as fixed-height cells with a shortened name, whose height is
 * worked out from the screen width. The wrapper's selected flag is copied into the TextView's
 * selected state, so state-based drawables or colours on that view follow it.
 */
package com.almera.jianmate.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.DimenUtil;

import java.util.List;

public class HomePackageTypeAdapter extends BaseQuickAdapter<Wrapper<SalesProducts.SalesProductsInfo.CatBean>, BaseViewHolder> {

    public HomePackageTypeAdapter(List<Wrapper<SalesProducts.SalesProductsInfo.CatBean>> data) {
        super(R.layout.home_package_type_item, data);
    }

    @Override
    protected void a(BaseViewHolder baseViewHolder, Wrapper<SalesProducts.SalesProductsInfo.CatBean> prodBeanWrapper) {
        TextView tv = baseViewHolder.b(R.id.home_package_type_tv);
        // Names of five or more characters are cut to four plus "...": "abcdef" shows "abcd...",
        // while a four-character name is shown whole.
        if (prodBeanWrapper.getWrapper().name.length() >= 5) {
            tv.setText(prodBeanWrapper.getWrapper().name.substring(0, 4) + "...");
        } else {
            tv.setText(prodBeanWrapper.getWrapper().name);
        }
        // Quarter of the screen after 60dp, scaled by 84/225: with a 1080-pixel screen and
        // dp2px(60) = 180, (1080 - 180) / 4 = 225, then 225 * 84 / 225 = 84. Dividing by 4 first
        // truncates before the scaling.
        int height = (DimenUtil.getScreenWidth() - DimenUtil.dp2px(60)) / 4 * 84 / 225;
        // New params are made on every bind with full width; they assume the text view sits in a
        // FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        tv.setLayoutParams(params);
        tv.setSelected(prodBeanWrapper.isSelected());
    }
}
