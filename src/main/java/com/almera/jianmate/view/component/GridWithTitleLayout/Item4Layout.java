/*
 * Shows a row of four image cells filled from Banner or market grid item arrays, with dividers
 * after the first three cells when home info is given and dividers are allowed. Unlike the two-
 * and three-cell rows, it binds no countdown or goods detail views and listens for taps on the
 * images themselves. Setting banners or grid items stores and binds at once; the fragment and sc
 * only matter on a tap, which prefers a grid item when a fragment is set.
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

public class Item4Layout extends LinearLayout implements View.OnClickListener {


    private MarketBlockItem.MarketBlockGridItem[] gridItems;
    private Fragment fragment;
    /**
     * When true, every divider helper returns at once, whatever homeInfo holds.
     */
    private boolean noDivider = false;
    private Context context;
    /**
     * Source of the divider color; stays null with the XML constructor, so such a view never shows
     * dividers.
     */
    private GoodsHomeAllInfo homeInfo;

    private SmartImageView imageView1, imageView2, imageView3, imageView4;
    private Banner[] banners;
    /**
     * Passed unchanged as the third argument to every jump, alongside whatever sc the Banner
     * itself carries.
     */
    private String sc;

    public Item4Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * Stores the divider inputs before inflating; they are read only when data is bound.
     */
    public Item4Layout(Context c, GoodsHomeAllInfo info, boolean noDivider) {
        super(c);
        this.context = c;
        homeInfo = info;
        this.noDivider = noDivider;
        initViews(c);

    }

    /**
     * Shows the divider after the first cell, colored from sep_bgcolor with '#' prefixed, so
     * "CCCCCC" becomes "#CCCCCC"; Color.parseColor throws IllegalArgumentException on a value it
     * cannot read.
     */
    private void showDivider1() {
        if (homeInfo == null || noDivider) return;
        View divider = findViewById(R.id.divider1);
        divider.setVisibility(VISIBLE);
        if (CheckUtil.isNotEmpty(homeInfo.sep_bgcolor)) {
            divider.setBackgroundColor(Color.parseColor("#" + homeInfo.sep_bgcolor));
        }
    }

    /**
     * Index is 0 to 3, from onClick. A grid item is used only with a fragment set and a non-null
     * entry, and is turned into a Banner carrying its content, content_type and sc; otherwise the
     * banner at that index opens, and with neither nothing happens.
     */
    private void onItemClick(int index) {
        if (gridItems != null && fragment != null && gridItems[index] != null) {
            final Banner banner = new Banner();
            banner.content = gridItems[index].content;
            banner.content_type = gridItems[index].content_type;
            banner.sc = gridItems[index].sc;
            // The grid path jumps from the fragment's activity; the banner fallback uses this
            // view's context.
            AppHelper.handleBannerJump(fragment.getActivity(), banner, sc);
        } else if (banners != null && banners[index] != null)
            AppHelper.handleBannerJump(context, banners[index], sc);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_grid_item_4, this);
        imageView1 = (SmartImageView) view.findViewById(R.id.img1);
        imageView2 = (SmartImageView) view.findViewById(R.id.img2);
        imageView3 = (SmartImageView) view.findViewById(R.id.img3);
        imageView4 = (SmartImageView) view.findViewById(R.id.img4);
        // Listeners sit on the images, so onClick dispatches by image id rather than by container
        // id.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
    }

    /**
     * Needs a non-null array of at least four entries, since indexes 0 to 3 are read without
     * checks; null entries leave that image as it was. Each of the first three present cells shows
     * the divider that follows it, and the fourth shows none.
     */
    private void bindBanners(Banner[] banners) {
        if (banners[0] != null) {
            showDivider1();
            // The 4 passed here matches the four cells of this row.
            imageView1.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[0], 4));
            imageView1.setImageUrl(banners[0].getPicUrl());
        }
        if (banners[1] != null) {
            showDivider2();
            imageView2.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[1], 4));
            imageView2.setImageUrl(banners[1].getPicUrl());
        }
        if (banners[2] != null) {
            showDivider3();
            imageView3.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[2], 4));
            imageView3.setImageUrl(banners[2].getPicUrl());
        }
        if (banners[3] != null) {
            imageView4.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[3], 4));
            imageView4.setImageUrl(banners[3].getPicUrl());
        }
    }

    /**
     * Same preconditions and divider pattern as bindBanners, with the picture taken from pic.
     */
    private void bindGridItems(MarketBlockItem.MarketBlockGridItem[] gridItems) {
        if (gridItems[0] != null) {
            showDivider1();
            imageView1.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[0], 4));
            imageView1.setImageUrl(gridItems[0].pic);
        }
        if (gridItems[1] != null) {
            showDivider2();
            imageView2.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[1], 4));
            imageView2.setImageUrl(gridItems[1].pic);
        }
        if (gridItems[2] != null) {
            showDivider3();
            imageView3.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[2], 4));
            imageView3.setImageUrl(gridItems[2].pic);
        }
        if (gridItems[3] != null) {
            imageView4.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[3], 4));
            imageView4.setImageUrl(gridItems[3].pic);
        }
    }

    /**
     * Same checks and color handling as showDivider1, applied to the divider after the second
     * cell.
     */
    private void showDivider2() {
        if (homeInfo == null || noDivider) return;
        View divider = findViewById(R.id.divider2);
        divider.setVisibility(VISIBLE);
        if (CheckUtil.isNotEmpty(homeInfo.sep_bgcolor)) {
            divider.setBackgroundColor(Color.parseColor("#" + homeInfo.sep_bgcolor));
        }
    }

    /**
     * Same checks and color handling as showDivider1, applied to the divider after the third cell.
     */
    private void showDivider3() {
        if (homeInfo == null || noDivider) return;
        View divider = findViewById(R.id.divider3);
        divider.setVisibility(VISIBLE);
        if (CheckUtil.isNotEmpty(homeInfo.sep_bgcolor)) {
            divider.setBackgroundColor(Color.parseColor("#" + homeInfo.sep_bgcolor));
        }
    }

    @Override
    public void onClick(View v) {
        // Maps img1 to img4 onto indexes 0 to 3; other ids are ignored.
        switch (v.getId()) {
            case R.id.img1:
                onItemClick(0);
                break;
            case R.id.img2:
                onItemClick(1);
                break;
            case R.id.img3:
                onItemClick(2);
                break;
            case R.id.img4:
                onItemClick(3);
                break;
            default:
                break;
        }
    }

    /**
     * Stored before binding so taps see the same array; a null argument throws in bindBanners
     * after the field is set.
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
