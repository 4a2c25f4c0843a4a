/*
 * A custom toolbar for the goods home screen that switches among three layouts and, in its
 * transparent layout, blends its background, text, icons and search box with a scroll fraction.
 * bindNavData or resetToolbar calls applyToolbarState, which picks a solid white toolbar, a taller
 * white toolbar with a sticky nav banner, or a transparent one, and sets contentHeight, which
 * onMeasure uses as the view's height. setToolbarFraction then drives the blending while
 * isTransparent holds. EventBus color events store a new toolbarColor and replay the last
 * fraction. Clicks open scan, search, cart and mall-selection screens, passing the stored
 * sourceCode.
 */
package com.almera.jianmate.view.component;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.model.eventbus.ChangeToolBarColorEB;
import com.almera.jianmate.model.eventbus.GoodsHomeScanPermissionGrantedEB;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.ColorUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.SelectMallActivity;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.activity.shopcar.ShopCarActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.almera.jianmate.view.adapter.StageAdapter;
import com.almera.jianmate.view.adapter.rightSlide.DebouncedClickListener;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.almera.jianmate.view.fragment.DecorationHomeFragment;
import com.almera.jianmate.view.fragment.GoodsHomeFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsHomeFragmentToolbar extends FrameLayout {
	@BindView(R.id.select_mall)
	TextView mSelectMall;
	@BindView(R.id.home_text)
	TextView mHomeText;
	@BindView(R.id.home_qrcode)
	ImageView mHomeQrcode;
	@BindView(R.id.home_search)
	TextView mHomeSearch;
	@BindView(R.id.action_bar_shop_car)
	ImageView actionbar_shop_car;
	@BindView(R.id.home_logo)
	ImageView mHomeLogo;
	@BindView(R.id.view_stub_sticky_banner)
	ViewStub mViewStubStickyBanner;
	@BindColor(R.color.main_black)
	int mainBlack;
	@BindColor(R.color.third_black)
	int searchIconGrayColor;
	/**
	 * Root of the inflated toolbar layout; setBackgroundAlpha paints this child, while
	 * applyToolbarState paints the outer frame.
	 */
	private View toolbarView;
	/**
	 * Set on the first inflation of the sticky-banner stub and reused afterwards, because a
	 * ViewStub can be inflated only once.
	 */
	private View stickyBannerView;
	private FrameLayout stickyBannerLayout;
	private RecyclerView navRecyclerView;
	private TextView navTitle;
	private ImageView tabSwitchIcon;
	/**
	 * True only in the no-nav-bar state; setToolbarFraction and the color events change nothing
	 * visible unless it is set.
	 */
	private boolean isTransparent;
	/**
	 * Last raw fraction passed to setToolbarFraction, before clamping; color events replay it and
	 * updateStatusBar compares it with 0.1.
	 */
	private float alphaFraction;
	private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
	private IntEvaluator intEvaluator = new IntEvaluator();
	private BaseLoadingFragment parentFragment;
	// 记录toolbar的颜色属性
	private int toolbarColor = Color.WHITE;
	/**
	 * toolbarHeight is the action bar size plus the status bar height; expandedHeight adds the
	 * 30dp sticky banner.
	 */
	private int toolbarHeight, expandedHeight;
	/**
	 * Height reported by onMeasure; it stays zero until applyToolbarState first runs.
	 */
	private int contentHeight;
	/**
	 * When true, the title and cart are shown instead of mall selector, search and scan, and
	 * goods-home color events skip updateStatusBar.
	 */
	private boolean notFirst;
	/**
	 * Passed on to the scan, search and cart screens; null until bindNavData runs.
	 */
	private String sourceCode;
	// view:stub_sticky_banner 隐藏后要告诉subview内容论的高度是多大？
	private int nextViewMarginTop;
	/**
	 * Kept as one instance so setupNavBar can remove it before adding it again, which keeps
	 * repeated binds from stacking the spacing.
	 */
	private LineDecoration lineDecoration = new LineDecoration(DimenUtils.dpIntToPx(4), 0, DimenUtils.dpIntToPx(4), 0);
	/**
	 * True while the nav list is hidden and the main banner shown; flipped only by
	 * toggleTabSwitch.
	 */
	private boolean isTabSwitched;

	public GoodsHomeFragmentToolbar(@NonNull Context context) {
		this(context, null);
	}

	public GoodsHomeFragmentToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Registering here lets events arrive before the view is attached; onAttachedToWindow
		// registers again only after a detach has unregistered it.
		EventBus.getDefault().register(this);
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Width follows the parent spec but height is always contentHeight, so a change of state
		// needs requestLayout to take effect.
		setMeasuredDimension(widthSize, contentHeight);
	}

	// ================== event bus ==================//

	@Subscribe
	public void onScanPermissionGranted(GoodsHomeScanPermissionGrantedEB event) {
		// Starts the scan once camera permission has been granted and this event posted.
		if (event != null) {
			startScan();
		}
	}

	private void initViews() {
		int statusHeight = StatusBarUtil.getStatusBarHeight();
		// The status bar height is added because the toolbar content is padded down by that amount
		// below.
		toolbarHeight = getResources().getDimensionPixelSize(com.google.android.material.R.dimen.action_bar_size) + statusHeight;
		int bannerHeight = DimenUtils.dpIntToPx(30);
		expandedHeight = toolbarHeight + bannerHeight;
		toolbarView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_frament_toolbar, null);
		toolbarView.setPadding(0, statusHeight, 0, 0);
		addView(toolbarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Binding must follow inflation, since the bound views live in toolbarView and not in this
		// frame.
		ButterKnife.bind(this, toolbarView);
		mHomeLogo.setOnClickListener(v -> {
		});
		mHomeQrcode.setOnClickListener(v -> {
			// Where needsPermissionCheck is false the scan starts directly; otherwise, without
			// camera permission, a request is made and the scan waits for the granted event.
			if (CheckUtil.needsPermissionCheck()) {
				if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					startScan();
				} else {
					if (getContext() instanceof Activity) {
						requestCameraPermission((Activity) getContext());
					}
				}
			} else {
				startScan();
			}
		});
		actionbar_shop_car.setOnClickListener(v -> getContext().startActivity(ShopCarActivity.createIntent(getContext(), sourceCode)));
		mHomeSearch.setOnClickListener(v -> {
			Intent intent = new Intent(getContext(), MarketSearchActivity.class);
			intent.putStringArrayListExtra("words", MyApplication.historyKeywords);
			intent.putExtra("extra_sc", sourceCode);
			getContext().startActivity(intent);
		});
		// 当点击「地址视图」的时候，弹出【选择地址】页面
		mSelectMall.setOnClickListener(new DebouncedClickListener() {
			@Override
			protected void onDebouncedClick(View view) {
				getContext().startActivity(SelectMallActivity.createSelectMallIntent(getContext(), ""));
			}
		});
	}

	private void startScan() {
		getContext().startActivity(ScanCodeActivity.createIntent(getContext(), sourceCode));
	}

	private void setDarkIcons() {
		// Dark look for a light background: every icon, the arrow and both labels get mainBlack.
		Drawable drawable = DrawableUtil.tint(getResources().getDrawable(R.drawable.main_search_white), mainBlack);
		mHomeSearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mHomeQrcode.setImageDrawable(DrawableUtil.tint(getResources().getDrawable(R.mipmap.icon_home_qrcode), mainBlack));
		actionbar_shop_car.setImageDrawable(DrawableUtil.tint(getResources().getDrawable(R.drawable.ic_shopping_car), mainBlack));
		mSelectMall.setTextColor(mainBlack);
		mHomeText.setTextColor(mainBlack);
		Drawable right = DrawableUtil.tint(getResources().getDrawable(R.drawable.bg_arrow_down), mainBlack);
		mSelectMall.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
	}

	private void setLightIcons() {
		// Untinted drawables and white text, for a dark toolbar color.
		Drawable drawable = getResources().getDrawable(R.drawable.main_search_white);
		mHomeSearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mHomeQrcode.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home_qrcode));
		actionbar_shop_car.setImageDrawable(getResources().getDrawable(R.drawable.ic_shopping_car));
		mSelectMall.setTextColor(Color.WHITE);
		mHomeText.setTextColor(Color.WHITE);
		Drawable right = getResources().getDrawable(R.drawable.bg_arrow_down);
		mSelectMall.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
	}

	// =========================== eventbus changeToolBarColor ==================================//

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeToolBarColor(ChangeToolBarColorEB event) {
		// Without a fragment the event cannot be matched to a page, so it is ignored.
		if (parentFragment == null) {
			return;
		}
		// Type 1 targets the goods home and type 2 the decoration home; either must match the
		// fragment's class and be visible to the user.
		if (event.fragmentType == 1 && parentFragment instanceof  GoodsHomeFragment && parentFragment.getUserVisibleHint()) {
			String page = "";
			if (event.pageInfo != null) {
				page = event.pageInfo.page;
			}
			// Acts only when the event's page equals this context's class name, so events for
			// other activities are ignored.
			if (event.isChange() && getContext().getClass().getName().equals(page)) {
				toolbarColor = event.color;
				// A solid toolbar keeps its white look; the new color is only stored here and used
				// once the toolbar turns transparent.
				if (isTransparent) {
					if (!notFirst) {
						updateStatusBar();
					}
					if (ColorUtil.isLightColor(toolbarColor)) {
						LogUtils.debug(" is light color set black icons ");
						setDarkIcons();
					} else {
						LogUtils.debug(" is not light color set white icons ");
						setLightIcons();
					}
					LogUtils.debug(" toolBarAlphaFraction is " + alphaFraction);
					// Replays the last scroll fraction so background and tints match the new color
					// at once.
					setToolbarFraction(alphaFraction);
				}
			}
		} else if (event.fragmentType == 2 && parentFragment instanceof  DecorationHomeFragment && parentFragment.getUserVisibleHint()) {
			Log.d("ChangeToolBarColorEB", "" + ColorUtils.calculateLuminance(event.color));
			String page = "";
			if (event.pageInfo != null) {
				page = event.pageInfo.page;
			}
			if (event.isChange() && getContext().getClass().getName().equals(page)) {
				toolbarColor = event.color;
				if (isTransparent) {
					updateStatusBar();
					if (ColorUtil.isLightColor(toolbarColor)) {
						LogUtils.debug(" is light color set black icons ");
						setDarkIcons();
					} else {
						LogUtils.debug(" is not light color set white icons ");
						setLightIcons();
					}
					LogUtils.debug(" toolBarAlphaFraction is " + alphaFraction);
					setToolbarFraction(alphaFraction);
				}
			}
		}
	}

	public void setBackgroundAlpha(float alphaFraction) {
		// Opacity grows with the fraction: 0.5 gives (int)(0.5 * 255) = 127, so the background
		// becomes white at alpha 127.
		int alpha = intEvaluator.evaluate(alphaFraction, 0, 255);
		int alphaInt = Color.argb(alpha, 255, 255, 255);
		toolbarView.setBackgroundColor(alphaInt);
		LogUtils.debug("is light color fraction is " + alphaFraction);
		updateStatusBar();
	}

	private void applyFadeAlpha(float alphaFraction) {
		int alpha = intEvaluator.evaluate(alphaFraction, 255, 0);
	}

	private void updateIconTint(float negativeFraction) {
		int iconTint;
		// On a light toolbar color icons stay black; otherwise they move from white at 0 to
		// mainBlack at 1.
		if (ColorUtil.isLightColor(toolbarColor)) {
			iconTint = mainBlack;
		} else {
			iconTint = (int) argbEvaluator.evaluate(negativeFraction, Color.WHITE, mainBlack);
		}
		mHomeQrcode.setImageDrawable(DrawableUtil.tint(getResources().getDrawable(R.mipmap.icon_home_qrcode), iconTint));
		actionbar_shop_car.setImageDrawable(DrawableUtil.tint(getResources().getDrawable(R.drawable.ic_shopping_car), iconTint));
	}

	private void updateSearchBox(float positiveFraction) {
		IntEvaluator intEvaluator = new IntEvaluator();
		int searchMinWidth = DimenUtils.dpIntToPx(30);
		// Width grows from 30dp to the screen width minus 152dp; with density 1 and a 360px
		// screen, fraction 0.5 gives 30 + (int)(0.5 * 178) = 119px.
		int searchMaxWidth = DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(152);
		int searchWidth = intEvaluator.evaluate(positiveFraction, searchMinWidth, searchMaxWidth);
		updateSearchWidth(searchWidth, positiveFraction);
		// Hint text fades in with the fraction as gray 0x888888.
		int hintAlpha = intEvaluator.evaluate(positiveFraction, 0, 255);
		mHomeSearch.setTextColor(Color.argb(hintAlpha, 0x88, 0x88, 0x88));
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.main_search_white));
		searchWidth = intEvaluator.evaluate(positiveFraction, DimenUtils.dpIntToPx(30), DimenUtils.dpIntToPx(30));
		Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmapDrawable.getBitmap(), searchWidth, searchWidth);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), newBitmap);
		// The search icon blends toward the gray color, starting from white on a dark toolbar or
		// from mainBlack on a light one.
		int searchIconTint = (int) argbEvaluator.evaluate(positiveFraction, Color.WHITE, searchIconGrayColor);
		if (ColorUtil.isLightColor(toolbarColor)) {
			searchIconTint = (int) argbEvaluator.evaluate(positiveFraction, mainBlack, searchIconGrayColor);
		}
		Drawable drawableTint = DrawableUtil.tint(drawable, searchIconTint);
		mHomeSearch.setCompoundDrawablesWithIntrinsicBounds(drawableTint, null, null, null);
	}

	private void updateSearchWidth(int searchWidth, float alphaFraction) {
		ViewGroup.LayoutParams layoutParams = mHomeSearch.getLayoutParams();
		layoutParams.width = searchWidth;
		mHomeSearch.setLayoutParams(layoutParams);
		Drawable background = getResources().getDrawable(R.drawable.bg_6dp_gray_f7);
		// Box background opacity follows the fraction, 0 giving an invisible box and 1 a solid
		// one.
		background.setAlpha((int) (alphaFraction * 255f));
		mHomeSearch.setBackground(background);
	}


	public void setFragment(BaseLoadingFragment fragment) {
		parentFragment = fragment;
	}

	/**
	 * Switches between two layouts: notFirst shows the title text and cart, otherwise the mall
	 * selector, search and scan show; the logo is hidden in both.
	 */
	public void setNotFirst(boolean notFirst) {
		this.notFirst = notFirst;
		if (notFirst) {
			mSelectMall.setVisibility(GONE);
			mHomeSearch.setVisibility(GONE);
			mHomeQrcode.setVisibility(GONE);
			mHomeLogo.setVisibility(GONE);
			mHomeText.setVisibility(VISIBLE);
			actionbar_shop_car.setVisibility(VISIBLE);
		} else {
			mSelectMall.setVisibility(VISIBLE);
			mHomeSearch.setVisibility(VISIBLE);
			mHomeQrcode.setVisibility(VISIBLE);
			actionbar_shop_car.setVisibility(GONE);
			mHomeText.setVisibility(GONE);
			mHomeLogo.setVisibility(GONE);
		}
	}

	private void updateSelectMallColor(float alphaFraction) {
		int color;
		if (ColorUtil.isLightColor(toolbarColor)) {
			color = mainBlack;
		} else {
			color = (int) argbEvaluator.evaluate(alphaFraction, Color.WHITE, mainBlack);
		}
		mSelectMall.setTextColor(color);
		mHomeText.setTextColor(color);
		// The arrow shares the text color on a light toolbar but blends toward the gray color on a
		// dark one.
		if (!ColorUtil.isLightColor(toolbarColor)) {
			color = (int) argbEvaluator.evaluate(alphaFraction, Color.WHITE, searchIconGrayColor);
		}
		Drawable right = DrawableUtil.tint(getResources().getDrawable(R.drawable.bg_arrow_down), color);
		mSelectMall.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
	}

	public void setToolbarFraction(float tempAlpha) {
		// Stored before the transparency check so a later color event can reapply it.
		alphaFraction = tempAlpha;
		if (isTransparent) {
			float alphaF;
			// Clamped into (0, 1]: values above 1 become 1, and zero or below become 0.01.
			if (tempAlpha > 1) {
				alphaF = 1;
			} else if (tempAlpha <= 0) {
				alphaF = 0.01f;
			} else {
				alphaF = tempAlpha;
			}
			// In this branch a light toolbar color only fades the white background, while a dark
			// one also updates text, search box and icons.
			if (ColorUtil.isLightColor(toolbarColor)) {
				LogUtils.debug("is light color fraction is " + alphaF);
				setBackgroundAlpha(alphaF);
			} else {
				LogUtils.debug("is not light color fraction is " + alphaF);

				applyFadeAlpha(alphaF);
				updateSelectMallColor(alphaF);
				updateSearchBox(alphaF);
				updateIconTint(alphaF);
				if (0f != alphaF) {
					setBackgroundAlpha(alphaF);
				}
			}

			Log.d("mHomeLogomHomeLogo", "" + alphaF);

			// After the branch, text, search box, icons and background are updated for the clamped
			// fraction whatever the toolbar color.
			if (alphaF > 0.5) {
				applyFadeAlpha(1 - alphaF);
			} else {
				applyFadeAlpha(alphaF);
			}
			updateSelectMallColor(alphaF);
			updateSearchBox(alphaF);
			updateIconTint(alphaF);
			if (0f != alphaF) {
				setBackgroundAlpha(alphaF);
			}
		}
	}

	public void resetToolbar() {
		// Reset mode gives a white toolbar at the plain height with dark icons and no
		// transparency.
		applyToolbarState(true, null, "");
	}

	public void bindNavData(List<GoodsHomeAllInfo.NavBar> navBars, String sourceCode) {
		// Stored for the scan, search and cart intents.
		this.sourceCode = sourceCode;
		// 当点击「地址视图」的时候，弹出【选择地址】页面
		mSelectMall.setOnClickListener(new DebouncedClickListener() {
			@Override
			protected void onDebouncedClick(View view) {
				getContext().startActivity(SelectMallActivity.createSelectMallIntent(getContext(), ""));
				// Selecting a mall also folds back an opened tab switch so the nav list shows
				// again.
				if (isTabSwitched) {
					toggleTabSwitch(navBars);
				}
			}
		});
		applyToolbarState(false, navBars, sourceCode);
	}

	private void applyToolbarState(boolean isReset, List<GoodsHomeAllInfo.NavBar> navBars, String sourceCode) {
		// The mall name is refreshed in every state.
		updateMallName();
		applyFadeAlpha(0);
		// Reset branch: solid white at the plain toolbar height, with no offset for the content
		// below.
		if (isReset) {
			nextViewMarginTop = 0;
			contentHeight = toolbarHeight;
			setBackgroundColor(Color.WHITE);
			toolbarColor = Color.WHITE;
			if (getContext() instanceof Activity) {
				StatusBarUtil.applyStatusBarColor((Activity) getContext(), Color.TRANSPARENT, true);
			}

			updateSearchWidth(DimenUtils.dpIntToPx(30), 0);
			setDarkIcons();
			isTransparent = false;
		} else if (navBars != null && navBars.size() > 0) {
			nextViewMarginTop = contentHeight = expandedHeight;
			if (stickyBannerView == null) {
				// The stub is inflated once; the looked-up views are kept for later binds.
				stickyBannerView = mViewStubStickyBanner.inflate();
				stickyBannerLayout = stickyBannerView.findViewById(R.id.sticky_banner);
				navRecyclerView = stickyBannerView.findViewById(R.id.nav_recycler_view);
				navTitle = stickyBannerView.findViewById(R.id.home_banner_title);
				tabSwitchIcon = stickyBannerView.findViewById(R.id.tab_switch_icon);
			}
			stickyBannerLayout.setVisibility(VISIBLE);
			toolbarColor = Color.WHITE;
			setBackgroundColor(Color.WHITE);
			setupNavBar(navBars, sourceCode);
			updateSearchWidth(DimenUtils.dpIntToPx(30), 0);
			setDarkIcons();
			isTransparent = false;
		} else {
			nextViewMarginTop = 0;
			contentHeight = toolbarHeight;
			if (stickyBannerLayout != null) {
				stickyBannerLayout.setVisibility(GONE);
			}
			toolbarColor = Color.TRANSPARENT;
			updateStatusBar();
			setBackgroundColor(Color.TRANSPARENT);
			isTransparent = true;
		}
		// Needed because onMeasure reads contentHeight, which may have just changed.
		requestLayout();
	}


	private void setupNavBar(List<GoodsHomeAllInfo.NavBar> navBars, String sc) {
		// A new adapter on each bind replaces the old list contents.
		StageAdapter adapter = new StageAdapter(navBars, sc);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		navRecyclerView.removeItemDecoration(lineDecoration);
		navRecyclerView.addItemDecoration(lineDecoration);
		navRecyclerView.setLayoutManager(layoutManager);
		navRecyclerView.setAdapter(adapter);

		tabSwitchIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleTabSwitch(navBars);
			}
		});
	}

	private void updateMallName() {
		String mallName = MyApplication.areaName;
		if (!TextUtils.isEmpty(mallName)) {
			// Names longer than five characters are cut to five plus an ellipsis, so "ABCDEFGH"
			// becomes "ABCDE..."; a null or empty name leaves both labels unchanged.
			if (mallName.length() > 5) {
				mallName = mallName.substring(0, 5);
				mallName += "...";
			}
			mSelectMall.setText(mallName);
			mHomeText.setText(mallName);
		}
	}

	private void requestCameraPermission(Activity activity) {
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Uses request code 1001; the result goes to the activity, and the scan here waits for
			// the granted event.
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1001);
		}
	}

	public void toggleTabSwitch(List<GoodsHomeAllInfo.NavBar> navBars) {
		Log.d("isTabSwitchClick", "" + isTabSwitched);
		// The flip comes before the icon rotation and the MainActivity call so both see the new
		// state.
		isTabSwitched = !isTabSwitched;
		AnimUtil.rotateIcon(tabSwitchIcon, isTabSwitched);
		if (getContext() instanceof MainActivity) {
			((MainActivity) getContext()).showMainBanner(isTabSwitched, navTitle, navBars);
		}
		// While switched the horizontal nav list is hidden; switching back shows it.
		if (isTabSwitched) {
			navRecyclerView.setVisibility(View.GONE);
		} else {
			navRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Toolbar 的高度可能会随着 navBar 状态的变化而变化。这里给 goodHome 里的内容numView 设置一个 offset
	 */
	public int getNextViewMarginTop() {
		return nextViewMarginTop;
	}

	public void updateStatusBar() {
		// A goods home fragment leaves the status bar alone while the home tab is not shown.
		if (!MainActivity.atHomeTab && (parentFragment != null && parentFragment instanceof GoodsHomeFragment)) {
			return;
		}

		if (getContext() instanceof Activity) {
			// 透明状态栏时
			if (isTransparent && alphaFraction < 0.1) {
				if (ColorUtil.isLightColor(toolbarColor)) {
					StatusBarUtil.applyLightStatusBar((Activity) getContext(), true);
				} else {
					StatusBarUtil.applyLightStatusBar((Activity) getContext(), false);
				}
			} else {
				StatusBarUtil.applyLightStatusBar((Activity) getContext(), true);
			}
		}
	}

}
