/*
 * A FrameLayout toolbar for the home screen that forces its own measured height to currentHeight
 * and switches between a collapsed state (status bar plus one nav item height) and an expanded
 * state (30dp taller, with a sticky nav banner). updateState picks the state. resetToolbar gives
 * the top state. setNavBars gives the banner state when the list is non-empty and a plain
 * collapsed state with a background drawable otherwise. While collapsed, setToolbarFraction drives
 * a scroll-linked change: the logo fades, the search field grows from an icon to a bar, the
 * background and status bar turn opaque white, and the icons tint from white to dark. Click
 * handlers open the scanner, search and mall-selection screens, and the scanner and search screens
 * receive extraSc.
 */
package com.almera.jianmate.component;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.MainActivity;
import com.almera.jianmate.activity.SelectMallActivity;
import com.almera.jianmate.activity.market.MarketSearchActivity;
import com.almera.jianmate.activity.zxing.MipcaActivityCapture;
import com.almera.jianmate.adapter.StageAdapter;
import com.almera.jianmate.component.decoration.LineDecoration;
import com.almera.jianmate.model.market.HomeAllInfo;
import com.almera.jianmate.util.AnimationUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.ScreenUtil;

import java.util.List;

public class HomeFragmentToolbar extends FrameLayout {

    /**
     * Both colors are written by the binding class from color resources, so they stay 0 until
     * ButterKnife.bind runs in initViews.
     */
    int mainBlack;
    int searchIconGrayColor;

    /**
     * Package-private so the binding class can assign these views; they are null before bind.
     */
    ImageView mHomeLogo;
    ImageView mHomeQrcode;
    TextView mHomeSearch;
    TextView mSelectMall;
    ViewStub mViewStubStickyBanner;

    /**
     * The sticky banner views stay null until updateState inflates the stub for a non-empty nav
     * list, and initNavBar and toggleNavBar rely on them being set.
     */
    private FrameLayout stickyContainer;
    private RecyclerView navRecycler;
    private TextView stickyTitle;
    private ImageView expandArrow;
    private View stickyBanner;
    private View contentView;
    /**
     * Flipped by toggleNavBar; starts false.
     */
    private boolean expanded;
    /**
     * Null until setNavBars stores it; it is passed to the scanner and search screens.
     */
    private String extraSc;

    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private IntEvaluator intEvaluator = new IntEvaluator();

    /**
     * Top margin offered to the content below: expandedHeight while the sticky banner is shown,
     * otherwise 0.
     */
    private int nextViewMarginTop;
    private int toolbarAlpha = 0;
    /**
     * Height imposed in onMeasure; it stays 0 until updateState runs, and setToolbarFraction only
     * acts while it equals collapsedHeight.
     */
    private int currentHeight;
    private int expandedHeight;
    private int collapsedHeight;
    /**
     * A single instance is kept so initNavBar can remove it before adding it again.
     */
    private LineDecoration lineDecoration = new LineDecoration(DimenUtil.dp2px(4), 0, DimenUtil.dp2px(4), 0);

    public HomeFragmentToolbar(@NonNull Context context) {
        this(context, null);
    }

    public HomeFragmentToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Names longer than 5 characters are cut, e.g. "ABCDEFG" becomes "ABCDE...". A null or empty
     * name leaves the current text in place.
     */
    private void updateSelectMallText() {
        String text = MyApplication.mallName;
        if (!TextUtils.isEmpty(text)) {
            String sliced = text.length() > 5? text.substring(0, 5) + "..." : text;
            mSelectMall.setText(sliced);
        }
    }

    /**
     * Heights are derived here, e.g. a 24px status bar plus a 44px nav item height gives
     * collapsedHeight 68, and expandedHeight is 68 plus dp2px(30).
     */
    private void initViews() {
        int statusHeight = ScreenUtil.getStatusBarHeight();
        collapsedHeight = statusHeight + getResources().getDimensionPixelSize(R.dimen.home_nav_item_height);
        expandedHeight = collapsedHeight + DimenUtil.dp2px(30);
        // The top padding equal to the status bar height keeps the toolbar content below the
        // status bar while the view itself spans it.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_home, null);
        contentView.setPadding(0, statusHeight, 0, 0);
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Binding must come before the listeners below, because the view fields are null until
        // then.
        ButterKnife.bind(this, contentView);
        mHomeLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mHomeQrcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On runtime-permission systems the scanner opens only if camera access is already
                // granted. Otherwise permission is requested, only when the context is an
                // Activity, and this tap opens nothing.
                if (CheckUtil.needRuntimePermission()) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        getContext().startActivity(MipcaActivityCapture.newIntent(getContext(), extraSc));
                    } else {
                        if (getContext() instanceof Activity) {
                            requestCameraPermission((Activity) getContext());
                        }
                    }
                } else {
                    getContext().startActivity(MipcaActivityCapture.newIntent(getContext(), extraSc));
                }
            }
        });
        mHomeSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MarketSearchActivity.class);
                // The search screen gets the cached search words and extraSc under "extra_sc".
                intent.putStringArrayListExtra("words", MyApplication.searchWords);
                intent.putExtra("extra_sc", extraSc);
                getContext().startActivity(intent);
            }
        });
        // Initial mall listener; setNavBars replaces it with one that also collapses an expanded
        // nav bar.
        mSelectMall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(SelectMallActivity.newIntent(getContext(), ""));
            }
        });
    }

    /**
     * At fraction 0 both the text and the arrow are white. At 1 the text is mainBlack and the
     * arrow is searchIconGrayColor. The arrow drawable is reloaded and tinted on every call.
     */
    private void updateSelectMallColor(float fraction) {
        // Toolbar文字颜色渐变
        int selectMallTextColor = (int) argbEvaluator.evaluate(fraction, 0xffffffff, mainBlack);
        mSelectMall.setTextColor(selectMallTextColor);
        // Toolbar图标颜色渐变
        int iconColor = (int) argbEvaluator.evaluate(fraction, 0xffffffff, searchIconGrayColor);
        Drawable iconBitmap = getResources().getDrawable(R.drawable.ic_arrow_down_2);
        Drawable changedIconBitmap = DrawableUtil.tint(iconBitmap, iconColor);
        mSelectMall.setCompoundDrawablesWithIntrinsicBounds(null, null, changedIconBitmap, null);
    }
    public int getNextViewMarginTop() {
        return nextViewMarginTop;
    }

    public int getToolbarAlpha() {
        return toolbarAlpha;
    }

    /**
     * super measures the children with the incoming specs, then the toolbar's own height is
     * replaced by currentHeight, whatever heightMeasureSpec asked for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, currentHeight);
    }

    /**
     * Ignored in the expanded banner state. The fraction is clamped to [0,1], e.g. 1.4 becomes 1
     * and -0.2 becomes 0, before every part of the toolbar is updated with the same value.
     */
    public void setToolbarFraction(float fraction) {
        if (collapsedHeight != currentHeight) {
            return;
        }
        if (fraction > 1) {
            fraction = 1;
        } else if (fraction < 0) {
            fraction = 0;
        }
        updateLogoAlpha(fraction);
        updateSelectMallColor(fraction);
        updateToolbarAlpha(fraction);
        updateSearchBar(fraction);
        updateQrcodeTint(fraction);
    }

    /**
     * The decoration is removed before it is added, so repeated calls do not stack insets. The
     * arrow listener captures this navBars list for toggleNavBar.
     */
    private void initNavBar(final List<HomeAllInfo.NavBar> navBars, String sc) {
        StageAdapter adapter = new StageAdapter(navBars, sc);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        navRecycler.removeItemDecoration(lineDecoration);
        navRecycler.addItemDecoration(lineDecoration);
        navRecycler.setLayoutManager(manager);
        navRecycler.setAdapter(adapter);
        expandArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNavBar(navBars);
            }
        });
    }

    /**
     * Top state: collapsed height, white background, opaque status bar, dark icons and a narrow
     * transparent search field.
     */
    public void resetToolbar() {
        updateState(true, null, "");
    }

    /**
     * extraSc is stored first so later scanner and search clicks use it. A null or empty list
     * falls through to the plain collapsed state in updateState.
     */
    public void setNavBars(final List<HomeAllInfo.NavBar> navBars, String extraSc) {
        this.extraSc = extraSc;
        mSelectMall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(SelectMallActivity.newIntent(getContext(), ""));
                // If the banner is open when the user leaves to pick a mall, it is toggled closed.
                if (expanded) {
                    toggleNavBar(navBars);
                }
            }
        });
        updateState(false, navBars, extraSc);
    }

    /**
     * Tinted from white at fraction 0 to mainBlack at 1, using a freshly loaded scan icon each
     * time.
     */
    private void updateQrcodeTint(float fraction) {
        int qrcodeColor = (int) argbEvaluator.evaluate(fraction, 0xffffffff, mainBlack);

        Drawable pic = getResources().getDrawable(R.drawable.ic_scan);

        mHomeQrcode.setImageDrawable(DrawableUtil.tint(pic, qrcodeColor));
    }

    /**
     * Asks only when permission is not yet granted; request code 1 comes back to the Activity's
     * permission result callback.
     */
    private void requestCameraPermission(Activity context) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }

    /**
     * Three outcomes: isOnTop gives the top state, a non-empty list gives the expanded banner
     * state, and anything else gives collapsed height with toolbar_bg. Each ends with
     * requestLayout so onMeasure picks up the new currentHeight.
     */
    private void updateState(boolean isOnTop, final List<HomeAllInfo.NavBar> navBars, String sc) {
        updateSelectMallText();
        // Fraction 0 gives the logo full opacity (0xff).
        updateLogoAlpha(0);
        if (isOnTop) {
            nextViewMarginTop = 0;
            currentHeight = collapsedHeight;

            mHomeLogo.setImageResource(R.drawable.logo_center);
            setBackgroundColor(0xffffffff);

            if (getContext() instanceof Activity) {
                ScreenUtil.setStatusBarAlpha(((Activity) getContext()), 255, 25);
            }
            // Fraction 0 shrinks the search field to a 30dp icon with a fully transparent
            // background.
            updateSearchWidth(DimenUtil.dp2px(30), 0);
            updateIconTints();
            requestLayout();
            return;
        }
        if (navBars != null && navBars.size() > 0) {
            nextViewMarginTop = expandedHeight;
            currentHeight = expandedHeight;
            // A ViewStub can only be inflated once, so the banner views are looked up on first use
            // and reused later.
            if (null == stickyBanner) {
                stickyBanner = mViewStubStickyBanner.inflate();
                stickyContainer = stickyBanner.findViewById(R.id.sticky_container);
                navRecycler = stickyBanner.findViewById(R.id.recycler);
                stickyTitle = stickyBanner.findViewById(R.id.stage_title);
                expandArrow = stickyBanner.findViewById(R.id.expand);
            }
            stickyContainer.setVisibility(VISIBLE);
            mHomeLogo.setImageResource(R.drawable.logo_center);
            setBackgroundColor(0xffffffff);

            initNavBar(navBars, sc);

            updateSearchWidth(DimenUtil.dp2px(30), 0);
            updateIconTints();
            requestLayout();
            return;
        }
        // This branch does not retint the icons; they keep whatever tint was last applied until
        // setToolbarFraction runs.
        nextViewMarginTop = 0;
        currentHeight = collapsedHeight;

        mHomeLogo.setImageResource(R.drawable.logo_center2);
        if (null != stickyContainer) {
            stickyContainer.setVisibility(GONE);
        }

        setBackgroundResource(R.drawable.toolbar_bg);
        requestLayout();
    }

    /**
     * Everything is tinted with mainBlack to match the white backgrounds of the top and banner
     * states; the mall arrow gets mainBlack here, not the gray used by the fraction path.
     */
    private void updateIconTints() {
        Drawable searchIcon = getResources().getDrawable(R.drawable.ic_home_search);
        Drawable changedSearchIcon = DrawableUtil.tint(searchIcon, mainBlack);
        mHomeSearch.setCompoundDrawablesWithIntrinsicBounds(changedSearchIcon, null, null, null);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_scan);
        drawable = DrawableUtil.tint(drawable, mainBlack);
        mHomeQrcode.setImageDrawable(drawable);

        mSelectMall.setTextColor(mainBlack);
        Drawable iconBitmap = getResources().getDrawable(R.drawable.ic_arrow_down_2);
        Drawable changedIconBitmap = DrawableUtil.tint(iconBitmap, mainBlack);
        mSelectMall.setCompoundDrawablesWithIntrinsicBounds(null, null, changedIconBitmap, null);
    }

    /**
     * IntEvaluator computes start + fraction*(end - start), truncated. With a 1080px screen at
     * density 3, the width runs from 90px to 1080 - 456 = 624px, so fraction 0.5 gives 357px.
     */
    private void updateSearchBar(float fraction) {
        IntEvaluator evaluator = new IntEvaluator();

        int elementWidth = evaluator.evaluate(fraction, DimenUtil.dp2px(30), DimenUtil.getScreenWidth() - DimenUtil.dp2px(152));
        updateSearchWidth(elementWidth, fraction);

        // The text color's alpha goes from 0 to 255, so at fraction 0 the field shows only its
        // icon.
        int searchTextAlpha = intEvaluator.evaluate(fraction, 0, 0xff);
        mHomeSearch.setTextColor(Color.argb(searchTextAlpha, 0x88, 0x88, 0x88));

        // The icon is decoded on every call and center-cropped to a square whose edge shrinks from
        // 30dp to 21dp, e.g. 90px to 63px at density 3, giving 76px at fraction 0.5.
        Bitmap searchIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_search);
        int iconEdge = evaluator.evaluate(fraction, DimenUtil.dp2px(30), DimenUtil.dp2px(21));
        searchIconBitmap = ThumbnailUtils.extractThumbnail(searchIconBitmap, iconEdge, iconEdge);

        Bitmap toolbarBitmap = searchIconBitmap;
        int tintColor = (int) argbEvaluator.evaluate(fraction, 0xffffffff, searchIconGrayColor);
        Drawable changedIconBitmap = DrawableUtil.tint(new BitmapDrawable(getResources(), toolbarBitmap), tintColor);
        mHomeSearch.setCompoundDrawablesWithIntrinsicBounds(changedIconBitmap, null, null, null);
    }

    /**
     * Inverse fade: 255 at fraction 0, 0 at fraction 1.
     */
    private void updateLogoAlpha(float fraction) {
        int logoAlpha = intEvaluator.evaluate(fraction, 0xff, 0);
        mHomeLogo.setImageAlpha(logoAlpha);
    }

    /**
     * The search background's alpha follows the fraction, e.g. 0.5 gives 127, and a newly loaded
     * drawable is set each time.
     */
    private void updateSearchWidth(int edge, float fraction) {
        ViewGroup.LayoutParams params = mHomeSearch.getLayoutParams();
        params.width = edge;
        mHomeSearch.setLayoutParams(params);

        Drawable background = getResources().getDrawable(R.drawable.search_background_shape_translucent);
        background.setAlpha((int) (255 * fraction));
        mHomeSearch.setBackground(background);
    }

    /**
     * expandArrow, stickyTitle and navRecycler are only set once the banner is inflated, so this
     * needs a prior setNavBars call with a non-empty list. A MainActivity host is told the new
     * state; the inline recycler is hidden while expanded.
     */
    public void toggleNavBar(List<HomeAllInfo.NavBar> navBars) {
        expanded = !expanded;

        AnimationUtil.rotateArrow(expandArrow, expanded);
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).onNavBarToggled(expanded, stickyTitle, navBars);
        }
        if (expanded) {
            navRecycler.setVisibility(GONE);
        } else {
            navRecycler.setVisibility(VISIBLE);
        }
    }

    /**
     * Also stores the alpha read by getToolbarAlpha, e.g. fraction 0.5 gives 127 for both the
     * white content background and the status bar.
     */
    private void updateToolbarAlpha(float fraction) {
        toolbarAlpha = intEvaluator.evaluate(fraction, 0, 255);
        int backgroundColor = Color.argb(toolbarAlpha, 0xff, 0xff, 0xff);
        contentView.setBackgroundColor(backgroundColor);

        if (getContext() instanceof Activity) {
            ScreenUtil.setStatusBarAlpha(((Activity) getContext()), toolbarAlpha, 25);
        }
    }
}
