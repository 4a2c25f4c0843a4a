/*
 * Hosts the home mall screen. It records the intent's mall id in AppConfig, adds a
 * HomeMallFragment for that id, and owns a grid of navigation entries in an overlay.
 * setNavBarVisible stores the entries, sizes and fills the grid, then grows or shrinks it with a
 * height animation. Item clicks and taps on the background both go back through the fragment's
 * toggleTypeList with the stored list. onDestroy undoes the event-bus registration and the mall id
 * set in onCreate.
 */
package com.almera.jianmate.activity.market;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.adapter.NavBarAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.event.AppEventBus;
import com.almera.jianmate.component.decoration.GridSpacingDecoration;
import com.almera.jianmate.fragment.market.HomeMallFragment;
import com.almera.jianmate.model.market.HomeAllInfo;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.List;

public class HomeMallActivity extends BaseActivity {
    /**
     * Holds the entries from the last setNavBarVisible call. The click handlers in onCreate index
     * into this list and hand it back to the fragment.
     */
    private List<HomeAllInfo.NavBar> navBars; // home mall list 导航栏

    private View typeLayout; // 导航栏整体
    private View typeLayoutBg; // 导航栏背景
    private RecyclerView mainBannerTypeRecycler; // 导航栏列表

    /**
     * 跳入
     *
     * @param context context
     * @param mallId  mallId
     * @return Intent
     */
    public static Intent newIntent(Context context, String mallId, String extraSc) {
        return new IntentBuilder.Builder().with(context, HomeMallActivity.class)
                .put("home_mall_id", mallId)
                .put("extra_sc", extraSc).build();
    }


    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_mall);
        // Registered here and unregistered in onDestroy, so the registration lasts exactly as long
        // as the activity.
        AppEventBus.getInstance().register(this);
        mainBannerTypeRecycler = (RecyclerView) findViewById(R.id.main_banner_type_recycler);
        typeLayout = findViewById(R.id.type_layout);
        typeLayoutBg = findViewById(R.id.main_type_layout_bg);


        //获取商城id
        String mallId = getIntent().getStringExtra("home_mall_id");
        // Stored globally for the life of this screen. onDestroy clears it again.
        AppConfig.setMallId(mallId);
        // Kept as a local so both click listeners below can capture it and call its
        // toggleTypeList.
        HomeMallFragment fragment = HomeMallFragment.newInstance(mallId);
        getSupportFragmentManager().beginTransaction().add(R.id.home_mall_content, fragment, "HomeFragment").commitAllowingStateLoss();

        mainBannerTypeRecycler.a(new GridSpacingDecoration(DensityUtil.dp2pxFromFloat(7.5f), DensityUtil.dp2px(5)));
        mainBannerTypeRecycler.a(new com.chad.library.a.a.b.a() {
            @Override
            public void e(com.chad.library.a.a.a_2 adapter, View view, int positionOne) {
                // Opens the target built from type "G" and the tapped entry's content, then
                // toggles the list through the fragment. The position indexes navBars, which is
                // the same list the adapter was built from.
                ActivityUtil.open(HomeMallActivity.this, ActivityUtil.createTarget("G", navBars.get(positionOne).content), extraSc);
                fragment.toggleTypeList(navBars);
            }
        });

        typeLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background toggles the list the same way choosing an item does, but
                // opens nothing.
                fragment.toggleTypeList(navBars);
            }
        });

    }

    /**
     * 设置导航栏的可见性和内容
     *
     * @param isShow 是否显示
     * @param tag    随导航栏显示或隐藏的标签
     * @param data   导航栏数据
     */
    public void setNavBarVisible(boolean isShow, TextView tag, List<HomeAllInfo.NavBar> data) {
        // The list is replaced, and a new layout manager and adapter are built, on every call,
        // whether showing or hiding.
        navBars = data;
        // Each cell is a quarter of the screen width less 60dp, scaled by 84/225, with integer
        // division at each step. A 1080px screen at density 3 gives (1080 - 180) / 4 = 225, then
        // 225 * 84 / 225 = 84px.
        int singleHeight = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(60)) / 4 * 84 / 225;
        // Rows are size / 4 rounded up, with a 15dp gap per row plus one, and 2dp extra; 5 items at
        // density 3 give 2 * 84 + 45 * 3 + 6 = 309px.
        int normalHeight = ((navBars.size() + 3) / 4) * singleHeight + DensityUtil.dp2px(15) * (1 + (navBars.size() + 3) / 4)
                + DensityUtil.dp2px(2);
        // The full height is fixed first, so the animation below has a known size to run to or
        // from.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalHeight);
        mainBannerTypeRecycler.setLayoutParams(params);
        GridLayoutManager mallHomeLayoutManager = new GridLayoutManager(this, 4);
        mainBannerTypeRecycler.setLayoutManager(mallHomeLayoutManager);
        NavBarAdapter adapter = new NavBarAdapter(navBars);
        mainBannerTypeRecycler.setAdapter(adapter);

        if (isShow) {
            // When showing, the container is made visible and the background tinted before the
            // grid grows from 0 to full height.
            typeLayout.setVisibility(View.VISIBLE);
            typeLayoutBg.setBackgroundColor(getResources().getColor(R.color.coupon_cancel_sel));
            tag.setVisibility(View.VISIBLE);
            AnimUtil.animateHeight(mainBannerTypeRecycler, 0, normalHeight, new LinearInterpolator());
        } else {
            // When hiding, the tag and tint go at once. The container becomes GONE only when the
            // shrink animation ends, so the collapse stays visible.
            tag.setVisibility(View.GONE);
            typeLayoutBg.setBackgroundColor(0);
            AnimUtil.animateHeight(mainBannerTypeRecycler, normalHeight, 0, new LinearInterpolator()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    typeLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);
        AppConfig.clearMallId();
    }
}
