/*
 * Shows a list of market categories and highlights the one at selectedPosition, with the look
 * chosen by a style code of 0, 1 or 2 given at construction. The host moves the highlight with
 * setSelectedPosition and swaps the data with setCategories, and both redraw the list. getView
 * paints every row from those fields alone.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketCategory;
import com.almera.jianmate.util.ViewHolderUtil;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<MarketCategory> categories;
    /**
     * Starts at 0, so the first category is highlighted until the host picks another.
     */
    private int selectedPosition;
    /**
     * Takes 0, 1 or 2. Any other value leaves each row's background and text color as the reused
     * view had them.
     */
    private int style;

    public CategoryAdapter(Context context, List<MarketCategory> categories, int style) {
        this.context = context;
        this.categories = categories;
        this.style = style;
    }

    public void setSelectedPosition(int value) {
        this.selectedPosition = value;
        notifyDataSetChanged();
    }

    public void setCategories(List<MarketCategory> val) {
        this.categories = val;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }

        TextView name = ViewHolderUtil.get(convertView, R.id.category_name);
        View line = ViewHolderUtil.get(convertView, R.id.line);

        MarketCategory catalog = categories.get(position);
        // A null entry still gets a row, but that row gets no new name text.
        if (catalog != null) {
            name.setText(catalog.name);
        }

        // The snow background is only a baseline. Styles 0 and 1 overwrite it below whether or not
        // the row is selected, so only style 2 keeps it.
        switch (style) {
            case 0:
                name.setBackgroundResource(R.drawable.snow);
                break;
            case 1:
                name.setBackgroundResource(R.drawable.snow);
                break;
            case 2:
                name.setBackgroundResource(R.drawable.snow);
                break;
        }

        Resources resources = convertView.getResources();
        if (selectedPosition == position) {
            // Styles 0 and 1 swap drawables: style 0 marks the selected row with coquelicot_trans
            // and style 1 with coquelicot, and both use white text and show the line. Style 2
            // changes only the line and leaves the text color as it was.
            switch (style) {
                case 0:
                    name.setBackgroundResource(R.drawable.coquelicot_trans);
                    name.setTextColor(resources.getColor(R.color.white));
                    line.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    name.setBackgroundResource(R.drawable.coquelicot);
                    name.setTextColor(resources.getColor(R.color.white));
                    line.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    line.setVisibility(View.GONE);
                    break;
            }
        } else {
            switch (style) {
                case 0:
                    name.setBackgroundResource(R.drawable.coquelicot);
                    name.setTextColor(resources.getColor(R.color.gray_text));
                    line.setVisibility(View.GONE);
                    break;
                case 1:
                    name.setBackgroundResource(R.drawable.coquelicot_trans);
                    name.setTextColor(resources.getColor(R.color.gray_text));
                    line.setVisibility(View.GONE);
                    break;
                case 2:
                    line.setVisibility(View.GONE);
                    break;
            }
        }

        return convertView;
    }

}
