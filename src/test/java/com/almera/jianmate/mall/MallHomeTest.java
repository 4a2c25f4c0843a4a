package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.SelectMallActivity;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.almera.jianmate.view.activity.market.FloorCategoryActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.component.GridWithTitleLayout.ItemHomeCountdown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.indicator.RecycleAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Mall home, tab 0 of the tab shell: home.php's banners, goods blocks and the flash
 * sale's countdown are shown, and a banner click is routed by AppHelper.handleBannerJump to its screen;
 * the floating nav over the brand block opens a floor, the floating service button the service centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest extends MallTestSupport {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeTabShowsBannersGoodsAndCountdownAndABannerOpensItsShop() throws Exception {
        MyApplication.areaId = "1";
        MyApplication.areaName = "简玛特旗舰店";
        Activity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The home tab may be built again when the mall's tab frame arrives: the list is looked up each time.
        assertTrue(waitUntil(() -> {
            layout(main);
            View list = main.findViewById(R.id.home_recycler);
            return !find(list, InfiniteIndicatorLayout.class).isEmpty() && shownText(list).contains("橡木餐桌 1.4米");
        }));
        View home = main.findViewById(R.id.home_recycler);
        TextView search = main.findViewById(R.id.home_search);
        assertEquals("搜索商品", search.getText().toString());
        assertTrue(search.isShown() && search.getHeight() > 0 && search.getCompoundDrawables()[0] != null);
        List<View> pictures = new ArrayList<>();
        for (View view : find(home, View.class)) {
            if (view.getId() == R.id.picture && view.isShown()) {
                pictures.add(view);
                assertEquals(R.id.frame, ((View) view.getParent()).getId());
                assertTrue(view.getHeight() > 0 && view.getHeight() == ((View) view.getParent()).getHeight());
            }
        }
        assertTrue(pictures.size() > 0);
        // The flash sale (started an hour ago, 50 hours left) counts down to its end.
        String countdown = "";
        for (ItemHomeCountdown item : find(home, ItemHomeCountdown.class)) {
            countdown += item.isShown() ? item.getText().toString() : "";
        }
        assertTrue(countdown, countdown.startsWith("剩余时间: 2 天 1 小时") || countdown.startsWith("剩余时间: 2 天 2 小时"));

        RecycleAdapter banners = (RecycleAdapter) find(home, InfiniteIndicatorLayout.class).get(0).getAdapter();
        assertEquals(3, banners.getRealCount());
        banners.getSliderView(0).getView().performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MarketShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("shop_id"));

        // On the 360dp (1080×1920) and 411dp (1233×2193) phones the bar's row stands whole in the bar, not under the banner:
        // the mall name opens the mall picker, 搜索商品 the search, the scan icon the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int[] phone : new int[][]{{1080, 1920}, {1233, 2193}}) {
            onPhone(main, phone);
            Object[][] controls = {{R.id.select_mall, SelectMallActivity.class}, {R.id.home_search, MarketSearchActivity.class},
                    {R.id.home_qrcode, ScanCodeActivity.class}};
            for (Object[] control : controls) {
                tapWhole(main.findViewById((Integer) control[0]));
                next = shadowOf(main).getNextStartedActivity();
                assertEquals(((Class<?>) control[1]).getName(), next.getComponent().getClassName());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the mall name's half-second debounce
        }
    }

    @Test
    public void floatingNavOpensAFloorAndTheServiceButtonTheServiceCentre() throws Exception {
        MyApplication.areaId = "1";
        Activity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(waitUntil(() -> {
            layout(main);
            return shownText(main.findViewById(R.id.home_recycler)).contains("家具|灯具|");
        }));
        View home = main.findViewById(R.id.home_recycler);
        for (TextView text : find(home, TextView.class)) {
            if (text.isShown() && "灯具".contentEquals(text.getText())) {
                ((View) text.getParent()).performClick();
                break;
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FloorCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20", next.getStringExtra("cat_id"));

        main.findViewById(R.id.mall_service).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ServiceCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Measures and lays out the screen a phone wide and tall enough for every home block, so the
     * list binds all its rows whatever height the pictures loaded so far give them.
     */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The text of every shown TextView under the view. */
    public static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        for (TextView text : find(view, TextView.class)) {
            if (text.isShown()) {
                out.append(text.getText()).append('|');
            }
        }
        return out.toString();
    }
}
