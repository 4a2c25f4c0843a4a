/*
 * Lays out booking price levels as a grid of three tappable cells per row inside a caller-supplied
 * LinearLayout, and tracks which cell is selected. bindContainer must run before select, because
 * both rebuild the whole grid into container. Tapping a cell records its index and rebuilds, so
 * when the index is in range exactly one cell is drawn as selected. getSelectedPrice reads the
 * current choice back.
 */
package com.almera.jianmate.view.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.BookingPay;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;

import java.util.List;

public class BookingLevelGrid {
    private Context context;
    /**
     * Index into levels of the chosen cell; it starts at the first level and is not range-checked
     * when set through select.
     */
    private int selected = 0;
    private List<BookingPay.BookingLevel> levels;
    private LinearLayout container;

    public BookingLevelGrid(Context context, List<BookingPay.BookingLevel> levels, BookingPay bookingPay) {
        this.context = context;
        this.levels = levels;
    }

    /**
     * Discards all rows and recreates them, so a selection change is shown by a full redraw rather
     * than by restyling cells. Level i goes to row i / 3, and a new horizontal row starts whenever
     * i % 3 is 0. An empty levels list leaves the container empty.
     */
    private void rebuild() {
        container.removeAllViews();
        LinearLayout linearLayout = null;
        for (int i = 0; i < levels.size(); i++) {
            BookingPay.BookingLevel level = levels.get(i);
            int rest = i % 3;
            if (rest == 0) {
                linearLayout = new LinearLayout(context);
                if (selected == i) {
                    linearLayout.addView(createLevelView(i, level, true), createItemParams());
                } else {
                    linearLayout.addView(createLevelView(i, level, false), createItemParams());
                }
                container.addView(linearLayout);
            } else {
                View itemView;
                if (selected == i) {
                    itemView = createLevelView(i, level, true);
                } else {
                    itemView = createLevelView(i, level, false);
                }
                if (linearLayout == null) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.addView(itemView, createItemParams());
                    container.addView(linearLayout);
                } else {
                    linearLayout.addView(itemView, createItemParams());
                }
            }

            // pad the last row with empty views so it keeps three columns
            if (i == levels.size() - 1) {
                // For the last level, rest tells how full its row is. With 4 levels the last index
                // 3 has rest 0, so two spacers are added; with 5 levels rest is 1 and one spacer
                // is added; rest 2 means the row already holds three cells.
                if (rest == 0) {
                    linearLayout.addView(createSpacer(), createSpacerParams());
                    linearLayout.addView(createSpacer(), createSpacerParams());
                } else if (rest == 1) {
                    linearLayout.addView(createSpacer(), createSpacerParams());
                }
            }
        }
    }

    private LinearLayout.LayoutParams createItemParams() {
        // Weight 1 on every cell splits each row into equal columns; height is fixed at 55 dp with
        // 5 dp margins on all sides.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpIntToPx(55));
        layoutParams.weight = 1;
        layoutParams.leftMargin = DimenUtils.dpIntToPx(5);
        layoutParams.rightMargin = DimenUtils.dpIntToPx(5);
        layoutParams.topMargin = DimenUtils.dpIntToPx(5);
        layoutParams.bottomMargin = DimenUtils.dpIntToPx(5);
        return layoutParams;
    }

    private View createSpacer() {
        return new View(context);
    }

    /**
     * Spacers also take weight 1, so a padded last row divides its width the same way as a full
     * row.
     */
    private LinearLayout.LayoutParams createSpacerParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        return layoutParams;
    }

    public String getSelectedPrice() {
        // Returns an empty string when selected lies outside levels, for example after select(-1)
        // or select with an index past the end.
        if (selected >= 0 && selected < levels.size()) {
            return levels.get(selected).price;
        } else {
            return "";
        }
    }

    /**
     * index is captured by the click listener, while the drawn state comes only from isSelect. A
     * null level keeps the layout's default texts but still gets the styling and the listener.
     */
    private View createLevelView(final int index, BookingPay.BookingLevel level, boolean isSelect) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_booking_level, null);
        TextView textViewTitle = itemView.findViewById(R.id.item_level_title);
        TextView textViewDesc = itemView.findViewById(R.id.item_level_desc);
        if (level != null) {
            textViewTitle.setText(level.price + "元");
            if (CheckUtil.isNotEmpty(level.remark)) {
                textViewDesc.setVisibility(View.VISIBLE);
                textViewDesc.setText(level.remark);
            } else {
                textViewDesc.setVisibility(View.GONE);
            }
        }

        if (isSelect) {
            itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_send_selected));
            textViewTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
            textViewDesc.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_send_normal));
            textViewTitle.setTextColor(context.getResources().getColor(R.color.c_848484));
            textViewDesc.setTextColor(context.getResources().getColor(R.color.c_b6b6b6));
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = index;
                rebuild();
            }
        });
        return itemView;
    }

    /**
     * Resets the selection to the first level each time a container is bound.
     */
    public void bindContainer(final LinearLayout linearLayout) {
        this.container = linearLayout;
        selected = 0;
        rebuild();
    }

    /**
     * Rebuilds at once into container, so bindContainer must have been called first.
     */
    public void select(int index) {
        selected = index;
        rebuild();
    }
}
