/*
 * Lists the front shops for one shop id in a drop-down list and handles the phone-call permission
 * result for the shop adapter. The shop id and extraSc come from the arguments and go both to the
 * adapter and to the request. Each successful response fills the shared shops list, shows the
 * count on the hosting activity and turns off further paging. Load-more calls reload, while retry,
 * loadListData and loadOnce each send a fresh request.
 */
package com.almera.jianmate.view.fragment.market;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.market.MarketShopFenbuActivity;
import com.almera.jianmate.view.adapter.market.ShopPhoneAdapter;
import com.almera.jianmate.view.fragment.AbsDropDownListFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketSShopListFragment extends AbsDropDownListFragment {

  private ShopPhoneAdapter shopAdapter;
  /**
   * The same list instance is given to the adapter and passed again to setData, so it is cleared
   * and refilled in place.
   */
  private List<MarketFrontShop.MarketFrontShopBean> shops;
  private String shopId;
  private String extraSc;

  @Override
  protected void initData() {
    Bundle bundle = getArguments();
    shopId = bundle.getString("shop_id");
    extraSc = bundle.getString("extra_sc");
    shops = new ArrayList<>();
    shopAdapter = new ShopPhoneAdapter(getActivity(), shops, shopId, extraSc);
    getListView().setAdapter(shopAdapter);
    getListView().setDividerHeight(20);
  }

  @Override
  protected int getToolbarId() {
    return -1;
  }

  @Override
  public void onLoadMore() {
    reload();
  }

  @Override
  public void retry() {
    loadShops();
  }

  @Override
  public void loadListData() {
    loadShops();
  }

  @Override
  protected void loadOnVisible() {
  }

  @Override
  protected void initListeners(@Nullable View parentView) {
  }

  @Override
  protected void loadOnce() {
    loadShops();
  }

  public static MarketSShopListFragment newInstance(String name, String shopId, String extraSc) {
    Bundle bundle = new Bundle();
    bundle.putString("shop_name", name);
    bundle.putString("shop_id", shopId);
    bundle.putString("extra_sc", extraSc);
    MarketSShopListFragment instance = new MarketSShopListFragment();
    instance.setArguments(bundle);
    return instance;
  }

  private void loadShops() {

    ApiSubscriber<com.almera.jianmate.model.response.market.MarketFrontShop> subscriber =
        new ApiSubscriber<MarketFrontShop>(getActivity()) {
          @Override
          public void onNext(MarketFrontShop marketFrontShop) {

            // Old entries are dropped only during a refresh; otherwise addAll appends to what is
            // already shown.
            if (isRefreshing()) {
              shops.clear();
            }
            hideLoading();
            stopRefreshing();
            showList();
            // When the response is null, the loader is hidden and the list is shown, but the list,
            // the count and the host's shopBeans stay unchanged.
            if (marketFrontShop != null) {
              List<MarketFrontShop.MarketFrontShopBean> front = marketFrontShop.front;
              // A non-empty front is appended, and paging is switched off because all shops arrive
              // in one response; otherwise the empty page is shown. In both cases the host is cast
              // to MarketShopFenbuActivity. It shows the count, for example "共0家" for a null or
              // empty front, and receives the response's front list as shopBeans, even when that
              // list is null.
              if (front != null && front.size() > 0) {
                shops.addAll(marketFrontShop.front);
                shopAdapter.setData(shops);
                //不需要加载更多了
                setHasMoreData(false);
              } else {
                // 暂无分销店
                showEmpty(R.drawable.bg_empty_address, "无门店");
              }

              ((MarketShopFenbuActivity) getActivity()).subtitleView.setText(
                  "共" + (front != null ? front.size() : 0) + "家"
              );

              ((MarketShopFenbuActivity) getActivity()).shopBeans = marketFrontShop.front;
            }

          }

          @Override
          public void onError(Throwable e) {
            showError();
            super.onError(e);
          }
        };
    ApiRequest<MarketFrontShop> request = new ApiRequest<>(subscriber);
    ApiClient.getInstance().getMarketFrontShop(request, shopId, extraSc);
    addSubscription(request);

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Any other request code goes to the superclass; only code 12 is handled here.
    if (requestCode != 12) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }

    // If the first permission was granted, the phone number selected in the adapter is dialled. A
    // denial or an empty result, such as from a cancelled request, shows a toast and opens this
    // app's settings screen.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      CheckUtil.callPhone(getActivity(), shopAdapter.getSelectedPhone());
    } else {
      ToastUtil.show("请在APP设置页面打开相应权限");
      AppHelper.openAppSettings(getActivity(), getActivity().getPackageName());
    }
  }
}
