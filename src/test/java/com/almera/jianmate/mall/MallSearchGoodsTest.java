package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.market.MarketGoodsListActivity;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.fragment.market.ArticleDynamicFragment;
import com.almera.jianmate.view.fragment.market.MarketGoodsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Search and goods list: the search screen opened as the mall home's search box opens
 * it sends the typed word to the goods list, whose goods switch shows search_prod.php's goods; a filter with
 * the lowest price above the highest is refused with the app's message. A word that matches nothing shows the
 * articles' and the brands' tips.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSearchGoodsTest extends MallTestSupport {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void typedWordOpensTheGoodsListWithMatchingGoods() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MarketSearchActivity.class);
        open.putStringArrayListExtra("words", MyApplication.historyKeywords);
        open.putExtra("extra_sc", "");
        MarketGoodsListActivity activity = search(open, "客厅");
        // Opened from the search screen the list starts on the articles the word names, each row as tall as its content.
        assertTrue(waitUntil(() -> shows(activity, "小户型客厅如何显大")));
        assertTrue(waitUntil(() -> fills(activity, ArticleDynamicFragment.class, R.id.refresh)));
        onPhone(activity);
        String articles = wholeRows(activity.findViewById(R.id.recyclerview));
        System.out.println("[screen] articles: " + articles);
        assertEquals("小户型|客厅|小户型客厅如何显大|没有更多了|", articles);
        // The goods switch shows the tabs (brands first), and the recommend tab loads the goods when it shows.
        activity.findViewById(R.id.goodsModeLayout).performClick();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertTrue(waitUntil(() -> {
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof MarketGoodsListFragment && page.getView() != null) {
                    RecyclerView goods = page.getView().findViewById(R.id.serach_recyclerview);
                    if (goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0) {
                        return true;
                    }
                }
            }
            return false;
        }));
        assertTrue(waitUntil(() -> fills(activity, MarketGoodsListFragment.class, R.id.serach_refresh)));
        // On the phone the goods row is as tall as its content, the list's end whole under it.
        onPhone(activity);
        String rows = "";
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof MarketGoodsListFragment && page.getUserVisibleHint()) {
                rows = wholeRows(page.getView().findViewById(R.id.serach_recyclerview));
            }
        }
        System.out.println("[screen] goods: " + rows);
        assertEquals(" 简玛特旗舰店 简玛特旗舰 极简客厅吊灯|￥599.00|没有更多了|", rows);

        // A word that nothing matches, searched from the list's search box: the articles and the brands show their tips.
        activity.findViewById(R.id.searchText).performClick();
        MarketGoodsListActivity none = search(shadowOf(activity).getNextStartedActivity(), "冰箱");
        assertTrue(waitUntil(() -> shows(none, "暂无文章")));
        none.findViewById(R.id.goodsModeLayout).performClick();
        assertTrue(waitUntil(() -> shows(none, "暂无品牌")));

        // A shop's name, searched the same way: its brand row shows 进入店铺 whole in the window, and the tap opens that shop.
        none.findViewById(R.id.searchText).performClick();
        MarketGoodsListActivity brand = search(shadowOf(none).getNextStartedActivity(), "明亮");
        brand.findViewById(R.id.goodsModeLayout).performClick();
        assertTrue(waitUntil(() -> shows(brand, "进入店铺")));
        MallSkuSupport.click(brand.findViewById(R.id.more));
        assertEquals("502", MallSkuSupport.started(brand, MarketShopActivity.class).getStringExtra("shop_id"));
    }

    /** Types the word on the search screen that intent opens and opens the list it starts. */
    static MarketGoodsListActivity search(Intent open, String word) {
        MarketSearchActivity search = Robolectric.buildActivity(MarketSearchActivity.class, open).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = shadowOf(search).getNextStartedActivity();
        assertNotNull(list);
        assertEquals(MarketGoodsListActivity.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(MarketGoodsListActivity.class, list).setup().get();
    }

    /** On the phone the text is shown, with height, inside the window. */
    static boolean shows(FragmentActivity activity, String word) {
        onPhone(activity);
        for (TextView text : MallHomeTest.find(activity.getWindow().getDecorView(), TextView.class)) {
            int[] at = new int[2];
            text.getLocationInWindow(at);
            if (text.isShown() && text.getHeight() > 0 && at[1] >= 0 && at[1] + text.getHeight() <= 1920 && word.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    /** The shown page of that type lays its list in use (the pull-to-refresh view of that id) over the page's whole height. */
    static boolean fills(FragmentActivity activity, Class<? extends Fragment> type, int refreshId) {
        MallHomeTest.layout(activity);
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            View list = type.isInstance(page) && page.getUserVisibleHint() && page.getView() != null ? page.getView().findViewById(refreshId) : null;
            if (list != null && list.isShown() && list.getHeight() > 0 && list.getHeight() == page.getView().getHeight()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void filterWithLowestPriceAboveHighestShowsTheMessage() throws Exception {
        Intent list = MarketGoodsListActivity.newIntent(RuntimeEnvironment.getApplication(), "沙发", "");
        MarketGoodsListActivity activity = Robolectric.buildActivity(MarketGoodsListActivity.class, list).setup().get();
        FrameLayout drawer = activity.findViewById(R.id.drawerContainer);
        ((EditText) drawer.findViewById(R.id.drawer_filter_min_price)).setText("500");
        ((EditText) drawer.findViewById(R.id.drawer_filter_max_price)).setText("100");
        drawer.findViewById(R.id.drawer_filter_ok).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.mall_filter_price_order), ShadowToast.getTextOfLatestToast());
    }
}
