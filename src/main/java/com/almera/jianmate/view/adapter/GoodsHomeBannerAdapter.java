/*
 * Shows one auto-scrolling carousel of slides, one per grid item, as a single item inside a
 * vlayout list. onCreateViewHolder inflates the view once, keeps it in a field, builds the
 * optional float nav section and then calls setupBanner. setupBanner adds the slides, sets the
 * scroll interval and where the indicator sits, and sizes the banner from the first item. It also
 * hooks page changes to updateToolBarColor and posts a color for slide 0. No content is bound in
 * onBindViewHolder: the banner is fully built when the holder is created.
 */
package com.almera.jianmate.view.adapter;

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
import cn.dalvavex.infiniteindicator.slideview.DefaultSliderView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.ChangeToolBarColorEB;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfoFloatNavList;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DeviceUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GoodsHomeBannerAdapter extends DelegateAdapter.Adapter<GoodsHomeBannerAdapter.BannerViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private List<MarketBlockItem.MarketBlockGridItem> gridItems;
    /**
     * Auto-scroll period in seconds, turned into milliseconds by setupBanner. A value of 0 selects
     * the 4000 ms default.
     */
    private int intervalSeconds;
    /**
     * The only holder this adapter ever returns. It is null until the first onCreateViewHolder
     * call.
     */
    private BannerViewHolder viewHolder = null;
    private String sourceTag;
    private PageInfo pageInfo;
    private GoodsHomeAllInfoFloatNavList floatNavList;
    /**
     * Null when FloatNavSection.create returns null. setupBanner reads it to decide where the
     * indicator goes, so it must be set before setupBanner runs.
     */
    private FloatNavSection floatNavHelper;
    private boolean floatNavVisible;
    private BaseLoadingFragment loadingFragment;

    /**
     * Leaves pageInfo, floatNavList and loadingFragment null and floatNavVisible false, so
     * updateToolBarColor does nothing for banners built this way.
     */
    public GoodsHomeBannerAdapter(Context context, String sourceTag, int intervalSeconds, LayoutHelper layoutHelper, List<MarketBlockItem.MarketBlockGridItem> gridItems) {
        this.context = context;
        this.sourceTag = sourceTag;
        this.layoutHelper = layoutHelper;
        this.gridItems = gridItems;
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * Sets pageInfo but leaves loadingFragment null, so toolbar color events are still not posted.
     */
    public GoodsHomeBannerAdapter(Context context, String sourceTag, int intervalSeconds, LayoutHelper layoutHelper, List<MarketBlockItem.MarketBlockGridItem> gridItems, PageInfo pageInfo) {
        this(context, sourceTag, intervalSeconds, layoutHelper, gridItems);
        this.pageInfo = pageInfo;
    }

    /**
     * The only constructor that supplies the loading fragment. Toolbar color events need it, and
     * the float nav section needs floatNavVisible and floatNavList.
     */
    public GoodsHomeBannerAdapter(Context context, String sourceTag, int intervalSeconds, LayoutHelper layoutHelper, List<MarketBlockItem.MarketBlockGridItem> gridItems, PageInfo pageInfo, GoodsHomeAllInfoFloatNavList floatNavList, boolean floatNavVisible, BaseLoadingFragment loadingFragment) {
        this(context, sourceTag, intervalSeconds, layoutHelper, gridItems, pageInfo);
        this.floatNavList = floatNavList;
        this.floatNavVisible = floatNavVisible;
        this.loadingFragment = loadingFragment;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is cached in a field, so later calls return the same view without inflating
        // or setting it up again; updateToolBarColor and adjustBannerHeight read this field.
        if (viewHolder != null) {
            return viewHolder;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.vlayout_banner, parent, false);
        viewHolder = new BannerViewHolder(itemView);
        // Created before setupBanner on purpose: setupBanner checks floatNavHelper for null to
        // choose between the plain bottom-center indicator and the lifted layout params.
        floatNavHelper = FloatNavSection.create(floatNavVisible, sourceTag, floatNavList, viewHolder.itemView, context);
        setupBanner();
        if (floatNavHelper != null) {
            floatNavHelper.refresh();
            // Runs after setupBanner, so the float nav margin is adjusted against the indicator
            // layout once it has its slides and layout params.
            floatNavHelper.adjustTopMargin(viewHolder.bannerIndicator);
        }
        return viewHolder;
    }

    /**
     * Left empty because getItemCount is 1 and the cached holder is already filled in
     * onCreateViewHolder, so rebinding has nothing to change.
     */
    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The whole carousel counts as one list item, whatever the number of slides.
        return 1;
    }

    // Posts the color of the shown slide so the toolbar of the first block can match it.
    private void updateToolBarColor(int position) {
        // Returns without posting anything unless pageInfo marks this block as the first item and
        // the holder exists.
        if (pageInfo != null && pageInfo.isFirstItem && viewHolder != null) {
            // The lookup is posted on the item view with a 200 ms delay, so it runs later on the
            // UI thread rather than inside the page-change callback.
            viewHolder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PagerAdapter pagerAdapter = viewHolder.bannerIndicator.getAdapter();
                    if (pagerAdapter instanceof RecycleAdapter) {
                        RecycleAdapter recycleAdapter = (RecycleAdapter) pagerAdapter;
                        // The page position is wrapped by the adapter's getRealCount() before lookup, e.g.
                        // position 7 with getRealCount() of 3 reads entry 1.
                        DefaultSliderView slideView = (DefaultSliderView) recycleAdapter.getSliderView(position % recycleAdapter.getRealCount());
                        if (slideView != null) {
                            View view = slideView.getView();
                            if (view != null) {
                                ImageView imageView = view.findViewById(R.id.img);
                                if (imageView != null) {
                                    int dominantColor = DeviceUtil.getDominantColor(imageView.getDrawable());
                                    if (loadingFragment != null) {
                                        // The event carries the page key that pageInfo derives
                                        // from the context's class name, the extracted color and
                                        // the loading fragment.
                                        EventBus.getDefault().post(new ChangeToolBarColorEB(pageInfo.page(context.getClass().getName()), dominantColor, loadingFragment));
                                    }
                                }
                            }
                        }
                    }
                }
            }, 200);
        }
    }

    private void setupBanner() {
        // gridItems must not be null here, since size() is called on it directly. Slides are added
        // in list order, so slide i maps to gridItems.get(i).
        int gridCount = gridItems.size();
        for (int i = 0; i < gridCount; i++) {
            final MarketBlockItem.MarketBlockGridItem gridItem = gridItems.get(i);
            BaseSliderView sliderView = new DefaultSliderView(context);
            sliderView.image(gridItem.pic);
            sliderView.setScaleType(BaseSliderView.ScaleType.FitCenter);
            // The same default banner drawable is used while the image is empty and when loading
            // fails.
            sliderView.empty(R.drawable.icon_banner_default);
            sliderView.error(R.drawable.icon_banner_default);
            // Each listener captures its own final gridItem. A click converts that item to a
            // Banner and hands it to the jump handler with an empty string as the third argument.
            sliderView.setOnSliderClickListener(slider -> AppHelper.handleBannerJump(context, JsonUtil.convertToBanner(gridItem), ""));
            viewHolder.bannerIndicator.addSlider(sliderView);
        }
        // Auto-scroll keeps running while the user touches the banner.
        viewHolder.bannerIndicator.setStopScrollWhenTouch(false);
        // For example, intervalSeconds 3 gives setInterval(3000), and 0 falls back to 4000 ms.
        if (intervalSeconds == 0) {
            viewHolder.bannerIndicator.setInterval(4000);
        } else {
            viewHolder.bannerIndicator.setInterval(intervalSeconds * 1000);
        }

        if (floatNavHelper == null) {
            viewHolder.bannerIndicator.setIndicatorPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            // Lift the indicator above the float nav bar.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 69 dp keeps the indicator above the float nav bar, still centered at the bottom.
            params.bottomMargin = DimenUtils.dpIntToPx(69);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            viewHolder.bannerIndicator.setIndicatorLayoutParams(params);
        }
        viewHolder.bannerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, including auto-scrolls, asks for a new toolbar color for the
                // newly selected slide.
                updateToolBarColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The banner is sized from the first item only, since this is the only call to
        // adjustBannerHeight and it passes 0. Later slides do not resize it.
        adjustBannerHeight(0);
        // Posts a color for the first slide during setup, because no page selection has happened
        // yet at this point.
        updateToolBarColor(0);
    }

    /**
     * Does nothing when the list is empty or the position is past its end.
     */
    private void adjustBannerHeight(int position) {
        if (CheckUtil.isNotEmpty(gridItems) && gridItems.size() > position) {
            MarketBlockItem.MarketBlockGridItem gridItem = gridItems.get(position);
            if (gridItem != null) {
                // A zero width would make the ratio divide by zero, so pic_height is used directly
                // as the pixel height. Otherwise height/width is passed on, e.g. 750x300 gives
                // 0.4.
                if (gridItem.pic_width == 0) {
                    ViewGroup.LayoutParams layoutParams = viewHolder.bannerIndicator.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = gridItem.pic_height;
                        viewHolder.bannerIndicator.setLayoutParams(layoutParams);
                    }
                } else {
                    DeviceUtil.setAspectRatio(context, viewHolder.bannerIndicator, ((float) gridItem.pic_height) / gridItem.pic_width);
                }
            }
        }
    }

    /**
     * Holds the carousel view found by id in the inflated banner layout.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        InfiniteIndicatorLayout bannerIndicator;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerIndicator = itemView.findViewById(R.id.banner_indicator);
        }
    }
}
