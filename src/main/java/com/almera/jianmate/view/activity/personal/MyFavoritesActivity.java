/*
 * Favorites screen that asks for the focus list using the current user's session and
 * MyApplication.areaId. It then builds three tabs, articles, companies and goods, each given the
 * whole list, the mode "favorite" and the sceneCode from the response. initData and reload start
 * the request; the pages are built only after a non-null response. Pressing back posts a
 * RefreshMyEB(true) so subscribers can refresh.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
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
import com.almera.jianmate.view.fragment.FollowInstallCompanyFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyFavoritesActivity extends BaseLoadingActivity implements OnTabSelectListener {

    private FollowGoodsFragment goodsFragment;
    private FollowArticlesFragment articlesFragment;
    private FollowInstallCompanyFragment companyFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts as an empty FocusList and is replaced by each non-null response before the fragments
     * are built.
     */
    private FocusList focusList = new FocusList();
    private SlidingTabLayout tabLayout;

    private void loadFocusList() {
        ApiSubscriber<FocusList> subscriber = new ApiSubscriber<FocusList>(this) {
            @Override
            public void onNext(FocusList result) {
                showContent();
                if (result != null) {
                    // The response's sc is stored before initFragments, which passes it to every
                    // fragment.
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
        // With no logged-in user the request is sent without a session value from the user.
        String sess = "";
        if (MyApplication.getCurrentUser() != null) {
            sess = MyApplication.getCurrentUser().session;
        }
        ApiRequest<FocusList> request = new ApiRequest<>(subscriber);
        addSubscription(ApiClient.getInstance().getFocusListByType(request, MyApplication.areaId, sess));
    }

    // ViewPager初始化
    private void initFragments() {
        // The fragments are created in one order but added in another; the list order, articles,
        // companies, goods, is what must match the titles.
        goodsFragment = FollowGoodsFragment.newInstanceWithType(focusList, "favorite", sceneCode);
        articlesFragment = FollowArticlesFragment.newInstance(focusList, "favorite", sceneCode);
        companyFragment = FollowInstallCompanyFragment.newInstance(focusList, "favorite", sceneCode);
        // List order sets tab order: index 0 is "文章", 1 is "装企", 2 is "商品".
        fragments.add(articlesFragment);
        fragments.add(companyFragment);
        fragments.add(goodsFragment);

        // 初始化Tab标题列表
        String[] titles = {"文章", "装企", "商品"};
        ViewPager viewPagerService = findViewById(R.id.content_viewpager);
        tabLayout = findViewById(R.id.content_tab);
        viewPagerService.setAdapter(new InternalViewPagerAdapter<>(getSupportFragmentManager(), titles,
                fragments));
        // The listener is set before setViewPager, so tab taps reach onTabSelect.
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPagerService, titles, this, fragments);
    }

    public static Intent createIntent(Context act, String sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(act, MyFavoritesActivity.class);
        intentBuilder.withString("extra_sc", sc);
        return intentBuilder.build();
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
        loadFocusList();
    }

    @Override
    protected void initContentViews() {
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle(getString(R.string.personal_collection));
    }

    @Override
    public void onBackPressed() {
        // The event is posted only when leaving with the back key; closing the screen any other
        // way posts nothing.
        super.onBackPressed();
        EventBus.getDefault().post(new RefreshMyEB(true));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed to the base class only; no page receives them from here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
