/*
 * Shows sale products two per row, each with a square picture, a name, a formatted price and a
 * quantity picker limited by buy_limit. setProducts replaces the list and appendProducts extends
 * it; both redraw every row. A count change updates the product object and then calls the
 * ProdsSelectListener set through setListener. A picture tap opens GoodsDetailActivity for that
 * product, using the fromPage label given at construction.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.component.GoodsCountView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.List;

public class SalesProdsAdapter extends RecyclerView.Adapter<SalesProdsAdapter.ProdViewHolder> {

    /**
     * May be null, in which case count changes only update the product object.
     */
    private ProdsSelectListener listener;

    /**
     * Held by reference and may be null, which getItemCount reports as zero rows.
     */
    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> prods;
    private String fromPage;

    public SalesProdsAdapter(String fromPage, List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> prods) {
        this.prods = prods;
        this.fromPage = fromPage;
    }

    @Override
    public int getItemCount() {
        return prods == null ? 0 : prods.size();
    }

    public void setListener(ProdsSelectListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> prods) {
        this.prods = prods;
        notifyDataSetChanged();
    }

    public interface ProdsSelectListener {
        void onSelectChanged(SalesProducts.SalesProductsInfo.CatBean.ProdBean prod, String selectSkuId);
    }

    static class ProdViewHolder extends RecyclerView.ViewHolder {
        SmartImageView picView;
        TextView nameView;
        SpanTextView priceView;
        GoodsCountView countView;

        ProdViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_img);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
            countView = itemView.findViewById(R.id.gcb_goods_count);
        }
    }

    @Override
    public ProdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales_prod, parent, false);
        return new ProdViewHolder(view);
    }

    /**
     * Adds into the current list in place, so prods must be non-null and mutable. Because the list
     * is shared, the list the caller handed over at construction or in setProducts grows too.
     */
    public void appendProducts(List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> prods) {
        this.prods.addAll(prods);
        // Every row is rebound, not just the appended range.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProdViewHolder holder, int position) {
        final SalesProducts.SalesProductsInfo.CatBean.ProdBean prod = this.prods.get(position);

        // Two columns share the screen width less 15dp. For example, a 1080px screen where
        // dpToPx(15) is 45 gives a 517px square picture.
        int width = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(15)) / 2;
        holder.picView.loadImage(prod.pic, new int[]{width, width});
        // The picture's parent must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.picView.getLayoutParams();
        ll.width = width;
        ll.height = width;
        holder.picView.setLayoutParams(ll);

        holder.nameView.setText(prod.name);
        holder.priceView.setText("￥");
        // The price passes through IntentUtil.formatPrice and then PriceUtil.formatAmount before
        // being styled at size 16 in the price color.
        SpanTextView.SpanBuilder spanBuilder = holder.priceView.buildSpan(PriceUtil.formatAmount(IntentUtil.formatPrice(prod.price)));
        spanBuilder.setTextSize(16, true);
        spanBuilder.setTextColor(holder.priceView.getResources().getColor(R.color.fontPrice));
        spanBuilder.apply();

        holder.countView.setHomeSalesSelect(true);
        holder.countView.setMaxCount(prod.buy_limit);
        holder.countView.setSelCount(prod.quantity);
        // A remaining allowance of zero or less disables plus. For example, buy_limit 3 with
        // quantity 3 gives 0. The else branch runs only when quantity is below the limit, so for
        // ordinary counts its comparison is true and plus is enabled.
        if ((PriceUtil.toInt(prod.buy_limit) - PriceUtil.toInt(prod.quantity)) <= 0) {
            holder.countView.setAddEnable(false);
        } else {
            holder.countView.setAddEnable(PriceUtil.toInt(prod.quantity) < PriceUtil.toInt(prod.buy_limit));
        }

        holder.countView.setOnSelCountChangeListener(new GoodsCountView.OnCountChangeListener() {
            @Override
            public void onCountChanged(String count) {
                // The new count is stored in the product before the listener is told, so the
                // listener reads the updated quantity.
                prod.quantity = count;
                if (listener != null) {
                    listener.onSelectChanged(prod, "");
                }
            }
        });
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skuId = prod.sku_id;
                // Context and sku are read at click time from the row bound when the listener was
                // set.
                Context context = holder.picView.getContext();
                Intent intent = GoodsDetailActivity.createIntent(context, skuId, fromPage, true, PriceUtil.toExtra(prod));
                context.startActivity(intent);
            }
        });
    }
}
