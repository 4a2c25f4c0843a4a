/*
 * Shows decoration-case articles in a two-column staggered grid, with pull-to-refresh, load-more
 * and a category filter panel. loadData fetches one page using the area id, page, filterParams and
 * sortType. Its response replaces or appends articles depending on the page, advances page, and
 * fills the filter panel once from the first non-empty category list. The filter adapter receives
 * this fragment and calls applyFilter, which restarts from page 1 with new parameters. A scroll
 * listener moves the filter list between the header and a pinned bottom bar, and onActivityResult
 * copies like changes back into the grid.
 */
package com.almera.jianmate.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationCase;
import com.almera.jianmate.model.response.DecorationListArticle;
import com.almera.jianmate.model.response.finddesign.Category;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.adapter.DesignCaseFilterParamsAdapter;
import com.almera.jianmate.view.adapter.home.HomeAdvisoryAdapter;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecorationCaseFragment extends BaseFragment {
    @BindView(R.id.decoration_case_list)
    RecyclerView decorationCaseList;
    @BindView(R.id.decoration_case_refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.actionbar_home_search)
    TextView actionbarHomeSearch;
    @BindView(R.id.status_bar_placeholder)
    View statusBarPlaceholder;
    @BindView(R.id.decoration_case_params)
    RecyclerView decoration_case_params;
    @BindView(R.id.decoration_case_get_filter_text)
    TextView getFilterText;
    @BindView(R.id.decoration_case_get_filter_lin)
    LinearLayout getFilterLin;
    @BindView(R.id.empty_bg_lin)
    LinearLayout empty_bg_lin;
    @BindView(R.id.decoration_case_bottom_lin)
    LinearLayout bottomLin;
    @BindView(R.id.decoration_case_filter)
    LinearLayout decorationCaseFilter;
    @BindView(R.id.decoration_case_scroll)
    NestedScrollView decorationCaseScroll;

    private HomeAdvisoryAdapter articleAdapter;
    private DesignCaseFilterParamsAdapter filterAdapter;
    /**
     * Filter values sent with every request; replaced as a whole by applyFilter.
     */
    private Map<String, String> filterParams = new HashMap<>();
    /**
     * Sort value passed to the request; this class does not reassign it, so it stays empty.
     */
    private String sortType = "";
    private List<Category> categories;
    /**
     * Set once the filter panel has been filled, so later pages, refreshes and filter reloads keep
     * the existing filter list.
     */
    boolean categoryInitialized = false;

    public DecorationCaseFragment() {
    }

    public static DecorationCaseFragment newInstance() {
        Bundle args = new Bundle();
        DecorationCaseFragment fragment = new DecorationCaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter displays only categories whose visible flag is 1, but also receives the full
     * list through setCategories.
     */
    private void showFilterParams(@NonNull List<Category> categories) {
        decoration_case_params.setVisibility(View.VISIBLE);
        List<Category> visible_cats = new ArrayList<>();
        for (int j = 0; j < categories.size(); j++) {
            if (categories.get(j).visible == 1) {
                visible_cats.add(categories.get(j));
            }
        }
        filterAdapter.setNewData(visible_cats);
        filterAdapter.setCategories(categories);
    }
    

    /**
     * Filter clicks stay disabled until loadData's onNext or onError turns them back on. resetPage
     * runs before loadData so the response takes the page 1 branch and replaces the grid instead
     * of appending to it.
     */
    public void applyFilter(Map<String, String> params) {
        filterAdapter.setClickEnabled(false);
        resetPage();
        this.filterParams = params;
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK carries back an article's like state. Missing counts
        // default to 0, and every loaded article with the same id is updated, since the loop does
        // not stop at the first match.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String article_id = data.getStringExtra("article_id");
            int like = data.getIntExtra("like_num", 0);
            int is_like = data.getIntExtra("is_like", 0);
            List<DecorationListArticle.Article> items = articleAdapter.getData();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).article_id.equals(article_id)) {
                    items.get(i).is_like = is_like;
                    items.get(i).like_num = like;
                    articleAdapter.setData(i, items.get(i));
                }
            }
        }
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        actionbarHomeSearch.setBackground(DrawableUtil.roundedSolidDrawable("#F3F3F3", 16));
        // Sizes the placeholder view to the status bar height so the content starts below the
        // status bar.
        int height = StatusBarUtil.getStatusBarHeight();
        ViewGroup.LayoutParams lps = statusBarPlaceholder.getLayoutParams();
        lps.height = height;
        statusBarPlaceholder.setLayoutParams(lps);
        // Two vertical columns of varying height; GridDecoration adds the spacing between cards.
        decorationCaseList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        decorationCaseScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                StatusBarUtil.applyStatusBarColor(getActivity(), Color.WHITE, true);
                // past the header the filter list moves into the pinned bottom bar, and back again above it
                if (scrollY > DimenUtils.dpIntToPx(113) && decoration_case_params.getParent() == decorationCaseFilter) {
                    bottomLin.setVisibility(View.VISIBLE);
                    decorationCaseFilter.removeView(decoration_case_params);
                    decorationCaseFilter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpIntToPx(18) + decoration_case_params.getHeight()));
                    bottomLin.addView(decoration_case_params);
                    decoration_case_params.setVisibility(View.GONE);
                    // Visibility was just set to GONE, so this picks icon_down.
                    Drawable drawable = getContext().getResources().getDrawable(decoration_case_params.getVisibility() == View.VISIBLE ? R.drawable.icon_down_second : R.drawable.icon_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    getFilterText.setCompoundDrawables(null, null, drawable, null);
                    getFilterText.setCompoundDrawablePadding(DimenUtils.dpIntToPx(3));
                } else if (scrollY < DimenUtils.dpIntToPx(113) && decoration_case_params.getParent() == bottomLin) {
                    bottomLin.setVisibility(View.GONE);
                    bottomLin.removeView(decoration_case_params);
                    // Moving back above the threshold restores wrap-content height and shows the
                    // list again, which selects icon_down_second.
                    decorationCaseFilter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    decorationCaseFilter.addView(decoration_case_params);
                    decoration_case_params.setVisibility(View.VISIBLE);
                    Drawable drawable = getContext().getResources().getDrawable(decoration_case_params.getVisibility() == View.VISIBLE ? R.drawable.icon_down_second : R.drawable.icon_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    getFilterText.setCompoundDrawables(null, null, drawable, null);
                    getFilterText.setCompoundDrawablePadding(DimenUtils.dpIntToPx(3));
                }
            }
        });

        getFilterLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the filter list wherever it currently sits and matches the arrow:
                // icon_down_second when shown, icon_down when hidden.
                decoration_case_params.setVisibility(decoration_case_params.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                Drawable drawable = getContext().getResources().getDrawable(decoration_case_params.getVisibility() == View.VISIBLE ? R.drawable.icon_down_second : R.drawable.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                getFilterText.setCompoundDrawables(null, null, drawable, null);
                getFilterText.setCompoundDrawablePadding(DimenUtils.dpIntToPx(3));
            }
        });

        actionbarHomeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MarketSearchActivity.buildCaseIntent(getActivity(), extraScene, true));
            }
        });

        articleAdapter = new HomeAdvisoryAdapter(R.layout.fragment_home_advisory_item, new ArrayList<DecorationListArticle.Article>(), this);
        decorationCaseList.setAdapter(articleAdapter);
        decorationCaseList.addItemDecoration(new GridDecoration(DimenUtils.dpToPx(4.0f), DimenUtils.dpToPx(3.5f)));

        decoration_case_params.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        filterAdapter = new DesignCaseFilterParamsAdapter(R.layout.item_case_filter_params, new ArrayList<Category>(), this);
        decoration_case_params.setAdapter(filterAdapter);

        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // hasMore decides, from the inherited page counters, whether another page exists;
                // otherwise the footer switches to its no-more-data state.
                if (hasMore()) {
                    loadData();
                } else {
                    refresh.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, so the response replaces the list.
                resetPage();
                loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reapplies the white status bar whenever the fragment becomes visible while attached,
        // because another page may have changed it.
        if (getUserVisibleHint() && getActivity() != null) {
            StatusBarUtil.applyStatusBarColor(getActivity(), Color.WHITE, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_decoration_case;
    }

    /**
     * Both callbacks stop the refresh and load-more animations, since either gesture may have
     * started the request, and both re-enable filter clicks. Only onNext advances page, so after
     * an error the next load asks for the same page again.
     */
    @Override
    public void loadData() {
        ApiSubscriber<DecorationCase> subscriber = new ApiSubscriber<DecorationCase>(getActivity()) {
            @Override
            public void onNext(DecorationCase decorationCase) {
                // Stops early when the refresh view is null, before any bound view is touched.
                if (refresh == null) {
                    return;
                }
                refresh.finishLoadMore();
                refresh.finishRefresh();
                totalPage = decorationCase.total_page;
                // Only the first response with a non-empty category list fills the filter panel.
                if (decorationCase.category != null && decorationCase.category.size() > 0 && !categoryInitialized) {
                    categories = decorationCase.category;
                    categoryInitialized = true;
                    showFilterParams(decorationCase.category);
                }
                // Page 1 replaces the grid contents; later pages append. The empty background
                // follows the adapter's total count after the merge.
                if (page == 1) {
                    articleAdapter.setNewData(decorationCase.article);
                } else {
                    articleAdapter.addData(decorationCase.article);
                }

                if (articleAdapter.getData().size() == 0) {
                    empty_bg_lin.setVisibility(View.VISIBLE);
                } else {
                    empty_bg_lin.setVisibility(View.GONE);
                }
                filterAdapter.setClickEnabled(true);
                // Incremented after each successful response, so the next load-more asks for the
                // following page.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (refresh == null) {
                    return;
                }
                refresh.finishLoadMore();
                refresh.finishRefresh();
                filterAdapter.setClickEnabled(true);
            }
        };
        ApiRequest<DecorationCase> request = new ApiRequest<>(subscriber);
        // The subscription is registered so the base class can manage its lifetime.
        addSubscription(ApiClient.getInstance().getDecorationCases(request, MyApplication.areaId, page, filterParams, sortType));
    }

}
