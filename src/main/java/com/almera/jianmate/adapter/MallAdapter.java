/*
 * Lists cities as tappable rows, each bound to its city's mall list. Tapping a city with one mall
 * switches to that mall through IntentUtil. Any other count opens a MallSelectDialog filled with
 * the city's malls. The selectable flag given at construction goes unchanged to both paths. The
 * city list is held by reference, and a null list gives zero rows.
 */
package com.almera.jianmate.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.component.dialog.MallSelectDialog;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.util.IntentUtil;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.ViewHolder> {

    private List<AreaAll.City> cities;
    private Activity activity;
    /**
     * Only passed on to IntentUtil.switchMall and MallSelectDialog.setMalls; this adapter does not
     * read it otherwise.
     */
    private boolean selectable;

    public MallAdapter(Activity activity, boolean selectable, List<AreaAll.City> cities) {
        this.cities = cities;
        this.selectable = selectable;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.cityName.setText(cities.get(position).cityName);
        // The mall list is captured at bind time, so a click acts on the list the row was bound
        // with. It must be non-null, because the click handler calls size() on it.
        final List<Area> mallList = cities.get(holder.getAdapterPosition()).mall_list;

        holder.cityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one mall skips the dialog; every other size, including zero, goes to the
                // dialog.
                if (mallList.size() == 1) {
                    IntentUtil.switchMall(activity, mallList.get(0), selectable);
                } else {
                    MallSelectDialog dialog = new MallSelectDialog(activity);
                    dialog.show();
                    dialog.setMalls(selectable, mallList);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView cityName;

        public ViewHolder(View view) {
            super(view);
            cityName = view.findViewById(R.id.city_name);

        }
    }
}
