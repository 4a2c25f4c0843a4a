/*
 * Binds each product of a package category to a sku item view. In select mode the view is
 * read-only; otherwise it is bound to the category key for editing. Every count change reports the
 * adapter's whole product list to the listener.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.view.component.GoodSkuItemView;

import java.util.List;

public class GoodsHomePackageSelectAdapter extends BaseQuickAdapter<GoodsHomePackageInfo.ProdDetail, BaseViewHolder> {

    private OnSelectionChangedListener listener;

    /**
     * Read at each bind; setSelectMode does not refresh rows that are already bound.
     */
    private boolean selectMode;

    private String catKey;

    public GoodsHomePackageSelectAdapter(String catKey) {
        super(R.layout.adapter_goods_home_package_select_room, null);
        this.catKey = catKey;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final GoodsHomePackageInfo.ProdDetail item) {
        GoodSkuItemView skuItemView = viewHolder.getView(R.id.gsiv_prod_detail);
        View border = viewHolder.getView(R.id.v_border);

        // Forced visible on every bind so that a recycled row never stays hidden.
        skuItemView.setVisibility(View.VISIBLE);
        border.setVisibility(View.VISIBLE);

        if (selectMode) {
            skuItemView.setSelectedData(item);
        } else {
            skuItemView.bindHomePackage(catKey, item);
        }

        // Attached in both modes, so changes that the item view reports in either mode reach the
        // listener.
        skuItemView.setOnSelCountChangeListener(new GoodSkuItemView.OnChangeListener() {
            @Override
            public void onChange() {
                if (listener != null) {
                    listener.onSelectionChanged(getData());
                }
            }
        });
    }


    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<GoodsHomePackageInfo.ProdDetail> selectedList);
    }

}
