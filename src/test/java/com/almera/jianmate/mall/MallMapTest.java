/*
 * Each test here drives the shop-branch and navigation screens with Robolectric, building every
 * next screen from the intent the previous one started. One path runs from the shop page through
 * its store list to the map, and then from the map to a second store picker. Another test opens
 * the branch list screen directly. The last runs from a shop's chat to the mall navigator and on
 * to an installed map app. The tests check state through views, toasts, dialogs, started intents
 * and two fields of MarketShopFenbuActivity. The chat test logs in first against the inherited
 * backend.
 */
package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.MapActivity;
import com.almera.jianmate.view.activity.MarketNavigatorActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.market.MarketShopFenbuActivity;
import com.almera.jianmate.view.activity.market.ShopAddressActivity;
import com.almera.jianmate.view.activity.market.ShopAddressActivity2;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shop branches, map and navigation: the shop page's address button lists the shop's
 * stores from list_shop_front.php; a store opens the map on it, whose store list moves the map to
 * another store; navigating needs a map app. The branch list screen shows the stores with their
 * count. A shop without stores navigates from its chat to the mall, handing the mall to the map app.
 */
@RunWith(RobolectricTestRunner.class)
public class MallMapTest extends MallTestSupport {

    @Test
    public void shopStoreOpensTheMapAndTheMapMovesToAnotherStore() throws Exception {
        // The shop is opened by id "501", with an empty second argument.
        Intent open = MarketShopActivity.getStartIntent(RuntimeEnvironment.getApplication(), "501", "");
        MarketShopActivity shop = Robolectric.buildActivity(MarketShopActivity.class, open).setup().get();
        // Polling on the title makes sure the shop's data is bound before the address button is
        // pressed.
        assertTrue(waitUntil(() -> ((TextView) shop.findViewById(R.id.title)).getText().toString().contains("北欧家具馆")));
        shop.findViewById(R.id.shop_connection_button).performClick();
        // The start may not come at once, so poll until some activity is queued; peek leaves it in
        // place for started() to read.
        assertTrue(waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null));
        // The address button leads to ShopAddressActivity2, the list form that opens the map.
        Intent stores = MallSkuSupport.started(shop, ShopAddressActivity2.class);
        assertNotNull(stores);

        ShopAddressActivity2 list = Robolectric.buildActivity(ShopAddressActivity2.class, stores).setup().get();
        ListView rows = list.findViewById(R.id.shop_lv);
        // The list's rows are the shop header at 0 and the two stores at 1 and 2.
        assertEquals(3, rows.getAdapter().getCount()); // the shop header and two stores
        // Position 2 is the second store, 东坝店, which the map below shows by name and address.
        rows.performItemClick(null, 2, 2);
        Intent mapIntent = MallSkuSupport.started(list, MapActivity.class);
        assertNotNull(mapIntent);
        // Picking a store also finishes the list, so it does not stay behind the map.
        assertTrue(list.isFinishing());

        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
        assertEquals("门店地图", ((TextView) map.findViewById(R.id.title)).getText().toString());
        // The count matches the two store rows in the list above.
        assertEquals("共2家", ((TextView) map.findViewById(R.id.tv_menu)).getText().toString());
        assertEquals("北欧家具馆 东坝店", ((TextView) map.findViewById(R.id.name)).getText().toString());
        assertEquals("东坝家居城 3层 302", ((TextView) map.findViewById(R.id.address)).getText().toString());

        // The map's store list: picking the other store moves the map's window to it.
        map.findViewById(R.id.tv_menu).performClick();
        // The picker reached from the map is ShopAddressActivity, not the ShopAddressActivity2
        // list used above.
        Intent again = MallSkuSupport.started(map, ShopAddressActivity.class);
        ShopAddressActivity picker = Robolectric.buildActivity(ShopAddressActivity.class, again).setup().get();
        ((ListView) picker.findViewById(R.id.shop_lv)).performItemClick(null, 1, 1);
        // Running the main looper's pending tasks lets the pick reach the map before its name and
        // address are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北欧家具馆 旗舰店", ((TextView) map.findViewById(R.id.name)).getText().toString());
        assertEquals("旗舰店 A座 2层 201", ((TextView) map.findViewById(R.id.address)).getText().toString());

        // No map app on the phone: the app says so.
        map.findViewById(R.id.nav_to_here).performClick();
        // No map package is installed yet, so the tap only shows this toast.
        assertEquals("请先安装地图应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void branchListShowsTheStoresAndTheirCount() throws Exception {
        // The branch screen takes the shop's name, id and extra_sc from these extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MarketShopFenbuActivity.class)
                .putExtra("shop_name", "北欧家具馆").putExtra("shop_id", "501").putExtra("extra_sc", "");
        MarketShopFenbuActivity fenbu = Robolectric.buildActivity(MarketShopFenbuActivity.class, open).setup().get();
        assertEquals("北欧家具馆", ((TextView) fenbu.findViewById(R.id.market_shop_list_title)).getText().toString());
        // The subtitle fills in once the stores load, so poll on it before reading shopBeans.
        assertTrue(waitUntil(() -> "共2家".contentEquals(fenbu.subtitleView.getText())));
        assertEquals(2, fenbu.shopBeans.size());
        // Index 1 is the 东坝店 store, the same one the map showed in the first test.
        assertEquals("东坝家居城 3层 302", fenbu.shopBeans.get(1).address);
    }

    @Test
    public void shopWithoutStoresNavigatesToTheMallInTheMapApp() throws Exception {
        // Log in before opening the chat.
        MallSkuSupport.logIn(backend);
        // The chat is opened for shop 502, with a null second argument.
        Intent open = ServiceCenterActivity.buildShopIntent(RuntimeEnvironment.getApplication(), "502", null, "");
        ServiceCenterActivity chat = Robolectric.buildActivity(ServiceCenterActivity.class, open).setup().get();
        // The mall-nav button only turns visible later, so poll on it.
        assertTrue(waitUntil(() -> chat.findViewById(R.id.chat_mall_nav).getVisibility() == View.VISIBLE));
        chat.findViewById(R.id.chat_mall_nav).performClick();
        Intent nav = MallSkuSupport.started(chat, MarketNavigatorActivity.class);
        assertNotNull(nav);

        MarketNavigatorActivity navigator = Robolectric.buildActivity(MarketNavigatorActivity.class, nav).setup().get();
        // The navigator shows the mall's name and address, not a store's.
        assertEquals("简玛特旗舰店", ((TextView) navigator.findViewById(R.id.mall_name)).getText().toString());
        assertEquals("北京市朝阳区建材路1号", ((TextView) navigator.findViewById(R.id.mall_address)).getText().toString());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing this package into the shadow package manager gives the navigator one map app
        // to offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        navigator.findViewById(R.id.market_navigator_address).performClick();
        // The tap now shows a dialog listing map apps instead of a toast.
        AlertDialog apps = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("高德地图", apps.getListView().getAdapter().getItem(0).toString());
        shadowOf(apps).clickOnItem(0);
        // The route intent targets the chosen app's package and carries the mall's name as the
        // dname query parameter.
        Intent route = shadowOf(navigator).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertEquals("简玛特旗舰店", route.getData().getQueryParameter("dname"));
    }
}
