/*
 * Shows a row of two image cells, each filled from either a Banner or a market grid item, and
 * opens the tapped cell through AppHelper.handleBannerJump. Callers fill it with setBanners and
 * setGridItems, which store the array and bind the images at once, while setFragment and setSc
 * only store values read later on a tap. When both arrays are set, each non-null entry of the
 * later call replaces the earlier image for that cell, but a tap still prefers the grid item
 * whenever a fragment is set.
 */
package com.almera.jianmate.view.component.GridWithTitleLayout;

import android.content.Context;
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
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AppHelper;

public class Item2Layout extends LinearLayout implements View.OnClickListener {


    /**
     * Kept after binding so onItemClick can read entries by index; null until setGridItems is
     * called.
     */
    private MarketBlockItem.MarketBlockGridItem[] gridItems;
    /**
     * Only whether it is set matters for choosing the grid-item path; its activity then becomes
     * the context for that jump.
     */
    private Fragment fragment;
    private Context context;

    private SmartImageView imageView1, imageView2;
    /**
     * Null until setBanners is called; the tap fallback checks for that before indexing.
     */
    private Banner[] banners;
    /**
     * Passed unchanged as the third argument to every jump, alongside whatever sc the Banner
     * itself carries.
     */
    private String sc;
    /**
     * Their starting visibility comes from the layout file; the bind methods only ever set them to
     * VISIBLE, when the bound entry has lighting data.
     */
    private ItemHomeCountdown countdown1, countdown2;
    private ItemGoodsDetailView detailView1, detailView2;

    public Item2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public Item2Layout(Context c, GoodsHomeAllInfo homeInfo, boolean noDivider) {
        super(c);
        this.context = c;
        initViews(c);

    }

    /**
     * The index comes only from onClick, so it is 0 or 1. A grid item is used only when a
     * host fragment is set and that entry is non-null. Otherwise the banner at the same index
     * is opened, and with neither nothing happens.
     */
    private void onItemClick(int index) {
        if (gridItems != null && fragment != null && gridItems[index] != null) {
            // The grid item is copied into a fresh Banner so both data kinds go through one jump
            // handler; only content, content_type and sc are carried over.
            final Banner banner = new Banner();
            banner.content = gridItems[index].content;
            banner.content_type = gridItems[index].content_type;
            banner.sc = gridItems[index].sc;
            // This path uses the fragment's activity, whereas the banner fallback below uses the
            // view's own context.
            AppHelper.handleBannerJump(fragment.getActivity(), banner, sc);
        } else if (banners != null && banners[index] != null)
            AppHelper.handleBannerJump(context, banners[index], sc);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_grid_item_2, this);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout_grid_item2_layout1);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout_grid_item2_layout2);
        imageView1 = (SmartImageView) view.findViewById(R.id.img1);
        imageView2 = (SmartImageView) view.findViewById(R.id.img2);
        detailView1 = (ItemGoodsDetailView) view.findViewById(R.id.layout_grid_item2_gooddetail);
        detailView2 = (ItemGoodsDetailView) view.findViewById(R.id.layout_grid_item2_gooddetail2);
        countdown1 = (ItemHomeCountdown) view.findViewById(R.id.layout_grid_item2_countdown);
        countdown2 = (ItemHomeCountdown) view.findViewById(R.id.layout_grid_item2_countdown2);

        // Listeners go on the two cell containers rather than the images, so a tap anywhere in a
        // cell reaches onClick unless a child view consumes it.
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
    }

    /**
     * Expects a non-null array with at least two entries: indexes 0 and 1 are read without checks,
     * so null or a one-element array throws. A null entry leaves that cell as it was.
     */
    private void bindBanners(Banner[] banners) {
        if (banners[0] != null) {
            // The 2 passed here and to the lighting binders matches the number of cells in this
            // row.
            imageView1.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[0], 2));
            imageView1.setImageUrl(banners[0].getPicUrl());
            // Lighting data drives both the countdown and the goods detail for this cell; without
            // it those views keep their current visibility.
            if (banners[0].lighting != null) {
                countdown1.setVisibility(VISIBLE);
                detailView1.setVisibility(VISIBLE);
                countdown1.bindCountdown(banners[0].lighting, 2);
                detailView1.bindLighting(banners[0].lighting, 2);
            }
        }
        if (banners[1] != null) {
            imageView2.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[1], 2));
            imageView2.setImageUrl(banners[1].getPicUrl());
            if (banners[1].lighting != null) {
                countdown2.setVisibility(VISIBLE);
                detailView2.setVisibility(VISIBLE);
                countdown2.bindCountdown(banners[1].lighting, 2);
                detailView2.bindLighting(banners[1].lighting, 2);
            }
        }
    }

    /**
     * Same shape and preconditions as bindBanners, reading the picture from the item's pic field
     * instead of getPicUrl.
     */
    private void bindGridItems(MarketBlockItem.MarketBlockGridItem[] gridItems) {
        if (gridItems[0] != null) {
            imageView1.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[0], 2));
            imageView1.setImageUrl(gridItems[0].pic);
            if (gridItems[0].lighting != null) {
                countdown1.setVisibility(VISIBLE);
                detailView1.setVisibility(VISIBLE);
                countdown1.bindCountdown(gridItems[0].lighting, 2);
                detailView1.bindLighting(gridItems[0].lighting, 2);
            }
        }
        if (gridItems[1] != null) {
            imageView2.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[1], 2));
            imageView2.setImageUrl(gridItems[1].pic);
            if (gridItems[1].lighting != null) {
                countdown2.setVisibility(VISIBLE);
                detailView2.setVisibility(VISIBLE);
                countdown2.bindCountdown(gridItems[1].lighting, 2);
                detailView2.bindLighting(gridItems[1].lighting, 2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by container id to cell index 0 or 1; any other id is ignored.
        switch (v.getId()) {
            case R.id.layout_grid_item2_layout1:
                onItemClick(0);
                break;
            case R.id.layout_grid_item2_layout2:
                onItemClick(1);
                break;
            default:
                break;
        }
    }

    /**
     * Stored before binding so a later tap sees the same array; a null argument throws in
     * bindBanners after the field is already set.
     */
    public void setBanners(Banner[] banners) {
        this.banners = banners;
        bindBanners(banners);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stored before binding so onItemClick reads the same array; a null argument throws in
     * bindGridItems after the field is set.
     */
    public void setGridItems(MarketBlockItem.MarketBlockGridItem[] gridItems) {
        this.gridItems = gridItems;
        bindGridItems(gridItems);
    }

    public void setSc(String sc) {
        this.sc = sc;
    }
}
