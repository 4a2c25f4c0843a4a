/*
 * Lists the products already chosen, each with its name, combined properties, price and a quantity
 * picker. The adapter keeps the caller's list reference and writes picker changes straight into
 * the product. It then forwards the new count to the OnSelectedGoodsListener, so the caller sees
 * the update in its own list. Tapping a name rebinds every row.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.component.GoodsCountView;

import java.util.List;

public class SalesProdSelectedGoodsAdapter extends RecyclerView.Adapter<SalesProdSelectedGoodsAdapter.SelectedGoodsHolder> {

    /**
     * The caller's list, used as is; a null list gives zero rows.
     */
    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> items;

    private OnSelectedGoodsListener listener;

    public SalesProdSelectedGoodsAdapter(OnSelectedGoodsListener listener, List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> items) {
        this.listener = listener;
        this.items = items;
    }

    public interface OnSelectedGoodsListener {
        void onQuantityChanged(SalesProducts.SalesProductsInfo.CatBean.ProdBean prod, String quantity);
    }


    @Override
    public void onBindViewHolder(SelectedGoodsHolder holder, int position) {
        final SalesProducts.SalesProductsInfo.CatBean.ProdBean prod = items.get(position);
        holder.nameView.setText(prod.name);
        // prop and prop2 are joined with no separator.
        holder.propView.setText(prod.prop + prod.prop2);
        holder.priceView.setText("¥" + prod.price);
        holder.countView.setHomePackageSelect(true);
        holder.countView.setMaxCount(prod.buy_limit);
        holder.countView.setSelCount(prod.quantity);
        // Add stays enabled only while the parsed quantity is below the parsed limit: quantity "2"
        // with buy_limit "3" allows one more. This is computed only at bind time, so it updates
        // when the row is rebound.
        holder.countView.setAddEnable(JsonUtil.toInt(prod.quantity) < JsonUtil.toInt(prod.buy_limit));
        holder.countView.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String selCount) {
                prod.quantity = selCount;
                if (listener != null) {
                    // Unlike SalesProdGoodsAdapter, the listener here receives the new count
                    // itself.
                    listener.onQuantityChanged(prod, selCount);
                }
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding recomputes every row's add-button state from the current quantities.
                SalesProdSelectedGoodsAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public SelectedGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_product_selected_goods, parent, false));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class SelectedGoodsHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView propView;
        TextView priceView;
        GoodsCountView countView;

        SelectedGoodsHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.goods_name);
            propView = itemView.findViewById(R.id.goods_property);
            priceView = itemView.findViewById(R.id.goods_item_price);
            countView = itemView.findViewById(R.id.goods_count_view);
        }

    }


}
