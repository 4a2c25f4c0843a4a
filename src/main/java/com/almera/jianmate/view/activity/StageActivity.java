/*
 * Hosts a StageFragment for the topic id from the launch intent, and keeps a 4-column grid sheet
 * of the fragment's type list that slides open or closed by animating its height. The fragment
 * owns the type list; toggleTypeSheet rebuilds the grid from it and updateThemeColor recolors it.
 * Taps on a cell, on the backdrop, and Back while the sheet is open all go back through the
 * fragment's hideTypeSheet, so the fragment decides when the sheet closes.
 */
package com.almera.jianmate.view.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.adapter.StageBannerTypeAdapter;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.almera.jianmate.view.fragment.StageFragment;

/**
 * 特卖专场类
 */
public class StageActivity extends BaseActivity {

    private String topicId;

    private RecyclerView recyclerView;
    private View sheetView;
    private View backdropView;

    private StageFragment stageFragment;
    private StageBannerTypeAdapter bannerAdapter;

    /**
     * activity跳转
     */
    public static Intent createIntent(Context activity, String id, String sc) {
        // Packs the topic id as topic_id and the scene code as extra_sc; parseIntent here reads
        // back only topic_id.
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(activity, StageActivity.class);
        builder.withString("topic_id", id);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stage;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // parseIntent must run first so topicId is already set when the fragment is created with
        // it.
        parseIntent(getIntent());
        recyclerView = findViewById(R.id.rv_list);
        sheetView = findViewById(R.id.goods_choose_sheet);
        backdropView = findViewById(R.id.alpha_layout);

        stageFragment = StageFragment.newInstance(topicId, sceneCode);
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // cost of it possibly not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, stageFragment)
                .commitAllowingStateLoss();

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is passed to the fragment by grid position, which matches because the
                // adapter is built from stageFragment.getTypeList() in the same order.
                stageFragment.selectType(position);
                stageFragment.hideTypeSheet();
            }
        });
    }

    protected void initListener() {
    }

    protected void parseIntent(Intent intent) {
        // Reads from getIntent() rather than the passed intent, and does not read extra_sc.
        topicId = getIntent().getStringExtra("topic_id");
    }

    public void toggleTypeSheet(boolean isScreen, TextView toTopTv, int color) {
        // Each cell is a quarter of the screen width minus 30dp on each side, scaled to an 84:225
        // height-to-width ratio. The division by 4 happens before the multiply, so the width
        // truncates first. Example: a 1080px screen at density 3 gives (1080-180)/4 = 225, then
        // 225*84/225 = 84px.
        int imgHeight = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(30 * 2)) / 4 * 84 / 225;
        // Row count for 4 columns: 7 types give 2 rows, 8 give 2, and an empty list gives 1.
        int tagCount = Math.max(1, (stageFragment.getTypeList().size() + 3) / 4);
        // Rows of images plus 15dp gaps above, between and below the rows, plus 2dp. With 2 rows
        // at density 3 this is 84*2 + 45*3 + 6 = 309px. The same value is the expand target and
        // the collapse start.
        int recyclerViewMaxHeight = imgHeight * tagCount + DimenUtils.dpIntToPx(15) * (tagCount + 1) + DimenUtils.dpIntToPx(2);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, recyclerViewMaxHeight);
        recyclerView.setLayoutParams(lParams);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is rebuilt on every call, but decorations pile up on the RecyclerView. So
        // the GridDecoration is added only on the first call, while bannerAdapter is still null.
        if (bannerAdapter == null) {
            recyclerView.addItemDecoration(new GridDecoration(DimenUtils.dpToPx(7.5f), DimenUtils.dpIntToPx(5)));
        }

        // A fresh adapter picks up the fragment's current type list and the given color each time
        // the sheet is toggled.
        bannerAdapter = new StageBannerTypeAdapter(stageFragment.getTypeList(), color);

        recyclerView.setAdapter(bannerAdapter);

        if (isScreen) {
            //向上动画展开
            recyclerView.setBackgroundColor(color);
            sheetView.setVisibility(View.VISIBLE);
            backdropView.setBackgroundColor(getResources().getColor(R.color.colorTextContent));
            toTopTv.setVisibility(View.VISIBLE);
            AnimUtil.animateHeight(recyclerView, 0, recyclerViewMaxHeight, new LinearInterpolator());
        } else {
            //向下动画折叠
            toTopTv.setVisibility(View.GONE);
            backdropView.setBackgroundColor(Color.TRANSPARENT);
            // The sheet container is hidden only when the collapse ends, so the shrinking grid
            // stays visible while it animates.
            Animator barSlide = AnimUtil.animateHeight(recyclerView, recyclerViewMaxHeight, 0, new LinearInterpolator());
            barSlide.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    sheetView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        // Tapping the dimmed backdrop closes the sheet through the fragment rather than directly.
        backdropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stageFragment.hideTypeSheet();
            }
        });
    }

    /**
     * 修改主题颜色
     */
    public void updateThemeColor(int color) {
        // Until toggleTypeSheet has attached a StageBannerTypeAdapter, the instanceof check fails
        // and the color change is skipped.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof StageBannerTypeAdapter) {
            recyclerView.setBackgroundColor(color);
            StageBannerTypeAdapter bannerAdapter = ((StageBannerTypeAdapter) adapter);
            bannerAdapter.setThemeMode(color);
            bannerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // While the sheet is open, Back closes it instead of leaving the screen.
        if (sheetView.getVisibility() == View.VISIBLE) {
            stageFragment.hideTypeSheet();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view and fragment references and empties the adapter's data list when the
        // activity is destroyed.
        recyclerView = null;
        sheetView = null;
        backdropView = null;
        stageFragment = null;
        if (bannerAdapter != null) {
            bannerAdapter.getData().clear();
        }
    }
}
