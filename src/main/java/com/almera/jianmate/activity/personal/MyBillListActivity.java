/*
 * Shows a bill list as five tabbed pages in a ViewPager. Each page is a BillFragment made with the
 * same arguments and the scene code from the launching intent. onCreate reads the "type" extra,
 * builds the pages and the tab strip, and picks a starting tab from that type. All five pages
 * refresh together in two cases: a launched screen returns RESULT_OK with data for one of three
 * request codes, or a RefreshEvent3 with isRefresh true arrives. The activity is registered with
 * EventBus from onCreate until onDestroy.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.b.b.Subscribe;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TabPagerAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.RefreshEvent3;
import com.almera.jianmate.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.fragment.personal.BillFragment;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;

/**
 * 账单列表
 */
public class MyBillListActivity extends BaseActivity implements OnTabSelectListener {

    /**
     * Holds the five pages in tab order, and the same list is given to both the pager adapter and
     * the tab strip.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private BillFragment billFragmentOne, billFragmentTwo, billFragmentThree, billFragmentFour, billFragmentFive;
    private String serviceCode, type;

    /**
     * onCreate reads "type" to choose the first tab, and the page builder reads "extra_sc" and
     * passes it to every page.
     */
    public static Intent newIntent(Context context,String type, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MyBillListActivity.class)
                .putExtra("type", type).putExtra("extra_sc", extraSc).build();
    }

    @Override
    public void onTabSelect(int position) {
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {
        // empty
    }

    @Override
    protected void onRefresh2() {
        // empty
    }

    // 刷新Fragment
    private void refreshFragments2() {
        // Calls refresh on each page in turn, so all five fields must already be set by the page
        // builder in onCreate before any result or event arrives.
        billFragmentOne.refresh();
        billFragmentTwo.refresh();
        billFragmentThree.refresh();
        billFragmentFour.refresh();
        billFragmentFive.refresh();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data counts; request codes 4001, 4002 and 4003 all lead to
        // the same refresh, and any other code is ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 4001:
                    refreshFragments2();
                    break;
                case 4002:
                    refreshFragments2();
                    break;
                case 4003:
                    refreshFragments2();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getInstance().register(this);
        setContentView(R.layout.activity_my_order);
        setToolbarTitleOnly(getString(R.string.str_my_order));
        // getStringExtra gives null when the launching intent has no "type" extra.
        type = getIntent().getStringExtra("type");

        requestStoragePermissions();
    }

    // 初始化标签页和Fragment
    private void requestStoragePermissions() {
        serviceCode = this.getIntent().getStringExtra("extra_sc");

        billFragmentOne = BillFragment.newInstance("", serviceCode);
        billFragmentTwo = BillFragment.newInstance("", serviceCode);
        billFragmentThree = BillFragment.newInstance("", serviceCode);
        billFragmentFour = BillFragment.newInstance("", serviceCode);
        billFragmentFive = BillFragment.newInstance("", serviceCode);


        fragments.add(billFragmentOne);
        fragments.add(billFragmentTwo);
        fragments.add(billFragmentThree);
        fragments.add(billFragmentFour);
        fragments.add(billFragmentFive);

        String[] tabTitles = {"", "", "", "", ""};
        final ViewPager viewPager = (ViewPager) findViewById(R.id.tabBar_common_newlist_vp);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabBar_common_tabItem);
        viewPager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), tabTitles, fragments));
        // With five pages, a limit of five keeps every page alive rather than only the neighbours
        // of the current one, so a refresh reaches pages that still exist.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setOnTabSelectListener(this);
        // The same titles and fragment list go to both the adapter and the strip, so tab index and
        // page index agree.
        tabLayout.setViewPager(viewPager, tabTitles, this, fragments);

        // The tab is chosen only after the strip has been linked to the pager.
        if (CheckUtil.isNotEmpty(type)) {
            showLoading();
        }
    }

    // 按类型选中对应的标签页
    private void showLoading() {
        // Maps the type to a tab: "A" 0, "S" 1, "P" 2, "F" 3, "C" 4, so "F" selects the fourth
        // page; any other value leaves the strip on its default tab.
        switch (type) {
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }


    @Subscribe
    public void refreshFragments(RefreshEvent3 refreshEvent3) {
        // Events whose isRefresh is false are ignored.
        if (refreshEvent3.isRefresh()) {
            refreshFragments2();
        }
    }
}
