/*
 * Shows a list of plain strings as text rows on top of BaseRecyclerAdapter, which supplies the
 * stored list, the row layout id and the item click listener.
 */
package com.almera.jianmate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almera.jianmate.R;

import java.util.List;

public class CategoryTypeAdapter extends BaseRecyclerAdapter<String> {

    public CategoryTypeAdapter(List<String> list) {
        super(list, R.layout.item_category_type);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        String title = getItem(position);
        holder.titleText.setText(title);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Hands the inherited itemClickListener to each holder's base constructor; binding itself
        // sets no listener, so clicks depend only on that listener.
        return new ViewHolder(v, itemClickListener);
    }

    public class ViewHolder extends BaseViewHolder {

        TextView titleText;

        public ViewHolder(View itemView, OnItemClickListener2 listener) {
            super(itemView, listener);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }
}
