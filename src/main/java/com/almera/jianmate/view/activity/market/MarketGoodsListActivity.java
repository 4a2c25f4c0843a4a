/*
 * Shows market search results for a keyword, optionally paired with a category, with two modes on
 * one ViewPager. Goods mode has four tabs (brand, recommended, price, sales), and article mode has
 * a single article tab. handleIntent fills keyWords, catId, homeMallId and needSelect, and
 * initView builds both fragment sets from them before picking the starting mode. After that, the
 * mode switches, the price tab's order toggle, search results from onActivityResult and filter
 * values from applyFilter all fan out to the same fragment fields. The shared goodsMode flag gates
 * tab callbacks so that only the four-tab layout reacts to the price tab.
 */
package com.almera.jianmate.view.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.FilterProp;
import com.almera.jianmate.model.response.market.MarketProductList;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.InternalViewStatePagerAdapter;
import com.almera.jianmate.view.component.HomeViewPager;
import com.almera.jianmate.view.fragment.market.ArticleDynamicFragment;
import com.almera.jianmate.view.fragment.market.MarketBrandListFragment;
import com.almera.jianmate.view.fragment.market.MarketGoodsListFragment;
import com.almera.jianmate.view.fragment.search.DrawerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns both pager adapters and swaps them on the same HomeViewPager. It is also the
 * TabLayout listener, so tab events from either adapter arrive here and are filtered by goodsMode.
 */
public class MarketGoodsListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private TextView filterText;
    private AppBarLayout appBarLayout;

    /**
     * Goods-mode pages, in the same order as the tab titles built in initView. Index 2 is
     * productFragment, which the price-tab handlers reload.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Article-mode pages, which holds one fragment, so its tab position is always 0.
     */
    private ArrayList<Fragment> articleFragments = new ArrayList<>();
    /**
     * Price-order toggle state. False pairs with type "P" and the ic_desc icon, and true pairs
     * with type "D" and the ic_aesc icon.
     */
    private Boolean priceOrderDesc = false;
    /**
     * True while tabAdapter is on the pager. The page and tab callbacks ignore events otherwise,
     * since article mode has no index 2.
     */
    private boolean goodsMode = true;
    /**
     * Last goods tab the user was on, restored when switching back from article mode.
     */
    private int currentPageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_goods_list;
    }

    private InternalViewStatePagerAdapter tabAdapter;
    private MarketBrandListFragment brandFragment;
    private MarketGoodsListFragment shopGoodsFragment;
    private MarketGoodsListFragment productFragment;
    private MarketGoodsListFragment allGoodsFragment;
    private ArticleDynamicFragment articleFragment;
    private TabLayout tabLayout;
    private TextView searchText;
    private DrawerLayout drawerLayout;
    private FrameLayout drawerContainer;
    private DrawerFragment drawerFragment;
    private TextView articleModeText;
    private TextView goodsModeText;
    private HomeViewPager viewPager;
    private View goodsTabContainer;
    private RelativeLayout goodsModeLayout;
    private RelativeLayout articleModeLayout;
    private View articleContainer;
    private InternalViewStatePagerAdapter articleAdapter;
    private String homeMallId;
    private String catId;
    private boolean needSelect;
    private String keyWords;

    /**
     * Builds a launch intent that also carries needSelect. When it is true, key_words is expected
     * to hold keyword and category joined by '@'.
     */
    public static Intent newIntentWithSelect(Context context, String keyWords, Boolean needSelect, String _sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MarketGoodsListActivity.class);
        intentBuilder.withString("key_words", keyWords);
        intentBuilder.withSerializable("need_select", needSelect);
        intentBuilder.withString("extra_sc", _sc);
        return intentBuilder.build();
    }

    /**
     * Same as newIntentWithSelect but without need_select, so handleIntent falls back to false and
     * the activity opens in article mode.
     */
    public static Intent newIntent(Context context, String key_words, String _sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MarketGoodsListActivity.class);
        intentBuilder.withString("key_words", key_words);
        intentBuilder.withString("extra_sc", _sc);
        return intentBuilder.build();
    }

    @Override
    protected void handleIntent(Intent intent) {
        getIntent().getStringExtra("expo_id");
        this.catId = getIntent().getStringExtra("cat_id");
        this.keyWords = getIntent().getStringExtra("key_words");
        this.homeMallId = getIntent().getStringExtra("home_mall_id");
        this.needSelect = getIntent().getBooleanExtra("need_select", false);
        // Only the joined form is split. For example, "shoes@123" gives keyWords "shoes" and catId
        // "123", and "@123" gives an empty keyWords with catId "123".
        if (needSelect) {
            // key words and category id arrive joined by '@'
            String[] split = this.keyWords.split("@");
            // An input of just "@" splits to an empty array because trailing empty strings are
            // dropped, so the else branch clears keyWords.
            if (split.length > 0) {
                this.keyWords = split[0];
                if (this.keyWords.contains("@")) {
                    this.keyWords = this.keyWords.replace("@", "");
                }
                // Without a second part, catId keeps whatever the cat_id extra supplied.
                if (split.length > 1) {
                    this.catId = split[1];
                    if (this.catId.contains("@")) {
                        this.catId = this.catId.replace("@", "");
                    }
                }
            } else {
                this.keyWords = "";
            }
        }
    }

    @Override
    protected void initData() {
        loadFilterProps();
    }

    @Override
    protected void initView() {
        initSearchBar();
        // Every page gets the same starting keyWords, catId, needSelect and sceneCode. The three
        // goods lists differ only by their first type code.
        brandFragment = MarketBrandListFragment.newInstance(catId, keyWords, needSelect, sceneCode);
        shopGoodsFragment = MarketGoodsListFragment.newInstance("S", "", "", catId, keyWords, "", needSelect, sceneCode);
        productFragment = MarketGoodsListFragment.newInstance("P", "", "", catId, keyWords, "", needSelect, sceneCode);
        allGoodsFragment = MarketGoodsListFragment.newInstance("A", "", "", catId, keyWords, "", needSelect, sceneCode);

        fragments.add(brandFragment);
        fragments.add(shopGoodsFragment);
        fragments.add(productFragment);
        fragments.add(allGoodsFragment);

        articleFragment = ArticleDynamicFragment.newInstance(keyWords, sceneCode);

        articleFragments.add(articleFragment);

        // Titles must line up index for index with fragments, since the adapter pairs them by
        // position.
        String[] tabTitles = new String[4];
        tabTitles[0] = "品牌";
        tabTitles[1] = "推荐";
        tabTitles[2] = "价格";
        tabTitles[3] = "销量";

        String[] articleTitles = new String[1];
        articleTitles[0] = "All";

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        viewPager = (HomeViewPager) findViewById(R.id.viewPager);
        // Only onPageSelected matters. It records the goods page so that goodsModeLayout can
        // reselect it later.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Article-mode page changes would always report 0 and overwrite the saved goods
                // tab, so they are ignored.
                if (goodsMode) {
                    currentPageIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        goodsTabContainer = findViewById(R.id.goodsTabContainer);
        articleContainer = findViewById(R.id.articleContainer);
        goodsModeText = (TextView) findViewById(R.id.goodsModeText);
        filterText = (TextView) findViewById(R.id.filterText);
        articleModeText = (TextView) findViewById(R.id.articleModeText);
        goodsModeLayout = (RelativeLayout) findViewById(R.id.goodsModeLayout);
        articleModeLayout = (RelativeLayout) findViewById(R.id.articleModeLayout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerContainer = (FrameLayout) findViewById(R.id.drawerContainer);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_price_default);
        upArrow.setBounds(0, 0, DimenUtils.dpIntToPx(6), DimenUtils.dpIntToPx(11));

        // Both adapters share the support FragmentManager but are attached one at a time.
        tabAdapter = new InternalViewStatePagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        articleAdapter = new InternalViewStatePagerAdapter(getSupportFragmentManager(), articleTitles, articleFragments);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        // DrawerFragment is added as a view into drawerContainer. It later receives filter
        // properties from loadFilterProps.
        drawerFragment = new DrawerFragment(this, keyWords, catId);
        drawerContainer.addView(drawerFragment);
        // Opens in goods mode on the recommended tab, with the same steps as the goods mode button
        // except the fixed index 1 for the selected tab.
        if (needSelect) {
            loadGoodsList();
            // Resets the AppBarLayout behaviour offset to 0 so a collapsed app bar is shown
            // expanded again when the tabs come back.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior barBehavior = (AppBarLayout.Behavior) behavior;
                if (barBehavior.getTopAndBottomOffset() != 0) {
                    barBehavior.setTopAndBottomOffset(0);
                }
            }
            tabLayout.setVisibility(View.VISIBLE);
            goodsMode = true;
            // setupWithViewPager rebuilds the tabs from the adapter titles. That replaces any
            // custom view, so the price tab view must be reattached after every rebuild.
            tabLayout.removeAllTabs();
            viewPager.removeAllViews();
            viewPager.setAdapter(tabAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // Price tab gets the custom text plus arrow view that onTabSelected and
            // onTabReselected look up by id.
            tabLayout.getTabAt(2).setCustomView(createPriceTabView());
            goodsModeText.setTextColor(getResources().getColor(R.color.font_black_01));
            articleModeText.setTextColor(getResources().getColor(R.color.font_gray_02));
            goodsTabContainer.setVisibility(View.VISIBLE);
            articleContainer.setVisibility(View.GONE);
            // The filter drawer can only be swiped open in goods mode. Article mode locks it
            // closed.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            filterText.setTextColor(getResources().getColor(R.color.font_gray_02));
            // Sets currentPageIndex directly as well, so the saved goods tab is right even before
            // any page callback fires.
            tabLayout.getTabAt(1).select();
            currentPageIndex = 1;
            viewPager.setCurrentItem(1);
        } else {
            // Article mode starts with the one-tab adapter, and loadShopInfo may then select its
            // tab 0.
            goodsMode = false;
            viewPager.setAdapter(articleAdapter);
            loadShopInfo();
        }

        // Switches to goods mode and restores currentPageIndex, so a user coming back from
        // articles lands on the goods tab they left.
        goodsModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior barBehavior = (AppBarLayout.Behavior) behavior;
                    if (barBehavior.getTopAndBottomOffset() != 0) {
                        barBehavior.setTopAndBottomOffset(0);
                    }
                }
                tabLayout.setVisibility(View.VISIBLE);
                goodsMode = true;
                tabLayout.removeAllTabs();
                viewPager.removeAllViews();
                viewPager.setAdapter(tabAdapter);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.getTabAt(2).setCustomView(createPriceTabView());
                goodsModeText.setTextColor(getResources().getColor(R.color.font_black_01));
                articleModeText.setTextColor(getResources().getColor(R.color.font_gray_02));
                tabLayout.getTabAt(currentPageIndex).select();
                goodsTabContainer.setVisibility(View.VISIBLE);
                articleContainer.setVisibility(View.GONE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                filterText.setTextColor(getResources().getColor(R.color.font_gray_02));
            }
        });

        // Switches to article mode. goodsMode is cleared first so that the tab events fired while
        // tabs are rebuilt skip the price-tab logic.
        articleModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsMode = false;
                tabLayout.setVisibility(View.GONE);
                tabLayout.removeAllTabs();
                viewPager.removeAllViews();
                viewPager.setAdapter(articleAdapter);
                tabLayout.setupWithViewPager(viewPager);
                goodsModeText.setTextColor(getResources().getColor(R.color.font_gray_02));
                articleModeText.setTextColor(getResources().getColor(R.color.font_black_01));
                goodsTabContainer.setVisibility(View.GONE);
                articleContainer.setVisibility(View.VISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // Filter label turns white, and since the drawer is locked, the filter click below
                // does nothing here.
                filterText.setTextColor(getResources().getColor(R.color.white));
            }
        });

        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than three tabs means the four-tab goods adapter is active. With the single
                // article tab, the drawer stays shut.
                if (tabLayout.getTabCount() > 3) {
                    drawerLayout.openDrawer(drawerContainer);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow((v != null) ? v.getWindowToken() : null, 0);
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Public hook to close the end-side filter drawer.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK && data != null) {
            String keyword = data.getStringExtra("key_words");
            searchText.setText(keyword);
            if (keyword != null) {
                // The keyword is pushed to every fragment, but only the currently visible one is
                // told to search again. The rest hold it until they refresh.
                this.keyWords = keyword;
                brandFragment.setKeywordsSilently(keyword);
                shopGoodsFragment.setKeywords(keyword);
                productFragment.setKeywords(keyword);
                allGoodsFragment.setKeywords(keyword);
                articleFragment.setKeyWords(keyword);
                Fragment fragment;
                // The tab count tells which set is on the pager, so the selected position indexes
                // the matching list.
                if (tabLayout.getTabCount() > 3) {
                    fragment = fragments.get(tabLayout.getSelectedTabPosition());
                } else {
                    fragment = articleFragments.get(tabLayout.getSelectedTabPosition());
                }
                if (fragment instanceof MarketGoodsListFragment) {
                    ((MarketGoodsListFragment) fragment).searchByKeywords(keyword);
                } else if (fragment instanceof MarketBrandListFragment) {
                    ((MarketBrandListFragment) fragment).searchByKeywords(keyword);
                } else if (fragment instanceof ArticleDynamicFragment) {
                    ((ArticleDynamicFragment) fragment).setKeyWordsAndRefresh(keyword);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
        fragments = null;
        articleFragments.clear();
        articleFragments = null;
        brandFragment = null;
        shopGoodsFragment = null;
        productFragment = null;
        allGoodsFragment = null;
        drawerFragment = null;
        viewPager = null;
        articleModeLayout = null;
        goodsModeLayout = null;
        viewPager = null;
        tabAdapter = null;
        articleAdapter = null;
        tabLayout = null;
        searchText = null;
        filterText = null;
        drawerLayout = null;
        drawerContainer = null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (goodsMode) {
            if (tab.getPosition() == 2) {
                ImageView arrowImage = tabLayout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.arrowImage);
                TextView priceText = (TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.priceText);
                priceText.setTextColor(getResources().getColor(R.color.font_red_03));
                arrowImage.setImageResource(R.drawable.ic_desc);
                // If the last order shown was "D", productFragment reloads as "P", so the price
                // tab always reopens in the "P" order.
                if (priceOrderDesc) {
                    productFragment.setTypeAndReload("P");
                }
                priceOrderDesc = false;
            } else if (tabLayout.getTabAt(2).getCustomView() != null) {
                ImageView arrowImage = tabLayout.getTabAt(2).getCustomView().findViewById(R.id.arrowImage);
                TextView priceText = (TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.priceText);
                priceText.setTextColor(getResources().getColor(R.color.font_red_01));
                arrowImage.setImageResource(R.drawable.ic_price_default);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (goodsMode) {
            if (tab.getPosition() == 2) {
                ImageView arrowImage = (ImageView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.arrowImage);
                TextView priceText = (TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.priceText);
                if (priceOrderDesc) {
                    priceOrderDesc = false;
                    priceText.setTextColor(getResources().getColor(R.color.font_red_03));
                    arrowImage.setImageResource(R.drawable.ic_desc);
                    productFragment.setTypeAndReload("P");
                } else {
                    priceOrderDesc = true;
                    priceText.setTextColor(getResources().getColor(R.color.font_red_03));
                    arrowImage.setImageResource(R.drawable.ic_aesc);
                    productFragment.setTypeAndReload("D");
                }
            }
        }
    }

    /**
     * Builds the price tab's custom view in its unselected state. The selected handlers recolour
     * it using the priceText and arrowImage ids.
     */
    public View createPriceTabView() {
        // Inflated without a parent, because the TabLayout attaches it when setCustomView is
        // called.
        View tabView = LayoutInflater.from(this).inflate(R.layout.layout_price_tab, null);
        TextView priceText = (TextView) tabView.findViewById(R.id.priceText);
        ImageView priceImage = (ImageView) tabView.findViewById(R.id.arrowImage);
        priceText.setTextColor(getResources().getColor(R.color.font_red_01));
        priceImage.setImageResource(R.drawable.ic_price_default);
        priceText.setText("价格");
        return tabView;
    }

    /**
     * Fetches shops for the keyword, page 1, in the home mall. Skips the request entirely when
     * keyWords is empty.
     */
    private void loadShopInfo() {
        ApiSubscriber<MarketShop> subscriber = new ApiSubscriber<MarketShop>(this) {
            @Override
            public void onNext(MarketShop shopInfo) {
                if (shopInfo != null) {
                    // The response's sc replaces the activity's sceneCode. That value is used by
                    // later requests here, but the fragments already built in initView keep the
                    // one they were given.
                    sceneCode = shopInfo.sc;
                    List<MarketShop> shops = shopInfo.shop;
                    // With at least one shop, the first tab and page are selected. An empty or
                    // null list goes to handleEmptyShop.
                    if (shops != null && shops.size() > 0) {
                        tabLayout.getTabAt(0).select();
                        viewPager.setCurrentItem(0);
                    } else {
                        handleEmptyShop();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The request is registered through addSubscription, so the activity base tracks it.
        if (CheckUtil.isNotEmpty(keyWords)) {
            ApiRequest request = new ApiRequest(subscriber);
            ApiClient.getInstance().getMarketShop(request, keyWords, "", 1, homeMallId, "", "", "", "", sceneCode);
            addSubscription(request);
        }
    }

    /**
     * Requests page 1 of products, sending keyWords and catId when non-empty and an empty string
     * for whichever is empty. When both are empty, no request is sent.
     */
    private void loadGoodsList() {
        ApiSubscriber<MarketProductList> apiSubscriber = new ApiSubscriber<MarketProductList>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(MarketProductList productList) {

            }
        };
        if (CheckUtil.isNotEmpty(keyWords) && CheckUtil.isNotEmpty(catId)) {
            ApiRequest request = new ApiRequest(apiSubscriber);
            ApiClient.getInstance().searchMarketProducts(request, keyWords, catId, "", 1, homeMallId, "", "", "", "", sceneCode);
            addSubscription(request);
        } else if (CheckUtil.isNotEmpty(keyWords)) {
            ApiRequest request = new ApiRequest(apiSubscriber);
            ApiClient.getInstance().searchMarketProducts(request, keyWords, "", "", 1, homeMallId, "", "", "", "", sceneCode);
            addSubscription(request);
        } else if (CheckUtil.isNotEmpty(catId)) {
            ApiRequest request = new ApiRequest(apiSubscriber);
            ApiClient.getInstance().searchMarketProducts(request, "", catId, "", 1, homeMallId, "", "", "", "", sceneCode);
            addSubscription(request);
        }
    }

    private void handleEmptyShop() {

    }

    /**
     * Wires the search bar. It shows the current keyword, and tapping it opens
     * MarketSearchActivity with history keywords while finishing this screen, so the next search
     * starts a fresh instance.
     */
    protected void initSearchBar() {
        ImageView back = (ImageView) findViewById(R.id.backImage);
        searchText = (TextView) findViewById(R.id.searchText);
        if (CheckUtil.isNotEmpty(keyWords)) {
            searchText.setText(keyWords);
        }
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.ranim_in, R.anim.ranim_out);
                startActivity(MarketSearchActivity.buildWordsIntent(activity, MyApplication.historyKeywords, sceneCode));
                MarketGoodsListActivity.this.finish();

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes first and then applies the left-slide exit animation.
                MarketGoodsListActivity.this.finish();
                overridePendingTransition(R.anim.panim_left_in, R.anim.panim_left_out);
            }
        });
    }

    /**
     * Requests the filter properties for the current keyword and category and hands a non-null
     * result to the drawer. catId is passed in two argument positions.
     */
    public void loadFilterProps() {
        ApiSubscriber<FilterProp> apiSubscriber = new ApiSubscriber<FilterProp>(this) {
            @Override
            public void onNext(FilterProp filterProp) {
                if (filterProp != null) {
                    drawerFragment.setRightData(filterProp);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest apiRequest = new ApiRequest(apiSubscriber);
        ApiClient.getInstance().getFilterProps(apiRequest, this.keyWords, this.catId, "", "", this.catId, sceneCode);
        addSubscription(apiRequest);
    }

    /**
     * Applies filter values to the selected goods-mode page and refreshes it. The other pages only
     * store the values, so they load with them next time. The selected position indexes fragments,
     * which matches the pager only in goods mode, the only mode where the drawer can be opened.
     */
    public void applyFilter(String sp, String price, String catId, String newOp, String pslt) {
        Fragment fragment;
        fragment = fragments.get(tabLayout.getSelectedTabPosition());
        if (fragment instanceof MarketGoodsListFragment) {
            ((MarketGoodsListFragment) fragment).updateFilterAndRefresh("", this.keyWords, sp, price, catId, newOp, pslt);
            // When a goods list is visible, the brand page is updated silently and all three goods
            // lists get the new search params, including the one just refreshed.
            brandFragment.updateFiltersSilently(this.keyWords, sp, price, catId, newOp, pslt);
            shopGoodsFragment.updateSearchParams("", this.keyWords, sp, price, catId, newOp, pslt);
            productFragment.updateSearchParams("", this.keyWords, sp, price, catId, newOp, pslt);
            allGoodsFragment.updateSearchParams("", this.keyWords, sp, price, catId, newOp, pslt);
        } else if (fragment instanceof MarketBrandListFragment) {
            ((MarketBrandListFragment) fragment).updateFiltersAndRefresh(this.keyWords, sp, price, catId, newOp, pslt);
            // When the brand page is visible, it refreshes itself and the three goods lists only
            // store the new params.
            shopGoodsFragment.updateSearchParams("", this.keyWords, sp, price, catId, newOp, pslt);
            productFragment.updateSearchParams("", this.keyWords, sp, price, catId, newOp, pslt);
            allGoodsFragment.updateSearchParams("", this.keyWords, sp, price, catId, newOp, pslt);
        }
    }
}
