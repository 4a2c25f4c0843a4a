/*
 * Lists areas for selection, one row per area, with the area name above up to three nested
 * 4-column grids. The grids hold malls from Area.getAreas, cities from spec_list and subsidy
 * cities from prepare_list. Each non-empty grid gets a fresh adapter on every bind, and an empty
 * one is hidden together with its label. buildSections walks the items in order and groups runs of
 * equal initials, which getAreaPin derives and caches on each area. It fills the sidebar's section
 * list and the section-to-position map that getPositionForSection reads. buildSections must run
 * before getPositionForSection, because the maps are created there.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarIndexItem;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarItemBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCityAdapter extends EasyRecyclerViewAdapter {

    private Activity activity;
    /**
     * Passed on to every nested MallAdapter and CityAdapter.
     */
    private boolean enableSelect = false;
    /**
     * A single decoration instance is shared by all nested grids in every row.
     */
    private LineDecoration lineDecoration;

    /**
     * The sections list and both maps stay null until the first buildSections call creates them.
     */
    private List<SidebarItemBase> sections;
    private SparseIntArray positionToSection;
    private SparseIntArray sectionToPosition;

    public SelectCityAdapter(Activity activity, boolean enableSelect) {
        this.activity = activity;
        this.enableSelect = enableSelect;
        lineDecoration = new LineDecoration(DimenUtils.dpIntToPx(5), DimenUtils.dpIntToPx(10), DimenUtils.dpIntToPx(5), 0);
    }

    /**
     * Creates the collections on first use and empties them afterwards, so buildSections always
     * starts from nothing while keeping the same list instance.
     */
    private void resetSections() {
        if (sections == null) {
            sections = new ArrayList<>();
        }
        if (sections.size() > 0) {
            sections.clear();
        }

        if (positionToSection == null) {
            positionToSection = new SparseIntArray();
        }
        if (positionToSection.size() > 0) {
            positionToSection.clear();
        }
        if (sectionToPosition == null) {
            sectionToPosition = new SparseIntArray();
        }
        if (sectionToPosition.size() > 0) {
            sectionToPosition.clear();
        }
    }

    /**
     * There is a single row layout; getRecycleViewItemType returns 0 for every position, so all rows use it.
     */
    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.view_item_function_address_list_all};
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 0;
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {
        final AreaAll.AreaListBean address = (AreaAll.AreaListBean) getItem(position);
        TextView orgView = (TextView) holder.findViewById(R.id.org);
        RecyclerView mallList = (RecyclerView) holder.findViewById(R.id.list1);
        TextView citiesText = (TextView) holder.findViewById(R.id.cities_text);
        RecyclerView citiesList = (RecyclerView) holder.findViewById(R.id.list2);
        TextView subsidyText = (TextView) holder.findViewById(R.id.subsidy_text);
        RecyclerView subsidyList = (RecyclerView) holder.findViewById(R.id.list3);
        TextView mall = (TextView) holder.findViewById(R.id.mall);

        orgView.setText(address.area_name);

        // Flattens the area map into a list; the grid order follows the map's iteration order.
        Map<String, AreaAll.City> areas = Area.getAreas(address);
        List<AreaAll.City> data = new ArrayList<>();
        for (Map.Entry<String, AreaAll.City> entry : areas.entrySet()) {
            data.add(entry.getValue());
        }

        if (data.size() > 0) {
            mall.setVisibility(View.VISIBLE);
            mallList.setVisibility(View.VISIBLE);
            MallAdapter mallAdapter = new MallAdapter(activity, enableSelect, data);
            // Removing before adding stops a recycled row from stacking the same decoration again
            // on each bind.
            mallList.removeItemDecoration(lineDecoration);
            mallList.addItemDecoration(lineDecoration);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mallList.getContext(), 4);
            mallList.setAdapter(mallAdapter);
            mallList.setLayoutManager(mLayoutManager);
        } else {
            mall.setVisibility(View.GONE);
            mallList.setVisibility(View.GONE);
        }

        // A null or empty spec_list hides both the cities label and its grid.
        if (address.spec_list != null && address.spec_list.size() > 0) {
            citiesText.setVisibility(View.VISIBLE);
            citiesList.setVisibility(View.VISIBLE);
            CityAdapter cityAdapter = new CityAdapter(activity, enableSelect, address.spec_list);
            citiesList.removeItemDecoration(lineDecoration);
            citiesList.addItemDecoration(lineDecoration);
            citiesList.setLayoutManager(new GridLayoutManager(citiesList.getContext(), 4));
            citiesList.setAdapter(cityAdapter);
        } else {
            citiesList.setVisibility(View.GONE);
            citiesText.setVisibility(View.GONE);
        }

        // Handles prepare_list the same way as spec_list, using the subsidy label and grid.
        if (address.prepare_list != null && address.prepare_list.size() > 0) {
            subsidyText.setVisibility(View.VISIBLE);
            subsidyList.setVisibility(View.VISIBLE);
            CityAdapter cityAdapter = new CityAdapter(activity, enableSelect, address.prepare_list);
            subsidyList.removeItemDecoration(lineDecoration);
            subsidyList.addItemDecoration(lineDecoration);
            subsidyList.setLayoutManager(new GridLayoutManager(subsidyList.getContext(), 4));
            subsidyList.setAdapter(cityAdapter);
        } else {
            subsidyList.setVisibility(View.GONE);
            subsidyText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the cached initial when present; otherwise it derives one from the first character
     * of area_name and caches it on the bean.
     */
    public String getAreaPin(AreaAll.AreaListBean address) {
        if (address.area_pin != null) {
            return address.area_pin;
        } else {
            // For example, "beijing" caches "B", and a name that starts with a non-Latin letter
            // uppercases to something outside A–Z and becomes "#". An empty name or a leading
            // digit yields null, which is cached as null and therefore worked out again on the
            // next call.
            if (!TextUtils.isEmpty(address.area_name) && !Character.isDigit(address.area_name.charAt(0))) {
                address.area_pin = address.area_name.substring(0, 1).toUpperCase();
                char firstChar = address.area_pin.charAt(0);
                if (firstChar < 'A' || firstChar > 'Z') {
                    address.area_pin = "#";
                }
            } else {
                address.area_pin = null;
                return null;
            }
            return address.area_pin;
        }
    }

    /**
     * Needs buildSections to have run first; an unknown section index returns SparseIntArray's
     * default of 0, which is the first row.
     */
    public int getPositionForSection(int section) {
        return sectionToPosition.get(section);
    }

    /**
     * Builds sidebar sections by starting a new one whenever the initial changes from the previous
     * row. For example, initials A, A, B give sections [A, B], with sectionToPosition {0→0, 1→2}
     * and positionToSection {0→0, 1→0, 2→1}. Consecutive null initials share one section.
     */
    public List<SidebarItemBase> buildSections() {
        resetSections();
        int preCount = getItemCount();
        // An empty adapter returns the emptied list and leaves both maps empty.
        if (preCount < 1) {
            return sections;
        }
        for (int i = 0; i < preCount; i++) {
            AreaAll.AreaListBean address = (AreaAll.AreaListBean) getItem(i);
            String title = getAreaPin(address);
            int sectionsCount = sections.size();
            // Points at the last section, or 0 while the list is still empty.
            int sectionIndex = sectionsCount == 0 ? 0 : (sectionsCount - 1);

            if (sectionIndex < sections.size()) {
                // A SidebarIndexItem in the last slot always starts a new section for this row,
                // whatever its initial.
                if (sections.get(sectionIndex) instanceof SidebarIndexItem) {
                    sections.add(new SidebarItemBase(title));
                    sectionIndex++;
                    sectionToPosition.put(sectionIndex, i);
                } else if (title == null ? sections.get(sectionIndex).tag != null
                        : !title.equals(sections.get(sectionIndex).tag)) {
                    sections.add(new SidebarItemBase(title));
                    sectionIndex++;
                    sectionToPosition.put(sectionIndex, i);
                }
            } else if (sectionIndex == 0) {
                sections.add(new SidebarItemBase(title));
                sectionToPosition.put(sectionIndex, i);
            }

            // Each row is mapped to the section it ended up in, whether it opened a new section or
            // joined the current one.
            positionToSection.put(i, sectionIndex);
        }
        return sections;
    }
}
