// Stand-in for XPopup (li-xiaojun, com.github.li-xiaojun:XPopup, not served):
// a popup drawn over its activity's window: a (dimmed) full-window layer holding the subclass's
// layout, placed by the subclass. show() adds it and runs onCreate() on first show; dismiss()
// takes it away. Back and taps outside dismiss it unless turned off.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;
    private static final long ANIMATION_DURATION = 250;

    public PopupInfo popupInfo;
    private final FrameLayout contentContainer;
    private View implView;
    private boolean created;
    private boolean dismissed = true;

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    PopupInfo info = info();
                    boolean taken = info.xPopupCallback != null && info.xPopupCallback.onBackPressed(BasePopupView.this);
                    if (!taken && Boolean.TRUE.equals(info.dismissOnBackPressed)) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /** The layout shown in the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The popup's widest width in pixels; 0 or less for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Runs once, after the layout is inflated; findViewById then finds its views. */
    protected void onCreate() {
    }

    /** Where the content sits in the window and how wide it is when no width is given. */
    abstract FrameLayout.LayoutParams contentLayoutParams();

    abstract void animateContent(View content, boolean in, Runnable end);

    PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
    }

    public boolean isDismiss() {
        return dismissed;
    }

    public BasePopupView show() {
        if (!dismissed || getParent() != null) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return this;
        }
        final PopupInfo info = info();
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false);
                contentContainer.addView(implView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            addView(contentContainer);
            onCreate();
            if (info.xPopupCallback != null) {
                info.xPopupCallback.onCreated(this);
            }
        }
        contentContainer.setLayoutParams(sizedLayoutParams());
        dismissed = false;
        if (info.xPopupCallback != null) {
            info.xPopupCallback.beforeShow(this);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        if (Boolean.TRUE.equals(info.hasShadowBg)) {
            setBackgroundColor(SHADOW_COLOR);
            setAlpha(0f);
            animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
        }
        animateContent(contentContainer, true, new Runnable() {
            @Override
            public void run() {
                if (info.xPopupCallback != null) {
                    info.xPopupCallback.onShow(BasePopupView.this);
                }
            }
        });
        return this;
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        // Nothing is told to the callback before the exit animation here, unlike XPopup, whose
        // dismiss first calls the callback's beforeDismiss.
        dismissed = true;
        if (Boolean.TRUE.equals(info().hasShadowBg)) {
            animate().alpha(0f).setDuration(ANIMATION_DURATION).start();
        }
        animateContent(contentContainer, false, new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BasePopupView.this);
                }
                if (info().xPopupCallback != null) {
                    info().xPopupCallback.onDismiss(BasePopupView.this);
                }
            }
        });
    }

    private FrameLayout.LayoutParams sizedLayoutParams() {
        FrameLayout.LayoutParams lp = contentLayoutParams();
        PopupInfo info = info();
        if (info.popupWidth != 0) {
            lp.width = info.popupWidth;
        }
        if (info.popupHeight != 0) {
            lp.height = info.popupHeight;
        }
        int maxWidth = getMaxWidth();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (maxWidth > 0 && (lp.width > maxWidth || lp.width == LayoutParams.MATCH_PARENT && screenWidth > maxWidth)) {
            lp.width = maxWidth;
        }
        return lp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            contentContainer.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())
                    && Boolean.TRUE.equals(info().dismissOnTouchOutside)) {
                dismiss();
            }
        }
        // The layer takes every touch, so nothing under the popup is reached.
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
