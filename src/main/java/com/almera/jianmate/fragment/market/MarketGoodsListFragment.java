/*
 * Shows a two-column, pull-to-refresh, paged grid of products selected by keyword, category, shop
 * or expo. initData copies the arguments to fields, sets up the adapter, spacing and item clicks,
 * and lets lazyLoad run the first refresh once the fragment is visible. loadData rereads every
 * argument except type, picks one endpoint, and hands the response to a callback. That callback
 * fills the adapter on page one, appends on later pages, records total_page and sc, and advances
 * the page. Tapping a product opens its detail screen, passing the sc of the most recent response.
 */
package com.almera.jianmate.fragment.market;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.a.a.a_2;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.MarketProductAdapter;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.decoration.SpaceItemDecoration;
import com.almera.jianmate.fragment.BaseFragment;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketProductList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MarketGoodsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, a_2.d {

    @BindView(R.id.serach_recyclerview)
    RecyclerView mSerachRecyclerview;
    @BindView(R.id.serach_refresh)
    SwipeRefreshLayout mSerachRefresh;

    private MarketProductAdapter productAdapter;
    private String shopId;
    private String keywords;
    private String extraSc;
    /**
     * Read from the arguments only in initData, so a value set by setTypeAndReload survives later
     * loads.
     */
    private String type;
    /**
     * Overwritten by loadData with the argument value, which can be null when the key was never
     * set.
     */
    private String catId = "";
    private String propId = "";
    /**
     * Never reassigned here, so the expo request always sends an empty brand.
     */
    private String brandId = "";
    private String expoId;
    private boolean loading;
    private boolean needLoad;
    private boolean needSelect;
    private String sessionKey;

    /**
     * Only type, cat_id, expo_id, keywords, need_select and extra_sc are stored. shop_id and
     * prop_id stay absent unless they are added to the arguments in some other way.
     */
    public static MarketGoodsListFragment newInstance(String type, String catId, String expoId, String keywords, Boolean needSelect, String extraSc) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("cat_id", catId);
        args.putString("expo_id", expoId);
        args.putString("keywords", keywords);
        args.putBoolean("need_select", needSelect);
        args.putString("extra_sc", extraSc);
        MarketGoodsListFragment fragment = new MarketGoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Priority without needSelect: keywords, then category, then shop, then expo. Example:
     * keywords "", cat_id "5" and shop_id "9" request category 5 and ignore the shop. With
     * needSelect, keywords and category are always searched together.
     */
    private void loadData() {
        Bundle params = this.getArguments();
        catId = params.getString("cat_id");
        shopId = params.getString("shop_id");
        expoId = params.getString("expo_id");
        keywords = params.getString("keywords");
        propId = params.getString("prop_id");
        if (isFirstPage()) {
            extraSc = params.getString("extra_sc");
        }
        ApiCallback<MarketProductList> callback = new ApiCallback<MarketProductList>(getActivity()) {
            @Override
            public void onSuccess(MarketProductList productList) {
                // Clearing the flag here is its only reset in this class.
                if (loading) {
                    loading = false;
                }
                hideStatusView();
                finishRefreshing();
                if (productList != null) {
                    totalPage = productList.total_page;
                    // The sc from this page is sent with the next one and also passed to the
                    // detail screen.
                    extraSc = productList.sc;
                    if (isFirstPage()) {
                        productAdapter.a(productList.prod);
                        checkEmpty(productList.prod);
                    } else {
                        // later pages are appended
                        productAdapter.a((Collection) productList.prod);
                    }
                }
                // Unlike the shop and expo callbacks, this one advances the page even when the
                // response is null.
                nextPage();
            }

            @Override
            public void onError(Throwable e) {
                // The screen reacts before the base callback handles the error, the reverse of the
                // order used in the brand list.
                if (isFirstPage()) {
                    showErrorView(Gravity.TOP);
                } else {
                    loadFailed();
                }
                super.onError(e);
            }
        };

        if (needSelect) {
            ApiRequest<MarketProductList> request = new ApiRequest<>(callback);
            ApiClient.getInstance().searchGoods(request, keywords, catId, type, page, this.sessionKey, extraSc);
            subscriptions.a(request);
        } else {
            if (CheckUtil.isNotEmpty(keywords)) {
                ApiRequest<MarketProductList> request = new ApiRequest<>(callback);
                ApiClient.getInstance().searchGoods(request, keywords, catId, type, page, this.sessionKey, extraSc);
                subscriptions.a(request);
            } else if (CheckUtil.isNotEmpty(catId)) {
                ApiRequest<MarketProductList> request = new ApiRequest<>(callback);
                ApiClient.getInstance().getGoodsByCategory(request, catId, propId, type, page, extraSc);
                subscriptions.a(request);
            } else if (CheckUtil.isNotEmpty(shopId)) {
                // Shop goods come back as MarketProduct rather than MarketProductList, so this
                // branch needs its own callback. Its paging steps match the shared one, except
                // that nextPage runs only for a non-null response.
                ApiCallback<MarketProduct> callback2 = new ApiCallback<MarketProduct>(getActivity()) {
                    @Override
                    public void onSuccess(MarketProduct productList) {
                        hideStatusView();
                        finishRefreshing();
                        if (productList != null) {
                            extraSc = productList.sc;
                            totalPage = productList.total_page;
                            if (isFirstPage()) {
                                productAdapter.a(productList.prod);
                                checkEmpty(productList.prod);

                            } else {
                                productAdapter.a((Collection) productList.prod);
                            }
                            nextPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFirstPage()) {
                            showErrorView(Gravity.TOP);
                        } else {
                            loadFailed();
                        }
                        super.onError(e);
                    }
                };
                ApiRequest<MarketProduct> request = new ApiRequest<>(callback2);
                ApiClient.getInstance().getShopGoods(request, shopId, "", "", "", page, extraSc);
                subscriptions.a(request);
            } else if (CheckUtil.isNotEmpty(expoId)) {
                String mKeywords;
                if (CheckUtil.isNotEmpty(keywords)) {
                    mKeywords = keywords;
                } else {
                    mKeywords = "";
                }
                // Expo paging keeps the sc from page one: later responses do not replace extraSc.
                ApiCallback<MarketProduct> callback2 = new ApiCallback<MarketProduct>(getActivity()) {
                    @Override
                    public void onSuccess(MarketProduct productList) {
                        hideStatusView();
                        finishRefreshing();
                        if (productList != null) {
                            totalPage = productList.total_page;
                            if (isFirstPage()) {
                                extraSc = productList.sc;
                                productAdapter.a(productList.prod);
                                checkEmpty(productList.prod);
                            } else {
                                productAdapter.a((Collection) productList.prod);
                            }
                            nextPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error view is shown even when a later page fails. loadFailed is not
                        // called here.
                        showErrorView(Gravity.TOP);
                        super.onError(e);
                    }
                };
                ApiRequest<MarketProduct> request = new ApiRequest<>(callback2);
                ApiClient.getInstance().getExpoGoods(request, expoId, brandId, mKeywords, type, page, extraSc);
                subscriptions.a(request);
            }
        }
    }

    private void checkEmpty(List<MarketProduct.MarketProductBean> productList) {
        // Null and zero-size lists both count as empty. Only first-page results are checked.
        if (productList == null || productList.size() <= 0) {
            showEmptyView(R.drawable.bg_empty_search_result, R.string.empty_good_brand, Gravity.TOP);
        }
    }

    private void refreshData() {
        resetPage();
        loadData();
    }

    private void loadFailed() {
        mSerachRefresh.setRefreshing(false);
        productAdapter.l();
    }

    /**
     * extraSc is the sc from the last successful response, or the argument value if no page has
     * loaded yet.
     */
    private void openGoodsDetail(String sku_id) {
        startActivity(GoodsDetailActivity.newIntent(getActivity(), sku_id, extraSc));
    }

    private void finishRefreshing() {
        mSerachRefresh.setRefreshing(false);
        productAdapter.k();
    }

    private void loadMore() {
        if (hasMorePage()) {
            loadData();
        } else {
            productAdapter.j();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchgood_margain;
    }

    @Override
    protected void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * There is no loading guard here, so every call starts a new page-one request. cat_id is
     * cleared in the arguments so the keyword branch is chosen.
     */
    public void searchByKeyword(String keywords) {
        this.catId = "";
        getArguments().putString("cat_id", "");
        this.keywords = keywords;
        getArguments().putString("keywords", keywords);
        onRefresh();
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * No request is made here. The keywords are stored in the arguments so the next loadData picks
     * them up.
     */
    public void setKeyword(String keyword) {
        this.keywords = keyword;
        getArguments().putString("keywords", keyword);
    }

    /**
     * Only the field changes. loadData does not reread type from the arguments, so it keeps the
     * new value while resetting to page one.
     */
    public void setTypeAndReload(String type) {
        this.type = type;
        refreshData();
    }

    @Override
    public void h_() {
        // Deferred through the refresh layout's message queue so loadMore runs after the adapter's
        // callback returns.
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
        // Runs only when initData has set needLoad and the fragment is visible. The flag is
        // cleared so the first refresh happens once.
        if (needLoad && isVisibleToUser) {
            needLoad = false;
            onRefresh();
        }
    }

    @Override
    protected void initData() {
        // Set before lazyLoad is called at the end of this method, so an already visible fragment
        // loads at once.
        needLoad = true;

        Bundle params = this.getArguments();
        catId = params.getString("cat_id");
        shopId = params.getString("shop_id");
        expoId = params.getString("expo_id");
        keywords = params.getString("keywords");
        type = params.getString("type");
        propId = params.getString("prop_id");
        needSelect = params.getBoolean("need_select", false);
        sessionKey = AppConfig.getSessionKey();
        extraSc = params.getString("extra_sc");
        mSerachRefresh.setOnRefreshListener(this);
        productAdapter = new MarketProductAdapter(new ArrayList<>());
        productAdapter.a((a_2.d) this);
        // Two products per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mSerachRecyclerview.setLayoutManager(layoutManager);
        mSerachRecyclerview.setAdapter(productAdapter);
        mSerachRecyclerview.a(new SpaceItemDecoration(0, 0, DensityUtil.dp2px(10), DensityUtil.dp2px(10)));
        mSerachRecyclerview.a(new com.chad.library.a.a.b.a() {
            @Override
            public void e(a_2 adapter, View view, int position) {
                // The item is cast to MarketProductBean, so the adapter must hold only that type.
                MarketProduct.MarketProductBean marketProductBean = (MarketProduct.MarketProductBean) adapter.f(position);
                openGoodsDetail(marketProductBean.sku_id);
            }
        });

        lazyLoad();
    }

    @Override
    public void onRefresh() {
        // refreshData resets the page again before loading, so page one is always requested.
        resetPage();
        refreshData();
    }

    @Override
    protected int getTitleResId() {
        return -1;
    }
}
