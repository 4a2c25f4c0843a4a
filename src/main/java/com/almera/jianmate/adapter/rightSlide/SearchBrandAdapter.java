/*
 * Shows brands grouped by letter in a filter panel. Each row is one letter group whose brands are
 * listed in a nested MyListView through BrandListAdapter. The shared checkedBrands list holds the
 * selection across all groups. Binding a row copies check states from it into that group's brands.
 * Tapping a brand toggles it, merges the group back into checkedBrands, notifies the
 * BrandChangeListener and rebinds every row. buildSections derives the sidebar sections and their
 * start positions from the items' letter fields.
 */
package com.almera.jianmate.adapter.rightSlide;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.filter.BrandListAdapter;
import com.almera.jianmate.component.MyListView;
import com.almera.jianmate.component.easyrecyclerviewsidebar.adapter.SectionedAdapter;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionHeader;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionItem;
import com.almera.jianmate.model.response.market.FilterProp;

import java.util.ArrayList;
import java.util.List;

public class SearchBrandAdapter extends EasyRecyclerViewAdapter implements SectionedAdapter<SectionItem> {
    /**
     * It must be set through setListener before any brand is tapped, because the click handler
     * calls it without a null check.
     */
    public BrandChangeListener listener;
    private Context context;
    private List<FilterProp.ValsBrand> brands;//全部数据
    private List<FilterProp.ValsBrand> checkedBrands;//选中的品牌的集合
    /**
     * sections holds one SectionItem per run of equal letters, itemSections maps each adapter
     * position to its section index, and sectionPositions maps each section index to its first
     * adapter position; buildSections rebuilds all three.
     */
    private List<SectionItem> sections;
    private SparseIntArray itemSections;
    private SparseIntArray sectionPositions;

    public SearchBrandAdapter(Context context, List<FilterProp.ValsBrand> brands, List<FilterProp.ValsBrand> checkedBrands) {
        this.context = context;
        this.brands = brands;
        this.checkedBrands = checkedBrands;
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_search_brand};
    }

    /**
     * 合并外部数据到选中数据中,相同的数据只同步选中状态，不相同的数据添加进去
     *
     * @param checkedBrands 选中的品牌的集合
     * @param list          可能包含外部数据
     * @return List<FilterProp.ValsBrand>
     */
    private List<FilterProp.ValsBrand> mergeBrands(List<FilterProp.ValsBrand> checkedBrands, List<FilterProp.ValsBrand> list) {
        // Entries match only when both brand_id and name are equal. A match copies the incoming
        // check state onto the checked entry, and a non-match is appended by reference. Unchecked
        // brands therefore stay in the list with state false instead of being removed. Example:
        // checked [A on] merged with group [A off, B on] gives [A off, B on]. An empty or null
        // list is returned as is.
        if (list == null || list.size() <= 0) {//传递进来的有问题，直接返回
            return list;
        }
        for (int i = 0; i < list.size(); i++) {//循环遍历合并
            //首先把第一条数据加进去
            if (checkedBrands == null || checkedBrands.size() <= 0) {//选中的没有数据，传递进来的数据中有数据
                // With an empty checked list the first incoming entry is appended, and later
                // iterations then take the matching branch below.
                checkedBrands.add(list.get(i));
            } else {//选中的和传递进来的均有数据
                boolean found = false;
                for (int j = 0; j < checkedBrands.size(); j++) {
                    if (list.get(i).brand_id.equals(checkedBrands.get(j).brand_id) && list.get(i).name.equals(checkedBrands.get(j).name)) {//判断两个数据相等
                        //合并选中状态
                        checkedBrands.get(j).setChick(list.get(i).isChick());
                        found = true;
                    }
                }
                if (!found) {//把不存在的添加进入
                    checkedBrands.add(list.get(i));
                }
            }
        }
        return checkedBrands;
    }

    /**
     * Clears and reuses the three section containers, creating them on first use, so buildSections
     * always starts from empty state.
     */
    private void resetSections() {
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

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder easyRecyclerViewHolder, int i) {
        TextView search_brand_letter = easyRecyclerViewHolder.findViewById(R.id.search_brand_letter);
        MyListView item_search_brand_mylv = easyRecyclerViewHolder.findViewById(R.id.item_search_brand_mylv);

        // Position i indexes brands, which are the letter groups, not individual brands.
        search_brand_letter.setText(brands.get(i).letter);
        //重新遍历当前位置的list，和checkedBrands中相同的，设置选中状态一致
        final List<FilterProp.ValsBrand> ldata = brands.get(i).brand_list;
        //选中数据规整
        syncChecked(ldata, checkedBrands);
        // The group's brand_list is the same list as ldata, so check-state changes made through
        // ldata are what this nested adapter displays.
        final BrandListAdapter brandListAdapter = new BrandListAdapter(context, brands.get(i).brand_list);

        item_search_brand_mylv.setAdapter(brandListAdapter);
        item_search_brand_mylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped brand on the group list itself; the merge below then carries
                // the new state into checkedBrands.
                if (!ldata.get(position).isChick()) {//点击前的选中状态
                    ldata.get(position).setChick(true);//点击后的选中状态
                } else {
                    ldata.get(position).setChick(false);//点击后的选中状态
                }
                //合并数据
                List<FilterProp.ValsBrand> result = mergeBrands(checkedBrands, ldata);
                // result is the shared checkedBrands list after the merge, because ldata cannot be
                // empty once one of its items was clicked. The nested adapter and the listener
                // therefore both receive that same list object.
                brandListAdapter.setBrands(result);
                listener.onBrandsChanged(result);
                // Rebinding all rows makes every other letter group run syncChecked again against
                // the updated selection.
                notifyDataSetChanged();
            }
        });
    }

    //数据同步设置选中状态
    private List<FilterProp.ValsBrand> syncChecked(List<FilterProp.ValsBrand> brandList, List<FilterProp.ValsBrand> checkedBrands) {
        //循环遍历
        if (checkedBrands == null || checkedBrands.size() <= 0) {
            return brandList;
        }
        // Updates brandList in place and returns that same list. Matching uses brand_id and name
        // together, and the checked entry's state wins.
        for (int i = 0; i < checkedBrands.size(); i++) {
            for (int j = 0; j < brandList.size(); j++) {
                if (checkedBrands.get(i).brand_id.equals(brandList.get(j).brand_id) && checkedBrands.get(i).name.equals(brandList.get(j).name)) {//获取到目标
                    //同化状态
                    brandList.get(j).setChick(checkedBrands.get(i).isChick());//包含相同就遵循选中的最新状态
                }
            }
        }
        return brandList;
    }

    public List<SectionItem> buildSections() {
        //whatever state you have to clean before rebuild the model
        resetSections();
        // This local is an alias of the field that resetSections has just cleared, so writes
        // through it fill the field.
        final SparseIntArray itemSections = this.itemSections;
        // Sections follow the base adapter's item count and getItem, whose items are cast to
        // ValsBrand, so that data must hold brand entries.
        final int itemCount = this.getItemCount();
        if (itemCount < 1) {
            return sections;
        }
        for (int i = 0; i < itemCount; i++) {
            //use the letter.
            String sectionLetter = sectionLetter(((FilterProp.ValsBrand) getItem(i)).letter);

            // This is the index of the last section, or 0 when none exist yet. Trace for letters
            // A, A, B: position 0 takes the else-if branch and creates A at index 0; position 1
            // matches A and adds nothing; position 2 differs, creates B at index 1 and records
            // sectionPositions {1:2}. itemSections ends as {0:0, 1:0, 2:1}.
            int sectionItemCount = sections.size() == 0 ? 0 : sections.size() - 1;
            if (sectionItemCount < sections.size()) {
                if (sections.get(sectionItemCount) instanceof SectionHeader) {
                    sections.add(new SectionItem(sectionLetter));//添加头
                    sectionItemCount++;
                    sectionPositions.put(sectionItemCount, i);
                } else if (!(sections.get(sectionItemCount).letter.equals(sectionLetter))) {
                    sections.add(new SectionItem(sectionLetter));
                    sectionItemCount++;
                    sectionPositions.put(sectionItemCount, i);
                }
            } else if (sectionItemCount == 0) {
                sections.add(new SectionItem(sectionLetter));
                sectionPositions.put(sectionItemCount, i);
            }
            // Every position is recorded against the section it falls in, including positions that
            // did not start a new section.
            itemSections.put(i, sectionItemCount);
        }

        return sections;
    }

    /**
     * @return the section char
     */
    public String sectionLetter(String name) {
        String sectionLetter;
        if (name != null) {
            // A non-null name is returned unchanged, so the letter field itself is the section
            // key; a null name reaches the code below and yields null.
            return name;
        }
        sectionLetter = null;
        if (!TextUtils.isEmpty(name) && !Character.isDigit(name.charAt(0))) {
            sectionLetter = name.substring(0, 1).toUpperCase();//首字母大写
            char firstChar = sectionLetter.charAt(0);
            //判断是否为字母
            if ((firstChar < 'A' || firstChar > 'Z')) {//字符则全部集中到#
                sectionLetter = "#";
            }
        }
        return sectionLetter;
    }

    public void setListener(BrandChangeListener listener) {
        this.listener = listener;
    }

    public int getSectionPosition(int sectionIndex) {
        // Returns the first adapter position of a section; SparseIntArray.get yields 0 for an
        // index that buildSections never stored.
        return sectionPositions.get(sectionIndex);
    }

    public interface BrandChangeListener {
        /**
         * Receives the whole merged checkedBrands list, including brands now unchecked, so
         * receivers must filter on isChick.
         */
        void onBrandsChanged(List<FilterProp.ValsBrand> checkedBrands);
    }
}
