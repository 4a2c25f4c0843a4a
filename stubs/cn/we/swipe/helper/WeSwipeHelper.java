// Stand-in for WeSwipe (cn.we.swipe.helper, no Maven coordinate found):
// the swipe gesture on a RecyclerView: a row whose holder implements SwipeLayoutTypeCallBack can
// be dragged left to show what lies under it, up to getSwipeWidth(); it stays open past half of
// that, one row at a time, and a touch on another row (or recoverAll) closes it.
package cn.we.swipe.helper;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class WeSwipeHelper implements RecyclerView.OnItemTouchListener {

    /** Implemented by a view holder whose row swipes. */
    public interface SwipeLayoutTypeCallBack {
        /** How far (pixels) the row slides open. */
        float getSwipeWidth();

        /** The view that slides. */
        View needSwipeLayout();

        /** The view shown while the row is closed. */
        View onScreenView();
    }

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private SwipeLayoutTypeCallBack touched;
    private SwipeLayoutTypeCallBack active;
    private SwipeLayoutTypeCallBack opened;
    private float downX;
    private float downY;
    private float startX;

    WeSwipeHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        recyclerView.addOnItemTouchListener(this);
    }

    /** Closes the open row, if any. */
    void recoverAll() {
        if (opened != null) {
            animateTo(opened, 0f);
            opened = null;
        }
    }

    private static View slider(SwipeLayoutTypeCallBack row) {
        return row.needSwipeLayout();
    }

    private void animateTo(final SwipeLayoutTypeCallBack row, float target) {
        final View view = slider(row);
        if (view == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(view.getTranslationX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                View child = rv.findChildViewUnder(downX, downY);
                RecyclerView.ViewHolder holder = child == null ? null : rv.getChildViewHolder(child);
                touched = holder instanceof SwipeLayoutTypeCallBack ? (SwipeLayoutTypeCallBack) holder : null;
                if (opened != null && touched != opened) {
                    recoverAll();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (active == null && touched != null && slider(touched) != null) {
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        active = touched;
                        startX = slider(active).getTranslationX();
                        downX = e.getX();
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                return active != null;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (active == null) {
            return;
        }
        float width = active.getSwipeWidth();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float x = startX + e.getX() - downX;
                slider(active).setTranslationX(Math.max(-width, Math.min(0f, x)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (-slider(active).getTranslationX() > width / 2f) {
                    animateTo(active, -width);
                    opened = active;
                } else {
                    animateTo(active, 0f);
                    if (opened == active) {
                        opened = null;
                    }
                }
                active = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
