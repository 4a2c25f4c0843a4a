/*
 * Shows one record passed in through the launching intent and lets the user claim it. initData
 * reads the parcelable record and the type string, wires the confirm button, then calls reload.
 * reload fetches a detail keyed by the record's jmtcash_id, shop_id and vcode plus sceneCode. The
 * detail either carries a prompt, which is shown as an error state, or one of two sub-details,
 * which is chosen by the type. Confirm calls receiveBi with the same keys; on success the amount
 * block is hidden and the button is rewired to open AlmeraHBActivity and close this screen.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.personal.AlmeraHBActivity;
import com.almera.jianmate.view.component.AlmeraBiView;

public class AlmeraBiReceiveActivity extends BaseLoadingActivity {

    @BindView(R.id.bi_receiver)
    AlmeraBiView mBiReceiver;

    @BindView(R.id.bi_confirm)
    Button mBiConfirm;

    private AlmeraBiDetail.Bi bi;
    private String type;

    /**
     * The extra keys here must match the ones initData reads ("almera_bi" and "type"); this class
     * never reads "extra_sc" itself.
     */
    public static Intent createIntent(Context context, AlmeraBiDetail.Bi bi, String type, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, AlmeraBiReceiveActivity.class);
        builder.withParcelable("almera_bi", bi);
        builder.withString("extra_sc", sc);
        builder.withString("type", type);
        return builder.build();
    }

    /**
     * type stays null until initData runs; calling equals on the literal then returns false
     * instead of throwing, so neither type check matches.
     */
    private boolean isJmtCoinType() {
        return "J".equals(type);
    }

    private boolean isJmtCashType() {
        return "JC".equals(type);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_almera_bi_receiver;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.widget_loading_toolbar;
    }

    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("建玛特币");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // With no intent, bi and type stay null, the button gets no listener and reload is not
        // called from here.
        if (intent != null) {
            bi = intent.getParcelableExtra("almera_bi");
            type = intent.getStringExtra("type");
            mBiConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveBi();
                }
            });
            // reload has to come after bi and type are assigned, because its request reads bi's
            // fields and its onNext checks type.
            reload();
        }
    }

    private void receiveBi() {
        // Only onNext is overridden, so a failed claim leaves the button bound to receiveBi and it
        // can be tapped again.
        ApiRequest apiRequest = new ApiRequest<Boolean>(new ApiSubscriber<Boolean>(this) {
            @Override
            public void onNext(Boolean b) {
                // After a success the listener is replaced, so a second tap opens the next screen
                // instead of sending the claim again.
                findViewById(R.id.bi_layout_amount).setVisibility(View.GONE);
                mBiConfirm.setText("查看建玛特币");
                mBiConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlmeraBiReceiveActivity.this.startActivitySafely(AlmeraHBActivity.createIntent(
                                AlmeraBiReceiveActivity.this, sceneCode));
                        finish();
                    }
                });
            }
        });
        // These are the same four keys reload uses, so the claim targets the record whose detail
        // is on screen.
        addSubscription(ApiClient.getInstance().verifyUpdate(apiRequest, bi.jmtcash_id, bi.shop_id, bi.vcode, sceneCode));
    }

    @Override
    protected void reload() {
        ApiRequest apiRequest = new ApiRequest<AlmeraBiDetail>(new ApiSubscriber<AlmeraBiDetail>(this) {
            @Override
            public void onNext(AlmeraBiDetail almeraBiDetail) {
                // showContent runs first so that a non-empty prompt can replace it with the
                // no-data error view.
                showContent();
                if (CheckUtil.isNotEmpty(almeraBiDetail.prompt)) {
                    showError(R.drawable.ic_holder_no_data, almeraBiDetail.prompt);
                } else {
                    // If type is neither "J" nor "JC", no detail is handed to mBiReceiver and the
                    // content stays as laid out.
                    if (isJmtCoinType()) {
                        mBiReceiver.setAlmeraBiDetail(almeraBiDetail.jmtcoin);
                    } else if (isJmtCashType()) {
                        mBiReceiver.setAlmeraBiDetail(almeraBiDetail.jmtcash);
                    }
                }
            }


            @Override
            public void onError(Throwable t) {
                // The empty state is shown before the base error handling runs.
                showEmpty();
                super.onError(t);
            }
        });
        addSubscription(ApiClient.getInstance().getAlmeraBiDetail(apiRequest, bi.jmtcash_id, bi.shop_id, bi.vcode, sceneCode));
    }
}
