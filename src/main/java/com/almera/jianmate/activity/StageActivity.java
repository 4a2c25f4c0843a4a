/*
 * Hosts a StageFragment for a topic, with a collapsible four-column grid of types above it. The
 * fragment is created from the topic_id extra and the inherited extraSc. toggleTypeLayout sizes,
 * fills and animates the grid from the fragment's type list. Taps on the grid, taps on its
 * backdrop and the back key all go back to the fragment through selectTab and toggleTabs.
 */
package com.almera.jianmate.activity;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.StageAdapter;
import com.almera.jianmate.component.decoration.GridSpacingDecoration;
import com.almera.jianmate.fragment.StageFragment;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.DensityUtil;

public class StageActivity extends BaseActivity {

    private View typeLayout;
    private View typeLayoutBg;

    private RecyclerView recyclerView;
    private StageAdapter adapter;
    private StageFragment fragment;

    @Override
    protected void onRefresh2() {

    }

    public static Intent newIntent(Context context, String topic_id, String extra_sc) {
        return new IntentBuilder.Builder().setClass(context, StageActivity.class)
                .putExtra("topic_id", topic_id)
                .putExtra("extra_sc", extra_sc)
                .build();
    }

    @Override
    public void onBackPressed() {
        // While the type panel is visible, back asks the fragment to toggle its tabs instead of
        // leaving.
        if (typeLayout.getVisibility() == View.VISIBLE) {
            fragment.toggleTabs();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage);
        recyclerView = (RecyclerView) findViewById(R.id.stage_banner_type_recycler);
        typeLayout = findViewById(R.id.type_layout);
        typeLayoutBg = findViewById(R.id.stage_type_layout_bg);
        fragment = StageFragment.newInstance(getIntent().getStringExtra("topic_id"), extraSc);
        // commitAllowingStateLoss lets the transaction proceed even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.active_content, fragment).commitAllowingStateLoss();

        // Tapping grid position n selects tab n in the fragment and then toggles the tabs.
        recyclerView.addOnItemTouchListener(new com.chad.library.a.a.b.a() {
            @Override
            public void e(BaseQuickAdapter adapter, View view, int position) {
                fragment.selectTab(position);
                fragment.toggleTabs();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    public void toggleTypeLayout(boolean isShow, TextView tv) {
        // Each cell is a quarter of the width left after 60dp, scaled by 84/225 using integer
        // division. At 1080px wide and density 3, (1080 - 180) / 4 = 225, and 225 * 84 / 225 =
        // 84px.
        int itemHeight = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(60)) / 4 * 84 / 225;
        // The row count is the type count divided by 4, rounded up. For example, 5 types give 2 rows
        // and 8 types give 2 rows.
        int row = (fragment.getTypeList().size() + 3) / 4;
        // The height is the rows plus one 15dp gap above, between and below them, plus 2dp. Two
        // rows at density 3 give 84*2 + 3*45 + 6 = 309px. An empty type list gives 0 rows and a
        // height of just 17dp.
        final int containerHeight = itemHeight * row + (row + 1) * DensityUtil.dpToPx(15) + DensityUtil.dpToPx(2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
        recyclerView.setLayoutParams(lp);

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        // The spacing decoration is added only on the first call, while adapter is still null, so
        // repeated toggles do not stack decorations. The layout manager and adapter are replaced
        // every time.
        if (adapter == null) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtil.floatDpToPx(7.5f), DensityUtil.dpToPx(5)));
        }
        adapter = new StageAdapter(fragment.getTypeList());
        recyclerView.setAdapter(adapter);

        // Showing makes the panel visible, tints the backdrop and grows the grid from 0 to the
        // full height.
        if (isShow) {
            typeLayout.setVisibility(View.VISIBLE);
            typeLayoutBg.setBackgroundColor(getResources().getColor(R.color.coupon_cancel_sel));
            tv.setVisibility(View.VISIBLE);
            AnimUtil.animateHeight(recyclerView, 0, containerHeight, new LinearInterpolator());
        } else {
            tv.setVisibility(View.GONE);
            typeLayoutBg.setBackgroundColor(0);
            // Hiding clears the backdrop at once, but sets the panel GONE only when the collapse
            // animation ends, so the grid stays on screen while it shrinks.
            AnimUtil.animateHeight(recyclerView, containerHeight, 0, new LinearInterpolator()).addListener(new Animator.AnimatorListener() {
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

        // Tapping the backdrop asks the fragment to toggle its tabs.
        typeLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.toggleTabs();
            }
        });
    }
}
