package com.almera.jianmate.view.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one size (with its unit) of a package goods line. A pick closes the dialog and
 * reaches the listener.
 */
public class SizeSelectDialog extends Dialog {

    private final ListView listView;
    private final List<GoodsHomePackageInfo.SizeItem> sizes = new ArrayList<>();
    private OnSizeSelectListener listener;

    public interface OnSizeSelectListener {
        void onSizeSelected(GoodsHomePackageInfo.SizeItem item);
    }

    public SizeSelectDialog(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSizeSelected(sizes.get(position));
            }
            dismiss();
        });
    }

    /**
     * Each row shows "size unit". A null list shows no rows.
     */
    public void setSizeList(List<GoodsHomePackageInfo.SizeItem> sizeList) {
        sizes.clear();
        List<String> rows = new ArrayList<>();
        if (sizeList != null) {
            for (GoodsHomePackageInfo.SizeItem item : sizeList) {
                sizes.add(item);
                rows.add(item.size + " " + (item.unit != null ? item.unit : ""));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }

    public void setOnSizeSelectListener(OnSizeSelectListener listener) {
        this.listener = listener;
    }
}
