/*
 * Shows the user's coupons in a ListView, with coupons whose used flag is 1 moved into a second
 * list in a footer under the main one. Each load asks the API for the coupon list with the current
 * extraSc, then stores the reply's sc back in extraSc for the next call. A load runs from
 * initData, from onRefresh2, and from each onResume after the first while MyApplication.getUser()
 * is non-null. Both lists are cleared at the start of every non-null reply, so each result is
 * rebuilt rather than added to the last.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.personal.CouponAdapter;
import com.almera.jianmate.adapter.personal.UsedCouponAdapter;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.MyListView;
import com.almera.jianmate.model.response.user.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页
 */
public class MyCouponListActivity extends BaseLoadingActivity {
    private ListView couponListView;
    private CouponAdapter couponAdapter;
    private MyListView usedCouponListView;
    private UsedCouponAdapter usedCouponAdapter;
    private RelativeLayout usedCouponLayout;

    /**
     * Coupons whose used flag is 1; the footer list shows these.
     */
    List<Coupon.CouponBean> unusedCoupons = new ArrayList<>();
    /**
     * All other coupons; the main list shows these.
     */
    List<Coupon.CouponBean> usableCoupons = new ArrayList<>();

    /**
     * Counts onResume calls so that only the first one skips the reload.
     */
    int resumeCount = 0;

    public static Intent newIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MyCouponListActivity.class)
                .putExtra("extra_sc", extraSc).build();
    }

    // 加载优惠券列表
    private void requestStoragePermissions() {
        ApiCallback<Coupon> callback = new ApiCallback<Coupon>(this) {
            @Override
            public void onSuccess(final Coupon coupon) {
                // A null reply leaves the screen as it was.
                if (coupon != null) {
                    extraSc = coupon.sc;
                    unusedCoupons.clear();
                    usableCoupons.clear();
                    showContent();

                    List<Coupon.CouponBean> couponList = coupon.coupon;
                    // An empty or missing list shows the empty view and hides the used section,
                    // and adapters kept from an earlier load are set on the views again.
                    if (couponList == null || couponList.size() <= 0) {
                        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                        usedCouponLayout.setVisibility(View.GONE);
                        if (couponAdapter != null) {
                            couponListView.setAdapter(couponAdapter);
                        }
                        if (usedCouponAdapter != null) {
                            usedCouponListView.setAdapter(usedCouponAdapter);
                        }
                    } else {
                        findViewById(R.id.empty_view).setVisibility(View.GONE);
                        // For example, used values 1, 0, 0 put one coupon in unusedCoupons and two
                        // in usableCoupons.
                        for (int i = 0; i < couponList.size(); i++) { // 区分已使用的 未使用的
                            if (1 == couponList.get(i).used) {
                                unusedCoupons.add(couponList.get(i));
                            } else {
                                usableCoupons.add(couponList.get(i));
                            }
                            couponAdapter = new CouponAdapter(appContext, usableCoupons);
                            couponListView.setAdapter(couponAdapter);
                            couponListView.setVisibility(View.VISIBLE);

                            couponAdapter.setSc(extraSc);
                            // The used section is visible only while unusedCoupons holds at least
                            // one item.
                            if (unusedCoupons.size() > 0) {
                                usedCouponLayout.setVisibility(View.VISIBLE);
                                usedCouponAdapter = new UsedCouponAdapter(appContext, unusedCoupons);
                                usedCouponListView.setAdapter(usedCouponAdapter);
                                usedCouponAdapter.setSc(extraSc);
                            } else {
                                usedCouponLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Switches to the error state before the base error handling runs.
                showError();
                super.onError(e);
            }
        };
        ApiRequest<Coupon> request = new ApiRequest<>(callback);
        ApiClient.getInstance().getCouponList(request, extraSc);
        RequestManager.add(request);
    }

    @Override
    protected void onRefresh2() {
        requestStoragePermissions();
    }

    @Override
    protected void initData() {
        requestStoragePermissions();
    }

    @Override
    protected void initView() {
        // The footer view is inflated separately and holds the used list and its layout, so both
        // are found through itemView rather than the activity.
        View itemView = getLayoutInflater().inflate(R.layout.item_coupon_used, null);
        couponListView = (ListView) findViewById(R.id.activity_coupon_list_listview);
        usedCouponListView = (MyListView) itemView.findViewById(R.id.coupon_list_used);
        usedCouponLayout = (RelativeLayout) itemView.findViewById(R.id.layout_line_used);
        // As a footer, the used section scrolls below the main coupons inside the same ListView.
        couponListView.addFooterView(itemView);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitleOnly(getString(R.string.str_my_coupon));
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume; each later one reloads only when getUser() is non-null.
        if (resumeCount != 0) {
            if (MyApplication.getUser() != null) {
                requestStoragePermissions();
            }
        }
        resumeCount++;
    }
}
