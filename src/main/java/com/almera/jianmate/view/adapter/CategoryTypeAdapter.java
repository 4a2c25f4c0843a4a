/*
 * Shows a list of plain strings, one text view per row, on top of BaseRecyclerAdapter, which holds
 * the data, the layout id and the item click listener.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almera.jianmate.R;

import java.util.List;

public class CategoryTypeAdapter extends BaseRecyclerAdapter<String> {

    public CategoryTypeAdapter(List<String> datas) {
        super(datas, R.layout.item_category_type_layout);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        holder.text.setText(getItem(position));
    }

    public class ViewHolder extends BaseViewHolder {
        TextView text;

        public ViewHolder(View view, BaseRecyclerAdapter.OnItemClickListener2 clickListener) {
            super(view, clickListener);
            text = view.findViewById(R.id.tv);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        // The row is inflated with the inherited layoutId and given the inherited
        // itemClickListener through BaseViewHolder's constructor.
        return new ViewHolder(view, itemClickListener);
    }
}
