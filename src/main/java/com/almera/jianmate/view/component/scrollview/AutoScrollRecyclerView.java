/*
 * Keeps a list of prompts as single-line text rows under a vertical LinearLayoutManager. Between
 * start and stop, it moves the list forward one row every two seconds, wrapping to the first row
 * after the last. A single Runnable posted on the view drives this. The running flag and
 * removeCallbacks together make sure that stopping ends the loop.
 */
package com.almera.jianmate.view.component.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.model.response.market.ProductSku;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line list of recent purchase prompts (ProductSku.TransPrompt) that scrolls by itself while
 * started. Touches are ignored, so the list cannot be dragged.
 */
public class AutoScrollRecyclerView extends RecyclerView {

    private static final long STEP_DELAY_MS = 2000;

    private final List<ProductSku.TransPrompt> prompts = new ArrayList<>();
    private boolean running;

    /**
     * Each run schedules the next. If running is off or the list is empty, it returns without
     * reposting. The loop then ends, and only start or startAutoScroll begins it again, even after
     * new prompts arrive.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running || prompts.isEmpty()) {
                return;
            }
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            // Example with 3 prompts: first visible row 2 gives 3, which is not below 3, so the
            // list returns to row 0. With no row visible, findFirstVisibleItemPosition gives -1,
            // and the next row is 0.
            int next = lm.findFirstVisibleItemPosition() + 1;
            smoothScrollToPosition(next < prompts.size() ? next : 0);
            postDelayed(this, STEP_DELAY_MS);
        }
    };

    public AutoScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new PromptAdapter());
    }

    public void setTransPrompts(List<ProductSku.TransPrompt> transPrompts) {
        prompts.clear();
        if (transPrompts != null) {
            prompts.addAll(transPrompts);
        }
        getAdapter().notifyDataSetChanged();
    }

    public void start() {
        startAutoScroll();
    }

    public void stop() {
        stopAutoScroll();
    }

    public void startAutoScroll() {
        // Stopping first removes any pending step, so repeated starts never leave two loops
        // posting.
        stopAutoScroll();
        running = true;
        postDelayed(step, STEP_DELAY_MS);
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the loop when the view leaves the window, so no step stays posted for a detached
        // view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    private class PromptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setSingleLine();
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(prompts.get(position)));
        }

        @Override
        public int getItemCount() {
            return prompts.size();
        }
    }
}
