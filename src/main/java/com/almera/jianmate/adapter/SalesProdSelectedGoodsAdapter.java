/*
 * Lists the products picked in a sale, each with its name, two property strings, price and a
 * quantity picker capped by buy_limit. Picker changes are written into the product object and
 * reported to the SelectedGoodsListener given at construction. The list is held by reference.
 * setProducts swaps it and redraws every row. getProducts returns it, or a new empty list when it
 * is null. hasProducts and getItemCount both treat null as empty.
 */
package com.almera.jianmate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.component.GoodsCountView;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.PriceUtil;

import java.util.ArrayList;
import java.util.List;

public class SalesProdSelectedGoodsAdapter extends RecyclerView.Adapter<SalesProdSelectedGoodsAdapter.SelectedGoodsViewHolder> {

    private SelectedGoodsListener listener;
    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> products;

    public SalesProdSelectedGoodsAdapter(SelectedGoodsListener listener, List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> products) {
        this.listener = listener;
        this.products = products;
    }

    public boolean hasProducts() {
        // True only for a non-null list with at least one product.
        return products != null && products.size() > 0;
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    public void setProducts(List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> products) {
        this.products = products;
        // The new list is unrelated to the old one, so every row is rebound.
        notifyDataSetChanged();
    }


    public interface SelectedGoodsListener {
        void onSelectChanged(SalesProducts.SalesProductsInfo.CatBean.ProdBean prod, String selectSkuId);
    }

    static class SelectedGoodsViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView propView;
        TextView priceView;
        GoodsCountView countView;

        SelectedGoodsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.goods_brief_name_view);
            propView = itemView.findViewById(R.id.goods_sel_size);
            priceView = itemView.findViewById(R.id.goods_brief_price_view);
            countView = itemView.findViewById(R.id.goods_count_view);
        }
    }

    @Override
    public SelectedGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales_selected_goods_layout, parent, false);
        return new SelectedGoodsViewHolder(view);
    }

    public List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> getProducts() {
        // When products is null, the new empty list is not stored, so adding to it never reaches
        // the adapter. Otherwise the live list is returned, and changes made through it show only
        // after a refresh.
        return products == null ? new ArrayList<>() : products;
    }

    @Override
    public void onBindViewHolder(SelectedGoodsViewHolder holder, int position) {
        final SalesProducts.SalesProductsInfo.CatBean.ProdBean prod = products.get(position);
        holder.nameView.setText(prod.name);
        // The two property strings are joined with no separator, and under Java string
        // concatenation a null part prints as "null".
        holder.propView.setText(prod.prop + prod.prop2);
        holder.priceView.setText("¥" + prod.price);
        holder.countView.setHomePackageSelect(true);
        holder.countView.setMaxCount(prod.buy_limit);
        holder.countView.setSelCount(prod.quantity);
        // Plus is enabled only while quantity is below buy_limit. If toInt reads "2" and "3" as 2
        // and 3, it stays on; at 3 and 3 it turns off.
        holder.countView.setAddEnable(PriceUtil.toInt(prod.quantity) < PriceUtil.toInt(prod.buy_limit));
        holder.countView.setOnSelCountChangeListener(new GoodsCountView.OnCountChangeListener() {
            @Override
            public void onCountChanged(String count) {
                // The new count goes into the shared product object before the listener hears of
                // it, so the listener sees the updated quantity.
                prod.quantity = count;
                if (listener != null) {
                    listener.onSelectChanged(prod, "");
                }
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name rebinds every row, which re-applies each count and add-button
                // state from the product objects.
                notifyDataSetChanged();
            }
        });
    }
}
