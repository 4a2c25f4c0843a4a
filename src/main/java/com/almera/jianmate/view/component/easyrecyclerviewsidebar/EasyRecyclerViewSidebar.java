/*
 * Draws a column of section tags, each in an equal slice of the view's height, and maps a touch's
 * y position to a slice. A host passes the sections with setSections, a float view with
 * setFloatView and a SectionTouchListener. Down and move events show the float view and report a
 * newly reached slice. Up and cancel events hide it and report the release.
 */
package com.almera.jianmate.view.component.easyrecyclerviewsidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarIndexItem;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarItemBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index of section tags beside a list. Touching or sliding over it reports the section
 * under the finger and shows the float view; lifting the finger hides the float view again.
 */
public class EasyRecyclerViewSidebar extends View {
    private final List<SidebarItemBase> sections = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View floatView;
    private SectionTouchListener listener;
    /**
     * The slice last reported by onSectionTouched. The value -1 means none, so the first slice
     * touched after a release is always reported.
     */
    private int touchedIndex = -1;

    public EasyRecyclerViewSidebar(Context context) {
        this(context, null);
    }

    public EasyRecyclerViewSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setFloatView(View floatView) {
        this.floatView = floatView;
    }

    public void setOnTouchSectionListener(SectionTouchListener listener) {
        this.listener = listener;
    }

    public void setSections(List<? extends SidebarItemBase> list) {
        sections.clear();
        if (list != null) {
            sections.addAll(list);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / sections.size();
        for (int i = 0; i < sections.size(); i++) {
            String tag = sections.get(i).tag;
            if (tag != null) {
                // The baseline is the slice's middle, moved down by half of ascent plus descent
                // (ascent is negative), so the glyphs sit centred in the slice.
                canvas.drawText(tag, getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sections.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Example: with 26 sections in a 260 px view, y = 125 gives 125 / 260 * 26 = 12.5,
        // truncated to slice 12. The clamp keeps a finger dragged above or below the view on the
        // first or last slice.
        int index = (int) (event.getY() / getHeight() * sections.size());
        index = Math.max(0, Math.min(sections.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (floatView != null) {
                    floatView.setVisibility(VISIBLE);
                }
                // Moves inside the same slice report nothing. Only a change of slice reaches the
                // listener.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onSectionTouched(index, sections.get(index));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (floatView != null) {
                    floatView.setVisibility(INVISIBLE);
                }
                touchedIndex = -1;
                if (listener != null) {
                    // The release reports the slice under the finger when it lifts. The item is
                    // passed only when it is a SidebarIndexItem; other item kinds arrive as null.
                    SidebarItemBase item = sections.get(index);
                    listener.onSectionReleased(index, item instanceof SidebarIndexItem ? (SidebarIndexItem) item : null);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface SectionTouchListener {
        void onSectionTouched(int position, SidebarItemBase item);

        void onSectionReleased(int position, SidebarIndexItem item);
    }
}
