/*
 * Fetches a FocusList through ApiClient for the current sceneCode and shows it as three pager
 * pages built from that same list, in tab order: articles, goods, shops. loadFocusList runs on
 * first load and on reload. Each response that is not null replaces focusList and sceneCode and
 * calls setupTabs, which removes the previous pages before it builds new ones. The tab strip
 * reports taps back through onTabSelect. Leaving by Back posts a RefreshMyEB event, and permission
 * results are passed on to the shop page.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.RefreshMyEB;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.fragment.FollowArticlesFragment;
import com.almera.jianmate.view.fragment.FollowGoodsFragment;
import com.almera.jianmate.view.fragment.FollowShopFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MyHistoryListActivity extends BaseLoadingActivity implements OnTabSelectListener {
    private SlidingTabLayout tabLayout;
    private FollowGoodsFragment goodsFragment;
    private FollowShopFragment shopFragment;
    private FollowArticlesFragment articlesFragment;
    private FocusList focusList = new FocusList();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private void loadFocusList() {
        // The subscriber is bound to this activity. A null payload still shows the content view
        // but leaves the current tabs and sceneCode untouched.
        ApiSubscriber<FocusList> subscriber = new ApiSubscriber<FocusList>(this) {
            @Override
            public void onNext(FocusList data) {
                showContent();
                if (data != null) {
                    // The response's sc replaces sceneCode, so the next reload and the freshly
                    // built fragments use the value the server returned rather than the one from
                    // the intent.
                    sceneCode = data.sc;
                    focusList = data;
                    setupTabs();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the empty state replaces whatever was shown, and the base
                // subscriber's error handling still runs after it.
                showEmpty();
                super.onError(e);
            }
        };
        ApiRequest<FocusList> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getFocusListAll(request, sceneCode);
        // Registering the request ties its lifetime to the activity's subscriptions.
        addSubscription(request);
    }

    private void setupTabs() {
        // A reload builds the pages anew: those of the last load leave the list and the fragment
        // manager, or the pager would count them twice and find and show the old ones again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // The removal is committed at once rather than queued, so it is done before the new
        // adapter asks the fragment manager for pages. State loss is allowed so that a response
        // arriving after the state has been saved does not throw.
        transaction.commitNowAllowingStateLoss();
        fragments.clear();
        goodsFragment = FollowGoodsFragment.newInstanceWithType(focusList, "review", sceneCode);
        shopFragment = FollowShopFragment.newInstanceWithType(focusList, "review", sceneCode);
        articlesFragment = FollowArticlesFragment.newInstance(focusList, "review", sceneCode);
        // The order of the adds fixes the page order and must match mTitles: index 0 is articles,
        // 1 is goods, 2 is shops.
        fragments.add(articlesFragment);
        fragments.add(goodsFragment);
        fragments.add(shopFragment);
        String[] mTitles = {"文章", "商品", "店铺"};
        ViewPager mViewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        mViewPager.setAdapter(new InternalViewPagerAdapter<>(getSupportFragmentManager(), mTitles, fragments));
        tabLayout.setOnTabSelectListener(MyHistoryListActivity.this);
        // The strip gets the same fragments list as the adapter, so both see the same three pages
        // in the same order.
        tabLayout.setupWithPager(mViewPager, mTitles, this, fragments);
    }

    public static Intent getStartIntent(Context context, String sceneCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MyHistoryListActivity.class);
        builder.withString("extra_sc", sceneCode);
        return builder.build();
    }

    @Override
    public void onTabSelect(int position) {
        // Called by tabLayout, which setupTabs registers as its listener; it moves the strip's
        // current tab to the chosen position.
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageChange(int position) {

    }

    @Override
    protected void initData() {
        loadFocusList();
    }

    @Override
    protected void reload() {
        loadFocusList();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void initContentViews() {

    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("我的足迹");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the base handling, so listeners are asked to refresh as this screen closes.
        EventBus.getDefault().post(new RefreshMyEB(true));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // shopFragment is replaced by every setupTabs call, so the results always reach the shop
        // page of the latest load.
        shopFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
