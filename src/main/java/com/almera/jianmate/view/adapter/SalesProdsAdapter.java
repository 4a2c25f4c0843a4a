/*
 * Binds sale products into cards, each with a square image, a name, an orange price and a quantity
 * selector. onBindViewHolder sizes the image from the screen width and caps the selector at the
 * product's buy_limit. A count change is written back into the product bean and then forwarded to
 * the listener set through setListener. Tapping the image opens GoodsDetailActivity with the
 * product serialized to JSON. The constructor keeps a reference to the caller's list, so quantity
 * edits change the caller's beans.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.component.GoodsCountView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

import java.util.List;

public class SalesProdsAdapter extends RecyclerView.Adapter<SalesProdsAdapter.ProdViewHolder> {

    /**
     * A null list is allowed; getItemCount then reports 0 rows.
     */
    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> products;
    private String fromPage;
    /**
     * Stays null until setListener is called; the count callback checks for null before using it.
     */
    private CountChangeListener countChangeListener;

    public SalesProdsAdapter(String fromPage, List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> products) {
        this.products = products;
        this.fromPage = fromPage;
    }

    public void setListener(CountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    @Override
    public void onBindViewHolder(ProdViewHolder holder, int position) {
        final SalesProducts.SalesProductsInfo.CatBean.ProdBean product = products.get(position);
        // Half the screen width after a 15dp gutter, with integer division; for example, a 1080px
        // screen at density 3 gives (1080 - 45) / 2 = 517px.
        int width = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(15)) / 2;

        // The image is requested at the same square size that the layout params below give the
        // view.
        holder.imageView.loadWithSize(product.pic, new int[]{width, width});
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        holder.imageView.setLayoutParams(layoutParams);
        holder.nameView.setText(product.name);

        // Resets the text on every bind, so a recycled row starts with only the currency sign
        // before the builder adds the formatted price at size 16 in orange.
        holder.priceView.setText("￥");
        SpanTextView.SpanBuilder builder = holder.priceView.newSpanBuilder(JsonUtil.formatPriceText(AppHelper.formatPriceOrEmpty(product.price)));
        builder.absoluteSizeSpan(16, true);
        builder.foregroundColor(holder.priceView.getResources().getColor(R.color.color_orange));
        builder.appendToView();

        holder.countView.setHomeSalesSelect(true);
        holder.countView.setMaxCount(product.buy_limit);
        holder.countView.setSelCount(product.quantity);
        // Disables the add button once no quantity is left under the limit; for example, a
        // buy_limit of 5 with quantity 5 gives 0 and disables it, while quantity 3 leaves it
        // enabled because 3 < 5.
        if (JsonUtil.toInt(product.buy_limit) - JsonUtil.toInt(product.quantity) <= 0) {
            holder.countView.setAddEnable(false);
        } else {
            holder.countView.setAddEnable(JsonUtil.toInt(product.quantity) < JsonUtil.toInt(product.buy_limit));
        }
        // Stores the new count on the bean so a later rebind shows it, then reports the change
        // with an empty key.
        holder.countView.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String count) {
                product.quantity = count;
                if (countChangeListener != null) {
                    countChangeListener.onCountChanged(product, "");
                }
            }
        });
        // Passes sku_id, the fromPage value given to the constructor, a true flag and the whole
        // product as JSON to the detail screen.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imageView.getContext().startActivity(
                        GoodsDetailActivity.newIntent(holder.imageView.getContext(), product.sku_id, fromPage, true, JsonUtil.toJsonString(product)));
            }
        });
    }

    @Override
    public ProdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_sales_products, parent, false));
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * Looks up the four row views once per inflated item so that binds reuse them.
     */
    static class ProdViewHolder extends RecyclerView.ViewHolder {

        SmartImageView imageView;
        TextView nameView;
        SpanTextView priceView;
        GoodsCountView countView;

        ProdViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.prod_image);
            nameView = itemView.findViewById(R.id.prod_name);
            priceView = itemView.findViewById(R.id.prod_price);
            countView = itemView.findViewById(R.id.selCount);
        }
    }

    /**
     * Called after every quantity change; this adapter always passes "" as the key.
     */
    public interface CountChangeListener {
        public void onCountChanged(SalesProducts.SalesProductsInfo.CatBean.ProdBean product, String key);
    }
}
