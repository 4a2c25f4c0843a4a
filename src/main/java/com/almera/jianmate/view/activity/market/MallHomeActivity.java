/*
 * Hosts MallHomeFragment for the mall id taken from the intent and owns a four-column grid panel
 * of nav items with an overlay behind it. showNavBar stores the nav list, rebuilds and sizes the
 * grid, and animates the panel open or closed. Tapping a cell builds a "G" banner from that item's
 * content, jumps with AppHelper, and asks the fragment to toggle the panel; tapping the overlay
 * only toggles it. The mall id is pushed onto AppConstants' page stack when the activity starts,
 * and onDestroy clears that stack.
 */
package com.almera.jianmate.view.activity.market;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.MainBannerTypeAdapter;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.almera.jianmate.view.fragment.market.MallHomeFragment;

import java.util.List;

public class MallHomeActivity extends BaseActivity {
	/**
	 * Stays null until showNavBar first runs; both click listeners read it, so a tap before then
	 * passes null to toggleTabExpanded.
	 */
	private List<GoodsHomeAllInfo.NavBar> navBars;
	private View navPanel;
	private View overlayView;
	private RecyclerView recyclerView;

	public static Intent createIntent(Context context, String mall_id, String sc) {
		IntentBuilder builder = new IntentBuilder();
		builder.setTarget(context, MallHomeActivity.class);
		builder.withString("home_mall_id", mall_id);
		builder.withString("extra_sc", sc);
		return builder.build();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_goods_home;
	}

	@Override
	protected void initView() {
		recyclerView = findViewById(R.id.recycler_goods_type);
		navPanel = findViewById(R.id.ll_goods_home_nav_panel);
		overlayView = findViewById(R.id.view_goods_home_nav_bar_overlay);
		final String home_mall_id = getIntent().getStringExtra("home_mall_id");
		// Pushed here during setup; onDestroy clears the whole stack, not just this entry.
		AppConstants.pushPage(home_mall_id);
		final MallHomeFragment fragment = MallHomeFragment.newInstance(home_mall_id);

		// commitAllowingStateLoss does not throw when the state has already been saved, but the
		// transaction can then be lost if the activity is restored.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_goods_home, fragment, "GoodsHomeFragment").commitAllowingStateLoss();

		recyclerView.addItemDecoration(new GridDecoration(DimenUtils.dpToPx(7.5f), DimenUtils.dpIntToPx(5)));
		// This listener is registered once, but position indexes the latest navBars, which
		// showNavBar replaces together with the adapter so the two stay in step.
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				AppHelper.handleBannerJump(MallHomeActivity.this, AppHelper.createBanner("G", navBars.get(position).content), sceneCode);
				fragment.toggleTabExpanded(navBars);
			}
		});
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.toggleTabExpanded(navBars);
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void reload() {

	}

	public void showNavBar(boolean expanded, TextView goodsTypeBtn, List<GoodsHomeAllInfo.NavBar> navBars) {
		this.navBars = navBars;
		// Each cell's width is the screen width minus 60dp, split across the four columns.
		int navBarItemWidth = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(60)) / 4;
		// Row count is size/4 rounded up (at least one row). Multiplying by 84
		// before dividing by 225 keeps integer precision. Example: 1080px wide, 3x density, 6
		// items: width (1080-180)/4=225; 84*2 + 45*3 + 6 = 309px.
		int rows = Math.max(1, (navBars.size() + 3) / 4);
		int height = (navBarItemWidth * 84 / 225 * rows + DimenUtils.dpIntToPx(15) * (rows + 1)) + DimenUtils.dpIntToPx(2);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		recyclerView.setLayoutParams(layoutParams);

		// A new layout manager and adapter are set on every call, so the grid is rebuilt from the
		// given list even when it is closing.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
		recyclerView.setLayoutManager(layoutManager);
		MainBannerTypeAdapter navBarAdapter = new MainBannerTypeAdapter(navBars);
		recyclerView.setAdapter(navBarAdapter);
		if (expanded) {
			// The panel must be visible before the height grows from 0, otherwise the animation
			// would not be seen.
			navPanel.setVisibility(View.VISIBLE);
			overlayView.setBackgroundColor(getResources().getColor(R.color.nav_bar_overlay_color_gray));
			goodsTypeBtn.setVisibility(View.VISIBLE);
			AnimUtil.animateHeight(recyclerView, 0, height, new LinearInterpolator());
		} else {
			goodsTypeBtn.setVisibility(View.GONE);
			overlayView.setBackgroundColor(Color.TRANSPARENT);
			// When collapsing, the panel stays visible while the height shrinks and is hidden only
			// when the animation ends. Android's Animator also calls onAnimationEnd after a
			// cancel, so the panel is hidden in that case too.
			ValueAnimator valueAnimator = AnimUtil.animateHeight(recyclerView, height, 0, new LinearInterpolator());
			valueAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					navPanel.setVisibility(View.GONE);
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
		AppConstants.clearPages(); //商城首页结束后，页面堆栈中的数据清空
	}
}
