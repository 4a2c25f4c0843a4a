/*
 * Draws a room's category sub-tabs, each a Wrapper around a CatBean showing its name above an
 * underline. A selected tab uses background_color for both text and underline; an unselected one
 * uses font_black text and a color_f0f0f0 underline. Both branches set both colours, so a recycled
 * tab never keeps the previous tab's look.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.market.HomePackageFree;

public class HomePackageTabAdapter extends BaseQuickAdapter<Wrapper<HomePackageFree.PackageInfoBean.RoomBean.CatBean>, BaseViewHolder> {

    public HomePackageTabAdapter() {
        super(R.layout.home_package_sub_tabs_item);
    }

    @Override
    protected void a(BaseViewHolder bs, Wrapper<HomePackageFree.PackageInfoBean.RoomBean.CatBean> catBeanWrapper) {
        TextView tv = bs.b(R.id.home_package_sub_tabs_item_name_tv);
        tv.setText(catBeanWrapper.getWrapper().name);
        View bottom = bs.b(R.id.home_package_sub_tabs_item_bottom_view);
        // The selected flag is read from the wrapper, so the owner must change it and redraw for a
        // tab switch to show.
        if (catBeanWrapper.isSelected()) {
            tv.setTextColor(tv.getResources().getColor(R.color.background_color));
            bottom.setBackgroundColor(bottom.getResources().getColor(R.color.background_color));
        } else {
            tv.setTextColor(tv.getResources().getColor(R.color.font_black));
            bottom.setBackgroundColor(bottom.getResources().getColor(R.color.color_f0f0f0));
        }

    }
}
