package com.almera.jianmate.mall;

import static com.almera.jianmate.mall.MallHomeTest.find;
import static com.almera.jianmate.mall.MallHomeTest.layout;
import static com.almera.jianmate.mall.MallHomeTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.market.FloorCategoryActivity;
import com.almera.jianmate.view.activity.market.GoodCategoryActivity;
import com.almera.jianmate.view.activity.market.MarketGoodsListActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Category browsing, opened as home banners F and N open it: the floor categories of
 * list_mall_cat.php lead to a shop of the chosen floor, the goods categories of
 * list_mall_front_cat.php to the goods list of a third-level category.
 */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseCategoryTest extends MallTestSupport {

    private Activity main;

    private Intent followBanner(String type, String content, Class<? extends Activity> expected) {
        MyApplication.areaId = "1";
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppHelper.handleBannerJump(main, AppHelper.createBanner(type, content), "");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static TextView shownTextView(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Clicks the list row or tile that holds the view, as a tap on it does. */
    static void clickItem(View view) {
        while (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
            if (parent instanceof RecyclerView) {
                view.performClick();
                return;
            }
            view = parent;
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void floorCategoryShowsTheFloorsShopsAndOpensAShop() throws Exception {
        Activity floors = Robolectric.buildActivity(FloorCategoryActivity.class, followBanner("F", "20", FloorCategoryActivity.class)).setup().get();
        View root = floors.getWindow().getDecorView();
        // The floor asked for (灯具) is chosen, with its shops.
        assertTrue(waitUntil(() -> {
            layout(floors);
            return shownText(root).contains("家具|") && shownTextView(root, "明亮灯饰") != null;
        }));
        // On a 360dp phone the floor's group title stands whole over its shops.
        onPhone(floors);
        ViewGroup group = floors.findViewById(R.id.container_va_group);
        assertTrue(firstTwoStackWhole(group));
        // and, its picture loaded, the floor's shop cell stands whole in its grid
        ViewGroup shops = (ViewGroup) group.getChildAt(1);
        assertTrue(waitUntil(() -> shops.getChildAt(0).<ImageView>findViewById(R.id.shop_pic).getDrawable() instanceof BitmapDrawable));
        onPhone(floors);
        assertTrue(standsWhole(shops.getChildAt(0)));
        clickItem(shownTextView(root, "明亮灯饰"));
        Intent shop = shadowOf(floors).getNextStartedActivity();
        assertNotNull(shop);
        assertEquals(MarketShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("502", shop.getStringExtra("shop_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void goodsCategoryTileOpensTheGoodsListOfThatCategory() throws Exception {
        Activity categories = Robolectric.buildActivity(GoodCategoryActivity.class, followBanner("N", "10", GoodCategoryActivity.class)).setup().get();
        View root = categories.getWindow().getDecorView();
        assertTrue(waitUntil(() -> {
            layout(categories);
            return shownText(root).contains("灯具|") && shownTextView(root, "布艺沙发") != null;
        }));
        // the categories show without the empty tip under them
        assertFalse(shownText(root).contains("暂无数据"));
        clickItem(shownTextView(root, "布艺沙发"));
        Intent list = shadowOf(categories).getNextStartedActivity();
        assertNotNull(list);
        assertEquals(MarketGoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("布艺沙发", list.getStringExtra("key_words"));
        // On a 360dp phone the back arrow stands in the window and closes the categories.
        onPhone(categories);
        assertTrue(standsWhole(categories.findViewById(R.id.back_searcherror_icon)));
        categories.findViewById(R.id.back_searcherror_icon).performClick();
        assertTrue(categories.isFinishing());
    }
}
