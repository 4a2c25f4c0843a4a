/*
 * Lists a shop's or an expo's goods in three tabs. Each tab is a ShopGoodsFragment built with the
 * same shop, expo, category and scene extras but its own sort code. onCreate reads the intent
 * extras, then wires the action bar and builds the tabs, so both set-up steps see those values.
 * Search input, category results and tab clicks all act on the fragment at the current tab index,
 * which the fragments list and the titles array share. The price tab keeps a sort direction in
 * priceDescending, which reselects toggle and the arrow drawable beside its title shows.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TabPagerAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.fragment.market.ShopGoodsFragment;
import com.almera.jianmate.model.response.expo.ExpoCategory;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.ArrayList;

/**
 * Registered as its own tab listener in initTabs, so onTabSelect and onTabReselect receive the tab
 * bar's clicks.
 */
public class MarketShopStoresListActivity extends BaseActivity implements OnTabSelectListener {
    private SlidingTabLayout tabLayout;
    /**
     * Search text, taken from the intent in onCreate and replaced by the search box contents on
     * each search action.
     */
    private String keywords = "";
    private String shopId;
    /**
     * Given to every fragment at creation. A category result replaces it, but only the current
     * tab's fragment receives the new value.
     */
    private String catId = "";
    private String expoId;
    private String listExtraSc;
    /**
     * Stays -1 until CategorySelectActivity returns a result. It is sent to that screen on each
     * launch and set from its "selectId" extra, defaulting to 0 when the extra is absent.
     */
    private int selectId = -1;
    /**
     * The order matches tab positions 0, 1 and 2, so fragments.get(tabLayout.getCurrentTab())
     * yields the fragment on screen and position 1 is always the price tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ShopGoodsFragment recommendFragment;
    private ShopGoodsFragment priceFragment;
    private ShopGoodsFragment salesFragment;
    /**
     * True while the price fragment sorts by "D". Selecting the price tab sorts by "P" again
     * and sets it false, so the first reselect flips it to true and sorts by "D".
     */
    private Boolean priceDescending = false;


    /**
     * Extras for an expo listing. cat_id is left out, so onCreate reads it as null.
     */
    public static Intent createExpoIntent(Context context, String shopId, String expoId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MarketShopStoresListActivity.class).putExtra("shop_id", shopId)
                .putExtra("expo_id", expoId).putExtra("extra_sc", extraSc).build();
    }

    /**
     * Extras for a category listing. expo_id is left out, so expoId is null in onCreate and the
     * select button is never hidden on this route.
     */
    public static Intent createCategoryIntent(Context context, String shopId, String catId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MarketShopStoresListActivity.class)
                .putExtra("shop_id", shopId).putExtra("cat_id", catId).putExtra("extra_sc", extraSc).build();
    }

    private void initTabs() {
        // The sort codes S, P and A differ only by tab. Tab clicks later switch the price
        // fragment's code between P and D.
        recommendFragment = ShopGoodsFragment.newInstance("S", shopId, expoId, catId, listExtraSc);
        priceFragment = ShopGoodsFragment.newInstance("P", shopId, expoId, catId, listExtraSc);
        salesFragment = ShopGoodsFragment.newInstance("A", shopId, expoId, catId, listExtraSc);

        fragments.add(recommendFragment);
        fragments.add(priceFragment);
        fragments.add(salesFragment);

        // Titles use the same positions as fragments, and index 1 is the price tab that carries
        // the sort arrow.
        final String[] titles = {"推荐", "价格", "销量"};
        final Drawable priceDownImage = getResources().getDrawable(R.mipmap.icon_price_default);
        // The bounds run from 3dp to 8dp across and 1dp to 10dp down, which gives a 5dp by 9dp
        // icon. setCompoundDrawables needs bounds already set, or the drawable has no size.
        priceDownImage.setBounds(DensityUtil.dp2px(3), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(10));
        ViewPager viewPager = (ViewPager) findViewById(R.id.tabBar_common_newlist_vp);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabBar_common_tabItem);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter<>(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPager, titles, this, fragments);
        // The price title starts with the default arrow, the same one restored whenever another
        // tab is chosen.
        tabLayout.getTitleView(1).setCompoundDrawables(null, null, priceDownImage, null);
    }

    protected void initActionBar() {
        View actionBar = findViewById(R.id.actionbar);
        ImageView backImg = (ImageView) actionBar.findViewById(R.id.actionbar_back);
        TextView selectedBtn = (TextView) actionBar.findViewById(R.id.actionbar_select);
        // A shop listing labels the button for category picking, and an expo listing without a
        // shop hides it. With neither, the button keeps its layout text.
        if (CheckUtil.isNotEmpty(shopId)) {
            selectedBtn.setText("分类");
        } else if (CheckUtil.isNotEmpty(expoId)) {
            selectedBtn.setVisibility(View.GONE);
        }
        final EditText searchEdit = (EditText) actionBar.findViewById(R.id.actionbar_search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // keywords is updated even when empty, but an empty search refreshes nothing,
                    // so the current list stays as it is.
                    keywords = searchEdit.getText().toString();
                    isSearch = true;
                    if (CheckUtil.isNotEmpty(keywords)) {
                        // Only the visible tab receives the keywords, and the other two fragments
                        // keep their previous search.
                        ShopGoodsFragment fragment = (ShopGoodsFragment) fragments.get(tabLayout.getCurrentTab());
                        fragment.setKeywords(keywords);
                        fragment.refresh();
                    }
                }
                return isSearch;
            }
        });
        selectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CategorySelectActivity.createIntent(appContext, shopId, expoId, selectId, listExtraSc);
                // 3002 ties this launch to the check in onActivityResult. The last selectId is
                // passed along, so the picker receives the previous result.
                startActivityForResult(intent, 3002);
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applied right after finish so the slide animation replaces the default close
                // transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }

    @Override
    protected void onRefresh2() {
    }

    @Override
    public void onTabSelect(int position) {
        tabLayout.setCurrentTab(position);
        // Selecting the price tab always shows the up arrow. If the fragment was on D, it is reset
        // to P, so a fresh selection begins from P.
        if (position == 1) {
            final Drawable priceUpImage = getResources().getDrawable(R.mipmap.icon_price_up);
            priceUpImage.setBounds(DensityUtil.dp2px(3), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(10));
            tabLayout.getTitleView(1).setCompoundDrawables(null, null, priceUpImage, null);
            if (priceDescending) {
                priceFragment.setSortType("P");
            }
            priceDescending = false;
        } else {
            // Leaving the price tab restores its default arrow but keeps the fragment's current
            // sort code and priceDescending, which the next selection resolves.
            final Drawable priceDownImage = getResources().getDrawable(R.mipmap.icon_price_default);
            priceDownImage.setBounds(DensityUtil.dp2px(3), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(10));
            tabLayout.getTitleView(1).setCompoundDrawables(null, null, priceDownImage, null);
        }
    }

    @Override
    public void onTabReselect(int position) {
        // Each reselect of the price tab flips between P with the up arrow and D with the down
        // arrow. For example, select, reselect, reselect gives P, D, P.
        if (position == 1) {
            if (priceDescending) {
                priceDescending = false;
                final Drawable priceUpImage = getResources().getDrawable(R.mipmap.icon_price_up);
                priceUpImage.setBounds(DensityUtil.dp2px(3), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(10));
                tabLayout.getTitleView(1).setCompoundDrawables(null, null, priceUpImage, null);
                priceFragment.setSortType("P");
            } else {
                priceDescending = true;
                final Drawable priceDownImage = getResources().getDrawable(R.mipmap.icon_price_down);
                priceDownImage.setBounds(DensityUtil.dp2px(3), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(10));
                tabLayout.getTitleView(1).setCompoundDrawables(null, null, priceDownImage, null);
                priceFragment.setSortType("D");
            }
        } else {
            // Reselecting any other tab only reapplies the default arrow to the price title.
            final Drawable priceDownImage = getResources().getDrawable(R.mipmap.icon_price_default);
            priceDownImage.setBounds(DensityUtil.dp2px(3), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(10));
            tabLayout.getTitleView(1).setCompoundDrawables(null, null, priceDownImage, null);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the category picker launched with 3002 and confirmed with RESULT_OK
        // are used. A cancel leaves the list unchanged.
        if (requestCode == 3002 && resultCode == RESULT_OK) {
            if (data != null) {
                ExpoCategory.ExpoCategoryBean category = (ExpoCategory.ExpoCategoryBean) data.getSerializableExtra("category");
                String update = data.getStringExtra("update");
                selectId = data.getIntExtra("selectId", 0);

                // A chosen category becomes the activity's catId and refreshes the visible tab.
                if (category != null) {
                    catId = category.cat_id;
                    ShopGoodsFragment fragment = (ShopGoodsFragment) fragments.get(tabLayout.getCurrentTab());
                    fragment.setCatId(catId);
                    fragment.refresh();
                }
                // A non-empty update extra clears the current tab's category and refreshes it. If
                // both extras come back, the tab is refreshed twice and ends with no category,
                // while catId keeps the chosen value.
                if (CheckUtil.isNotEmpty(update)) {
                    ShopGoodsFragment fragment = (ShopGoodsFragment) fragments.get(tabLayout.getCurrentTab());
                    fragment.setCatId("");
                    fragment.refresh();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketgoods);
        listExtraSc = getIntent().getStringExtra("extra_sc");
        this.shopId = getIntent().getStringExtra("shop_id");
        this.expoId = getIntent().getStringExtra("expo_id");
        // Absent extras read as null, so keywords and catId lose their empty-string defaults when
        // the intent lacks them.
        this.keywords = getIntent().getStringExtra("keywords");
        this.catId = getIntent().getStringExtra("cat_id");
        initActionBar();
        initTabs();
    }
}
