/*
 * Shows chosen goods with the same row layout as HomePackageFree2SelectedGoodsAdapter, but over
 * HomePackageInfo.ProdDetail items. Plus is governed by each detail's own enable flag rather than
 * by comparing quantity with limit_num, and a read-only flag turns minus off. Every count change
 * writes the new quantity into the detail, then hands the listener the whole current list together
 * with the changed item's catId.
 */
package com.almera.jianmate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.component.GoodsCountView;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.util.IntentUtil;

import java.util.List;

public class HomePackageFreeSelectedGoodsAdapter extends RecyclerView.Adapter<HomePackageFreeSelectedGoodsAdapter.FreeSelectedGoodsViewHolder> {
    private List<HomePackageInfo.ProdDetail> items;
    private OnSelectionChangeListener listener;
    /**
     * Only read while a row is bound; rows already shown keep their minus state until they are
     * rebound.
     */
    private boolean readOnly;

    public HomePackageFreeSelectedGoodsAdapter(OnSelectionChangeListener listener, List<HomePackageInfo.ProdDetail> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<HomePackageInfo.ProdDetail> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FreeSelectedGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_package_selected_type_item, viewGroup, false);
        return new FreeSelectedGoodsViewHolder(view);
    }

    /**
     * True only for a non-null list with at least one item.
     */
    public boolean hasItems() {
        if (items != null && items.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull FreeSelectedGoodsViewHolder freeSelectedGoodsViewHolder, int i) {
        final HomePackageInfo.ProdDetail detail = items.get(i);
        IntentUtil.setTitleWithMall(freeSelectedGoodsViewHolder.titleView, detail.mall_name, detail.name);
        // prop and prop2 are joined with no separator, then "/" and unit, as in the other
        // chosen-goods adapter.
        freeSelectedGoodsViewHolder.specView.setText(detail.prop + detail.prop2 + "/" + detail.unit);
        freeSelectedGoodsViewHolder.countView.setHomePackageSelect(true);
        freeSelectedGoodsViewHolder.countView.setMaxCount(detail.limit_num);
        freeSelectedGoodsViewHolder.countView.setSelCount(detail.quantity);
        // limit_num is given to the stepper as its maximum, but whether plus is enabled comes from
        // detail.enable alone.
        freeSelectedGoodsViewHolder.countView.setAddEnable(detail.enable );
        // Read-only rows cannot reduce their count; plus is still decided by the detail's enable
        // flag.
        if (readOnly) {
            freeSelectedGoodsViewHolder.countView.setReduceEnable(false);
        } else {
            freeSelectedGoodsViewHolder.countView.setReduceEnable(true);
        }
        freeSelectedGoodsViewHolder.countView.setOnSelCountChangeListener(new GoodsCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(String count) {
                detail.quantity = count;
                if (listener != null) {
                    // The listener gets the full item list, not just this detail, plus the changed
                    // detail's catId.
                    listener.onSelectionChange(items, detail.catId);
                }
            }
        });
        // Tapping a title rebinds every row, re-reading each detail's quantity, enable flag and
        // the read-only state.
        freeSelectedGoodsViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * No redraw happens here, so call it before the rows are bound or refresh afterwards.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    static class FreeSelectedGoodsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView specView;
        GoodsCountView countView;

        FreeSelectedGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.home_package_selected_type_item_title_tv);
            specView = itemView.findViewById(R.id.home_package_selected_type_item_model_tv);
            countView = itemView.findViewById(R.id.home_package_selected_type_item_count);
        }
    }

    public interface OnSelectionChangeListener {
        void onSelectionChange(List<HomePackageInfo.ProdDetail> prods, String change);
    }
}
