/*
 * Shows navigation entries as image-only item_shop_detail_shop rows through BaseListAdapter,
 * loading each entry's pic.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketCategoryAll;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;
import com.almera.jianmate.view.component.ShapeImageView;

public class NavigationAdapter extends BaseListAdapter<MarketCategoryAll.NavigationBean> {
    public NavigationAdapter(Context context) {
        super(context, R.layout.item_shop_detail_shop);
    }

    @Override
    protected void bindView(int position, MarketCategoryAll.NavigationBean item) {
        findView(0, ShapeImageView.class).setImageUrl(item.pic);
    }

    @Override
    protected int[] getViewIds() {
        // A single id, so findView index 0 is the image view.
        return new int[]{R.id.shop_detail_shop_image};
    }
}
