/*
 * Fills a five-cell image strip, inflated from layout_grid_item_5, from either a Banner array or a
 * grid-item array, sizing each image through ActivityUtil with a cell count of 5 and loading its
 * picture URL. When a GoodsHomeAllInfo was passed and hideDividers is false, each of the first
 * four bound cells also reveals one of four dividers (divider1 for cell 0 through divider4 for
 * cell 3), tinted with sep_bgcolor. Taps on the five images map to indices 0–4 and go, with the
 * stored sc parameter, to AppHelper.handleBannerJump. Both arrays are kept for click time, so
 * setSc and setFragment must be called before the user taps, not necessarily before binding.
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
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;

public class Item5Layout extends LinearLayout implements View.OnClickListener {

    /**
     * Cells 0–4 of either array map to img1–img5 in order, and the same index is used for binding
     * and for clicks.
     */
    private SmartImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    private Context context;
    /**
     * Stays null in the XML constructor, which keeps every divider hidden.
     */
    private GoodsHomeAllInfo homeAllInfo;
    private boolean hideDividers = false;
    private Fragment fragment;
    /**
     * Kept after binding so openItem can read the tapped entry again.
     */
    private MarketBlockItem.MarketBlockGridItem gridItems[];
    private Banner banners[];
    /**
     * Passed unchanged to every jump; null until setSc is called.
     */
    private String scParam;

    /**
     * Inflation from XML: no home info is available here, so dividers stay hidden whatever is
     * bound.
     */
    public Item5Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * Dividers can appear only through this constructor, with a non-null homeAllInfo and
     * hideDividers false.
     */
    public Item5Layout(Context context, GoodsHomeAllInfo homeAllInfo, boolean hideDividers) {
        super(context);
        this.context = context;
        this.homeAllInfo = homeAllInfo;
        this.hideDividers = hideDividers;
        initViews(context);
    }

    /**
     * sep_bgcolor is stored without the leading '#', so a value such as E5E5E5 becomes #E5E5E5
     * before Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
     * With no color the divider keeps its layout background.
     */
    private void showDivider1() {
        if (homeAllInfo != null && !hideDividers) {
            View divider = findViewById(R.id.divider1);
            divider.setVisibility(VISIBLE);
            if (CheckUtil.isNotEmpty(homeAllInfo.sep_bgcolor)) {
                divider.setBackgroundColor(Color.parseColor("#" + homeAllInfo.sep_bgcolor));
            }
        }
    }

    /**
     * Grid items win, but only when a host fragment is set. Their content,
     * content_type and sc are copied into a new Banner, which is opened with the fragment's
     * activity. Otherwise the banner at the same index is opened with the view's context. If
     * neither applies, the click does nothing. which must be below the array length.
     */
    private void openItem(int which) {
        if (gridItems != null && fragment != null && gridItems[which] != null) {
            // The grid item's fields are copied into a Banner so both sources reach
            // handleBannerJump as the same type.
            Banner banner = new Banner();
            banner.content = gridItems[which].content;
            banner.content_type = gridItems[which].content_type;
            banner.sc = gridItems[which].sc;
            AppHelper.handleBannerJump(fragment.getActivity(), banner, scParam);
        } else if (banners != null && banners[which] != null) {
            AppHelper.handleBannerJump(context, banners[which], scParam);
        }
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to this view, which is why
        // the showDivider methods can find the dividers through findViewById on this.
        View view =
            LayoutInflater.from(context).inflate(R.layout.layout_grid_item_5, this);


        imageView1 = (SmartImageView) view.findViewById(R.id.img1);
        imageView2 = (SmartImageView) view.findViewById(R.id.img2);
        imageView3 = (SmartImageView) view.findViewById(R.id.img3);
        imageView4 = (SmartImageView) view.findViewById(R.id.img4);
        imageView5 = (SmartImageView) view.findViewById(R.id.img5);
        // All five images share this view as listener; onClick tells them apart by id.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
    }

    /**
     * Reads indices 0 to 4, so the array must hold at least five entries or an
     * ArrayIndexOutOfBoundsException is thrown; a null entry leaves that cell's image and size
     * untouched. The fifth cell has no divider of its own.
     */
    private void bindBanners(Banner[] banners) {
        if (banners[0] != null) {
            showDivider1();
            imageView1.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[0], 5));
            imageView1.setImageUrl(banners[0].getPicUrl());
        }
        if (banners[1] != null) {
            showDivider2();
            imageView2.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[1], 5));
            imageView2.setImageUrl(banners[1].getPicUrl());
        }
        if (banners[2] != null) {
            showDivider3();
            imageView3.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[2], 5));
            imageView3.setImageUrl(banners[2].getPicUrl());
        }
        if (banners[3] != null) {
            showDivider4();
            imageView4.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[3], 5));
            imageView4.setImageUrl(banners[3].getPicUrl());
        }
        if (banners[4] != null) {
            imageView5.setLayoutParams(ActivityUtil.getBannerLayoutParams(banners[4], 5));
            imageView5.setImageUrl(banners[4].getPicUrl());
        }
    }

    /**
     * Same as bindBanners, but takes the picture from pic and sizes through
     * getGridItemLayoutParams; entries {a, null, c, d, e}, for example, leave img2 unfilled and
     * divider2 hidden.
     */
    private void bindGridItems(MarketBlockItem.MarketBlockGridItem[] gridItems) {
        if (gridItems[0] != null) {
            showDivider1();
            imageView1.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[0], 5));
            imageView1.setImageUrl(gridItems[0].pic);
        }
        if (gridItems[1] != null) {
            showDivider2();
            imageView2.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[1], 5));
            imageView2.setImageUrl(gridItems[1].pic);
        }
        if (gridItems[2] != null) {
            showDivider3();
            imageView3.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[2], 5));
            imageView3.setImageUrl(gridItems[2].pic);
        }
        if (gridItems[3] != null) {
            showDivider4();
            imageView4.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[3], 5));
            imageView4.setImageUrl(gridItems[3].pic);
        }
        if (gridItems[4] != null) {
            imageView5.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItems[4], 5));
            imageView5.setImageUrl(gridItems[4].pic);
        }
    }

    /**
     * Same rule as showDivider1, for the divider shown with cell 1.
     */
    private void showDivider2() {
        if (homeAllInfo != null && !hideDividers) {
            View divider = findViewById(R.id.divider2);
            divider.setVisibility(VISIBLE);
            if (CheckUtil.isNotEmpty(homeAllInfo.sep_bgcolor)) {
                divider.setBackgroundColor(Color.parseColor("#" + homeAllInfo.sep_bgcolor));
            }
        }
    }

    /**
     * Same rule as showDivider1, for the divider shown with cell 2.
     */
    private void showDivider3() {
        if (homeAllInfo != null && !hideDividers) {
            View divider = findViewById(R.id.divider3);
            divider.setVisibility(VISIBLE);
            if (CheckUtil.isNotEmpty(homeAllInfo.sep_bgcolor)) {
                divider.setBackgroundColor(Color.parseColor("#" + homeAllInfo.sep_bgcolor));
            }
        }
    }

    /**
     * Same rule as showDivider1, for the divider shown with cell 3.
     */
    private void showDivider4() {
        if (homeAllInfo != null && !hideDividers) {
            View divider = findViewById(R.id.divider4);
            divider.setVisibility(VISIBLE);
            if (CheckUtil.isNotEmpty(homeAllInfo.sep_bgcolor)) {
                divider.setBackgroundColor(Color.parseColor("#" + homeAllInfo.sep_bgcolor));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than img1–img5 match no case and do nothing.
        switch (v.getId()) {
            case R.id.img1:
                openItem(0);
                break;
            case R.id.img2:
                openItem(1);
                break;
            case R.id.img3:
                openItem(2);
                break;
            case R.id.img4:
                openItem(3);
                break;
            case R.id.img5:
                openItem(4);
                break;
        }
    }

    /**
     * Binds immediately; a null array throws a NullPointerException when bindBanners reads its
     * first entry.
     */
    public void setBanners(Banner[] banners) {
        this.banners = banners;
        bindBanners(banners);
    }

    /**
     * Read only at click time. It must be set for grid items to open.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Like setBanners; the array is stored before binding so later taps read the same entries.
     */
    public void setGridItems(MarketBlockItem.MarketBlockGridItem[] gridItems) {
        this.gridItems = gridItems;
        bindGridItems(gridItems);
    }

    /**
     * Only stored; it takes effect on the next tap.
     */
    public void setSc(String scParam) {
        this.scParam = scParam;
    }
}
