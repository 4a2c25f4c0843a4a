/*
 * Shows shop images in item_shop_detail_shop rows through ContextListAdapter2, inflating a view
 * only when none is recycled and loading each ShopBean's pic.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.Shop;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class ShopAdapter extends ContextListAdapter2<Shop.ShopBean> {
    public ShopAdapter(Context context, List<Shop.ShopBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated against the parent without attaching it, so the layout params from the XML
            // root are kept.
            view = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_shop, parent, false);
        }
        final SmartImageView smartImageView = ViewHolderUtil.get(view, R.id.shop_detail_shop_image);
        Shop.ShopBean shopBean = items.get(position);
        // A null entry skips the image load, so a recycled row keeps whatever picture it showed
        // before.
        if (shopBean != null) {
            smartImageView.setImageUrl(shopBean.pic);
        }
        return view;
    }
}
