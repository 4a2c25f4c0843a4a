/*
 * Shows package category tabs, each a wrapped category with its name, an icon and a selected flag
 * read from the wrapper. On every bind the icon gets fixed sizes, 30 dp square with a 14 dp left
 * margin, and the name gets a 30 dp left margin. Recycled rows therefore always end up with the
 * same geometry, whatever the layout file set.
 */
package com.almera.jianmate.view.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;

public class GoodsHomePackageCategoryAdapter extends BaseQuickAdapter<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean>, BaseViewHolder> {
    public GoodsHomePackageCategoryAdapter() {
        super(R.layout.layout_page_goods_home_package_tab_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean> item) {
        TextView categoryName = helper.getView(R.id.tv_tab_name);
        // The name and pic_url both come from the wrapped category that getWrapper returns.
        categoryName.setText(item.getWrapper().name);
        SmartImageView smartImageView = helper.getView(R.id.iv_tab_ava);
        // The same corner drawable is shown as both placeholder and error image.
        smartImageView.loadWithPlaceholderAndError(item.getWrapper().pic_url, R.drawable.packag_corner, R.drawable.packag_corner);
        // Only the name text takes the selected state, not the whole row.
        categoryName.setSelected(item.isSelected());
        // The cast needs the icon and the name to sit directly in a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) smartImageView.getLayoutParams();
        imageViewParams.height = DimenUtils.dpIntToPx(30);
        imageViewParams.width = DimenUtils.dpIntToPx(30);
        imageViewParams.leftMargin = DimenUtils.dpIntToPx(14);
        smartImageView.setLayoutParams(imageViewParams);
        FrameLayout.LayoutParams tvParams = (FrameLayout.LayoutParams) categoryName.getLayoutParams();
        tvParams.leftMargin = DimenUtils.dpIntToPx(30);
        categoryName.setLayoutParams(tvParams);
    }
}
