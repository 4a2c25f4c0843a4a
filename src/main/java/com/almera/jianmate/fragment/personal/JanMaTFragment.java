/*
 * Shows a paged history of AlmeraBi entries in a RecyclerView with pull to refresh. onCreate reads
 * type and showType from the arguments. setupViews wires the refresh layout and
 * AlmeraBiHistoryAdapter, then requests the first page. loadBiList picks one of two ApiClient
 * history calls by showType. Each response stores total_page, empties the adapter on the first
 * page, appends the entries and moves to the next page. onRefresh and reloadData reset the page
 * before loading again.
 */
package com.almera.jianmate.fragment.personal;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.adapter.AlmeraBiHistoryAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.component.decoration.LineDecoration;
import com.almera.jianmate.fragment.BaseLoadingFragment;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.DimenUtil;

import java.util.Collection;

/**
 * 积分历史记录
 */
public class JanMaTFragment extends BaseLoadingFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.i {

    /**
     * Both views are assigned by ButterKnife.bind in initView, through JanMaTFragment_ViewBinding.
     * They are null until then.
     */
    RecyclerView mHistoryBiRecycler;
    SwipeRefreshLayout mRefreshHistoryBi;
    private AlmeraBiHistoryAdapter adapter;
    private String type;
    /**
     * Picks the request in loadBiList: "JMTB" calls getJmtbHistory, and any other value, null
     * included, calls getBiHistory. It is also passed to the adapter.
     */
    private String showType;

    @Override
    protected int getLayoutId() {
        return 2131493144;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void setupViews() {
        mRefreshHistoryBi.setColorSchemeResources(2131099836);
        mRefreshHistoryBi.setOnRefreshListener(this);

        // showType has to be read already, which onCreate does from the arguments.
        adapter = new AlmeraBiHistoryAdapter(showType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mHistoryBiRecycler.setLayoutManager(linearLayoutManager);
        mHistoryBiRecycler.setAdapter(adapter);
        mHistoryBiRecycler.addItemDecoration(new LineDecoration(DimenUtil.dp2px(15),
                DimenUtil.dp2px(0), DimenUtil.dp2px(15), DimenUtil.dp2px(0)));
        adapter.a(this);
        loadBiList();
    }

    private void loadMoreOrRefresh() {
        // hasMorePage is based on the totalPage stored from the last response, so the next page is
        // only requested while one remains.
        if (hasMorePage()) {
            loadBiList();
        } else {
            adapter.p();
        }
    }

    private void loadBiList() {
        ApiSubscriber2<AlmeraBiList> listApiSubscriber2 = new ApiSubscriber2<AlmeraBiList>(getActivity()) {
            @Override
            public void onNext(AlmeraBiList almeraBiList) {
                adapter.o();
                // The spinner stops before the null check, so even a null response ends the pull
                // gesture.
                mRefreshHistoryBi.setRefreshing(false);
                if (almeraBiList == null) {
                    return;
                }
                stopRefresh();
                totalPage = almeraBiList.total_page;
                // On the first page the old entries are removed before new ones are appended, so a
                // refresh replaces the list. A first page with no trans also shows the empty
                // layout.
                if (isFirstPage()) {
                    adapter.a().clear();
                    adapter.notifyDataSetChanged();
                    if (almeraBiList.trans == null || almeraBiList.trans.size() <= 0) {
                        showEmpty(2131230915, 2131689565);
                    }
                }
                if (almeraBiList.trans != null) {
                    adapter.a((Collection<? extends AlmeraBiList.AlmeraBi>) almeraBiList.trans);
                }
                // nextPage runs after each non-null response, so the next load asks for the
                // following page.
                nextPage();
            }

            @Override
            public void onError(Throwable e) {
                // Only a failing first page switches to the error layout. Entries from pages
                // already loaded stay on screen.
                if (isFirstPage()) {
                    showErrorLayout();
                }
                adapter.q();
                super.onError(e);
            }
        };
        ApiSubscriber<AlmeraBiList> apiSubscriber = new ApiSubscriber<>(listApiSubscriber2);
        if ("JMTB".equals(showType)) {
            // page and sourceCode are fields inherited from BaseLoadingFragment.
            ApiClient.getInstance().getJmtbHistory(apiSubscriber, page, type, sourceCode);
        } else {
            ApiClient.getInstance().getBiHistory(apiSubscriber, page, type, sourceCode);
        }
        subscriptions.a(apiSubscriber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            showType = bundle.getString("showtype");
        }
    }

    @Override
    public void onRefresh() {
        resetPage();
        loadBiList();
    }

    @Override
    public void d() {
        // Posting runs loadMoreOrRefresh later from the RecyclerView's message queue, not inside
        // the current callback.
        mHistoryBiRecycler.post(new Runnable() {
            @Override
            public void run() {
                loadMoreOrRefresh();
            }
        });
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initContent(@Nullable View mContentView) {

    }

    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    @Override
    public void reloadData() {
        resetPage();
        loadBiList();
    }

    /**
     * type goes into each history request, and showType picks both the request and the adapter.
     */
    public static JanMaTFragment newInstance(String type, String showType) {
        JanMaTFragment almeraBiListFragment = new JanMaTFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("showtype", showType);
        almeraBiListFragment.setArguments(bundle);
        return almeraBiListFragment;
    }
}
