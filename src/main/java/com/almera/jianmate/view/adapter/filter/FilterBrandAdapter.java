/*
 * Renders a filter's brand options as rows, each showing the brand's text and styled by its
 * isChick flag. The brand list sits in the inherited items field and is replaced whole by
 * setBrands. getView casts each entry to FilterProp.ValsBrand, so the list must hold only that
 * type.
 */
package com.almera.jianmate.view.adapter.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.FilterProp;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.adapter.ContextListAdapter2;

import java.util.List;

public class FilterBrandAdapter extends ContextListAdapter2 {

    private LayoutInflater flater;
    private Context context;

    public FilterBrandAdapter(Context context, List objects) {
        super(context, objects);
        flater = LayoutInflater.from(context);
        this.items = objects;
        this.context = context;
    }

    /**
     * Swaps in the new list in place of the old one, then asks the attached view to redraw every
     * row.
     */
    public void setBrands(List val) {
        this.items = val;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = flater.inflate(R.layout.item_brand, parent, false);
        }

        FilterProp.ValsBrand brand = (FilterProp.ValsBrand) items.get(position);

        TextView name = ViewHolderUtil.get(convertView, R.id.brand_name);
        name.setText(brand.getV());

        // Both branches set the text color, background and end drawable, so a reused row never
        // keeps the look of the brand it showed before.
        if (brand.isChick()) {
            name.setSelected(false);
            name.setTextColor(context.getResources().getColor(R.color.white));
            name.setBackgroundColor(context.getResources().getColor(R.color.coquelicot));
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right, 0);
        } else {
            name.setSelected(true);
            name.setBackgroundColor(context.getResources().getColor(R.color.snow));
            name.setTextColor(context.getResources().getColor(R.color.grey));
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }
}
