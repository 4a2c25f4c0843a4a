package com.almera.jianmate.activity.expo;

import android.os.Bundle;
import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.adapter.expo.PrizeAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.expo.ExpoPrize;

import java.util.List;

public class LotteryActivity extends BaseActivity {

    private ListView listView;

    private void showPrizes(List<ExpoPrize.ExpoPrizeBean> prizeList) {
        PrizeAdapter prizeAdapter = new PrizeAdapter(activity, prizeList);
        listView.setAdapter(prizeAdapter);
    }

    @Override
    protected void reload() {
        // Without an "expo_id" extra this is null and is passed on unchanged.
        String expoId = getIntent().getStringExtra("expo_id");
        ApiCallback<ExpoPrize> expoPrizeApiCallback = new ApiCallback<ExpoPrize>(LotteryActivity.this) {
            @Override
            public void onSuccess(ExpoPrize expoPrize) {
                // Only a non-empty prize list replaces the adapter and updates sceneCode. A null or
                // empty response leaves both as they were.
                if (expoPrize != null && expoPrize.prize != null && expoPrize.prize.size() > 0) {
                    showPrizes(expoPrize.prize);
                    sceneCode = expoPrize.sc;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<ExpoPrize> expoPrizeApiRequest2 = new ApiRequest2<>(LotteryActivity.this, expoPrizeApiCallback);
        // sceneCode goes out with the request and is replaced from a successful response, so each
        // refresh sends the value returned by the previous one.
        ApiClient.getInstance().getExpoPrizes(expoPrizeApiRequest2, expoId, sceneCode);
        subscriptions.add(expoPrizeApiRequest2);
    }

    /** 0: the screen sets its own content in onCreate, after the base set-up. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expo_lottery);
        getLoadingDialog().setTitle("抽奖现场");
        listView = (ListView) findViewById(R.id.activity_expo_lottery_listview);
        reload();
    }
}
