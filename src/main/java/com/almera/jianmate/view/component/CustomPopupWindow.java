/*
 * Wraps PopupWindow so its settings come from a PopupParams object filled through PopupBuilder.
 * apply hands the params to setParams, which pushes size, background, focus, input modes and
 * dimming onto the popup at once. Each show override calls the framework show and then
 * notifyShown. The dismiss listener installed in applyParams restores the host window alpha before
 * calling the caller's listener. The popup keeps the builder's own params object, so later builder
 * calls change what the callbacks read, but not values already applied.
 */
package com.almera.jianmate.view.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 自定义弹窗
 */
@SuppressWarnings("WeakerAccess")
public class CustomPopupWindow extends PopupWindow {
    /**
     * Must be set through setParams before any show method runs, because the callback posted by
     * notifyShown reads it.
     */
    private PopupParams params;

    /**
     * Posting defers the callback until the content view's queue runs it, after the show call has
     * returned. The key reset only happens when a show listener is set and resetKeyOnShow is true.
     */
    private void notifyShown() {
        getContentView().post(() -> {
            if (params.onShowListener != null) {
                params.onShowListener.onShow();
                if (params.resetKeyOnShow) resetKeyState();
            }
        });
    }

    /**
     * Sentinel defaults are skipped so the popup keeps its own values: -100 for width and height,
     * -1f for dimAlpha, -1 for both input modes, and null for contentView. Outside touch,
     * background and focus are always written.
     */
    private void applyParams() {
        //设置宽度
        if (-100 != params.width) {
            setWidth(params.width);
        }
        //设置高度
        if (-100 != params.height) {
            setHeight(params.height);
        }
        //设置触摸外面时消失
        setOutsideTouchable(params.outsideTouchable);
        //设置背景
        setBackgroundDrawable(params.background);
        //设置是否获得焦点
        setFocusable(params.focusable);
        //变暗
        if (-1f != params.dimAlpha) {
            // Dimming happens when params are applied, not when the popup is shown; the dismiss
            // listener below undoes it.
            setWindowAlpha(params.dimAlpha);
        }
        //消失时恢复屏幕亮度
        setOnDismissListener(() -> {
            if (-1f != params.dimAlpha) {
                setWindowAlpha(1f);
            }
            if (params.onDismissListener != null) {
                params.onDismissListener.onDismiss();
            }
        });


        //设置弹窗的模式 软件盘
        if (-1 != params.softInputMode) {
            setSoftInputMode(params.softInputMode);
        }
        if (-1 != params.inputMode) {
            setInputMethodMode(params.inputMode);
        }
        if (null != params.contentView) {
            setContentView(params.contentView);
        }
    }


    /**
     * Changes the opacity of the whole host window, so 0.5f makes the activity half transparent
     * and 1f restores it. The builder's context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public void setWindowAlpha(float alpha) {
        Activity aty = (Activity) params.context;
        Window window = aty.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    public void setParams(PopupParams params) {
        this.params = params;
        applyParams();
    }

    /**
     * If the popup's decor view (the content view's parent) is tracking a back-key press, the
     * tracking is reset, so releasing a back key pressed before the popup appeared is not taken as
     * a completed press.
     */
    public void resetKeyState() {
        View contentView = (View) getContentView().getParent();
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent.DispatcherState ds = contentView.getKeyDispatcherState();
        //noinspection deprecation
        if (ds != null && ds.isTracking(keyEvent)) ds.reset();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        notifyShown();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        notifyShown();
    }

    /**
     * Calls the superclass four-argument form directly rather than the override, so notifyShown
     * runs once per show.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff, Gravity.TOP | Gravity.START);
        notifyShown();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.START);
        notifyShown();
    }

    private static class PopupParams {
        private int width = -100;
        private int height = -100;
        private boolean outsideTouchable;
        private Drawable background;
        private float dimAlpha = -1f;
        private boolean focusable = true;
        private OnDismissListener onDismissListener;
        private int softInputMode = -1;
        private int inputMode = -1;
        public boolean resetKeyOnShow;
        public View contentView;
        private Context context;
        private OnShowListener onShowListener;
    }

    public static class PopupBuilder {
        private PopupParams params;

        public PopupBuilder(Context context) {
            this.params = new PopupParams();
            this.params.context = context;
        }

        public CustomPopupWindow apply(CustomPopupWindow popupWindow) {
            popupWindow.setParams(params);
            return popupWindow;
        }

        public PopupBuilder setBackgroundColor(boolean outsideTouchable, int backgroundColor) {
            return setBackground(outsideTouchable, new ColorDrawable(backgroundColor));
        }

        public PopupBuilder setBackground(boolean outsideTouchable, Drawable background) {
            this.params.outsideTouchable = outsideTouchable;
            this.params.background = background;
            return this;
        }

        public PopupBuilder setFocusable(boolean focusable) {
            this.params.focusable = focusable;
            return this;
        }

        public PopupBuilder setHeight(int height) {
            this.params.height = height;
            return this;
        }

        public PopupBuilder setInputMethodMode(int inputMethodMode) {
            this.params.inputMode = inputMethodMode;
            return this;
        }


        public PopupBuilder setOnDismissListener(OnDismissListener callback) {
            this.params.onDismissListener = callback;
            return this;
        }

        public PopupBuilder setOnShowListener(OnShowListener callback) {
            this.params.onShowListener = callback;
            return this;
        }

        /**
         * The value becomes the host window alpha, not a dim amount: 1f leaves the activity
         * opaque, smaller values fade it, and -1f turns dimming off.
         */
        public PopupBuilder setDimAmount(float dimAmount) {
            this.params.dimAlpha = dimAmount;
            return this;
        }

        public PopupBuilder setSoftInputMode(int softInputMode) {
            this.params.softInputMode = softInputMode;
            return this;
        }


        public PopupBuilder setWidth(int width) {
            this.params.width = width;
            return this;
        }

    }

    public interface OnShowListener {
        void onShow();
    }
}
