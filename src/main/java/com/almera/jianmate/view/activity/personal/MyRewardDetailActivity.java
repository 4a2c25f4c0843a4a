/*
 * Shows two transaction lists, one per tab, using a MagicIndicator tab strip over a ViewPager2.
 * Each page is a MyRewardDetailFragment created with a type code: "I" for the first tab and "O"
 * for the second. Titles and fragments are kept in matching index order. Tab taps move the pager,
 * and a page-change callback forwards every scroll, selection and state change back to the
 * indicator so the two stay in step. All setup happens in initContentViews; initData and reload do
 * nothing.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.component.magicindicator.LinePagerIndicator;
import com.almera.jianmate.view.component.magicindicator.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MyRewardDetailActivity extends BaseLoadingActivity {

    public static Intent getStartIntent(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MyRewardDetailActivity.class);
        return builder.build();
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_reward_detail;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void initContentViews() {
        // Content is shown at once because this activity loads nothing itself; each page loads its
        // own records.
        showContent();
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        ViewPager2 viewPager = findViewById(R.id.dr_viewpager2);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        List<String> titles = new ArrayList<>();
        titles.add("收入");
        titles.add("支出");
        // The adapter reads titles each time it is asked, so its count and labels follow the
        // titles list.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DimenUtils.dpToPx(1.75f));
                indicator.setLineWidth(DimenUtils.dpIntToPx(43));
                indicator.setColors(Color.parseColor("#EE3229"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setGravity(Gravity.CENTER);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(Color.parseColor("#AAAAAA"));
                titleView.setSelectedColor(Color.parseColor("#EE3229"));
                titleView.setNormalTextSize(14);
                // Normal and selected sizes are both 14, so selecting a tab changes only the
                // colour, from grey to the red accent.
                titleView.setSelectedTextSize(14);
                // index is final so the lambda can capture it. A tap selects that pager page, and
                // the page callback below then moves the indicator.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }
        });
        // Adjust mode spreads the two titles across the strip's width instead of packing them at
        // the start.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);

        // Both fragments are created up front and held in this list. Index 0 gets "I" and index 1
        // gets "O", matching the titles.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MyRewardDetailFragment.newInstance("I"));
        fragments.add(MyRewardDetailFragment.newInstance("O"));

        viewPager.setAdapter(new FragmentStateAdapter(MyRewardDetailActivity.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The adapter hands out the prebuilt instance for each position rather than
                // creating a new fragment.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        // Each pager event is relayed to the indicator; without this, a swipe would change the
        // page but leave the tab highlight where it was.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("交易明细");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void reload() {
    }
}
