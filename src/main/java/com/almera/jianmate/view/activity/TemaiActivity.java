/*
 * Shows a category list beside a TemaiGoodsListFragment and reloads the fragment's goods when a
 * category is chosen. The scene code comes from the launch intent, or from
 * AppConstants.pendingData when that is empty. It goes into the fragment's arguments and the
 * category request, and is then replaced by the sc value in the response. Once categories arrive,
 * the first one is highlighted and its goods are loaded.
 */
package com.almera.jianmate.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketCategory;
import com.almera.jianmate.model.response.market.MarketCategoryAll;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.adapter.market.CategoryAdapter;
import com.almera.jianmate.view.fragment.market.TemaiGoodsListFragment;

import java.util.List;

public class TemaiActivity extends BaseActivity {

    private String scCode;
    private ListView listView;
    private TemaiGoodsListFragment goodsFragment;
    private Bundle args = new Bundle();
    private CategoryAdapter categoryAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temai;
    }

    @Override
    protected void initData() {
        // On a response, the server's sc overwrites scCode before the categories are shown. A null
        // or empty cat list leaves the list view unchanged.
        ApiSubscriber<MarketCategoryAll> subscriber = new ApiSubscriber<MarketCategoryAll>(this) {
            @Override
            public void onNext(MarketCategoryAll marketCategoryAll) {
                if (marketCategoryAll != null) {
                    scCode = marketCategoryAll.sc;
                    List<MarketCategory> categories = marketCategoryAll.cat;
                    if (categories != null && categories.size() > 0) {
                        showCategories(marketCategoryAll.cat);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };

        // The request carries whatever scCode holds at this moment and is registered with the
        // activity through addSubscription.
        ApiRequest2 apiRequest = new ApiRequest2<>(this, subscriber);
        ApiClient.getInstance().getMarketCategoryAll(apiRequest, scCode);
        addSubscription(apiRequest);
    }

    @Override
    protected void initView() {
        parseIntent(getIntent());
        getLoadingDialog().setTitle("清仓");
        listView = (ListView) findViewById(R.id.lv_category);
        goodsFragment = new TemaiGoodsListFragment();
        // The fragment's extra_sc argument is fixed at creation. Later category picks pass the
        // possibly updated scCode through resetCategory instead.
        args.putString("extra_sc", scCode);
        goodsFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_market_container,
                goodsFragment).commit();
    }

    protected void initListener() {

    }

    protected void parseIntent(Intent intent) {
        // Reads from getIntent() rather than the parameter. An empty extra falls back to
        // AppConstants.pendingData.
        scCode = getIntent().getStringExtra("extra_sc");
        if (CheckUtil.isEmpty(scCode)) {
            scCode = AppConstants.pendingData;
        }
    }

    private void showCategories(List<MarketCategory> categories) {
        if (categories != null && categories.size() > 0) {
            // The adapter is created once; later calls only swap in the new category list.
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(activity, categories, 0);
                listView.setAdapter(categoryAdapter);
            } else {
                categoryAdapter.setCategories(categories);
            }
            // The listener is set again on every call, replacing the previous one.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MarketCategory cat = (MarketCategory) categoryAdapter.getItem(position);
                    if (cat != null) {
                        // The goods fragment is re-attached to the container before its category
                        // is reset. The highlight moves even when the item at that position is
                        // null.
                        getSupportFragmentManager().beginTransaction().replace(R.id
                                .rl_market_container, goodsFragment).commit();
                        goodsFragment.resetCategory(cat.cat_id, scCode);
                    }
                    categoryAdapter.setSelectedPosition(position);
                }
            });
            // After each load, item 0 is highlighted and its goods requested, so the screen starts
            // on the first category.
            MarketCategory category = (MarketCategory) categoryAdapter.getItem(0);
            if (category != null) {
                goodsFragment.resetCategory(category.cat_id, scCode);
            }
            categoryAdapter.setSelectedPosition(0);
        }
    }
}
