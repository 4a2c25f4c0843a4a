/*
 * Lists cities by name. Tapping a city with exactly one mall switches to that mall's area through
 * AppHelper. Otherwise it opens a MallSelectDialog filled with the city's malls, and selectable is
 * passed on in both cases.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.component.dialog.MallSelectDialog;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.ViewHolder> {
    private List<AreaAll.City> cities;
    private boolean selectable;
    private Activity activity;

    public MallAdapter(Activity activity, boolean selectable, List<AreaAll.City> malls) {
        this.cities = malls;
        this.selectable = selectable;
        this.activity = activity;
    }

    /**
     * The click listener captures this row's mall list, so a tap acts on the city bound here.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.cityNameView.setText(cities.get(position).cityName);
        final List malls = cities.get(holder.getAdapterPosition()).mall_list;
        holder.cityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Elements of mall_list are cast to Area. An empty list goes to the dialog branch,
                // since only a size of exactly 1 switches directly.
                if (malls.size() == 1) {
                    AppHelper.switchArea(activity, (Area) malls.get(0), selectable);
                } else {
                    MallSelectDialog dialog = new MallSelectDialog(activity);
                    // The dialog is shown first and given its malls afterward.
                    dialog.show();
                    dialog.setMalls(selectable, malls);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_area_city, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameView;

        public ViewHolder(View view) {
            super(view);
            cityNameView = view.findViewById(R.id.city_name);
        }
    }

    @Override
    public int getItemCount() {
        // A null city list shows no rows instead of failing.
        return cities == null ? 0 : cities.size();
    }
}
