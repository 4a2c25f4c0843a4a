/*
 * Collects a verification code through six single-character EditText cells from a fixed layout, of
 * which the first cellCount are in use. Typing in a cell enables and focuses the next cell and
 * disables the current one, and delete steps back the same way, so input moves as one enabled cell
 * walking along the row. Whenever the last cell in use changes, and on clear, the listener
 * receives the joined text and whether every cell in use holds text. Touches never reach the
 * cells; a tap instead focuses the enabled cell.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>验证码 view</p>
 */
public class InputVerificationCodeView extends FrameLayout {
    /**
     * Holds all six cells in layout order; cellCount, never more than their number, says how many
     * of the first ones are in use.
     */
    private List<InputCell> cells = new ArrayList<>();
    private InputVerificationCodeListener listener;
    private int cellCount;

    public InputVerificationCodeView(Context context) {
        this(context, null);
    }

    public InputVerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputVerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCells();
    }

    private void initCells() {
        setChildrenEnabled(false);
        View view = View.inflate(getContext(), R.layout.view_input_verification_code, InputVerificationCodeView.this);
        cells.add(new InputCell(view.findViewById(R.id.cell_1), view.findViewById(R.id.et_cell_1)));
        cells.add(new InputCell(view.findViewById(R.id.cell_2), view.findViewById(R.id.et_cell_2)));
        cells.add(new InputCell(view.findViewById(R.id.cell_3), view.findViewById(R.id.et_cell_3)));
        cells.add(new InputCell(view.findViewById(R.id.cell_4), view.findViewById(R.id.et_cell_4)));
        cells.add(new InputCell(view.findViewById(R.id.cell_5), view.findViewById(R.id.et_cell_5)));
        cells.add(new InputCell(view.findViewById(R.id.cell_6), view.findViewById(R.id.et_cell_6)));
        cellCount = cells.size();

        for (int i = 0; i < cells.size(); i++) {
            // index is captured per cell, so each watcher and key listener knows its own cell's
            // place in the row.
            final int index = i;
            final EditText editText = cells.get(index).editText;
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    LogUtils.info("input content");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filling any cell before the last one hands input to the next cell; e.g.
                    // typing into cell 0 enables and focuses cell 1, then disables cell 0.
                    if (CheckUtil.hasText(s)) {
                        if (index < cellCount - 1) {
                            EditText nextCell = cells.get(index + 1).editText;
                            nextCell.setEnabled(true);
                            nextCell.requestFocus();
                            editText.setEnabled(false);
                        }
                    }
                    // The last cell reports on every change, including when its text is removed.
                    if (index == cellCount - 1) {
                        notifyResult();
                    }

                }
            });
            editText.setOnKeyListener((v, keyCode, event) -> {
                // Only the key press is handled; returning false for the release leaves it to the
                // default handling.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    // Delete in a filled last cell, or in the first cell, falls through to the
                    // EditText's own deletion.
                    if (index == cellCount - 1 && CheckUtil.isNotEmpty(((TextView) v).getText().toString())) {
                        return false;
                    }
                    if (index == 0) {
                        return false;
                    }
                    // Otherwise delete empties the previous cell and moves back to it; e.g. with
                    // "1" and "2" in cells 0 and 1 and cell 2 active, cell 1 is cleared and
                    // becomes the active cell. Returning true consumes the key.
                    EditText preCell = cells.get(index - 1).editText;
                    preCell.setText("");
                    preCell.setEnabled(true);
                    preCell.requestFocus();
                    cells.get(index).editText.setEnabled(false);
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Checks each cell in use after trimming; e.g. four cells holding "1", "2", "3" and "" give
     * false, while getResults joins them to "123".
     */
    private boolean isFilled() {
        for (int i = 0; i < cellCount; i++) {
            if (CheckUtil.isEmpty(cells.get(i).editText.getText().toString().trim())) {
                return false;
            }
        }
        return true;
    }

    private String getResults() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < cellCount; i++) {
            result.append(cells.get(i).editText.getText().toString().trim());
        }
        return result.toString();
    }

    private void notifyResult() {
        // listener is called directly, so it has to be set before the last cell changes or clear
        // runs.
        listener.onResult(getResults(), isFilled());
    }

    /**
     * Every enabled cell gets focus and the keyboard; with one enabled cell at a time, that is the
     * current input position.
     */
    private void focusEnabledCell() {
        for (int i = 0; i < cells.size(); i++) {
            EditText editText = cells.get(i).editText;
            if (editText.isEnabled()) {
                editText.requestFocus();
                AppHelper.showKeyboard(getContext(), editText);
            }
        }
    }

    /**
     * Lengths above six are clamped to six for cellCount; e.g. 4 makes the fourth cell the one
     * that reports results and hides cells 5 and 6.
     */
    public void setCodeLength(int length) {
        if (length > cells.size()) {
            cellCount = cells.size();
        } else {
            cellCount = length;
        }
        for (int i = 0; i < cells.size(); i++) {
            View cell = cells.get(i).view;
            if (i < length) {
                cell.setVisibility(VISIBLE);
            } else {
                cell.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consuming the press here keeps the gesture from the cells, so focus cannot jump to a
        // tapped cell; the release goes through normal dispatch to onTouchEvent, which focuses the
        // enabled cell.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    public void clear() {
        for (int i = 0; i < cellCount; i++) {
            EditText editText = cells.get(i).editText;
            editText.setText("");
        }
        // Clearing the last cell in use already notifies through its watcher; this call reports
        // once more, with the now empty result.
        notifyResult();
    }

    public InputVerificationCodeListener getOnInputVerificationCodeListener() {
        return listener;
    }

    /**
     * Enables the first cell and hands it to AppHelper.showKeyboard; other cells keep their
     * enabled state.
     */
    public void focusFirstCell() {
        EditText cell = cells.get(0).editText;
        cell.setEnabled(true);
        AppHelper.showKeyboard(getContext(), cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                focusEnabledCell();
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    public void setChildrenEnabled(boolean enabled) {
        for (int i = 0; i < cellCount; i++) {
            EditText editText = cells.get(i).editText;
            editText.setEnabled(enabled);
        }
    }

    public void setOnInputVerificationCodeListener(InputVerificationCodeListener listener) {
        this.listener = listener;
    }

    public interface InputVerificationCodeListener {
        /**
         * content is the joined, trimmed text of the cells in use; isCompleted is true only when
         * each of those cells holds text.
         */
        void onResult(String content, boolean isCompleted);
    }

    public static class InputCell {
        View view;
        EditText editText;

        public InputCell(View view, EditText editText) {
            this.view = view;
            this.editText = editText;
        }
    }
}
