/*
 * Review centre with two tabs, "待评价" and "已评价". Each tab holds a GoodCommentStatusFragment created
 * for status "F" and "M" in turn, inside a ViewPager linked to a SlidingTabLayout. The starting
 * tab is chosen from the intent extras. `updateCommentNum` writes counts into both tab titles.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TabPagerAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.fragment.personal.GoodCommentStatusFragment;
import com.almera.jianmate.model.response.bill.BillAssess;

import java.util.ArrayList;

public class GoodsCommentCenterActivity extends BaseActivity implements OnTabSelectListener {

    @BindView(R.id.tab_comment)
    SlidingTabLayout mTabComment;
    @BindView(R.id.view_pager_comment)
    ViewPager mViewPagerComment;

    /**
     * Returns the Intent without starting it; a status of "M" makes the second tab the starting
     * one.
     */
    public static Intent start(Context context, String status, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, GoodsCommentCenterActivity.class).putExtra("good_comment_status", status).putExtra("extra_sc", extraSc)
                .build();
    }

    /**
     * Index order must match the titles: the "F" fragment sits under the first title, the "M"
     * fragment under the second.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment_list);
        // Must run before the tab and pager fields are used below.
        ButterKnife.bind(this);
        setToolbarTitleOnly("评价中心");
        requestStoragePermissions();
    }

    private void requestStoragePermissions() {
        GoodCommentStatusFragment fineStatusFragment = GoodCommentStatusFragment.newStatusInstance("F", extraSc);
        fragments.add(fineStatusFragment);
        GoodCommentStatusFragment mediumStatusFragment = GoodCommentStatusFragment.newStatusInstance("M", extraSc);
        fragments.add(mediumStatusFragment);
        String[] TITLES = {"待评价", "已评价"};
        TabPagerAdapter<Fragment> adapter = new TabPagerAdapter<>(getSupportFragmentManager(), TITLES, fragments);
        mViewPagerComment.setAdapter(adapter);
        mTabComment.setOnTabSelectListener(this);
        // Runs after the adapter is set, since the tab strip is linked to the pager it was given.
        mTabComment.setViewPager(mViewPagerComment, TITLES, this, fragments);

        // start() does not set this extra, so the tab for the status extra is the default ("M"
        // opens the second tab, anything else the first). Out-of-range values are ignored and
        // leave the first tab.
        int selectPos = getIntent().getIntExtra("select_tab_position",
                "M".equals(getIntent().getStringExtra("good_comment_status")) ? 1 : 0);
        if (selectPos >= 0 && selectPos < TITLES.length) {
            mTabComment.setCurrentTab(selectPos);
            mViewPagerComment.setCurrentItem(selectPos);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Keeps the tab highlight in step with the chosen tab.
        mTabComment.setCurrentTab(position);
    }

    @Override
    public void onTabReselected(int position) {

    }

    /**
     * Example: F = 3 and M = 10 give the titles "待评价\n3" and "已评价\n10". `commentNum` must be
     * non-null.
     */
    public void updateCommentNum(BillAssess.CommentNum commentNum) {
        mTabComment.getTitleView(0).setText("待评价\n" + commentNum.F);
        mTabComment.getTitleView(1).setText("已评价\n" + commentNum.M);
    }
}
