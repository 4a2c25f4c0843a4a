/*
 * Lists special-sale products for one category, page by page. onCreate reads the category id and
 * sc from the arguments, and setupViews attaches the adapter and the click handler. lazyLoad,
 * loadMore and refreshData set pageBean's current page from getPage() and call loadProducts, which
 * sends a request only when catId is non-empty. switchCategory changes the category from outside,
 * hides the list and sets refreshFlag so that the next response replaces the rows instead of
 * appending. extraSc is updated from each response and passed to the next request and to the
 * detail screen.
 */
package com.almera.jianmate.fragment.market;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.adapter.market.MarketProductAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.fragment.AbsDropDownListFragment;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class TemaiGoodsListFragment extends AbsDropDownListFragment {

    private String catId;
    private PageBean pageBean;
    private List<MarketProduct.MarketProductBean> productList;
    private MarketProductAdapter adapter;
    private String extraSc;
    /**
     * One-shot flag set by switchCategory and cleared by the first response after it.
     */
    private boolean refreshFlag;

    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    @Override
    protected void initContent(@Nullable View rootView) {

    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void setupViews() {
        productList = new ArrayList<>();
        adapter = new MarketProductAdapter(getActivity(), productList);
        triggerLazyLoad().setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                MarketProduct.MarketProductBean bean = (MarketProduct.MarketProductBean) adapter.getItem(position);
                openGoodsDetail(bean.sku_id);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments catId stays null, so nothing loads until switchCategory supplies an
        // id.
        if (arguments != null) {
            catId = arguments.getString("cat_id");
            extraSc = arguments.getString("extra_sc");
        }
    }

    @Override
    protected void lazyLoad() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadProducts();
    }

    private void loadProducts() {
        // An empty category sends no request, which leaves the current rows and refresh state as
        // they are.
        if (CheckUtil.isNotEmpty(catId)) {
            ApiSubscriber2 productSubscriber = new ApiSubscriber2<MarketProduct>(getActivity()) {
                @Override
                public void onNext(MarketProduct marketProduct) {
                    // The flag is reset right away so that later pages of the new category append
                    // instead of clearing.
                    if (isRefreshing() || refreshFlag) {
                        productList.clear();
                        refreshFlag = false;
                    }
                    showContentView();
                    stopRefresh();
                    showListOnly();
                    if (marketProduct != null) {
                        extraSc = marketProduct.sc;
                        List<MarketProduct.MarketProductBean> prod = marketProduct.prod;
                        if (prod != null && prod.size() > 0) {
                            productList.addAll(marketProduct.prod);
                            adapter.setData(productList);
                            // Load more follows what advancePage returns for the server's total
                            // page count.
                            setLoadMoreEnabled(advancePage(marketProduct.total_page));
                        } else {
                            // Shows the empty state with the text "无商品" (no goods) for any empty
                            // page, first or later.
                            showEmptyState(2131230919, "无商品");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showErrorView();
                    super.onError(e);
                }
            };
            ApiSubscriber apiSubscriber = new ApiSubscriber<>(productSubscriber);
            ApiClient.getInstance().getTemaiGoods(apiSubscriber, catId, pageBean, extraSc);
            subscriptions.add(apiSubscriber);
        }
    }

    @Override
    public void loadMore() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadProducts();
    }

    @Override
    public void refreshData() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadProducts();
    }

    @Override
    public void reloadData() {
        refreshData();
    }

    private void openGoodsDetail(String skuId) {
        startActivity(GoodsDetailActivity.newIntent(getActivity(), skuId, extraSc));
    }

    public void switchCategory(String id, String sc) {
        // The list is hidden while the new category loads, so rows from the old category are not
        // shown.
        triggerLazyLoad().invalidate();
        triggerLazyLoad().setVisibility(View.GONE);
        refreshFlag = true;
        catId = id;
        extraSc = sc;
        // An existing pageBean is reset to page 1. A new one keeps PageBean's own starting page.
        if (pageBean == null) {
            pageBean = new PageBean();
        } else {
            pageBean.setCurrent(1);
        }
        // If id is empty, no request is sent, so refreshFlag stays set and the list stays hidden.
        loadProducts();
    }
}
