/*
 * Keeps one overlay view that is added to and removed from the window manager, with optional
 * dragging and tap detection. The constructor fills a single WindowManager.LayoutParams from the
 * subclass's gravity, width and height. show() inflates the subclass layout on first use, hands
 * the view and those params to onViewCreated, and then adds the view. dismiss() removes the view
 * and clears the created flag, so the next show() inflates a fresh view. When dragging is on, an
 * inner touch listener moves the window by editing x and y in that same params object, and it
 * reports a short press as a click.
 */
package com.almera.jianmate.view.component.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public abstract class FloatWindow {
    private boolean showing = false;
    private boolean viewCreated = false;

    private Context context;
    /**
     * Built once in the constructor and reused across every show and dismiss cycle. Any x or y set
     * by dragging or by onViewCreated therefore carries into later shows unless a subclass
     * overwrites it.
     */
    private WindowManager.LayoutParams layoutParams;
    private final WindowManager windowManager;
    private View contentView;

    private boolean draggable = false;
    private View.OnClickListener clickListener;

    public FloatWindow(@NonNull Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        int gravity = getGravity();
        // -1000 means no gravity was chosen, and top-start is used instead. The drag listener also
        // treats top-start as its default case.
        if (-1000 != gravity) {
            layoutParams.gravity = gravity;
        } else {
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        }
        layoutParams.width = getWidth();
        layoutParams.height = getHeight();

        if (getAnimationStyle() != 0) {
            layoutParams.windowAnimations = getAnimationStyle();
        }
    }

    /**
     * Takes effect only when the view is next inflated, because the touch listener is attached in
     * createView. Calling this after the first show() changes nothing until dismiss() and show()
     * run again.
     */
    public void setDraggable(boolean draggable) {
        if (draggable) {
            this.draggable = true;
        } else {
            this.draggable = false;
        }
    }

    private void createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent because the window manager becomes the parent. The window
        // size therefore comes from layoutParams, not from the layout root's XML size.
        contentView = inflater.inflate(getLayoutId(), null);
        // Runs before addView, so a subclass can still change windowParams, such as position or
        // flags, and the change applies on the first show.
        onViewCreated(contentView, layoutParams);

        if (draggable) {
            contentView.setOnTouchListener(new DragTouchListener());
        }
    }

    private void ensureViewCreated() {
        if (!viewCreated) {
            createView();
            viewCreated = true;
        }
    }

    public void show() {
        // A repeated show() while the view is already added only restores its visibility. Adding
        // the same view a second time would make the window manager throw.
        if (showing) {
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (!viewCreated) {
            ensureViewCreated();
        }

        windowManager.addView(contentView, layoutParams);
        showing = true;
        onShown();
    }

    public void dismiss() {
        if (contentView == null || !showing) {
            return;
        }
        // The finally block resets state even if onDismissing or removeViewImmediate throws, so
        // the instance can be shown again. onDismissed still runs, and the exception then
        // propagates.
        try {
            onDismissing();
            windowManager.removeViewImmediate(contentView);
        } finally {
            contentView = null;
            showing = false;
            // Clearing this makes the next show() inflate a new view and call onViewCreated again.
            viewCreated = false;
            onDismissed();
        }
    }

    protected final @NonNull
    Context getContext() {
        return context;
    }

    protected void onViewCreated(View view, WindowManager.LayoutParams windowParams) {
    }

    protected void onShown() {
    }

    public void onDismissing() {
    }

    public void onDismissed() {
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    protected abstract int getLayoutId();

    protected abstract int getWidth();

    protected abstract int getHeight();

    public abstract int getGravity();

    private int getAnimationStyle() {
        return -1;
    }

    private class DragTouchListener implements View.OnTouchListener {
        private float lastRawX, lastRawY;
        private float downRawX, downRawY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Log.e("FloatView", "onTouch: " + event.getRawX() + "-----------" + event.getRawY());
            float currentRawX = event.getRawX();
            float currentRawY = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = currentRawX;
                    downRawY = currentRawY;
                    // Stored truncated to whole pixels so that later deltas are whole numbers and
                    // add cleanly to the int x and y.
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Delta since the previous event, not since the finger went down. A move from
                    // raw x 200 to 215 gives dX = 15.
                    float dX = rawX - lastRawX;
                    float dY = rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    // Offsets are measured from the anchored edges, so moves toward them are inverted
                    boolean toLeft, toTop;
                    // With END|BOTTOM gravity, a finger move 10 px to the right gives dX = 10, and
                    // x drops by 10. That brings the window 10 px closer to the right edge, so it
                    // follows the finger. Any gravity other than these four corners is handled as
                    // top-start.
                    if (layoutParams.gravity == (Gravity.START | Gravity.TOP)) {
                        toTop = true;
                        toLeft = true;
                    } else if (layoutParams.gravity == (Gravity.START | Gravity.BOTTOM)) {
                        toTop = false;
                        toLeft = true;
                    } else if (layoutParams.gravity == (Gravity.END | Gravity.TOP)) {
                        toTop = true;
                        toLeft = false;
                    } else if (layoutParams.gravity == (Gravity.END | Gravity.BOTTOM)) {
                        toTop = false;
                        toLeft = false;
                    } else {
                        toTop = true;
                        toLeft = true;
                    }

                    if (toLeft) {
                        layoutParams.x += dX;
                    } else {
                        layoutParams.x -= dX;
                    }
                    if (toTop) {
                        layoutParams.y += dY;
                    } else {
                        layoutParams.y -= dY;
                    }
                    // Applied on every move event, so the window tracks the finger continuously.
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // Compares the lift point with the down point on both axes, not the total
                    // distance travelled. A drag that ends back within the touch slop of where it
                    // started still counts as a click.
                    if (Math.abs(currentRawX - downRawX) < ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                            Math.abs(currentRawY - downRawY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        if (clickListener != null) {
                            clickListener.onClick(contentView);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true;
        }
    }
}
