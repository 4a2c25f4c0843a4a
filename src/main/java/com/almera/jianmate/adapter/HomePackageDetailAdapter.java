/*
 * Renders each package category as a row whose goods are built by hand inside a LinearLayout, one
 * GoodSkuItemView plus a one-pixel divider per product. In select mode the products are shown
 * through setSelectedData and the add button is hidden. Otherwise each item can change its count
 * or remove itself, and both events pass the result of a() to the registered
 * OnSelectionChangedListener. Removing the last product of a category also removes that category
 * from a(), redraws the list and calls the owning fragment's onCategoriesChanged. The add button
 * opens the goods picker for the row's cat_id and the fragment's packageId.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.HomePackageSelectGoodActivity;
import com.almera.jianmate.component.GoodSkuItemView;
import com.almera.jianmate.fragment.market.HomePackageDetailFragment;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;

public class HomePackageDetailAdapter extends BaseQuickAdapter<HomePackageInfo.Category, BaseViewHolder> {
    private boolean selectMode;
    private OnSelectionChangedListener listener;
    /**
     * Receives both the picker result and the category-change callback, and supplies the activity
     * and packageId for the picker intent.
     */
    private HomePackageDetailFragment fragment;

    public HomePackageDetailAdapter(HomePackageDetailFragment fragment) {
        super(R.layout.home_package_detail_type_item, null);
        this.fragment = fragment;
    }

    /**
     * Only read while a row is bound, so rows already on screen keep their old look until
     * notifyDataSetChanged is called after this.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder bs, final HomePackageInfo.Category category) {
        TextView titleView = bs.getView(R.id.home_package_detail_type_item_title_tv);
        TextView addView = bs.getView(R.id.home_package_detail_type_item_add_tv);
        final LinearLayout contentView = bs.getView(R.id.home_package_detail_type_item_content_ll);
        titleView.setText(category.name);
        if (selectMode) {
            addView.setVisibility(View.GONE);
        } else {
            addView.setVisibility(View.VISIBLE);
        }
        // Rows are recycled, so the previous category's views must be cleared first; without this
        // a reused row would show its old goods as well as the new ones.
        contentView.removeAllViews();
        // One params object is shared by every divider in this row: full width, one pixel high.
        LinearLayout.LayoutParams divider_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        for (final HomePackageInfo.ProdDetail detail : category.prod) {
            final GoodSkuItemView goodSkuItemView = new GoodSkuItemView(contentView.getContext());
            // Each product gets its own divider, so the remove callback can take out exactly the
            // pair added for it.
            final View divider = new View(contentView.getContext());
            divider.setBackground(contentView.getResources().getDrawable(R.drawable.horizontal_drawable));
            if (selectMode) {
                goodSkuItemView.setSelectedData(detail);
            } else {
                goodSkuItemView.setDetailData(detail);
                goodSkuItemView.setOnSelCountChangeListener(new GoodSkuItemView.OnSelCountChangeListener() {
                    @Override
                    public void onChange() {
                        // Notifies only when quantity is non-empty and parses to a positive
                        // number: quantity "2" notifies, "0" does not.
                        if (listener != null && CheckUtil.isNotEmpty(detail.quantity) && Integer.valueOf(detail.quantity) > 0) {
                            listener.onSelectionChanged((ArrayList<HomePackageInfo.Category>) a());
                        }
                    }
                });
                goodSkuItemView.setOnRemoveListener(new GoodSkuItemView.OnSkuRemoveListener() {
                    @Override
                    public void onRemove(HomePackageInfo.ProdDetail detail) {
                        // Both views added for this product are removed, so the child count
                        // reaches zero only when this was the last product.
                        contentView.removeView(goodSkuItemView);
                        contentView.removeView(divider);
                        if (listener != null) {
                            listener.onSelectionChanged((ArrayList<HomePackageInfo.Category>) a());
                        }
                        // 当此种类下的所有商品都删除时，删除此种类
                        if (contentView.getChildCount() == 0) {
                            // The category leaves a() before notifyDataSetChanged, so the refresh
                            // no longer binds it, and the fragment is then handed the updated a().
                            a().remove(category);
                            notifyDataSetChanged();
                            fragment.onCategoriesChanged(a());
                        }
                    }
                });
            }
            contentView.addView(goodSkuItemView);
            contentView.addView(divider, divider_param);
        }
        bs.a(R.id.home_package_detail_type_item_add_tv);
        // Set again on every bind, so a recycled row's button always opens the picker for the
        // category it now shows.
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result comes back to the fragment's onActivityResult with request
                // code 8000.
                fragment.startActivityForResult(HomePackageSelectGoodActivity.newIntent(fragment.getActivity(),category.cat_id,fragment.packageId), 8000);
            }
        });
    }

    /**
     * Called with a() cast to ArrayList whenever a count changes to a positive value or a product
     * is removed.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<HomePackageInfo.Category> categories);
    }
}
