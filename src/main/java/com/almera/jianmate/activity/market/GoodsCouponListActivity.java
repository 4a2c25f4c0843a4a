/*
 * Shows the preorder bundles offered for a product, each as a CouponGoodsListFragment. onCreate
 * reads the extras and loads preorders by preorder_id when it is non-empty, otherwise by shop_id
 * and sku_id. Both callbacks store the response scene code and then call showPreOrders, but only
 * for a non-empty list. One bundle is shown directly in the center container with the tab area
 * hidden; several get tabs in a ViewPager, titled 套餐1, 套餐2 and so on. The activity listens to its
 * own tab bar and moves to the tapped tab.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TabPagerAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.fragment.market.CouponGoodsListFragment;
import com.almera.jianmate.model.market.ProductPreOrder;
import com.almera.jianmate.util.NumberUtils;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsCouponListActivity extends BaseActivity implements OnTabSelectListener {

    /**
     * Filled only when there are several bundles; the pager adapter is built over this same list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    /**
     * Kept as a field because showPreOrders runs later, in a callback, and needs it for each
     * fragment.
     */
    private String shopId;
    private LinearLayout couponLayout;
    private FrameLayout centerContainer;

    /**
     * Route by preorder id; shop_id and sku_id stay unset, so onCreate takes the preorder branch.
     */
    public static Intent createIntent(Context context, String preorderId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, GoodsCouponListActivity.class).putExtra("preorder_id", preorderId).putExtra("extra_sc", extraSc).build();
    }

    /**
     * Route by shop and SKU; without preorder_id, onCreate calls loadPreOrderBySku.
     */
    public static Intent createIntent(Context context, String shopId, String skuId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, GoodsCouponListActivity.class).putExtra("shop_id", shopId).putExtra("sku_id", skuId).putExtra("extra_sc", extraSc).build();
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
    public void onTabSelect(int position) {
        // Keeps the tab bar's current tab in step with the tab the user tapped.
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_coupon);
        getLoadingDialog().setTitle("优惠搭配");
        shopId = getIntent().getStringExtra("shop_id");
        String skuId = getIntent().getStringExtra("sku_id");
        String extraScValue = getIntent().getStringExtra("extra_sc");
        String preorderId = getIntent().getStringExtra("preorder_id");
        couponLayout = (LinearLayout) findViewById(R.id.goods_coupon_layout);
        centerContainer = (FrameLayout) findViewById(R.id.goods_coupon_center);
        // A non-empty preorder_id takes priority, and the shop and SKU extras are then ignored.
        if (CheckUtil.isNotEmpty(preorderId)) {
            loadPreOrder(preorderId, extraScValue);
        } else {
            loadPreOrderBySku(shopId, skuId, extraScValue);
        }

    }

    private void loadPreOrder(final String preorderId, final String sc) {
        ApiCallback<ProductPreOrder> callback = new ApiCallback<ProductPreOrder>(this) {
            @Override
            public void onSuccess(ProductPreOrder data) {
                // A null or empty result leaves the screen without content; nothing else is done.
                if (data != null && data.preorder != null && data.preorder.size() > 0) {
                    // Must be set before showPreOrders, because the fragments are created with
                    // sceneCode.
                    sceneCode = data.sc;
                    showPreOrders(data.preorder);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 request = new ApiRequest2<>(this, callback);
        ApiClient.getInstance().getPreOrderById(request, preorderId, sc);
        addSubscription(request);
    }

    private void loadPreOrderBySku(final String shopId, final String skuId, final String sc) {
        ApiCallback<ProductPreOrder> callback = new ApiCallback<ProductPreOrder>(this) {
            @Override
            public void onSuccess(ProductPreOrder data) {
                if (data != null && data.preorder != null && data.preorder.size() > 0) {
                    // As in loadPreOrder, the scene code is stored first because showPreOrders
                    // builds the fragments with it.
                    sceneCode = data.sc;
                    showPreOrders(data.preorder);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 request = new ApiRequest2<>(this, callback);
        ApiClient.getInstance().getPreOrderBySku(request, shopId, skuId, sc);
        addSubscription(request);
    }

    private void showPreOrders(List<ProductPreOrder.ProductPreOrderBean> preorder) {
        if (preorder.size() >= 1) {
            String[] titles = new String[preorder.size()];
            // One bundle: the tab area is hidden and the fragment goes straight into the center
            // container.
            if (preorder.size() == 1) {
                couponLayout.setVisibility(View.GONE);
                centerContainer.setVisibility(View.VISIBLE);
                // commitAllowingStateLoss lets this commit run from a network callback even after
                // the activity state has been saved, where a plain commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.goods_coupon_center, CouponGoodsListFragment.newInstance(shopId, preorder.get(0), sceneCode)).commitAllowingStateLoss();
            } else {
                for (int i = 0; i < preorder.size(); i++) {
                    // Several bundles: the tab area is shown instead of the center container.
                    couponLayout.setVisibility(View.VISIBLE);
                    centerContainer.setVisibility(View.GONE);
                    // Titles count from 1, so the first tab is "套餐" + stripTrailingZero(1).
                    titles[i] = "套餐" + NumberUtils.stripTrailingZero(i + 1);
                    // Fragment i is built from preorder i, so it matches titles[i].
                    fragments.add(CouponGoodsListFragment.newInstance(shopId, preorder.get(i), sceneCode));
                }
            }
            ViewPager mViewPager = (ViewPager) findViewById(R.id.tabBar_common_newlist_vp);
            tabLayout = (SlidingTabLayout) findViewById(R.id.tabBar_common_tabItem);
            // The adapter pairs titles[i] with fragments.get(i) for each page.
            mViewPager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), titles, fragments));
            // Tab taps are reported to onTabSelect above.
            tabLayout.setOnTabSelectListener(this);
            tabLayout.setViewPager(mViewPager);
        }
    }
}
