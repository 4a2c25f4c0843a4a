package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.R;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.market.ShopAddressActivity2;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shop home: the shop page, opened with the intent the app's shop links use, shows
 * shop.php's shop and its goods, and opens its branches, its chat and the follow; following it while
 * logged out is refused by the stand-in and the app sends the user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class MallShopTest extends MallTestSupport {

    @Test
    public void shopPageShowsTheShopAndFollowingNeedsLogin() throws Exception {
        Intent open = MarketShopActivity.getStartIntent(RuntimeEnvironment.getApplication(), "501", "");
        MarketShopActivity shop = Robolectric.buildActivity(MarketShopActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> {
            TextView title = shop.findViewById(R.id.title);
            return title != null && title.getText().toString().contains("北欧家具馆");
        }));

        shop.findViewById(R.id.shop_follow_button).performClick();
        assertTrue(waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null));
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shopPageListsItsGoodsAndOpensItsBranchesChatAndFollow() throws Exception {
        MallSkuSupport.logIn(backend);
        Intent open = MarketShopActivity.getStartIntent(RuntimeEnvironment.getApplication(), "501", "");
        MarketShopActivity shop = Robolectric.buildActivity(MarketShopActivity.class, open).setup().get();
        StartTestSupport.waitFor("the shop's goods", () -> {
            MallHomeTest.layout(shop);
            return MallHomeTest.shownText(shop.findViewById(R.id.market_content_recycler)).contains("三人位布艺沙发|");
        });

        MallSkuSupport.click(shop.findViewById(R.id.shop_connection_button));
        StartTestSupport.waitFor("the branches", () -> shadowOf(shop).peekNextStartedActivity() != null);
        assertNotNull(MallSkuSupport.started(shop, ShopAddressActivity2.class));
        MallSkuSupport.click(shop.findViewById(R.id.shop_detail_service));
        assertEquals("501", MallSkuSupport.started(shop, ServiceCenterActivity.class).getStringExtra("shop_id"));
        MallSkuSupport.click(shop.findViewById(R.id.shop_follow_button));
        StartTestSupport.waitFor("the follow", () -> "取消关注".contentEquals(((TextView) shop.findViewById(R.id.shop_follow_button)).getText()));
    }
}
