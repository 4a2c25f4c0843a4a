/*
 * Robolectric tests of the Me tab and of the favourite and footprint screens it leads to, against
 * a backend stub started once for the class. One test walks a table of entries on the Me page,
 * checking each entry's word, figure and the screen or toast a tap gives. The same test taps the
 * bar icons at two phone sizes and loads the activity grid's web pages. The other tests build the
 * user's data through ApiClient calls first, count their answers in an AtomicInteger and wait for
 * the count. They then check the lists, including two quick deletes and a reload after a second
 * login. The helpers withText, shownText and firstGoodsRow search view trees and pager pages for
 * the texts checked.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.R;
import com.almera.jianmate.cart.CartTestSupport;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.DecorationDetailActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.designedBeat.MySiteVisitActivity;
import com.almera.jianmate.view.activity.personal.AlmeraHBActivity;
import com.almera.jianmate.view.activity.personal.FeedbackActivity;
import com.almera.jianmate.view.activity.personal.GoodsCommentCenterActivity;
import com.almera.jianmate.view.activity.personal.MyBillListActivity;
import com.almera.jianmate.view.activity.personal.MyCouponListActivity;
import com.almera.jianmate.view.activity.personal.MyFavoritesActivity;
import com.almera.jianmate.view.activity.personal.MyFollowListActivity;
import com.almera.jianmate.view.activity.personal.MyHistoryListActivity;
import com.almera.jianmate.view.activity.personal.MyInfoSettingActivity;
import com.almera.jianmate.view.activity.personal.MyRewardActivity;
import com.almera.jianmate.view.activity.personal.NotifyListActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.personal.SettingsActivity;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.view.component.TabBarLayout;
import com.almera.jianmate.view.fragment.FollowArticlesFragment;
import com.almera.jianmate.view.fragment.FollowGoodsFragment;
import com.almera.jianmate.view.fragment.FollowShopFragment;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The "Me" tab: the stand-in's user and the entries to the other screens. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class StartMyPageTest {
    /**
     * Shared by all tests; startBackend sets it before any test, and stopBackend stops it after
     * the last one.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = StartTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void everyEntryShowsItsWordAndFigureAndOpensItsScreen() throws IOException {
        StartTestSupport.logIn(backend);
        // One unit of product 30011 is ordered and left unpaid, which gives the 待付款 badge the
        // figure "1" expected in the table.
        CartTestSupport.submitOrder("30011", 1); // an unpaid order, for the 待付款 badge
        MainActivity activity = StartTestSupport.open(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        // Child 4 of the tab bar is the Me tab.
        TabBarLayout tabBar = activity.findViewById(R.id.tabBar);
        tabBar.getChildAt(4).performClick();

        // The reward fund reading ￥35.00 shows the user's data has loaded, and the table below
        // relies on it.
        StartTestSupport.waitFor("the user's reward fund", () -> {
            TextView fund = activity.findViewById(R.id.personal_wallet_num);
            return fund != null && "￥35.00".equals(fund.getText().toString());
        });
        // The shown phone must equal StartTestSupport.PHONE.
        assertEquals(StartTestSupport.PHONE, ((TextView) activity.findViewById(R.id.user_phone)).getText().toString());

        // entry, its word, its figure (a view inside it, with the text it shows; null: no count to show),
        // and what a tap opens (a screen, or the toast the code shows)
        Object[][] entries = {
                {R.id.userinfo_layout, "个人资料", R.id.user_name, "测试用户", MyInfoSettingActivity.class},
                {R.id.personal_coupon_bt, "优惠券", R.id.jianmate_coupon_num, "￥1", MyCouponListActivity.class},
                {R.id.jianmate_money_bt, "购物金", R.id.jianmate_money_num, "￥100.00", AlmeraHBActivity.class},
                {R.id.personal_wallet_bt, "我的奖励", R.id.personal_wallet_num, "￥35.00", MyRewardActivity.class},
                {R.id.personal_favorites, "收藏", R.id.personal_favorites_num, "\\d+", MyFavoritesActivity.class},
                {R.id.personal_footprint, "足迹", R.id.personal_footprint_num, "\\d+", MyHistoryListActivity.class},
                {R.id.personal_attentions, "关注", R.id.personal_attentions_num, "\\d+", MyFollowListActivity.class},
                {R.id.personal_order_bt2, "全部订单", R.id.li_allorder, "全部订单", MyBillListActivity.class},
                {R.id.personal_unpay_bt, "待付款", R.id.personal_bgicon_unpay, "1", MyBillListActivity.class},
                {R.id.state_parent_unpay, null, R.id.personal_bgicon_unpay, "1", MyBillListActivity.class},
                {R.id.personal_receive_bt, "待收货", R.id.personal_bgicon_receive, null, MyBillListActivity.class},
                {R.id.state_parent_receive, null, R.id.personal_bgicon_receive, null, MyBillListActivity.class},
                {R.id.personal_commont_bt, "待评价", R.id.personal_bgicon_comment, null, GoodsCommentCenterActivity.class},
                {R.id.state_parent_comment, null, R.id.personal_bgicon_comment, null, GoodsCommentCenterActivity.class},
                {R.id.personal_back_bt, "退换货", R.id.personal_bgicon_back, null, WebActivity.class},
                {R.id.state_parent_cancel, null, R.id.personal_bgicon_back, null, WebActivity.class},
                {R.id.personal_fw_bt, "服务中心", 0, null, ServiceCenterActivity.class},
                {R.id.personal_fw_sj, "装修预约", 0, null, WebActivity.class},
                {R.id.personal_zx_bt, "我的装修", 0, null, "暂无装修项目"},
                {R.id.site_visit, "工地参观", 0, null, MySiteVisitActivity.class},
                {R.id.personal_address_bt, "收货地址", 0, null, MyAddressListActivity.class},
                {R.id.personal_setting, null, 0, null, SettingsActivity.class},
                {R.id.personal_message, null, 0, null, NotifyListActivity.class},
                {R.id.li_service, "服务中心", 0, null, ServiceCenterActivity.class},
                {R.id.li_shopaddress, "地址管理", 0, null, MyAddressListActivity.class},
                {R.id.li_feedback, "问题反馈", 0, null, FeedbackActivity.class},
        };
        // Each row holds the entry id, its word or null, a figure id or 0, the figure's regex or
        // null, and a Class or toast text. For example, personal_coupon_bt must show 优惠券 and a
        // figure matching "￥1", and a tap must start MyCouponListActivity.
        for (Object[] e : entries) {
            View entry = activity.findViewById((Integer) e[0]);
            // The resource entry name labels each assertion, so a failure names the entry.
            String name = activity.getResources().getResourceEntryName((Integer) e[0]);
            // Each entry must be visible and laid out with a height above zero.
            assertTrue(name + " shown with height", entry.isShown() && entry.getHeight() > 0);
            // A null word skips the text check, as for the icon-only rows.
            assertTrue(name + " shows " + e[1], e[1] == null || shownText(entry, (String) e[1]));
            // 0 marks a row without a figure; such rows skip the figure checks.
            if ((Integer) e[2] != 0) {
                // The figure is looked up inside the entry, so it must be a descendant of it. For
                // example, both personal_unpay_bt and state_parent_unpay hold
                // personal_bgicon_unpay.
                TextView figure = entry.findViewById((Integer) e[2]);
                assertTrue(name + " holds its figure", figure != null);
                // A null expected text only asks that the figure exist. Otherwise its whole text
                // must match the regex, e.g. "\d+" for the counts.
                assertTrue(name + " shows its figure " + e[3] + ": " + figure.getText(), e[3] == null
                        || figure.isShown() && figure.getHeight() > 0 && figure.getText().toString().matches((String) e[3]));
            }
            // Every entry is tapped in table order while the activity stays on the Me page.
            entry.performClick();
            // A Class in the last slot means a screen must start; a String means the code shows
            // that toast instead.
            if (e[4] instanceof Class) {
                StartTestSupport.nextStarted(activity, (Class<? extends Activity>) e[4]);
            } else {
                StartTestSupport.waitForToast((String) e[4]);
            }
        }
        // On the 360dp (1080×1920) and 411dp (1233×2193) phones, the page scrolled down, the bar shows its settings and
        // messages icons, and a finger on each opens its screen.
        for (int[] phone : new int[][]{{1080, 1920}, {1233, 2193}}) {
            // Lays the activity out at each phone's pixel size.
            MallTestSupport.onPhone(activity, phone);
            // Scrolls down a quarter of the screen height: 1920 / 4 = 480 pixels, and 2193 / 4 =
            // 548 with integer division.
            activity.findViewById(R.id.scrollView).scrollTo(0, phone[1] / 4);
            // tapWhole taps the icon, and the settings screen must then start.
            MallTestSupport.tapWhole(activity.findViewById(R.id.actionbar_personal_setting));
            StartTestSupport.nextStarted(activity, SettingsActivity.class);
            MallTestSupport.tapWhole(activity.findViewById(R.id.actionbar_personal_message));
            StartTestSupport.nextStarted(activity, NotifyListActivity.class);
        }
        // the activity grid: each cell opens its page, which loads and says what it is
        String[][] pages = {{"我的预约", "my_lighting"}, {"我的礼品", "my_gift"}, {"我的奖品", "my_lottery"}};
        // The grid's cells are read in child order, matching the order of the pages array.
        ViewGroup grid = activity.findViewById(R.id.my_activity);
        for (int i = 0; i < pages.length; i++) {
            // Cell i must show pages[i][0] and have a height.
            View cell = grid.getChildAt(i);
            assertTrue(pages[i][0], cell.getHeight() > 0 && shownText(cell, pages[i][0]));
            cell.performClick();
            // Each cell opens a WebActivity, read from the next activity the Me page started.
            WebActivity web = StartTestSupport.open(WebActivity.class, StartTestSupport.nextStarted(activity, WebActivity.class)).get();
            // The shadow WebView reports the last URL passed to it.
            String page = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            // Fetches that URL and checks the body names the expected file. For example, the first
            // cell's page must contain "<h3>my_lighting.html</h3>".
            assertTrue(page, new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + pages[i][1] + ".html</h3>"));
        }
    }

    @Test
    public void twoFavouriteArticlesDeletedOneRightAfterTheOtherBothLeaveTheList() {
        // The session from login is passed to the API calls made directly below.
        String session = StartTestSupport.logIn(backend).session;
        // Counts the answers, because the calls return asynchronously.
        AtomicInteger answered = new AtomicInteger();
        for (String article : new String[]{"1101", "1102"}) {
            // Articles 1101 and 1102 are kept through the same ApiClient call the app uses.
            ApiClient.getInstance().collectArticle(new ApiRequest<>(new ApiSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean result) {
                    answered.incrementAndGet();
                }
            }), session, article, 0);
        }
        // The screen is opened only once both favourites are stored.
        StartTestSupport.waitFor("the two favourites", () -> answered.get() == 2);
        MyFavoritesActivity favourites = StartTestSupport.open(MyFavoritesActivity.class,
                MyFavoritesActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        // page may return null before the fragment has a view; shownText returns false for null,
        // so the wait simply retries.
        StartTestSupport.waitFor("the two article rows", () -> shownText(StartTestSupport.page(favourites, FollowArticlesFragment.class), "小户型客厅如何显大")
                && shownText(StartTestSupport.page(favourites, FollowArticlesFragment.class), "北欧风全屋案例 120㎡"));
        View page = StartTestSupport.page(favourites, FollowArticlesFragment.class);
        // The article page's list supports swipe menus, which hold the 删除 button.
        SwipeMenuListView list = page.findViewById(R.id.list);
        // the second row's 删除 is tapped before the first delete is answered
        for (int row = 0; row < 2; row++) {
            // Opens row 0's menu and taps 删除, then does the same for row 1 without waiting. The
            // second delete is thus sent before the first is answered. withText returns null if no
            // 删除 is found, and the click then throws.
            list.smoothOpenMenu(row);
            withText(list.getChildAt(row), "删除").performClick();
        }
        // Both titles must leave the page; if a delete were lost, one title would stay shown.
        StartTestSupport.waitFor("both rows gone", () -> !shownText(page, "小户型客厅如何显大") && !shownText(page, "北欧风全屋案例 120㎡"));
    }

    /** The text view under view whose text is the word, or null. */
    private static View withText(View view, String word) {
        // Unlike shownText, this needs an exact text match and does not ask whether the view is
        // shown.
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The search is depth-first in child order, so the first match in that order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        // Null means no text view under the view has exactly that text.
        return null;
    }

    /** Whether a text view under view shows text containing the word, with height. */
    private static boolean shownText(View view, String word) {
        // The text must be shown, have a height above zero and contain the word. A null view is
        // not a TextView or a ViewGroup, so the method returns false.
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0 && ((TextView) view).getText().toString().contains(word)) {
            return true;
        }
        // Searches children depth-first and stops at the first one that matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shownText(((ViewGroup) view).getChildAt(i), word)) {
                return true;
            }
        }
        // Also reached for a view that is neither a matching TextView nor a ViewGroup.
        return false;
    }

    /** The name shown in the first laid-out row of the goods tab (the given page) of a list screen, or null. */
    private static String firstGoodsRow(FragmentActivity screen, int viewPagerId, int goodsPage) {
        ((ViewPager) screen.findViewById(viewPagerId)).setCurrentItem(goodsPage);
        // Each call first moves the pager to the goods page, then returns from the first
        // FollowGoodsFragment that has a view, even when the result is null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowGoodsFragment && f.getView() != null) {
                ListView list = f.getView().findViewById(R.id.list);
                // Null when the list has no laid-out rows yet, or the first row has no
                // shop_item_name view.
                View row = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.shop_item_name) : null;
                // The first row's name text; callers poll until it is not null.
                return row == null ? null : ((TextView) row).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void favouritesAndFootprintsListTheGoodsTheUserKeptAndSaw() {
        // The session is used for the article favourite below.
        String session = StartTestSupport.logIn(backend).session;
        // the sofa is kept (as the cart's "move to favourites" sends it) and its page looked at, an article kept
        AtomicInteger answered = new AtomicInteger();
        // Product 30011 is kept through operateCartGoods, the call the cart's move-to-favourites
        // uses.
        ApiClient.getInstance().operateCartGoods(new ApiRequest<>(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                answered.incrementAndGet();
            }
        }), "30011", "");
        // Loading product 30011's detail counts as a visit, which the footprints list later shows.
        ApiClient.getInstance().getProductDetail(new ApiRequest<>(new ApiSubscriber<MarketProductDetail>() {
            @Override
            public void onNext(MarketProductDetail result) {
                answered.incrementAndGet();
            }
        }), "30011", "", "", "");
        // Keeps article 1101, which the favourites' article tab must list.
        ApiClient.getInstance().collectArticle(new ApiRequest<>(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                answered.incrementAndGet();
            }
        }), session, "1101", 0);
        // Three answers: the favourite, the visit and the article.
        StartTestSupport.waitFor("the favourites and the visit", () -> answered.get() == 3);
        // an article and a shop opened
        DecorationDetailActivity article = StartTestSupport.open(DecorationDetailActivity.class,
                DecorationDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "1102")).get();
        // Opening article 1102 and waiting for its title leaves it in the footprints.
        StartTestSupport.waitFor("the article", () -> shownText(article.getWindow().getDecorView(), "北欧风全屋案例 120㎡"));
        // Shop 502 is opened and waited on in the same way, so the footprints' shop tab lists
        // 明亮灯饰.
        MarketShopActivity shop = StartTestSupport.open(MarketShopActivity.class,
                MarketShopActivity.getStartIntent(RuntimeEnvironment.getApplication(), "502", "")).get();
        StartTestSupport.waitFor("the shop", () -> shownText(shop.getWindow().getDecorView(), "明亮灯饰"));

        // The lists are opened from the Me page's entries, not from their own intents.
        MainActivity main = StartTestSupport.open(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        ((TabBarLayout) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        // The Me page is ready once the favourites entry exists.
        StartTestSupport.waitFor("the Me page", () -> main.findViewById(R.id.personal_favorites) != null);

        main.findViewById(R.id.personal_favorites).performClick();
        // The favourites screen is opened from the intent the entry tap started.
        MyFavoritesActivity favourites = StartTestSupport.open(MyFavoritesActivity.class,
                StartTestSupport.startedAmong(main, MyFavoritesActivity.class)).get();
        // each list shows its rows without the empty tip
        StartTestSupport.waitFor("the favourite article row", () -> StartTestSupport.page(favourites, FollowArticlesFragment.class) != null
                && shownText(StartTestSupport.page(favourites, FollowArticlesFragment.class), "小户型客厅如何显大"));
        // With a row shown, the empty tip must be hidden.
        assertFalse(StartTestSupport.page(favourites, FollowArticlesFragment.class).findViewById(R.id.empty).isShown());
        // firstGoodsRow moves the pager to page 2 on each poll, until the goods row appears.
        StartTestSupport.waitFor("the favourite goods row", () -> favourites.findViewById(R.id.content_viewpager) != null
                && firstGoodsRow(favourites, R.id.content_viewpager, 2) != null);
        // The favourite goods row is the sofa kept earlier.
        assertTrue(firstGoodsRow(favourites, R.id.content_viewpager, 2).contains("三人位布艺沙发"));
        // The goods page found through FollowGoodsFragment must also hide its empty tip.
        assertFalse(StartTestSupport.page(favourites, FollowGoodsFragment.class).findViewById(R.id.empty).isShown());

        // The footprint entry is tapped back on the Me page.
        main.findViewById(R.id.personal_footprint).performClick();
        MyHistoryListActivity footprints = StartTestSupport.open(MyHistoryListActivity.class,
                StartTestSupport.startedAmong(main, MyHistoryListActivity.class)).get();
        // In the footprints, the goods page is page 1, not page 2.
        StartTestSupport.waitFor("the footprint goods row", () -> footprints.findViewById(R.id.viewPager) != null
                && firstGoodsRow(footprints, R.id.viewPager, 1) != null);
        // The sofa whose detail was loaded is the first goods row.
        assertTrue(firstGoodsRow(footprints, R.id.viewPager, 1).contains("三人位布艺沙发"));
        // Hides its empty tip, as in the favourites.
        assertFalse(StartTestSupport.page(footprints, FollowGoodsFragment.class).findViewById(R.id.empty).isShown());
        // its 文章 and 店铺 tabs list the article and the shop opened
        StartTestSupport.waitFor("the footprint article row", () -> shownText(StartTestSupport.page(footprints, FollowArticlesFragment.class), "北欧风全屋案例 120㎡"));
        ((ViewPager) footprints.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the footprints is the shop tab, showing the shop opened earlier.
        StartTestSupport.waitFor("the footprint shop row", () -> shownText(StartTestSupport.page(footprints, FollowShopFragment.class), "明亮灯饰"));
    }

    @Test
    public void theFootprintsLoadedAgainShowTheirThreeTabsWithTheNewVisit() {
        StartTestSupport.logIn(backend, "13800006526");
        MyHistoryListActivity footprints = StartTestSupport.open(MyHistoryListActivity.class,
                MyHistoryListActivity.getStartIntent(RuntimeEnvironment.getApplication(), "")).get();
        // The pager's adapter is in place once the tabs have loaded.
        StartTestSupport.waitFor("the footprint tabs", () -> ((ViewPager) footprints.findViewById(R.id.viewPager)).getAdapter() != null);
        // The goods page has no row before the visit below.
        assertNull(firstGoodsRow(footprints, R.id.viewPager, 1));

        // The sofa's page is looked at meanwhile; the session runs out, the user logs in again and the list loads anew.
        AtomicInteger answered = new AtomicInteger();
        // The visit happens while the footprints screen is already open.
        ApiClient.getInstance().getProductDetail(new ApiRequest<>(new ApiSubscriber<MarketProductDetail>() {
            @Override
            public void onNext(MarketProductDetail result) {
                answered.incrementAndGet();
            }
        }), "30011", "", "", "");
        // The login is started only after the visit is stored.
        StartTestSupport.waitFor("the visit", () -> answered.get() == 1);
        // gotoLogin starts the login screen from the footprints screen.
        AppHelper.gotoLogin(footprints);
        // Returns RESULT_OK for the started login intent, as a finished login would, and the list
        // then loads again.
        shadowOf(footprints).receiveResult(shadowOf(footprints).getNextStartedActivity(), Activity.RESULT_OK, null);
        // After the reload the goods page's first row must be the visited sofa.
        StartTestSupport.waitFor("the visited sofa", () -> firstGoodsRow(footprints, R.id.viewPager, 1) != null
                && firstGoodsRow(footprints, R.id.viewPager, 1).contains("三人位布艺沙发"));
        // The reloaded pager must still hold three pages, not more or fewer.
        assertEquals(3, ((ViewPager) footprints.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
