/*
 * Fills a list of shops, with each row showing the shop's picture and name. It uses the context
 * and items held by ContextListAdapter2.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.Shop;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.adapter.ContextListAdapter2;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class ShopItemAdapter extends ContextListAdapter2<Shop.ShopBean> {

    public ShopItemAdapter(Context context, List<Shop.ShopBean> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Reuses the row view when the list hands one back, and inflates item_shop only when none
        // is offered.
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_shop, parent, false);
        }

        SmartImageView pic = ViewHolderUtil.get(contentView, R.id.shop_pic);
        TextView name = ViewHolderUtil.get(contentView, R.id.shop_name);

        Shop.ShopBean shop = items.get(position);

        // A null shop leaves the row's name and picture unchanged.
        if (shop != null) {
            name.setText(shop.name);
            pic.setImageUrl(shop.pic);
        }

        return contentView;
    }

}
