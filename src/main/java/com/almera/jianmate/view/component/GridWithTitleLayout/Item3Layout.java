/*
 * Shows a row of three image cells filled from Banner or market grid item arrays, each cell with
 * an optional countdown and goods detail, plus optional dividers between cells. The banner and
 * grid-item setters store the array and bind at once, while the fragment and sc setters only store
 * values read on a tap. Dividers depend on the GoodsHomeAllInfo and noDivider flag given to the
 * code constructor, so a view built from XML never shows them. A tap on a cell goes through
 * onItemClick, which prefers the grid item when a fragment is set.
 */
package com.almera.jianmate.view.component.GridWithTitleLayout;

import android.content.Context;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AppHelper;

public class Item3Layout extends LinearLayout implements View.OnClickListener {


    private MarketBlockItem.MarketBlockGridItem[] gridItems;
    private Fragment fragment;
    /**
     * When true, both divider helpers return at once, whatever homeInfo holds.
     */
    private boolean noDivider = false;
    private Context context;
    /**
     * Source of the divider color; stays null with the XML constructor, which turns both divider
     * helpers into no-ops.
     */
    private GoodsHomeAllInfo homeInfo;

    private SmartImageView imageView1, imageView2, imageView3;
    private Banner[] banners;
    /**
     * Passed unchanged as the third argument to every jump, alongside whatever sc the Banner
     * itself carries.
     */
    private String sc;
    private ItemHomeCountdown countdown1, countdown2, countdown3;
    private ItemGoodsDetailView detailView1, detailView2, detailView3;

    public Item3Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * Fields are set before initViews, though the divider inputs are only read later, during
     * binding.
     */
    public Item3Layout(Context c, GoodsHomeAllInfo homeInfo, boolean noDivider) {
        super(c);
        this.homeInfo = homeInfo;
        this.context = c;
        this.noDivider = noDivider;
        initViews(c);

    }

    /**
     * Shows the divider after the first cell. sep_bgcolor is expected without a leading '#', so
     * "E5E5E5" becomes "#E5E5E5"; a value Color.parseColor cannot read throws
     * IllegalArgumentException during binding.
     */
    private void showDivider1() {
        if (homeInfo == null || noDivider) return;
        View divider = findViewById(R.id.divider1);
        divider.setVisibility(VISIBLE);
        // When CheckUtil.isNotEmpty rejects the value, the divider is still made visible but keeps
        // the background from the layout.
        if (CheckUtil.isNotEmpty(homeInfo.sep_bgcolor)) {
            divider.setBackgroundColor(Color.parseColor("#" + homeInfo.sep_bgcolor));
        }
    }

    /**
     * The index is 0, 1 or 2, from onClick. A grid item is preferred only with a
     * host fragment and a non-null entry. Otherwise the banner at that index is used, and
     * with neither nothing happens.
     */
    private void onItemClick(int index) {
        if (gridItems != null && fragment != null && gridItems[index] != null) {
            // The grid item is repackaged into a new Banner carrying only content, content_type
            // and sc, so both paths end in the same jump handler.
            final Banner banner = new Banner();
            banner.content = gridItems[index].content;
            banner.content_type = gridItems[index].content_type;
            banner.sc = gridItems[index].sc;
            // The grid path uses the fragment's activity as context; the banner path below uses
            // the view's context.
            AppHelper.handleBannerJump(fragment.getActivity(), banner, sc);
        } else if (banners != null && banners[index] != null)
            AppHelper.handleBannerJump(context, banners[index], sc);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the children here, which both the lookups below and
        // the divider helpers' findViewById rely on.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_grid_item_3, this);
        imageView1 = (SmartImageView) view.findViewById(R.id.img1);
        imageView2 = (SmartImageView) view.findViewById(R.id.img2);
        imageView3 = (SmartImageView) view.findViewById(R.id.img3);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout_grid_item3_layout1);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout_grid_item3_layout2);
        LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout_grid_item3_layout3);
        detailView1 = (ItemGoodsDetailView) view.findViewById(R.id.layout_grid_item3_gooddetail);
        detailView2 = (ItemGoodsDetailView) view.findViewById(R.id.layout_grid_item3_gooddetail2);
        detailView3 = (ItemGoodsDetailView) view.findViewById(R.id.layout_grid_item3_gooddetail3);
        countdown1 = (ItemHomeCountdown) view.findViewById(R.id.layout_grid_item3_countdown);
        countdown2 = (ItemHomeCountdown) view.findViewById(R.id.layout_grid_item3_countdown2);
        countdown3 = (ItemHomeCountdown) view.findViewById(R.id.layout_grid_item3_countdown3);

        // Listeners sit on the three cell containers, so taps on a cell's countdown or detail area
        // also count unless those views consume the click.
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
    }

    /**
     * Needs a non-null array of at least three entries, as indexes 0 to 2 are read without checks.
     * Null entries are skipped and leave that cell's earlier image in place.
     */
    private void bindBanners(Banner[] banners) {
        if (banners[0] != null) {
            showDivider1();
            // The 3 passed here and to the lighting binders matches the three cells of this row.
            imageView1.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[0], 3));
            imageView1.setImageUrl(banners[0].getPicUrl());
            // Visibility is only ever set to VISIBLE in this class; the layout file decides the
            // starting state of countdown and detail views.
            if (banners[0].lighting != null) {
                countdown1.setVisibility(VISIBLE);
                detailView1.setVisibility(VISIBLE);
                countdown1.bindCountdown(banners[0].lighting, 3);
                detailView1.bindLighting(banners[0].lighting, 3);
            }
        }
        if (banners[1] != null) {
            // Both the second and the third banner call showDivider2, so divider2 appears if
            // either of them is present.
            showDivider2();
            imageView2.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[1], 3));
            imageView2.setImageUrl(banners[1].getPicUrl());
            if (banners[1].lighting != null) {
                countdown2.setVisibility(VISIBLE);
                detailView2.setVisibility(VISIBLE);
                countdown2.bindCountdown(banners[1].lighting, 3);
                detailView2.bindLighting(banners[1].lighting, 3);
            }
        }
        if (banners[2] != null) {
            showDivider2();
            imageView3.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[2], 3));
            imageView3.setImageUrl(banners[2].getPicUrl());
            if (banners[2].lighting != null) {
                countdown3.setVisibility(VISIBLE);
                detailView3.setVisibility(VISIBLE);
                countdown3.bindCountdown(banners[2].lighting, 3);
                detailView3.bindLighting(banners[2].lighting, 3);
            }
        }
    }

    /**
     * Same preconditions as bindBanners, with the picture taken from pic. Here only the first and
     * second items trigger a divider.
     */
    private void bindGridItems(MarketBlockItem.MarketBlockGridItem[] gridItems) {
        if (gridItems[0] != null) {
            showDivider1();
            imageView1.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[0], 3));
            imageView1.setImageUrl(gridItems[0].pic);
            if (gridItems[0].lighting != null) {
                countdown1.setVisibility(VISIBLE);
                detailView1.setVisibility(VISIBLE);
                countdown1.bindCountdown(gridItems[0].lighting, 3);
                detailView1.bindLighting(gridItems[0].lighting, 3);
            }
        }
        if (gridItems[1] != null) {
            showDivider2();
            imageView2.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[1], 3));
            imageView2.setImageUrl(gridItems[1].pic);
            if (gridItems[1].lighting != null) {
                countdown2.setVisibility(VISIBLE);
                detailView2.setVisibility(VISIBLE);
                countdown2.bindCountdown(gridItems[1].lighting, 3);
                detailView2.bindLighting(gridItems[1].lighting, 3);
            }
        }
        // No divider call here, so with grid items divider2 depends on the second item alone.
        if (gridItems[2] != null) {
            imageView3.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[2], 3));
            imageView3.setImageUrl(gridItems[2].pic);
            if (gridItems[2].lighting != null) {
                countdown3.setVisibility(VISIBLE);
                detailView3.setVisibility(VISIBLE);
                countdown3.bindCountdown(gridItems[2].lighting, 3);
                detailView3.bindLighting(gridItems[2].lighting, 3);
            }
        }
    }

    /**
     * Same checks and color handling as showDivider1, applied to divider2.
     */
    private void showDivider2() {
        if (homeInfo == null || noDivider) return;
        View divider = findViewById(R.id.divider2);
        divider.setVisibility(VISIBLE);
        if (CheckUtil.isNotEmpty(homeInfo.sep_bgcolor)) {
            divider.setBackgroundColor(Color.parseColor("#" + homeInfo.sep_bgcolor));
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each container id to cell index 0, 1 or 2; any other id is ignored.
        switch (v.getId()) {
            case R.id.layout_grid_item3_layout1:
                onItemClick(0);
                break;
            case R.id.layout_grid_item3_layout2:
                onItemClick(1);
                break;
            case R.id.layout_grid_item3_layout3:
                onItemClick(2);
                break;
            default:
                break;
        }
    }

    /**
     * Stored first so onItemClick sees the array; a null argument throws in bindBanners after the
     * field is set.
     */
    public void setBanners(Banner[] banners) {
        this.banners = banners;
        bindBanners(banners);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stored first so taps read the same array; a null argument throws in bindGridItems after the
     * field is set.
     */
    public void setGridItems(MarketBlockItem.MarketBlockGridItem[] gridItems) {
        this.gridItems = gridItems;
        bindGridItems(gridItems);
    }

    public void setSc(String sc) {
        this.sc = sc;
    }
}
