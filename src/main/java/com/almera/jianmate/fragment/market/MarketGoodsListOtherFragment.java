/*
 * Pages through the products of a shop or an expo and shows them in a grid, taking its ids from
 * the fragment arguments. The base class callbacks loadOnce, loadMore, refreshData and reload set
 * pageBean's current page and then call loadProducts. That method picks the shop or expo endpoint
 * and hands the result to a subscriber. The subscriber appends to goodsList, refreshes the adapter
 * and decides whether more pages can be loaded. setupViews must run before any load, because it
 * creates goodsList and the adapter that the subscriber writes to.
 */
package com.almera.jianmate.fragment.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.adapter.GoodsListAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.view.fragment.AbsDropDownGridListFragment;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketGoodsListOtherFragment extends AbsDropDownGridListFragment {

    private String shopId;
    private String expoId;
    private GoodsListAdapter adapter;
    private List<MarketProduct.MarketProductBean> goodsList;
    private PageBean pageBean;
    private String catId;
    /**
     * Starts from the arguments and is replaced by the sc value of each response. It is sent with
     * the product request and passed to the detail screen.
     */
    private String extraSc;
    private String subCatId;
    private String type;
    private String typeOverride;
    /**
     * Chosen per request: empty_goods by default, and empty_search_goods when a category or
     * sub-category filter is set.
     */
    private int emptyImageRes;
    private int emptyTextRes;
    /**
     * Set only in loadOnce and cleared when a non-null response or an error arrives. refreshIfIdle
     * reads it.
     */
    private boolean loading = false;

    /** -1: no title layout above the grid (the older base's "no extra content"). */
    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    @Override
    protected void initViews(@Nullable View contentView) {

    }

    @Override
    protected void onLoad() {

    }

    private void loadProducts() {
        // Arguments are read again on every call, so a category stored by setCatId applies to the
        // next request.
        shopId = getArguments().getString("shop_id");
        expoId = getArguments().getString("expo_id");
        catId = getArguments().getString("cat_id");
        extraSc = getArguments().getString("extra_sc");
        // A non-empty typeOverride wins over the "type" argument.
        if (TextUtils.isEmpty(typeOverride)) {
            type = getArguments().getString("type");
        } else {
            type = typeOverride;
        }
        emptyTextRes = R.string.empty_goods;
        emptyImageRes = R.drawable.bg_empty_search_result;

        ApiSubscriber productSubscriber = new ApiSubscriber<MarketProduct>(getActivity()) {
            @Override
            public void onNext(MarketProduct marketProduct) {
                // On refresh the old items are dropped only when the new page arrives, so the grid
                // keeps its content during the request.
                if (isRefreshing()) {
                    goodsList.clear();
                }
                if (CheckUtil.isNotEmpty(catId) || CheckUtil.isNotEmpty(subCatId)) {
                    emptyTextRes = R.string.empty_search_goods;
                    emptyImageRes = R.drawable.bg_empty_search_result;
                }
                stopRefresh();
                showGrid();
                // A null body stops the refresh indicator and shows the grid, but leaves the list
                // and paging untouched.
                if (marketProduct == null) {
                    return;
                }
                showContent();
                extraSc = marketProduct.sc;
                List<MarketProduct.MarketProductBean> prod = marketProduct.prod;
                if (prod != null && prod.size() > 0) {
                    goodsList.addAll(marketProduct.prod);
                    adapter.setData(goodsList);
                    pageBean.total_page = marketProduct.total_page;
                    // Load more is enabled or disabled by what advancePage returns for the
                    // server's total page count.
                    setLoadMoreEnabled(advancePage(pageBean.total_page));
                } else {
                    // The empty view appears only for page one. For example, if page 3 of 3 comes
                    // back empty, the items of pages 1 and 2 stay on screen.
                    if (pageBean.isFirstPage()) {
                        showEmptyRes(emptyImageRes, emptyTextRes);
                    }
                    marketProduct.prod = new ArrayList<>();
                    adapter.setData(goodsList);
                }
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                showError();
                super.onError(e);
            }
        };
        // A shop id takes precedence over an expo id. If both are empty, no request is sent and
        // the subscriber is never used.
        if (CheckUtil.isNotEmpty(shopId)) {
            emptyTextRes = R.string.empty_goods;
            emptyImageRes = R.drawable.bg_empty_search_result;
            ApiRequest apiSubscriber = new ApiRequest<>(productSubscriber);
            ApiClient.getInstance().getShopProductList(apiSubscriber, shopId, "", "", type, pageBean.getCurrent(), catId, "", "", "", "", extraSc);
            // Registered in subscriptions so the base class can cancel the request with the
            // fragment.
            subscriptions.add(apiSubscriber);
        } else if (CheckUtil.isNotEmpty(expoId)) {
            emptyTextRes = R.string.empty_goods;
            emptyImageRes = R.drawable.bg_empty_search_result;
            ApiRequest apiSubscriber = new ApiRequest<>(productSubscriber);
            ApiClient.getInstance().getExpoGoods(apiSubscriber, expoId, catId, subCatId, type, pageBean, extraSc);
            subscriptions.add(apiSubscriber);
        }

        // The sub-category filter switches the empty message. The subscriber checks catId and
        // subCatId again when the response comes back.
        if (CheckUtil.isNotEmpty(subCatId)) {
            emptyTextRes = R.string.empty_search_goods;
            emptyImageRes = R.drawable.bg_empty_search_result;
        }
    }

    /**
     * If not loading, then refresh.
     */
    public void refreshIfIdle() {
        if (!loading) {
            onRefresh();
        }
    }

    @Override
    protected void loadOnce() {
        loading = true;
        // Created on first use because loadOnce, loadMore or refreshData may run first.
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        // loadOnce uses the base class's current page, whereas refreshData always restarts at page
        // 1.
        pageBean.setCurrent(getPage());
        loadProducts();
    }

    @Override
    protected void loadMore() {
        if (hasMore) {
            if (pageBean == null) {
                pageBean = new PageBean();
            }
            // A page beyond total_page is not requested. With total_page 3 and getPage() returning
            // 4, nothing is sent.
            if (getPage() <= pageBean.total_page) {
                pageBean.setCurrent(getPage());
                loadProducts();
            }
        }
    }

    @Override
    protected void refreshData() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(1);
        loadProducts();
    }

    @Override
    protected void reload() {
        refreshData();
    }

    @Override
    protected void setupViews() {
        Bundle arguments = getArguments();
        shopId = arguments.getString("shop_id");
        expoId = arguments.getString("expo_id");
        catId = arguments.getString("cat_id");
        type = arguments.getString("type");
        // The adapter receives this same list, and every response mutates it in place before
        // setData is called with it.
        goodsList = new ArrayList<>();
        adapter = new GoodsListAdapter(getActivity(), goodsList);
        getGridView().setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's bean supplies the sku id. The current extraSc is added in
                // openGoodsDetail.
                MarketProduct.MarketProductBean bean = (MarketProduct.MarketProductBean) adapter.getItem(position);
                openGoodsDetail(bean.sku_id);
            }
        });
    }

    private void openGoodsDetail(String skuId) {
        startActivity(GoodsDetailActivity.newIntent(getActivity(), skuId, extraSc));
    }

    public void setCatId(String id) {
        catId = id;
        // Also written into the arguments, because loadProducts reads cat_id from there. Without
        // this, the next load would use the old category.
        getArguments().putString("cat_id", catId);
    }
}
