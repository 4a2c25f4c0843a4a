/*
 * Shows a paged list of market shops in a swipe-to-refresh RecyclerView and requests each page
 * from ApiClient.getMarketShop, passing the current keywords, category and four shop filters. A
 * pull-to-refresh, the first lazyLoad, searchByKeywords and updateFiltersAndRefresh all end in
 * refreshData, which shows the loading state and calls loadShops. Load-more from the adapter
 * instead goes through onLoadMoreRequested and the network check. Every request rereads cat_id and
 * keywords from the fragment arguments, so the public update methods write both the fields and the
 * bundle. The sc token from each response is carried into the next page request, and on the first
 * page it is also given to the adapter.
 */
package com.almera.jianmate.view.fragment.market;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.adapter.market.MarketShopListAdapter;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

/**
 * Registers itself both as the swipe layout's refresh listener and as the adapter's load-more
 * listener in setupViews.
 */
public class MarketBrandListFragment extends BaseLoadingFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Both view fields are assigned by MarketBrandListFragment_ViewBinding when bindViews calls
     * ButterKnife.bind, and are set back to null by its unbind.
     */
    @BindView(R.id.serach_recyclerview)
    RecyclerView mSerachRecyclerview;
    @BindView(R.id.serach_refresh)
    SwipeRefreshLayout mSerachRefresh;

    private MarketShopListAdapter adapter;

    private String categoryId;
    /**
     * Starts as the extra_sc argument and is then replaced by each response's sc, so later pages
     * send the token of the page before them.
     */
    private String scene;

    /**
     * Read once in onCreate from AppConstants.peekPage() and sent unchanged with every shop
     * request.
     */
    private String deviceId;
    private String keywords;
    /**
     * The four shop filters are kept only in fields and never in the arguments, so loadShops does
     * not reset them. They stay null until one of the updateFilters methods sets them.
     */
    private String shopType;
    private String shopArea;
    private String shopSort;
    private String shopTag;
    /**
     * While true, searchByKeywords and both updateFilters methods ignore their input. onNext
     * clears it when a response arrives.
     */
    private boolean isRequesting;

    /**
     * Re-reads cat_id and keywords from the arguments before each request, and extra_sc before the
     * first page. Any code that changes those fields must also write them to the bundle, or the
     * next load will undo the change.
     */
    private void loadShops() {
        Bundle bundle = getArguments();
        categoryId = bundle.getString("cat_id");
        keywords = bundle.getString("keywords");
        // scene is reset to the argument value for the first page only. Later pages send the sc
        // of the previous response.
        if (isFirstPage()) {
            scene = bundle.getString("extra_sc");
        }

        // A new subscriber is built for each request. It stores totalPages and scene from the
        // response before it decides whether to replace the list or append to it.
        ApiSubscriber<MarketShop> subscriber = new ApiSubscriber<MarketShop>(getActivity()) {
            @Override
            public void onNext(MarketShop response) {
                hideLoading();
                if (isRequesting) {
                    isRequesting = false;
                }
                // Runs on every successful response, even a null one, so the spinner and the
                // load-more footer never stay in their busy state.
                stopRefreshing();
                if (response != null) {
                    totalPages = response.total_page;
                    scene = response.sc;
                    showContent();
                    if (isFirstPage()) {
                        // On the first page the whole list is replaced. For example, a refresh
                        // that returns 3 shops replaces the 20 shown before, and no shops at all
                        // brings up the empty view at the top.
                        adapter.setNewData(response.shop);
                        adapter.setSource(response.sc);
                        if (response.shop == null || response.shop.size() <= 0){
                            showEmptyView(R.drawable.status_empty, R.string.no_brand, Gravity.TOP);
                        }
                    } else {
                        // Later pages are appended after the shops already shown.
                        adapter.addData(response.shop);
                    }

                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                // A failed first page replaces the content with the error view. A failed later
                // page keeps the shops already shown and marks only the load-more footer as
                // failed.
                if (isFirstPage()) {
                    showErrorView(Gravity.TOP);
                } else {
                    finishRefreshWithError();
                }
            }
        };
        // A request is sent only when hasFilterParams finds at least one value that
        // CheckUtil.isNotEmpty accepts.
        if (hasFilterParams()) {
            ApiRequest<MarketShop> request = new ApiRequest<>(subscriber);
            ApiClient.getInstance().getMarketShop(request, keywords, categoryId,
                    page, deviceId, shopType, shopArea, shopSort, shopTag, scene);
            addSubscription(request);
        }else if (CheckUtil.isNotEmpty(keywords)) {
            ApiRequest<MarketShop> request = new ApiRequest<>(subscriber);
            ApiClient.getInstance().getMarketShop(request, keywords, categoryId,
                    page, deviceId, shopType, shopArea, shopSort, shopTag, scene);
            addSubscription(request);
        } else {
            // With no keywords and no filters, no request is made, but the loading view and
            // spinners are still cleared so the screen does not stay busy.
            hideLoading();
            stopRefreshing();
        }

    }

    /**
     * True when any of keywords, categoryId or the four shop filters passes CheckUtil.isNotEmpty.
     * It does not consider scene, deviceId or page.
     */
    private boolean hasFilterParams() {
        return CheckUtil.isNotEmpty(keywords)
                || CheckUtil.isNotEmpty(categoryId)
                || CheckUtil.isNotEmpty(shopType)
                || CheckUtil.isNotEmpty(shopArea)
                || CheckUtil.isNotEmpty(shopSort)
                || CheckUtil.isNotEmpty(shopTag);
    }

    /**
     * Without a network no request is made and adapter.loadMoreEnd() is called instead.
     */
    private void loadIfNetworkAvailable() {
        if (CheckUtil.isNetworkAvailable(getActivity())) {
            loadShops();
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Build the fragment through this method: onCreate and loadShops call getArguments() with no
     * null check. needSelect is unboxed by putBoolean, so it must not be null.
     */
    public static MarketBrandListFragment newInstance(String catId, String keywords, Boolean needSelect, String extraSc) {
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", catId);
        bundle.putString("keywords", keywords);
        bundle.putString("extra_sc", extraSc);
        bundle.putBoolean("need_select", needSelect);
        MarketBrandListFragment fragment = new MarketBrandListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ends both the pull-to-refresh spinner and the adapter's load-more state after a successful
     * response.
     */
    private void stopRefreshing() {
        mSerachRefresh.setRefreshing(false);
        adapter.loadMoreComplete();
    }

    private void finishRefreshWithError() {
        mSerachRefresh.setRefreshing(false);
        adapter.loadMoreFail();
    }

    /**
     * Used by every full refresh path. It shows the loading state first, which loadData skips.
     */
    private void refreshData() {
        showLoading();
        loadShops();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_serach_fragment;
    }

    /**
     * needLoad is set in setupViews and cleared here, so only the first visible lazyLoad triggers
     * a refresh.
     */
    @Override
    protected void lazyLoad() {
        if (needLoad && visible) {
            needLoad = false;
            onRefresh();
        }
    }


    @Override
    protected int getTitleResId() {
        return -1;
    }

    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void onViewCreatedLater(@Nullable View savedInstanceState) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Posting defers the load to the message queue, so loadIfNetworkAvailable runs after the
        // adapter's load-more callback returns.
        mSerachRefresh.post(new Runnable() {
            @Override
            public void run() {
                loadIfNetworkAvailable();
            }
        });
    }

    public void searchByKeywords(String keywords) {
        if (!isRequesting) {
            this.categoryId = "";
            // The empty cat_id must also go into the arguments. Otherwise loadShops would read the
            // old category back on the next request.
            getArguments().putString("cat_id", "");
            this.keywords = keywords;
            getArguments().putString("keywords", keywords);
            onRefresh();
        }
    }

    /**
     * categoryId and keywords read here are overwritten again by each loadShops. deviceId and the
     * initial scene are set only here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        categoryId = bundle.getString("cat_id");
        keywords = bundle.getString("keywords");
        boolean needSelect = bundle.getBoolean("need_select", false);
        deviceId = AppConstants.peekPage();
        scene = bundle.getString("extra_sc");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Empties the adapter's backing list in place when the fragment is destroyed.
            adapter.getData().clear();
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }


    /**
     * Replaces all six search values and reloads from the first state. Only keywords and cat_id
     * are written to the arguments, because those are the only two that loadShops rereads.
     */
    public void updateFiltersAndRefresh(String keywords,
                                        String categoryId,
                                        String shopType,
                                        String shopArea,
                                        String shopSort,
                                        String shopTag) {
        if (!isRequesting) {
            this.categoryId = categoryId;
            this.keywords = keywords;
            this.shopType = shopType;
            this.shopArea = shopArea;
            this.shopSort = shopSort;
            this.shopTag = shopTag;

            //同步到 arguments
            Bundle bundle = getArguments();
            // 搜索关键词
            bundle.putString("keywords", keywords);
            // 品类 ID
            bundle.putString("cat_id", categoryId);

            onRefresh();
        }
    }


    /**
     * Changes the keywords without sending a request and without checking isRequesting. The next
     * load, of any kind, uses the new value.
     */
    public void setKeywordsSilently(String keywords) {
        this.keywords = keywords;
        // 同步到 arguments
        getArguments().putString("keywords", keywords);
    }

    /**
     * Same updates as updateFiltersAndRefresh, but no request is sent. The values take effect on
     * the next refresh or load-more.
     */
    public void updateFiltersSilently(String keywords,
                                      String categoryId,
                                      String typeId,
                                      String areaId,
                                      String sortId,
                                      String tagId) {
        if (!isRequesting) {
            this.categoryId = categoryId;
            this.keywords = keywords;
            this.shopType = typeId;
            this.shopArea = areaId;
            this.shopSort = sortId;
            this.shopTag = tagId;

            // 同步到 arguments
            Bundle bundle = getArguments();
            bundle.putString("keywords", keywords);
            bundle.putString("cat_id", categoryId);
        }
    }

    @Override
    protected void setupViews() {
        // Must run before any load, because the adapter that loadShops, stopRefreshing and
        // loadIfNetworkAvailable use is created here.
        needLoad = true;

        mSerachRefresh.setOnRefreshListener(this);
        adapter = new MarketShopListAdapter(getActivity());
        adapter.setOnLoadMoreListener(this, mSerachRecyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Adds a 10 dp spacing, converted to pixels, to the list's item decoration.
        mSerachRecyclerview.addItemDecoration(new LineDecoration(0, 0, 0, DimenUtils.dpIntToPx(10)));
        mSerachRecyclerview.setLayoutManager(manager);
        mSerachRecyclerview.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Loads directly, without showing the loading state first as refreshData does.
        loadShops();
    }


}
