/*
 * Builds a single-row, auto-scrolling banner for a vlayout page from a list of grid items. The one
 * view holder is inflated on first request, and a float navigation helper may be created for it.
 * Then every grid item becomes a slider in the indicator layout, and each slider opens its banner
 * on tap. The banner height follows the first item's picture size. When page info marks the page's
 * first item, the dominant color of the current slide is posted on EventBus at start and after
 * each page change.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.indicator.RecycleAdapter;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;
import cn.dalvavex.infiniteindicator.slideview.a_2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.event.PageExposeEvent;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.market.HomeAllInfoFloatNavList;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.ImageUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 首页轮播图Adapter
 * Banner高度按图片的高度/宽度比例设置
 */
public class HomeBannerAdapter extends DelegateAdapter.Adapter<HomeBannerAdapter.BannerViewHolder> {

    private Context context;
    private String pageKey;
    private int intervalSeconds;
    private LayoutHelper layoutHelper;
    /**
     * Banner items in display order. Each one becomes one slider, and index 0 also sets the banner
     * height.
     */
    private List<MarketBlockItem.MarketBlockGridItem> gridItems;
    /**
     * The holder is created only once. Later onCreateViewHolder calls return this same instance
     * without running initSliders on it again.
     */
    private BannerViewHolder holder = null;
    private HomeAllInfoFloatNavList floatNavList;
    /**
     * Passed to FloatNavHelper.create together with floatNavList. Both stay at their defaults when
     * the five- or six-argument constructor is used.
     */
    private boolean floatNavEnabled;

    /**
     * Set in onCreateViewHolder before initSliders runs, because initSliders reads it to place the
     * indicator. When it is null, the indicator keeps plain bottom-centre gravity.
     */
    private FloatNavHelper floatHelper;

    /**
     * Exposure events are posted only when this is non-null and its isFirstItem flag is set.
     */
    private PageInfo pageInfo;

    public HomeBannerAdapter(Context context, String pageKey, int intervalSeconds, LayoutHelper layoutHelper, List<MarketBlockItem.MarketBlockGridItem> gridItems) {
        this.context = context;
        this.pageKey = pageKey;
        this.layoutHelper = layoutHelper;
        this.gridItems = gridItems;
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * Requires holder to be assigned, since every step works on holder.indicatorLayout. Sliders
     * are added in list order, so slide i maps to gridItems index i. A tap opens the banner
     * converted from that item, with an empty third argument.
     */
    private void initSliders() {
        // An empty list adds no sliders, and updatePicHeight then leaves the height untouched.
        int size = gridItems.size();
        for (int i = 0; i < size; i++) {
            final MarketBlockItem.MarketBlockGridItem gridItem = gridItems.get(i);
            BaseSliderView sliderView = new a_2(context);
            sliderView.a(gridItem.pic);
            sliderView.a(BaseSliderView.ScaleType.FitCenter);
            sliderView.a(R.drawable.app_bg);
            sliderView.b(R.drawable.app_bg);
            sliderView.a(view -> IntentUtil.openBanner(context, PriceUtil.toBanner(gridItem), ""));
            holder.indicatorLayout.a(sliderView);

        }

        holder.indicatorLayout.setStopScrollWhenTouch(false);
        // The interval arrives in seconds and is scaled by 1000, so 3 becomes 3000.
        holder.indicatorLayout.setInterval(intervalSeconds * 1000);

        if (floatHelper == null) {
            holder.indicatorLayout.setIndicatorPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a float navigation, the indicator keeps bottom-centre gravity but gets a 69dp
            // bottom margin.
            layoutParams.bottomMargin = DimenUtil.dp(69);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            holder.indicatorLayout.setIndicatorLayoutParams(layoutParams);
        }

        // Page changes only report exposure. The height set from item 0 is not recomputed for
        // later slides.
        holder.indicatorLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                reportFirstItemExposure(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The height comes from the first item only, and exposure for slide 0 is reported here
        // before any page change.
        updatePicHeight(0);
        reportFirstItemExposure(0);
    }

    /**
     * 更新Banner的高度
     */
    private void updatePicHeight(int position) {
        // The position must be inside the list. An out-of-range index or a null item leaves the
        // current height alone.
        if (CheckUtil.isNotEmpty(gridItems) && gridItems.size() > position) {
            MarketBlockItem.MarketBlockGridItem gridItem = gridItems.get(position);
            if (gridItem != null) {
                // A zero width gives no ratio, so the raw pic_height is used as the pixel height.
                // Otherwise the height/width ratio is passed: a 750x300 picture gives 300/750 =
                // 0.4, and the float cast keeps integer division from turning it into 0.
                if (gridItem.pic_width == 0) {
                    // If the indicator has no layout params yet, nothing is changed.
                    ViewGroup.LayoutParams layoutParams = holder.indicatorLayout.getLayoutParams();
                    if (layoutParams != null) {
                        // 没有宽度信息时直接使用 pic_height 作为高度
                        layoutParams.height = gridItem.pic_height;
                        holder.indicatorLayout.setLayoutParams(layoutParams);
                    }
                } else {
                    // 按 pic_height/pic_width 的比例设置高度
                    ImageUtil.setAspectRatio(context, holder.indicatorLayout, (float) gridItem.pic_height / gridItem.pic_width);
                }
            }
        }
    }

    /**
     * The banner content is built once in onCreateViewHolder, so binding has nothing to refresh.
     */
    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // No implementation needed for banner
    }

    @Override
    public int getItemCount() {
        // The whole banner is one row of the vlayout page.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A cached holder is returned as is, so sliders and the float helper are set up only once
        // per adapter.
        if (holder != null) {
            return holder;
        }
        holder = new BannerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_home_banner, parent, false));

        // The helper must exist before initSliders, since the indicator position depends on it. It
        // is attached to the indicator only after the sliders are added.
        floatHelper = FloatNavHelper.create(floatNavEnabled, pageKey, floatNavList, holder.itemView, context);

        // 先初始化Slider
        initSliders();

        // 然后初始化浮动导航并附加到指示器
        if (floatHelper != null) {
            floatHelper.init();
            floatHelper.attach(holder.indicatorLayout);
        }
        return holder;
    }

    /**
     * Does nothing without page info, when the item is not the first, or before the holder exists.
     * Otherwise it posts a task on the banner view with a 200 ms delay. That task finds the slider
     * for the position and posts the dominant color of its image.
     */
    private void reportFirstItemExposure(int position) {
        if (pageInfo != null && pageInfo.isFirstItem && holder != null) {
            holder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 获取当前显示的 slider
                    PagerAdapter adapter = holder.indicatorLayout.getAdapter();
                    if (adapter instanceof RecycleAdapter) {
                        RecycleAdapter recycleAdapter = (RecycleAdapter) adapter;
                        // The pager position is reduced modulo the value the recycle adapter
                        // returns before the slider is looked up.
                        a_2 slider = (a_2)
                                recycleAdapter.c(position % recycleAdapter.b());
                        if (slider != null) {
                            // 通过 slider 获取 ImageView，然后获取 drawable
                            View view = slider.f();
                            // A missing adapter, slider, view or image view ends the check with no
                            // event posted.
                            if (view != null) {
                                ImageView imageView = view.findViewById(R.id.daimajia_default_image);
                                if (imageView != null) {
                                    // The event carries the page built from the hosting context's
                                    // class name, along with the color.
                                    int color = ImageUtil.getDominantColor(imageView.getDrawable());
                                    EventBus.getDefault()
                                            .post(new PageExposeEvent(pageInfo.page(context.getClass().getName()), color));
                                }
                            }
                        }
                    }
                }
            }, 200);
        }
    }


    /**
     * Holds the indicator layout found in item_home_banner. The adapter creates only one of these,
     * because later creation requests reuse it.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        InfiniteIndicatorLayout indicatorLayout;

        BannerViewHolder(View itemView) {
            super(itemView);
            indicatorLayout = itemView.findViewById(R.id.indicatorLayout);
        }
    }

    // ---------------------------功能方法区----------------------------------------------------------------
    public HomeBannerAdapter(Context context, String pageKey, int intervalSeconds, LayoutHelper layoutHelper, List<MarketBlockItem.MarketBlockGridItem> gridItems, PageInfo pageInfo) {
        // Adds page info so first-item exposure events can be posted.
        this(context, pageKey, intervalSeconds, layoutHelper, gridItems);
        this.pageInfo = pageInfo;
    }

    public HomeBannerAdapter(Context context, String pageKey, int intervalSeconds, LayoutHelper layoutHelper, List<MarketBlockItem.MarketBlockGridItem> gridItems,
                             PageInfo pageInfo, HomeAllInfoFloatNavList floatNavList, boolean floatNavEnabled) {
        // Also supplies the float navigation list and flag. They are set after construction but
        // read only when the holder is created.
        this(context, pageKey, intervalSeconds, layoutHelper, gridItems, pageInfo);
        this.floatNavList = floatNavList;
        this.floatNavEnabled = floatNavEnabled;
    }
}
