/*
 * Lists areas as rows, each showing the area name and up to three grids of nested items, and
 * groups the rows into lettered sections for a sidebar. The bind method reads each AreaListBean
 * and turns the map from Area.getAreas into a list for a MallAdapter. It gives spec_list and
 * prepare_list to CityAdapter instances and hides any block that is empty. buildSections must run
 * after the items are set and before getPositionOfSection, because it creates the section list and
 * both index maps that the lookup reads; getAreaPin supplies the letter for each row.
 */
package com.almera.jianmate.adapter;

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
import com.almera.jianmate.component.decoration.LineDecoration;
import com.almera.jianmate.component.easyrecyclerviewsidebar.adapter.SectionedAdapter;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionHeader;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionItem;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCityAdapter extends EasyRecyclerViewAdapter implements SectionedAdapter<SectionItem> {


    private Activity activity;
    /**
     * Passed unchanged to every nested adapter built in bind.
     */
    private boolean selectMode;
    /**
     * One decoration instance shared by all nested grids of all rows.
     */
    private LineDecoration itemDecoration;

    /**
     * Section letters in order, rebuilt by buildSections.
     */
    private List<SectionItem> sections;

    /**
     * Maps each adapter position to the index of the section holding it.
     */
    private SparseIntArray positionToSection;
    /**
     * Maps each section index to the adapter position of its first row.
     */
    private SparseIntArray sectionToPosition;

    public SelectCityAdapter(Activity activity, boolean mode) {
        this.activity = activity;
        this.selectMode = mode;
        itemDecoration = new LineDecoration(DimenUtil.dp(5), DimenUtil.dp(10), DimenUtil.dp(5), 0);
    }

    @Override
    public int[] a() {

        return new int[]{R.layout.item_city};
    }

    @Override
    public int a(int position) {
        // Every position returns 0, matching the single layout in the array above.
        return 0;
    }

    @Override
    public void a(EasyRecyclerViewHolder holder, int position) {

        AreaAll.AreaListBean areaBean = (AreaAll.AreaListBean) getItem(position);

        TextView cityNameView = (TextView) holder.a(R.id.city_name_view);
        RecyclerView cityZoningRecycleView = (RecyclerView) holder.a(R.id.city_zoning_recycle_view);
        TextView specTitle = (TextView) holder.a(R.id.spec_title);
        RecyclerView specRecycleView = (RecyclerView) holder.a(R.id.spec_recycle_view);
        TextView prepareTitle = (TextView) holder.a(R.id.prepare_title);
        RecyclerView prepareRecycleView = (RecyclerView) holder.a(R.id.prepare_recycle_view);
        TextView cityZoningTitle = (TextView) holder.a(R.id.zoning_title);

        cityNameView.setText(areaBean.area_name);

        // Only the map values are used, in the map's iteration order.
        Map<String, AreaAll.City> mallMap = Area.getAreas(areaBean);
        List<AreaAll.City> list = new ArrayList<>();
        for (Map.Entry<String, AreaAll.City> entry : mallMap.entrySet()) {
            list.add(entry.getValue());
        }
        if (list.size() > 0) {
            cityZoningTitle.setVisibility(View.VISIBLE);
            cityZoningRecycleView.setVisibility(View.VISIBLE);
            final MallAdapter mallAdapter = new MallAdapter(activity, selectMode, list);
            // Removing first keeps a recycled row's grid from holding the shared decoration twice,
            // since addItemDecoration appends on each call.
            cityZoningRecycleView.removeItemDecoration(itemDecoration);
            cityZoningRecycleView.addItemDecoration(itemDecoration);
            // Four columns; a new adapter and layout manager are built on every bind.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(cityZoningRecycleView.getContext(), 4);
            cityZoningRecycleView.setAdapter(mallAdapter);
            cityZoningRecycleView.setLayoutManager(gridLayoutManager);
        } else {
            cityZoningTitle.setVisibility(View.GONE);
            cityZoningRecycleView.setVisibility(View.GONE);
        }

        // A null list and an empty list both hide the title and the grid.
        if (areaBean.spec_list != null && areaBean.spec_list.size() > 0) {
            specTitle.setVisibility(View.VISIBLE);
            specRecycleView.setVisibility(View.VISIBLE);
            final CityAdapter specCityAdapter = new CityAdapter(activity, selectMode, areaBean.spec_list);
            specRecycleView.removeItemDecoration(itemDecoration);
            specRecycleView.addItemDecoration(itemDecoration);
            specRecycleView.setLayoutManager(new GridLayoutManager(specRecycleView.getContext(), 4));
            specRecycleView.setAdapter(specCityAdapter);
        } else {
            specRecycleView.setVisibility(View.GONE);
            specTitle.setVisibility(View.GONE);
        }

        if (areaBean.prepare_list != null && areaBean.prepare_list.size() > 0) {
            prepareTitle.setVisibility(View.VISIBLE);
            prepareRecycleView.setVisibility(View.VISIBLE);
            final CityAdapter prepareCityAdapter = new CityAdapter(activity, selectMode, areaBean.prepare_list);
            prepareRecycleView.removeItemDecoration(itemDecoration);
            prepareRecycleView.addItemDecoration(itemDecoration);
            prepareRecycleView.setLayoutManager(new GridLayoutManager(prepareRecycleView.getContext(), 4));
            prepareRecycleView.setAdapter(prepareCityAdapter);
        } else {
            prepareRecycleView.setVisibility(View.GONE);
            prepareTitle.setVisibility(View.GONE);
        }
    }

    private void resetSections() {

        // Each collection is created on first use and cleared on later builds, so the same
        // instances are reused.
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

        // Clearing first makes repeated calls rebuild from scratch instead of appending.
        this.resetSections();

        int count = this.getItemCount();
        if (count < 1) return this.sections;

        // Groups runs of consecutive rows with the same pin, so rows must already be sorted by
        // pin, or a letter that comes back later opens a second section. For pins A, A, B, with
        // the last entry not a SectionHeader: row 0 opens section 0 at position 0, row 1 matches A
        // and stays in section 0, and row 2 opens section 1 with sectionToPosition[1] = 2.
        for (int i = 0, sectionIndex; i < count; i++) {
            AreaAll.AreaListBean bean = (AreaAll.AreaListBean) getItem(i);
            String pin = getAreaPin(bean);
            // Points at the last section, or at 0 while the list is empty.
            sectionIndex = (this.sections.size() == 0) ? 0 : (this.sections.size() - 1);
            // False only on the first row, when the list is still empty, so the else branch seeds
            // section 0.
            if (sectionIndex < this.sections.size()) {
                //not the first place

                if (this.sections.get(sectionIndex) instanceof SectionHeader) {
                    //add one section
                    this.sections.add(new SectionItem(pin));
                    sectionToPosition.put(++sectionIndex, i);
                } else {
                    //letter changed: start a new section
                    if (pin == null ? this.sections.get(sectionIndex).letter != null : !pin.equals(this.sections.get(sectionIndex).letter)) {
                        // Reached when the pin differs from the last section's letter; the check
                        // treats two null pins as equal, so consecutive rows without a pin share
                        // one section.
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

            // Every row is recorded, including rows that joined an existing section.
            this.positionToSection.put(i, sectionIndex);
        }
        return this.sections;
    }

    public int getPositionOfSection(int sectionIndex) {

        // SparseIntArray.get returns 0 for a key never stored, so an unknown section maps to
        // position 0; this throws NullPointerException if buildSections has not run yet.
        return this.sectionToPosition.get(sectionIndex);
    }

    public String getAreaPin(AreaAll.AreaListBean area) {

        // The result is cached on the bean, so later calls return it directly; a cached null is
        // computed again on each call.
        if (area.area_pin != null) {

            return area.area_pin;
        } else {

            // An empty name, or one starting with a digit such as "3 Plaza", gets a null pin.
            if (TextUtils.isEmpty(area.area_name) || Character.isDigit(area.area_name.charAt(0))) {

                area.area_pin = null;
            } else {

                // Takes the uppercased first character, so "beijing" gives "B"; a first character
                // outside A to Z, such as a non-Latin one, becomes "#".
                area.area_pin = area.area_name.substring(0, 1).toUpperCase();

                char head = area.area_pin.charAt(0);
                if (head < 'A' || head > 'Z') {

                    area.area_pin = "#";
                }
            }
        }

        return area.area_pin;
    }
}
