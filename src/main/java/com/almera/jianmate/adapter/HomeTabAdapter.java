/*
 * Produces one row that holds a horizontal strip of image tabs above a ViewPager of tab pages,
 * both built from the same tab_list. A tap on a tab and a swipe of the pager both end in
 * TabTitleAdapter.selectTab, which restyles the old and new tabs, centres the new tab and moves
 * the pager. The pager listener also calls applyHeight, so the pager takes the height recorded for
 * the page now shown. TabPagerAdapter measures each page's height while building its views and
 * stores it by position.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.market.HomeAllInfoTab;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeTabAdapter extends DelegateAdapter.Adapter<HomeTabAdapter.TabViewHolder> {

    private Context context;

    private HomeAllInfoTab tabInfo;

    private LayoutHelper layoutHelper;

    /**
     * Read once in pixels and passed to both inner adapters. The pager adapter uses it as the page
     * width when it divides rows into columns.
     */
    private final float screenWidth;

    public HomeTabAdapter(Context context, HomeAllInfoTab tabInfo, LayoutHelper layoutHelper) {
        this.context = context;
        this.tabInfo = tabInfo;
        this.layoutHelper = layoutHelper;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        // Each bind builds a new layout manager and new adapters, so selection starts again at the
        // first tab.
        holder.tabList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        TabTitleAdapter titleAdapter = new TabTitleAdapter(R.layout.home_tab_title_layout, tabInfo.tab_list, holder, tabInfo.pic_indicator, screenWidth);
        holder.tabList.setAdapter(titleAdapter);
        // Posted so it runs after the strip is laid out. Since selectedPosition starts at 0,
        // selectTab(0) returns at once, and the first tab's selected look comes from convert.
        holder.tabList.post(() -> titleAdapter.selectTab(0));

        TabPagerAdapter contentAdapter = new TabPagerAdapter(context, screenWidth, tabInfo.tab_list);
        holder.contentPager.setAdapter(contentAdapter);
        // Clears earlier listeners so a rebind does not leave a listener tied to adapters from a
        // previous bind.
        holder.contentPager.clearOnPageChangeListeners();
        holder.contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tab is restyled before the height is applied. The height comes from the
                // heights array, which holds only pages already instantiated, and a missing
                // position yields 0.
                titleAdapter.selectTab(position);
                contentAdapter.applyHeight(holder.contentPager, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.home_tab_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // Always a single row, whatever the number of tabs.
        return 1;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        RecyclerView tabList;
        ViewPager contentPager;

        TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabList = itemView.findViewById(R.id.tab_list);
            contentPager = itemView.findViewById(R.id.tab_content);
        }
    }

    /**
     * Title-strip adapter. Through owner it reaches both the strip and the pager, so one selection
     * drives both.
     */
    static class TabTitleAdapter extends BaseQuickAdapter<HomeAllInfoTab.TabList, BaseViewHolder> {

        /**
         * Index of the highlighted tab. It starts at 0 and is written only at the end of
         * selectTab.
         */
        private int selectedPosition = 0;
        private String badgeUrl;
        private final TabViewHolder owner;

        TabTitleAdapter(int layoutResId, @Nullable List<HomeAllInfoTab.TabList> data, TabViewHolder owner, String badgeUrl, float screenWidth) {
            super(layoutResId, data);
            this.owner = owner;
            this.badgeUrl = badgeUrl;
        }

        /**
         * Returns early when the position is already selected. Only tab views currently laid out
         * are restyled here. Off-screen tabs pick up their state when they are bound or attached,
         * and the smooth scroll runs only when the new tab's view exists.
         */
        private void selectTab(int position) {
            if (position == selectedPosition) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) owner.tabList.getLayoutManager();
            if (layoutManager != null) {
                HomeAllInfoTab.TabList oldTab = getData().get(selectedPosition);
                View oldView = layoutManager.findViewByPosition(selectedPosition);
                if (oldView != null) {
                    updateTabState(oldView, oldTab, false);
                }
                HomeAllInfoTab.TabList newTab = getData().get(position);
                View newView = layoutManager.findViewByPosition(position);
                if (newView != null) {
                    updateTabState(newView, newTab, true);
                    RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(mContext) {
                        @Override
                        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                            // Returns the shift that puts the tab's centre on the strip's centre.
                            // For a box from 0 to 1080 and a view from 900 to 1100 this gives 540
                            // - 1000 = -460, which moves the tab 460 px left.
                            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
                        }
                    };
                    scroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(scroller);
                }
            }

            // When the pager listener is the caller, this targets the page the pager already
            // shows.
            owner.contentPager.setCurrentItem(position);
            // Written last, so the code above still reads the previous index for the old tab.
            selectedPosition = position;
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeAllInfoTab.TabList item) {
            updateTabLayout(helper.itemView, item);
            // The selection look is decided by position on every bind because holders are
            // recycled.
            if (selectedPosition == helper.getAdapterPosition()) {
                updateTabState(helper.itemView, item, true);
            } else {
                updateTabState(helper.itemView, item, false);
            }

            // The adapter position is read when the tap happens, not when the row is bound.
            helper.itemView.setOnClickListener(v -> selectTab(helper.getAdapterPosition()));
        }

        /**
         * With at most four tabs, each tab takes an equal share of the screen width and a height
         * from the image's aspect ratio. For a 1080 px screen, 4 tabs and a 200x110 picture, the
         * width is 270 and the height 148.5, giving cell 270x148, indicator 27 and margin 16. A
         * pic_width of 0 makes the height 0. More than four tabs use fixed 89x55 dp cells.
         */
        private void updateTabLayout(View itemView, HomeAllInfoTab.TabList item) {
            ImageView image = itemView.findViewById(R.id.tab_image_selected);
            int screenWidth = DimenUtil.getScreenWidth();
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
            if (getData().size() <= 4) {
                float ratio = item.pic_width == 0 ? 0 : (float) item.pic_height / item.pic_width;
                float perWidth = (float) screenWidth / getData().size();
                float height = ratio * perWidth;
                params.width = (int) perWidth;
                params.height = (int) height;
                itemView.setLayoutParams(params);
                imageParams.height = (int) (0.18181819F * height);
                imageParams.bottomMargin = (int) (0.10909091F * height);
                image.setLayoutParams(imageParams);
            } else {
                params.width = DimenUtil.dp2px(89);
                params.height = DimenUtil.dp2px(55);
                itemView.setLayoutParams(params);
                imageParams.height = DimenUtil.dp2px(10);
                imageParams.bottomMargin = DimenUtil.dp2px(6);
                image.setLayoutParams(imageParams);
            }
        }

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            int position = holder.getAdapterPosition();
            HomeAllInfoTab.TabList item = getData().get(position);
            if (selectedPosition == position) {
                updateTabState(holder.itemView, item, true);
            } else {
                updateTabState(holder.itemView, item, false);
            }
        }

        /**
         * A selected tab shows pic_selected and the indicator image from badgeUrl. An unselected
         * tab shows pic_unselected and hides the indicator.
         */
        private void updateTabState(View itemView, HomeAllInfoTab.TabList item, boolean isSelected) {
            SmartImageView tabImage = itemView.findViewById(R.id.tab_image);
            SmartImageView pointImage = itemView.findViewById(R.id.tab_image_selected);

            if (isSelected) {
                tabImage.setImageUrl(item.pic_selected);
                pointImage.setVisibility(View.VISIBLE);
                pointImage.setImageUrl(badgeUrl);
            } else {
                tabImage.setImageUrl(item.pic_unselected);
                pointImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds each tab page on demand and records its pixel height in the heights array so the
     * pager can be resized to the page shown.
     */
    static class TabPagerAdapter extends PagerAdapter {

        private final List<HomeAllInfoTab.TabList> tabs;
        /**
         * Fixed at construction, so later changes to the size of tabs are not reflected in the
         * page count.
         */
        private final int count;
        private final Context context;
        private float width;

        /**
         * Accumulator shared by the whole adapter. It is reset at the start of each
         * instantiateItem and is valid only during one page build.
         */
        private float contentHeight;

        /**
         * Keyed by page position and filled as pages are instantiated.
         */
        public SparseIntArray heights = new SparseIntArray();

        /**
         * True until the first page is built. The pager's height is therefore set once from the
         * first instantiated page, and after that only onPageSelected sets it.
         */
        private boolean needsHeightSync = true;

        TabPagerAdapter(Context context, float width, List<HomeAllInfoTab.TabList> tabs) {
            this.context = context;
            this.width = width;
            this.count = tabs.size();
            this.tabs = tabs;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final HomeAllInfoTab.TabList tabList = tabs.get(position);
            contentHeight = 0;
            View rootView = LayoutInflater.from(context).inflate(R.layout.home_tab_content_layout, container, false);
            LinearLayout tabContentView = rootView.findViewById(R.id.tab_content_layout);
            tabContentView.removeAllViews();
            // Each content item is paired with its display_type and passed to
            // IntentUtil.groupByType, whose onGroup callback receives a type string with its
            // items.
            List<IntentUtil.ListItem> dataList = new ArrayList<>();
            for (int j = 0; j < tabList.tab_content_list.size(); j++) {
                HomeAllInfoTab.TabContentItem item = tabList.tab_content_list.get(j);
                dataList.add(new IntentUtil.ListItem(item.display_type, item));
            }

            IntentUtil.groupByType(dataList, new IntentUtil.ItemsCallback<HomeAllInfoTab.TabContentItem>() {
                @Override
                public void onGroup(String type, List<HomeAllInfoTab.TabContentItem> contents) {
                    if (CheckUtil.isNotEmptyList(contents)) {
                        // Type "0" becomes a horizontal banner list through a nested
                        // VirtualLayoutManager and DelegateAdapter. Only the first item's size
                        // counts toward the page height, scaled to the screen width: a 750x300
                        // picture on a 1080 px screen adds 432 px. A pic_width of 0 adds
                        // pic_height unscaled.
                        if ("0".equals(type)) {
                            RecyclerView recyclerView = new RecyclerView(context);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
                            List<MarketBlockItem.MarketBlockGridItem> data = new ArrayList<>();
                            // Each tab item is copied field by field into the grid-item form that
                            // HomeBannerAdapter takes.
                            for (int i = 0; i < contents.size(); i++) {
                                MarketBlockItem.MarketBlockGridItem item = new MarketBlockItem.MarketBlockGridItem();
                                HomeAllInfoTab.TabContentItem tabItem = contents.get(i);
                                item.content = tabItem.content;
                                item.content_type = tabItem.content_type;
                                item.display_type = tabItem.display_type;
                                item.left = tabItem.left;
                                item.right = tabItem.right;
                                item.sc = tabItem.sc;
                                item.lighting = tabItem.lighting;
                                item.pic = tabItem.pic;
                                item.pic_height = tabItem.getHeight();
                                item.pic_width = tabItem.getWidth();
                                data.add(item);
                            }

                            HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(context, "", 4, new com.alibaba.android.vlayout.i.i(), data);
                            adapters.add(homeBannerAdapter);
                            // Replaces the LinearLayoutManager set on this RecyclerView above.
                            VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
                            DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
                            recyclerView.setLayoutManager(virtualLayoutManager);
                            delegateAdapter.b(adapters);
                            recyclerView.setAdapter(delegateAdapter);
                            MarketBlockItem.MarketBlockGridItem item = data.get(0);
                            if (item != null) {
                                int imageHeight = item.pic_width == 0 ? item.pic_height : (int) (DimenUtil.getScreenWidth() * ((float) item.pic_height / item.pic_width));
                                contentHeight += imageHeight;
                            }
                            tabContentView.addView(recyclerView);
                        } else {
                            // Any other type is read as a column count, so a 1080 px page with
                            // type "3" gives 360 px per image. A non-numeric type throws
                            // NumberFormatException. The row height is that of the tallest image.
                            int column = Integer.valueOf(type);
                            float width = TabPagerAdapter.this.width / column;
                            float height = 0;
                            LinearLayout itemRoot = new LinearLayout(context);
                            itemRoot.setOrientation(LinearLayout.HORIZONTAL);
                            for (int i = 0; i < contents.size(); i++) {
                                SmartImageView imageView = new SmartImageView(context);
                                HomeAllInfoTab.TabContentItem item = contents.get(i);
                                // Scales the item's aspect ratio to the column width, so a 300x200
                                // item at 360 px becomes 240 px tall. A width of 0 uses the height
                                // unscaled.
                                float itemHeight = item.getWidth() == 0 ? item.getHeight() : ((float) item
                                        .getHeight() / item.getWidth()) * width;
                                if (itemHeight > height) {
                                    height = itemHeight;
                                }
                                imageView.setImageUrlNoLoad(item.pic);
                                imageView.setOnClickListener((v) -> IntentUtil.openItem(context, item, ""));
                                // Each image keeps its own height inside the row, which is sized
                                // to the tallest.
                                itemRoot.addView(imageView, (int) width, (int) itemHeight);
                            }
                            contentHeight += height;
                            tabContentView.addView(itemRoot, ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            });

            // Stored before the view is added to the container. The int cast drops the fractional
            // part.
            heights.put(position, (int) contentHeight);
            if (needsHeightSync) {
                this.needsHeightSync = false;
                // Resizes the pager container itself, which sizes the first built page before any
                // selection event.
                applyHeight(container, position);
            }
            container.addView(rootView);
            return rootView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        public void applyHeight(@NonNull ViewGroup container, int currentItem) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // A position never instantiated reads as SparseIntArray's default of 0, which sets the
            // container's height to 0.
            params.height = heights.get(currentItem);
            container.setLayoutParams(params);
        }
    }
}
