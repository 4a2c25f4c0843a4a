/*
 * Lists brands grouped by letter for a single-choice picker and builds the letter index a sidebar
 * uses to jump. Each row shows a letter and a nested list of that letter's shops. Picking a shop
 * clears the selection in every group, toggles the picked one, highlights the confirm button and
 * redraws all rows. buildSections walks the adapter's items in order and fills two maps, one from
 * section to first item position and one from item position to section. getPositionForSection
 * reads only what the most recent buildSections call stored, so the index has to be rebuilt after
 * the data changes.
 */
package com.almera.jianmate.adapter.expo;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.ShopListAdapter;
import com.almera.jianmate.component.MyListView;
import com.almera.jianmate.component.easyrecyclerviewsidebar.indexer.SectionedAdapter;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionHeader;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionItem;
import com.almera.jianmate.model.response.expo.Shop;
import com.almera.jianmate.model.response.expo.wrapper.ShopWrapper;

import java.util.ArrayList;
import java.util.List;

public class SelectBrandAdapter extends EasyRecyclerViewAdapter implements SectionedAdapter<SectionItem> {

    /**
     * Index entries, one for each run of consecutive items that share a letter.
     */
    private List<SectionItem> sections;
    /**
     * Item position mapped to the index of its section.
     */
    private SparseIntArray positionSections;
    /**
     * Section index mapped to the position of the first item in that section.
     */
    private SparseIntArray sectionPositions;
    private Context context;
    private List<ShopWrapper> brands;
    /**
     * Its background is switched to the active style once a shop is picked.
     */
    private Button confirmButton;

    public SelectBrandAdapter(Context context, List<ShopWrapper> brands, Button confirmButton) {
        LayoutInflater.from(context);
        this.context = context;
        this.brands = brands;
        this.confirmButton = confirmButton;
    }

    /**
     * Creates the three index collections on first use and empties them afterwards, so each build
     * starts from nothing.
     */
    private void clearSections() {
        if (sections == null) {
            sections = new ArrayList<>();
        }
        if (sections.size() > 0) {
            sections.clear();
        }
        if (positionSections == null) {
            positionSections = new SparseIntArray();
        }
        if (positionSections.size() > 0) {
            positionSections.clear();
        }
        if (sectionPositions == null) {
            sectionPositions = new SparseIntArray();
        }
        if (sectionPositions.size() > 0) {
            sectionPositions.clear();
        }
    }

    @Override
    public void a(EasyRecyclerViewHolder holder, int position) {
        TextView tv_letter = (TextView) holder.a(R.id.tv_letter);
        final MyListView brandListView = (MyListView) holder.a(R.id.lv_brand);
        tv_letter.setText(brands.get(position).letter);
        final List<Shop.ShopBean> shops = brands.get(position).shops;
        brandListView.setAdapter(new ShopListAdapter(context, brands.get(position).shops));
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                final Shop.ShopBean shopBean = shops.get(pos);
                // Clearing every shop in every brand, not just this row, means the click leaves no
                // other shop selected anywhere in the list.
                for (ShopWrapper shopWrapper : brands) {
                    for (Shop.ShopBean bean : shopWrapper.shops) {
                        bean.setSelected(false);
                    }
                }
                shopBean.toggle();
                confirmButton.setBackground(context.getResources().getDrawable(R.drawable.bg_red_full));
                // All rows are redrawn, because the cleared selection can belong to any group.
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Items are expected in letter order, since a new section starts only when the letter differs
     * from the last section's. For example, letters A, A, B give sections [A, B], sectionPositions
     * {0→0, 1→2} and positionSections {0→0, 1→0, 2→1}. An empty adapter returns the emptied list.
     */
    public List<SectionItem> buildSections() {
        clearSections();

        int brandSize = getItemCount();
        if (brandSize < 1) {
            return sections;
        }

        for (int i = 0; i < brandSize; i++) {
            // The cast requires every adapter item to be a ShopWrapper.
            ShopWrapper wrapper = (ShopWrapper) getItem(i);
            String letter = toSectionLetter(wrapper.letter);

            // position ends up as the index of the last section, or 0 while there are none.
            int position = 0;
            if (sections.size() == 0) {
                position = 0;
            } else {
                position = sections.size() - 1;
            }

            if (position < sections.size()) {

                if (sections.get(position) instanceof SectionHeader) {
                    sections.add(new SectionItem(letter));
                    ++position;
                    sectionPositions.put(position, i);
                } else {
                    if (!sections.get(position).letter.equals(letter)) {
                        sections.add(new SectionItem(letter));
                        ++position;
                        sectionPositions.put(position, i);
                    }
                }
            } else {
                // Only the very first item takes this branch: the list is still empty, so position
                // 0 stays out of range.
                if (position == 0) {
                    sections.add(new SectionItem(letter));
                    sectionPositions.put(position, i);
                }
            }
            // Every item is recorded, including those that join an existing section.
            positionSections.put(i, position);
        }

        return sections;
    }

    /**
     * 生成首字母
     */
    public String toSectionLetter(String name) {
        String letter = null;
        if (name != null) {
            // A non-null name is used unchanged as the section key. A null name gives null.
            return name;
        }

        if (!TextUtils.isEmpty(name)) {//name不为空
            if (!Character.isDigit(name.charAt(0))) {//并且name的首个字符不是数字
                letter = name.substring(0, 1).toUpperCase();//获取字符串首个字符并把首个字符变成大写
                char c = letter.charAt(0);//获取字符串首个字符
                if (c < 'A' || c > 'Z') {//如果c不在A至Z的范围内,则letter就=#
                    letter = "#";
                }
            }
        }

        return letter;
    }

    public int getPositionForSection(int section) {
        // SparseIntArray returns 0 for a section that was never recorded, so an unknown section
        // jumps to the top.
        return sectionPositions.get(section);
    }

    @Override
    public int a(int position) {
        // Returns 0 for every position.
        return 0;
    }

    @Override
    public int[] a() {
        // The only layout listed here is the no-data view.
        return new int[]{R.layout.expo_view_no_data};
    }
}
