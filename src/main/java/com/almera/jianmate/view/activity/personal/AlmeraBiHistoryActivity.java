/*
 * Shows history records in two swipeable tabs. Each tab is a JanMaTFragment built for one code:
 * "I" for the first tab and "O" for the second. initContentViews binds the tab strip and pager,
 * and initData then builds the fragments, adapter and tab strip, so initData depends on mViewPager
 * already being bound. When the extra toolbar layout is ready, the title is set from the current
 * user's jmtcash_name or a fixed fallback.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.fragment.personal.JanMaTFragment;

import java.util.ArrayList;

public class AlmeraBiHistoryActivity extends BaseLoadingActivity implements OnTabSelectListener {

    @BindView(R.id.tabBar_common_tabItem)
    SlidingTabLayout mSlidingTab;
    @BindView(R.id.tabBar_common_newlist_vp)
    ViewPager mViewPager;

    private JanMaTFragment incomeFragment;
    private JanMaTFragment expenseFragment;
    /**
     * Index 0 holds the "I" fragment and index 1 the "O" fragment. This order must match
     * tabTitles, because the list and the titles are passed together to both the adapter and the
     * tab strip.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected int getContentLayoutId() {

        return R.layout.activity_my_attention;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void initData() {
        // Switches the base loading view to its content at once. Nothing is fetched in this method
        // itself.
        showContent();
        incomeFragment = JanMaTFragment.newInstance("I");
        expenseFragment = JanMaTFragment.newInstance("O");

        fragments.add(incomeFragment);
        fragments.add(expenseFragment);
        String[] tabTitles = new String[]{"收入", "支出"};
        mSlidingTab = findViewById(R.id.tabBar_common_tabItem);
        InternalViewPagerAdapter adapter = new InternalViewPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        mViewPager.setAdapter(adapter);
        // The listener is attached before setViewPager runs, and both of this class's tab
        // callbacks are empty.
        mSlidingTab.setOnTabSelectListener(this);
        mSlidingTab.setViewPager(mViewPager, tabTitles, this, fragments);
    }


    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);

    }


    @Override
    protected void onExtraLayoutReady() {
        // The fixed title is used when there is no current user or when CheckUtil.isNotEmpty
        // rejects jmtcash_name. getCurrentUser is called again for each use.
        if (MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().jmtcash_name)) {
            getLoadingDialog().setTitle(MyApplication.getCurrentUser().jmtcash_name);
        } else {
            getLoadingDialog().setTitle("建玛特币");
        }
    }

    @Override
    protected void reload() {

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Builds a launch intent that carries the scene code under "extra_sc". This class never reads
     * that extra itself.
     */
    public static Intent getStartIntent(Context context, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, AlmeraBiHistoryActivity.class);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

}
