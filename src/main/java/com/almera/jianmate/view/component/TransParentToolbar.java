/*
 * Draws a toolbar that sits over a scrolling page and turns from transparent to white as the page
 * scrolls. setPageScroll maps a pixel offset to a progress value and a phase flag, and
 * setScrollProgress uses them to set title colour, background alpha, status-bar text mode and the
 * two icons. In the first half of the scroll range the bar stays transparent with light icons on a
 * fading dark circle; past it the background, dark icons and title colour fade in. initView
 * inflates the layout and binds its views through ButterKnife.
 */
package com.almera.jianmate.view.component;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.R;
import com.almera.jianmate.util.ColorUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.component.decoration.LineDecoration;

@SuppressWarnings("WeakerAccess")
public class TransParentToolbar extends FrameLayout {

    private View toolbarView;
    @BindView(com.almera.jianmate.R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(com.almera.jianmate.R.id.toolbar_right_text_menu)
    ImageView toolbar_right_text_menu;

    @BindColor(com.almera.jianmate.R.color.body_text_2)
    int mainBlack;

    @BindColor(com.almera.jianmate.R.color.h_line_gray)
    int searchIconGrayColor;
    @BindView(com.almera.jianmate.R.id.toolbar_divider)
    View toolbarDivider;
    /**
     * Status bar height plus the material action bar size; onMeasure forces the view to exactly
     * this height.
     */
    private int toolbarHeight;
    private int nextViewMarginTop;
    /**
     * Scroll distance in pixels over which both phases run; setPageScroll splits it in half.
     */
    private float scrollRange = DimenUtils.dpIntToPx(249) * 1.0f;

    public TransParentToolbar(@NonNull Context context) {
        this(context, null);
    }

    public TransParentToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * In the transparent phase alpha is 0; otherwise it rises from 0 to 255, so progress 0.5 gives
     * 127. The status-bar text mode follows whether the resulting colour counts as light, and is
     * only set when the context is an Activity.
     */
    private void applyBackground(float scrollProgress, boolean fixScrollColor) {
        if (fixScrollColor) {
            toolbarAlpha = 0;
        } else {
            toolbarAlpha = intEvaluator.evaluate(scrollProgress, 0, 255);
        }
        int color = Color.argb(toolbarAlpha, 255, 255, 255);
        toolbarView.setBackgroundColor(color);
        // 设置状态栏字体颜色
        if (getContext() instanceof Activity) {
            StatusBarUtil.applyLightStatusBar((Activity) this.getContext(), ColorUtil.isLightColor(color));
        }

    }

    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private IntEvaluator intEvaluator = new IntEvaluator();
    private int toolbarAlpha = 0;

    /**
     * In the transparent phase the first icon fades out (alpha 1 − progress) on a circle whose
     * colour runs from backColor to fully clear; otherwise the second icon fades in with alpha
     * equal to progress and no background.
     */
    private void updateIcon(float scrollProgress, ImageView imageView, int leftBackTransImg, int leftImg, boolean fixScrollColor) {
        int backColor = Color.parseColor("#4d000000");
        int clearColor = Color.parseColor("#00000000");
        int circleColor = (Integer) argbEvaluator.evaluate(scrollProgress, backColor, clearColor);
        if (fixScrollColor) {
            imageView.setImageDrawable(getResources().getDrawable(leftBackTransImg));
            imageView.setAlpha(1 - scrollProgress);
            GradientDrawable circleShape = (GradientDrawable) getResources().getDrawable(com.almera.jianmate.R.drawable.bg_translucent_circle);
            circleShape.setColor(circleColor);
            imageView.setBackground(circleShape);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(leftImg));
            imageView.setAlpha(scrollProgress);
            imageView.setBackground(null);
        }
    }

    /**
     * Text is fully transparent in the first phase and goes from white to mainBlack in the second.
     */
    private void updateTitleColor(float scrollProgress, TextView textView, boolean fixScrollColor) {
        if (fixScrollColor) {
            textView.setTextColor(0x0);
        } else {
            // 根据滚动来增加字体颜色
            int mainColor = 0xffffffff;
            int startColor = mainColor;
            int endColor = mainBlack;
            int color = (Integer) argbEvaluator.evaluate(scrollProgress, startColor, endColor);
            textView.setTextColor(color);
        }
    }


    private FloatEvaluator tranEvaluator = new FloatEvaluator();


    private LineDecoration lineDecoration = new LineDecoration(DimenUtils.dpIntToPx(4), 0, DimenUtils.dpIntToPx(4), 0);

    private void initView() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        toolbarHeight = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.action_bar_size);
        DimenUtils.dpIntToPx(30);

        toolbarView = LayoutInflater.from(getContext()).inflate(com.almera.jianmate.R.layout.toolbar_view_transparent, null);
        // Top padding of the status bar height lets the background run behind the status bar while
        // the content sits below it.
        toolbarView.setPadding(0, statusBarHeight, 0, 0);
        this.addView(toolbarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must follow inflation, since the views are looked up inside toolbarView.
        ButterKnife.bind(this, toolbarView);
    }

    /**
     * 设置滚动的进度
     *
     * @param progress       进度
     * @param fixScrollColor 是否在范围内 在则为透明底
     */
    public void setScrollProgress(float progress, boolean fixScrollColor) {
        // Clamping to 0..1 makes negative offsets and offsets past the full range behave like the
        // ends.
        if (progress > 1) {
            progress = 1f;
        } else if (progress < 0) {
            progress = 0f;
        }

        updateTitleColor(progress, title, fixScrollColor);
        applyBackground(progress, fixScrollColor);

        updateIcon(progress, toolbar_back, com.almera.jianmate.R.drawable.back_right_white, com.almera.jianmate.R.drawable.back_right_black, fixScrollColor);
        updateIcon(progress, toolbar_right_text_menu, com.almera.jianmate.R.drawable.ic_head_function_share_png, com.almera.jianmate.R.drawable.ic_head_function_share_black_png, fixScrollColor);
    }

    public int getNextViewMarginTop() {
        return nextViewMarginTop;
    }

    /**
     * Last background alpha set by applyBackground, 0 to 255.
     */
    public int getToolbarAlpha() {
        return toolbarAlpha;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(toolbarHeight, MeasureSpec.EXACTLY));
        int height = toolbarHeight;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }


    /**
     * With scrollRange 498 px (ratio 249), offset 100 gives p ≈ 0.40 in the transparent phase, and
     * offset 373 gives p = 124 / 249 ≈ 0.50 in the opaque phase, a background alpha of about 126.
     * The first phase is capped at 0.9 and the second starts at 0.1, so icon alpha never drops
     * below 0.1 at the switch.
     */
    public void setPageScroll(int offset) {
        float ratio = scrollRange / 2;
        float p;
        boolean fixScrollColor = true;
        if (offset <= ratio) {
            p = offset / ratio;
            p = p >= 0.9f ? 0.9f : p;
            fixScrollColor = true;
        } else {
            p = (offset - ratio) / ratio;
            p = p <= 0.1f ? 0.1f : p;
            fixScrollColor = false;
        }

        setScrollProgress(p, fixScrollColor);
    }
}
