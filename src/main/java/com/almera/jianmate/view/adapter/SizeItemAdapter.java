/*
 * List adapter that shows each size option of a goods package as one row of the shared
 * item_add_area layout, with the option's unit as the row text.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

public class SizeItemAdapter extends BaseListAdapter<GoodsHomePackageInfo.SizeItem> {



    public SizeItemAdapter(Context context) {
        super(context, R.layout.item_add_area);
    }

    @Override
    protected void onBindItem(int position, GoodsHomePackageInfo.SizeItem item) {
        // 0 is the position of tv_main_info in the array returned by getViewIds.
        findView(0, TextView.class).setText(item.unit);
    }

    @Override
    protected int[] getViewIds() {
        return new int[]{R.id.tv_main_info};
    }
}
