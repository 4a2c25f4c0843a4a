/*
 * Shows a narrow side list of products returned by getFocusListAll, beside a background view that
 * is tinted after 100 ms and closes the screen when tapped. initView sizes the header and list and
 * creates an empty grid adapter. loadHistory fills that adapter and overwrites sceneCode with the
 * response's sc. Tapping a product opens GoodsDetailActivity for its sku with that scene code,
 * then closes this screen.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.market.MarketProductGridAdapter;

import java.util.ArrayList;

/**
 * 商品详情--历史查看
 */
public class GoodsDetailHistoryViewActivity extends BaseActivity {

    /**
     * Created empty in initView and filled only by loadHistory's onNext, which relies on the
     * adapter already existing.
     */
    private MarketProductGridAdapter adapter;
    private View backView;

    @Override
    protected void initData() {
        loadHistory();
    }

    @Override
    protected void initView() {
        // The integer division runs first. A 1080 px screen gives 1080/5*2 = 432 px; a 1081 px
        // screen also gives 216*2 = 432.
        findViewById(R.id.background).setLayoutParams(new LinearLayout.LayoutParams(DimenUtils.getScreenWidth() / 5 * 2, DimenUtils.dpIntToPx(44)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.getScreenWidth() / 5 * 2, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = (ListView) findViewById(R.id.list);
        backView = findViewById(R.id.background_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Posted to the view, so the tint is applied on the UI thread 100 ms after setup rather
        // than at once.
        backView.postDelayed(new Runnable() {
            @Override
            public void run() {
                backView.setBackgroundResource(R.color.transparent30);
            }
        }, 100);

        TextView title = (TextView) findViewById(R.id.history_title);
        title.setTextSize(14);
        listView.setLayoutParams(layoutParams);

        // The adapter gets four fifths of the screen width (864 px on a 1080 px screen), not the
        // list's two-fifths width.
        adapter = new MarketProductGridAdapter(activity, DimenUtils.getScreenWidth() * 4 / 5, new ArrayList<MarketProduct.MarketProductBean>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MarketProduct.MarketProductBean bean = (MarketProduct.MarketProductBean) adapter.getItem(position);
                startActivity(GoodsDetailActivity.createIntent(activity, bean.sku_id, sceneCode));
                // Finishing after starting the detail screen keeps this list off the back stack.
                finish();
            }
        });
    }

    @Override
    protected void reload() {

    }

    @Override
    public void onBackPressed() {
        // Removes the tint before the default back handling closes the screen.
        backView.setBackground(null);
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail_history_view;
    }


    private void loadHistory() {
        ApiSubscriber<FocusList> subscriber = new ApiSubscriber<FocusList>(this) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public void onNext(FocusList focusList) {
                if (focusList != null) {
                    // The scene code from the response replaces the one sent, so later item clicks
                    // pass the server's value. A null response leaves the list empty.
                    sceneCode = focusList.sc;
                    adapter.setProducts(focusList.getProd());
                }
            }
        };
        ApiRequest<FocusList> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getFocusListAll(request, sceneCode);
        addSubscription(request);
    }
}
