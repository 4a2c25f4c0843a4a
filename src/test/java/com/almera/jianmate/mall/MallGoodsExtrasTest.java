/*
 * Each test opens GoodsDetailActivity through openPage, waits for its params row, then uses follow
 * to click an entry and build the activity that click started, reading its rows with rowText and
 * checking layout through onPhone and the whole-on-screen helpers of the support class. The
 * coupon, history and group-buy tests log in first, as they read user data held by the backend;
 * the coupon test reopens the page to see the taken coupon kept there. settle runs the main looper
 * and draws frames so a ViewPager page change completes before its view is read. The last test
 * only creates four pages and checks which one is finished when the fourth opens.
 */
package com.almera.jianmate.mall;

import static com.almera.jianmate.mall.MallSkuSupport.click;
import static com.almera.jianmate.mall.MallSkuSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketComment;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.view.activity.market.GoodsCommentListActivity;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailCouponActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailHistoryViewActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailParamsActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailServicesActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The goods page's extras: parameters, services, coupons, browse history and comments,
 * each opened from where the goods page opens it; and MyApplication's limit of three goods pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsExtrasTest extends MallTestSupport {

    /**
     * The params row exists only after the detail response has built the page, so it marks the
     * page as loaded.
     */
    private GoodsDetailActivity openPage(String skuId) throws Exception {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), skuId, "")).setup().get();
        assertTrue(waitUntil(() -> page.findViewById(R.id.mGoodsDetailParams) != null));
        return page;
    }

    /** Clicks a view of the page and builds the activity of the given class it opened. */
    private <T extends android.app.Activity> T follow(android.app.Activity from, View view, Class<T> opened) {
        click(view);
        Intent intent = started(from, opened);
        // The failure message names the activity class that was expected to open.
        assertNotNull(opened.getSimpleName() + " not opened", intent);
        return Robolectric.buildActivity(opened, intent).setup().get();
    }

    private static String rowText(LinearLayout container, int row, int id) {
        // Reads the TextView with the given id inside the given child row; the cast fails if that
        // view is not a TextView.
        return ((TextView) container.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void paramsAndServiceSheetsShowTheGoods() throws Exception {
        GoodsDetailActivity page = openPage("30011");
        assertEquals("产品参数", ((TextView) page.findViewById(R.id.mGoodsDetailParams)).getText().toString());
        assertEquals("配送安装", ((TextView) page.findViewById(R.id.mGoodsDetailSendinfo)).getText().toString());
        GoodsDetailParamsActivity params = follow(page, page.findViewById(R.id.mGoodsDetailParams), GoodsDetailParamsActivity.class);
        LinearLayout rows = params.findViewById(R.id.container);
        // Two parameter rows, the first being material.
        assertEquals(2, rows.getChildCount());
        assertEquals("材质", rowText(rows, 0, R.id.param_name));
        assertEquals("棉麻布", rowText(rows, 0, R.id.param_value));
        // On a phone the two rows stand one under the other, each whole.
        onPhone(params);
        assertTrue(firstTwoStackWhole(rows));

        // One services activity serves both the delivery sheet and the service notes, told apart
        // by their titles.
        GoodsDetailServicesActivity warranty = follow(page, page.findViewById(R.id.mGoodsDetailSendinfo), GoodsDetailServicesActivity.class);
        assertEquals("配送安装", ((TextView) warranty.findViewById(R.id.services_title)).getText().toString());
        assertEquals("三年质保", rowText(warranty.findViewById(R.id.services_container), 0, R.id.service_name));

        // The header row opens the service notes, whose first remark is checked.
        GoodsDetailServicesActivity services = follow(page, page.findViewById(R.id.mGoodsDetailHeaderView), GoodsDetailServicesActivity.class);
        assertEquals("服务说明", ((TextView) services.findViewById(R.id.services_title)).getText().toString());
        assertEquals("同城免费送货", rowText(services.findViewById(R.id.services_container), 0, R.id.service_remark));
    }

    @Test
    public void aCouponTakenFromTheGoodsPageReachesTheStandIn() throws Exception {
        // Logged in, since whether a coupon is already taken depends on the user.
        MallSkuSupport.logIn(backend);
        GoodsDetailActivity page = openPage("30011");
        GoodsDetailCouponActivity sheet = follow(page, page.findViewById(R.id.mGoodsDetailsCoupon), GoodsDetailCouponActivity.class);
        LinearLayout rows = sheet.findViewById(R.id.container);
        // 801 (the shop's) is still to take; 802 the seeded user holds already. The cards stand one
        // under another, each a frame holding its words, which takes the tap on 立即领取.
        View card = rows.getChildAt(0).findViewById(R.id.coupon_layout);
        // The card's words in shown order: validity dates, the take button, the shop limit and the
        // amount.
        assertEquals("2026-12-01 ~ 2027-01-31|立即领取|限北欧家具馆使用|¥200|", MallHomeTest.shownText(card));
        // The second row's top must be at or below the first row's bottom, so the cards are
        // stacked and not overlapping.
        assertTrue(card.getHeight() > 0 && rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        assertEquals("已领取", rowText(rows, 1, R.id.exchange));
        // The tap goes to the card frame, not to its button text.
        click(card);
        assertTrue(waitUntil(() -> "优惠券领取成功".equals(ShadowToast.getTextOfLatestToast())));
        // The first row flips to taken in place, without reopening the sheet.
        assertEquals("已领取", rowText(rows, 0, R.id.exchange));
        // Reopened, the page's coupons now say the stand-in holds 801 for the user.
        GoodsDetailActivity again = openPage("30011");
        GoodsDetailCouponActivity sheet2 = follow(again, again.findViewById(R.id.mGoodsDetailsCoupon), GoodsDetailCouponActivity.class);
        assertEquals("已领取", rowText(sheet2.findViewById(R.id.container), 0, R.id.exchange));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void browseHistoryFromThePageMenuListsTheGoodsViewed() throws Exception {
        MallSkuSupport.logIn(backend);
        // Five goods are viewed in order, then 30011 last; the history lists six, newest first, so
        // 30011 then 30031.
        for (String sku : new String[]{"30012", "30021", "30032", "30041", "30031"}) {
            openPage(sku);
        }
        GoodsDetailActivity page = openPage("30011");
        // The page menu is a popup opened from right_iv; its history entry is the view followed
        // below.
        click(page.findViewById(R.id.right_iv));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View historyItem = menu.getContentView().findViewById(R.id.menu_action_history);
        GoodsDetailHistoryViewActivity history = follow(page, historyItem, GoodsDetailHistoryViewActivity.class);
        ListView list = history.findViewById(R.id.list);
        // The history loads asynchronously, so its row count is polled.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 6));
        assertEquals("30011", ((MarketProduct.MarketProductBean) list.getAdapter().getItem(0)).sku_id);
        assertEquals("30031", ((MarketProduct.MarketProductBean) list.getAdapter().getItem(1)).sku_id);
        // On a 360dp phone the six rows overrun the list, which leaves the title whole in the window under it.
        onPhone(history);
        // A last visible position below 5 means the sixth row (index 5) is off screen.
        assertTrue(MallHomeTest.shownText(list).startsWith("三人位布艺沙发|") && list.getLastVisiblePosition() < 5);
        assertTrue(standsWholeUnder(list, history.findViewById(R.id.history_title)));
        // A row opens that goods page and closes the list.
        shadowOf(list).performItemClick(1);
        assertEquals("30031", started(history, GoodsDetailActivity.class).getStringExtra("sku_id"));
        assertTrue(history.isFinishing());
        // Opened again, the backdrop covers the screen beside the list, and a tap on it closes the list.
        GoodsDetailHistoryViewActivity again = follow(page, historyItem, GoodsDetailHistoryViewActivity.class);
        onPhone(again);
        View backdrop = again.findViewById(R.id.background_back);
        Rect seen = new Rect();
        // The backdrop must be seen across the full 1920 height and across the width the list
        // leaves, for example 1080 − 810 = 270 pixels for an 810-wide list.
        assertTrue(backdrop.getGlobalVisibleRect(seen) && seen.height() == 1920 && seen.width() == 1080 - again.findViewById(R.id.list).getWidth());
        tap(backdrop);
        assertTrue(again.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void commentsOpenFromThePageAndAnEmptyTabSaysSo() throws Exception {
        GoodsDetailActivity page = openPage("30011");
        GoodsCommentListActivity comments = follow(page, page.findViewById(R.id.mGoodsDetailCommentAll), GoodsCommentListActivity.class);
        ViewPager pager = comments.findViewById(R.id.tabBar_common_newlist_vp);
        // Page 0 of the pager is the 全部 tab; its fragment's view holds the comment list.
        View all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertTrue(waitUntil(() -> firstComment(all) != null));
        assertEquals("坐感很好，颜色正。", firstComment(all).content);
        // On a 360dp phone, their faces loaded, the goods' two comments stand whole, one under the other.
        ListView list = all.findViewById(R.id.drop_down_list);
        // Faces are awaited as BitmapDrawables so the rows have their final heights before layout
        // is checked.
        assertTrue(waitUntil(() -> list.getChildAt(0).<ImageView>findViewById(R.id.market_comment_face_iv).getDrawable() instanceof BitmapDrawable));
        onPhone(comments);
        assertTrue(firstTwoStackWhole(list));
        SlidingTabLayout tabs = comments.findViewById(R.id.tabBar_common_tabItem);
        // A tab title holds the tab name, a newline, then that tab's comment count.
        assertEquals("好评\n1", tabs.getTitleView(1).getText().toString());

        // 中评, 好评, 差评 tapped in turn, each page sliding in: 差评 has none
        for (int tab : new int[]{2, 1, 3}) {
            tapWhole(tabs.getTitleView(tab));
            settle(comments);
        }
        View bad = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        // The view can be null until the 差评 page is created, hence the null check.
        assertTrue(waitUntil(() -> bad != null && "暂无评论".contentEquals(((TextView) bad.findViewById(R.id.empty_tv)).getText())));
        assertEquals(View.VISIBLE, bad.findViewById(R.id.empty).getVisibility());
        // 有图, then 全部 again: it shows the comments it loaded, whole on screen
        tapWhole(tabs.getTitleView(4));
        settle(comments);
        tapWhole(tabs.getTitleView(0));
        settle(comments);
        onPhone(comments);
        View shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The shown text is the failure message, so a failed check prints what was on screen.
        assertTrue(MallHomeTest.shownText(shown), MallHomeTest.shownText(shown).contains("坐感很好，颜色正。|"));
        assertTrue(firstTwoStackWhole(shown.findViewById(R.id.drop_down_list)));
    }

    /** Lets the screen run a second, drawing its frames as a phone does: a tapped page slides in and the pager settles. */
    static void settle(android.app.Activity screen) {
        // The decor view needs a non-zero size, since createBitmap fails for a zero width or
        // height; call settle only on a laid-out window.
        View root = screen.getWindow().getDecorView();
        for (int frame = 0; frame < 2; frame++) {
            // Two frames of 500ms make the second the javadoc speaks of; each draw lets pending
            // animation steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // A final idle runs any tasks that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGroupBuyListsItsOpenGroupAndGoingJoinsIt() throws Exception {
        MallSkuSupport.logIn(backend);
        GoodsDetailActivity page = openPage("30041");
        LinearLayout groups = page.findViewById(R.id.layout_Pind);
        // One open group is awaited as the sign the group list loaded.
        assertTrue(waitUntil(() -> groups.getChildCount() == 1));
        assertEquals("【 拼团 】玩法", ((TextView) page.findViewById(R.id.mGoodsActiveName)).getText().toString());
        assertTrue(MallHomeTest.shownText(page.findViewById(R.id.goods_title)).contains("正在拼单，可直接参与"));
        assertEquals("139****5678", rowText(groups, 0, R.id.pintuanpingdan_item_name));
        assertEquals("还差1人成团", rowText(groups, 0, R.id.pintuanpingdan_item_num));
        TextView go = groups.getChildAt(0).findViewById(R.id.pintuanpingdan_item_go);
        assertTrue("去拼单".contentEquals(go.getText()) && go.isShown() && go.getHeight() > 0);
        // 去拼单: the group's page; its 参团 link (jmt://ORDER?) opens the group order with the group
        WebActivity web = follow(page, go, WebActivity.class);
        WebView view = web.findViewById(R.id.webView);
        // The page the WebView last loaded is fetched over its URL and searched for the join link.
        String html = new String(new URL(shadowOf(view).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher join = Pattern.compile("href=\"(jmt://ORDER\\?[^\"]+)\"").matcher(html);
        assertTrue(html, join.find());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, join.group(1)));
        BillConfirmActivity confirm = Robolectric.buildActivity(BillConfirmActivity.class, started(web, BillConfirmActivity.class)).setup().get();
        // the group's goods at the group price (999.00, not 1299.00)
        assertTrue(waitUntil(() -> MallHomeTest.shownText(confirm.getWindow().getDecorView()).contains("北欧风餐厅吊灯|999|三头|x1")));
        assertTrue(MallHomeTest.shownText(confirm.getWindow().getDecorView()).contains("￥999.0"));
    }

    private static MarketComment firstComment(View tab) {
        // A list with headers or footers wraps its adapter, so the wrapped one is unwrapped to
        // reach the comments.
        ListAdapter adapter = ((ListView) tab.findViewById(R.id.drop_down_list)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Returns null while no adapter is set or it is empty, so it can serve as a waitUntil
        // condition.
        return adapter == null || adapter.getCount() == 0 ? null : (MarketComment) adapter.getItem(0);
    }

    @Test
    public void aFourthGoodsPageClosesTheLastOpened() throws Exception {
        // create() alone, without start or resume, is enough to register each page.
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "30011", "")).create().get();
        GoodsDetailActivity b = Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "30012", "")).create().get();
        GoodsDetailActivity c = Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "30021", "")).create().get();
        assertFalse(a.isFinishing() || b.isFinishing() || c.isFinishing());
        // Creating a fourth goods page is what finishes one of the open three.
        Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "30031", "")).create();
        // c, the page opened most recently before the fourth, is finished, while a and b stay
        // open.
        assertTrue(c.isFinishing());
        assertFalse(a.isFinishing() || b.isFinishing());
    }
}
