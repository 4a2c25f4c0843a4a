/*
 * Shows the user's coin balance screen. On every resume it fetches the balance list, and bindData
 * fills in the total, the give button and up to three recent transactions, then sizes the header
 * area from the screen width. A payment QR code can be requested once a list has been bound; this
 * swaps the open button for a QR panel, and the close button swaps it back. The callbacks share
 * state through sc, biList, totalAlmeraHB and instructionsUrl, which each non-null list response
 * refreshes, so click handlers read the latest values at click time.
 */
package com.almera.jianmate.activity.personal;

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

import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.expo.ShowBrandActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.api.subscriber.RequestObserver;
import com.almera.jianmate.component.MenuView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.shadow.ShadowHelper;
import com.almera.jianmate.model.response.JmtcashPaymentQrcode;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.ToastUtil;

public class AlmeraHBActivity extends BaseActivity {

    /**
     * These view fields are assigned by AlmeraHBActivity_ViewBinding during ButterKnife.bind in
     * onCreate, and they stay null until that call.
     */
    TextView tvTotalBi;
    TextView almeraExchange;
    TextView rewardGive;
    TextView rewardInfo;
    TextView rewardPersonal;
    LinearLayout layoutList;
    MenuView mMenuView;
    View line;
    TextView mTransactionDetails;
    TextView mRemainingMoneyDetail;
    TextView almeraBiRefresh;

    LinearLayout almeraBiErCodeParent;
    FrameLayout almeraBiPayCodeOpenParent;
    ImageView almeraBiPayCodeOpen;
    ImageView almeraBiPayCodeClose;

    RelativeLayout almeraBiHead;
    LinearLayout almeraBiBottom;
    SmartImageView almeraBiErCodeImg;
    View almeraBiPayCodeOpenShadow;
    /**
     * Link for the usage-instructions menu, set from each list response; the menu does nothing
     * until a response arrives with a non-empty URL.
     */
    private String instructionsUrl;
    /**
     * Total balance kept as the server's string; it is parsed only for display and is passed
     * unparsed to the give screen.
     */
    private String totalAlmeraHB;
    /**
     * Last bound list response, read at click time by the history, give and QR handlers; it is
     * null until the first response, which loadPaymentQrcode checks for.
     */
    private AlmeraBiList biList;

    /**
     * Shows the open-code button and wires the QR buttons. Open and refresh both go through
     * loadPaymentQrcode, while close restores the initial state without sending a request.
     */
    private void setupClickListeners() {
        almeraBiPayCodeOpenParent.setVisibility(View.VISIBLE);
        almeraBiPayCodeOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPaymentQrcode();
            }
        });

        almeraBiPayCodeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the success branch of loadPaymentQrcode: the open button returns, and the
                // QR panel and close button are hidden.
                almeraBiPayCodeOpenParent.setVisibility(View.VISIBLE);
                almeraBiErCodeParent.setVisibility(View.GONE);
                almeraBiPayCodeClose.setVisibility(View.GONE);
            }
        });

        almeraBiRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPaymentQrcode();
            }
        });
    }

    /**
     * Sizes the header, bottom panel and pay-code button as fractions of baseWidth, the screen
     * width less 15dp on each side. For example, a 1080px screen where dpToPx(15) is 45 gives
     * baseWidth 990 and a header 429px tall.
     */
    private void adjustLayoutSizes() {
        double baseWidth = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(15) - DimenUtil.dpToPx(15));
        double headHeight = baseWidth * 0.43333333333333335D;

        // 调整头部布局高度
        ViewGroup.LayoutParams headParams = almeraBiHead.getLayoutParams();
        headParams.height = (int) headHeight;
        almeraBiHead.setLayoutParams(headParams);

        // 调整底部布局位置
        ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) almeraBiBottom
                .getLayoutParams();
        // The top margin places the bottom panel relative to the header height. With headHeight
        // 429 it is 429 + 30 - 24 = 435px, truncated to int only after the whole sum.
        bottomParams.setMargins(bottomParams.leftMargin, (int) (headHeight + headHeight * 0.06993006993006994D - headHeight * 0.055944055944055944D), bottomParams.rightMargin, bottomParams.bottomMargin);
        almeraBiBottom.setLayoutParams(bottomParams);

        // 调整支付码打开按钮容器大小
        ViewGroup.LayoutParams payCodeParams = almeraBiPayCodeOpenParent.getLayoutParams();
        // With baseWidth 990 the container becomes a 177px square, and the button inside it (set
        // below) a 147px square.
        payCodeParams.width = payCodeParams.height = (int) (baseWidth * 0.1787878787878788D);
        almeraBiPayCodeOpenParent.setLayoutParams(payCodeParams);

        // 调整支付码打开按钮大小
        ViewGroup.LayoutParams payCodeOpenParams = almeraBiPayCodeOpen.getLayoutParams();
        payCodeOpenParams.height = payCodeOpenParams.width = (int) (baseWidth * 0.1484848484848485D);
        almeraBiPayCodeOpen.setLayoutParams(payCodeOpenParams);

        // 设置支付码打开按钮阴影
        ShadowHelper.setShadow(
                almeraBiPayCodeOpenShadow,
                2,
                Color.parseColor("#c6c0c0"),
                DimenUtil.dpToPx(8),
                Color.parseColor("#aac6c0c0"),
                DimenUtil.dpToPx(8),
                DimenUtil.dpToPx(0),
                DimenUtil.dpToPx(4)
        );
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because the binding looks every view up
        // in the inflated layout. setupClickListeners must come after bind.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almera_hb);
        ButterKnife.bind(this);

        // Uses the configured jmtcash_name only when the config exists and the name is non-empty;
        // otherwise the default title is shown.
        if (MyApplication.getConfig() != null && CheckUtil.isNotEmpty(MyApplication.getConfig().jmtcash_name)) {
            setTitleText(MyApplication.getConfig().jmtcash_name);
        } else {
            setTitleText("示例币");
        }

        mMenuView.setVisibility(View.VISIBLE);
        mMenuView.setTitle("使用说明");
        mMenuView.setTextSize(DimenUtil.spToPx(14.0F));
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first list response instructionsUrl is still null, so a tap here does
                // nothing.
                if (CheckUtil.isNotEmpty(instructionsUrl)) {
                    startActivity(InfoActivity.newIntent(AlmeraHBActivity.this, "使用说明", instructionsUrl, sc));
                }
            }
        });

        // 添加点击事件处理逻辑
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reloading in onResume rather than in onCreate refreshes the balance and transactions
        // whenever the user comes back from the give, history or detail screens.
        super.onResume();
        loadData();
    }

    /**
     * Called for each non-null list response; it overwrites biList and totalAlmeraHB and then
     * rebuilds the views. loadBiList has already copied data.sc into sc, so the intent's extra_sc
     * is used only when the response carried an empty sc.
     */
    private void bindData(AlmeraBiList data) {
        if (!CheckUtil.isNotEmpty(sc)) {
            sc = getIntent().getStringExtra("extra_sc");
        }
        getIntent().getStringExtra("title");
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", sc);
        biList = data;
        totalAlmeraHB = data.getTotalAlmeraHB();
        // totalAlmeraHB must be a numeric string, or parsing throws. For example, "12.5" is shown
        // as "12.50".
        tvTotalBi.setText(String.format("%.2f", Double.parseDouble(totalAlmeraHB)));

        rewardPersonal.setVisibility(View.GONE);
        // The server's canGive flag alone decides whether the give button shows; the
        // personal-reward entry is hidden on every bind.
        if (data.canGive()) {
            rewardGive.setVisibility(View.VISIBLE);
        } else {
            rewardGive.setVisibility(View.GONE);
        }

        // 调整布局大小和设置点击事件
        setupViews();

        // 显示交易记录
        showTransactions(data);
    }

    /**
     * 设置视图元素和点击事件
     */
    private void setupViews() {
        // 调整布局大小
        adjustLayoutSizes();

        // 设置点击事件
        almeraExchange.setOnClickListener(new View.OnClickListener() {
            // setupViews runs on every bind, so this listener is replaced each time rather than
            // added again.
            @Override
            public void onClick(View v) {
                // History opens only when the bound list has at least one transaction, which
                // matches the no-records label that showTransactions sets for an empty list.
                if (biList.trans != null && biList.trans.size() > 0) {
                    startActivity(AlmeraBiHistoryActivity.newIntent(context, "JMTHB", sc));
                }
            }
        });

        rewardGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw total string, mode "G", the first jmtcash entry and sc. These are
                // read when tapped, so they come from the latest response.
                startActivity(AlmeraBiGiveActivity.newIntent(context, totalAlmeraHB, "G", biList.jmtcash.get(0), sc));
            }
        });

        // This is made visible here for a non-zero total, and hidden otherwise.
        if (!IntentUtil.isZero(totalAlmeraHB)) {
            mRemainingMoneyDetail.setVisibility(View.VISIBLE);
            mRemainingMoneyDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(AlmeraBiRemainingMoneyDetailActivity.Companion.newIntent(AlmeraHBActivity.this, "JMTHB"));
                }
            });
        } else {
            mRemainingMoneyDetail.setVisibility(View.GONE);
            // The listener is cleared as well, so no handler from an earlier bind with a non-zero
            // total stays attached.
            mRemainingMoneyDetail.setOnClickListener(null);
        }
    }
/**
     * 获取付款码
     */
    private void loadPaymentQrcode() {

        // Needs a bound list and a non-empty valid cash id; if either is missing, control falls
        // through to the toast below.
        if (biList != null) {
            String almeraCashId = biList.getValidAlmeraCashId();
            if (CheckUtil.isNotEmpty(almeraCashId)) {
                ApiSubscriber subscriber = new ApiSubscriber(new ApiSubscriber2<JmtcashPaymentQrcode>(this) {
                    @Override
                    public void onNext(JmtcashPaymentQrcode data) {
                        // The panels switch as soon as any response arrives. If it carries no QR
                        // URL, the image keeps whatever it showed before.
                        almeraBiPayCodeOpenParent.setVisibility(View.GONE);
                        almeraBiErCodeParent.setVisibility(View.VISIBLE);
                        almeraBiPayCodeClose.setVisibility(View.VISIBLE);

                        if (data != null) {
                            if (data.jmtcash != null) {
                                if (CheckUtil.isNotEmpty(data.jmtcash.payment_qrcode)) {
                                    almeraBiErCodeImg.setImageUrl(data.jmtcash.payment_qrcode);
                                }
                            }
                        }
                    }
                });


                // The request is registered through addSubscription; the return that follows skips
                // the toast.
                addSubscription(ApiClient.getInstance().getJmtcashPaymentQrcode(subscriber, almeraCashId));
                return;
            }
        }

        ToastUtil.show(this, "没有可用的示例币");
    }
    /**
     * Fetches the list for the current sc and binds it. In onNext, sc is replaced from the
     * response before bindData, so later requests and child screens use the response's value.
     * instructionsUrl is set only after binding, and a null response leaves the screen unchanged.
     */
    public void loadBiList() {
        ApiSubscriber2<AlmeraBiList> biListSubscriber = new ApiSubscriber2<AlmeraBiList>(AlmeraHBActivity.this) {
            @Override
            public void onNext(AlmeraBiList data) {
                if (data == null) {
                    return;
                }

                sc = data.sc;

                bindData(data);
                instructionsUrl = data.instructions_url;
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        // RequestObserver wraps the subscriber, and it is added to compositeSubscription after the
        // request has been started.
        RequestObserver<AlmeraBiList> biListObserver = new RequestObserver<>(AlmeraHBActivity.this, biListSubscriber);
        ApiClient.getInstance().getAlmeraBiList(biListObserver, sc);
        compositeSubscription.add(biListObserver);
    }

    /**
     * Each factory sets extra_sc, which bindData falls back to. newIntentWithTitle also adds
     * "title", and newIntentForTab adds "select_tab_position".
     */
    public static Intent newIntent(Context context, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, AlmeraHBActivity.class);
        builder.putExtra("extra_sc", sc);
        return builder.build();
    }

    public static Intent newIntentWithTitle(Context context, String title, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, AlmeraHBActivity.class);
        builder.putExtra("extra_sc", sc);
        builder.putExtra("title", title);
        return builder.build();
    }

    public static Intent newIntentForTab(Context context, int position, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, AlmeraHBActivity.class);
        builder.putExtra("extra_sc", sc);
        builder.putExtra("select_tab_position", position);
        return builder.build();
    }

    @Override
    protected void loadData() {
        loadBiList();
    }

    /**
     * Rebuilds the transaction rows from scratch on each bind. removeAllViews runs before rows are
     * added, so repeated onResume binds do not stack duplicate rows.
     */
    private void showTransactions(AlmeraBiList data) {
        // drawableRight is shared by the "查看全部" label and every limit_type 2 expire label. Its
        // bounds must be set here because setCompoundDrawables draws with the bounds as given.
        final Drawable drawableRight = context.getResources().getDrawable(R.drawable.icon_arrow_right);
        drawableRight.setBounds(0, 0, DimenUtil.dpToPx(6), DimenUtil.dpToPx(11));

        Drawable drawableEmpty = context.getResources().getDrawable(R.mipmap.arr_05);
        drawableEmpty.setBounds(0, 0, DimenUtil.dpToPx(6), DimenUtil.dpToPx(11));

        if (data.trans != null && data.trans.size() > 0) {
            line.setVisibility(View.VISIBLE);
            // Shows at most three rows; for example, five transactions show only the first three.
            int size = data.trans.size() > 3 ? 3 : data.trans.size();
            layoutList.removeAllViews();
            for (int i = 0; i < size; i++) {
                final AlmeraBiList.AlmeraBi almeraBi = data.trans.get(i);
                View layoutTrans = LayoutInflater.from(context).inflate(R.layout.layout_trans_item, null);
                TextView textBiValue = layoutTrans.findViewById(R.id.text_bi_value);
                final TextView textBiRemark = layoutTrans.findViewById(R.id.text_bi_remark);
                TextView textBiTime = layoutTrans.findViewById(R.id.text_bi_time);
                final TextView textExpire = layoutTrans.findViewById(R.id.text_expire);

                // Positive values get a leading "+", so 5 becomes "+5"; zero and negative values
                // are shown as they are, so -3 stays "-3".
                if (almeraBi.value > 0) {
                    textBiValue.setText("+" + almeraBi.value);
                } else {
                    textBiValue.setText("" + almeraBi.value);
                }

                textBiValue.setTextColor(getResources().getColor(R.color.text_line_e));
                textBiRemark.setTextColor(getResources().getColor(R.color.text_line_e));
                textBiTime.setText(almeraBi.add_time + "  " + almeraBi.expire_desc);
                textBiRemark.setText(almeraBi.remark);

                // This runs once per row with the same values, so the result is the same as
                // setting it once.
                almeraExchange.setText("查看全部");
                almeraExchange.setCompoundDrawables(null, null, drawableRight, null);

                // limit_type chooses the expire label. 0 hides it; 1 shows limit_desc and opens
                // ShowBrandActivity with "ISMALL"; 2 does the same with an arrow and "ISSHOP". Any
                // other value leaves the label as the layout inflated it.
                if (almeraBi.limit_type == 0) {
                    textExpire.setVisibility(View.GONE);
                    textExpire.setCompoundDrawables(null, null, null, null);
                } else if (almeraBi.limit_type == 1) {
                    textExpire.setVisibility(View.VISIBLE);
                    textExpire.setText(almeraBi.limit_desc);
                    textExpire.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // almeraBi is captured per iteration, so each row opens its own
                            // jmtcash_log_id.
                            startActivity(ShowBrandActivity.newIntent(AlmeraHBActivity.this, almeraBi.jmtcash_log_id, "JMTHB", "ISMALL", ""));
                        }
                    });
                } else if (almeraBi.limit_type == 2) {
                    textExpire.setVisibility(View.VISIBLE);
                    textExpire.setText(almeraBi.limit_desc);
                    textExpire.setCompoundDrawables(null, null, drawableRight, null);
                    textExpire.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(ShowBrandActivity.newIntent(AlmeraHBActivity.this, almeraBi.jmtcash_log_id, "JMTHB", "ISSHOP", ""));
                        }
                    });
                }
                layoutList.addView(layoutTrans);
            }

        } else {
            // Null or empty list: hide the divider, clear the rows, and show the no-records text
            // with drawableEmpty.
            line.setVisibility(View.GONE);
            layoutList.removeAllViews();
            almeraExchange.setText("暂无交易记录");
            almeraExchange.setCompoundDrawables(null, null, drawableEmpty, null);
        }
    }

}
