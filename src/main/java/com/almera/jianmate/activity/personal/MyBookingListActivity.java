package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TabPagerAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.fragment.personal.BookingFragment;

import java.util.ArrayList;

/**
 * 我的预约列表页面
 */
public class MyBookingListActivity extends BaseActivity implements OnTabSelectListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private BookingFragment bookingFragmentOne;
    private BookingFragment bookingFragmentTwo;

    public static Intent newIntent(Context context, int position, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MyBookingListActivity.class)
                .putExtra("select_tab_position", position).putExtra("extra_sc", extraSc).build();
    }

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

    @Override
    protected void onRefresh2() {
        // empty
    }

    // 初始化标签页和Fragment
    private void requestStoragePermissions() {
        extraSc = getIntent().getStringExtra("extra_sc");
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", extraSc);

        bookingFragmentOne = BookingFragment.newInstance("");
        fragments.add(bookingFragmentOne);

        bookingFragmentTwo = BookingFragment.newInstance("");
        fragments.add(bookingFragmentTwo);

        String[] titles = {"", ""};
        final ViewPager viewPager = (ViewPager) findViewById(R.id.tabBar_common_newlist_vp);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabBar_common_tabItem);
        viewPager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), titles, fragments));
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPager, titles, this, fragments);
        int selectTabPosition = getIntent().getIntExtra("select_tab_position", 0);
        if (selectTabPosition >= 0 && selectTabPosition < titles.length) {
            tabLayout.setCurrentTab(selectTabPosition);
            viewPager.setCurrentItem(selectTabPosition);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bookingFragmentOne != null && bookingFragmentOne.isAdded()) bookingFragmentOne.onActivityResult(requestCode, resultCode, data);
        if (bookingFragmentTwo != null && bookingFragmentTwo.isAdded()) bookingFragmentTwo.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);
        setToolbarTitleOnly("");

        requestStoragePermissions();
    }
}
