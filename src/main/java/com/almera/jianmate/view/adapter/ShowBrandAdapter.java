/*
 * Shows brand groups in a RecyclerView, one row per ShopWrapper. Each row prints the group's
 * letter and fills a nested list with either its shops or its malls, depending on the type string.
 * buildSections walks the items in order and groups consecutive items with the same key into
 * sidebar sections. It records where each section starts and which section each item belongs to,
 * and it calls clearSections first so it can run again after the data changes.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.ListView;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.wrapper.ShopWrapper;
import com.almera.jianmate.view.component.MyListView;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarIndexItem;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarItemBase;

import java.util.ArrayList;
import java.util.List;

public class ShowBrandAdapter extends EasyRecyclerViewAdapter {

    private Context context;
    private List<ShopWrapper> shopWrappers;
    private List<SidebarItemBase> sections;
    private SparseIntArray itemSections;
    private SparseIntArray sectionPositions;
    private String type;

    public ShowBrandAdapter(Context context, List<ShopWrapper> shopWrappers, String type) {
        this.context = context;
        this.shopWrappers = shopWrappers;
        this.type = type;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {
        TextView letter = (TextView) holder.findViewById(R.id.tv_letter);
        ListView shopList = (MyListView) holder.findViewById(R.id.lv_list);
        letter.setText(shopWrappers.get(position).letter);

        // Only the exact string "ISSHOP" selects the shop list; any other type, including null,
        // shows the wrappers' malls. A new inner adapter is built on every bind.
        if ("ISSHOP".equals(type)) {
            ShopListAdapter adapter = new ShopListAdapter(context, shopWrappers.get(position).shops);
            shopList.setAdapter(adapter);
        } else {
            MallListAdapter adapter = new MallListAdapter(context, shopWrappers.get(position).malls);
            shopList.setAdapter(adapter);
        }
    }

    /**
     * Creates the three section containers on first use and empties them otherwise, so every build
     * starts from nothing.
     */
    private void clearSections() {
        if (sections == null) {
            sections = new ArrayList<>();
        }
        if (sections.size() > 0) {
            sections.clear();
        }
        if (itemSections == null) {
            itemSections = new SparseIntArray();
        }
        if (itemSections.size() > 0) {
            itemSections.clear();
        }
        if (sectionPositions == null) {
            sectionPositions = new SparseIntArray();
        }
        if (sectionPositions.size() > 0) {
            sectionPositions.clear();
        }
    }

    // 非空字符串原样返回
    public String toSectionKey(String string) {

        // A non-null key is returned unchanged. A null key reaches the isEmpty check, which treats
        // null as empty, so null comes back. In every case the result equals the argument.
        if (string != null) {
            return string;
        }

        String letter;
        if (!TextUtils.isEmpty(string) && !Character.isDigit(string.charAt(0))) {

            letter = string.substring(0, 1).toUpperCase();
            char firstChar = letter.charAt(0);

            if (firstChar < 'A' || firstChar > 'Z') {
                letter = "#";
            }
        } else {
            letter = null;
        }
        return letter;
    }

    public int getSectionPosition(int itemPosition) {
        // Keys are the section indexes written by buildSections, and SparseIntArray returns 0 for
        // a key that was never put.
        return sectionPositions.get(itemPosition);
    }

    public List<SidebarItemBase> buildSections() {
        clearSections();
        final int itemCount = getItemCount();

        // With no items, the freshly cleared empty list is returned.
        if (1 > itemCount) {
            return sections;
        }

        for (int index = 0; index < itemCount; index++) {
            final String modelSectionKey = toSectionKey(((ShopWrapper) getItem(index)).letter);

            // Points at the last section added, the only one the current item can join, since
            // items are grouped only with the item just before them.
            int sectionIndex = 0 == sections.size() ? 0 : sections.size() - 1;

            if (sectionIndex < sections.size()) {

                final SidebarItemBase tempModel = sections.get(sectionIndex);

                // If the last entry is a SidebarIndexItem, a new section always starts; otherwise
                // a new section starts only when the key differs. For example, letters A, A, B
                // give sections [A, B], sectionPositions {0:0, 1:2} and itemSections {0:0, 1:0,
                // 2:1}.
                if (tempModel instanceof SidebarIndexItem) {
                    sections.add(new SidebarItemBase(modelSectionKey));
                    sectionIndex++;
                    sectionPositions.put(sectionIndex, index);
                } else {
                    if (!sections.get(sectionIndex).tag.equals(modelSectionKey)) {
                        sections.add(new SidebarItemBase(modelSectionKey));
                        sectionIndex++;
                        sectionPositions.put(sectionIndex, index);
                    }
                }
            } else {
                // 第一次
                if (0 == sectionIndex) {
                    sections.add(new SidebarItemBase(modelSectionKey));
                    sectionPositions.put(sectionIndex, index);
                }
            }
            // Written for every item, mapping its position to the index of the section it belongs
            // to.
            itemSections.put(index, sectionIndex);
        }
        return sections;
    }



    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_shop_brand};
    }
}
