/*
 * Shows the user's coin balance, its latest transactions and an on-demand payment QR code.
 * initView binds the views and wires the menu and pay-code listeners once. Every onResume calls
 * reload, which runs loadBiList. Its onNext stores the scene code and instructions URL, and
 * bindBiData formats the total, calls setupViews and renders at most three transaction rows. The
 * fields biList, totalAlmeraHb, instructionsUrl and sceneCode carry state between these steps. The
 * QR request reads its id from the last loaded biList, so before any load succeeds it only shows a
 * toast.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.JmtcashPaymentQrcode;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.expo.ShowBrandActivity;
import com.almera.jianmate.view.component.MenuView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.shadow.ShadowDrawable;

public class AlmeraHBActivity extends BaseActivity {
    @BindView(R.id.tv_total_bi)
    TextView tvTotalBi;
    @BindView(R.id.almera_exchange)
    TextView almeraExchange;
    @BindView(R.id.reward_info)
    TextView rewardInfo;
    @BindView(R.id.layout_list)
    LinearLayout layoutList;
    @BindView(R.id.menu_view)
    MenuView mMenuView;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ChongZhi)
    TextView mTransactionDetails;
    @BindView(R.id.remaining_money_detail)
    TextView mRemainingMoneyDetail;

    @BindView(R.id.almera_bi_refresh)
    TextView almeraBiRefresh;
    @BindView(R.id.almera_bi_er_code_parent)
    LinearLayout almeraBiErCodeParent;
    @BindView(R.id.almera_bi_pay_code_open_parent)
    FrameLayout almeraBiPayCodeOpenParent;
    @BindView(R.id.almera_bi_pay_code_open)
    ImageView almeraBiPayCodeOpen;
    @BindView(R.id.almera_bi_pay_code_close)
    ImageView almeraBiPayCodeClose;
    @BindView(R.id.almera_bi_head)
    RelativeLayout almeraBiHead;
    @BindView(R.id.almera_bi_bottom)
    LinearLayout almeraBiBottom;
    @BindView(R.id.almera_bi_er_code_img)
    SmartImageView almeraBiErCodeImg;
    @BindView(R.id.almera_bi_pay_code_open_shadow)
    View almeraBiPayCodeOpenShadow;

    /**
     * Replaced from each loaded response; while it is null or empty, tapping the menu does
     * nothing.
     */
    private String instructionsUrl;

    /**
     * Balance string from the last response; setupViews makes the remaining-money entry visible
     * only when it is non-empty.
     */
    private String totalAlmeraHb;

    /**
     * Last successful response; null until the first load, which requestPaymentQrcode checks
     * before using it.
     */
    private AlmeraBiList biList;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The null check on the current user comes first, so jmtcash_name is read only when a user
        // exists; otherwise the dialog gets the fixed default title.
        if (MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().jmtcash_name)) {
            getLoadingDialog().setTitle(MyApplication.getCurrentUser().jmtcash_name);
        } else {
            getLoadingDialog().setTitle("星点币");
        }
        mMenuView.setVisibility(View.VISIBLE);
        mMenuView.setTitle("使用说明");
        mMenuView.setTextSize(DimenUtils.spToPx(14.0F));
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckUtil.isNotEmpty(instructionsUrl)) {
                    // Passes the sceneCode held at tap time, which the most recent load may have
                    // replaced.
                    startActivity(WebActivity.buildTitledUrlIntent(AlmeraHBActivity.this, "使用说明", instructionsUrl, sceneCode));
                }
            }
        });

        // These listeners are wired once per view setup, while setupViews re-runs after every
        // load.
        setupPayCodeListeners();
    }

    @Override
    protected void reload() {
        // Runs on every onResume, so the balance and list refresh each time the screen returns to
        // the foreground.
        loadBiList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_almera_hb;
    }

    /**
     * Runs after each successful load; setOnClickListener replaces any earlier listener, so
     * repeated loads do not stack handlers.
     */
    protected void setupViews() {
        adjustLayoutSizes();

        almeraExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen opens only when the loaded list has at least one transaction.
                if (biList.trans != null && biList.trans.size() > 0) {
                    startActivity(AlmeraBiHistoryActivity.getStartIntent(activity, sceneCode));
                }
            }
        });

        // 剩余金额明细
        if (!CheckUtil.isEmpty(totalAlmeraHb)) {
            mRemainingMoneyDetail.setVisibility(View.VISIBLE);
            mRemainingMoneyDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(AlmeraBiRemainingMoneyDetailActivity.Companion.createIntent(AlmeraHBActivity.this, "JMTHB"));
                }
            });
        }
    }

    /**
     * Rebuilds layoutList from the given list. Both icons get 6 by 11 dp bounds because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void renderTransactions(AlmeraBiList biList) {
        Drawable icon = activity.getResources().getDrawable(R.mipmap.arr_09);
        icon.setBounds(0, 0, DimenUtils.dpIntToPx(6), DimenUtils.dpIntToPx(11));

        Drawable emptyIcon = activity.getResources().getDrawable(R.mipmap.arr_05);
        emptyIcon.setBounds(0, 0, DimenUtils.dpIntToPx(6), DimenUtils.dpIntToPx(11));

        if (biList.trans != null && biList.trans.size() > 0) {
            line.setVisibility(View.VISIBLE);

            // Caps the rows at three, so 5 transactions give 3 rows and 2 give 2.
            int count = biList.trans.size();
            if (biList.trans.size() > 3) {
                count = 3;
            }

            // Clearing first keeps a reload from appending a second copy of the rows.
            layoutList.removeAllViews();
            for (int i = 0; i < count; i++) {
                final AlmeraBiList.AlmeraBi item = biList.trans.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_hb_item_simple, null);
                TextView tvValue = view.findViewById(R.id.tv_value);
                TextView timeText = view.findViewById(R.id.time_valid_desc);
                TextView messageText = view.findViewById(R.id.content);
                TextView titleText = view.findViewById(R.id.tv_name);

                // Only positive values get a plus sign: 5 shows "+5", -3 shows "-3" and 0 shows
                // "0".
                if (item.value > 0) {
                    tvValue.setText("+" + item.value);
                } else {
                    tvValue.setText("" + item.value);
                }

                tvValue.setTextColor(getResources().getColor(R.color.text_gray));
                messageText.setTextColor(getResources().getColor(R.color.text_gray));

                timeText.setText(item.add_time + "  " + item.expire_desc);

                messageText.setText(item.remark);

                // Set on every iteration with the same values, so the header switches to its link
                // text and arrow whenever at least one row exists.
                almeraExchange.setText("查看全部");
                almeraExchange.setCompoundDrawables(null, null, icon, null);

                // Type 0 hides the title. Type 1 shows limit_desc with no arrow and opens
                // ShowBrandActivity with "ISMALL". Type 2 adds the arrow and uses "ISSHOP". Any
                // other value leaves the title as inflated.
                if (item.limit_type == 0) {
                    titleText.setVisibility(View.GONE);
                    titleText.setCompoundDrawables(null, null, null, null);
                } else if (item.limit_type == 1) {

                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(item.limit_desc);
                    titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(ShowBrandActivity.createIntent(AlmeraHBActivity.this, item.jmtcash_log_id, "ISMALL", ""));
                        }
                    });

                } else if (item.limit_type == 2) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(item.limit_desc);
                    titleText.setCompoundDrawables(null, null, icon, null);
                    titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(ShowBrandActivity.createIntent(AlmeraHBActivity.this, item.jmtcash_log_id, "ISSHOP", ""));
                        }
                    });
                }

                layoutList.addView(view);
            }
        } else {
            line.setVisibility(View.GONE);
            layoutList.removeAllViews();
            almeraExchange.setText("暂无交易记录");
            almeraExchange.setCompoundDrawables(null, null, emptyIcon, null);
        }
    }

    public void loadBiList() {
        ApiSubscriber subscriber = new ApiSubscriber<AlmeraBiList>(this) {
            @Override
            public void onNext(AlmeraBiList response) {
                // A null response is ignored, so the previous balance, list and sceneCode stay on
                // screen.
                if (response == null) {
                    return;
                }
                // sceneCode takes the response's value before bindBiData runs; bindBiData falls
                // back to the intent's "extra_sc" only when this is empty.
                sceneCode = response.sc;
                bindBiData(response);
                instructionsUrl = response.instructions_url;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 apiRequest = new ApiRequest2(this, subscriber);
        // Sends the current sceneCode, which is the value returned by the previous load, or the
        // launch value on the first call.
        ApiClient.getInstance().getAlmeraBiListSimple(apiRequest, sceneCode);
        addSubscription(apiRequest);
    }

    /**
     * Stores the response and its total, shows the total, then runs setupViews before
     * renderTransactions. setupViews reads the totalAlmeraHb just set, so that assignment has to
     * come first.
     */
    private void bindBiData(AlmeraBiList biList) {
        if (CheckUtil.isEmpty(sceneCode)) {
            // Restores the scene code the activity was launched with when the server returned
            // none.
            sceneCode = getIntent().getStringExtra("extra_sc");
        }
        getIntent().getStringExtra("title");
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", sceneCode);

        this.biList = biList;
        totalAlmeraHb = biList.getTotalAlmeraHB();

        // totalAlmeraHb must be a numeric string, because Double.parseDouble throws on null or
        // non-numeric text. Two decimals are always shown, so "12.5" becomes "12.50", and
        // String.format uses the default locale's decimal separator.
        tvTotalBi.setText(String.format("%.2f", Double.parseDouble(totalAlmeraHb)));

        setupViews();
        renderTransactions(biList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Triggers the data load; initView itself requests nothing.
        reload();
    }

    /**
     * Each of the three factories stores the scene code under "extra_sc", the key bindBiData reads
     * as its fallback.
     */
    public static Intent createIntent(Context context, String sceneCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, AlmeraHBActivity.class);
        builder.withString("extra_sc", sceneCode);
        return builder.build();
    }

    public static Intent createIntentWithTab(Context context, int position, String sceneCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, AlmeraHBActivity.class);
        builder.withString("extra_sc", sceneCode);
        // Adds the tab position as an int extra alongside the scene code.
        builder.withInt("select_tab_position", position);
        return builder.build();
    }

    public static Intent createIntentWithTitle(Context context, String title, String sceneCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, AlmeraHBActivity.class);
        builder.withString("extra_sc", sceneCode);
        builder.withString("title", title);
        return builder.build();
    }

    /**
     * Needs both a loaded list and a non-empty valid cash id; if either is missing, the same toast
     * appears. On success it swaps the open button for the QR panel and close icon. The image
     * changes only when a QR URL arrives, so otherwise the previous image stays.
     */
    private void requestPaymentQrcode() {
        if (biList == null) {
            ToastUtil.showInContext(this, "没有可用的星点币");
            return;
        }
        String id = biList.getValidAlmeraCashId();
        if (CheckUtil.isNotEmpty(id)) {
            addSubscription(ApiClient.getInstance().getPaymentQrcode(new ApiRequest<JmtcashPaymentQrcode>(new ApiSubscriber<JmtcashPaymentQrcode>(this) {
                @Override
                public void onNext(JmtcashPaymentQrcode data) {
                    almeraBiPayCodeOpenParent.setVisibility(View.GONE);
                    almeraBiErCodeParent.setVisibility(View.VISIBLE);
                    almeraBiPayCodeClose.setVisibility(View.VISIBLE);

                    if (data != null && data.jmtcash != null && CheckUtil.isNotEmpty(data.jmtcash.payment_qrcode)) {
                        almeraBiErCodeImg.setImageUrl(data.jmtcash.payment_qrcode);
                    }
                }

            }), id));
        } else {
            ToastUtil.showInContext(this, "没有可用的星点币");
        }
    }


    /**
     * The open and refresh taps both fetch a fresh QR code. Close restores the starting state:
     * open button shown, QR panel and close icon hidden.
     */
    private void setupPayCodeListeners() {

        almeraBiPayCodeOpenParent.setVisibility(View.VISIBLE);
        almeraBiPayCodeOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPaymentQrcode();
            }
        });

        almeraBiPayCodeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                almeraBiPayCodeOpenParent.setVisibility(View.VISIBLE);
                almeraBiErCodeParent.setVisibility(View.GONE);
                almeraBiPayCodeClose.setVisibility(View.GONE);
            }
        });

        almeraBiRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPaymentQrcode();
            }
        });
    }


    /**
     * Sizes the header, bottom block and pay button from the screen width minus two 15 dp margins.
     * For example, on a 1080 px screen whose margins total 90 px, the width is 990 and the header
     * height is 990 × 195/450 = 429.
     */
    private void adjustLayoutSizes() {

        double screenWidth = DimenUtils.getScreenWidth();
        double totalMargin = DimenUtils.dpIntToPx(15) + DimenUtils.dpIntToPx(15);
        screenWidth -= totalMargin;

        double headHeight = screenWidth * (195.0 / 450.0);

        ViewGroup.LayoutParams headLayoutParams = almeraBiHead.getLayoutParams();
        headLayoutParams.height = (int) headHeight;
        almeraBiHead.setLayoutParams(headLayoutParams);

        ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) almeraBiBottom.getLayoutParams();
        // Top margin is headHeight × (1 + 0.0699 − 0.0559), so a 429 px header gives (int) 435.0,
        // which is 435.
        bottomLayoutParams.setMargins(
                bottomLayoutParams.leftMargin,
                (int) (0.06993006993006994 * headHeight + headHeight - headHeight * 0.055944055944055944),
                bottomLayoutParams.rightMargin,
                bottomLayoutParams.bottomMargin);
        almeraBiBottom.setLayoutParams(bottomLayoutParams);

        ViewGroup.LayoutParams payLayoutParams = almeraBiPayCodeOpenParent.getLayoutParams();
        // Square container at 0.17878 of the width, for example 990 gives 177 px.
        payLayoutParams.width = (int) (screenWidth * 0.1787878787878788);
        payLayoutParams.height = payLayoutParams.width;
        almeraBiPayCodeOpenParent.setLayoutParams(payLayoutParams);


        ViewGroup.LayoutParams openIconLayoutParams = almeraBiPayCodeOpen.getLayoutParams();
        // Square icon at 49/330 of the width, for example 990 gives 147 px.
        openIconLayoutParams.width = (int) (screenWidth * (49.0 / 330.0));
        openIconLayoutParams.height = openIconLayoutParams.width;
        almeraBiPayCodeOpen.setLayoutParams(openIconLayoutParams);

        ShadowDrawable.applyShadow(almeraBiPayCodeOpenShadow,
                2,
                Color.parseColor("#c6c0c0"), DimenUtils.dpIntToPx(8),
                Color.parseColor("#aac6c0c0"), DimenUtils.dpIntToPx(8),
                DimenUtils.dpIntToPx(0), DimenUtils.dpIntToPx(4));
    }

}
