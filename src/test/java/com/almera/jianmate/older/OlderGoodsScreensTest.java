/*
 * Opens older goods screens and fragments one at a time under Robolectric against one backend stub
 * that the whole class shares, started in start and stopped in stop. Each test waits on view text
 * with await, which runs pending main-looper work between checks, then reads what the screen
 * launched through the shadow's next started intent. await and articleCount are package-visible;
 * await is also used by OlderGoodsConfirmTest.
 */
package com.almera.jianmate.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.almera.jianmate.older.OlderTestSupport.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsCouponListActivity;
import com.almera.jianmate.activity.market.ReaderActivity;
import com.almera.jianmate.fragment.market.HomePackageFree2TempFragment;
import com.almera.jianmate.fragment.market.MarketGoodsListOtherFragment;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Older goods screens with no place in the main program: each opens from its own intent and shows
 * the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderGoodsScreensTest {

    /**
     * Shared by every test in the class, so any state a test leaves on the stub is visible to the
     * tests that run after it.
     */
    static BackendStub stub;

    @BeforeClass
    public static void start() throws Exception {
        stub = BackendStub.startForTests();
    }

    @AfterClass
    public static void stop() {
        stub.stop();
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 seconds plus the time spent checking. Each
     * round first runs the queued main-looper tasks so posted reply callbacks can update views,
     * and the sleep gives background threads time to progress. It returns false on timeout rather
     * than throwing, so callers wrap it in assertTrue.
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /**
     * Reads the stub's article endpoint directly and returns the size of the article array in the
     * JSON object, giving the count the reader list must match. If the array is absent, the call
     * fails.
     */
    static int articleCount() throws Exception {
        try (java.io.InputStreamReader in = new java.io.InputStreamReader(new java.net.URL(stub.url() + "/list_expo_article.php").openStream(), "UTF-8")) {
            return com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("article").size();
        }
    }

    @Test
    public void preorderPackageShowsItsGoodsAndBuysAsPresellBill() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The intent carries the ids 501 and 30021 plus an empty string; the package's goods and
        // discount come from the stub's reply to them.
        Activity activity = Robolectric.buildActivity(GoodsCouponListActivity.class,
                GoodsCouponListActivity.createIntent(c, "501", "30021", "")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The rows as the list's adapter makes them (the list lays them out only when it is given a height).
        assertTrue(await(() -> {
            ListView list = root.findViewById(R.id.market_coupon_goods_list);
            // The list and adapter are checked every round because both may still be absent before
            // the reply. getView with a null convertView builds a fresh row each time.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (findText(list.getAdapter().getView(i, null, list), "橡木餐桌") != null) {
                    return true;
                }
            }
            return false;
        }));
        // 2999 + 1899 less the package's 300 discount
        assertNotNull(findText(root, "4598.00"));
        // The OK button starts the confirm screen immediately, so the next started intent is read
        // without waiting.
        activity.findViewById(R.id.market_coupon_goods_btn_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The prepare id 7101 comes from the stub's reply, and the bill type marks the order as
        // presell.
        assertEquals("7101", next.getStringExtra("prepare_id"));
        assertEquals("PRESELL", next.getStringExtra("bill_type"));
    }

    @Test
    public void readerGetsTheStandInsArticles() throws Exception {
        Activity activity = Robolectric.buildActivity(ReaderActivity.class,
                ReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        RecyclerView list = activity.findViewById(R.id.serach_recyclerview);
        // The test first waits for any rows, then for a known title, because the adapter can hold
        // items before the titles are bound into rows.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // the rows show the articles' titles
        assertTrue(await(() -> OlderTestSupport.findText(list, "小户型客厅如何显大") != null));
        // loaded once: the stand-in's articles, each one time (a second reply would append)
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The expected size comes from the stub's own reply, so the article count is not
        // hard-coded; getData is the BaseQuickAdapter's backing list.
        assertEquals(articleCount(), ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void goodsGridByExpoShowsTheStandInsGoods() throws Exception {
        // A bare FragmentActivity hosts the fragment, and commitNow attaches it synchronously so
        // its views exist before the wait starts.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketGoodsListOtherFragment fragment = new MarketGoodsListOtherFragment();
        Bundle args = new Bundle();
        // The expo_id argument selects the goods by expo; the next test passes shop_id instead.
        args.putString("expo_id", "901");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "极简客厅吊灯") != null));
    }

    @Test
    public void goodsGridByShopShowsTheShopsGoods() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketGoodsListOtherFragment fragment = new MarketGoodsListOtherFragment();
        Bundle args = new Bundle();
        args.putString("shop_id", "501");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "三人位布艺沙发") != null));
    }

    @Test
    public void salesPromotionPickerShowsItsRulesAndGoods() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomePackageFree2TempFragment.newInstance("9101", "", 1)).commitNow();
        View root = activity.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "橡木餐桌") != null));
        assertNotNull(findText(root, "满2件9折"));
        assertNotNull(findText(root, "灯具"));
        // choosing one piece and settling opens the promotion's confirm page with it
        findText(root, "＋").performClick();
        // Idling runs the quantity update before the pay button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.sales_pay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.almera.jianmate.view.activity.shopcar.GoodsPackageConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9101", next.getStringExtra("sales_id"));
        // sales_data is a JSON string; the check only needs a quantity of "1" somewhere in it,
        // matching the single tap.
        assertTrue(next.getStringExtra("sales_data").contains("\"quantity\":\"1\""));
    }
}
