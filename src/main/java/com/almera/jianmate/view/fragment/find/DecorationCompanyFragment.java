/*
 * Shows one paged, vertically scrolling list whose kind is picked by the type string, where "D",
 * "T" and "P" each choose their own adapter, API call, response list field and empty-state picture
 * and text. The type, keyword and search mode come from the constructor or, after re-creation,
 * from the arguments in readArguments, and initView then builds the matching adapter. Loading
 * starts from onLazyLoad, onRefresh or setQuery, all of which go through requestList, whose
 * subscriber fills or extends the adapter, advances the inherited page counter and records
 * totalPage. A host may attach a SmartRefreshLayout, which each response or error stops animating,
 * and finishRefreshing then syncs its no-more-data state.
 */
package com.almera.jianmate.view.fragment.find;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.finddesign.Category;
import com.almera.jianmate.model.response.finddesign.DecorationList;
import com.almera.jianmate.model.response.finddesign.DecorationProjectList;
import com.almera.jianmate.model.response.finddesign.DesignerList;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.adapter.DecoraterAdapter;
import com.almera.jianmate.view.adapter.DecorationCompanyAdapter;
import com.almera.jianmate.view.adapter.DecorationProjectAdapter;
import com.almera.jianmate.view.component.decoration.Divider;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装修公司
 */

public class DecorationCompanyFragment extends BaseLoadingFragment {

    private RecyclerView recyclerView;

    /**
     * Selects the list kind; only "D", "T" and "P" get an adapter and a request, so any other
     * value, including the "" that newInstance makes of null, leaves the list empty.
     */
    private String type;

    /**
     * Raw type because it holds one of three adapters with different item types; it stays null
     * when type matches none of them.
     */
    private BaseQuickAdapter adapter;

    private String keyword;

    /**
     * Extra filters sent with every request; setQuery stores the caller's map itself in place of
     * this one rather than copying it.
     */
    public Map<String, String> params = new HashMap<>();

    /**
     * Categories from the most recent first-page response; later pages leave it unchanged, and it
     * is null until such a response arrives.
     */
    private List<Category> categories;

    /**
     * Only changes which empty-state image and text are shown when a response leaves the list
     * empty.
     */
    private boolean searchMode = false;

    /**
     * Optional; every use is null-checked, so the fragment also loads with no refresh layout
     * attached.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Used by Android when it recreates the fragment; readArguments then restores the type, keyword
     * and search mode from the arguments.
     */
    public DecorationCompanyFragment() {
    }

    /**
     * The type, keyword and search mode are also kept in the arguments, so they survive the
     * fragment being re-created.
     */
    public DecorationCompanyFragment(String type, String keyword, boolean searchMode) {
        this.type = type;
        this.keyword = keyword;
        this.searchMode = searchMode;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("keyword", keyword);
        bundle.putBoolean("searchMode", searchMode);
        setArguments(bundle);
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
            keyword = getArguments().getString("keyword");
            searchMode = getArguments().getBoolean("searchMode");
        }
    }

    /**
     * Passes false for search mode, so an empty result shows the type-specific picture rather than
     * the search one.
     */
    public static DecorationCompanyFragment newInstance(String type, String keyword) {
        type = type == null ? "" : type;
        return new DecorationCompanyFragment(type, keyword, false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_decoration_company;
    }

    @Override
    protected int getMenuId() {
        return 0;
    }

    @Override
    protected void initView(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each adapter must match the response type requestList uses for the same code, since
        // onNext hands the adapter that response's list.
        if ("D".equals(type)) {
            adapter = new DecoraterAdapter(R.layout.list_item_decorater, new ArrayList<>(), getActivity());
        } else if ("T".equals(type)) {
            adapter = new DecorationCompanyAdapter(R.layout.list_item_decorationcompany, new ArrayList<>(), getActivity());
        } else if ("P".equals(type)) {
            adapter = new DecorationProjectAdapter(R.layout.list_item_decoration_project, new ArrayList<>(), getActivity());
        }
        recyclerView.setAdapter(adapter);
        // A 0.25 dp line, inset 16 dp from both sides, is drawn between rows.
        Divider.DividerBuilder dividerBuilder = new Divider.DividerBuilder();
        dividerBuilder.setDividerHeight(DimenUtils.dpToPx(0.25f));
        dividerBuilder.setColor(Color.parseColor("#DADADA"));
        dividerBuilder.setMarginLeft(DimenUtils.dpIntToPx(16));
        dividerBuilder.setMarginRight(DimenUtils.dpIntToPx(16));
        recyclerView.addItemDecoration(dividerBuilder.build());
    }

    @Override
    protected void onViewReady(@Nullable View view) {

    }

    /**
     * When hasMore() is true or no layout is attached, it only clears the no-more-data flag (if a
     * layout exists); otherwise the layout shows its no-more-data footer. Either way it returns
     * hasMore().
     */
    public boolean finishRefreshing() {
        if (hasMore() || refreshLayout == null) {
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        return this.hasMore();
    }

    public List<Category> getCategories() {
        return this.categories;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Requests the next page only while hasMore() holds; with no more pages it does nothing.
     */
    public void reloadIfLoaded() {
        if (hasMore()) {
            requestList();
        }
    }

    /**
     * resetPage() runs before the request so the call starts from the reset page counter; onNext
     * replaces the list only when page is 1 and appends otherwise.
     */
    public void setQuery(String keyword, Map<String, String> params) {
        this.resetPage();
        this.keyword = keyword;
        this.params = params;
        requestList();
    }

    /**
     * Same reset-then-request order as setQuery, but keeps the current keyword and filters.
     */
    public void onRefresh() {
        resetPage();
        requestList();
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * The first request is made here rather than in initView, so the view and adapter already
     * exist when a response arrives.
     */
    @Override
    protected void onLazyLoad() {
        requestList();
    }

    @Override
    protected void onFragmentStop() {

    }

    /**
     * page is read when the call is built and only advanced in onNext, so calling again before a
     * response arrives asks for the same page twice.
     */
    @Override
    public void requestList() {

        if ("D".equals(type)) {
            ApiSubscriber<DesignerList> designerListApiSubscriber = new ApiSubscriber<DesignerList>(getActivity()) {
                @Override
                public void onNext(DesignerList list) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    // Page 1 replaces the adapter data and takes the categories, while later pages
                    // append. For example, after page 2 of a 3-page result, page becomes 3 and
                    // totalPage is 3.
                    if (page == 1) {
                        adapter.setNewData(list.designer);
                        categories = list.category;
                    } else {
                        adapter.addData(list.designer);
                    }
                    page++;
                    totalPage = list.total_page;
                    // Emptiness is judged on everything loaded so far, not just on this response.
                    if (adapter.getData().size() > 0) {
                        showContent();
                    } else {
                        if (searchMode) {
                            showEmpty(R.drawable.ic_result_search, "未找到相关结果", 610, 0);
                        } else {
                            showEmpty(R.drawable.bg_empty_author, "暂无设计师", 610, 0);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Stops both animations before the base subscriber handles the error; page is
                    // not advanced, so a retry asks for the same page.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    super.onError(e);
                }
            };
            addSubscription(ApiClient.getInstance().getDesignerList(new ApiRequest<>(designerListApiSubscriber), MyApplication.areaId, page, keyword, params));
        } else if ("T".equals(type)) {
            ApiSubscriber<DecorationList> decorationListApiSubscriber = new ApiSubscriber<DecorationList>(getActivity()) {
                @Override
                public void onNext(DecorationList list) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    // Same handling as the "D" branch, but the rows come from decoration_company.
                    if (page == 1) {
                        adapter.setNewData(list.decoration_company);
                        categories = list.category;
                    } else {
                        adapter.addData(list.decoration_company);
                    }
                    page++;
                    totalPage = list.total_page;
                    if (adapter.getData().size() > 0) {
                        showContent();
                    } else {
                        if (searchMode) {
                            showEmpty(R.drawable.ic_result_search, "未找到相关结果", 610, 0);
                        } else {
                            showEmpty(R.drawable.bg_empty_company, "暂无设计机构", 610, 0);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    super.onError(e);
                }
            };
            addSubscription(ApiClient.getInstance().getDecorationList(new ApiRequest<>(decorationListApiSubscriber), MyApplication.areaId, page, keyword, params));
        } else if ("P".equals(type)) {
            ApiSubscriber<DecorationProjectList> decorationProjectListApiSubscriber = new ApiSubscriber<DecorationProjectList>(getActivity()) {
                @Override
                public void onNext(DecorationProjectList list) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    // Same handling again, with rows taken from project_company.
                    if (page == 1) {
                        adapter.setNewData(list.project_company);
                        categories = list.category;
                    } else {
                        adapter.addData(list.project_company);
                    }
                    page++;
                    totalPage = list.total_page;
                    if (adapter.getData().size() > 0) {
                        showContent();
                    } else {
                        if (searchMode) {
                            showEmpty(R.drawable.ic_result_search, "未找到相关结果", 610, 0);
                        } else {
                            showEmpty(R.drawable.bg_empty_company, "暂无施工团队", 610, 0);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    super.onError(e);
                }
            };
            // Unlike the other two calls, this one takes keyword and params before page.
            addSubscription(ApiClient.getInstance().getProjectList(new ApiRequest<>(decorationProjectListApiSubscriber), MyApplication.areaId, keyword, params, page));
        }
    }
}
