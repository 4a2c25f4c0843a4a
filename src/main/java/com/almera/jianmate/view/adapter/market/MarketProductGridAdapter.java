/*
 * Backs a product grid in which each cell shows the picture, the name and the price prefixed with
 * ￥. The constructor can build one image size that every cell shares, and getView applies it after
 * filling the cell. setProducts swaps the list by reference and refreshes the grid.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SpanTextView;

import java.util.List;

public class MarketProductGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MarketProduct.MarketProductBean> products;
    /**
     * Null when the constructor got dimens 0, and cells then keep the image size from their
     * layout. Otherwise this one instance is shared by all cells.
     */
    private LinearLayout.LayoutParams imageLayoutParams;

    public MarketProductGridAdapter(Context context, int dimens, List<MarketProduct.MarketProductBean> products) {
        this.inflater = LayoutInflater.from(context);
        // dimens goes through DimenUtils.pxToDp, and the result is used for both width and height,
        // which gives a square image centred horizontally.
        if (dimens != 0) {
            int pxToDp = DimenUtils.pxToDp(dimens);
            imageLayoutParams = new LinearLayout.LayoutParams(pxToDp, pxToDp);
            imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        this.products = products;
    }

    /**
     * The list is held by reference, and getCount throws if it is null.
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
            // The cell is inflated without a parent, so the root layout_ attributes of the cell
            // layout are not applied.
            convertView = inflater.inflate(R.layout.itemview_v3_market_product_grid, null);
        }
        TextView name = ViewHolderUtil.get(convertView, R.id.market_product_grid_name_tv);
        SpanTextView price = ViewHolderUtil.get(convertView, R.id.market_product_grid_price_tv);
        ShapeImageView pic = ViewHolderUtil.get(convertView, R.id.market_product_grid_pic_iv);
        MarketProduct.MarketProductBean product = (MarketProduct.MarketProductBean) getItem(position);
        // A null product leaves the recycled cell's text and image unchanged, though the shared
        // size is still applied below.
        if (product != null) {
            pic.setImageUrl(product.pic);
            name.setText(product.name);
            price.setText("￥" + product.price);
        }
        if (imageLayoutParams != null) {
            pic.setLayoutParams(imageLayoutParams);
        }
        return convertView;
    }

}
