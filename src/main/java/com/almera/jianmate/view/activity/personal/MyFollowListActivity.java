/*
 * Follow list that asks for the focus list by sceneCode and shows two tabs, shops and authors,
 * each built from the response. Each non-null response drops the pages of the previous load from
 * the fragment manager and from the list before new ones are made. The tabs alone change pages
 * because swiping is turned off, and pressing back posts a RefreshMyEB(true). Permission results
 * go to the shop tab.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.RefreshMyEB;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.component.HomeViewPager;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.fragment.FollowAuthorFragment;
import com.almera.jianmate.view.fragment.FollowGoodsFragment;
import com.almera.jianmate.view.fragment.FollowShopFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyFollowListActivity extends BaseLoadingActivity implements OnTabSelectListener {

    private FollowShopFragment shopFragment;
    private FollowAuthorFragment authorFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts as an empty FocusList until the first non-null response replaces it.
     */
    private FocusList focusList = new FocusList();
    private SlidingTabLayout tabLayout;


    private void loadFocusList() {
        ApiSubscriber<FocusList> subscriber = new ApiSubscriber<FocusList>(this) {
            @Override
            public void onNext(FocusList result) {
                showContent();
                if (result != null) {
                    // The response's sc replaces sceneCode before the fragments are created with
                    // it.
                    sceneCode = result.sc;
                    focusList = result;
                    initFragments();
                }
            }

            @Override
            public void onError(Throwable t) {
                showEmpty();
                super.onError(t);
            }
        };
        ApiRequest<FocusList> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getFocusListSimple(request, sceneCode);
        addSubscription(request);
    }

    // ViewPager初始化
    private void initFragments() {
        // A reload builds the pages anew: those of the last load leave the list and the fragment
        // manager, or the pager would count them twice and find and show the old ones again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // The removal runs at once, before the new adapter is set; allowing state loss keeps it
        // from throwing when a response arrives after the state has been saved.
        transaction.commitNowAllowingStateLoss();
        fragments.clear();
        authorFragment = FollowAuthorFragment.newInstance(focusList, sceneCode);
        FollowGoodsFragment.newInstance(focusList, sceneCode);
        shopFragment = FollowShopFragment.newInstance(focusList, sceneCode);
        // List order sets tab order: index 0 is "店铺", 1 is "作者".
        fragments.add(shopFragment);
        fragments.add(authorFragment);

        // 初始化Tab标题列表
        String[] titles = {"店铺", "作者"};
        HomeViewPager viewPagerService = findViewById(R.id.content_viewpager);
        tabLayout = findViewById(R.id.content_tab);
        viewPagerService.setAdapter(new InternalViewPagerAdapter<>(getSupportFragmentManager(), titles,
                fragments));
        // With paging turned off, the user changes pages through the tab strip.
        viewPagerService.setPagingEnabled(false);
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPagerService, titles, this, fragments);
    }

    public static Intent createIntent(Context act, String sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(act, MyFollowListActivity.class);
        intentBuilder.withString("extra_sc", sc);
        return intentBuilder.build();
    }

    @Override
    public void onTabSelect(int position) {
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_follow_list;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.fragment_mediate;
    }

    @Override
    protected void initData() {
        loadFocusList();
    }

    @Override
    protected void reload() {
        this.loadFocusList();
    }

    @Override
    protected void initContentViews() {
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle(getString(R.string.follow));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted only when leaving with the back key.
        EventBus.getDefault().post(new RefreshMyEB(true));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Of the two tabs, only the shop tab receives permission results.
        shopFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
