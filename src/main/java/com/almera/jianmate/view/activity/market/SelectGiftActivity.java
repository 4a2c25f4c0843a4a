/*
 * Lets the user pick gifts from one or more promotions after a payment, then submits the choice.
 * initData parses the promotion_gift JSON extra, and showGiftGroups builds a card per promotion
 * with a title and a two-column grid backed by its own SelectGiftAdapter. Each grid counts its own
 * picks against that promotion's limit_num, while selectCount sums the limits, and the confirm
 * button is enabled only when the picks across all adapters add up to exactly that sum. Confirm
 * serializes the selected promotions; on a response, submitGifts posts refresh events, opens
 * GiftActivity with the gifts and codes, and finishes.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.BillDetailRefreshEB;
import com.almera.jianmate.model.eventbus.BookingListRefreshEB;
import com.almera.jianmate.model.eventbus.PayResultRefreshEB;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.model.response.bill.GiftCode;
import com.almera.jianmate.model.response.bill.GiftList;
import com.almera.jianmate.model.response.market.Promotion;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.BaseRecyclerAdapter;
import com.almera.jianmate.view.adapter.SelectGiftAdapter;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.SelectGiftTitle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectGiftActivity extends BaseActivity {

    private EmptyView emptyView;

    private FrameLayout giftContainer;
    private TextView confirmButton;
    private LinearLayout container;
    /**
     * Refilled from every adapter on each confirm tap and serialized as the request body.
     */
    private List<Promotion> selectedGifts = new ArrayList<>(3);
    /**
     * One adapter per promotion that has gifts, in group order; the confirm state and the
     * submitted lists are both gathered from these.
     */
    private List<SelectGiftAdapter> adapters = new ArrayList<>(2);
    /**
     * Sum of limit_num over promotions that have gifts; limits 1 and 2 make 3, so confirm enables
     * only with three gifts picked in total. It is only ever added to, so building must happen
     * once.
     */
    int selectCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_gift;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When parsing yields null, showGiftGroups is not called and neither the gift
            // container nor the empty view is switched.
            List<GiftList.PromotionGiftBean> promotionGifts = JsonUtil.fromJson(
                    bundle.getString("promotion_gift"), new TypeToken<List<GiftList.PromotionGiftBean>>() {

                    }.getType());
            String payType = bundle.getString("pay_type");
            String orderId = bundle.getString("order_id");
            if (promotionGifts != null) {
                showGiftGroups(payType, orderId, promotionGifts);
            }
        }
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("恭喜您，请选择礼品");
        // btn_more is the confirm button.
        confirmButton = (TextView) findViewById(R.id.btn_more);
        container = (LinearLayout) findViewById(R.id.activity_container);
        giftContainer = (FrameLayout) findViewById(R.id.gift_container);
        emptyView = (EmptyView) findViewById(R.id.gift_empty_view);
    }

    /**
     * Counts the selected wrappers across all adapters, with a null list counted as empty, and
     * enables and selects the button only on an exact match with selectCount. If groups exist but
     * none has gifts, both are 0 and the button is enabled.
     */
    private void updateConfirmState() {
        List<Wrapper> selectedGifts = new ArrayList<>();
        for (SelectGiftAdapter adapter : adapters) {
            selectedGifts.addAll(CheckUtil.emptyIfNull(adapter.getSelectedGifts()));
        }
        if (selectedGifts.size() == selectCount) {
            confirmButton.setSelected(true);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setSelected(false);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * An empty list shows the empty view and builds nothing; otherwise each promotion becomes a
     * vertical card with 10dp side and top margins and 15dp bottom padding.
     */
    private void showGiftGroups(final String payType, final String orderId, List<GiftList.PromotionGiftBean> promotionGifts) {
        int size = promotionGifts.size();
        if (size > 0) {
            giftContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            giftContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            // layout params
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = DimenUtils.dp2px(10);
            layoutParams.setMargins(padding, padding, padding, 0);
            // 单行礼品容器
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(0, 0, 0, DimenUtils.dp2px(15));
            linearLayout.setBackgroundResource(R.drawable.decor_qrcode);
            // 单行礼品描述
            final SelectGiftTitle selectGiftTitle = new SelectGiftTitle(this);
            selectGiftTitle.setTitleAndRemark(promotionGifts.get(i).getName(), promotionGifts.get(i).getRemark());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, DimenUtils.dp2px(15), 0, 0);
            linearLayout.addView(selectGiftTitle, lp);
            // The card is attached to the container only inside this branch, so a promotion
            // without gifts adds neither a card nor a limit.
            if (promotionGifts.get(i).getGift() != null && promotionGifts.get(i).getGift().size() > 0) {
                final List<Wrapper<Gift>> wrappers = new ArrayList<>(3);
                selectCount += promotionGifts.get(i).getLimit_num();
                for (Gift gift : promotionGifts.get(i).getGift()) {
                    // Each gift is stamped with its group's promotion id before it is wrapped.
                    gift.promotion_id = promotionGifts.get(i).getPromotion_id();
                    // Received and unreceived promotions get opposite flag pairs; the click
                    // handler skips any wrapper whose isEnable is false.
                    if (promotionGifts.get(i).isReceived()) {
                        wrappers.add(new Wrapper(false, true, gift));
                    } else {
                        wrappers.add(new Wrapper(true, false, gift));
                    }
                }
                RecyclerView gridView = new RecyclerView(this);
                final SelectGiftAdapter adapter = new SelectGiftAdapter(wrappers);
                adapter.setHolderSelected(true);
                adapters.add(adapter);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                gridView.setLayoutManager(layoutManager);
                gridView.setAdapter(adapter);

                LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                gridParams.setMargins(0, 0, DimenUtils.dp2px(15), 0);
                linearLayout.addView(gridView, gridParams);
                container.addView(linearLayout);

                // Captures the loop index so the listener can look up this group's limit.
                final int groupIndex = i;
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
                    // Kept in the listener instance, so each grid counts only its own toggles.
                    int selectedCount = 0;
                    @Override
                    public void onItemClick(View v, final int position) {
                        LogUtils.debug(position);
                        if (position < 0) {
                            return;
                        }
                        // Taps on disabled gifts change nothing.
                        if (!wrappers.get(position).isEnable()) {
                            return;
                        }
                        // The toggle happens first and the count follows, so an over-limit pick
                        // must be undone afterwards.
                        wrappers.get(position).toggle();
                        adapter.notifyDataSetChanged();
                        if (wrappers.get(position).isSelected()) {
                            selectedCount++;
                            LogUtils.error("+selectSize %d", selectedCount);
                        } else {
                            selectedCount--;
                            LogUtils.error("-selectSize %d", selectedCount);
                        }
                        // Going past limit_num reverts both the count and the toggle, so a group
                        // never holds more than its limit. With limit 1 and one gift picked,
                        // tapping a second one makes the count 2, which drops back to 1 and leaves
                        // that gift unpicked.
                        if (selectedCount >= promotionGifts.get(groupIndex).getLimit_num()) {
                            if (selectedCount == promotionGifts.get(groupIndex).getLimit_num()) {
                                // 到底了
                            } else if (selectedCount > promotionGifts.get(groupIndex).getLimit_num()) {
                                // 超过限制数量，按照原样回退
                                selectedCount--;
                                wrappers.get(position).toggle();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Rechecked after every tap that got this far, including a reverted one.
                        updateConfirmState();
                    }
                });
            }
            // Runs once per group while building; after the last group it reflects the full
            // selectCount.
            updateConfirmState();
            // Set again on every pass; the last listener wins, and all of them capture the same
            // orderId and payType.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared first so repeated taps do not submit duplicates.
                    selectedGifts.clear();
                    for (SelectGiftAdapter adapter : adapters) {
                        selectedGifts.addAll(CheckUtil.orEmpty(adapter.getSelectedPromotions()));
                    }
                    String promotionGifts = JsonUtil.toJsonString(selectedGifts);
                    submitGifts(orderId, payType, promotionGifts);
                }
            });
        }
    }

    /**
     * Sends the order id, pay type, serialized selection and sceneCode; the request is added to
     * subscriptions.
     */
    private void submitGifts(final String orderId, final String payType, final String promotionGift) {
        ApiSubscriber<GiftCode> subscriber = new ApiSubscriber<GiftCode>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
            @Override
            public void onNext(GiftCode giftCodei) {
                // A null response leaves the user on this page with the selection intact.
                if (giftCodei == null) {
                    return;
                }
                // The gifts passed on are read from the adapters' selected wrappers when the
                // response arrives.
                List<Wrapper> selectList = new ArrayList<>();
                for (SelectGiftAdapter adapter : adapters) {
                    selectList.addAll(CheckUtil.emptyIfNull(adapter.getSelectedGifts()));
                }
                List gifts = new ArrayList<>();
                for (Wrapper wrapper : selectList) {
                    gifts.add(wrapper.getWrapper());
                }
                // Three refresh events go out before GiftActivity opens; the pay-result event
                // carries the same gifts and code list that GiftActivity gets as JSON. finish
                // removes this page from the back stack.
                EventBus.getDefault().post(new BillDetailRefreshEB(true));
                EventBus.getDefault().post(new BookingListRefreshEB(true));
                EventBus.getDefault().post(new PayResultRefreshEB(true, gifts, giftCodei.getCode_list()));
                startActivity(GiftActivity.createIntent(SelectGiftActivity.this, JsonUtil.toJson(gifts), JsonUtil.toJson(giftCodei.getCode_list())));
                finish();
            }
        };
        ApiRequest<GiftCode> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getGiftCode(request, orderId, payType, promotionGift, sceneCode);
        subscriptions.add(request);
    }

    /**
     * 带扩展信息的新参数
     * @return intent
     */
    public static Intent newGiftIntent(Context context, String pay_type, String order_id, String promotion_gift, String extra_sc) {
        // pay_type, order_id and promotion_gift are the keys initData reads; promotion_gift must
        // be a JSON array of PromotionGiftBean.
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, SelectGiftActivity.class);
        intentBuilder.withString("pay_type", pay_type);
        intentBuilder.withString("order_id", order_id);
        intentBuilder.withString("promotion_gift", promotion_gift);
        intentBuilder.withString("extra_sc", extra_sc);
        return intentBuilder.build();
    }
}
