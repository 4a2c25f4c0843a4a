/*
 * Lists ProdDetail SKUs for the package picker, one GoodSkuItemView and divider per row from the
 * row layout. In selected mode items are shown through setSelectedData, otherwise through
 * setSkuData with the keyword given at construction. Any count change on any row sends a() to the
 * listener, with no check on the quantity.
 */
package com.almera.jianmate.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.GoodSkuItemView;
import com.almera.jianmate.model.market.HomePackageInfo;

import java.util.List;

public class HomePackageSelectAdapter extends BaseQuickAdapter<HomePackageInfo.ProdDetail, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime; there is no setter.
     */
    private String keyword;
    private OnSelectionChangedListener listener;
    private boolean selectedMode;

    public HomePackageSelectAdapter(String keyword) {
        super(R.layout.home_package_select_sku_item, null);
        this.keyword = keyword;
    }

    /**
     * Only read while a row is bound, so existing rows change only after they are rebound.
     */
    public void setSelectedMode(boolean selected) {
        selectedMode = selected;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void a(BaseViewHolder bs, final HomePackageInfo.ProdDetail prodDetail) {
        GoodSkuItemView goodSkuItemView = bs.b(R.id.home_package_select_sku_goods_item);
        View divider = bs.b(R.id.home_package_select_sku_divider);
        // Both views are reset to visible on every bind, whatever state the recycled row was left
        // in.
        goodSkuItemView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        if (selectedMode) {
            goodSkuItemView.setSelectedData(prodDetail);
        } else {
            goodSkuItemView.setSkuData(keyword, prodDetail);
        }
        // Unlike the category detail rows, this fires on every change, including a drop to zero.
        goodSkuItemView.setOnSelCountChangeListener(new GoodSkuItemView.OnSelCountChangeListener() {
            @Override
            public void onChange() {
                if (listener != null) {
                    listener.onSelectionChanged(a());
                }
            }
        });
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<HomePackageInfo.ProdDetail> prodDetails);
    }
}
