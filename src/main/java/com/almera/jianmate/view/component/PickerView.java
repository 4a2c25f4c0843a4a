/*
 * Draws a list of PickerViewAddress names as a vertical wheel, centred on the selected index and
 * shifted by a drag offset. Touch moves change the offset and step the selection each time the
 * offset passes half a row, keeping the index inside the list. Lifting or cancelling snaps the
 * offset to 0 and hands the selected item to the listener. setData resets the selection to 0, so
 * setSelected must follow it, then refresh to redraw.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.almera.jianmate.model.response.user.PickerViewAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel-like picker for one address level: the selected name sits in the middle, its neighbours
 * above and below. Dragging moves the selection one row per row height; lifting the finger reports
 * the selected item to the {@link OnSelectListener}.
 */
public class PickerView extends View {
    /**
     * Own copy of the caller's list, so later changes to that list do not reach the wheel.
     */
    private final List<PickerViewAddress> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private float lastY;
    /**
     * Pixels the wheel is dragged past the selected row; onTouchEvent trims it back within half a
     * row except at the first and last items.
     */
    private float dragOffset;
    private OnSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<PickerViewAddress> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = 0;
        dragOffset = 0;
        invalidate();
    }

    public void setSelected(int position) {
        // An out-of-range position is ignored and the old selection kept.
        if (position >= 0 && position < data.size()) {
            selected = position;
        }
    }

    public void refresh() {
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        // 36 dp per row, e.g. 108 px at density 3.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        // Rows sit one row height apart from the middle, so index selected+2 is drawn two rows
        // below centre.
        float centerY = getHeight() / 2f + dragOffset;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * row;
            // Rows more than one row beyond either edge are skipped; the one-row overhang keeps
            // partly visible rows drawn during a drag.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            boolean isSelected = i == selected;
            paint.setColor(isSelected ? Color.BLACK : Color.GRAY);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, isSelected ? 18 : 14, getResources().getDisplayMetrics()));
            String name = data.get(i).name;
            if (name != null) {
                // ascent is negative, so subtracting half of ascent+descent lowers the baseline to
                // centre the text on y.
                canvas.drawText(name, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // With no data the wheel does not claim the gesture.
            return super.onTouchEvent(event);
        }
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // With 72 px rows, dragging down 80 px gives 80 > 36, so the selection moves up
                // one and the offset becomes 8.
                while (dragOffset > row / 2 && selected > 0) {
                    selected--;
                    dragOffset -= row;
                }
                while (dragOffset < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    dragOffset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (listener != null) {
                    // selected is a valid index here because data is non-empty, and setData,
                    // setSelected and the loops keep it in range.
                    listener.onSelect(data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSelectListener {
        void onSelect(PickerViewAddress address);
    }
}
