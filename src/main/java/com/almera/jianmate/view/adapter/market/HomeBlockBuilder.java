/*
 * Builds the home page's market blocks into a LinearLayout. Each block becomes an item_block view
 * with an optional title and icon, followed by rows of grid items. Consecutive grids with the same
 * display type, "1" to "5", are packed into one Item1Layout to Item5Layout row, and a thin
 * separator is added after each row unless hideSeparator is set. The caller builds the object with
 * the data, calls setFragment, then calls renderInto, which stores the container and redraws it
 * from scratch. The fragment must be set before renderInto because it is handed to each row only
 * while rendering.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.component.GridWithTitleLayout.Item1Layout;
import com.almera.jianmate.view.component.GridWithTitleLayout.Item2Layout;
import com.almera.jianmate.view.component.GridWithTitleLayout.Item3Layout;
import com.almera.jianmate.view.component.GridWithTitleLayout.Item4Layout;
import com.almera.jianmate.view.component.GridWithTitleLayout.Item5Layout;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class HomeBlockBuilder {
    private Context context;
    private LinearLayout container;
    private List<MarketBlockItem> blocks;
    private GoodsHomeAllInfo homeInfo;
    private String sourceCode;
    /**
     * When true, no separators are added, and every row layout from Item2Layout on receives the
     * flag as well.
     */
    private boolean hideSeparator = false;
    private Fragment fragment;

    public HomeBlockBuilder(Context context, GoodsHomeAllInfo homeInfo, List<MarketBlockItem> blocks, boolean hideSeparator, String sourceCode) {
        this.context = context;
        this.blocks = blocks;
        this.homeInfo = homeInfo;
        this.hideSeparator = hideSeparator;
        this.sourceCode = sourceCode;
    }

    /**
     * Appends one separator below the last row added to container. With hideSeparator set it adds
     * nothing.
     */
    private void addSeparator(LinearLayout container) {
        if (!hideSeparator) {
            View separator = createSeparatorView();
            LinearLayout.LayoutParams params = createSeparatorParams();
            container.addView(separator, params);
        }
    }

    /**
     * Colors the separator from homeInfo.sep_bgcolor, which holds hex digits without the leading
     * "#", so "ffffff" becomes "#ffffff". An empty value leaves the separator with no background,
     * and Color.parseColor throws IllegalArgumentException on text it cannot parse. When homeInfo
     * is null, the fixed color 0xffe1e1e1 is used.
     */
    private View createSeparatorView() {
        View separator = new View(context);
        if (homeInfo != null && !hideSeparator) {
            if (CheckUtil.isNotEmpty(homeInfo.sep_bgcolor)) {
                separator.setBackgroundColor(Color.parseColor("#" + homeInfo.sep_bgcolor));
            }
        } else {
            separator.setBackgroundColor(0xffe1e1e1);
        }
        return separator;
    }

    private LinearLayout.LayoutParams createSeparatorParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        return params;
    }

    /**
     * The container is emptied before any early return, so rendering with no context or no blocks
     * leaves it blank instead of keeping an earlier render.
     */
    private void renderBlocks() {
        this.container.removeAllViews();
        if (this.context == null) {
            return;
        }
        if (this.blocks == null || blocks.size() <= 0) {
            return;
        }
        for (final MarketBlockItem block : blocks) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_block, this.container, false);
            SmartImageView imageView = layout.findViewById(R.id.icon);
            TextView nameText = layout.findViewById(R.id.block_name);
            LinearLayout layouts = layout.findViewById(R.id.layouts);

            // With a name, the title row shows, and the icon shows only when an icon URL exists.
            // Without a name, the whole title row is hidden and the icon is never set.
            if (CheckUtil.isNotEmpty(block.name)) {
                if (CheckUtil.isNotEmpty(block.icon)) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageUrl(block.icon);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                nameText.setText(block.name);
            } else {
                layout.findViewById(R.id.block_title).setVisibility(View.GONE);
            }

            List<MarketBlockItem.MarketBlockGridItem> grids = block.grid;
            // A block with no grids is skipped before its view is added, so neither its title nor
            // the block appears.
            if (grids == null || grids.size() <= 0) {
                continue;
            }
            int length = block.grid.size();
            // slot k of a row takes the grid k positions after the first one when it and every grid between share the display type
            for (int i = 0; i < length; i++) {
                MarketBlockItem.MarketBlockGridItem grid = block.grid.get(i);
                // Each row moves i past every grid it takes, so the loop's own increment lands on
                // the first grid not yet placed. For types "3","3","2","3": i=0 makes a 3-slot row
                // from grids 0 and 1, with slot 2 null because grid 2 is "2"; i=2 makes a 2-slot
                // row holding grid 2 alone; i=3 makes a 3-slot row holding grid 3 alone. A type
                // outside "1" to "5" adds no view, so that grid is dropped.
                switch (grid.display_type) {
                    case "1": {
                        Item1Layout item1Layout = new Item1Layout(context);
                        item1Layout.setSc(sourceCode);
                        item1Layout.setGridItem(grid);
                        item1Layout.setFragment(fragment);
                        layouts.addView(item1Layout);
                        addSeparator(layouts);
                    }
                    break;
                    case "2": {
                        Item2Layout item2Layout = new Item2Layout(context, homeInfo, hideSeparator);
                        item2Layout.setSc(sourceCode);
                        // Slots that stay unfilled remain null, so Item2Layout can receive an
                        // array with only its first slot set.
                        MarketBlockItem.MarketBlockGridItem[] items = new MarketBlockItem.MarketBlockGridItem[2];
                        items[0] = grid;
                        if (i + 1 < length && "2".equals(block.grid.get(i + 1).display_type)) {
                            i += 1;
                            items[1] = block.grid.get(i);
                        }
                        item2Layout.setGridItems(items);
                        item2Layout.setFragment(fragment);
                        layouts.addView(item2Layout);
                        addSeparator(layouts);
                    }
                    break;
                    case "3": {
                        Item3Layout item3Layout = new Item3Layout(context, homeInfo, hideSeparator);
                        item3Layout.setSc(sourceCode);
                        MarketBlockItem.MarketBlockGridItem[] items = new MarketBlockItem.MarketBlockGridItem[3];
                        items[0] = grid;
                        int first = i;
                        if (i + 1 < length && "3".equals(block.grid.get(i + 1).display_type)) {
                            i += 1;
                            items[1] = block.grid.get(i);
                        }
                        // The test i == first + 1 lets slot 2 fill only when slot 1 was filled, so
                        // a run stops at the first grid of another type instead of skipping over
                        // it.
                        if (i == first + 1 && first + 2 < length && "3".equals(block.grid.get(first + 2).display_type)) {
                            i += 1;
                            items[2] = block.grid.get(first + 2);
                        }
                        item3Layout.setGridItems(items);
                        item3Layout.setFragment(fragment);
                        layouts.addView(item3Layout);
                        addSeparator(layouts);
                    }
                    break;
                    case "4": {
                        Item4Layout item4Layout = new Item4Layout(context, homeInfo, hideSeparator);
                        item4Layout.setSc(sourceCode);
                        MarketBlockItem.MarketBlockGridItem[] items = new MarketBlockItem.MarketBlockGridItem[4];
                        items[0] = grid;
                        int first = i;
                        if (i + 1 < length && "4".equals(block.grid.get(i + 1).display_type)) {
                            i += 1;
                            items[1] = block.grid.get(i);
                        }
                        if (i == first + 1 && first + 2 < length && "4".equals(block.grid.get(first + 2).display_type)) {
                            i += 1;
                            items[2] = block.grid.get(first + 2);
                        }
                        // Each further slot follows the same rule and fills only if every earlier
                        // slot did. At most four grids join one row, and a fifth "4" starts the
                        // next row.
                        if (i == first + 2 && first + 3 < length && "4".equals(block.grid.get(first + 3).display_type)) {
                            i += 1;
                            items[3] = block.grid.get(first + 3);
                        }
                        item4Layout.setGridItems(items);
                        item4Layout.setFragment(fragment);
                        layouts.addView(item4Layout);
                        addSeparator(layouts);
                    }
                    break;
                    case "5": {
                        Item5Layout item5Layout = new Item5Layout(context, homeInfo, hideSeparator);
                        item5Layout.setSc(sourceCode);
                        MarketBlockItem.MarketBlockGridItem[] items = new MarketBlockItem.MarketBlockGridItem[5];
                        items[0] = grid;
                        int first = i;
                        if (i + 1 < length && "5".equals(block.grid.get(i + 1).display_type)) {
                            i += 1;
                            items[1] = block.grid.get(i);
                        }
                        if (i == first + 1 && first + 2 < length && "5".equals(block.grid.get(first + 2).display_type)) {
                            i += 1;
                            items[2] = block.grid.get(first + 2);
                        }
                        if (i == first + 2 && first + 3 < length && "5".equals(block.grid.get(first + 3).display_type)) {
                            i += 1;
                            items[3] = block.grid.get(first + 3);
                        }
                        if (i == first + 3 && first + 4 < length && "5".equals(block.grid.get(first + 4).display_type)) {
                            i += 1;
                            items[4] = block.grid.get(first + 4);
                        }
                        item5Layout.setGridItems(items);
                        item5Layout.setFragment(fragment);
                        layouts.addView(item5Layout);
                        addSeparator(layouts);
                    }
                    break;
                }
            }
            this.container.addView(layout);
        }
    }

    /**
     * Changes views, so it must run on the UI thread. Calling it again on the same container
     * replaces the earlier render.
     */
    public void renderInto(LinearLayout container) {
        this.container = container;
        renderBlocks();
    }

    /**
     * Reaches only the row layouts made by a later renderInto. Rows already built keep the
     * fragment they were given.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
