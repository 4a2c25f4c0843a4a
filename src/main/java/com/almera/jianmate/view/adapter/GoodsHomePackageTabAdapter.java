/*
 * Renders the category tabs of a room, each a wrapped category with a selected flag. The selected
 * tab gets primary-colored text and a matching indicator. The other tabs get secondary-colored
 * text and a white indicator.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;

public class GoodsHomePackageTabAdapter extends BaseQuickAdapter<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean>, BaseViewHolder> {

    public GoodsHomePackageTabAdapter() {
        super(R.layout.adapter_goods_home_package_free_goods_2_tab_list_item);
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean> item) {
        TextView cateView = viewHolder.getView(R.id.tv_cate);
        cateView.setText(item.getWrapper().name);
        View indicatorView = viewHolder.getView(R.id.v_indicator);
        // Both branches set both colors because rows are recycled and would otherwise keep a
        // previous tab's styling.
        if (item.isSelected()) {
            cateView.setTextColor(cateView.getResources().getColor(R.color.textPrimary));
            indicatorView.setBackgroundColor(indicatorView.getResources().getColor(R.color.textPrimary));
        } else {
            cateView.setTextColor(cateView.getResources().getColor(R.color.textSecondary));
            indicatorView.setBackgroundColor(indicatorView.getResources().getColor(R.color.white));
        }
    }
}
