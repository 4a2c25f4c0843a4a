/*
 * Shows the recently browsed products as a side panel two-fifths of the screen wide, over a
 * backdrop that goes dark 100 ms after setup. The history is fetched once at creation. On success
 * the response's sc replaces extraSc and its products fill the adapter. Tapping the backdrop goes
 * back, and back first clears the dark background. Tapping a product opens GoodsDetailActivity for
 * its sku_id with the current extraSc and closes this panel.
 */
package com.almera.jianmate.activity.market;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.adapter.market.ProductHistoryAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.util.DensityUtil;

import java.util.ArrayList;

public class GoodsDetailHistoryViewActivity extends BaseActivity {

    /**
     * Starts with an empty list and is refilled through setData when the history response arrives.
     */
    private ProductHistoryAdapter adapter;
    /**
     * Kept as a field so onBackPressed can clear the background that the delayed runnable sets.
     */
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_history_view_list);
        requestStoragePermissions();
    }

    private void requestStoragePermissions() {
        // The title bar gets the same width as the list with a fixed 44dp height. Integer division
        // runs first, so a 1080px screen gives 1080/5=216, then 216*2=432px.
        findViewById(R.id.history_layout_title).setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() / 5 * 2, DensityUtil.dp2px(44)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() / 5 * 2, LinearLayout.LayoutParams.MATCH_PARENT);
        ListView historyListView = (ListView) findViewById(R.id.history_list_view);
        contentView = findViewById(R.id.history_content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The dark background is applied only after a 100 ms delay instead of immediately, and
        // onBackPressed removes it again before leaving.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.setBackgroundResource(R.color.tsblack);
            }
        }, 100);
        ((TextView)findViewById(R.id.history_title)).setTextSize(14);
        historyListView.setLayoutParams(layoutParams);
        // The adapter width is computed as width/5*2, the same as the list. For 1079px that
        // gives 430.
        adapter = new ProductHistoryAdapter(appContext, DensityUtil.getScreenWidth() / 5 * 2, new ArrayList<MarketProduct.MarketProductBean>());
        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Items are MarketProductBean objects, so the cast follows the element type given
                // to the adapter.
                MarketProduct.MarketProductBean bean = (MarketProduct.MarketProductBean) adapter.getItem(i);
                String skuId = bean.sku_id;
                startActivity(GoodsDetailActivity.newIntent(appContext, skuId, extraSc));
                // Finishes after starting the detail page, so the history panel does not stay
                // underneath it.
                finish();
            }
        });
        showLoading();
    }

    private void showLoading() {
        ApiCallback callback = new ApiCallback<FocusList>(this) {
            @Override
            public void onSuccess(FocusList result) {
                // A null result leaves the list empty and keeps extraSc as it was.
                if (result != null) {
                    extraSc = result.sc;
                    adapter.setData(result.getProd());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

        };

        ApiRequest request = new ApiRequest(callback);
        // The request sends the extraSc held at this moment, and onSuccess then overwrites it with
        // the server's sc.
        ApiClient.getInstance().getHistoryList(request, extraSc);
        // Added to requestManager together with the activity's other requests.
        requestManager.add(request);
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    public void onBackPressed() {
        // The background is dropped before the base handling runs, so the backdrop is no longer
        // dark while the activity leaves.
        contentView.setBackground(null);
        super.onBackPressed();
    }
}
