/*
 * Shows search results for a keyword, a category or both, in one ViewPager that switches between
 * two tab groups. The shop group holds a brand list and three goods lists created with types "S",
 * "P" and "A"; the article group holds three reader lists created with "R", "I" and "D". onCreate
 * reads the intent extras, then initListeners and initViews build both adapters and attach the
 * shop one first. From there the page either opens the second shop tab and calls loadGoods, or
 * calls loadShopInfo, which falls through to loadExpoInfo when no shop matches. The tab callbacks
 * share the isShopTab and priceAscending state, and a new keyword comes back from
 * MarketSearchActivity through onActivityResult with request code 3001.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TabFragmentAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.HomeViewPager;
import com.almera.jianmate.fragment.HomeFragment;
import com.almera.jianmate.fragment.market.MarketBrandListFragment;
import com.almera.jianmate.fragment.market.MarketGoodsListFragment;
import com.almera.jianmate.fragment.market.ReaderFragment;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.model.response.market.MarketProductList;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketGoodsListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Mall id from the "home_mall_id" extra, passed unchanged to every search request below.
     */
    private String homeMallId;
    private String expoId;
    /**
     * Category filter, taken from the "cat_id" extra or from the part after "@" in the key words
     * when needSelect is set.
     */
    private String catId;
    private String keyWords;
    private TabLayout tabLayout;
    private MarketBrandListFragment brandFragment;
    private MarketGoodsListFragment recommendFragment;
    private MarketGoodsListFragment priceFragment;
    private MarketGoodsListFragment salesFragment;
    private ReaderFragment readerFragment;
    private ReaderFragment informationFragment;
    private ReaderFragment designerFragment;
    private TextView searchWordsView;
    /**
     * When true the page opens on shop tab 1 and calls loadGoods instead of loadShopInfo.
     */
    private boolean needSelect;
    /**
     * Both adapters are built once in initViews and swapped into the same viewPager when the group
     * changes; their fragment lists are not rebuilt.
     */
    private TabFragmentAdapter articleAdapter;
    private TabFragmentAdapter shopAdapter;
    private RelativeLayout articleTabLayout;
    private RelativeLayout shopTabLayout;
    private TextView articleTabText;
    private TextView shopTabText;
    private View articleTabLine;
    private View shopTabLine;
    private HomeViewPager viewPager;
    /**
     * Order matters: onActivityResult indexes these lists by the selected tab position, and the
     * tab callbacks treat shop position 2 as the price tab.
     */
    private ArrayList<Fragment> shopFragments = new ArrayList<>();
    private ArrayList<Fragment> articleFragments = new ArrayList<>();
    /**
     * True after a reselect switched the price list to type "D"; false means it was last loaded as
     * "P".
     */
    private Boolean priceAscending = false;
    /**
     * Read by onTabSelected and onTabReselected, which only style the price tab while the shop
     * group is attached.
     */
    private boolean isShopTab = true;

    /**
     * onCreate reads "key_words" and "need_select"; a true flag makes it split the words on "@"
     * for a category id.
     */
    public static Intent createIntent(Context context, String searchWord, Boolean needSelect, String extra_sc) {
        IntentBuilder.Builder startOwnBuilder = new IntentBuilder.Builder().setClass(context, MarketGoodsListActivity.class);
        startOwnBuilder.putExtra("key_words", searchWord);
        startOwnBuilder.putExtra("need_select", needSelect);
        startOwnBuilder.putExtra("extra_sc", extra_sc);
        return startOwnBuilder.build();
    }

    /**
     * Leaves out "need_select", so onCreate falls back to false and the page starts with
     * loadShopInfo.
     */
    public static Intent createIntent(Context context, String searchWord, String extra_sc) {
        IntentBuilder.Builder startOwnBuilder = new IntentBuilder.Builder().setClass(context, MarketGoodsListActivity.class);
        startOwnBuilder.putExtra("key_words", searchWord);
        startOwnBuilder.putExtra("extra_sc", extra_sc);
        return startOwnBuilder.build();
    }

    /**
     * Must run after onCreate has parsed the extras, because every fragment is created with the
     * current catId, keyWords and needSelect. A later keyword change is pushed into these same
     * instances with setKeyword and setKeyWords, not by creating new ones.
     */
    private void initViews() {

        // shop Fragment //
        brandFragment = MarketBrandListFragment.newInstance(catId, keyWords, needSelect, extraSc);
        // The first argument is the list type; "P" is also the type the price tab reloads with
        // when its sort is reset.
        recommendFragment = MarketGoodsListFragment.newInstance("S", catId, expoId, keyWords, needSelect, extraSc);
        priceFragment = MarketGoodsListFragment.newInstance("P", catId, expoId, keyWords, needSelect, extraSc);
        salesFragment = MarketGoodsListFragment.newInstance("A", catId, expoId, keyWords, needSelect, extraSc);
        shopFragments.add(brandFragment);
        shopFragments.add(recommendFragment);
        shopFragments.add(priceFragment);
        shopFragments.add(salesFragment);

        // article Fragment //
        readerFragment = ReaderFragment.newSearchInstance("R", keyWords, extraSc);
        informationFragment = ReaderFragment.newSearchInstance("I", keyWords, extraSc);
        designerFragment = ReaderFragment.newSearchInstance("D", keyWords, extraSc);
        articleFragments.add(readerFragment);
        articleFragments.add(informationFragment);
        articleFragments.add(designerFragment);

        // Title order must match shopFragments, so the third title sits over priceFragment, whose
        // tab gets its own view below.
        String[] shopTitles = new String[] { "品牌", "推荐", "价格", "销量" };

        final String[] articleTitles = new String[] { "读者", "活动资讯", "设计师" };



        viewPager = (HomeViewPager) findViewById(R.id.tabBar_search_vp);
        shopTabLine = findViewById(R.id.serach_tab_shop_line);
        articleTabLine = findViewById(R.id.serach_tab_article_line);
        shopTabText = (TextView) findViewById(R.id.serach_tab_shop);
        articleTabText = (TextView) findViewById(R.id.serach_tab_article);
        shopTabLayout = (RelativeLayout) findViewById(R.id.serach_tab_shop_layout);
        articleTabLayout = (RelativeLayout) findViewById(R.id.serach_tab_article_layout);
        tabLayout = (TabLayout) findViewById(R.id.tabBar_tabshop);

        Drawable drawable = getResources().getDrawable(R.mipmap.icon_price_default);
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(11));




        // Both adapters use the same fragment manager and the same viewPager, and only one is
        // attached at a time.
        shopAdapter = new TabFragmentAdapter(getSupportFragmentManager(), shopTitles, shopFragments);
        viewPager.setAdapter(shopAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the price tab's custom view is
        // set after it here and again in the shop click handler.
        tabLayout.setupWithViewPager(viewPager);
        articleAdapter = new TabFragmentAdapter(getSupportFragmentManager(), articleTitles, articleFragments);

        // onTabSelected and onTabReselected look up the icon and text of this custom view by id.
        tabLayout.getTabAt(2).setCustomView(createPriceTabView());
        tabLayout.a(this);
        // With needSelect, tab 1 (the "S" list) is shown and loadGoods fires; otherwise
        // loadShopInfo decides between the brand tab and the article group.
        if (needSelect) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(1);
            tabAt.select();
            viewPager.setCurrentItem(1);
            loadGoods();
        } else {
            loadShopInfo();
        }

        // Returns to the shop group. isShopTab changes before the adapter swap because both tab
        // callbacks branch on it.
        shopTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShopTab = true;
                tabLayout.b();
                // The pager's child views are cleared before the other adapter is attached.
                viewPager.removeAllViews();
                viewPager.setAdapter(shopAdapter);
                tabLayout.setupWithViewPager(viewPager);

                TabLayout.Tab tab2 = tabLayout.getTabAt(2);
                // A fresh view starts gray with the default icon, while priceAscending keeps
                // whatever value it had.
                tab2.setCustomView(createPriceTabView());

                shopTabText.setTextColor(getResources().getColor(R.color.app_red));
                articleTabText.setTextColor(getResources().getColor(R.color.main_black));
                shopTabLine.setVisibility(View.VISIBLE);
                articleTabLine.setVisibility(View.GONE);
            }
        });

        // The article group has three tabs and no price view; the red text and visible underline
        // mark which group is active.
        articleTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShopTab = false;
                tabLayout.b();
                viewPager.removeAllViews();
                viewPager.setAdapter(articleAdapter);
                tabLayout.setupWithViewPager(viewPager);

                shopTabText.setTextColor(getResources().getColor(R.color.main_black));
                articleTabText.setTextColor(getResources().getColor(R.color.app_red));
                shopTabLine.setVisibility(View.GONE);
                articleTabLine.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Searches shops for keyWords, page 1. On success the returned sc is stored in extraSc first,
     * so loadExpoInfo sends the new value. A non-empty shop list selects brand tab 0; a null or
     * empty list calls loadExpoInfo; a null response does nothing. With empty keyWords no request
     * is sent and the shop group stays as it is.
     */
    private void loadShopInfo() {
        ApiCallback<MarketShop> callback = new ApiCallback<MarketShop>(this) {
            @Override
            public void onSuccess(MarketShop shop) {
                if (shop != null) {
                    extraSc = shop.sc;
                    List<MarketShop> shopList_temp = shop.shop;
                    if (shopList_temp != null && shopList_temp.size() > 0) {
                        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
                        tabAt.select();
                        viewPager.setCurrentItem(0);
                    } else {
                        loadExpoInfo();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };

        // Every request in this class is handed to requestManager after the ApiClient call is set
        // up.
        if (CheckUtil.isNotEmpty(keyWords)) {
            ApiRequest request = new ApiRequest<>(callback);
            ApiClient.getInstance().searchShops(request, keyWords, "", 1, homeMallId, extraSc);
            requestManager.add(request);
        }
    }

    /**
     * Picks one of three product searches by which of keyWords and catId are non-empty, sending ""
     * for the missing one; e.g. keyWords "sofa" with catId "12" sends both, while "sofa" alone
     * sends "" as category. With both empty nothing is sent. The callback ignores the response.
     */
    private void loadGoods() {

        ApiCallback<MarketProductList> callback = new ApiCallback<MarketProductList>(this) {
            @Override
            public void onSuccess(MarketProductList marketProductList) {
                // 不用额外操作
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };

        if (CheckUtil.isNotEmpty(keyWords) && CheckUtil.isNotEmpty(catId)) { // 都有
            ApiRequest request = new ApiRequest<>(callback);
            ApiClient.getInstance().searchProducts(request, keyWords, catId, "", 1, homeMallId, extraSc);
            requestManager.add(request);
        } else if (CheckUtil.isNotEmpty(keyWords)) { // 只有关键字
            ApiRequest request = new ApiRequest<>(callback);
            ApiClient.getInstance().searchProducts(request, keyWords, "", "", 1, homeMallId, extraSc);
            requestManager.add(request);
        } else if (CheckUtil.isNotEmpty(catId)) { // 只有分类
            ApiRequest request = new ApiRequest<>(callback);
            ApiClient.getInstance().searchProducts(request, "", catId, "", 1, homeMallId, extraSc);
            requestManager.add(request);
        }
    }

    /**
     * Called from loadShopInfo when no shop matches. If any article list has entries it switches
     * to the article group and selects the first non-empty one in the order reader (0),
     * information (1), designer (2); e.g. sizes reader 0, information 3, designer 5 select tab 1.
     * If all are empty it selects tab 0 of the group already attached. Each of the three lists
     * must be non-null on a non-null response, since size() is read directly.
     */
    private void loadExpoInfo() {
        ApiCallback<Expo> callback = new ApiCallback<Expo>(this) {
            @Override
            public void onSuccess(Expo expo) {
                if (expo != null) {
                    int designer_size = expo.designer.size();
                    int reader = expo.reader.size();
                    int information = expo.information.size();
                    if (designer_size > 0 || reader > 0 || information > 0) {
                        // Same steps as the article tab click handler, so the header and pager
                        // look as after a manual switch.
                        isShopTab = false;
                        tabLayout.b();
                        viewPager.removeAllViews();
                        viewPager.setAdapter(articleAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        shopTabText.setTextColor(getResources().getColor(R.color.main_black));
                        articleTabText.setTextColor(getResources().getColor(R.color.app_red));
                        shopTabLine.setVisibility(View.GONE);
                        articleTabLine.setVisibility(View.VISIBLE);
                        if (reader > 0) {
                            TabLayout.Tab tabAt = tabLayout.getTabAt(0);
                            tabAt.select();
                            viewPager.setCurrentItem(0);
                        } else if (information > 0) {
                            TabLayout.Tab tabAt = tabLayout.getTabAt(1);
                            tabAt.select();
                            viewPager.setCurrentItem(1);
                        } else {
                            TabLayout.Tab tabAt = tabLayout.getTabAt(2);
                            tabAt.select();
                            viewPager.setCurrentItem(2);
                        }
                    } else {
                        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
                        tabAt.select();
                        viewPager.setCurrentItem(0);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };

        ApiRequest request = new ApiRequest<>(callback);
        ApiClient.getInstance().searchExpo(request, keyWords, "", 1, homeMallId, extraSc);
        requestManager.add(request);
    }

    /**
     * Called from onCreate before initViews, after the "@" split, so the box shows only the word
     * part. Tapping the text opens MarketSearchActivity in result mode with request code 3001, so
     * the chosen word comes back to onActivityResult rather than opening a new page.
     */
    protected void initListeners() {
        ImageView backButton = (ImageView) findViewById(R.id.market_search_back);
        searchWordsView = (TextView) findViewById(R.id.market_search_tvwords);
        if (CheckUtil.isNotEmpty(keyWords)) {
            searchWordsView.setText(keyWords);
        }
        searchWordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                startActivityForResult(MarketSearchActivity.createIntent(appContext, HomeFragment.searchWords, true, extraSc), 3001);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish comes first; the slide-right transition is then applied to the exit.
                MarketGoodsListActivity.this.finish();
                MarketGoodsListActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void onRefresh2() {

    }

    /**
     * Acts only on request code 3001 with RESULT_OK and non-null data, reading the "key_words"
     * extra that MarketSearchActivity.returnSearchResult sets. A null keyword clears the search
     * text and stops there. Otherwise the selected tab position picks a fragment from the attached
     * group, every fragment in both groups gets the keyword, and the picked one is sent to its
     * type's search method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001 && resultCode == RESULT_OK) {
            if (data != null) {
                String keyword = data.getStringExtra("key_words");
                searchWordsView.setText(keyword);
                if (keyword != null) {

                    Fragment fragment = null;
                    // Tab count tells the groups apart: the shop adapter gives 4 tabs, the article
                    // adapter 3.
                    if (tabLayout.getTabCount() > 3) {
                        fragment = shopFragments.get(tabLayout.getSelectedTabPosition());
                        // Every fragment in both groups gets the new keyword, but only the visible
                        // one searches now.
                        brandFragment.setKeyword(keyword);
                        recommendFragment.setKeyword(keyword);
                        priceFragment.setKeyword(keyword);
                        salesFragment.setKeyword(keyword);
                        readerFragment.setKeyWords(keyword);
                        informationFragment.setKeyWords(keyword);
                        designerFragment.setKeyWords(keyword);
                    } else {
                        fragment = articleFragments.get(tabLayout.getSelectedTabPosition());
                        brandFragment.setKeyword(keyword);
                        recommendFragment.setKeyword(keyword);
                        priceFragment.setKeyword(keyword);
                        salesFragment.setKeyword(keyword);
                        readerFragment.setKeyWords(keyword);
                        informationFragment.setKeyWords(keyword);
                        designerFragment.setKeyWords(keyword);
                    }

                    // The search method name differs by type: searchByKeyword for goods and brand
                    // lists, searchKeyWords for reader lists.
                    if (fragment instanceof MarketGoodsListFragment) {
                        MarketGoodsListFragment f = (MarketGoodsListFragment) fragment;
                        f.searchByKeyword(keyword);
                    } else if (fragment instanceof MarketBrandListFragment) {
                        MarketBrandListFragment f = (MarketBrandListFragment) fragment;
                        f.searchByKeyword(keyword);
                    } else if (fragment instanceof ReaderFragment) {
                        ReaderFragment f = (ReaderFragment) fragment;
                        f.searchKeyWords(keyword);
                    }

                }
            }
        }
    }



    /**
     * Extras are parsed before initListeners and initViews because both read keyWords, and
     * initViews also reads catId and needSelect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_serachgoods);
        expoId = getIntent().getStringExtra("expo_id");
        catId = getIntent().getStringExtra("cat_id");
        keyWords = getIntent().getStringExtra("key_words");
        homeMallId = getIntent().getStringExtra("home_mall_id");
        needSelect = (boolean) getIntent().getBooleanExtra("need_select", false);
        // keyWords must be non-null here. E.g. "chair@15" gives keyWords "chair" and catId "15";
        // "chair" keeps the "cat_id" extra; "@" splits into an empty array, so keyWords becomes
        // "".
        if (needSelect) {
            // key words may carry the category id as "words@catId"
            String[] split = keyWords.split("@");
            if (split.length > 0) {
                keyWords =split[0];
                if (split.length>1) {
                    catId= split[1];
                }
            }else {
                keyWords="";
            }
        }

        initListeners();
        initViews();
    }

    /**
     * Only the shop group reacts. Selecting the price tab turns it red with the up icon and, if
     * the last load was "D", reloads priceFragment as "P"; priceAscending is then reset, so a
     * fresh selection always shows "P" order. Selecting another tab greys the price tab; the null
     * check covers a tab that has no custom view.
     */
    @Override public void onTabSelected(TabLayout.Tab tab) {
        if (isShopTab) {
            if (tab.getPosition() == 2) {
                ImageView imageView = (ImageView) tabLayout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.serach_bottom_tab_icon);
                TextView textView = (TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.serach_bottom_tab_text);
                textView.setTextColor(getResources().getColor(R.color.main_red_light));
                imageView.setImageResource(R.mipmap.icon_price_up);
                if (priceAscending) {
                    priceFragment.setTypeAndReload("P");
                }
                priceAscending = false;

            } else {
                if (tabLayout.getTabAt(2).getCustomView() != null) {
                    ImageView imageView = (ImageView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.serach_bottom_tab_icon);
                    TextView textView = (TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.serach_bottom_tab_text);
                    textView.setTextColor(getResources().getColor(R.color.main_gray));
                    imageView.setImageResource(R.mipmap.icon_price_default);
                }


            }
        }


    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Tapping the price tab again toggles its sort: from false it reloads "D" with the down icon
     * and sets true; from true it reloads "P" with the up icon and sets false, so two reselects
     * end back on "P". In the article group it only resets the third tab's custom view if one is
     * set.
     */
    @Override public void onTabReselected(TabLayout.Tab tab) {
        if (isShopTab) {
            if (tab.getPosition() == 2) {
                ImageView imageView = (ImageView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.serach_bottom_tab_icon);
                TextView textView = (TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.serach_bottom_tab_text);

                if (priceAscending) {
                    priceAscending = false;
                    textView.setTextColor(getResources().getColor(R.color.main_red_light));
                    imageView.setImageResource(R.mipmap.icon_price_up);
                    priceFragment.setTypeAndReload("P");
                } else {
                    priceAscending = true;
                    textView.setTextColor(getResources().getColor(R.color.main_red_light));
                    imageView.setImageResource(R.mipmap.icon_price_down);
                    priceFragment.setTypeAndReload("D");
                }
            }
        } else {
            if (tabLayout.getTabAt(2).getCustomView() != null) {
                ImageView imageView = (ImageView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.serach_bottom_tab_icon);
                TextView textView = (TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.serach_bottom_tab_text);
                textView.setTextColor(getResources().getColor(R.color.main_gray));
                imageView.setImageResource(R.mipmap.icon_price_default);
            }
        }
    }

    /**
     * Inflates the view whose text and icon ids the tab callbacks search for, in the gray,
     * default-icon state that means the price tab is not selected.
     */
    public View createPriceTabView() {
        View tabShop = LayoutInflater.from(this).inflate(R.layout.tabbar_goods_item_s, null);
        TextView textView = (TextView) tabShop.findViewById(R.id.serach_bottom_tab_text);
        ImageView imageView = (ImageView) tabShop.findViewById(R.id.serach_bottom_tab_icon);
        textView.setTextColor(getResources().getColor(R.color.main_gray));
        imageView.setImageResource(R.mipmap.icon_price_default);
        textView.setText("价格");
        return tabShop;
    }

}
