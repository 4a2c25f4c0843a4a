/*
 * Generic paged list screen built on BaseLoadingActivity that shows the content state at once and
 * wires a SmartRefreshLayout and a RecyclerView from its fixed content layout. Pull-to-refresh
 * resets paging and calls loadData, while load-more calls it again only while pages remain. Each
 * adapter row is filled through bindItem, and the subclass supplies the row layout, empty view and
 * extra list setup.
 */
package com.almera.jianmate.view.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseListActivity<Data> extends BaseLoadingActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<Data, BaseViewHolder> adapter;

    @Override
    protected void initContentViews() {
        // Called from BaseLoadingActivity.initView, so this replaces the loading spinner right
        // away; subclasses switch to other states from loadData.
        showContent();

        // Both ids must exist in the layout returned by getContentLayoutId.
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting first makes the refresh request page 1 again.
                resetPage();
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (hasMorePages()) {
                    loadData();
                } else {
                    // With no pages left, the footer switches to its no-more-data state instead of
                    // sending another request.
                    BaseListActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        adapter = new BaseQuickAdapter<Data, BaseViewHolder>(getItemLayoutId()) {
            @Override
            protected void convert(BaseViewHolder helper, Data item) {
                bindItem(helper, item);
            }
        };
        adapter.setEmptyView(getEmptyView());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
        // Runs last, so subclasses can adjust the fully built refresh layout and list.
        configureList(refreshLayout, recyclerView);
    }

    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected abstract int getItemLayoutId();

    protected abstract void bindItem(BaseViewHolder helper, Data item);

    protected abstract void loadData();

    protected abstract View getEmptyView();

    protected abstract void configureList(SmartRefreshLayout refreshLayout, RecyclerView recyclerView);

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_case_result;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.layout_extra;
    }

}
