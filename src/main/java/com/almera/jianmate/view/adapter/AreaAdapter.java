/*
 * List adapter that shows each Area as one row of the item_add_area layout, putting the area's
 * full_name into the layout's tv_main_info text view.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

public class AreaAdapter extends BaseListAdapter<Area> {


    public AreaAdapter(Context context) {
        super(context, R.layout.item_add_area);
    }

    @Override
    protected void onBindItem(int position, Area item) {
        // Index 0 is the position of R.id.tv_main_info in the array returned by getViewIds.
        findView(0, TextView.class).setText(item.full_name);
    }

    @Override
    protected int[] getViewIds() {
        return new int[]{R.id.tv_main_info};
    }
}
