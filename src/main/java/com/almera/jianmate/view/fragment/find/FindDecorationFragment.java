/*
 * Loads the decoration home data for the current area and builds a scrolling page from it. The top
 * part is a vlayout RecyclerView of banner, product, grid and tab blocks. Below it sit a tab strip
 * and a ViewPager with one DecorationCompanyFragment per search_prompt entry. Pull-to-refresh,
 * load-more, search and the filter popup all act on the page at currentIndex. The filter popup
 * keeps a separate selection per page type, and the tab strip moves into a fixed header once the
 * scroll passes the block list. initViews must run before loadData, because populateHome and every
 * listener use the binding it sets up.
 */
package com.almera.jianmate.view.fragment.find;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.databinding.FragmentFindDecorationBinding;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.finddesign.Category;
import com.almera.jianmate.model.response.finddesign.DecorationHome;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.adapter.FindFilterAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeBannerAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeColumnAdvAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeProdAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeTabAdapter;
import com.almera.jianmate.view.component.magicindicator.LinePagerIndicator;
import com.almera.jianmate.view.component.magicindicator.SimplePagerTitleView;
import com.almera.jianmate.view.component.scrollview.ScrollListenerScrollView;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.almera.jianmate.viewmodel.FindDecorationViewModel;
import com.almera.jianmate.viewmodel.base.BaseViewModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class FindDecorationFragment extends BaseLoadingFragment {

    private FragmentFindDecorationBinding binding;

    private FindDecorationViewModel viewModel;

    /**
     * Empty until populateHome replaces it with a new list, which is why each listener checks
     * size() > currentIndex before indexing.
     */
    private List<DecorationCompanyFragment> fragments = new ArrayList<>();

    /**
     * Starting keyword for "D" pages; nothing in this class changes it, so those pages are created
     * with an empty keyword.
     */
    private String designerKeyword = "";

    /**
     * Starting keyword for every page whose type is not "D", which covers both "T" and "P" pages.
     */
    private String companyKeyword = "";

    /**
     * Defaults to 0 (the first page) and is changed only in onPageSelected.
     */
    private int currentIndex;

    private CommonNavigator navigator;

    /**
     * Kept between calls so showFilterPopup can tell whether a popup is on screen and dismiss it
     * instead of opening another.
     */
    private PopupWindow popupWindow;

    /**
     * Filter selections for "D" pages, keyed by filter name; confirming the popup on such a page
     * replaces this map with the adapter's selection.
     */
    private HashMap<String, List<String>> designerFilters = new HashMap<String, List<String>>();

    /**
     * Filter selections used when the current page type is "T".
     */
    private HashMap<String, List<String>> companyFilters = new HashMap<String, List<String>>();

    /**
     * Filter selections for any page type other than "D" or "T", which includes "P".
     */
    private HashMap<String, List<String>> teamFilters = new HashMap<String, List<String>>();

    /**
     * Attaches an empty Bundle, so the fragment always has arguments.
     */
    public static FindDecorationFragment newInstance() {
        Bundle args = new Bundle();
        FindDecorationFragment fragment = new FindDecorationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPrepare() {

    }

    /**
     * Binds the inflated content view, creates and registers the view model, and wires the scroll,
     * search and refresh listeners; the page content itself is built later in populateHome.
     */
    @Override
    protected void initViews(View return_view) {
        initLoadingView();
        binding = DataBindingUtil.bind(getContentView());
        BaseViewModel baseViewModel = new ViewModelProvider(this).get(FindDecorationViewModel.class);
        registerViewModel(baseViewModel);
        viewModel = (FindDecorationViewModel) baseViewModel;
        binding.setViewModel(viewModel);
        binding.titleView.setBackground(DrawableUtil.roundedSolidDrawable("#F3F3F3", 16));
        // Sets the divider's height to the status bar height, so the content below it starts under
        // the bar instead of behind it.
        int statusbarHeight = StatusBarUtil.getStatusBarHeight();
        ViewGroup.LayoutParams params = binding.divider.getLayoutParams();
        params.height = statusbarHeight;
        binding.divider.setLayoutParams(params);
        // Makes the tab strip sticky by moving tabContainer between filterContainer (in the
        // scrolling content) and headerContainer (fixed at the top).
        binding.scrollView.setOnCustomerScrollChangeListener(new ScrollListenerScrollView.OnCustomerScrollChangeListener() {
            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                // Reapplied on each scroll change so the status bar stays white with dark icons.
                StatusBarUtil.applyStatusBarColor(getActivity(), Color.WHITE, true);
                // The parent checks make each move happen once per crossing. Example: with a block
                // list 1200 px tall, scrolling to top = 1250 moves the strip into the header, and
                // scrolling back to 1100 returns it.
                if (top >= binding.recyclerView.getHeight() && binding.tabContainer.getParent() == binding.filterContainer) {
                    binding.headerContainer.setVisibility(View.VISIBLE);
                    binding.filterContainer.removeView(binding.tabContainer);
                    binding.headerContainer.addView(binding.tabContainer);
                    // The strip is given RelativeLayout params that fill the header; the moved
                    // view's old params are not carried over.
                    binding.tabContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else if (top < binding.recyclerView.getHeight() && binding.tabContainer.getParent() == binding.headerContainer) {
                    binding.headerContainer.removeView(binding.tabContainer);
                    binding.filterContainer.addView(binding.tabContainer);
                    binding.headerContainer.setVisibility(View.GONE);
                }
            }
        });
        // Opens search with the stored sc value and the current page's type, so the search targets
        // designers or teams to match the selected tab.
        binding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragments.size() > currentIndex) {
                    startActivity(MarketSearchActivity.buildFindIntent(getActivity(), sc, true, fragments.get(currentIndex).getType()));
                }
            }
        });
        // Both callbacks forward to the current page; the shared refresh layout is handed to every
        // page in populateHome.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // reloadIfLoaded runs only when the current page's finishRefreshing returns true.
                if (fragments.size() > currentIndex) {
                    if (fragments.get(currentIndex).finishRefreshing()) {
                        fragments.get(currentIndex).reloadIfLoaded();
                    }
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (fragments.size() > currentIndex) {
                    fragments.get(currentIndex).onRefresh();
                }
            }
        });
    }

    /**
     * Requests the home data for MyApplication.areaId and builds the whole screen from the
     * response.
     */
    @Override
    public void loadData() {
        ApiSubscriber<DecorationHome> subscriber = new ApiSubscriber<DecorationHome>(getActivity()) {
            @Override
            public void onNext(DecorationHome marketHome) {
                // sc is saved before populateHome so that the search click sends the value from
                // this response.
                FindDecorationFragment.this.sc = marketHome.sc;
                populateHome(marketHome);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

        };
        // Registering the request through addSubscription lets the base fragment keep track of it.
        addSubscription(ApiClient.getInstance().getDecorationHome(new ApiRequest<>(subscriber), MyApplication.areaId));
    }

    /**
     * Builds the tab titles, the pages, the pager listeners and the block list. Each call creates
     * all of them again from the response.
     */
    private void populateHome(DecorationHome decorationHome) {
        navigator = new CommonNavigator(getContext());
        List<String> labels = new ArrayList<>();
        // Maps type codes to tab titles: "D" gives the designer tab, "T" the design-agency tab and
        // "P" the construction-team tab. Any other code adds no title.
        for (int i = 0; i < decorationHome.search_prompt.size(); i++) {
            switch (decorationHome.search_prompt.get(i).type) {
                case "D":
                    labels.add("设计师");
                    break;
                case "T":
                    labels.add("设计机构");
                    break;
                case "P":
                    labels.add("施工团队");
                    break;
            }

        }

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return labels.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DimenUtils.dpToPx(4));
                indicator.setLineWidth(DimenUtils.dpToPx(22));
                indicator.setColors(Color.parseColor("#EE3229"));
                indicator.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_decoration_indicator, null));
                // With only one tab there is nothing to switch between, so the indicator is
                // hidden; the titles below are made invisible for the same case.
                if (labels.size() == 1) {
                    indicator.setVisibility(View.GONE);
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setText(labels.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#888888"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#282A2D"));
                simplePagerTitleView.setNormalTextSize(14);
                simplePagerTitleView.setSelectedTypeface(MyApplication.getInstance().getBoldTypeface());
                simplePagerTitleView.setSelectedTextSize(17);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager, and onPageSelected then updates the
                        // indicator and currentIndex.
                        binding.viewPager.setCurrentItem(index);
                    }
                });
                if (labels.size() == 1) {
                    simplePagerTitleView.setVisibility(View.INVISIBLE);
                } else {
                    simplePagerTitleView.setVisibility(View.VISIBLE);
                }
                return simplePagerTitleView;
            }
        });

        // Adjust mode spreads the titles evenly across the full width of the strip.
        navigator.setAdjustMode(true);
        binding.magicIndicator.setNavigator(navigator);

        // A new list replaces the old one. Each page receives the shared refresh layout so that it
        // can end the refresh or load-more animation itself.
        fragments = new ArrayList<>();
        for (int i = 0; i < decorationHome.search_prompt.size(); i++) {
            // A "D" page gets designerKeyword and any other type gets companyKeyword; the same
            // choice is repeated when filters are confirmed.
            DecorationCompanyFragment decorationFragment = DecorationCompanyFragment.newInstance(decorationHome.search_prompt.get(i).type, "D".equals(decorationHome.search_prompt.get(i).type) ? designerKeyword : companyKeyword);
            decorationFragment.setRefreshLayout(binding.refreshLayout);
            fragments.add(decorationFragment);
        }
        // Keeping every page alive lets onPageSelected read the measured height of any page's
        // view, not only its neighbours.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                binding.magicIndicator.onPageSelected(position);
                // currentIndex is updated first, because the search, refresh and filter handlers
                // all read it.
                currentIndex = position;
                fragments.get(currentIndex).finishRefreshing();
                if (fragments.size() == 0) {
                    return;
                }
                // The search hint follows the selected page's type; an unknown type keeps the
                // previous hint.
                if ("D".equals(fragments.get(currentIndex).getType())) {
                    binding.titleView.setHint("找设计师");
                } else if ("T".equals(fragments.get(currentIndex).getType())) {
                    binding.titleView.setHint("找设计机构");
                } else if ("P".equals(fragments.get(currentIndex).getType())) {
                    binding.titleView.setHint("找施工团队");
                }
                // The ViewPager sits inside the scroll view, so its height is set from the
                // selected page's measured height with a floor of 610 dp. Example: a 400 dp page
                // gets 610 dp, while a 900 dp page keeps 900 dp.
                int height = binding.viewPager.getChildAt(position).getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = binding.viewPager.getLayoutParams();
                if (height < DimenUtils.dpToPx(610)) {
                    height = DimenUtils.dpToPx(610);
                }
                ((LinearLayout.LayoutParams) layoutParams).height = height;
                binding.viewPager.setLayoutParams(layoutParams);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                binding.magicIndicator.onPageScrollStateChanged(state);
            }
        });

        // Scrolls to just past the block list, where the tab strip starts, and then opens or
        // closes the filter popup with the current page's categories.
        binding.subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.scrollView.scrollTo(0, binding.recyclerView.getHeight() + binding.recyclerView.getTop());
                showFilterPopup(binding.subtitleView, fragments.get(currentIndex).getCategories());
            }
        });


        // Sub-adapters are added in block order. new PageInfo(0, adapters.isEmpty()) is true only
        // for whichever adapter is added first.
        List adapters = new LinkedList<>();
        // Each Banner is copied into a MarketBlockGridItem so the banner can use the same adapter
        // as grid blocks.
        if (decorationHome.banner != null && decorationHome.banner.size() > 0) {
            List<MarketBlockItem.MarketBlockGridItem> bannerItems = new ArrayList<>();
            for (Banner banner : decorationHome.banner) {
                MarketBlockItem.MarketBlockGridItem gridItem = new MarketBlockItem.MarketBlockGridItem();
                gridItem.pic = banner.getPicUrl();
                gridItem.pic_width = banner.getWidth();
                gridItem.pic_height = banner.getHeight();
                gridItem.content = banner.content;
                gridItem.content_type = banner.content_type;
                gridItem.sc = banner.sc;
                bannerItems.add(gridItem);
            }
            adapters.add(new GoodsHomeBannerAdapter(getActivity(), "", decorationHome.banner_inteval, new com.alibaba.android.vlayout.layout.LinearLayoutHelper(), bannerItems, new PageInfo(0, adapters.isEmpty()), decorationHome.float_nav, true, this));
        }

        // Serves both as the list background and as the fallback when a block's margin colour
        // cannot be parsed.
        int color = getResources().getColor(R.color.recyclerView_background);

        // Each block becomes one sub-adapter, chosen in this order: prod gives a two-column grid,
        // prod_block gives a grid with one column per item, grid gives a banner or a column
        // advert, and tab gives a tab adapter. A block with none of these adds nothing.
        for (MarketBlockItem marketBlockItem : decorationHome.block) {
            if (marketBlockItem.prod != null && marketBlockItem.prod.size() > 0) {
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
                int dp5 = DimenUtils.dpToPx(5);
                gridLayoutHelper.setVGap(dp5);
                gridLayoutHelper.setHGap(dp5);
                gridLayoutHelper.setPadding(dp5, dp5, dp5, 0);
                // Reads marketBlockItem.margin.color, so prod blocks are expected to carry a
                // margin.
                gridLayoutHelper.setBgColor(JsonUtil.parseColor(marketBlockItem.margin.color, color));
                adapters.add(new GoodsHomeProdAdapter(getActivity(), gridLayoutHelper, marketBlockItem.prod, true, new PageInfo(0, adapters.isEmpty()), this));
            } else if (marketBlockItem.prod_block != null && marketBlockItem.prod_block.size() > 0) {
                // Column count equals the item count, so the items share one row; for example, 3
                // items give 3 equal columns.
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(marketBlockItem.prod_block.size());
                int dp5 = DimenUtils.dpToPx(5);
                gridLayoutHelper.setVGap(dp5);
                gridLayoutHelper.setHGap(dp5);
                gridLayoutHelper.setPadding(dp5, dp5, dp5, 0);
                gridLayoutHelper.setBgColor(JsonUtil.parseColor(marketBlockItem.margin.color, color));
                adapters.add(new GoodsHomeProdAdapter(getActivity(), gridLayoutHelper, marketBlockItem.prod_block, false, new PageInfo(0, adapters.isEmpty()), this));
            } else if (marketBlockItem.grid != null && marketBlockItem.grid.size() > 0) {
                MarketBlockItem.MarketBlockGridItem blockItem = marketBlockItem.grid.get(0);
                // Only the first grid item's display_type decides the block's kind: "0" shows the
                // whole grid as a banner carousel, and anything else shows a column advert.
                if (blockItem != null && "0".equals(blockItem.display_type)) {
                    com.alibaba.android.vlayout.layout.LinearLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                    linearLayoutHelper.setBgColor(color);
                    adapters.add(new GoodsHomeBannerAdapter(getActivity(), marketBlockItem.block_id, decorationHome.banner_inteval, linearLayoutHelper, marketBlockItem.grid, new PageInfo(0, adapters.isEmpty()), decorationHome.float_nav, true, this));
                } else {
                    SingleLayoutHelper columnLayoutHelper = new SingleLayoutHelper();
                    adapters.add(
                            new GoodsHomeColumnAdvAdapter(
                                    getActivity(),
                                    columnLayoutHelper,
                                    marketBlockItem.grid,
                                    marketBlockItem.padding,
                                    marketBlockItem.margin,
                                    marketBlockItem.block_id,
                                    color,
                                    new PageInfo(0, adapters.isEmpty()),
                                    decorationHome.float_nav,
                                    true,
                                    this
                            ));
                }
            } else if (marketBlockItem.tab != null) {
                SingleLayoutHelper columnLayoutHelper = new SingleLayoutHelper();
                adapters.add(
                        new GoodsHomeTabAdapter(
                                getContext(),
                                marketBlockItem.tab,
                                columnLayoutHelper
                        ));

            }
        }

        // Replaces getHeight so the list can lay out all rows while nested in the scroll view.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity()) {
            @Override
            public int getHeight() {
                // Measured by the scroll view with no height (UNSPECIFIED), the rows get room and the list wraps them.
                return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE >> 4 : super.getHeight();
            }
        };
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);

        binding.recyclerView.setLayoutManager(layoutManager);

        // Adapters are set before the DelegateAdapter is attached to the RecyclerView, so the
        // first layout already includes every block.
        delegateAdapter.setAdapters(adapters);
        binding.recyclerView.setAdapter(delegateAdapter);

        binding.recyclerView.setBackgroundColor(color);
    }

    /**
     * Works as a toggle: when the popup is showing, a call only dismisses it. Otherwise it builds
     * a new popup each time, with its selection taken from the map for the current page type.
     */
    public void showFilterPopup(View popupView, List<Category> searchFilter) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // 初始化popupWindow
            LayoutInflater inflater = LayoutInflater.from(popupView.getContext());
            View popupLayout = inflater.inflate(R.layout.view_find_filter_popup, null);

            TextView resetBtn = popupLayout.findViewById(R.id.find_filter_reset);
            TextView confirmBtn = popupLayout.findViewById(R.id.find_filter_confirm);
            View dimView = popupLayout.findViewById(R.id.popup_dim_view);
            RecyclerView popupRecycler = popupLayout.findViewById(R.id.find_filter_popup_list_view);
            popupRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            resetBtn.setBackground(DrawableUtil.roundedStrokeDrawable("#EE3229", 23.0F, 0.5f));
            FindFilterAdapter findFilterAdapter = new FindFilterAdapter(R.layout.item_find_filter_popup, searchFilter);
            // "D" pages use designerFilters, "T" pages use companyFilters, and any other type uses
            // teamFilters; the confirm handler uses the same split.
            if ("D".equals(fragments.get(currentIndex).getType())) {
                findFilterAdapter.setSelectedFilters(designerFilters);
            } else if ("T".equals(fragments.get(currentIndex).getType())) {
                findFilterAdapter.setSelectedFilters(companyFilters);
            } else {
                findFilterAdapter.setSelectedFilters(teamFilters);
            }
            popupRecycler.setAdapter(findFilterAdapter);

            dimView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewBtn) {
                    // Clears the adapter's current selection and reloads the same categories so
                    // every option redraws as unselected; nothing is sent to the page until
                    // confirm.
                    findFilterAdapter.getSelectedFilters().clear();
                    findFilterAdapter.setNewData(searchFilter);
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewBtn) {
                    // Turns each filter name into one parameter whose values are joined by commas.
                    // Example: values [a, b, c] become "a,b,c", one value stays as it is, and an
                    // empty list gives "".
                    Map<String, String> filterParams = new HashMap<>();
                    HashMap<String, List<String>> tempFilterMap = findFilterAdapter.getSelectedFilters();
                    Iterator<String> iterator = tempFilterMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        List<String> values = tempFilterMap.get(key);
                        String value = "";
                        for (int i = 0; i < values.size(); i++) {
                            if (i == 0) {
                                value = values.get(0);
                            } else {
                                value += "," + values.get(i);
                            }
                        }

                        filterParams.put(key, value);
                    }
                    // The adapter's selection becomes the saved selection for this page type, so
                    // reopening the popup shows it again.
                    if ("D".equals(fragments.get(currentIndex).getType())) {
                        designerFilters = tempFilterMap;
                    } else if ("T".equals(fragments.get(currentIndex).getType())) {
                        companyFilters = tempFilterMap;
                    } else {
                        teamFilters = tempFilterMap;
                    }
                    // Sends the keyword and filter parameters to the current page, which runs its
                    // own query.
                    fragments.get(currentIndex).setQuery("D".equals(fragments.get(currentIndex).getType()) ? designerKeyword : companyKeyword, filterParams);
                    popupWindow.dismiss();
                }
            });

            // The popup is not focusable and accepts outside touches, so taps outside it arrive at
            // the touch interceptor below as ACTION_OUTSIDE events.
            popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(false);
            // Consumes outside touches above the popup that land right of the filter button
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches at or below the popup's top edge (y >= 0) are left to the popup as
                    // normal.
                    if (event.getY() >= 0) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        int left = binding.subtitleView.getLeft();
                        if (event.getX() > left) {
                            // Returning true consumes the event before the popup's own
                            // outside-touch handling runs; returning false leaves that handling in
                            // place.
                            return true;
                        }
                        return false;
                    }

                    return false;
                }
            });

            // 在 View 下方显示 PopupWindow


            popupWindow.showAsDropDown(popupView, 0, DimenUtils.dpToPx(11));
        }
    }

    /**
     * Data is loaded only when the base fragment triggers its lazy load, not during view creation.
     */
    @Override
    protected void onLazyLoad() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_decoration;
    }

    /**
     * Each time the fragment becomes visible again, it restores the white status bar, because
     * other screens may have changed it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint() && getActivity() != null) { // 当前fragment可见
            StatusBarUtil.applyStatusBarColor(getActivity(), Color.WHITE, true);
        }
    }

    @Override
    protected void onPostCreate(@Nullable View savedInstanceState) {

    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }
}
