/*
 * Supplies a single-item vlayout block that holds a horizontal tab selector above a ViewPager,
 * both built from GoodsHomeAllInfoTab.tab_list. For each tab, the pager adapter builds its page in
 * code: a grid RecyclerView for the product blocks, then banner rows grouped by display_type. It
 * adds up an estimated pixel height for the page and stores it per position. Because the pager has
 * no height of its own, that stored height is written into its layout params on the first page and
 * again on every page change. The selector and the pager keep each other in step: tapping a tab
 * calls selectTab, which moves the pager, and a page change calls selectTab and applyPageHeight.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfoTab;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.market.TabMarketBlockItem;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Always reports one item, so the whole tab area is a single cell of the outer vlayout.
 */
public class GoodsHomeTabAdapter extends DelegateAdapter.Adapter<GoodsHomeTabAdapter.TabViewHolder> {
    /**
     * Display width in pixels, read once when the adapter is built. It is handed to both inner
     * adapters for sizing tabs and banner cells.
     */
    private final float screenWidth;
    /**
     * Supplied by the caller and returned unchanged from onCreateLayoutHelper, so the outer
     * DelegateAdapter places this block with it.
     */
    private LayoutHelper layoutHelper;
    private GoodsHomeAllInfoTab info;
    private Context context;

    public GoodsHomeTabAdapter(Context context, GoodsHomeAllInfoTab info, LayoutHelper layoutHelper) {
        this.context = context;
        this.info = info;
        this.layoutHelper = layoutHelper;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Builds fresh selector and pager adapters on every bind, so a rebind resets to the first
     * page. Nothing is set up when tab_list is null.
     */
    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        // Each bind installs a new horizontal LinearLayoutManager. selectTab casts the layout
        // manager back to this type.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (info.tab_list != null) {
            final TabSelectorAdapter selectorAdapter = new TabSelectorAdapter(R.layout.item_tab_selector, info.tab_list, holder, info.pic_indicator, screenWidth);
            holder.recyclerView.setAdapter(selectorAdapter);
            // Posted so it runs after the current layout pass. While selectedPosition is still 0
            // the call returns at once, and the first tab's highlight comes from convert instead.
            holder.recyclerView.post(() -> selectorAdapter.selectTab(0));

            final TabPagerAdapter pagerAdapter = new TabPagerAdapter(context, screenWidth, info.tab_list);
            holder.viewPager.setAdapter(pagerAdapter);
            // The holder's ViewPager can be bound more than once. Clearing its listeners first
            // stops old listeners, tied to earlier adapters, from piling up and firing alongside
            // the new one.
            holder.viewPager.clearOnPageChangeListeners();

            holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectorAdapter.selectTab(position);
                    // Reads the height recorded when this page was instantiated. A page that was
                    // never instantiated reads 0 from the SparseIntArray.
                    pagerAdapter.applyPageHeight(holder.viewPager, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Inflates item_tab. TabViewHolder looks up the selector RecyclerView and the ViewPager in it.
     */
    @Override
    @NonNull
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tab, parent, false));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Shared by reference with TabSelectorAdapter, so selectTab can reach both the selector's
     * layout manager and the pager.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        ViewPager viewPager;

        TabViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.tab_selector);
            viewPager = itemView.findViewById(R.id.tab_viewpager);
        }
    }

    /**
     * Builds each tab page's view tree in code and records the page's estimated height in
     * pageHeights under its position.
     */
    static class TabPagerAdapter extends PagerAdapter {
        private final List<GoodsHomeAllInfoTab.TabList> tabs;
        /**
         * Fixed from tab_list.size() at construction. A list that later grows or shrinks is not
         * reflected in getCount.
         */
        private final int count;
        private final Context context;
        private float screenWidth;
        // measured content height of each page, used to resize the pager
        public SparseIntArray pageHeights;
        /**
         * Running total for the page currently being built. It is reset at the start of each
         * instantiateItem call and updated from the grouping callback.
         */
        private int pageHeight;
        /**
         * Only the first page instantiated sets the pager height directly. Later heights are
         * applied only from onPageSelected.
         */
        private boolean firstLoad = true;

        TabPagerAdapter(Context context, float screenWidth, List<GoodsHomeAllInfoTab.TabList> tab_list) {
            pageHeights = new SparseIntArray();
            this.context = context;
            this.screenWidth = screenWidth;
            this.count = tab_list.size();
            this.tabs = tab_list;
        }

        /**
         * Matches by identity because instantiateItem returns the page view itself as its key
         * object.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * Sets the container's height to the value recorded for position. With no entry,
         * SparseIntArray.get returns 0 and the pager is given height 0.
         */
        public void applyPageHeight(@NonNull ViewGroup container, int position) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = pageHeights.get(position);
            container.setLayoutParams(layoutParams);
        }

        /**
         * Inflates item_tab_viewpager and fills its tab_block LinearLayout top to bottom. First
         * comes the product grid, then one row per group of content items. It adds up pageHeight
         * on the way and returns the inflated view as the page key.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final GoodsHomeAllInfoTab.TabList tab = tabs.get(position);
            pageHeight = 0;
            final View view = LayoutInflater.from(context).inflate(R.layout.item_tab_viewpager, container, false);
            LinearLayout linearLayout = view.findViewById(R.id.tab_block);
            linearLayout.removeAllViews();

            // Content items are keyed by display_type so that groupByKey can split them into
            // rows by key.
            final List items = new ArrayList<>();
            // Reads tab_content_list without a null check, so every tab must carry a content list,
            // even an empty one.
            for (int i = 0; i < tab.tab_content_list.size(); i++) {
                Banner originItem = tab.tab_content_list.get(i);
                items.add(new AppHelper.KeyedValue(originItem.display_type, originItem));
            }

            List<DelegateAdapter.Adapter> delegateAdapters = new LinkedList<>();

            // Product blocks go into one inner RecyclerView driven by VirtualLayoutManager, with
            // one GoodsHomeProdAdapter per non-empty block. The RecyclerView is added to the page
            // even if none of the blocks had products.
            if (tab.tab_block != null) {
                int color = context.getResources().getColor(R.color.windowBackground);
                for (int j = 0; j < tab.tab_block.size(); j++) {
                    TabMarketBlockItem item = tab.tab_block.get(j);
                    if (item.tab_prod_block != null && item.tab_prod_block.size() > 0) {
                        // The grid has as many spans as the block has products, so all of a
                        // block's products sit side by side in one row.
                        com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(item.tab_prod_block.size());
                        // 5dp in pixels is used for both gaps and for the left, top and right
                        // margins. The bottom margin is 0.
                        int marginBottom = DimenUtils.dpIntToPx(5);
                        layoutHelper.setVGap(marginBottom);
                        layoutHelper.setHGap(marginBottom);
                        layoutHelper.setMargin(marginBottom, marginBottom, marginBottom, 0);
                        int decorationHeight = 0;
                        if (item.tab_prod_block != null && item.tab_prod_block.size() > 0) {
                            // Each product block adds the half-item layout height plus 83dp of
                            // decoration to the page estimate. For example, with a 600px item
                            // height and 83dp converting to 249px, pageHeight grows by 849.
                            int itemHeight = AppHelper.getHalfItemLayoutParams().height;
                            decorationHeight = DimenUtils.dpIntToPx(83);
                            pageHeight += itemHeight + decorationHeight;
                        }

                        // The second argument is true only for the first product adapter added to
                        // this page.
                        PageInfo pageInfo = new PageInfo(0, delegateAdapters.isEmpty());
                        final GoodsHomeProdAdapter innerAdapter = new GoodsHomeProdAdapter(context, layoutHelper,
                                item.tab_prod_block, false, pageInfo, null);
                        delegateAdapters.add(innerAdapter);
                    }
                }

                final RecyclerView innerRecyclerView = new RecyclerView(context);
                final VirtualLayoutManager innerLayoutManager = new VirtualLayoutManager(context);
                final DelegateAdapter innerDelegateAdapter = new DelegateAdapter(innerLayoutManager, false);
                innerRecyclerView.setLayoutManager(innerLayoutManager);
                innerDelegateAdapter.setAdapters(delegateAdapters);
                innerRecyclerView.setAdapter(innerDelegateAdapter);
                innerRecyclerView.setBackgroundColor(color);
                linearLayout.addView(innerRecyclerView);
            }

            // Groups the keyed content items by display_type. Key "0" becomes a horizontally
            // laid-out banner strip, and any other key becomes a row of that many equal-width
            // images. The height saved at the end counts only rows that onGroup has added before
            // groupByKey returns.
            AppHelper.groupByKey(items, new AppHelper.GroupCallback<GoodsHomeAllInfoTab.TabContentItem>() {
                @Override
                public void onGroup(String key, List<GoodsHomeAllInfoTab.TabContentItem> group) {
                    // Empty groups add no view and no height.
                    if (!CheckUtil.isNotEmpty(group)) return;
                    if ("0".equals(key)) {
                        RecyclerView innerRecyclerView = new RecyclerView(context);
                        innerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        int itemWidthType = 4;
                        List<DelegateAdapter.Adapter> delegateAdapters = new LinkedList<>();
                        List<MarketBlockItem.MarketBlockGridItem> gridItems = new ArrayList<>();
                        for (int i = 0; i < group.size(); i++) {
                            // Copies each content item into a MarketBlockGridItem, the item type
                            // GoodsHomeBannerAdapter takes, with width and height taken from the
                            // item's getters.
                            MarketBlockItem.MarketBlockGridItem gridItem = new MarketBlockItem.MarketBlockGridItem();
                            GoodsHomeAllInfoTab.TabContentItem originItem = group.get(i);
                            gridItem.content = originItem.content;
                            gridItem.content_type = originItem.content_type;
                            gridItem.display_type = originItem.display_type;
                            gridItem.left = originItem.left;
                            gridItem.right = originItem.right;
                            gridItem.sc = originItem.sc;
                            gridItem.lighting = originItem.lighting;
                            gridItem.pic = originItem.pic;
                            gridItem.pic_height = originItem.getHeight();
                            gridItem.pic_width = originItem.getWidth();
                            gridItems.add(gridItem);
                        }

                        // The "0" group is shown by a single GoodsHomeBannerAdapter with a
                        // LinearLayoutHelper and width type 4, holding every item in the group.
                        delegateAdapters.add(new GoodsHomeBannerAdapter(context, "", itemWidthType,
                                new com.alibaba.android.vlayout.layout.LinearLayoutHelper(), gridItems));

                        VirtualLayoutManager innerLayoutManager = new VirtualLayoutManager(context);
                        DelegateAdapter innerDelegateAdapter = new DelegateAdapter(innerLayoutManager, false);
                        // This VirtualLayoutManager replaces the LinearLayoutManager set a few
                        // lines above, since a RecyclerView keeps only the last manager set.
                        innerRecyclerView.setLayoutManager(innerLayoutManager);
                        innerDelegateAdapter.setAdapters(delegateAdapters);
                        innerRecyclerView.setAdapter(innerDelegateAdapter);


                        // Only the first item's size feeds the height estimate. A width of 0 uses
                        // the raw pic_height. Otherwise the picture is scaled to screen width:
                        // 750x300 on a 1080px screen gives 300/750 × 1080 = 432.
                        MarketBlockItem.MarketBlockGridItem marketBlockGridItem = gridItems.get(0);
                        if (marketBlockGridItem != null) {
                            int height;
                            if (marketBlockGridItem.pic_width == 0) {
                                height = marketBlockGridItem.pic_height;
                            } else {
                                float rate = (float) marketBlockGridItem.pic_height / marketBlockGridItem.pic_width;
                                height = (int) (rate * DimenUtils.getScreenWidth());
                            }
                            pageHeight += height;
                        }
                        linearLayout.addView(innerRecyclerView);
                    } else {
                        // A non-"0" key is read as the number of columns. A non-numeric key throws
                        // NumberFormatException, and "0" never reaches this line because it is
                        // handled above.
                        int gridSize = Integer.valueOf(key);
                        // Each cell's width is the screen width split evenly. Key "3" on a 1080px
                        // screen gives 360px cells.
                        float width = (screenWidth / gridSize);
                        LinearLayout innerLinearLayout = new LinearLayout(context);
                        innerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        int maxHeight = 0;
                        for (int i = 0; i < group.size(); i++) {
                            SmartImageView imageView = new SmartImageView(context);
                            final GoodsHomeAllInfoTab.TabContentItem item = group.get(i);
                            int height;
                            if (item.getWidth() == 0) {
                                height = item.getHeight();
                            } else {
                                // Keeps the picture's aspect ratio at the cell width. A 300x200
                                // picture in a 360px cell gets (200/300) × 360 = 240px. A width of
                                // 0 falls back to the raw height.
                                height = (int) (((float) item.getHeight() / item.getWidth()) * width);
                            }
                            // The row takes the tallest cell's height, and that same value is
                            // added to pageHeight so the estimate matches the row's layout height.
                            if (height > maxHeight) {
                                maxHeight = height;
                            }
                            imageView.setImageUrlNoPreLoad(item.pic);
                            // Each image captures its own item, so a tap jumps to that item's
                            // banner target.
                            imageView.setOnClickListener(v -> AppHelper.handleBannerJump(context, item, ""));
                            innerLinearLayout.addView(imageView, (int) width, height);
                        }
                        pageHeight += maxHeight;
                        linearLayout.addView(innerLinearLayout, LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
                    }

                }

                @Override
                public void onComplete() {

                }
            });
            // Stored before the view is attached, so a later onPageSelected for this position
            // finds the height.
            pageHeights.put(position, pageHeight);
            if (firstLoad) {
                firstLoad = false;
                applyPageHeight(container, position);
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Draws the horizontal tab strip. selectedPosition decides which tab shows its selected
     * background and the shared indicator icon. Selection changes go through selectTab, which also
     * moves the ViewPager held by the holder.
     */
    static class TabSelectorAdapter extends BaseQuickAdapter<GoodsHomeAllInfoTab.TabList, BaseViewHolder> {
        private final TabViewHolder holder;
        private int selectedPosition = 0;
        /**
         * Indicator image URL shared by all tabs. It is shown only on the selected tab.
         */
        private String selectedIconUrl;


        TabSelectorAdapter(int layoutResId, @Nullable List<GoodsHomeAllInfoTab.TabList> data, TabViewHolder holder, String selectedIconUrl, float screenWidth) {
            super(layoutResId, data);
            this.holder = holder;
            this.selectedIconUrl = selectedIconUrl;
        }


        /**
         * Ignores a re-selection of the current tab. Otherwise it redraws the old and new tab
         * views if they are on screen, centers the new tab, moves the pager, and then records the
         * new position.
         */
        private void selectTab(int position) {
            if (position == selectedPosition) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                GoodsHomeAllInfoTab.TabList originTabList = getData().get(selectedPosition);
                // findViewByPosition returns null for tabs that are off screen. Those rows are
                // skipped here and get the right images later from convert or
                // onViewAttachedToWindow.
                View itemView = layoutManager.findViewByPosition(selectedPosition);
                if (itemView != null) {
                    updateItemImages(itemView, originTabList, false);
                }

                GoodsHomeAllInfoTab.TabList tabList = getData().get(position);
                View newItemView = layoutManager.findViewByPosition(position);
                if (newItemView != null) {
                    updateItemImages(newItemView, tabList, true);

                    // scrolls so that the selected tab ends up centered
                    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
                        @Override
                        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                            return (boxStart + (boxEnd - boxStart) / 2) -
                                    (viewStart + (viewEnd - viewStart) / 2);
                        }
                    };
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            }
            // The pager moves even when the new tab's view is off screen and no scroll was
            // started.
            holder.viewPager.setCurrentItem(position);
            selectedPosition = position;
        }

        /**
         * Sizes the tab, draws it as selected or not by comparing positions, and wires a click
         * that reads the adapter position at click time, not at bind time.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder helper, GoodsHomeAllInfoTab.TabList item) {
            resizeItem(helper.itemView, item);
            if (selectedPosition == helper.getAdapterPosition()) {
                updateItemImages(helper.itemView, item, true);
            } else {
                updateItemImages(helper.itemView, item, false);
            }
            helper.itemView.setOnClickListener(v -> {
                int adapterPosition = helper.getAdapterPosition();
                selectTab(adapterPosition);
            });
        }

        /**
         * With four or fewer tabs, they share the screen width equally and take their height from
         * the tab picture's ratio. With more tabs, each is a fixed 89x55dp and the strip scrolls.
         */
        private void resizeItem(View view, GoodsHomeAllInfoTab.TabList tabList) {
            SmartImageView pic = view.findViewById(R.id.item_tab_icon);
            final int screenWidth = DimenUtils.getScreenWidth();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            LinearLayout.MarginLayoutParams picLayoutParams = (LinearLayout.MarginLayoutParams) pic.getLayoutParams();
            if (getData().size() <= 4) {
                float ratio;
                // A zero pic_width gives ratio 0, which makes the tab height 0 instead of dividing
                // by zero.
                if (tabList.pic_width == 0) {
                    ratio = 0;
                } else {
                    ratio = (float) tabList.pic_height / tabList.pic_width;
                }
                // Example: three tabs on a 1080px screen are 360px wide each. A ratio of 0.5 gives
                // a height of 180px, so the indicator is 32px tall with a 19px bottom margin.
                float itemWidth = (float) screenWidth / getData().size();
                float itemHeight = ratio * itemWidth;
                layoutParams.width = (int) itemWidth;
                layoutParams.height = (int) itemHeight;
                view.setLayoutParams(layoutParams);

                picLayoutParams.height = (int) (itemHeight * 0.18181819f);
                picLayoutParams.bottomMargin = (int) (itemHeight * 0.10909091f);
                pic.setLayoutParams(picLayoutParams);

            } else {
                layoutParams.width = DimenUtils.dpIntToPx(89);
                layoutParams.height = DimenUtils.dpIntToPx(55);
                view.setLayoutParams(layoutParams);

                picLayoutParams.height = DimenUtils.dpIntToPx(10);
                picLayoutParams.bottomMargin = DimenUtils.dpIntToPx(6);
                pic.setLayoutParams(picLayoutParams);
            }
        }

        /**
         * When selected is true, shows the selected background and the indicator with selectedIconUrl.
         * When false, shows the unselected background and hides the indicator.
         */
        private void updateItemImages(View view, GoodsHomeAllInfoTab.TabList tabList, boolean selected) {
            SmartImageView pic = view.findViewById(R.id.item_tab_bg);
            SmartImageView pic_indicator = view.findViewById(R.id.item_tab_icon);
            if (selected) {
                pic.setImageUrl(tabList.pic_selected);
                pic_indicator.setVisibility(View.VISIBLE);
                pic_indicator.setImageUrl(selectedIconUrl);
            } else {
                pic.setImageUrl(tabList.pic_unselected);
                pic_indicator.setVisibility(View.GONE);
            }
        }

        /**
         * Reapplies the selected or unselected images when a row comes back on screen. selectTab
         * updates only rows that are on screen at the time, so this covers rows it could not
         * reach.
         */
        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            int adapterPosition = holder.getAdapterPosition();
            GoodsHomeAllInfoTab.TabList item = getData().get(adapterPosition);
            if (selectedPosition == adapterPosition) {
                updateItemImages(holder.itemView, item, true);
            } else {
                updateItemImages(holder.itemView, item, false);
            }
        }
    }
}
