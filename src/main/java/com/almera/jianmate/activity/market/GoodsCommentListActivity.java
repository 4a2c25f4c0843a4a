package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TabPagerAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.fragment.market.CommentFragment;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;

/**
 * Five review tabs, each one a CommentFragment filtered by a type code.
 */
public class GoodsCommentListActivity extends BaseActivity implements OnTabSelectListener {

    private SlidingTabLayout tabLayout;
    private String prodId;
    private CommentFragment allCommentFragment, goodCommentFragment, mediumCommentFragment, badCommentFragment, picCommentFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public static Intent createIntent(Context context, String prodId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, GoodsCommentListActivity.class).putExtra("prod_id", prodId).putExtra("extra_sc", extraSc).build();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    public void onTabSelect(int position) {
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_goods_comment);
        setToolbarTitleOnly("商品评价");
        prodId = getIntent().getStringExtra("prod_id");
        // Order is fixed: titles, the fragments list and the tab indexes used in updateTabCounts
        // must stay aligned. They are 0 all, 1 good, 2 medium, 3 bad, 4 with pictures.
        String[] titles = new String[]{"全部评论", "好评", "中评", "差评", "有图"};

        // An empty type code selects all reviews. The other codes follow the same order as titles.
        allCommentFragment = CommentFragment.newInstance("", prodId, extraSc);
        goodCommentFragment = CommentFragment.newInstance("G", prodId, extraSc);
        mediumCommentFragment = CommentFragment.newInstance("M", prodId, extraSc);
        badCommentFragment = CommentFragment.newInstance("B", prodId, extraSc);
        picCommentFragment = CommentFragment.newInstance("P", prodId, extraSc);
        fragments.add(allCommentFragment);
        fragments.add(goodCommentFragment);
        fragments.add(mediumCommentFragment);
        fragments.add(badCommentFragment);
        fragments.add(picCommentFragment);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.tabBar_common_newlist_vp);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabBar_common_tabItem);
        mViewPager.setAdapter(new TabPagerAdapter<>(getSupportFragmentManager(), titles, fragments));
        tabLayout.setOnTabSelectListener(this);
        tabLayout.a(mViewPager, titles, this, fragments);
    }

    /**
     * Counts arrive as strings. Null or empty counts as 0, and non-numeric text throws
     * NumberFormatException.
     */
    public void updateTabCounts(String good, String medium, String bad, String img) {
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
        // The total sums good, medium and bad only, leaving out img. For example "12", "3", "1"
        // gives "全部评价\n16".
        SpannableString spannableString = new SpannableString("全部评价\n" + (goodCount + mediumCount + badCount));
        //设置字体大小 true表示前面的字体大小 单位dp
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tabLayout.a(0).setText(new SpannedString(spannableString));
        // The other tabs show the strings as received, not the parsed numbers.
        tabLayout.a(1).setText("好评\n" + good);
        tabLayout.a(2).setText("中评\n" + medium);
        tabLayout.a(3).setText("差评\n" + bad);
        tabLayout.a(4).setText("有图\n" + img);
    }
}
