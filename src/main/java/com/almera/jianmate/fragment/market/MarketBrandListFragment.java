/*
 * Shows a pull-to-refresh, paged list of shops found by category or keyword. The query lives in
 * the fragment arguments: onCreate copies them to fields, and loadData reads them again on each
 * request. initData wires the adapter and refresh listener, and lazyLoad triggers the first
 * refresh only once and only while visible. refreshData resets paging and loads page one, whose
 * result goes to the adapter and whose sc is sent with later pages. The adapter asks for more
 * pages through h_, and each success advances the page counter until hasMorePage turns false.
 */
package com.almera.jianmate.fragment.market;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.a.a.a_2;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.market.MarketShopAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.decoration.SpaceItemDecoration;
import com.almera.jianmate.fragment.BaseFragment;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.Collection;

/**
 * h_ reaches this fragment through the a_2.d interface, registered on the adapter in initData.
 */
public class MarketBrandListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, a_2.d {

    @BindView(R.id.serach_recyclerview)
    RecyclerView mSerachRecyclerview;
    @BindView(R.id.serach_refresh)
    SwipeRefreshLayout mSerachRefresh;

    private MarketShopAdapter shopAdapter;
    private String catId;
    private String keywords;
    /**
     * Reloaded from the extra_sc argument on the first page, then replaced by the sc of each
     * successful response.
     */
    private String extraSc;
    /**
     * searchByKeyword ignores calls while this is true, and onSuccess clears it.
     */
    private boolean loading;
    /**
     * Set in initData and cleared by lazyLoad, so the automatic first refresh runs at most once
     * per initData.
     */
    private boolean needLoad;
    private boolean needSelect;
    private String sessionKey;
    private String expoId;

    /**
     * needSelect must be non-null because putBoolean unboxes it. All four values are written under
     * the keys that onCreate and loadData read back.
     */
    public static MarketBrandListFragment newInstance(String catId, String keywords, Boolean needSelect, String extraSc) {
        Bundle args = new Bundle();
        args.putString("cat_id", catId);
        args.putString("keywords", keywords);
        args.putString("extra_sc", extraSc);
        args.putBoolean("need_select", needSelect);
        MarketBrandListFragment fragment = new MarketBrandListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page must be reset before loadData, because loadData uses isFirstPage to decide whether
     * to restore extra_sc from the arguments.
     */
    private void refreshData() {
        resetPage();
        loadData();
    }

    /**
     * Used only when a later page fails. A first-page failure shows the error view instead.
     */
    private void loadFailed() {
        mSerachRefresh.setRefreshing(false);
        shopAdapter.l();
    }

    private void finishRefreshing() {
        mSerachRefresh.setRefreshing(false);
        shopAdapter.k();
    }

    /**
     * The arguments, not the fields, decide each request, except the sc of later pages, which
     * comes from the previous response. setKeyword and searchByKeyword write
     * into the arguments so their values reach this point.
     */
    private void loadData() {
        catId = getArguments().getString("cat_id");
        keywords = getArguments().getString("keywords");
        if (isFirstPage()) {
            extraSc = getArguments().getString("extra_sc");
        }

        ApiCallback<MarketShop> callback = new ApiCallback<MarketShop>(getActivity()) {

            @Override
            public void onSuccess(MarketShop shopList) {
                hideStatusView();
                // Success ends any keyword search, so searchByKeyword is accepted again
                // afterwards.
                if (loading) {
                    loading = false;
                }
                MarketBrandListFragment.this.finishRefreshing();
                if (shopList != null) {
                    totalPage = shopList.total_page;
                    // Kept so the next page request sends the sc returned by this one.
                    extraSc = shopList.sc;
                    if (isFirstPage()) {
                        shopAdapter.a(shopList.shop);
                        shopAdapter.setExtraSc(shopList.sc);
                        // An empty view is shown only for page one when the shop list is null or
                        // has no items. An empty later page just appends nothing.
                        if (shopList.shop == null || shopList.shop.size() <= 0) {
                            showEmptyView(R.drawable.bg_empty_search_result, R.string.empty_good_brand, Gravity.TOP);
                        }
                    } else {
                        // later pages are appended
                        shopAdapter.a((Collection) shopList.shop);
                    }
                    // This runs only for a non-null response, so a null body leaves the page
                    // number unchanged and the next load asks for the same page again.
                    nextPage();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base callback handles the error first, then the screen reacts according to
                // which page failed.
                super.onError(e);
                if (isFirstPage()) {
                    showErrorView(Gravity.TOP);
                } else {
                    loadFailed();
                }
            }
        };

        // With needSelect, keywords and catId are searched together. Otherwise catId wins and
        // keywords are searched with an empty category. When both are empty no request is made and
        // the refresh indicator is stopped.
        if (needSelect) {
            ApiRequest<MarketShop> request = new ApiRequest<>(callback);
            ApiClient.getInstance().searchShops(request, keywords, catId, page, this.sessionKey, extraSc);
            subscriptions.a(request);
        } else {
            if (CheckUtil.isNotEmpty(catId)) {
                ApiRequest<MarketShop> request = new ApiRequest<>(callback);
                ApiClient.getInstance().getShopsByCategory(request, catId, expoId, page, extraSc);
                subscriptions.a(request);
            } else if (CheckUtil.isNotEmpty(keywords)) {
                ApiRequest<MarketShop> request = new ApiRequest<>(callback);
                ApiClient.getInstance().searchShops(request, keywords, "", page, this.sessionKey, extraSc);
                subscriptions.a(request);
            } else {
                finishRefreshing();
            }
        }
    }

    /**
     * Called for every load-more request. Once the last page is reached, the adapter's j() runs
     * instead of another request.
     */
    private void loadMore() {
        if (hasMorePage()) {
            loadData();
        } else {
            shopAdapter.j();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchgood_result;
    }

    @Override
    protected void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * The category is cleared in the arguments as well as the field, because loadData rereads the
     * arguments. Example: with cat_id "12", keywords "shoes" and needSelect false, the category
     * branch would win. After this call cat_id is "" and the keyword branch searches "shoes".
     */
    public void searchByKeyword(String keywords) {
        if (!loading) {
            this.catId = "";
            getArguments().putString("cat_id", "");
            this.keywords = keywords;
            getArguments().putString("keywords", keywords);
            onRefresh();
        }
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * No request is made here. The new keywords are used by the next loadData because they are
     * stored in the arguments.
     */
    public void setKeyword(String keywords) {
        this.keywords = keywords;
        getArguments().putString("keywords", keywords);
    }

    @Override
    public void h_() {
        // Posting to the refresh layout defers loadMore to a later pass of the UI thread instead
        // of running it inside the adapter's callback.
        mSerachRefresh.post(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        });
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed. A fragment that becomes visible before initData finds needLoad
        // false, and one initialised while hidden waits until it is visible.
        if (needLoad && isVisibleToUser) {
            needLoad = false;
            onRefresh();
        }
    }

    @Override
    protected void initData() {
        // Set before the lazyLoad call at the end, so a fragment that is already visible loads
        // immediately.
        needLoad = true;
        mSerachRefresh.setOnRefreshListener(this);
        shopAdapter = new MarketShopAdapter(getActivity());
        shopAdapter.a((a_2.d) this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mSerachRecyclerview.a(new SpaceItemDecoration(0, 0, 0, DensityUtil.dp2px(10)));
        mSerachRecyclerview.setLayoutManager(layoutManager);
        mSerachRecyclerview.setAdapter(shopAdapter);
        lazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle params = getArguments();
        catId = params.getString("cat_id");
        keywords = params.getString("keywords");
        needSelect = params.getBoolean("need_select", false);
        sessionKey = AppConfig.getSessionKey();
        extraSc = params.getString("extra_sc");
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    protected int getTitleResId() {
        return -1;
    }
}
