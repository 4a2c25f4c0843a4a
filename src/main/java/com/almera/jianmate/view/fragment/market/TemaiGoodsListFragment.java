/*
 * Shows a paged product list for one category and opens a product's detail screen when a row is
 * tapped. The category id and the sc token arrive as fragment arguments in onCreate, and initData
 * builds the shared products list and its adapter. loadOnce, retry and loadListData set pageBean
 * to the base class's current page and then call loadProducts, while resetCategory switches
 * category and restarts from page 1. Each response replaces sc, which then goes out with the next
 * request and with the detail intent. initData must run before any response arrives, because the
 * response handler clears and fills products.
 */
package com.almera.jianmate.view.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.adapter.market.MarketProductListAdapter;
import com.almera.jianmate.view.fragment.AbsDropDownListFragment;

import java.util.ArrayList;
import java.util.List;

public class TemaiGoodsListFragment extends AbsDropDownListFragment {
  private String catId;
  private MarketProductListAdapter adapter;
  private List<MarketProduct.MarketProductBean> products;
  private PageBean pageBean;
  /**
   * Set by resetCategory so the next response replaces the rows instead of appending to them. It
   * is cleared once that response is handled.
   */
  private boolean categoryChanged;
  private String sc;

  /**
   * 加载商品
   */
  private void loadProducts() {
    // With no category id, no request is sent and the list keeps whatever it showed.
    if (CheckUtil.isNotEmpty(catId)) {
      ApiSubscriber<MarketProduct> subscriber = new ApiSubscriber<MarketProduct>(getActivity()) {
        @Override
        public void onNext(MarketProduct marketProduct) {
          // A pull-to-refresh or a category switch starts over, so old rows are dropped before the
          // new page is added. Otherwise the page appends to the rows already shown.
          if (isRefreshing() || categoryChanged) {
            products.clear();
            categoryChanged = false;
          }
          hideLoading();
          stopRefreshing();
          showList();
          if (marketProduct == null) return;
          sc = marketProduct.sc;
          List<MarketProduct.MarketProductBean> data = marketProduct.prod;
          if (data != null && data.size() > 0) {
            products.addAll(marketProduct.prod);
            adapter.setProducts(products);
            // The server's total_page goes to advancePage, and its result tells the list whether
            // more pages can be loaded.
            setHasMoreData(advancePage(marketProduct.total_page));
          } else {
            showEmpty(R.drawable.ic_no_product, "无商品");
          }
        }

        @Override
        public void onError(Throwable e) {
          showError();
          super.onError(e);
        }
      };
      ApiRequest<MarketProduct> request = new ApiRequest<>(subscriber);
      // The sc sent here is the one from the latest response, or the argument value before the
      // first response.
      ApiClient.getInstance().getMarketProducts(request, catId, pageBean, sc);
      addSubscription(request);
    }
  }

  /**
   * 开启详情
   *
   * @param sid sku id
   */
  private void openGoodsDetail(String sid) {
    Intent intent = GoodsDetailActivity.createIntent(getActivity(), sid, sc);
    startActivity(intent);
  }

  @Override
  public void loadData() {
    loadListData();
  }

  @Override
  protected void lazyLoad() {

  }

  @Override
  protected void loadOnce() {
    if (pageBean == null) {
      pageBean = new PageBean();
    }
    pageBean.setCurrent(getPage());
    loadProducts();
  }

  @Override
  protected int getLoadingLayoutId() {
    return -1;
  }

  @Override
  protected void initLoadingView(@Nullable View view) {

  }

  @Override
  public void retry() {
    if (pageBean == null) {
      pageBean = new PageBean();
    }
    pageBean.setCurrent(getPage());
    loadProducts();
  }

  @Override
  public void loadListData() {
    if (pageBean == null) {
      pageBean = new PageBean();
    }
    pageBean.setCurrent(getPage());
    loadProducts();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      catId = bundle.getString("cat_id");
      sc = bundle.getString("extra_sc");
    }
  }

  @Override
  protected void initData() {
    products = new ArrayList<>();
    adapter = new MarketProductListAdapter(getActivity(), products);
    getListView().setAdapter(adapter);
    setItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MarketProduct.MarketProductBean bean = (MarketProduct.MarketProductBean) adapter.getItem(position);
        openGoodsDetail(bean.sku_id);
      }
    });
  }

  /**
   * Switches to another category. It hides the list, flags the change so the next response clears
   * old rows, stores the new id and sc, and reloads. An existing pageBean is set back to 1, while
   * a missing one is created fresh.
   */
  public void resetCategory(String catId, String navsc) {
    getListView().invalidate();
    // The list stays hidden until the response handler calls showList.
    getListView().setVisibility(View.GONE);
    categoryChanged = true;
    this.catId = catId;
    this.sc = navsc;
    if (pageBean == null) {
      pageBean = new PageBean();
    } else {
      pageBean.setCurrent(1);
    }
    loadProducts();
  }
}
