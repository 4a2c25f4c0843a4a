/*
 * Backs a product list whose rows show the picture, the name, a ￥-prefixed price and the market
 * price struck through. setProducts swaps the list by reference and makes the list redraw. getView
 * reuses convertView and finds child views through ViewHolderUtil.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class MarketProductListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MarketProduct.MarketProductBean> products;

    public MarketProductListAdapter(Context context, List<MarketProduct.MarketProductBean> products) {
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    /**
     * Passing null makes the next getCount throw.
     */
    public void setProducts(List<MarketProduct.MarketProductBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout_ attributes of the row
            // layout are not applied.
            convertView = inflater.inflate(R.layout.itemview_product_list_search_v3, null);
        }
        SmartImageView pic = ViewHolderUtil.get(convertView, R.id.market_product_grid_pic_iv);
        TextView name = ViewHolderUtil.get(convertView, R.id.market_product_grid_name_tv);
        TextView price = ViewHolderUtil.get(convertView, R.id.market_product_grid_price_tv);
        TextView priceCounter = ViewHolderUtil.get(convertView, R.id.market_product_grid_price_counter_tv);
        MarketProduct.MarketProductBean product = (MarketProduct.MarketProductBean) getItem(position);
        // A null product leaves the recycled row's content unchanged.
        if (product != null) {
            pic.setImageUrl(product.pic);
            name.setText(product.name);
            price.setText("￥" + product.price);

            // String concatenation turns the market price into text, so a null field shows as
            // null. The span covers the whole string, so for example 99.00 has a line through all
            // five characters and no ￥ sign.
            SpannableString ss = new SpannableString("" + product.market_price);
            StrikethroughSpan stylespan = new StrikethroughSpan();
            ss.setSpan(stylespan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceCounter.setText(ss);
        }
        return convertView;
    }
}
