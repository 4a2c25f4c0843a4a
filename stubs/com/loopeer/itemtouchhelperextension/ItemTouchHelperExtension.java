// Stand-in for ItemTouchHelperExtension (loopeer, com.loopeer.library:itemtouchhelperextension, not served):
// swipe-to-reveal rows for a RecyclerView. A horizontal drag on a row that its Callback lets swipe
// moves it; a holder that implements Extension stops at its action width and stays open (one row
// open at a time, closeOpened() shuts it), any other holder is swiped out and reported to
// Callback.onSwiped. The row is drawn through Callback.onChildDraw, which by default shifts the
// whole item view.
package com.loopeer.itemtouchhelperextension;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class ItemTouchHelperExtension extends RecyclerView.ItemDecoration {

    public abstract static class Callback {

        /** Packs drag and swipe directions (ItemTouchHelper.LEFT, RIGHT, UP, DOWN) into one int. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /**
         * This stub never calls onMove and offers no dragging, whatever drag flags
         * getMovementFlags returns; the library reorders rows by drag and calls onMove as
         * ItemTouchHelper does.
         */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target);

        /** A row without Extension was swiped out in {@code direction}. */
        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Draws the row shifted by dX; by default moves the whole item view. */
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
        }

        /** The row is back at rest; by default undoes onChildDraw's shift. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0f);
        }

        int swipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return (getMovementFlags(recyclerView, viewHolder) >> 8) & 0xFF;
        }
    }

    private final Callback callback;
    private final Map<RecyclerView.ViewHolder, Float> offsets = new HashMap<>();
    private RecyclerView recyclerView;
    private int touchSlop;
    private RecyclerView.ViewHolder touched;
    private RecyclerView.ViewHolder active;
    private RecyclerView.ViewHolder opened;
    private float downX;
    private float downY;
    private float startDx;

    public ItemTouchHelperExtension(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView rv) {
        if (recyclerView == rv) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(this);
            recyclerView.removeOnItemTouchListener(touchListener);
            recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        }
        recyclerView = rv;
        if (rv != null) {
            touchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
            rv.addItemDecoration(this);
            rv.addOnItemTouchListener(touchListener);
            rv.addOnChildAttachStateChangeListener(attachListener);
        }
    }

    /** Shuts the open row, if any. */
    public void closeOpened() {
        if (opened != null) {
            RecyclerView.ViewHolder holder = opened;
            opened = null;
            animateTo(holder, 0f, null);
        }
    }

    private float offset(RecyclerView.ViewHolder holder) {
        Float value = offsets.get(holder);
        return value == null ? 0f : value;
    }

    private float maxSwipe(RecyclerView.ViewHolder holder) {
        return holder instanceof Extension ? ((Extension) holder).getActionWidth() : recyclerView.getWidth();
    }

    private void setOffset(RecyclerView.ViewHolder holder, float dX) {
        offsets.put(holder, dX);
        recyclerView.invalidate();
    }

    private void animateTo(final RecyclerView.ViewHolder holder, final float target, final Runnable end) {
        ValueAnimator animator = ValueAnimator.ofFloat(offset(holder), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset(holder, (float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target == 0f) {
                    offsets.remove(holder);
                    callback.clearView(recyclerView, holder);
                }
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (Map.Entry<RecyclerView.ViewHolder, Float> entry : offsets.entrySet()) {
            callback.onChildDraw(c, parent, entry.getKey(), entry.getValue(), 0f,
                    ItemTouchHelper.ACTION_STATE_SWIPE, entry.getKey() == active);
        }
    }

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    View child = rv.findChildViewUnder(downX, downY);
                    touched = child == null ? null : rv.getChildViewHolder(child);
                    if (opened != null && touched != opened) {
                        closeOpened();
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (active == null && touched != null) {
                        float dx = e.getX() - downX;
                        float dy = e.getY() - downY;
                        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canSwipe(rv, touched, dx)) {
                            active = touched;
                            startDx = offset(active);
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
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float dX = startDx + e.getX() - downX;
                    // The offset is clamped to the range -maxSwipe to 0, so rows only move
                    // leftward here and RIGHT or END swipe flags have no effect, unlike the
                    // library, which honours the swipe directions in the flags.
                    setOffset(active, Math.max(-maxSwipe(active), Math.min(0f, dX)));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    settle(active);
                    active = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    private boolean canSwipe(RecyclerView rv, RecyclerView.ViewHolder holder, float dx) {
        if (dx > 0) {
            return offset(holder) < 0f;
        }
        return (callback.swipeFlags(rv, holder) & (ItemTouchHelper.LEFT | ItemTouchHelper.START)) != 0;
    }

    private void settle(final RecyclerView.ViewHolder holder) {
        float dX = offset(holder);
        float max = maxSwipe(holder);
        if (holder instanceof Extension) {
            if (-dX > max / 2f) {
                opened = holder;
                animateTo(holder, -max, null);
            } else {
                if (opened == holder) {
                    opened = null;
                }
                animateTo(holder, 0f, null);
            }
        } else if (-dX > max / 2f) {
            ValueAnimator out = ValueAnimator.ofFloat(dX, -max);
            out.setDuration(200);
            out.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset(holder, (float) animation.getAnimatedValue());
                }
            });
            out.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    offsets.remove(holder);
                    callback.onSwiped(holder, ItemTouchHelper.LEFT);
                    callback.clearView(recyclerView, holder);
                }
            });
            out.start();
        } else {
            animateTo(holder, 0f, null);
        }
    }

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder != null && offsets.remove(holder) != null) {
                        callback.clearView(recyclerView, holder);
                    }
                    if (holder == opened) {
                        opened = null;
                    }
                    if (holder == active) {
                        active = null;
                    }
                }
            };
}
