/*
 * Lists goods already chosen in a free-choice package, one row each with a mall-prefixed title
 * from IntentUtil.setTitleWithMall, a spec line and a count stepper. Stepper changes are written
 * into the ProdBean's quantity and reported through the listener given at construction, so the
 * owner sees the same objects it passed in. hasItems and getItems let the owner read the current
 * selection without null checks, and setItems swaps the list and redraws it.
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
import com.almera.jianmate.model.market.HomePackageFree;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePackageFree2SelectedGoodsAdapter extends RecyclerView.Adapter<HomePackageFree2SelectedGoodsAdapter.SelectedGoodsViewHolder> {
    private List<HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> items;
    private OnQuantityChangeListener listener;

    public HomePackageFree2SelectedGoodsAdapter(OnQuantityChangeListener listener, List<HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> items) {
        this.listener = listener;
        this.items = items;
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
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectedGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_package_selected_type_item, viewGroup, false);
        return new SelectedGoodsViewHolder(view);
    }

    public List<HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> getItems() {
        // With no list set, a new empty list is returned and anything added to it never reaches
        // the adapter; otherwise the adapter's own list comes back, so a caller's changes appear
        // on the next redraw.
        return items == null ? new ArrayList<>() : items;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedGoodsViewHolder selectedGoodsViewHolder, int i) {
        final HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prod = items.get(i);
        IntentUtil.setTitleWithMall(selectedGoodsViewHolder.titleView, prod.mall_name, prod.name);
        // prop and prop2 are joined with no separator, then "/" and unit: prop "Red", prop2 "L",
        // unit "pc" shows "RedL/pc".
        selectedGoodsViewHolder.propView.setText(prod.prop + prod.prop2 + "/" + prod.unit);
        selectedGoodsViewHolder.countView.setHomePackageSelect(true);
        selectedGoodsViewHolder.countView.setMaxCount(prod.limit_num);
        selectedGoodsViewHolder.countView.setSelCount(prod.quantity);
        // Plus stays enabled only while quantity is below limit_num: 3 of 5 can add, 5 of 5
        // cannot.
        selectedGoodsViewHolder.countView.setAddEnable(PriceUtil.toInt(prod.quantity) < PriceUtil.toInt(prod.limit_num));

        selectedGoodsViewHolder.countView.setOnSelCountChangeListener(new GoodsCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(String count) {
                // Written into the shared bean before the listener runs, so the owner's list
                // already holds the new count.
                prod.quantity = count;
                if (listener != null) {
                    listener.onQuantityChange(prod, "");
                }
            }
        });
        // Tapping a title rebinds every row, re-reading quantity and limits from the beans.
        selectedGoodsViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
            }
        });
    }

    static class SelectedGoodsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView propView;
        GoodsCountView countView;

        SelectedGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.home_package_selected_type_item_title_tv);
            propView = itemView.findViewById(R.id.home_package_selected_type_item_model_tv);
            countView = itemView.findViewById(R.id.home_package_selected_type_item_count);
        }
    }

    public interface OnQuantityChangeListener {
        void onQuantityChange(HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prod, String sel);
    }
}
