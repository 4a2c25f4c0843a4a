/*
 * Shows the front shops belonging to one shop in a list hosted by MarketShopFenbuActivity.
 * setupViews reads shop_id and extra_sc from the arguments and attaches the adapter. lazyLoad,
 * loadMore, refreshData and reloadData all end in loadShops, which fetches the whole list in one
 * request. loadShops replaces the list on refresh and appends otherwise, then turns off load more
 * and writes the shop count and list back into the host activity. newInstance builds the argument
 * bundle. The permission callback handles request code 12 by dialing the adapter's phone number,
 * or by opening the app settings if the permission was refused.
 */
package com.almera.jianmate.fragment.market;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.almera.jianmate.activity.market.MarketShopFenbuActivity;
import com.almera.jianmate.adapter.market.MarketShopAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.fragment.AbsDropDownListFragment;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketSShopListFragment extends AbsDropDownListFragment {

    private MarketShopAdapter adapter;
    private List<MarketFrontShop.MarketFrontShopBean> shopList;
    private String shopId;
    private String extraSc;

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
        Bundle arguments = getArguments();
        shopId = arguments.getString("shop_id");
        extraSc = arguments.getString("extra_sc");
        shopList = new ArrayList<>();
        adapter = new MarketShopAdapter(getActivity(), shopList, shopId, extraSc);
        // The result of triggerLazyLoad is used as the list view that receives the adapter and
        // divider settings.
        triggerLazyLoad().setAdapter(adapter);
        // A gap of 20 pixels is left between shop rows.
        triggerLazyLoad().setDividerHeight(20);

    }

    private void loadShops() {
        ApiSubscriber2 shopSubscriber = new ApiSubscriber2<MarketFrontShop>(getActivity()) {
            @Override
            public void onNext(MarketFrontShop shop) {
                // Old rows are cleared only when a refresh response arrives. Any other response is
                // appended to the current rows.
                if (isRefreshing()) {
                    shopList.clear();
                }
                showContentView();
                stopRefresh();
                showListOnly();
               if (shop != null) {
                   List<MarketFrontShop.MarketFrontShopBean> front = shop.front;
                   if (front != null && front.size() > 0) {
                       shopList.addAll(shop.front);
                       adapter.setData(shopList);
                       // The whole list comes in a single response, so load more is switched off
                       // after any non-empty result.
                       setLoadMoreEnabled(false);
                   } else {
                       // Shows the empty state with the text "无门店" (no stores).
                       showEmptyState(2131230910, "无门店");
                   }
                   ((MarketShopFenbuActivity) getActivity()).shopCountView.setText("共" + (front == null ? 0 : front.size()) + "家");
                   ((MarketShopFenbuActivity) getActivity()).frontShops = shop.front;
               }

            }

            @Override
            public void onError(Throwable e) {
                showErrorView();
                super.onError(e);
            }
        };
        // The subscriber is wrapped and added to subscriptions so the base class can cancel the
        // request.
        ApiSubscriber apiSubscriber = new ApiSubscriber<>(shopSubscriber);
        ApiClient.getInstance().getFrontShops(apiSubscriber, shopId, extraSc);
        subscriptions.add(apiSubscriber);
    }


    @Override
    protected void lazyLoad() {
        loadShops();
    }

    @Override
    public void loadMore() {
        loadShops();
    }

    @Override
    public void refreshData() {
        loadShops();
    }

    @Override
    public void reloadData() {
        refreshData();
    }

    /**
     * All three values travel in the argument bundle, which setupViews reads back.
     */
    public static MarketSShopListFragment newInstance(String name, String shopId, String extraSc) {
        Bundle args = new Bundle();
        args.putString("shop_name", name);
        args.putString("shop_id", shopId);
        args.putString("extra_sc", extraSc);
        MarketSShopListFragment fragment = new MarketSShopListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 12 is handled here. Every other code goes to the superclass.
        switch (requestCode) {
            case 12:
                // An empty grantResults array, as delivered for a cancelled request, is treated
                // like a denial. The user gets a toast asking them to enable the permission in app
                // settings, and the settings page opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CheckUtil.callPhone(getActivity(), adapter.getPhone());
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    IntentUtil.openAppSettings(getActivity(), getActivity().getPackageName());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
