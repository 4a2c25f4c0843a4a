/*
 * Lists areas as city labels. An entry with a name is a tappable label, while an entry with only a
 * city name is a greyed-out header. Binding picks one of the two looks per entry and resets every
 * attribute it changes, because RecyclerView reuses holders for both kinds. A tap on a named entry
 * hands the area and the selectable flag to IntentUtil.startArea with the hosting activity.
 */
package com.almera.jianmate.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.IntentUtil;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private List<Area> areas;
    private Activity activity;
    /**
     * The adapter only forwards this flag unchanged to IntentUtil.startArea on each tap.
     */
    private boolean selectable;

    public CityAdapter(Activity activity, boolean selectable, List<Area> areas) {
        this.areas = areas;
        this.activity = activity;
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final Area area = areas.get(position);
        // A non-empty name wins, so an entry with both name and city_name set is shown as a
        // selectable area, not as a header.
        if (CheckUtil.isNotEmpty(area.name)) {
            viewHolder.cityText.setText(area.name);
            viewHolder.cityText.setEnabled(true);
            viewHolder.cityText.setTextColor(viewHolder.defaultTextColors);
            viewHolder.cityText.setBackgroundResource(R.drawable.rect_white_radius_8);
            viewHolder.cityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.startArea(activity, area, selectable);
                }
            });
        } else if (CheckUtil.isNotEmpty(area.city_name)) {
            // city header entry: shown but not selectable
            viewHolder.cityText.setText(area.city_name);
            // Disabling the label stops a listener left on a recycled view from firing, since a
            // disabled view does not perform clicks.
            viewHolder.cityText.setEnabled(false);
            viewHolder.cityText.setTextColor(viewHolder.cityText.getResources().getColor(R.color.grey_400));
            viewHolder.cityText.setBackgroundResource(R.drawable.rect_white_radius_8_disabled);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView cityText;
        ColorStateList defaultTextColors;

        public ViewHolder(View view) {
            super(view);
            cityText = view.findViewById(R.id.city_text);
            // Captured before any bind changes the color, so a named entry can restore the
            // layout's original colors after the holder last showed a grey header.
            defaultTextColors = cityText.getTextColors();
        }
    }
}
