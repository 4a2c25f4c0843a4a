/*
 * Shows a two-column grid of market products that refreshes on swipe and adds more items when the
 * adapter asks for them. Loading is lazy. initData reads the arguments and builds the list, and
 * the first request waits until loadOnVisible finds the view set up and the fragment visible. Each
 * load picks one API call from the current coupon, shop and filter values. Its subscriber replaces
 * the list on the first page or appends to it on later pages, then calls nextPage. The update and
 * search methods write keywords and category into the arguments bundle as well as the fields,
 * because loadGoods reads them back from there.
 */
package com.almera.jianmate.view.fragment.market;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.almera.jianmate.R;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketProductList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.adapter.SearchGoodsAdapter;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketGoodsListFragment extends BaseLoadingFragment
    implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.serach_recyclerview)
  RecyclerView mSerachRecyclerview;
  @BindView(R.id.serach_refresh)
  SwipeRefreshLayout mSerachRefresh;
  private SearchGoodsAdapter adapter;
  private String type;
  private String shopId;
  private String couponId;
  private String keywords;
  /**
   * Starts empty rather than null, but initData overwrites it from the arguments, so it is null
   * whenever "cat_id" was never stored.
   */
  private String catId = "";
  private String shopCatId;
  private String deviceId;
  private String brandId;
  private String attrId;
  private String priceRange;
  private String sortOrder;
  /**
   * Sent with every request and replaced by the sc value of each successful response, so each
   * later page carries the value returned by the page before.
   */
  private String extraSc;
  // 是否禁止更新搜索参数
  private boolean searchLocked;

  @Override
  protected int getToolbarId() {
    return -1;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_searchgood_margain;
  }

  /**
   * id is stored under "shop_id" and cat under "cat_id". initData and loadGoods read back these
   * same keys, so renaming a key means changing both sides.
   */
  public static MarketGoodsListFragment newInstance(String type, String id, String shopCatId, String cat, String keywords, String couponId, Boolean needSearch, String extraSc) {
    Bundle bundle = new Bundle();
    // 商品类型
    bundle.putString("type", type);
    // 分销店id
    bundle.putString("shop_id", id);
    // 分类id
    bundle.putString("cat_id", cat);
    // 搜索关键字
    bundle.putString("keywords", keywords);
    // 门店分类id
    bundle.putString("shop_cat_id", shopCatId);
    // 优惠券id
    bundle.putString("coupon_id", couponId);
    // 是否启用分类&搜索
    bundle.putBoolean("need_select", needSearch);
    bundle.putString("extra_sc", extraSc);

    MarketGoodsListFragment goodsListFragment = new MarketGoodsListFragment();
    goodsListFragment.setArguments(bundle);
    return goodsListFragment;
  }

  @Override
  protected void initData() {
    // Marks the view as ready, so the next loadOnVisible call made while the fragment is visible
    // can start the first load.
    activityCreated = true;
    Bundle bundle = getArguments();
    catId = bundle.getString("cat_id");
    shopId = bundle.getString("shop_id");
    keywords = bundle.getString("keywords");
    type = bundle.getString("type");
    bundle.getString("prop_id");
    shopCatId = bundle.getString("shop_cat_id");
    couponId = bundle.getString("coupon_id");
    bundle.getBoolean("need_select", false);
    // Read once here and sent only with the search requests.
    deviceId = AppConstants.peekPage();
    extraSc = bundle.getString("extra_sc");

    mSerachRefresh.setOnRefreshListener(this);

    // The adapter starts empty and calls back onLoadMoreRequested when more rows are needed.
    adapter = new SearchGoodsAdapter(new ArrayList<>());
    adapter.setOnLoadMoreListener(this);

    final GridLayoutManager layoutmanager = new GridLayoutManager(getActivity(), 2);
    mSerachRecyclerview.setLayoutManager(layoutmanager);

    mSerachRecyclerview.setAdapter(adapter);

    mSerachRecyclerview.addItemDecoration(new LineDecoration(0, 0, DimenUtils.dpIntToPx(10), DimenUtils.dpIntToPx(10)));
    mSerachRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast requires the adapter to hold only MarketProductBean items. The item's sku_id
        // and the current extraSc open the detail screen.
        MarketProduct.MarketProductBean bean = (MarketProduct.MarketProductBean) adapter.getItem(position);
        openGoodsDetail(bean.sku_id);
      }
    });
  }

  /**
   * 打开商品详情
   */
  private void openGoodsDetail(String skuId) {
    startActivity(GoodsDetailActivity.newIntent(getActivity(), skuId, extraSc));
  }

  @Override
  protected void bindViews(View view) {
    unbinder = ButterKnife.bind(this, view);
  }

  @Override
  protected void initListeners(@Nullable View parentView) {

  }

  @Override
  protected void loadOnVisible() {
    // Both conditions must hold: initData has run, and the fragment is visible.
    if (!activityCreated || !visibleToUser) {
      return;
    }
    // 做一次懒加载
    activityCreated = false;
    onRefresh();
  }

  @Override
  public void onLoadMore() {
    // Unlike onLoadMoreRequested, this calls loadGoods directly without going through tryLoad.
    loadGoods();
  }

  // 列表请求加载更多
  @Override
  public void onLoadMoreRequested() {
    // Posting defers tryLoad to a later pass of the main message queue instead of running it
    // inside the adapter's callback.
    mSerachRefresh.post(new Runnable() {
      @Override
      public void run() {
        tryLoad();
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (adapter != null) {
      adapter.getData().clear();
    }
  }

  @Override
  public void onRefresh() {
    // Swipe-to-refresh and the refreshing search methods come here. Resetting the page makes the
    // response replace the list rather than append to it.
    resetPage();
    reloadData();
  }

  private void reloadData() {
    resetPage();
    loadGoods();
  }

  private void loadGoods() {
    // cat_id, shop_id and keywords are reread from the arguments on every load, extra_sc on the
    // first page only. Any update must write them there as well as to the fields, or it is lost.
    Bundle bundle = getArguments();
    catId = bundle.getString("cat_id");
    shopId = bundle.getString("shop_id");
    keywords = bundle.getString("keywords");
    bundle.getString("prop_id");
    // Only the first page takes extraSc from the arguments. Later pages send the sc that the
    // previous response stored in extraSc.
    if (isFirstPage()) {
      extraSc = bundle.getString("extra_sc");
    }
    // Shared by the coupon request and the search requests. The shop request has its own
    // subscriber because its response type is MarketProduct.
    ApiSubscriber<MarketProductList> subscriber = new ApiSubscriber<MarketProductList>(getActivity()) {
      @Override
      public void onNext(MarketProductList marketProductList) {
        if (searchLocked) {
          searchLocked = false;
        }
        hideLoading();
        stopRefreshSuccess();
        // A null response still reaches nextPage below, so the page moves on even though nothing
        // was added.
        if (marketProductList != null) {
          totalPage = marketProductList.total_page;
          extraSc = marketProductList.sc;
          if (isFirstPage()) {
            // On the first page setNewData replaces all items, and a null or empty prod shows the
            // empty-search page. On later pages addData appends.
            adapter.setNewData(marketProductList.prod);
            showEmptyGoodsTip(marketProductList.prod);
          } else {
            adapter.addData(marketProductList.prod);
          }
        }
        nextPage();
      }

      @Override
      public void onError(Throwable e) {
        // A first-page failure replaces the list with the error page. A later failure only ends
        // the spinner and marks load-more as failed, so the items already shown stay.
        if (isFirstPage()) {
          showErrorPage(48);
        } else {
          stopRefreshError();
        }
        super.onError(e);
      }
    };
    // The branch order sets precedence: a coupon id wins over a shop id, which wins over the
    // filters. So a coupon list sends keywords and type but ignores category, brand, attribute,
    // price and sort. When no branch matches, nothing is requested.
    if (CheckUtil.isNotEmpty(couponId)) {
      // 优惠券
      ApiRequest<MarketProductList> request = new ApiRequest<>(subscriber);
      ApiClient.getInstance().getMarketProductList(request, keywords, couponId, type, page, extraSc);
      addSubscription(request);
    } else if (CheckUtil.isNotEmpty(shopId)) {
      // 分销门店
      ApiSubscriber<MarketProduct> shopSubscriber = new ApiSubscriber<MarketProduct>(getActivity()) {
        @Override
        public void onNext(MarketProduct marketProduct) {

          hideLoading();
          stopRefreshSuccess();
          // Unlike the shared subscriber, a null response returns before nextPage, so the page
          // stays where it was.
          if (marketProduct == null) {
            return;
          }
          extraSc = marketProduct.sc;
          totalPage = marketProduct.total_page;
          if (isFirstPage()) {
            adapter.setNewData(marketProduct.prod);
            showEmptyProductTip(marketProduct.prod);
          } else {
            adapter.addData(marketProduct.prod);
          }
          nextPage();
        }

        @Override
        public void onError(Throwable e) {
          if (isFirstPage()) {
            showErrorPage(48);
          } else {
            stopRefreshError();
          }
          super.onError(e);
        }
      };

      ApiRequest<MarketProduct> request = new ApiRequest<>(shopSubscriber);
      // Only the shop request also sends shopCatId.
      ApiClient.getInstance().getShopProductList(request, shopId, shopCatId, keywords, type, page, catId, brandId, attrId, priceRange, sortOrder, extraSc);
      addSubscription(request);
    } else if (hasFilters()) {
      ApiRequest<MarketProductList> request = new ApiRequest<>(subscriber);
      ApiClient.getInstance().searchMarketProducts(request, keywords, catId, type, page, deviceId, brandId, attrId, priceRange, sortOrder, extraSc);
      addSubscription(request);
    } else if (CheckUtil.isNotEmpty(keywords)) {
      ApiRequest<MarketProductList> request = new ApiRequest<>(subscriber);
      ApiClient.getInstance().searchMarketProducts(request, keywords, catId, type, page, deviceId, brandId, attrId, priceRange, sortOrder, extraSc);
      addSubscription(request);
    }
  }

  /**
   * True when any one of keywords, category, brand, attribute, price range or sort is non-empty
   * according to CheckUtil.
   */
  private boolean hasFilters() {
    return CheckUtil.isNotEmpty(keywords) || CheckUtil.isNotEmpty(catId) || CheckUtil.isNotEmpty(brandId) || CheckUtil.isNotEmpty(attrId) || CheckUtil.isNotEmpty(priceRange) || CheckUtil.isNotEmpty(sortOrder);
  }

  private void tryLoad() {
    // When hasMore reports no further page, the adapter is told that loading has ended, so it
    // stops asking for more.
    if (hasMore()) {
      loadGoods();
    } else {
      adapter.loadMoreEnd();
    }
  }

  /**
   * Ends the pull-to-refresh spinner and marks the adapter's load-more as done. stopRefreshError
   * does the same but marks it as failed.
   */
  private void stopRefreshSuccess() {
    mSerachRefresh.setRefreshing(false);
        adapter.loadMoreComplete();
  }

  private void stopRefreshError() {
    mSerachRefresh.setRefreshing(false);
        adapter.loadMoreFail();
  }

  /**
   * Ignored while searchLocked is true. searchLocked is cleared by a successful coupon or search
   * response, but not by a shop response. The method stores the new filters without loading, so
   * the next refresh or load-more uses them. Keywords and category also go into the arguments,
   * which loadGoods rereads. Brand, attribute, price and sort live only in fields.
   */
  public void updateSearchParams(String shopCatId, String keywords, String catId, String brand, String attr, String price, String order) {
    if (searchLocked) {
      return;
    }
    this.catId = catId;
    this.keywords = keywords;
    this.brandId = brand;
    this.attrId = attr;
    this.priceRange = price;
    this.sortOrder = order;
    this.shopCatId = shopCatId;
    getArguments().putString("keywords", keywords);
    getArguments().putString("cat_id", this.catId);
  }

  /**
   * Same as updateSearchParams followed by onRefresh, so results for the new filters replace the
   * list at once.
   */
  public void updateFilterAndRefresh(String shopCatId, String keywords, String catId, String brand, String attr, String price, String order) {
    if (searchLocked) {
      return;
    }
    this.catId = catId;
    this.keywords = keywords;
    this.brandId = brand;
    this.attrId = attr;
    this.priceRange = price;
    this.sortOrder = order;
    this.shopCatId = shopCatId;
    getArguments().putString("keywords", keywords);
    getArguments().putString("cat_id", this.catId);
    onRefresh();
  }


  /**
   * Stores the keyword in the field and the arguments but starts no load.
   */
  public void setKeywords(String key) {
    keywords = key;
    getArguments().putString("keywords", key);
  }

  public void searchByKeywords(String key) {
    // Clearing the category in both the field and the arguments makes the keyword search cover all
    // categories.
    catId = "";
    getArguments().putString("cat_id", "");
    keywords = key;
    getArguments().putString("keywords", key);
    onRefresh();
  }

  /**
   * type is not reread from the arguments by loadGoods, so the new value holds for every later
   * page and refresh.
   */
  public void setTypeAndReload(String typename) {
    type = typename;
    reloadData();

  }

  /**
   * The two empty tips differ only in image and text. This one is used for coupon and search
   * results; showEmptyProductTip is used for shop lists.
   */
  private void showEmptyGoodsTip(List<MarketProduct.MarketProductBean> prod) {
    if (prod == null || prod.size() <= 0) {
      showEmptyPage(R.drawable.bg_empty_search_result, R.string.empty_goods, 48);
    }
  }

  private void showEmptyProductTip(List<MarketProduct.MarketProductBean> prod) {
    if (prod == null || prod.size() <= 0) {
      showEmptyPage(R.drawable.bg_empty_shop_goods, R.string.empty_search_goods, 48);
    }
  }

}
