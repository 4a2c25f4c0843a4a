/*
 * Shows package channel rows, each with a name, a quantity badge and a divider. The selected state
 * of the wrapped category is applied to the whole row and to the divider color.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;

public class GoodsHomePackageChannelAdapter extends BaseQuickAdapter<Wrapper<GoodsHomePackageInfo.Category>, BaseViewHolder> {
    public GoodsHomePackageChannelAdapter() {
        super(R.layout.layout_page_goods_home_package_channel_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Wrapper<GoodsHomePackageInfo.Category> category) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvQuantity = helper.getView(R.id.tv_quantity);
        tvName.setText(category.getWrapper().name);
        // quantity is text that must parse as an integer. For example "3" shows the badge with
        // "3", while null or "0" hides it.
        if (category.getWrapper().quantity != null && Integer.valueOf(category.getWrapper().quantity) > 0) {
            tvQuantity.setText(category.getWrapper().quantity);
            tvQuantity.setVisibility(View.VISIBLE);
        } else {
            tvQuantity.setVisibility(View.GONE);
        }
        // The selected state is set on the whole row, so every child that depends on its parent's
        // state follows it.
        helper.itemView.setSelected(category.isSelected());
        ImageView vDivier = helper.getView(R.id.v_divider);
        // A selected row gets a white divider, and other rows get the background color.
        if (category.isSelected()) {
            vDivier.setBackgroundColor(vDivier.getResources().getColor(R.color.colorWhite));
        } else {
            vDivier.setBackgroundColor(vDivier.getResources().getColor(R.color.colorBackground));
        }

    }
}
