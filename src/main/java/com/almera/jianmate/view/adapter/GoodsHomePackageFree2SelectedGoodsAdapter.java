/*
 * Lists the products already chosen for a package. Each row has a title built from the mall name
 * and product name, a property and unit line, and a quantity stepper capped at the product's
 * limit. Stepper changes are written straight into the shared bean and then reported together with
 * the product. Tapping a title rebinds every row. getSelectedGoods and hasSelectedGoods let
 * callers read the current selection without null checks.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.component.GoodsCountView;

import java.util.ArrayList;
import java.util.List;

public class GoodsHomePackageFree2SelectedGoodsAdapter extends RecyclerView.Adapter<GoodsHomePackageFree2SelectedGoodsAdapter.SelectedGoodsViewHolder> {

    /**
     * Held by reference; may be null, which every reader here treats as empty.
     */
    private List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> selectedGoods;
    private OnCountChangeListener listener;

    public GoodsHomePackageFree2SelectedGoodsAdapter(OnCountChangeListener listener, List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> selectedGoods) {
        this.listener = listener;
        this.selectedGoods = selectedGoods;
    }

    public List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> getSelectedGoods() {
        // A null list yields a fresh empty list so callers can iterate safely; anything written
        // into that fresh list is not kept by the adapter.
        return selectedGoods == null ? new ArrayList<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean>() : selectedGoods;
    }

    public boolean hasSelectedGoods() {
        // False both for a null list and for an empty one.
        return selectedGoods != null && selectedGoods.size() > 0;
    }

    @NonNull
    @Override
    public SelectedGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_home_package_free_selected_goods_list_item, parent, false);
        return new SelectedGoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedGoodsViewHolder holder, int position) {
        final GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prod = selectedGoods.get(position);
        AppHelper.setTagTextDefault(holder.titleView, prod.mall_name, prod.name);
        // The two properties are joined with no separator before the unit. For example, prop "A",
        // prop2 "B" and unit "pcs" give "AB/pcs".
        holder.propView.setText(prod.prop + prod.prop2 + "/" + prod.unit);
        holder.countView.setHomePackageSelect(true);
        holder.countView.setMaxCount(prod.limit_num);
        holder.countView.setSelCount(prod.quantity);
        // The add button is enabled only while quantity is below limit_num, compared as integers.
        holder.countView.setAddEnable(JsonUtil.parseInt(prod.quantity) < JsonUtil.parseInt(prod.limit_num));
        holder.countView.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String count) {
                // The quantity is updated in place before the listener is told; the second
                // argument is always an empty string.
                prod.quantity = count;
                if (listener != null) {
                    listener.onCountChanged(prod, "");
                }
            }
        });
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinds every row, so each stepper rereads its quantity and limit from its bean.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Swaps the list reference without copying and rebinds all rows.
     */
    public void setSelectedGoods(List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> selectedGoods) {
        this.selectedGoods = selectedGoods;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return selectedGoods != null ? selectedGoods.size() : 0;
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
        void onCountChanged(GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prodDetail, String manufacturerUuid);
    }
}
