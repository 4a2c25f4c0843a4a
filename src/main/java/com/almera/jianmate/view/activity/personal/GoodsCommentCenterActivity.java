/*
 * Hosts two GoodCommentStatusFragment tabs, "F" first and "M" second, in a view pager under a tab
 * strip, and can relabel both tabs with counts. initView binds the views, builds the tabs and then
 * picks the starting tab from the intent. Tab index is the shared key throughout. The fragment
 * list, the title array, the start selection and updateCommentNum all treat index 0 as "F" and
 * index 1 as "M".
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.fragment.personal.GoodCommentStatusFragment;

import java.util.ArrayList;

public class GoodsCommentCenterActivity extends BaseActivity implements OnTabSelectListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.tab_comment)
    SlidingTabLayout mTabComment;
    @BindView(R.id.view_pager_comment)
    ViewPager mViewPagerComment;

    /**
     * The initial tab comes from the int extra "select_tab_position". This builder does not set
     * it, so intents built here open on the tab of status: 1 for "M", else 0.
     */
    public static Intent getStartIntent(Context context, String status, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, GoodsCommentCenterActivity.class);
        builder.withString("good_comment_status", status);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_comment_list;
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("评价中心");
        setupTabs();
    }

    @Override
    protected void reload() {

    }

    private void setupTabs() {
        // sceneCode comes from the base class. Each fragment receives it together with its own
        // status code.
        GoodCommentStatusFragment mGoodCommentStatusFragmentF = GoodCommentStatusFragment.newInstance("F", sceneCode);
        fragments.add(mGoodCommentStatusFragmentF);
        GoodCommentStatusFragment mGoodCommentStatusFragmentM = GoodCommentStatusFragment.newInstance("M", sceneCode);
        fragments.add(mGoodCommentStatusFragmentM);

        String[] tabTitles = new String[]{"待评价", "已评价"};

        InternalViewPagerAdapter adapter = new InternalViewPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        mViewPagerComment.setAdapter(adapter);
        mTabComment.setOnTabSelectListener(this);
        // setViewPager gets the same titles and fragment list as the adapter, so tabs and pages
        // match by index.
        mTabComment.setViewPager(mViewPagerComment, tabTitles, this, fragments);
        // Without "select_tab_position", status "M" opens the second tab and any other the first.
        int current = getIntent().getIntExtra("select_tab_position",
                "M".equals(getIntent().getStringExtra("good_comment_status")) ? 1 : 0);
        // Only 0 and 1 are applied. Any other extra value, such as 5 or -1, leaves the strip and
        // the pager where setViewPager left them.
        if (current >= 0 && current < 2) {
            // The strip and the pager are set separately, so both must be given the same index to
            // stay in step.
            mTabComment.setCurrentTab(current);
            mViewPagerComment.setCurrentItem(current);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Keeps the strip's highlighted tab in step with the position the listener reports.
        mTabComment.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * Rewrites each title as its fixed label, two spaces, then the count. For example, F = 3 makes
     * the first title end in "  3". commentNum must be non-null, and both tabs must already exist,
     * which means setupTabs has run.
     */
    public void updateCommentNum(BillAssess.CommentNum commentNum) {
        mTabComment.getTitleView(0).setText("待评价  " +
                commentNum.F);
        mTabComment.getTitleView(1).setText("已评价  " +
                commentNum.M);
    }
}
