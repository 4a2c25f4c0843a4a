/*
 * Lets the user pick gifts from one or more promotions and claim them for an order. onCreate
 * parses the "promotion_gift" JSON into promotion beans. showGifts builds one card per promotion
 * and sums each card's limit into totalGiftLimit. Item clicks toggle gifts within a per-promotion
 * limit and then re-run requestStoragePermissions, which enables the confirm button only when the
 * overall selection equals that total. Confirming sends the selected promotions to receiveGift; on
 * a non-null reply the screen posts events, opens GiftActivity and finishes.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.GiftAdapter;
import com.almera.jianmate.adapter.SelectableAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.event.GiftEvent;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.ReceiveEvent;
import com.almera.jianmate.event.RefreshEvent;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.component.SelectGiftTitle;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.model.response.bill.GiftCode;
import com.almera.jianmate.model.response.bill.GiftList;
import com.almera.jianmate.model.response.market.Promotion;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectGiftActivity extends BaseActivity {
    private TextView confirmButton;
    private LinearLayout giftContainer;
    private FrameLayout giftLayout;
    private EmptyView emptyView;
    /**
     * Refilled from every adapter on each confirm click, then sent as JSON.
     */
    private List<Promotion> selectedPromotions = new ArrayList<>(3);
    /**
     * Holds one adapter per promotion that has gifts, in display order. Selection counts and
     * submissions are gathered from all of them.
     */
    private List<GiftAdapter> giftAdapters = new ArrayList<>(2);
    /**
     * The sum of limit_num over promotions that have gifts.
     */
    int totalGiftLimit = 0;

    /**
     * giftList is the JSON list of promotion gift beans that onCreate parses.
     */
    public static Intent createIntent(Context context, String payType, String orderId, String giftList,
                                      String extraSc) {
        return new IntentBuilder.Builder().setClass(context, SelectGiftActivity.class)
                .putExtra("pay_type", payType)
                .putExtra("order_id", orderId)
                .putExtra("promotion_gift", giftList)
                .putExtra("extra_sc", extraSc)
                .build();
    }

    /**
     * Totals the selected wrappers across all adapters, treating a null list as empty, and enables
     * the button only on an exact match. For example, limits 1 and 2 give a total of 3, so 2
     * selections keep the button disabled.
     */
    private void requestStoragePermissions() {
        List<Wrapper<Gift>> selectedWrappers = new ArrayList<>();
        for (GiftAdapter giftAdapter : giftAdapters) {
            selectedWrappers.addAll(CheckUtil.nullToEmpty(giftAdapter.getSelectedWrappers()));
        }
        if (selectedWrappers.size() == totalGiftLimit) {
            confirmButton.setSelected(true);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setSelected(false);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Sends the chosen promotions to receiveGift. The gifts reported to other screens are read
     * from the adapters again when the reply arrives.
     */
    private void submitGifts(String orderId, String payType, String promotionGift) {
        ApiRequest<GiftCode> request = new ApiRequest<>(new ApiCallback<GiftCode>(SelectGiftActivity.this) {
            @Override
            public void onSuccess(GiftCode wrapper) {
                // A null reply does nothing, leaving this screen open and the button as it was.
                if (wrapper != null) {
                    List<Wrapper<Gift>> wrappers = new ArrayList<>();
                    for (GiftAdapter giftAdapter : giftAdapters) {
                        wrappers.addAll(CheckUtil.nullToEmpty(giftAdapter.getSelectedWrappers()));

                    }
                    List<Gift> gifts = new ArrayList<>();
                    for (Wrapper<Gift> w: wrappers) {
                        gifts.add(w.getWrapper());
                    }
                    // Three events go out before GiftActivity starts. The last one carries the
                    // same gifts and codes that are passed to GiftActivity as JSON.
                    EventBus.getInstance().post(new ReceiveEvent(true));
                    EventBus.getInstance().post(new RefreshEvent(true));
                    EventBus.getInstance().post(new GiftEvent(true, gifts ,wrapper.getCode_list()));
                    startActivity(GiftActivity.createIntent(SelectGiftActivity.this, JsonUtil.toJson(gifts), JsonUtil.toJson(wrapper.getCode_list())));
                    finish();
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
        ApiClient.getInstance().receiveGift(request, orderId, payType, promotionGift, extraSc);
        requestManager.add(request);
    }

    /**
     * Builds one card per promotion into giftContainer. A card gets a gift grid only if its
     * promotion has gifts, and only then does it count toward totalGiftLimit.
     */
    private void showGifts(final String payType, final String orderId, final List<GiftList.PromotionGiftBean> promotionGiftBeans) {
        int promotionSize = promotionGiftBeans.size();
        // With no promotions, the empty view shows and the loop below does not run, so the confirm
        // button gets no click listener.
        if (promotionSize > 0) {
            giftLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            giftLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        for (int index = 0; index < promotionSize; index++) {
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), 0);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(lp1);
            linearLayout.setPadding(0,0,0, DensityUtil.dp2px(15));
            linearLayout.setBackgroundResource(R.drawable.bg_booking_item);
            SelectGiftTitle giftTitle = new SelectGiftTitle(this);
            giftTitle.setTitle(promotionGiftBeans.get(index).getName(), promotionGiftBeans.get(index).getRemark());
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp2.setMargins(0,DensityUtil.dp2px(15),0,0);
            linearLayout.addView(giftTitle, lp2);
            if (promotionGiftBeans.get(index).getGift() != null && promotionGiftBeans.get(index).getGift().size() > 0) {
                final List<Wrapper<Gift>> wrappers = new ArrayList<>(3);
                // The total grows card by card. Each requestStoragePermissions call inside the
                // loop compares against the sum reached so far.
                totalGiftLimit = totalGiftLimit + promotionGiftBeans.get(index).getLimit_num();
                for (Gift gift: promotionGiftBeans.get(index).getGift()) {
                    // The gift objects are changed in place, so the parsed beans carry the
                    // promotion id too.
                    gift.promotion_id = promotionGiftBeans.get(index).getPromotion_id();
                    // Gifts of an already received promotion get the two flags swapped. The click
                    // handler below acts only on wrappers whose isEnable() is true.
                    Wrapper<Gift> wrapper = promotionGiftBeans.get(index).isReceived() ? new Wrapper<Gift>(false, true, gift) :
                            new Wrapper<>(true, false, gift);
                    wrappers.add(wrapper);
                }

                RecyclerView recyclerView = new RecyclerView(this);
                final GiftAdapter giftAdapter = new GiftAdapter(wrappers);
                giftAdapter.setMultiSelect(true);
                giftAdapters.add(giftAdapter);
                // Two gifts per row.
                GridLayoutManager manager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(giftAdapter);

                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp3.setMargins(0,0, DensityUtil.dp2px(15),0);
                linearLayout.addView(recyclerView, lp3);//添加礼包设置布局到父布局中
                giftContainer.addView(linearLayout);
                // Copied into a final local so the click listener reads this promotion's limit.
                final int position = index;
                giftAdapter.setOnItemClickListener(new SelectableAdapter.OnItemClickListener() {
                    int selectCount = 0;           //选择的数量

                    @Override
                    public void onItemClick(View view, int position1) {
                        LogUtil.debug(position1);
                        // Negative positions are ignored.
                        if (position1 >= 0) {
                            if (wrappers.get(position1).isEnable()) {
                                // The toggle happens first and selectCount then follows the new
                                // state, so it counts only selections made through this listener.
                                wrappers.get(position1).toggle();
                                giftAdapter.notifyChanged();
                                if (wrappers.get(position1).isSelected()) {
                                    selectCount++;
                                    LogUtil.debugFormat("+selectSize %d", selectCount);
                                } else {
                                    selectCount--;
                                    LogUtil.debugFormat("-selectSize %d", selectCount);
                                }
                                // 超出可选数量时撤销本次选择
                                if (selectCount > promotionGiftBeans.get(position).getLimit_num()) {
                                    // Over the limit the pick is reversed. With limit 2, a third
                                    // pick makes selectCount 3, which drops back to 2 and toggles
                                    // the item off again.
                                    selectCount--;
                                    wrappers.get(position1).toggle();
                                    giftAdapter.notifyChanged();
                                }
                                // Rechecks the total across all promotions after each accepted or
                                // reversed click.
                                requestStoragePermissions();
                            }

                        }
                    }

                });
            }
            // Runs once per card, so the button state matches the cards built so far. The last
            // pass sees the full totalGiftLimit.
            requestStoragePermissions();
            // Reassigned on every pass with the same behaviour, so the last assignment is the one
            // in effect.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared first so repeated clicks do not send promotions twice.
                    selectedPromotions.clear();
                    for (GiftAdapter giftAdapter : giftAdapters) {
                        selectedPromotions.addAll(CheckUtil.emptyIfNull(giftAdapter.getSelectedPromotions()));
                    }
                    Gson gson = new Gson();
                    // Gson turns the promotions into the JSON string that the API call sends as
                    // promotionGift.
                    String gifts = gson.toJson(selectedPromotions);
                    submitGifts(orderId,payType, gifts);
                }
            });

        }
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gift);
        setToolbarTitleOnly("恭喜您，请选择礼品");
        confirmButton = (TextView) findViewById(R.id.confirm_gift);
        giftContainer = (LinearLayout) findViewById(R.id.layout_gift);
        giftLayout = (FrameLayout) findViewById(R.id.gift_getlayout);
        emptyView = (EmptyView) findViewById(R.id.gift_layoutnull);

        // Without extras, showGifts is skipped and the gift and empty views keep the visibility
        // the layout gives them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String promotionGiftListJson = bundle.getString("promotion_gift");
            List<GiftList.PromotionGiftBean> promotionGiftBeans = JsonUtil.fromJson(promotionGiftListJson, new TypeToken<List<GiftList.PromotionGiftBean>>() {
            }.getType());
            String payType = bundle.getString("pay_type");
            String orderId = bundle.getString("order_id");
            // A null parse result also skips showGifts.
            if (promotionGiftBeans != null) {
                showGifts(payType, orderId, promotionGiftBeans);
            }
        }
    }

}
