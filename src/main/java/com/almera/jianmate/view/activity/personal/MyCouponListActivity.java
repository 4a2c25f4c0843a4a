/*
 * Coupon list that loads the coupons for the inherited sceneCode and splits them by their used
 * value. Unused coupons fill the main list; used ones fill a second list inside that list's
 * footer, whose container shows only when it has items. initData, reload and every resume after
 * the first (when a user is logged in) call loadCoupons, and each response's sc replaces
 * sceneCode. Errors switch to the empty state of BaseLoadingActivity.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.market.CouponDisplayAdapter;
import com.almera.jianmate.view.adapter.market.MarketCouponAdapter;
import com.almera.jianmate.view.component.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponListActivity extends BaseLoadingActivity {

    /**
     * Both lists are reused across loads and cleared when each non-null response arrives, so a
     * reload never duplicates coupons.
     */
    List<Coupon.CouponBean> usedCoupons = new ArrayList<>();
    List<Coupon.CouponBean> availableCoupons = new ArrayList<>();
    private MarketCouponAdapter availableAdapter;
    private CouponDisplayAdapter usedAdapter;
    private ListView couponListView;
    private MyListView footerListView;
    private RelativeLayout usedContainer;
    /**
     * Counts resumes so the first resume, which follows initData's load, does not request the list
     * a second time.
     */
    int resumeCount = 0;

    /**
     * Requests the coupons; a null response changes nothing on screen, while any other response
     * rebuilds both lists from scratch.
     */
    private void loadCoupons() {
        ApiSubscriber<Coupon> subscriber = new ApiSubscriber<Coupon>(this) {

            @Override
            public void onNext(Coupon result) {
                if (result == null) {
                    return;
                }
                // The response's sc replaces sceneCode before the adapters receive it, and later
                // requests use it too.
                sceneCode = result.sc;
                usedCoupons.clear();
                availableCoupons.clear();
                showContent();

                List<Coupon.CouponBean> coupon = result.coupon;
                if (coupon != null && coupon.size() > 0) {
                    findViewById(R.id.coupon_empty).setVisibility(View.GONE);
                    for (int i = 0; i < coupon.size(); i++) {
                        // A used value of 1 or 2 counts as used; any other value, 0 included,
                        // counts as available. For used values [0, 1, 2], one coupon is available
                        // and two are used.
                        if (1 == coupon.get(i).used || 2 == coupon.get(i).used) {
                            usedCoupons.add(coupon.get(i));
                        } else {
                            availableCoupons.add(coupon.get(i));
                        }
                        // The adapters are rebuilt on each pass of the loop, and only those from
                        // the last pass remain, by which time both lists hold every coupon.
                        availableAdapter = new MarketCouponAdapter(activity, availableCoupons);
                        couponListView.setAdapter(availableAdapter);
                        couponListView.setVisibility(View.VISIBLE);

                        availableAdapter.setMallId(sceneCode);
                        // The used section shows once the used list has at least one coupon, so a
                        // response with only available coupons hides it.
                        if (usedCoupons.size() > 0) {
                            usedContainer.setVisibility(View.VISIBLE);
                            usedAdapter = new CouponDisplayAdapter(activity, usedCoupons);
                            footerListView.setAdapter(usedAdapter);
                            usedAdapter.setFilter(sceneCode);
                        } else {
                            usedContainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // An empty or missing coupon list shows the empty view and hides the used
                    // section; adapters from an earlier load are set again if they exist.
                    findViewById(R.id.coupon_empty).setVisibility(View.VISIBLE);
                    usedContainer.setVisibility(View.GONE);
                    if (availableAdapter != null) {
                        couponListView.setAdapter(availableAdapter);
                    }
                    if (usedAdapter != null) {
                        footerListView.setAdapter(usedAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // The empty state is shown before the base error handling runs.
                showEmpty();
                super.onError(t);
            }
        };

        ApiRequest<Coupon> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getCouponsByKey(request, sceneCode);
        addSubscription(request);
    }

    public static Intent createIntent(Context act, String sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(act, MyCouponListActivity.class);
        intentBuilder.withString("extra_sc", sc);
        return intentBuilder.build();
    }

    @Override
    protected void initData() {
        loadCoupons();
    }

    @Override
    protected void reload() {
        loadCoupons();
    }

    @Override
    protected void initContentViews() {
        // The footer is inflated without a parent, and the lists are found inside the footer
        // rather than in the activity layout.
        View footerView = getLayoutInflater().inflate(R.layout.listview_footer_coupon, null);
        couponListView = findViewById(R.id.available_coupon_list);
        footerListView = footerView.findViewById(R.id.activity_personal_coupon_html);
        usedContainer = footerView.findViewById(R.id.used_coupon);
        // The footer is attached here, before any adapter is set in loadCoupons.
        couponListView.addFooterView(footerView);
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle(getString(R.string.market_get_coupon));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.fragment_mediate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reload only when a user is logged in, so coupons used on another screen
        // appear on return.
        if (resumeCount != 0 && MyApplication.getCurrentUser() != null) {
            loadCoupons();
        }
        resumeCount++;
    }

}
