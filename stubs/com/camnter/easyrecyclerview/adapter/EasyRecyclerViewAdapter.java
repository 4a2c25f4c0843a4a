// Stand-in for EasyRecyclerView (camnter, com.camnter.easyrecyclerview:easyrecyclerview, not served):
// an adapter over a list whose subclass names its item layouts (one per view type), picks a
// type per position and binds each holder.
package com.camnter.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class EasyRecyclerViewAdapter extends RecyclerView.Adapter<EasyRecyclerViewHolder> {

    private List<?> list = new ArrayList<>();

    /** The item layouts; a view type is an index into this array. */
    public abstract int[] getItemLayouts();

    public abstract int getRecycleViewItemType(int position);

    public abstract void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position);

    /** Shows this list (kept, not copied); null shows nothing. */
    public void setList(List<?> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /** Same as setList (the app's newer callers use this name). */
    public void setData(List<?> list) {
        setList(list);
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getRecycleViewItemType(position);
    }

    @NonNull
    @Override
    public EasyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int[] layouts = getItemLayouts();
        int layout = layouts[viewType >= 0 && viewType < layouts.length ? viewType : 0];
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new EasyRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EasyRecyclerViewHolder holder, int position) {
        onBindRecycleViewHolder(holder, position);
    }
}
