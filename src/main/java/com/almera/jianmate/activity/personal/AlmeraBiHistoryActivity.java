/*
 * Shows a pull-to-refresh, paged list of coin transaction records for the scene code given in the
 * intent. initView binds the views, and initData sets up the refresh layout, adapter and recycler,
 * then asks for the first page. Each successful reply appends its trans entries, stores total_page
 * in pageCount and moves on a page. h_ posts loadNextPage, which asks again while hasMorePages
 * holds. The page state (currentPage, pageCount) lives in the base loading class and is shared by
 * every request path.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.a.a.a_2;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.adapter.HistoryAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.decoration.SpaceItemDecoration;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.DensityUtil;

public class AlmeraBiHistoryActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, a_2.d {

    @BindView(R.id.history_bi_recycler)
    RecyclerView mHistoryBiRecycler;
    @BindView(R.id.refresh_history_bi)
    SwipeRefreshLayout mRefreshHistoryBi;
    private HistoryAdapter adapter;

    /**
     * The scene code goes under the "extra_sc" key, the same key the other screens in this package
     * use for it.
     */
    public static Intent newIntent(Context context, String sc) {
        return new IntentBuilder.Builder()
                .setClass(context, AlmeraBiHistoryActivity.class)
                .putExtra("extra_sc", sc)
                .build();
    }

    @Override
    protected void loadData() {
        requestBiList();
    }

    private void requestBiList() {
        // Every path into a request (first load, paging, refresh) comes through here and sends
        // currentPage and extraSc.
        addSubscription(ApiClient.getInstance().getBiHistory(
                new ApiRequest<>(new ApiCallback<AlmeraBiList>(this) {
                    @Override
                    public void onSuccess(AlmeraBiList data) {
                        adapter.k();
                        // The spinner is stopped before the null check, so a null reply still ends
                        // a pull-to-refresh but shows no content and does not advance the page.
                        mRefreshHistoryBi.setRefreshing(false);
                        if (data != null) {
                            showContent();
                            // pageCount is taken from every reply, not just the first, so a
                            // total_page that changes is picked up on later pages.
                            pageCount = data.total_page;
                            if (isFirstPage()) {
                                adapter.m().clear();
                                // The empty state is shown only for the first page, when trans is
                                // null or has no entries; an empty later page appends nothing.
                                if (data.trans == null || data.trans.size() <= 0) {
                                    showEmpty(R.drawable.bg_empty_coupon, "还没有交易记录");
                                }
                            }
                            if (data.trans != null) {
                                adapter.a(data.trans);
                            }
                            // The page is advanced after every non-null reply, even one with no
                            // entries.
                            nextPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed later page keeps the rows already shown; only a failed first
                        // page switches to the error view.
                        if (isFirstPage()) {
                            showError();
                        }
                        adapter.l();
                        super.onError(e);
                    }
                }), currentPage, extraSc));
    }

    @Override
    protected void initData() {
        mRefreshHistoryBi.setColorSchemeResources(R.color.main_red_light);
        mRefreshHistoryBi.setOnRefreshListener(this);
        adapter = new HistoryAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mHistoryBiRecycler.setLayoutManager(linearLayoutManager);
        mHistoryBiRecycler.setAdapter(adapter);
        // The values 15, 0, 15 and 0 dp are converted to pixels for the device density.
        mHistoryBiRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(15), DensityUtil.dp2px(0), DensityUtil.dp2px(15), DensityUtil.dp2px(0)));
        adapter.a(this);
        // initData uses both bound views, so it depends on initView having bound them first.
        requestBiList();
    }

    @Override
    public void h_() {
        // post queues loadNextPage on the main thread's message queue, so it runs after the
        // current call returns rather than inside it.
        mHistoryBiRecycler.post(new Runnable() {
            @Override
            public void run() {
                loadNextPage();
            }
        });
    }

    // Loads the next page, or tells the adapter that all pages are loaded
    private void loadNextPage() {
        if (hasMorePages()) {
            requestBiList();
        } else {
            adapter.j();
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_almera_bi_history;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitleOnly("建玛特币");
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    public void onRefresh() {
        showLoading();
        requestBiList();
    }
}
