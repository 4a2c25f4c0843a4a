package com.almera.jianmate.view.adapter.baselistadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over one item layout. The subclass names the views of a row by id
 * (getViewIds); while a row is bound, findView(index, type) returns the row's view at that index
 * of the id list. A row is bound through whichever of bindView / bindData / onBindItem /
 * bindItem / convert the subclass overrides.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    private final int layoutId;
    private List<T> data = new ArrayList<>();
    private View[] currentViews;

    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    /** The ids of the row views that findView reaches, by index. */
    protected int[] getViewIds() {
        return getItemViewIds();
    }

    protected int[] getItemViewIds() {
        return new int[0];
    }

    protected void bindView(int position, T item) {
    }

    protected void bindData(int position, T item) {
    }

    protected void onBindItem(int position, T item) {
    }

    protected void bindItem(int position, T item) {
    }

    protected void convert(int position, T item) {
    }

    /** A null list empties the adapter. */
    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The view at index (of getViewIds) in the row being bound, cast to type. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int index, Class<V> type) {
        return (V) currentViews[index];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        View[] views = row != null && row.getTag() instanceof View[] ? (View[]) row.getTag() : null;
        if (views == null) {
            row = inflater.inflate(layoutId, parent, false);
            int[] ids = getViewIds();
            views = new View[ids.length];
            for (int i = 0; i < ids.length; i++) {
                views[i] = row.findViewById(ids[i]);
            }
            row.setTag(views);
        }
        currentViews = views;
        T item = getItem(position);
        bindView(position, item);
        bindData(position, item);
        onBindItem(position, item);
        bindItem(position, item);
        convert(position, item);
        return row;
    }
}
