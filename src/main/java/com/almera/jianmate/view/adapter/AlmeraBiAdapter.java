/*
 * Shows a list of AlmeraBi entries, one AlmeraBiView per row, with every row sharing the single
 * editable flag given at construction.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.component.AlmeraBiView;

import java.util.List;

/**
 * Every element of items must be a AlmeraBiList.AlmeraBi, or the cast in getView throws.
 */
public class AlmeraBiAdapter extends ContextListAdapter2 {
    /**
     * Fixed for the adapter's lifetime and passed unchanged to each row's bindBi call.
     */
    private boolean editable;

    public AlmeraBiAdapter(Context context, boolean editable, List items) {
        super(context, items);
        this.editable = editable;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AlmeraBiList.AlmeraBi almeraBi = (AlmeraBiList.AlmeraBi) items.get(position);
        if (view == null) {
            // A recycled view is reused as-is; only a fresh view is inflated, with no parent
            // passed in.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_janmartbi, null);
        }
        final AlmeraBiView almeraBiView = ViewHolderUtil.get(view, R.id.almera_bi_view);
        // Rebinds on every call, so a recycled row always shows the entry at its current position.
        almeraBiView.bindBi(editable, almeraBi);

        return view;
    }
}
