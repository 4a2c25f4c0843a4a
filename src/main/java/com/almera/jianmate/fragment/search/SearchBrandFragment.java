/*
 * A brand filter panel: a sectioned EasyRecyclerView of brands with a side index bar, a confirm
 * menu and a back icon, all bound by ButterKnife from fragment_search_brand. The constructor
 * copies the preselected brands, binds the views, sets up the header, and builds the adapter and
 * the sidebar sections. Brand changes reported by the adapter merge the newly checked brands into
 * selectedBrands and run the merged list through CheckUtil.checkBrands again. Confirm passes
 * brands and that list to BrandCallback; back passes nulls.
 */
package com.almera.jianmate.fragment.search;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.rightSlide.SearchBrandAdapter;
import com.almera.jianmate.component.MenuView;
import com.almera.jianmate.component.easyrecyclerviewsidebar.EasyFloatingImageView;
import com.almera.jianmate.component.easyrecyclerviewsidebar.EasyRecyclerViewSidebar;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionHeader;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionItem;
import com.almera.jianmate.model.response.market.FilterProp;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌筛选
 */
public class SearchBrandFragment extends FrameLayout {

    private Context context;

    private List<FilterProp.ValsBrand> brands;
    /**
     * Initialised at declaration so the constructor can addAll into it; onBrandChange later
     * replaces it with the result of CheckUtil.checkBrands.
     */
    private List<FilterProp.ValsBrand> selectedBrands = new ArrayList<>();
    //回调监听
    private BrandCallback callback;

    private SearchBrandAdapter brandAdapter;

    /**
     * Package-private so SearchBrandFragment_ViewBinding can assign these views.
     */
    ImageView toolbarBack;
    TextView tooltitle;
    MenuView toolbarRightTextMenu;

    EasyRecyclerView imageSectionRv;
    EasyRecyclerViewSidebar imageSidebar;
    EasyFloatingImageView imageFloatingIv;
    TextView imageFloatingTv;
    RelativeLayout imageFloatingRl;

    /**
     * The selectedBrands argument goes to the adapter and is also copied into the field of that
     * name.
     */
    public SearchBrandFragment(Context context, List<FilterProp.ValsBrand> brands, List<FilterProp.ValsBrand> selectedBrands) {
        super(context);
        this.context = context;
        this.brands = brands;
        // A null selection is allowed and leaves the field empty, though the null is still passed
        // on to the adapter.
        if (selectedBrands != null) {
            this.selectedBrands.addAll(selectedBrands);
        }
        initView(brands, selectedBrands);
    }

    public void setOnMeanCallBack(BrandCallback callback) {
        this.callback = callback;
    }

    private void initSections(List<FilterProp.ValsBrand> brands, List<FilterProp.ValsBrand> selectedBrands) {
        brandAdapter = new SearchBrandAdapter(context, brands, selectedBrands);
        imageSectionRv.setAdapter(brandAdapter);
        // 列表选项内容
        brandAdapter.setBrands(brands);
        // The floating badge appears while the sidebar is touched; item sections fill in its text
        // and hide its image.
        imageSidebar.setFloatView(imageFloatingRl);
        imageSidebar.setOnTouchSectionListener(new EasyRecyclerViewSidebar.OnTouchSectionListener() {
            @Override
            public void onTouchHeaderSection(int index, SectionHeader sh) {

            }

            @Override
            public void onTouchItemSection(int index, SectionItem si) {
                imageFloatingTv.setVisibility(View.VISIBLE);
                imageFloatingIv.setVisibility(View.INVISIBLE);
                imageFloatingTv.setText(si.title);
                // The sidebar index is mapped to an adapter position, and offset 0 puts that
                // section's first row at the top.
                scrollToSection(brandAdapter.getSectionPosition(index));
            }
        });
        brandAdapter.setOnBrandChangeListener(new SearchBrandAdapter.BrandChangeListener() {
            @Override
            public void onBrandChange(List<FilterProp.ValsBrand> brands) {
                // The bound is recomputed from CheckUtil.checkBrands(brands) on every pass, and
                // the checked entries of brands are appended.
                for (int i = 0; i < CheckUtil.checkBrands(brands).size(); i++) {
                    SearchBrandFragment.this.selectedBrands.add(CheckUtil.checkBrands(brands).get(i));
                }
                // Reassigns the field, so the confirm listener, which reads the field when
                // clicked, sees the filtered list.
                SearchBrandFragment.this.selectedBrands = CheckUtil.checkBrands(SearchBrandFragment.this.selectedBrands);
            }
        });
        // Sections are built after setBrands, so the sidebar index matches the brands just loaded.
        imageSidebar.setSections(brandAdapter.buildSections());
    }

    private void initView(List<FilterProp.ValsBrand> brands, List<FilterProp.ValsBrand> selectedBrands) {
        // inflate attaches the layout to this view and returns it, so ButterKnife binds into this
        // object; setHeaderTitle below depends on those bindings.
        ButterKnife.bind(this, inflate(getContext(), R.layout.fragment_search_brand, this));
        setHeaderTitle("品牌");
        loadData(brands, selectedBrands);
    }

    protected void loadData(List<FilterProp.ValsBrand> brands, List<FilterProp.ValsBrand> selectedBrands) {
        initSections(brands, selectedBrands);
    }

    public void setHeaderTitle(String subTitle) {
        tooltitle.setText(subTitle);
        toolbarBack.setVisibility(VISIBLE);
        toolbarRightTextMenu.setVisibility(VISIBLE);
        toolbarRightTextMenu.setTitle("确定");
        toolbarRightTextMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // brands is the field set in the constructor; callback must have been set with
                // setOnMeanCallBack before the user taps.
                callback.onFilter(true, brands, selectedBrands);
            }
        });
        toolbarBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFilter(true, null, null);
            }
        });
    }

    private void scrollToSection(int position) {
        imageSectionRv.getLinearLayoutManager().scrollToPositionWithOffset(position, 0);
    }

    public interface BrandCallback {
        void onFilter(boolean close, List<FilterProp.ValsBrand> validates, List<FilterProp.ValsBrand> allSelected);
    }
}
