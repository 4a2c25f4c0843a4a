/*
 * Shows a clearance screen with a category list on the left and a MarketGoodsFragment on the right
 * that loads goods for the chosen category. onCreate takes the sc code from the intent, falls back
 * to AppConfig.DEFAULT_SC, and only then calls initViews. initViews passes that code to the
 * fragment and requests the categories. When they arrive, showCategories fills the list and loads
 * the first entry; later taps load the tapped entry. The sc code is shared state: the category
 * response overwrites it, and every later load uses the new value.
 */
package com.almera.jianmate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almera.jianmate.AppConfig;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.market.CategoryAdapter2;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.fragment.market.MarketGoodsFragment;
import com.almera.jianmate.model.response.market.MarketCategory;
import com.almera.jianmate.model.response.market.MarketCategoryAll;
import com.almera.jianmate.util.CheckUtil;

import java.util.List;

/**
 * 清仓
 */

public class TemaiActivity extends BaseActivity {

    /**
     * Starts as the intent extra or the default, then takes the value returned with the
     * categories; the fragment arguments keep the earlier value.
     */
    private String scCode;
    private Bundle fragmentArgs = new Bundle();
    private ListView categoryList;
    private CategoryAdapter2 categoryAdapter;
    private MarketGoodsFragment marketFragment;

    private void initViews() {
        setToolbarTitleOnly("清仓");
        categoryList = (ListView) findViewById(R.id.activity_temai_category_list);
        marketFragment = new MarketGoodsFragment();
        // Put before the request, so the fragment argument holds the intent or default code, not
        // the one the server returns.
        fragmentArgs.putString("extra_sc", scCode);
        marketFragment.setArguments(fragmentArgs);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_temai_right, marketFragment).commit();
        ApiCallback<MarketCategoryAll> callback = new ApiCallback<MarketCategoryAll>(this) {
            @Override
            public void onSuccess(MarketCategoryAll marketCategoryAll) {
                if (marketCategoryAll != null) {
                    // Overwritten before showCategories runs, so the first category load already
                    // uses the server's code.
                    scCode = marketCategoryAll.sc;
                    // A missing or empty list leaves the list view without an adapter and the
                    // fragment unloaded by category.
                    if (marketCategoryAll.cat != null && marketCategoryAll.cat.size() > 0) {
                        showCategories(marketCategoryAll.cat);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<MarketCategoryAll> request = new ApiRequest2<>(this, callback);
        ApiClient.getInstance().getMarketCategories(request, scCode);
        subscriptions.add(request);
    }

    private void showCategories(List<MarketCategory> cat) {
        if (cat != null && cat.size() > 0) {
            // The adapter is built once; later calls only swap its data and again select index 0.
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter2(appContext, cat, 0);
                categoryList.setAdapter(categoryAdapter);
            } else {
                categoryAdapter.updateData(cat);
            }
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // No header is added to this list, so the click position indexes the adapter
                    // directly.
                    MarketCategory category = (MarketCategory) categoryAdapter.getItem(position);
                    if (category != null) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.activity_temai_right, marketFragment).commit();
                        marketFragment.loadCategory(category.cat_id, scCode);
                    }
                    categoryAdapter.setSelectedPosition(position);
                }
            });
            // Preselects and loads index 0; the size check above guarantees that entry exists.
            MarketCategory category = (MarketCategory) categoryAdapter.getItem(0);
            if (category != null) {
                marketFragment.loadCategory(category.cat_id, scCode);
            }
            categoryAdapter.setSelectedPosition(0);
        }
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temai);
        scCode = getIntent().getStringExtra("extra_sc");
        if (CheckUtil.isEmpty(scCode)) {
            scCode = AppConfig.DEFAULT_SC;
        }
        initViews();
    }
}
