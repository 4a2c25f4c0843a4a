/*
 * Lists market goods for a shop category, an expo or a coupon in three tabs (推荐, 价格, 销量), each
 * backed by a MarketGoodsListFragment with its own sort code. The static factories put the extras
 * that handleIntent reads, with the coupon passed as JSON. initView builds the fragments, the tab
 * bar, the filter drawer and the coupon tip, and loadFilterProps fills the drawer from the API. A
 * search term or drawer filter reloads the visible tab at once and is stored in all three
 * fragments for their next load. priceDesc holds the price sort direction and is shared by
 * onTabSelected and onTabReselected.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.model.response.market.FilterProp;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.fragment.market.MarketGoodsListFragment;
import com.almera.jianmate.view.fragment.search.DrawerFragment;

import java.util.ArrayList;

public class MarketShopStoresListActivity extends BaseActivity implements OnTabSelectListener {
    /**
     * None of the factory methods put a "keywords" extra. For intents built by them, handleIntent
     * therefore replaces this "" with null.
     */
    private String keywords = "";
    private String catId = "";
    private String extraSc;
    private String shopId;
    private String couponId;
    private FrameLayout drawerContainer;
    private DrawerLayout drawerLayout;
    /**
     * The list order matches the tab index: 0 is recommend, 1 is price and 2 is sales.
     * getCurrentTab() indexes straight into this list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SpanTextView couponTipView;
    private MarketGoodsListFragment recommendFragment;
    private MarketGoodsListFragment priceFragment;
    private MarketGoodsListFragment salesFragment;
    private SlidingTabLayout tabLayout;


    /**
     * The drawer content is added as a child view of drawerContainer, not through the fragment
     * manager.
     */
    private DrawerFragment filterFragment;
    private Coupon.CouponBean coupon;
    private String expoId;
    /**
     * This field is never assigned in this class, so every fragment receives false.
     */
    private boolean hasFilter;

    /**
     * The coupon travels as a JSON string, and handleIntent parses it back into a CouponBean.
     */
    public static Intent createCouponIntent(Context context, String couponBean, String extraSc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MarketShopStoresListActivity.class);
        intentBuilder.withString("coupon_bean", couponBean);
        intentBuilder.withString("extra_sc", extraSc);
        return intentBuilder.build();
    }

    /**
     * initTopBar checks shopId before expoId. An expo intent with a non-empty shopId still shows
     * the filter button.
     */
    public static Intent createExpoIntent(Context context, String shopId, String expoId, String extraSc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MarketShopStoresListActivity.class);
        intentBuilder.withString("shop_id", shopId);
        intentBuilder.withString("expo_id", expoId);
        intentBuilder.withString("extra_sc", extraSc);
        return intentBuilder.build();
    }

    public static Intent createCategoryIntent(Context context, String shopId, String catId, String extraSc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MarketShopStoresListActivity.class);
        intentBuilder.withString("shop_id", shopId);
        intentBuilder.withString("cat_id", catId);
        intentBuilder.withString("extra_sc", extraSc);
        return intentBuilder.build();
    }

    @Override
    public void onTabSelected(int position) {
        tabLayout.setCurrentTab(position);
        if (position == 1) { // 价格
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_grey);
            // The bounds run from (3,1) to (8,10) dp, which gives a 5 × 9 dp icon placed 3 dp
            // after the title text. setCompoundDrawables uses these bounds as given.
            drawable.setBounds(DimenUtils.dpIntToPx(3), DimenUtils.dpIntToPx(1), DimenUtils.dpIntToPx(8), DimenUtils.dpIntToPx(10));
            tabLayout.getTitleView(1).setCompoundDrawables(null, null, drawable, null);
            // This resets the order flag, so the next reselect gives "D" with the up arrow. A list
            // left sorted by "D" is sorted by "P" again.
            if (priceDesc) {
                priceFragment.setTypeAndReload("P");
            }
            priceDesc = false;
        } else {
            // Leaving the price tab only restores the neutral icon. priceDesc is reset the next
            // time the price tab is selected.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_up_and_down_grey);
            drawable.setBounds(DimenUtils.dpIntToPx(3), DimenUtils.dpIntToPx(1), DimenUtils.dpIntToPx(8), DimenUtils.dpIntToPx(10));
            tabLayout.getTitleView(1).setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    protected void initData() {
        // onNext writes into filterFragment, which initView creates. The response must therefore
        // arrive after initView has run.
        loadFilterProps();
    }

    @Override
    protected void initView() {
        initTopBar();
        // The three lists differ only in their sort code. keywords and catId come from the intent,
        // and couponId stays null unless the coupon carried an id.
        recommendFragment = MarketGoodsListFragment.newInstance("S", shopId, catId, "", "", couponId, hasFilter, extraSc);
        priceFragment = MarketGoodsListFragment.newInstance("P", shopId, catId, "", "", couponId, hasFilter, extraSc);
        salesFragment = MarketGoodsListFragment.newInstance("A", shopId, catId, "", "", couponId, hasFilter, extraSc);
        fragments.add(recommendFragment);
        fragments.add(priceFragment);
        fragments.add(salesFragment);

        String[] title = new String[]{"推荐", "价格", "销量"};
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_up_and_down_grey);
        drawable.setBounds(DimenUtils.dpIntToPx(3), DimenUtils.dpIntToPx(1), DimenUtils.dpIntToPx(8), DimenUtils.dpIntToPx(10));
        drawerContainer = findViewById(R.id.market_shops_list_filter_container);
        drawerLayout = findViewById(R.id.market_shops_list_drawer);
        ViewPager viewPager = findViewById(R.id.market_activity_container);
        tabLayout = findViewById(R.id.market_activity_tabLayout);
        couponTipView = findViewById(R.id.activity_common_pr_coupon_tip);
        // The adapter and the tab layout share the same title array and fragment list, so page and
        // tab indices line up.
        viewPager.setAdapter(new InternalViewPagerAdapter<>(getSupportFragmentManager(), title, fragments));
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPager, title, this, fragments);
        tabLayout.getTitleView(1).setCompoundDrawables(null, null, drawable, null);
        // The drawer gets the keywords, catId and shopId read from the intent, not any later
        // search.
        filterFragment = new DrawerFragment(this, keywords, catId, shopId);
        drawerContainer.addView(filterFragment);
        if (coupon != null) {   // 展示优惠券提示条目
            couponTipView.setVisibility(View.VISIBLE);
            // The rule text is built here. For example, every 0, spending 100 and discount 20 give
            // " 满100减20 ". Any non-zero every switches the prefix to "每满".
            String left = coupon.every == 0 ? "满" : "每满";
            String right = coupon.spending + "减" + coupon.discount;
            // Five spans are appended in order. Each one gets size 12 with the flag true and
            // normal style. The rule text and the date range are also tinted with the theme
            // colour. The "\n" puts the validity dates on a second line.
            SpanTextView.SpanBuilder tip0Builder = couponTipView.newSpanBuilder("以下商品可使用");
            tip0Builder.absoluteSizeSpan(12, true);
            tip0Builder.style(Typeface.NORMAL);
            tip0Builder.appendToView();
            SpanTextView.SpanBuilder tip1Builder = couponTipView.newSpanBuilder(" " + left + right + " ");
            tip1Builder.foregroundColor(getResources().getColor(R.color.theme));
            tip1Builder.absoluteSizeSpan(12, true);
            tip1Builder.style(Typeface.NORMAL);
            tip1Builder.appendToView();
            SpanTextView.SpanBuilder tip2Builder = couponTipView.newSpanBuilder("的优惠券\n");
            tip2Builder.absoluteSizeSpan(12, true);
            tip2Builder.style(Typeface.NORMAL);
            tip2Builder.appendToView();
            SpanTextView.SpanBuilder tip3Builder = couponTipView.newSpanBuilder("有效期限：");
            tip3Builder.absoluteSizeSpan(12, true);
            tip3Builder.style(Typeface.NORMAL);
            tip3Builder.appendToView();
            SpanTextView.SpanBuilder tip4Builder = couponTipView.newSpanBuilder(coupon.begin_date + " ~ " + coupon.end_date);
            tip4Builder.foregroundColor(getResources().getColor(R.color.theme));
            tip4Builder.absoluteSizeSpan(12, true);
            tip4Builder.style(Typeface.NORMAL);
            tip4Builder.appendToView();
        } else {
            couponTipView.setVisibility(View.GONE);
        }
    }

    /**
     * false means the price list is loaded with "P" and true means "D". The boxed value is unboxed
     * in each if test.
     */
    private Boolean priceDesc = Boolean.FALSE;

    @Override
    protected void handleIntent(Intent intent) {
        // The extras are read from getIntent() rather than the intent parameter.
        extraSc = getIntent().getStringExtra("extra_sc");
        shopId = getIntent().getStringExtra("shop_id");
        expoId = getIntent().getStringExtra("expo_id");
        keywords = getIntent().getStringExtra("keywords");
        // The result is null-checked here and again in initTopBar and initView, so a coupon-less
        // intent takes the non-coupon paths.
        coupon = (Coupon.CouponBean) JsonUtil.fromJson(getIntent().getStringExtra("coupon_bean"), new TypeToken<Coupon.CouponBean>() {
        }.getType());
        // couponId stays null unless the coupon has a non-empty id.
        if (coupon != null && CheckUtil.isNotEmpty(coupon.coupon_id)) {
            couponId = coupon.coupon_id;
        }
        catId = getIntent().getStringExtra("cat_id");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // v is null when nothing has focus, so the window token passed below falls back to
            // null.
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v != null ? v.getWindowToken() : null, 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // For every action other than ACTION_DOWN, this does what Activity.dispatchTouchEvent does
        // for those events. The window gets the event first, and onTouchEvent gets it only if the
        // window did not consume it.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    public void closeFilterDrawer() {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    protected void initTopBar() {
        View topBar = findViewById(R.id.activity_top_bar);
        ImageView startSrc = topBar.findViewById(R.id.activity_back_src);
        TextView confirmTxt = topBar.findViewById(R.id.activity_confirm);
        // These checks run in this order, so the first match wins. With a shopId the button reads
        // 筛选. An expo or coupon without a shopId hides it. In any other case the button's default
        // text stays.
        if (CheckUtil.isNotEmpty(shopId)) {  // 店铺中有筛选条件
            confirmTxt.setText("筛选");
        } else if (CheckUtil.isNotEmpty(expoId)) {  // 博览会中商品列表不显示筛选条件
            confirmTxt.setVisibility(View.GONE);
        } else if (coupon != null && CheckUtil.isNotEmpty(coupon.coupon_id)) { // 优惠券商品列表不显示筛选条件
            confirmTxt.setVisibility(View.GONE);
        }
        final EditText searchText = topBar.findViewById(R.id.activity_top_bar_input_search);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {      // 点击了软键盘的搜索键
                    // keywords is overwritten before the empty check. An empty search therefore
                    // still clears the term that applyFilter and loadFilterProps use later, but no
                    // list reloads.
                    keywords = searchText.getText().toString();
                    if (CheckUtil.isNotEmpty(keywords)) {
                        // Only the visible tab searches now. All three fragments also store the
                        // term, so the others use it when they next load.
                        MarketGoodsListFragment currentFragment = (MarketGoodsListFragment) fragments.get(tabLayout.getCurrentTab());
                        currentFragment.searchByKeywords(keywords);
                        recommendFragment.setKeywords(keywords);
                        priceFragment.setKeywords(keywords);
                        salesFragment.setKeywords(keywords);
                        // The drawer's filter options are fetched again so they match the new
                        // keywords.
                        loadFilterProps();
                        AppHelper.hideKeyboardFromActivity(MarketShopStoresListActivity.this);
                    }
                }
                // Returning false lets the editor's default handling of the action go on.
                return false;
            }
        });

        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawerContainer);
            }
        });

        startSrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // This must follow finish() for the custom exit animation to replace the default
                // one.
                overridePendingTransition(R.anim.un_hold_transition, R.anim.right_out_transition);
            }
        });

    }

    @Override
    public void onTabReselected(int position) {
        if (position == 1) {
            if (priceDesc) {
                priceDesc = false;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_grey);
                drawable.setBounds(DimenUtils.dpIntToPx(3), DimenUtils.dpIntToPx(1), DimenUtils.dpIntToPx(8), DimenUtils.dpIntToPx(10));
                tabLayout.getTitleView(1).setCompoundDrawables(null, null, drawable, null);
                priceFragment.setTypeAndReload("P");
            } else {
                priceDesc = true;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_up_grey);
                drawable.setBounds(DimenUtils.dpIntToPx(3), DimenUtils.dpIntToPx(1), DimenUtils.dpIntToPx(8), DimenUtils.dpIntToPx(10));
                tabLayout.getTitleView(1).setCompoundDrawables(null, null, drawable, null);
                priceFragment.setTypeAndReload("D");
            }
        } else {
            // Reselecting any other tab only reapplies the neutral icon on the price title.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_up_and_down_grey);
            drawable.setBounds(DimenUtils.dpIntToPx(3), DimenUtils.dpIntToPx(1), DimenUtils.dpIntToPx(8), DimenUtils.dpIntToPx(10));
            tabLayout.getTitleView(1).setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * A null response is ignored, so the drawer keeps its previous data. Errors go to
     * ApiSubscriber's default handling.
     */
    public void loadFilterProps() {
        ApiSubscriber<FilterProp> subscriber = new ApiSubscriber<FilterProp>(this) {
            @Override
            public void onNext(FilterProp value) {
                if (value != null) {
                    filterFragment.setRightData(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<FilterProp> request = new ApiRequest<>(subscriber);
        // The request uses the current keywords, shopId, catId and extraSc, with empty strings in
        // the two other parameter slots.
        ApiClient.getInstance().getFilterProps(request, keywords, "", shopId, catId, "", extraSc);
        // The request is registered with the activity through addSubscription.
        addSubscription(request);

    }

    public void applyFilter(String props, String brandName, String priceBegin, String priceEnd, String extraFilter, String extraValue) {
        // The visible tab refreshes at once, and all three fragments keep the same parameters for
        // their next load. Because the current tab is also one of those three, it receives both
        // calls. The keywords come from the activity, so a filter keeps the last search term.
        Fragment currentFragment = fragments.get(tabLayout.getCurrentTab());
        if (currentFragment instanceof MarketGoodsListFragment) {
            ((MarketGoodsListFragment) currentFragment).updateFilterAndRefresh(props, keywords, brandName, priceBegin, priceEnd, extraFilter, extraValue);
            recommendFragment.updateSearchParams(props, keywords, brandName, priceBegin, priceEnd, extraFilter, extraValue);
            priceFragment.updateSearchParams(props, keywords, brandName, priceBegin, priceEnd, extraFilter, extraValue);
            salesFragment.updateSearchParams(props, keywords, brandName, priceBegin, priceEnd, extraFilter, extraValue);
        }
    }

    @Override
    protected void reload() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_shops_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops the activity's references to the tab fragments and the tab layout once it is
        // destroyed.
        fragments.clear();
        fragments = null;
        recommendFragment = null;
        salesFragment = null;
        priceFragment = null;
        tabLayout = null;
    }
}
