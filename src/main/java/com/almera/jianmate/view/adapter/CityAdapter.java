/*
 * Renders a list of Area entries in which each entry is either a selectable area or a city
 * heading. Entries with a name become enabled, tappable rows that call AppHelper.switchArea with
 * the host activity and the clickable flag given at construction. Entries with only a city_name
 * become disabled, greyed rows with a plain background. The list is read live, so getItemCount
 * follows its current size, and a null list shows nothing.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private List<Area> areas;
    private Activity activity;
    /**
     * Not used for rendering here; it is passed on to AppHelper.switchArea on each tap.
     */
    private boolean clickable;

    public CityAdapter(Activity activity, boolean clickable, List<Area> areas) {
        this.areas = areas;
        this.activity = activity;
        this.clickable = clickable;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Area area = areas.get(position);

        if(CheckUtil.isNotEmpty(area.name)) {
            // 渲染名字
            holder.text.setText(area.name);
            holder.text.setEnabled(true);
            holder.text.setTextColor(holder.text.getResources().getColor(R.color.main_black));
            holder.text.setBackgroundResource(R.drawable.click_item_bg_vector);

            // 添加点击效果
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.switchArea(activity, area, clickable);
                }
            });
        } else if(CheckUtil.isNotEmpty(area.city_name)) {
            // 城市
            holder.text.setText(area.city_name);
            // Disabling the row matters for recycled holders. A holder that last showed a
            // selectable area still carries that area's click listener, and a disabled view does
            // not perform clicks.
            holder.text.setEnabled(false);
            holder.text.setTextColor(holder.text.getResources().getColor(R.color.desc));
            holder.text.setBackgroundResource(R.drawable.bg_white_solid_vector);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.areas == null ? 0 : this.areas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_name);
        }
    }
}
