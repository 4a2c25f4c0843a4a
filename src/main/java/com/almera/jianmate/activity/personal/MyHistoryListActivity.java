/*
 * Loads the user's browsing history from the API and shows it as two tabbed pages: a
 * FocusListFragment first and a FocusFansFragment second. Both pages are made with the same
 * FocusList, the "review" tag and the sc. Each non-null reply is stored with its sc, and then the
 * pages are rebuilt after those of the previous load are removed from the fragment manager.
 * initData and onRefresh2 both start the load, and no pages exist until a reply arrives.
 * Permission results are passed on to the second page.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TabPagerAdapter;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.fragment.FocusFansFragment;
import com.almera.jianmate.fragment.FocusListFragment;
import com.almera.jianmate.model.response.user.FocusList;

import java.util.ArrayList;

/**
 * 我的浏览历史列表页面
 */

public class MyHistoryListActivity extends BaseLoadingActivity implements OnTabSelectListener {


    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private FocusFansFragment reviewFansFragment;
    private FocusListFragment reviewFocusFragment;
    /**
     * Starts as an empty FocusList and is replaced by each non-null reply from getHistoryList.
     */
    private FocusList historyList = new FocusList();

    public static Intent newIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MyHistoryListActivity.class)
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

    // 初始化标签页和Fragment
    private void requestStoragePermissions() {
        // A refresh builds the pages anew: those of the last load leave the list and the fragment
        // manager, or the pager would count them twice and find and show the old ones again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // Runs the removals at once, so they finish before the new adapter adds the new pages; the
        // state-loss variant does not throw if the activity state was already saved.
        transaction.commitNowAllowingStateLoss();
        fragments.clear();
        // The "review" tag is what sets these pages apart from the same fragment types used for
        // the follow list.
        reviewFocusFragment = FocusListFragment.newInstance(historyList, "review", extraSc);
        reviewFansFragment = FocusFansFragment.newInstance(historyList, "review", extraSc);

        fragments.add(reviewFocusFragment);
        fragments.add(reviewFansFragment);

        String[] tabTitles = {"", ""};
        final ViewPager viewPager = (ViewPager) findViewById(R.id.tabBar_common_newlist_vp);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabBar_common_tabItem);
        viewPager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), tabTitles, fragments));
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPager, tabTitles, this, fragments);
    }

    private void loadHistory() {
        ApiCallback<FocusList> callback = new ApiCallback<FocusList>(this) {
            @Override
            public void onSuccess(FocusList focusList) {
                // Content is shown even for a null reply, and in that case the pages stay as they
                // were.
                showContent();
                if (focusList != null) {
                    extraSc = focusList.sc;
                    // Keeps the reply so that the rebuild below passes it to both pages.
                    historyList = focusList;
                    requestStoragePermissions();
                }
            }

            @Override
            public void onError(Throwable e) {
                showError();
                super.onError(e);
            }
        };
        ApiRequest<FocusList> request = new ApiRequest<FocusList>(callback);
        // Sends the sc from the last reply, or whatever extraSc held before the first load.
        ApiClient.getInstance().getHistoryList(request, extraSc);
        RequestManager.add(request);
    }

    @Override
    protected void onRefresh2() {
        loadHistory();
    }

    @Override
    protected void initData() {
        loadHistory();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getContentLayoutId() {
        // Reuses the follow screen's layout, which has the same pager and tab strip ids.
        return R.layout.activity_my_attention;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitleOnly(getString(R.string.str_my_history));
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards only to the second page, which exists only after a successful load has built
        // the pages.
        reviewFansFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
