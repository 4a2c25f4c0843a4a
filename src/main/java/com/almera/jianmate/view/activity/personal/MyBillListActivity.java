/*
 * Order list with five tabs, each an OrderListFragment filtered by one status code, "A", "S", "P",
 * "F" or "C", paired in order with the titles. initView reads the "type" extra, then initPager
 * builds the pages and, if a type was given, selects its tab. All five tabs reload when an
 * EventBus RefreshBillEB arrives with its change flag set, or when a child screen returns
 * RESULT_OK with data for request codes 4001 to 4003. The bus registration made in initData is
 * undone in onDestroy.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.RefreshBillEB;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.fragment.personal.OrderListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyBillListActivity extends BaseActivity implements OnTabSelectListener {

    /**
     * Kept as fields so refreshOrderFragments can reload each tab directly.
     */
    private OrderListFragment allOrdersFragment, pendingFragment, shippingFragment, completedFragment, cancelledFragment;

    /**
     * Position i in this list is the page shown under titles[i] and the index that
     * selectInitialTab uses.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private SlidingTabLayout tabLayout;

    private String orderType;
    private String shopCode;

    /**
     * The fragments are added in the same order as the titles and the tab indices in
     * selectInitialTab; reordering one means reordering all three.
     */
    private void initPager() {
        shopCode = getIntent().getStringExtra("extra_sc");
        allOrdersFragment = OrderListFragment.newInstance("A", shopCode);
        pendingFragment = OrderListFragment.newInstance("S", shopCode);
        shippingFragment = OrderListFragment.newInstance("P", shopCode);
        completedFragment = OrderListFragment.newInstance("F", shopCode);
        cancelledFragment = OrderListFragment.newInstance("C", shopCode);
        fragments.add(allOrdersFragment);
        fragments.add(pendingFragment);
        fragments.add(shippingFragment);
        fragments.add(completedFragment);
        fragments.add(cancelledFragment);

        String[] titles = {"全部", "待付款", "待收货", "已完成", "已取消"};
        ViewPager viewPagerService = findViewById(R.id.content_viewpager);
        tabLayout = findViewById(R.id.content_tab);
        viewPagerService.setAdapter(new InternalViewPagerAdapter<>(getSupportFragmentManager(), titles,
                fragments));
        // A limit of 5 is more than the four other pages, so no page is destroyed when switching
        // tabs and all stay ready for a reload.
        viewPagerService.setOffscreenPageLimit(5);
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPagerService, titles, this, fragments);
        // orderType was read in initView just before this call; a null or empty type keeps the
        // pager's default first tab.
        if (CheckUtil.isNotEmpty(orderType)) {
            selectInitialTab();
        }
    }

    public static Intent createIntent(Context act, String type, String sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(act, MyBillListActivity.class);
        intentBuilder.withString("type", type);
        intentBuilder.withString("extra_sc", sc);
        return intentBuilder.build();
    }

    /**
     * All five tabs reload.
     */
    private void refreshOrderFragments() {
        allOrdersFragment.reload();
        pendingFragment.reload();
        shippingFragment.reload();
        completedFragment.reload();
        cancelledFragment.reload();
    }

    /**
     * Maps a status code to its tab index, e.g. "P" selects index 2 ("待收货"); any other code
     * selects nothing.
     */
    private void selectInitialTab() {
        switch (orderType) {
            case "A":
                tabLayout.setCurrentTab(0);
                break;

            case "S":
                tabLayout.setCurrentTab(1);
                break;
            case "P":
                tabLayout.setCurrentTab(2);
                break;

            case "F":
                tabLayout.setCurrentTab(3);
                break;

            case "C":
                tabLayout.setCurrentTab(4);
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Keeps the tab strip's current tab in step with the tab the user tapped.
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {

    }


    @Override
    protected void initData() {
        // Must pair with the unregister in onDestroy, or the bus keeps a reference to the finished
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle(getString(R.string.personal_my_orders));
        orderType = getIntent().getStringExtra("type");
        initPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_content;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a result without data never triggers a refresh.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // These three request codes share the same action: every tab reloads.
                case 4001:
                case 4002:
                case 4003:
                    refreshOrderFragments();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With greenrobot's default thread mode, the handler runs on the thread that posted the event.
     */
    @Subscribe
    public void refreshFragments(RefreshBillEB refreshBillEB) {
        // Events posted with the change flag false are ignored.
        if (refreshBillEB.isChange()) {
            refreshOrderFragments();
        }
    }

}
