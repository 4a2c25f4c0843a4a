// Stand-in for the app's renamed fork of InfiniteIndicator (lightSky, com.github.lightSky:InfiniteIndicator, not served;
// the fork adds video and decoration slides and is not public, so the names of its own members are chosen here):
// a looping picture banner: a ViewPager of slides (see RecycleAdapter) with dots for the current
// slide, auto-scroll at an interval (paused while touched, unless told not to), and two label
// modes: a video mode (a video slide first, then "k/N" over the N pictures) and a page-number
// mode ("k/N" at a gravity, for many slides).
package cn.dalvavex.infiniteindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dalvavex.infiniteindicator.indicator.RecycleAdapter;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;

/**
 * Runs a main-thread Handler task that moves the pager one page per interval and then posts itself
 * again; it does so while auto-scroll is on, the view is attached, no touch is held (when
 * stopScrollWhenTouch is set) and there are at least two slides, and past the adapter's last page
 * it goes back to the adapter's start page. Adding, removing or notifying slides, and each
 * indicator mode setter, end in updateIndicator, which redraws the dots or the label from the
 * current page modulo the real slide count. For example, in video mode with 4 slides and no
 * picture count, the third slide shows "2/3" and the first hides the label. Page callbacks reach
 * the outside listener with their positions reduced in the same way.
 */
public class InfiniteIndicatorLayout extends FrameLayout {

    private static final long DEFAULT_INTERVAL = 4000;

    private final ViewPager viewPager;
    private final RecycleAdapter adapter = new RecycleAdapter();
    private final LinearLayout dots;
    private final TextView label;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private long interval = DEFAULT_INTERVAL;
    private boolean autoScroll;
    private boolean stopScrollWhenTouch = true;
    private boolean touching;
    private boolean videoMode;
    private int pictureCount = -1;
    private boolean numberMode;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll || touching || adapter.getRealCount() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next < adapter.getCount() ? next : adapter.getStartPage(), true);
            schedule();
        }
    };

    public InfiniteIndicatorLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    /** {@code pictureOnly}: false when the first slide will be a video. */
    public InfiniteIndicatorLayout(Context context, boolean pictureOnly) {
        this(context, (AttributeSet) null);
        videoMode = !pictureOnly;
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = dp(8);
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(12);
        label.setPadding(pad, pad / 4, pad, pad / 4);
        GradientDrawable labelBg = new GradientDrawable();
        labelBg.setColor(0x66000000);
        labelBg.setCornerRadius(dp(10));
        label.setBackground(labelBg);
        label.setVisibility(GONE);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        labelParams.setMargins(pad, pad, pad, pad);
        addView(label, labelParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null && adapter.getRealCount() > 0) {
                    onPageChangeListener.onPageScrolled(position % adapter.getRealCount(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (onPageChangeListener != null && adapter.getRealCount() > 0) {
                    onPageChangeListener.onPageSelected(position % adapter.getRealCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        adapter.addSlider(slider);
        // Slides are added while the banner is set up: it starts again at the first one.
        viewPager.setCurrentItem(adapter.getStartPage(), false);
        updateIndicator();
    }

    public void removeAllSliders() {
        adapter.removeAllSliders();
        viewPager.setCurrentItem(0, false);
        updateIndicator();
    }

    /** Rebuilds the pages and dots from the slides. */
    public void notifyDataChange() {
        adapter.notifyDataSetChanged();
        updateIndicator();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /** Milliseconds between auto-scroll steps; 0 or less for the default. */
    public void setInterval(long interval) {
        this.interval = interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /** Dots at this gravity (Gravity flags) of the banner. */
    public void setIndicatorPosition(int gravity) {
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.gravity = gravity;
        dots.setLayoutParams(params);
        numberMode = false;
        updateIndicator();
    }

    public void setIndicatorLayoutParams(LayoutParams params) {
        dots.setLayoutParams(params);
    }

    /** A "k/N" page number at this gravity in place of the dots. */
    public void setHasFirstPosition(int gravity) {
        LayoutParams params = (LayoutParams) label.getLayoutParams();
        params.gravity = gravity;
        label.setLayoutParams(params);
        numberMode = true;
        updateIndicator();
    }

    /** With a video: the first slide is the video, followed by {@code pictureCount} pictures. */
    public void setVideoMode(boolean hasVideo, int pictureCount) {
        this.videoMode = hasVideo;
        this.pictureCount = pictureCount;
        updateIndicator();
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void schedule() {
        handler.removeCallbacks(scrollTask);
        if (autoScroll && isAttachedToWindow()) {
            handler.postDelayed(scrollTask, interval);
        }
    }

    private void updateIndicator() {
        int count = adapter.getRealCount();
        int current = count == 0 ? 0 : viewPager.getCurrentItem() % count;
        if (videoMode || numberMode) {
            dots.setVisibility(GONE);
            int pictures = videoMode ? (pictureCount >= 0 ? pictureCount : count - 1) : count;
            int index = videoMode ? current : current + 1;
            if (count == 0 || (videoMode && current == 0) || pictures <= 0) {
                label.setVisibility(GONE);
            } else {
                label.setText(index + "/" + pictures);
                label.setVisibility(VISIBLE);
            }
            return;
        }
        label.setVisibility(GONE);
        dots.setVisibility(count > 1 ? VISIBLE : GONE);
        if (dots.getChildCount() != count) {
            dots.removeAllViews();
            int size = dp(6);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, 0, size / 2, 0);
                dots.addView(dot, lp);
            }
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touching = true;
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touching = false;
                schedule();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
