/*
 * Lists the chosen products of one category, each with a title, a property and unit line, and a
 * quantity stepper. Unlike the similar selected-goods list, whether adding is allowed comes from
 * each product's enable flag, and a lock switch can turn off reducing for every row. Each stepper
 * change writes the quantity into the shared product object. The listener then receives the whole
 * list together with the changed product's category id.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.component.GoodsCountView;

import java.util.List;

public class GoodsHomePackageFreeSelectedGoodsAdapter extends RecyclerView.Adapter<GoodsHomePackageFreeSelectedGoodsAdapter.SelectedGoodsViewHolder> {

    private List<GoodsHomePackageInfo.ProdDetail> goods;
    private OnCountChangeListener listener;

    /**
     * When true, every row's reduce button is disabled at bind time. setLocked does not rebind, so
     * a notify is needed before the change shows.
     */
    private boolean locked;

    public GoodsHomePackageFreeSelectedGoodsAdapter(OnCountChangeListener listener, List<GoodsHomePackageInfo.ProdDetail> goods) {
        this.listener = listener;
        this.goods = goods;
    }

    public boolean hasGoods() {
        return goods != null && goods.size() > 0;
    }

    @NonNull
    @Override
    public SelectedGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_home_package_free_selected_goods_list_item, parent, false);
        return new SelectedGoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedGoodsViewHolder holder, int position) {
        final GoodsHomePackageInfo.ProdDetail prod = goods.get(position);
        AppHelper.setTagTextDefault(holder.titleView, prod.mall_name, prod.name);
        holder.propView.setText(prod.prop + prod.prop2 + "/" + prod.unit);
        holder.countView.setHomePackageSelect(true);
        holder.countView.setMaxCount(prod.limit_num);
        holder.countView.setSelCount(prod.quantity);
        // Adding is governed by the product's own enable flag, not by comparing the quantity with
        // the limit.
        holder.countView.setAddEnable(prod.enable);
        if (locked) {
            holder.countView.setReduceEnable(false);
        } else {
            holder.countView.setReduceEnable(true);
        }
        holder.countView.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String count) {
                prod.quantity = count;
                if (listener != null) {
                    // The listener gets the whole list, which now holds the new quantity, together
                    // with the changed product's catId.
                    listener.onCountChanged(goods, prod.catId);
                }
            }
        });
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinds every row, rereading the quantity, the enable flag and the lock state.
                notifyDataSetChanged();
            }
        });
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Swaps the list reference without copying and rebinds all rows.
     */
    public void setGoods(List<GoodsHomePackageInfo.ProdDetail> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goods != null ? goods.size() : 0;
    }

    static class SelectedGoodsViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView propView;
        GoodsCountView countView;

        SelectedGoodsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            propView = itemView.findViewById(R.id.tv_prop_and_unit);
            countView = itemView.findViewById(R.id.gcv_count);
        }
    }

    public interface OnCountChangeListener {
        void onCountChanged(List<GoodsHomePackageInfo.ProdDetail> prodDetailList, String catId);
    }
}
