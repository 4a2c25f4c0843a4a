/*
 * Shows the user's coin total and, depending on its value, action buttons that open the give,
 * withdraw and history screens. onCreate sets the layout and binds the views, and every onResume
 * fetches the coin data again with sceneCode. A successful reply goes to showBiList, which stores
 * it in fields, updates the total and the button visibility, then sets the click listeners. The
 * listeners read totalBi, biList and sceneCode only when clicked, so they always use the latest
 * reply.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.personal.AlmeraBiHistoryActivity;

public class AlmeraBiListActivity extends BaseActivity {

    @BindView(R.id.total_bi)
    TextView tvTotalBi;
    @BindView(R.id.almera_exchange)
    TextView almeraExchange;
    @BindView(R.id.reward_give)
    TextView rewardGive;
    @BindView(R.id.reward_withdraw)
    TextView rewardWithdraw;
    @BindView(R.id.reward_hint_view)
    TextView rewardInfo;
    @BindView(R.id.reward_withdraw_personal)
    TextView rewardPersonal;
    /**
     * Raw total string from the last reply; it is parsed for display and compared in the withdraw
     * listener.
     */
    private String totalBi;
    /**
     * Last successful reply; the listeners take jmtcoin and least_withdraw_value from it at click
     * time.
     */
    private AlmeraBiList biList;
    private String title;

    public static Intent newIntentWithTab(Context context, int position, String mExtraSc) {
        return new IntentBuilder()
                .setTarget(context, AlmeraBiListActivity.class)
                .withString("extra_sc", mExtraSc)
                .withInt("select_tab_position", position)
                .build();
    }

    public static Intent newIntent(Context context, String sc) {
        return new IntentBuilder()
                .setTarget(context, AlmeraBiListActivity.class)
                .withString("extra_sc", sc)
                .build();
    }

    /**
     * The title extra becomes the hint text in rewardInfo; without it that view is hidden.
     */
    public static Intent newIntentWithTitle(Context context, String title, String sc) {
        return new IntentBuilder()
                .setTarget(context, AlmeraBiListActivity.class)
                .withString("extra_sc", sc)
                .withString("title", title)
                .build();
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
        // The layout must be set before ButterKnife.bind, since binding looks up views in it and
        // fails on a missing one.
        setContentView(R.layout.activity_my_almera_bi);
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("建玛特币");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, including on return from the screens it
        // opens, so the total is fetched again.
        loadData();
    }

    protected void loadData() {
        requestBiList();
    }

    public void requestBiList() {
        ApiCallback<AlmeraBiList> apiCallback  = new ApiCallback<AlmeraBiList>(this) {
            @Override
            public void onSuccess(AlmeraBiList data) {
                if (data != null) {
                    // The response's sc is stored first. showBiList then sets sceneCode again from
                    // the intent's "extra_sc", and the click handlers use that value.
                    sceneCode = data.sc;
                    showBiList(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<AlmeraBiList> apiRequest = new ApiRequest2<>(this, apiCallback);
        // The request carries the current sceneCode; after the first success this is the intent's
        // "extra_sc" value set in showBiList.
        ApiClient.getInstance().getAlmeraBiList(apiRequest, sceneCode);
        addSubscription(apiRequest);
    }

    private void showBiList(AlmeraBiList data) {
        sceneCode = getIntent().getStringExtra("extra_sc");
        title = getIntent().getStringExtra("title");
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", sceneCode);
        this.biList = data;
        totalBi = this.biList.getTotalAlmeraBi();
        // Double.parseDouble throws on a null or non-numeric total; "%.2f" uses the default
        // locale, so "12.5" shows as "12.50".
        tvTotalBi.setText(String.format("%.2f", Double.parseDouble(totalBi)));
        // A positive total shows the give and personal withdraw buttons; zero or below, e.g. "0",
        // hides all three. rewardWithdraw is hidden in both branches.
        if (JsonUtil.toDouble(totalBi) > 0) {
            rewardGive.setVisibility(View.VISIBLE);
            rewardWithdraw.setVisibility(View.GONE);
            rewardPersonal.setVisibility(View.VISIBLE);
        } else {
            rewardGive.setVisibility(View.GONE);
            rewardWithdraw.setVisibility(View.GONE);
            rewardPersonal.setVisibility(View.GONE);
        }
        if (CheckUtil.isNotEmpty(title)) {
            rewardInfo.setVisibility(View.VISIBLE);
            rewardInfo.setText(title);
        } else {
            rewardInfo.setVisibility(View.GONE);
        }
        // Runs on every successful reply; setOnClickListener replaces the earlier listeners rather
        // than adding more.
        setListeners();
    }

    private void setListeners() {
        almeraExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AlmeraBiHistoryActivity.getStartIntent(activity, sceneCode));
            }
        });
        rewardGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jmtcoin must hold at least one entry, or get(0) throws IndexOutOfBoundsException
                // on click.
                startActivity(AlmeraBiGiveActivity.createIntent(activity, totalBi, "G", biList.jmtcoin.get(0), sceneCode));
            }
        });
        rewardWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AlmeraBiGiveActivity.createIntent(activity, totalBi, "T", biList.jmtcoin.get(0), sceneCode));
            }
        });
        rewardPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a total below least_withdraw_value is refused: with total 5 and minimum 10
                // a toast names the minimum, and with total 10 the withdraw screen opens.
                if (JsonUtil.toDouble(totalBi) < JsonUtil.toDouble(biList.least_withdraw_value)) {
                    ToastUtil.show("提现最小金额为" + biList.least_withdraw_value + "元");
                } else {
                    startActivity(AlmeraBiGiveActivity.createIntentWithTitle(activity, totalBi, "", biList.jmtcoin.get(0), title, biList.least_withdraw_value, sceneCode));
                }
            }
        });
    }
}
