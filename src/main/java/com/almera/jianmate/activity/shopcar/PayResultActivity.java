/*
 * Shows the outcome of a payment: the paid amount from the intent, plus lottery, union and gift
 * promotions fetched for the order. onCreate sets up the toolbar, then registers with the event
 * bus and finds the views, then normalizes the pay type and requests promotions. The response
 * fills extraSc and shows the matching sections. A later GiftEvent turns the gift button from
 * choosing gifts to viewing them. System back opens the main screen.
 */
package com.almera.jianmate.activity.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.MainActivity;
import com.almera.jianmate.activity.market.GiftActivity;
import com.almera.jianmate.activity.market.SelectGiftActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.GiftEvent;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.model.response.bill.GiftCode;
import com.almera.jianmate.model.response.bill.GiftList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;

import java.util.List;

public class PayResultActivity extends BaseActivity {

    private ImageView mToolbarBack;
    private TextView mUnionBtn;
    private TextView mGiftBtn;
    private SpanTextView mPayAmount;
    private String mPayType;
    private String mOrderId;
    private boolean mFromMain;
    /**
     * Null until a response carries a non-empty gift list.
     */
    private List<GiftList.PromotionGiftBean> mPromotionGifts;
    private LinearLayout mLotteryLayout;

    @Override
    protected void onRefresh2() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen; the main screen is then opened in its place.
        startActivity(MainActivity.fixInputMethodLeak(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        requestStoragePermissions();
        showLoading();
        initData();
    }

    /**
     * Requests no permissions: it only titles the toolbar and wires its back icon to
     * onBackPressed.
     */
    private void requestStoragePermissions() {
        FrameLayout toolbar = (FrameLayout) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("支付结果");
        initToolbarBack(toolbar);
    }

    private void initToolbarBack(FrameLayout frameLayout) {
        ImageView mToolbarBack = (ImageView) frameLayout.findViewById(R.id.toolbar_back);
        mToolbarBack.setImageResource(R.drawable.ic_toolbar_back);
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Clearing first keeps repeated calls from stacking rows. Each lottery gets a row that opens
     * its page_url with extraSc as read at click time. An empty or null list hides the section.
     */
    private void showLotteries(List<GiftList.PromotionLotteryBean> lotteries) {
        mLotteryLayout.removeAllViews();
        if (lotteries != null && lotteries.size() > 0) {
            mLotteryLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < lotteries.size(); i++) {
                final GiftList.PromotionLotteryBean lottery = lotteries.get(i);
                // Inflated without a parent, so the row root's layout_ attributes are ignored and
                // addView applies the container's defaults.
                View view = LayoutInflater.from(appContext).inflate(R.layout.list_item_select_lottery, null);
                TextView title = (TextView) view.findViewById(R.id.list_item_lottery);
                final LinearLayout layout = (LinearLayout) view.findViewById(R.id.list_item_layout);
                title.setText(lottery.title);
                mLotteryLayout.addView(view);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(InfoActivity.createIntent(PayResultActivity.this, lottery.page_url, extraSc));
                    }
                });
            }
        } else {
            mLotteryLayout.setVisibility(View.GONE);
        }
    }


    private void openGiftPage(List<Gift> gifts, List<GiftCode.CodeListBean> codeListBeans) {
        startActivity(GiftActivity.createIntent(this, JsonUtil.toJson(gifts), JsonUtil.toJson(codeListBeans)));
    }

    /**
     * Shows nothing: it registers for bus events, caches views and sizes the header. It must run
     * before initData, which uses mPayAmount, mGiftBtn and mToolbarBack.
     */
    private void showLoading() {
        // 注册eventbus
        EventBus.getInstance().register(this);
        mPayAmount = (SpanTextView) findViewById(R.id.pay_amount);
        mGiftBtn = (TextView) findViewById(R.id.get_gift);
        mUnionBtn = (TextView) findViewById(R.id.get_union);
        mToolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        mLotteryLayout = (LinearLayout) findViewById(R.id.get_lottery);
        LinearLayout pay_result = (LinearLayout) findViewById(R.id.pay_result);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is half the screen width, so a width of 1080 gives a block 540 tall.
        layoutParams.height = DensityUtil.getScreenWidth() / 2;
        pay_result.setLayoutParams(layoutParams);
    }

    private void initData() {
        Intent intent = getIntent();
        double payAmount = intent.getDoubleExtra("payAmount", 0);
        mOrderId = intent.getStringExtra("order_id");
        mPayType = intent.getStringExtra("pay_type");
        mFromMain = getIntent().getBooleanExtra("main", false);
        // "B" is kept and every other value, null included, becomes "O". "T" also rebinds the back
        // icon, after initToolbarBack has run, so that it opens the main screen's expo ticket
        // intent.
        if (!"B".equals(mPayType)) {
            if ("T".equals(mPayType)) {
                mToolbarBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(MainActivity.newExpoTicketIntent(appContext, "updata", true));
                    }
                });
            }
            mPayType = "O";
        }
        // Runs after the normalization because the request sends mPayType and mOrderId.
        loadPromotions();
        // A payAmount of 12.5 reads "￥ 12.5" with the number at 30 dp; a missing extra shows 0.0.
        mPayAmount.setText("￥ ");
        // 支付金额
        mPayAmount.span("" + payAmount).textSize(DensityUtil.dp2px(30)).apply();
        mGiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPromotionGifts is read at click time, so the gifts from the latest response are
                // sent.
                startActivity(SelectGiftActivity.createIntent(PayResultActivity.this, mPayType, mOrderId, JsonUtil.toJson(mPromotionGifts),extraSc));
            }
        });
    }

    /**
     * Requests this order's promotions with the current extraSc. On success the response's sc
     * replaces extraSc for later clicks, and each section appears only when its data is present.
     * Sections absent from the response keep their layout state.
     */
    private void loadPromotions() {
        ApiCallback<GiftList> apiCallback = new ApiCallback<GiftList>(this) {
            @Override
            public void onSuccess(final GiftList giftList) {
                if (giftList != null) {
                    extraSc = giftList.sc;
                    if (giftList.getPromotion_lottery() != null && giftList.getPromotion_lottery().size() > 0) {
                        showLotteries(giftList.getPromotion_lottery());
                    }
                    if (giftList.getPromotion_union() != null && CheckUtil.isNotEmpty((CharSequence) giftList.getPromotion_union().page_url)) {
                        mUnionBtn.setVisibility(View.VISIBLE);
                        mUnionBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads page_url from the captured response each time the button
                                // is clicked.
                                startActivity(InfoActivity.createIntent(PayResultActivity.this, giftList.getPromotion_union().page_url, extraSc));
                            }
                        });
                    }
                    if (giftList.getPromotion_gift() != null && giftList.getPromotion_gift().size() > 0) {
                        mPromotionGifts = giftList.getPromotion_gift();
                        mGiftBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<GiftList> apiRequest = new ApiRequest<>(apiCallback);
        ApiClient.getInstance().getPayPromotions(apiRequest, mOrderId, mPayType, extraSc);
        requestManager.add(apiRequest);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in showLoading so the bus stops calling into this destroyed
        // activity.
        super.onDestroy();
        // 取消注册eventbus
        EventBus.getInstance().unregister(this);
    }

    /**
     * Otto handler: an event with gifts relabels the gift button and makes it open GiftActivity
     * with the event's gifts and codes. A null event, or one without gifts, changes nothing.
     */
    @Subscribe
    public void refresh(final GiftEvent giftEvent) {
        if (giftEvent != null && giftEvent.hasGifts()) {
            mGiftBtn.setText("查看礼品");
            mGiftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGiftPage(giftEvent.getGifts(), giftEvent.getCodeList());
                }
            });
        }
    }
}
