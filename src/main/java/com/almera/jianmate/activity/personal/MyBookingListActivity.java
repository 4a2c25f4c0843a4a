/*
 * Shows bookings as two tabbed BookingListFragment pages in a ViewPager with a sliding tab strip.
 * onCreate sets the layout, blanks the loading dialog title, and then builds the pages, so the
 * views exist before setUpTabs looks them up. The launching intent may carry a start tab, which is
 * used only if it names one of the two pages. Activity results are passed on to each page that is
 * currently added.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TabPagerAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.fragment.personal.BookingListFragment;

import java.util.ArrayList;

/**
 * 我的预约列表页面
 */
public class MyBookingListActivity extends BaseActivity implements OnTabSelectListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private BookingListFragment bookingFragmentOne;
    private BookingListFragment bookingFragmentTwo;

    /**
     * Opens on the given tab; setUpTabs ignores a position outside the two pages.
     */
    public static Intent newIntent(Context context, int position, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MyBookingListActivity.class)
                .putExtra("select_tab_position", position).putExtra("extra_sc", extraSc).build();
    }

    /**
     * Leaves out the tab position, so setUpTabs falls back to 0, the first page.
     */
    public static Intent newIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MyBookingListActivity.class)
                .putExtra("extra_sc", extraSc).build();
    }

    @Override
    public void onTabSelect(int position) {
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {
        // empty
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

    // 初始化标签页和Fragment
    private void setUpTabs() {
        // sceneCode is taken from the intent before the pages are built.
        sceneCode = getIntent().getStringExtra("extra_sc");
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", sceneCode);

        bookingFragmentOne = BookingListFragment.newInstance("");
        fragments.add(bookingFragmentOne);

        bookingFragmentTwo = BookingListFragment.newInstance("");
        fragments.add(bookingFragmentTwo);

        String[] titles = {"", ""};
        final ViewPager viewPager = (ViewPager) findViewById(R.id.tabBar_common_newlist_vp);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabBar_common_tabItem);
        viewPager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), titles, fragments));
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPager, titles, this, fragments);
        // Defaults to 0 when absent, and only 0 and 1 pass the bounds check, so 5 or -1 leaves the
        // start tab unchanged. The strip and the pager are both set so that they stay in step.
        int selectTabPosition = getIntent().getIntExtra("select_tab_position", 0);
        if (selectTabPosition >= 0 && selectTabPosition < titles.length) {
            tabLayout.setCurrentTab(selectTabPosition);
            viewPager.setCurrentItem(selectTabPosition);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result that arrives before setUpTabs runs, and isAdded skips a
        // page that is not attached.
        if (bookingFragmentOne != null && bookingFragmentOne.isAdded()) bookingFragmentOne.onActivityResult(requestCode, resultCode, data);
        if (bookingFragmentTwo != null && bookingFragmentTwo.isAdded()) bookingFragmentTwo.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setUpTabs, whose findViewById calls need this layout.
        setContentView(R.layout.activity_my_booking);
        getLoadingDialog().setTitle("");

        setUpTabs();
    }
}
