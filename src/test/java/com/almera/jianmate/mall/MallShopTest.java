/*
 * Checks the shop page under Robolectric: reached from goods 30011's shop row or from
 * MarketShopActivity.getStartIntent for shop 501, it must show the shop and its goods and start
 * the branches, address, chat and follow screens. A logged-out follow must be handed to
 * LoginActivity. The second test logs in and adds goods so the list scrolls, checks the layout on
 * a 360dp phone, and then checks that the follow made there shows as one row in 我的关注 until it is
 * undone. Started screens are read through MallSkuSupport.started or the activity shadow, and slow
 * loads are awaited with StartTestSupport.waitFor or waitUntil.
 */
package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.R;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.market.MarketShopStoresListActivity;
import com.almera.jianmate.view.activity.market.ShopAddressActivity2;
import com.almera.jianmate.view.activity.personal.MyFollowListActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Shop home: the shop page, opened from a goods page's 进入店铺 or with the app's shop link intent, shows
 * shop.php's shop and its goods, and opens its branches, its chat and the follow, which 我的关注 lists and
 * undoes; following it while logged out is refused by the stand-in and the app sends the user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class MallShopTest extends MallTestSupport {

    /**
     * No logIn here, unlike the second test, so the follow click below runs logged out.
     */
    @Test
    public void shopPageShowsTheShopAndFollowingNeedsLogin() throws Exception {
        // Reached from a goods page: its shop row shows 全部商品 and 进入店铺, and 进入店铺 opens the shop.
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "30011", "")).setup().get();
        // Lays the page out on every poll so that shownText sees measured views; its text joins
        // each shown label with '|' in view order.
        StartTestSupport.waitFor("the goods' shop", () -> {
            MallHomeTest.layout(goods);
            return MallHomeTest.shownText(goods.findViewById(R.id.mGoodsDetailShopLayout)).contains("导航|全部商品|进入店铺|");
        });
        View stores = goods.findViewById(R.id.market_shop_nav_stores_ll), enter = goods.findViewById(R.id.market_shop_nav_detail_ll);
        // Both controls must have been laid out before they are clicked.
        assertTrue(stores.getHeight() > 0 && enter.getHeight() > 0);
        MallSkuSupport.click(stores);
        // 501 is the shop of goods 30011, the same shop the second test opens directly.
        assertEquals("501", MallSkuSupport.started(goods, MarketShopStoresListActivity.class).getStringExtra("shop_id"));
        MallSkuSupport.click(enter);
        Intent open = MallSkuSupport.started(goods, MarketShopActivity.class);
        MarketShopActivity shop = Robolectric.buildActivity(MarketShopActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> {
            TextView title = shop.findViewById(R.id.title);
            return title != null && title.getText().toString().contains("北欧家具馆");
        }));

        // Logged out, the follow must end with a LoginActivity start.
        shop.findViewById(R.id.shop_follow_button).performClick();
        // peekNextStartedActivity does not consume the start, so getNextStartedActivity below
        // still returns it.
        assertTrue(waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null));
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void shopPageListsItsGoodsAndOpensItsBranchesChatAndFollow() throws Exception {
        // Logged in so that the follow succeeds; the two extra goods make the list too long for
        // the 640dp screen, which canScrollVertically(1) checks.
        MallSkuSupport.logIn(backend);
        backend.addGoods("501", "布艺单人椅");
        backend.addGoods("501", "实木茶几");
        Intent open = MarketShopActivity.getStartIntent(RuntimeEnvironment.getApplication(), "501", "");
        MarketShopActivity shop = Robolectric.buildActivity(MarketShopActivity.class, open).setup().get();
        StartTestSupport.waitFor("the shop's goods", () -> {
            MallHomeTest.layout(shop);
            return MallHomeTest.shownText(shop.findViewById(R.id.market_content_recycler)).contains("三人位布艺沙发|");
        });
        // On a 360dp phone, with more goods than fit, the title bar (back, shop name, share) stands at the top and the
        // shop's bar (service icon, 全部商品, 关注, 联系客服) whole in the window under the list.
        onPhone(shop);
        View list = shop.findViewById(R.id.market_content_recycler), service = shop.findViewById(R.id.shop_detail_service);
        assertTrue(list.canScrollVertically(1));
        // The toolbar text must start with 分享 and end with the shop name.
        assertTrue(MallHomeTest.shownText(shop.findViewById(R.id.container_toolbar)).matches("分享\\|.*北欧家具馆\\|"));
        assertEquals("全部商品|关注|联系客服|", MallHomeTest.shownText((View) service.getParent()));
        Rect listSeen = new Rect(), seen = new Rect();
        assertTrue(list.getGlobalVisibleRect(listSeen));
        View back = shop.findViewById(R.id.shop_back_img);
        // A visible rect as tall as the view means nothing of it is clipped, and a bottom at or
        // above the list's top keeps it above the list.
        assertTrue(back.getGlobalVisibleRect(seen) && seen.height() == back.getHeight() && seen.height() > 0 && seen.bottom <= listSeen.top);
        View address = shop.findViewById(R.id.action_address);
        assertTrue(address.getGlobalVisibleRect(seen) && seen.height() == address.getHeight() && seen.width() > 0 && seen.bottom <= listSeen.top);
        for (int id : new int[]{R.id.shop_detail_service, R.id.shop_all_button, R.id.shop_follow_button, R.id.shop_connection_button}) {
            View control = shop.findViewById(id);
            assertTrue(standsWholeUnder(list, control));
        }

        MallSkuSupport.click(shop.findViewById(R.id.shop_connection_button));
        // The branches start is awaited, while the later starts are read straight after their
        // clicks.
        StartTestSupport.waitFor("the branches", () -> shadowOf(shop).peekNextStartedActivity() != null);
        assertNotNull(MallSkuSupport.started(shop, ShopAddressActivity2.class));
        MallSkuSupport.click(shop.findViewById(R.id.shop_detail_service));
        // The chat must be opened for this shop, through the shop_id extra 501.
        assertEquals("501", MallSkuSupport.started(shop, ServiceCenterActivity.class).getStringExtra("shop_id"));
        MallSkuSupport.click(shop.findViewById(R.id.shop_follow_button));
        // The button's label turns to 取消关注 once the follow has gone through.
        StartTestSupport.waitFor("the follow", () -> "取消关注".contentEquals(((TextView) shop.findViewById(R.id.shop_follow_button)).getText()));
        // 地址 opens the shop's address page
        MallSkuSupport.click(address);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, MallSkuSupport.started(shop, WebActivity.class)).setup().get();
        // Fetches the URL that the WebView was told to load and reads it as UTF-8; the page must
        // contain the shop's address.
        String page = new String(new URL(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("旗舰店 A座 2层 201"));
        back.performClick();
        // The back image must finish the shop page.
        assertTrue(shop.isFinishing());

        // 我的关注 lists the shop; its row's delete button stands in the window and opens 取消关注, which unfollows it.
        MyFollowListActivity follows = Robolectric.buildActivity(MyFollowListActivity.class, MyFollowListActivity.createIntent(shop, "")).setup().get();
        StartTestSupport.waitFor("the followed shop", () -> {
            ListView rows = follows.findViewById(R.id.show_list);
            // Exactly one row: the shop followed above.
            return rows != null && rows.getAdapter().getCount() == 1;
        });
        onPhone(follows);
        // its row shows without the empty tip of its tab
        assertFalse(((View) follows.findViewById(R.id.show_list).getParent()).findViewById(R.id.empty).isShown());
        View delete = follows.findViewById(R.id.shop_thumb_delete_btn);
        assertTrue(standsWhole(delete));
        delete.performClick();
        // Moves the clock forward 300 ms so that work delayed by the delete click runs before the
        // row is searched for 取消关注.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        onPhone(follows);
        TextView unfollow = MallHomeTest.find(follows.findViewById(R.id.show_list), TextView.class).stream()
                .filter(t -> "取消关注".contentEquals(t.getText())).findFirst().get();
        assertTrue(standsWhole(unfollow));
        unfollow.performClick();
        // The list must be empty once the unfollow has gone through.
        StartTestSupport.waitFor("the unfollow", () -> ((ListView) follows.findViewById(R.id.show_list)).getAdapter().getCount() == 0);
    }
}
