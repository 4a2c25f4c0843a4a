/*
 * Lists lettered groups of brands, each row showing a letter heading and a nested list of shops or
 * of malls, and builds the section index that a sidebar uses to jump between letters. Binding
 * reads the shops list given to the constructor by position, while buildSections reads the rows
 * through getItem, so both must hold the same groups in the same order. buildSections must run
 * before getPositionOfSection, which reads the maps it fills.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.ListView;
import android.widget.TextView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.MyListView;
import com.almera.jianmate.component.easyrecyclerviewsidebar.adapter.SectionedAdapter;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionHeader;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionItem;
import com.almera.jianmate.model.response.expo.wrapper.ShopWrapper;

import java.util.ArrayList;
import java.util.List;

public class ShowBrandAdapter extends EasyRecyclerViewAdapter implements SectionedAdapter<SectionItem> {

    private Context context;
    private List<ShopWrapper> shops;
    /**
     * Only the exact value "ISSHOP" selects shops; any other value, null included, selects malls.
     */
    private String brandType;

    private List<SectionItem> sections;

    private SparseIntArray positionToSection;
    private SparseIntArray sectionToPosition;

    public ShowBrandAdapter(Context context, List<ShopWrapper> shops, String brandType) {
        this.context = context;
        this.shops = shops;
        this.brandType = brandType;
    }

    @Override
    public int[] a() {
        return new int[]{R.layout.item_show_brand};
    }

    @Override
    public int a(int position) {
        return 0;
    }

    @Override
    public void a(EasyRecyclerViewHolder holder, int position) {
        TextView tvGroup = (TextView) holder.a(R.id.tv_brand_group);
        // The view is cast to MyListView but held as a plain ListView.
        ListView lvBrand = (MyListView) holder.a(R.id.lv_brand);
        tvGroup.setText(shops.get(position).letter);

        if ("ISSHOP".equals(brandType)) {

            // A new nested adapter is built on every bind.
            lvBrand.setAdapter(new ShopListAdapter(context, shops.get(position).shops));
        } else {

            lvBrand.setAdapter(new MallListAdapter(context, shops.get(position).malls));
        }
    }

    private void resetSections() {

        if (this.sections == null) {

            this.sections = new ArrayList<>();
        } else if (this.sections.size() > 0) {

            this.sections.clear();
        }

        if (this.positionToSection == null) {

            this.positionToSection = new SparseIntArray();
        } else if (this.positionToSection.size() > 0) {

            this.positionToSection.clear();
        }

        if (this.sectionToPosition == null) {

            this.sectionToPosition = new SparseIntArray();
        } else if (this.sectionToPosition.size() > 0) {

            this.sectionToPosition.clear();
        }
    }

    public List<SectionItem> buildSections() {

        this.resetSections();

        int count = this.getItemCount();
        if (count < 1) return this.sections;

        // Works like the area version: consecutive rows with the same letter share a section, so
        // the groups must arrive sorted. Letters B, B, C give sections starting at positions 0 and
        // 2 when the last entry is not a SectionHeader.
        for (int i = 0, sectionIndex; i < count; i++) {
            ShopWrapper shopWrapper = (ShopWrapper) getItem(i);
            String pin = getLetterPin(shopWrapper.letter);
            sectionIndex = (this.sections.size() == 0) ? 0 : (this.sections.size() - 1);
            if (sectionIndex < this.sections.size()) {
                //not the first place

                if (this.sections.get(sectionIndex) instanceof SectionHeader) {
                    //add one section
                    this.sections.add(new SectionItem(pin));
                    sectionToPosition.put(++sectionIndex, i);
                } else {
                    //letter changed: start a new section
                    if (!TextUtils.equals(this.sections.get(sectionIndex).letter, pin)) {
                        // TextUtils.equals treats two nulls as equal, so consecutive rows with no
                        // letter stay in one section.
                        this.sections.add(new SectionItem(pin));
                        sectionToPosition.put(++sectionIndex, i);
                    }
                }
            } else {

                if (sectionIndex == 0) {
                    this.sections.add(new SectionItem(pin));
                    sectionToPosition.put(sectionIndex, i);
                }
            }

            // Each row, whether it opened a section or not, gets its section index.
            this.positionToSection.put(i, sectionIndex);
        }

        return this.sections;
    }

    public String getLetterPin(String letter) {

        String pin = null;

        // A non-null letter is returned unchanged, without trimming or uppercasing, and a null
        // letter yields null.
        if (letter != null) {

            return letter;
        } else {

            if (TextUtils.isEmpty(letter) || Character.isDigit(letter.charAt(0))) {

                pin = null;
            } else {

                pin = letter.substring(0, 1).toUpperCase();

                char head = pin.charAt(0);
                if (head < 'A' || head > 'Z') {

                    pin = "#";
                }
            }
        }

        return pin;
    }

    public int getPositionOfSection(int sectionIndex) {

        // Returns 0 for a section index never stored.
        return sectionToPosition.get(sectionIndex);
    }
}
