// Stand-in for EasyRecyclerView (camnter, com.camnter.easyrecyclerview:easyrecyclerview, not served):
// a RecyclerView that comes with a vertical LinearLayoutManager.
package com.camnter.easyrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every constructor ends in the three-argument one, which installs a vertical, non-reversed
 * LinearLayoutManager that the getter returns.
 */
public class EasyRecyclerView extends RecyclerView {

    private final LinearLayoutManager linearLayoutManager;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(linearLayoutManager);
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }
}
