/*
 * Lists the chosen promotion products with name, price and count, with minus and plus buttons that
 * change the count stored as a string in each item. A tap writes the new count, redraws the list
 * and then tells the listener given at construction.
 */
package com.almera.jianmate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.JsonUtil;

import java.util.List;

/**
 * The chosen goods of a sales promotion (the bottom sheet): name, price and quantity with minus
 * and plus; a change is written into the item's quantity and reported to the listener.
 */
public class SelectedGoodsAdapter extends BaseQuickAdapter<SalesProducts.SalesProductsInfo.CatBean.ProdBean, BaseViewHolder> {

    private final OnQuantityChangeListener onQuantityChangeListener;

    public SelectedGoodsAdapter(OnQuantityChangeListener onQuantityChangeListener, List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> data) {
        super(R.layout.item_sales_selected_goods, data);
        this.onQuantityChangeListener = onQuantityChangeListener;
    }

    public boolean hasData() {
        // True only for a list with at least one item; a null list counts as empty.
        return getData() != null && getData().size() > 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SalesProducts.SalesProductsInfo.CatBean.ProdBean item) {
        helper.setText(R.id.sales_goods_name, item.name);
        helper.setText(R.id.sales_goods_price, "¥" + item.price);
        // The count parsed here is captured, so each tap steps from the value shown at bind time.
        final int quantity = JsonUtil.toInt(item.quantity);
        helper.setText(R.id.sales_goods_quantity, String.valueOf(quantity));
        // Unlike the goods grid, minus stays visible at zero; a tap there stores "0" again and
        // still calls the listener.
        helper.getView(R.id.sales_goods_minus).setOnClickListener(v -> change(item, quantity - 1));
        helper.getView(R.id.sales_goods_plus).setOnClickListener(v -> change(item, quantity + 1));
    }

    private void change(SalesProducts.SalesProductsInfo.CatBean.ProdBean item, int quantity) {
        item.quantity = String.valueOf(Math.max(0, quantity));
        notifyDataSetChanged();
        if (onQuantityChangeListener != null) {
            onQuantityChangeListener.onQuantityChange(item, item.quantity);
        }
    }

    public interface OnQuantityChangeListener {
        void onQuantityChange(SalesProducts.SalesProductsInfo.CatBean.ProdBean prodBean, String quantity);
    }
}
