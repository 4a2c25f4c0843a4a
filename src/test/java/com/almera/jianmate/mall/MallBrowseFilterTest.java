/*
 * Tests the goods lists' filter drawer and price sort against the backend and the waitUntil,
 * onPhone and standsWhole helpers of MallTestSupport. goodsInOrder reads goods names from the
 * adapter data of the visible MarketGoodsListFragment, and shownGoods turns that into a sorted
 * set. filterBy waits for a checkbox with the given label to appear, ticks it and presses the
 * drawer's OK button. Each test opens a list, waits for its first answer and then acts on the
 * drawer, the price tab or the search word. It then polls until the names match.
 */
package com.almera.jianmate.mall;

import static com.almera.jianmate.mall.MallHomeTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.market.MarketGoodsListActivity;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.market.MarketShopStoresListActivity;
import com.almera.jianmate.view.adapter.SearchGoodsAdapter;
import com.almera.jianmate.view.fragment.market.MarketGoodsListFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The filter drawer of the goods lists: the categories get_filter_condition.php gives
 * narrow the goods list of a banner H and the shop's goods list opened from the shop page.
 */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseFilterTest extends MallTestSupport {

    /** Names of the goods shown by the visible goods list of the screen. */
    static Set<String> shownGoods(FragmentActivity activity) {
        // The TreeSet sorts the names and drops duplicates. Comparisons ignore row order, and
        // size() counts distinct names.
        return new TreeSet<>(goodsInOrder(activity));
    }

    /** Checks the drawer's box of that name and confirms. */
    static void filterBy(View drawer, String name) throws Exception {
        // The boxes appear only after the filter conditions load, so wait for the box. It is
        // looked up again afterwards because the wait's lambda keeps no result.
        assertTrue(waitUntil(() -> box(drawer, name) != null));
        box(drawer, name).setChecked(true);
        // The box's checked state is read only when OK is pressed, so the ticking has to come
        // first.
        drawer.findViewById(R.id.drawer_filter_ok).performClick();
    }

    private static CheckBox box(View drawer, String name) {
        // Returns the first box whose text equals the name, or null when none does.
        for (CheckBox box : find(drawer, CheckBox.class)) {
            if (name.contentEquals(box.getText())) {
                return box;
            }
        }
        return null;
    }

    @Test
    public void goodsListOfABannerNarrowsToTheCategoryChosenInTheDrawer() throws Exception {
        // A banner H's content: key words and a category (家具) joined by '@'.
        Intent open = MarketGoodsListActivity.newIntentWithSelect(RuntimeEnvironment.getApplication(), "@10", true, "");
        MarketGoodsListActivity list = Robolectric.buildActivity(MarketGoodsListActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> {
            MallHomeTest.layout(list);
            // Both goods of the category come back before filtering, so a later drop to one row is
            // the drawer's doing.
            return shownGoods(list).size() == 2;
        }));
        filterBy(list.findViewById(R.id.drawerContainer), "餐桌");
        assertTrue(waitUntil(() -> shownGoods(list).equals(new TreeSet<>(Set.of("橡木餐桌 1.4米")))));
    }

    /** The goods rows of the visible goods list, top to bottom. */
    static List<String> goodsInOrder(FragmentActivity activity) {
        List<String> names = new ArrayList<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // getUserVisibleHint picks the current page of the pager. A fragment without a view is
            // skipped. If several pages passed, their names would be joined in fragment order.
            if (page instanceof MarketGoodsListFragment && page.getUserVisibleHint() && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.serach_recyclerview);
                // Reads the adapter's data, not the row views, so rows scrolled off screen still
                // count and the order is the data order.
                if (list.getAdapter() instanceof SearchGoodsAdapter) {
                    for (MarketProduct.MarketProductBean goods : ((SearchGoodsAdapter) list.getAdapter()).getData()) {
                        names.add(goods.name);
                    }
                }
            }
        }
        return names;
    }

    @Test
    public void priceTabSortsTheGoodsFromLowToHighThenHighToLow() throws Exception {
        // Logged in, the mall home's search box, the word 三, then the goods switch of the list.
        StartTestSupport.logIn(backend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        StartTestSupport.waitFor("the search box", () -> main.findViewById(R.id.home_search) != null);
        main.findViewById(R.id.home_search).performClick();
        Intent open;
        // The main screen may start other activities on launch. Intents are popped until the one
        // for MarketSearchActivity comes up.
        do {
            open = shadowOf(main).getNextStartedActivity();
        } while (!MarketSearchActivity.class.getName().equals(open.getComponent().getClassName()));
        MarketSearchActivity search = Robolectric.buildActivity(MarketSearchActivity.class, open).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("三");
        // The IME search action runs the search, which starts the goods list taken on the next
        // line.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MarketGoodsListActivity list = Robolectric.buildActivity(MarketGoodsListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // The list first answers in article mode with its empty tip. Only after that does
        // goodsModeLayout switch it to goods.
        assertTrue(waitUntil(() -> MallSearchGoodsTest.shows(list, "暂无文章")));
        list.findViewById(R.id.goodsModeLayout).performClick();
        // Runs the tasks posted to the main looper, so the tab row of goods mode exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The tab row is on screen above the goods, its price tab with its word.
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // Tab 2 is the price tab. Its custom view holds the priceText label checked below.
        TextView price = tabs.getTabAt(2).getCustomView().findViewById(R.id.priceText);
        assertTrue(tabs.isShown() && tabs.getHeight() > 0 && price.isShown() && price.getHeight() > 0);
        assertEquals("价格", price.getText().toString());
        // The first tap on price sorts from low to high.
        tabs.getTabAt(2).view.performClick();
        StartTestSupport.waitFor("low to high", () -> goodsInOrder(list).equals(List.of("极简客厅吊灯", "三人位布艺沙发")));
        // one answer for one tap: the two goods stay two rows
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("极简客厅吊灯", "三人位布艺沙发"), goodsInOrder(list));
        // A second tap on the same tab reverses the order.
        tabs.getTabAt(2).view.performClick();
        StartTestSupport.waitFor("high to low", () -> goodsInOrder(list).equals(List.of("三人位布艺沙发", "极简客厅吊灯")));
        assertTrue(MallSearchGoodsTest.fills(list, MarketGoodsListFragment.class, R.id.serach_refresh));
    }

    @Test
    public void priceTabChosenAgainAfterHighToLowSortsLowToHighAgain() throws Exception {
        // An empty "extra_sc" is passed. MallSearchGoodsTest.search types the word and returns the
        // goods list it opens.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MarketSearchActivity.class).putExtra("extra_sc", "");
        MarketGoodsListActivity list = MallSearchGoodsTest.search(open, "三");
        assertTrue(waitUntil(() -> MallSearchGoodsTest.shows(list, "暂无文章")));
        list.findViewById(R.id.goodsModeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        tabs.getTabAt(2).view.performClick();
        StartTestSupport.waitFor("low to high", () -> goodsInOrder(list).equals(List.of("极简客厅吊灯", "三人位布艺沙发")));
        tabs.getTabAt(2).view.performClick();
        StartTestSupport.waitFor("high to low", () -> goodsInOrder(list).equals(List.of("三人位布艺沙发", "极简客厅吊灯")));
        // Another tab, then price again: its arrow says low to high, and so do the goods.
        tabs.getTabAt(1).view.performClick();
        tabs.getTabAt(2).view.performClick();
        StartTestSupport.waitFor("low to high again", () -> goodsInOrder(list).equals(List.of("极简客厅吊灯", "三人位布艺沙发")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void shopGoodsListNarrowsToTheShopCategoryChosenInTheDrawer() throws Exception {
        // Opens shop "501". The title poll below confirms that the shop's data has loaded.
        Intent open = MarketShopActivity.getStartIntent(RuntimeEnvironment.getApplication(), "501", "");
        MarketShopActivity shop = Robolectric.buildActivity(MarketShopActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> {
            TextView title = shop.findViewById(R.id.title);
            return title != null && title.getText().toString().contains("北欧家具馆");
        }));
        // The all-goods button starts MarketShopStoresListActivity, which is checked and then
        // built from that very intent.
        shop.findViewById(R.id.shop_all_button).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MarketShopStoresListActivity.class.getName(), next.getComponent().getClassName());

        MarketShopStoresListActivity goods = Robolectric.buildActivity(MarketShopStoresListActivity.class, next).setup().get();
        assertTrue(waitUntil(() -> shownGoods(goods).size() == 2));
        // The shop list keeps its drawer in a different container from MarketGoodsListActivity,
        // but filterBy works the same in both.
        filterBy(goods.findViewById(R.id.market_shops_list_filter_container), "沙发");
        assertTrue(waitUntil(() -> shownGoods(goods).equals(new TreeSet<>(Set.of("三人位布艺沙发")))));
        // A word that matches nothing shows the tip; the next word that matches brings the list back.
        EditText word = goods.findViewById(R.id.activity_top_bar_input_search);
        // A word with no match must show the not-found tip, not keep the filtered rows.
        word.setText("冰箱");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitUntil(() -> MallSearchGoodsTest.shows(goods, "没有找到相关商品")));
        word.setText("沙发");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // shownText joins the visible texts with '|', so the name followed by its price proves the
        // row is back with its price.
        assertTrue(waitUntil(() -> MallHomeTest.shownText(goods.getWindow().getDecorView()).contains("三人位布艺沙发|￥2999.00|")));
        // On a 360dp phone the back arrow stands in the window and closes the list.
        onPhone(goods);
        // Under the 360dp qualifier, the back arrow must lie fully inside the window before a tap
        // on it counts.
        assertTrue(standsWhole(goods.findViewById(R.id.activity_back_src)));
        goods.findViewById(R.id.activity_back_src).performClick();
        assertTrue(goods.isFinishing());
    }
}
