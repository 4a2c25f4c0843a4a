/*
 * Renders each category of a package as a titled row whose body is a vertical stack of product
 * item views, each followed by a one-pixel divider. The owning fragment is used to start the
 * add-goods screen and to refresh its empty state. In browse mode each item view reports count
 * changes and removals through the selection listener, which receives the whole category list. In
 * select mode the items are display-only and the add button is hidden. When the last item of a
 * category is removed, the category itself is dropped from the data.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.market.GoodsPackageSelectGoodActivity;
import com.almera.jianmate.view.component.GoodSkuItemView;
import com.almera.jianmate.view.fragment.market.GoodsPackageDetailFragment;

import java.util.ArrayList;

@Deprecated
public class GoodsHomePackageDetailAdapter extends BaseQuickAdapter<GoodsHomePackageInfo.Category, BaseViewHolder> {

    /**
     * Receives the full category list after a count change or removal; may be null, in which case
     * those events only change the views.
     */
    private OnSelectionChangedListener selectionListener;

    /**
     * True hides the add button and binds products read-only, with no count or remove listeners
     * attached.
     */
    private boolean selectMode;

    /**
     * Used to start the add-goods screen for a result, to read its package info and to update its
     * empty state.
     */
    private GoodsPackageDetailFragment fragment;

    public GoodsHomePackageDetailAdapter(GoodsPackageDetailFragment fragment) {
        super(R.layout.adapter_goods_home_package_detail_room, null);
        this.fragment = fragment;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final GoodsHomePackageInfo.Category item) {
        TextView tips = viewHolder.getView(R.id.tv_tips);
        TextView addView = viewHolder.getView(R.id.tv_add_goods);
        final LinearLayout container = viewHolder.getView(R.id.ll_container);

        tips.setText(item.name);

        if (selectMode) {
            addView.setVisibility(View.GONE);
        } else {
            addView.setVisibility(View.VISIBLE);
        }

        // Rows are recycled, so item views built for a previously bound category must be cleared
        // before this category's products are added, or they would stack up.
        container.removeAllViews();

        // One instance is shared by every divider in this row: full width and one pixel high.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        for (final GoodsHomePackageInfo.ProdDetail prodDetail : item.prod) {
            final GoodSkuItemView skuItemView = new GoodSkuItemView(container.getContext());
            final View divider = new View(container.getContext());
            divider.setBackground(container.getResources().getDrawable(R.drawable.app_item_divider_line_drawable));

            if (selectMode) {
                skuItemView.setSelectedData(prodDetail);
            } else {
                skuItemView.setDetailData(prodDetail);
                skuItemView.setOnSelCountChangeListener(new GoodSkuItemView.OnChangeListener() {
                    @Override
                    public void onChange() {
                        // Fires only for a product whose quantity parses to a number above zero,
                        // so a change down to "0" produces no callback. The cast requires the
                        // adapter's data list to be an ArrayList.
                        if (selectionListener != null && CheckUtil.isNotEmpty(prodDetail.quantity) && Integer.valueOf(prodDetail.quantity) > 0) {
                            selectionListener.onSelectionChanged((ArrayList<GoodsHomePackageInfo.Category>) getData());
                        }
                    }
                });
                skuItemView.setOnRemoveListener(new GoodSkuItemView.OnRemoveListener() {
                    @Override
                    public void onRemove(GoodsHomePackageInfo.ProdDetail removeProdDetail) {
                        // Both the item view and its own divider are removed, so no orphan divider
                        // line stays behind.
                        container.removeView(skuItemView);
                        container.removeView(divider);
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged((ArrayList<GoodsHomePackageInfo.Category>) getData());
                        }
                        // Once a category has no item views left, it is removed from the data, the
                        // list is rebound, and the fragment re-evaluates its empty state from the
                        // remaining categories.
                        if (container.getChildCount() == 0) {
                            getData().remove(item);
                            notifyDataSetChanged();
                            fragment.updateEmptyState(getData());
                        }
                    }
                });
            }
            container.addView(skuItemView);
            container.addView(divider, params);
        }
        viewHolder.addOnClickListener(R.id.tv_add_goods);
        // Opens the goods picker for this category's cat_id and the fragment's package info; the
        // result returns to the fragment under request code 8000.
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到添加货品界面
                fragment.startActivityForResult(GoodsPackageSelectGoodActivity.buildIntent(fragment.getActivity()
                        , item.cat_id, fragment.packageInfo), 8000);
            }
        });
    }

    /**
     * Takes effect only at the next bind; no notify is issued here, so callers must refresh the
     * adapter themselves.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setSelectionListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<GoodsHomePackageInfo.Category> selectedList);
    }

}
