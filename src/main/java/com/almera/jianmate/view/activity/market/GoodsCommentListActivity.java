/*
 * Builds a tabbed review list for one product and later writes review counts into the tab titles.
 * initView creates the five type-filtered fragments and ties them to a ViewPager and the sliding
 * tab bar. setCommentTypes, called with count strings, rewrites each tab title as its label, a
 * line break and its count. The first tab shows the sum of the good, medium and bad counts in 12dp
 * text. Because setCommentTypes uses tabLayout, it must run after initView.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.fragment.market.MarketGoodsCommentListFragment;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;

/**
 * Five review tabs, each one a MarketGoodsCommentListFragment filtered by a type code.
 */
public class GoodsCommentListActivity extends BaseActivity implements OnTabSelectListener {

    private SlidingTabLayout tabLayout;
    private String prodId;
    /**
     * Each fragment is also held in the fragments list, in the tab order.
     */
    private MarketGoodsCommentListFragment allCommentFragment, goodCommentFragment, mediumCommentFragment, badCommentFragment, picCommentFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public static Intent newIntent(Context context, String prodId, String extraSc) {
        return new IntentBuilder().setTarget(context, GoodsCommentListActivity.class).withString("prod_id", prodId).withString("extra_sc", extraSc).build();
    }

    @Override
    public void onTabSelect(int position) {
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_goods_comment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("商品评价");
        prodId = getIntent().getStringExtra("prod_id");
        // Order is fixed: titles, the fragments list and the tab indexes used in setCommentTypes
        // must stay aligned. They are 0 all, 1 good, 2 medium, 3 bad, 4 with pictures.
        String[] titles = new String[]{"全部评论", "好评", "中评", "差评", "有图"};

        // An empty type code is used for the unfiltered "all" tab.
        allCommentFragment = MarketGoodsCommentListFragment.newInstance("", prodId, sceneCode);
        goodCommentFragment = MarketGoodsCommentListFragment.newInstance("G", prodId, sceneCode);
        mediumCommentFragment = MarketGoodsCommentListFragment.newInstance("M", prodId, sceneCode);
        badCommentFragment = MarketGoodsCommentListFragment.newInstance("B", prodId, sceneCode);
        picCommentFragment = MarketGoodsCommentListFragment.newInstance("P", prodId, sceneCode);
        fragments.add(allCommentFragment);
        fragments.add(goodCommentFragment);
        fragments.add(mediumCommentFragment);
        fragments.add(badCommentFragment);
        fragments.add(picCommentFragment);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.tabBar_common_newlist_vp);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabBar_common_tabItem);
        // The adapter pairs titles[i] with fragments.get(i), so both arrays must keep the same
        // order.
        mViewPager.setAdapter(new InternalViewPagerAdapter<>(getSupportFragmentManager(), titles, fragments));
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(mViewPager, titles, this, fragments);
    }

    /**
     * Counts arrive as decimal strings; an empty one counts as 0 in the sum, and a non-numeric one
     * makes Integer.parseInt throw NumberFormatException.
     */
    public void setCommentTypes(String good, String medium, String bad, String img) {
        int goodCount = 0;
        int mediumCount = 0;
        int badCount = 0;
        if (CheckUtil.isNotEmpty(good)) {
            goodCount = Integer.parseInt(good);
        }
        if (CheckUtil.isNotEmpty(medium)) {
            mediumCount = Integer.parseInt(medium);
        }
        if (CheckUtil.isNotEmpty(bad)) {
            badCount = Integer.parseInt(bad);
        }
        // Only good, medium and bad are added, not img: good "5", medium "", bad "2" gives a total
        // of 7.
        SpannableString spannableString = new SpannableString("全部评价\n" + (goodCount + mediumCount + badCount));
        //设置字体大小 true表示前面的字体大小 单位dp
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Index 0 is the "all" tab, given the sized span text; tabs 1 to 4 get plain text.
        tabLayout.getTitleView(0).setText(new SpannedString(spannableString));
        // These tabs show the raw strings, so an empty count shows nothing after the line break,
        // and a null one shows "null".
        tabLayout.getTitleView(1).setText("好评\n" + good);
        tabLayout.getTitleView(2).setText("中评\n" + medium);
        tabLayout.getTitleView(3).setText("差评\n" + bad);
        tabLayout.getTitleView(4).setText("有图\n" + img);
    }
}
