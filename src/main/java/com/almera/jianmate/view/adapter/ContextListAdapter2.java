package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list, holding the context and an inflater for its subclasses, which
 * build the rows in getView. setData replaces the list and redraws.
 */
public abstract class ContextListAdapter2<T> extends BaseAdapter {

    protected Context mContext;
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    /** The same list, for subclasses that name it list. */
    protected List list;

    public ContextListAdapter2(Context context, List<T> items) {
        this.mContext = context;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items != null ? items : new ArrayList<T>();
        this.list = this.items;
    }

    public void setData(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        this.list = this.items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
