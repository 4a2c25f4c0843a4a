/*
 * Shows one AlmeraBiDetail.Bi offer passed in the intent and lets the user claim it. initData
 * reads the offer, wires the confirm button to receiveBi, then loads the offer's details through
 * onRefresh2. Both requests send the same jmtcoin_id, shop_id, vcode and extraSc. After a
 * successful claim the same button is rewired to open the coin list and close this screen.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.activity.personal.AlmeraBiListActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.AlmeraBiView;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.util.CheckUtil;

public class AlmeraBiReceiveActivity extends BaseLoadingActivity {
    @BindView(R.id.bi_receiver) AlmeraBiView mBiReceiver;
    @BindView(R.id.bi_confirm) Button mBiConfirm;

    /**
     * Read from the "almera_bi" extra in initData. Its ids and vcode feed both requests, so it
     * must be set before either request runs.
     */
    private AlmeraBiDetail.Bi almeraBi;

    /**
     * The offer goes under "almera_bi", the key initData reads back, and the source tag goes under
     * "extra_sc".
     */
    public static Intent newIntent(Context context, AlmeraBiDetail.Bi almeraBi, String extraSc) {
        return new IntentBuilder.Builder().with(context, AlmeraBiReceiveActivity.class)
                .put("almera_bi", almeraBi).put("extra_sc", extraSc).build();
    }

    /**
     * 领取建玛特币
     */
    private void receiveBi() {
        addSubscription(ApiClient.getInstance().receiveAlmeraBi(new ApiRequest(new ApiCallback<Boolean>(this) {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // On success the claim hint is hidden and the button's listener is replaced, so a
                // second tap opens the coin list instead of claiming again.
                findViewById(R.id.receive_hint).setVisibility(View.GONE);
                mBiConfirm.setText("查看建玛特币");
                mBiConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startIntent(AlmeraBiListActivity.newIntent(AlmeraBiReceiveActivity.this, extraSc));
                        finish();
                    }
                });
            }
        }), almeraBi.jmtcoin_id, almeraBi.shop_id, almeraBi.vcode, extraSc));

    }

    @Override
    protected void onRefresh2() {
        addSubscription(ApiClient.getInstance().getAlmeraBiDetail(new ApiRequest(new ApiCallback<AlmeraBiDetail>(this) {
            @Override
            public void onSuccess(AlmeraBiDetail detail) {
                // Content is shown first. A non-empty prompt then replaces it with an empty-state
                // picture and that prompt, and only without a prompt is the coin bound to
                // mBiReceiver.
                showContent();
                if (CheckUtil.isNotEmpty((CharSequence) detail.prompt)) {
                    showEmpty(R.drawable.bg_empty_coupon, detail.prompt);
                } else {
                    mBiReceiver.setAlmeraBiDetail(detail.jmtcoin);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error state is shown before the error is handed on to the default callback
                // handling.
                showError();
                super.onError(e);
            }
        }), almeraBi.jmtcoin_id, almeraBi.shop_id, almeraBi.vcode, extraSc));
    }

    @Override
    protected void initData() {
        // mBiConfirm is used right below, so the view binding done in initView has to have run
        // before initData.
        almeraBi = getIntent().getParcelableExtra("almera_bi");
        mBiConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiveBi();
            }
        });
        // The first load goes through the same onRefresh2 that refreshes use.
        onRefresh2();

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_almera_bi_receiver;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitleOnly("建玛特币");
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_title;
    }

}
