package com.almera.jianmate.view.component.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one mall of a city that has several: tapping a mall switches to its area, as a city with
 * a single mall does directly (MallAdapter).
 */
public class MallSelectDialog extends AlertDialog {
    private final Activity activity;
    private final ListView listView;

    public MallSelectDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle("选择商场");
        listView = new ListView(activity);
        setView(listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
    }

    /**
     * @param selectable passed on to the area switch, as MallAdapter does
     * @param malls      the city's malls ({@link Area} items)
     */
    public void setMalls(final boolean selectable, final List<?> malls) {
        final List<Area> areas = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (malls != null) {
            for (Object item : malls) {
                if (item instanceof Area) {
                    areas.add((Area) item);
                    names.add(((Area) item).name);
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            AppHelper.switchArea(activity, areas.get(position), selectable);
        });
    }
}
