/*
 * Drives the coin screens end to end under Robolectric against one BackendStub that every test in
 * the class shares, started once before them and stopped after them. Each test logs in through
 * StartTestSupport, builds an activity, taps a control, takes the Intent that the tap recorded
 * from CartTestSupport.startedAmong and builds the next activity from it, so the screens are
 * chained by hand. Data that loads later is awaited with StartTestSupport.waitFor, which polls a
 * condition. Because the backend is shared and the test order is not fixed, a coin claimed in one
 * test can already show in another test's balance.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.mall.MallHomeTest;
import com.almera.jianmate.mall.MallTestSupport;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.expo.ShowBrandActivity;
import com.almera.jianmate.view.activity.market.AlmeraBiReceiveActivity;
import com.almera.jianmate.view.activity.personal.AlmeraBiHistoryActivity;
import com.almera.jianmate.view.activity.personal.AlmeraBiRemainingMoneyDetailActivity;
import com.almera.jianmate.view.activity.personal.AlmeraHBActivity;
import com.almera.jianmate.view.activity.personal.MyFollowListActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.almera.jianmate.view.component.TabBarLayout;
import com.almera.jianmate.view.fragment.personal.JanMaTFragment;
import com.almera.jianmate.start.StartTestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Coins: balance and payment code from the Me page, history, details, claiming a coin by QR and where it is usable;
 * and the Me page's follow list, loaded again after a new login.
 */
@RunWith(RobolectricTestRunner.class)
public class CartWalletTest {
    /**
     * Shared by all three tests, so whatever one of them changes on it, such as a claimed coin or
     * a followed shop, is still there for any test that runs later.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendStub.startForTests();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Counts a list's items for waitFor conditions. It returns -1 while the list or its adapter is
     * missing, so a check for 0 cannot pass before anything is set. A BaseQuickAdapter is counted
     * by its data list, which holds only the data rows and not the header, footer or empty views
     * that getItemCount can add. Any other adapter is counted by getItemCount.
     */
    private static int itemsOf(RecyclerView list) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size()
                : list.getAdapter().getItemCount();
    }

    /** The history tab's list of the given type ("I" income, "O" expense), or null. */
    private static RecyclerView historyOf(AlmeraBiHistoryActivity activity, String type) {
        // Walks the fragments the activity's manager holds and picks the JanMaTFragment whose
        // "type" argument matches. Fragments with no view yet are skipped, so this returns null
        // until the tab exists, and itemsOf then gives -1.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof JanMaTFragment && f.getView() != null && type.equals(f.getArguments().getString("type"))) {
                return f.getView().findViewById(R.id.history_bi_recycler);
            }
        }
        return null;
    }

    /**
     * Goes from the Me tab to the coin screen, and from there to the history and remaining-money
     * screens. The number of rows in layout_list is the reference count that both the income list
     * and the detail list must match.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theMePageShowsTheBalancePayCodeHistoryAndDetails() {
        // Logging in first lets the Me tab load this user's coins from the backend.
        StartTestSupport.logIn(backend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((TabBarLayout) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        // Tab 4 has just been clicked, but its views exist only once the fragment is attached, so
        // the button is awaited rather than looked up at once.
        StartTestSupport.waitFor("the Me page", () -> main.findViewById(R.id.jianmate_money_bt) != null);
        main.findViewById(R.id.jianmate_money_bt).performClick();
        // The click only records an Intent. The coin screen is built from that Intent so that it
        // gets the extras the Me page put in it.
        Intent intent = CartTestSupport.startedAmong(main, AlmeraHBActivity.class);
        assertNotNull(intent);
        AlmeraHBActivity hb = Robolectric.buildActivity(AlmeraHBActivity.class, intent).setup().get();
        // The seeded 100.00 coin (plus any coin the other test claimed first).
        TextView total = hb.findViewById(R.id.tv_total_bi);
        // The pattern matches "100.00" or "120.00": 100 is the seeded coin alone, and 120 is that
        // coin plus the 20.00 coin that the scan test claims.
        StartTestSupport.waitFor("the balance", () -> total.getText().toString().matches("1[02]0\\.00"));
        LinearLayout rows = hb.findViewById(R.id.layout_list);
        // The last row is read because a newly claimed coin is added at index 0 (the scan test
        // reads it there), so the seeded coin stays at the bottom whichever test ran first.
        TextView last = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.content);
        assertEquals("开业红包", last.getText().toString());

        // The payment code is asked for only on a tap of its button (on a 360dp phone), and its close button puts it away.
        MallTestSupport.onPhone(hb);
        MallTestSupport.tapWhole(hb.findViewById(R.id.almera_bi_pay_code_open));
        // isShown is true only when the image and all of its ancestors are visible, so this waits
        // for the whole panel to appear after the tap.
        StartTestSupport.waitFor("the payment code", () -> hb.findViewById(R.id.almera_bi_er_code_img).isShown());
        assertEquals("刷新付款码", ((TextView) hb.findViewById(R.id.almera_bi_refresh)).getText().toString());
        MallTestSupport.onPhone(hb);
        MallTestSupport.tapWhole(hb.findViewById(R.id.almera_bi_pay_code_close));
        // Checked right after the close tap, with no wait, so hiding the panel must happen within
        // the click itself.
        assertFalse(hb.findViewById(R.id.almera_bi_er_code_img).isShown());

        // History: the income tab holds the coin, the expense tab nothing.
        hb.findViewById(R.id.almera_exchange).performClick();
        AlmeraBiHistoryActivity history = Robolectric.buildActivity(AlmeraBiHistoryActivity.class,
                CartTestSupport.startedAmong(hb, AlmeraBiHistoryActivity.class)).setup().get();
        // Income must list as many entries as the coin screen has rows: one coin or two, depending
        // on whether the scan test has already claimed its coin.
        StartTestSupport.waitFor("the income", () -> itemsOf(historyOf(history, "I")) == rows.getChildCount());
        // The expense tab needs both a count of zero and the empty text on screen. Since itemsOf
        // gives -1 for a missing list, 0 can only come from an adapter that has loaded.
        StartTestSupport.waitFor("the expense", () -> itemsOf(historyOf(history, "O")) == 0
                && MallHomeTest.shownText(history.getWindow().getDecorView()).contains("暂无记录"));

        // Remaining money details.
        assertEquals("剩余金额明细", ((TextView) hb.findViewById(R.id.remaining_money_detail)).getText().toString());
        hb.findViewById(R.id.remaining_money_detail).performClick();
        AlmeraBiRemainingMoneyDetailActivity detail = Robolectric.buildActivity(AlmeraBiRemainingMoneyDetailActivity.class,
                CartTestSupport.startedAmong(hb, AlmeraBiRemainingMoneyDetailActivity.class)).setup().get();
        // itemsOf counts the adapter's data. The assertion below counts the laid-out child views,
        // so together they check that no loaded row is left off the screen.
        StartTestSupport.waitFor("the details", () -> itemsOf(detail.findViewById(R.id.list)) == rows.getChildCount());
        // on a 360dp phone every detail row stands whole in the list, as tall as its words
        RecyclerView details = detail.findViewById(R.id.list);
        MallTestSupport.onPhone(detail);
        // getChildCount counts only the rows the RecyclerView has laid out, so equality means
        // every detail row fits on the 640dp-tall screen.
        assertEquals(rows.getChildCount(), details.getChildCount());
        assertTrue(MallTestSupport.wholeRows(details).contains("100|2027-01-31到期|"));
    }

    /**
     * Claims coin 7001 through the scanner's result callback and checks that the balance goes from
     * 100.00 to 120.00. It then follows the coin's shop limit to the shop list and scans the same
     * code again, expecting the claim to be refused.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aScannedShopCoinIsClaimedOnceAndShowsWhereItIsUsable() {
        StartTestSupport.logIn(backend);
        // The text after the scheme is JSON that names the coin, its shop and a code. The same
        // string is sent again later, so the second claim is identical to the first.
        String code = "shopapp://J/{\"jmtcash_id\":\"7001\",\"shop_id\":\"502\",\"vcode\":\"q7\"}";
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class,
                ScanCodeActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        // onScanResult is called directly with a zxing Result built by hand, so no camera frames
        // are involved. The empty Bundle adds nothing to the result.
        scan.onScanResult(new Result(code, null, null, BarcodeFormat.QR_CODE), new Bundle());
        AlmeraBiReceiveActivity receive = Robolectric.buildActivity(AlmeraBiReceiveActivity.class,
                CartTestSupport.startedAmong(scan, AlmeraBiReceiveActivity.class)).setup().get();
        TextView remark = receive.findViewById(R.id.item_bi_remark);
        // The remark is filled in only after the coin's details have loaded, so it signals that
        // the price can be read.
        StartTestSupport.waitFor("the coin", () -> "扫码领取购物金".equals(remark.getText().toString()));
        // The code's own coin: 20.00 (seeded).
        assertEquals("¥ 20", ((TextView) receive.findViewById(R.id.item_bi_price)).getText().toString());
        Button confirm = receive.findViewById(R.id.bi_confirm);
        confirm.performClick();
        // The same button changes its text once the claim succeeds, and on the next click it opens
        // the coin screen. The second performClick therefore relies on this wait.
        StartTestSupport.waitFor("the claim", () -> "查看建玛特币".equals(confirm.getText().toString()));
        confirm.performClick();
        AlmeraHBActivity hb = Robolectric.buildActivity(AlmeraHBActivity.class,
                CartTestSupport.startedAmong(receive, AlmeraHBActivity.class)).setup().get();
        TextView total = hb.findViewById(R.id.tv_total_bi);
        // Exactly 120.00: the seeded 100.00 plus this coin's 20.00. This test always claims its
        // own coin, so both coins are present whatever ran before it.
        StartTestSupport.waitFor("the new balance", () -> "120.00".equals(total.getText().toString()));
        // On a 360dp phone the claimed coin's row and the seeded one's stand one under the other, each whole.
        LinearLayout rows = hb.findViewById(R.id.layout_list);
        MallTestSupport.onPhone(hb);
        assertTrue(MallTestSupport.firstTwoStackWhole(rows));

        // The claimed coin is limited to its shop: its label opens the shop list.
        TextView limit = ((LinearLayout) hb.findViewById(R.id.layout_list)).getChildAt(0).findViewById(R.id.tv_name);
        // Row 0 is the coin just claimed, because new rows come first. Its name label carries the
        // shop restriction.
        assertEquals("限明亮灯饰使用", limit.getText().toString());
        limit.performClick();
        ShowBrandActivity brands = Robolectric.buildActivity(ShowBrandActivity.class,
                CartTestSupport.startedAmong(hb, ShowBrandActivity.class)).setup().get();
        // Exactly one shop is expected, matching the single shop_id in the scanned code.
        StartTestSupport.waitFor("the shops", () -> itemsOf(brands.findViewById(R.id.brandRecyclerView)) == 1);
        // and its row is laid out on the screen
        RecyclerView brandList = brands.findViewById(R.id.brandRecyclerView);
        // An adapter count alone does not show that the row was laid out, so the RecyclerView's
        // child count is awaited as well.
        StartTestSupport.waitFor("the shop row", () -> brandList.getChildCount() == 1);

        // The same code again: the stand-in's refusal.
        ScanCodeActivity again = Robolectric.buildActivity(ScanCodeActivity.class,
                ScanCodeActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        again.onScanResult(new Result(code, null, null, BarcodeFormat.QR_CODE), new Bundle());
        AlmeraBiReceiveActivity second = Robolectric.buildActivity(AlmeraBiReceiveActivity.class,
                CartTestSupport.startedAmong(again, AlmeraBiReceiveActivity.class)).setup().get();
        // This confirm tap does not wait for the coin to load. The refusal is expected as a toast,
        // not as a change in the button's text.
        second.findViewById(R.id.bi_confirm).performClick();
        StartTestSupport.waitForToast("已领取");
    }

    /**
     * Opens the follow list while it is empty, follows shop 501 straight through ApiClient, then
     * sends the screen through login and back with RESULT_OK, and expects the list to load again
     * with the new follow.
     */
    @Test
    public void theFollowListLoadedAgainShowsItsTwoTabsWithTheNewFollows() {
        StartTestSupport.logIn(backend);
        MyFollowListActivity follows = Robolectric.buildActivity(MyFollowListActivity.class,
                MyFollowListActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        // The adapter is set only after the first load. Waiting for it keeps the zero count below
        // from being read off a list that was never filled.
        StartTestSupport.waitFor("the follow list", () -> {
            ListView rows = follows.findViewById(R.id.show_list);
            return rows != null && rows.getAdapter() != null;
        });
        assertEquals(0, ((ListView) follows.findViewById(R.id.show_list)).getAdapter().getCount());

        // A shop is followed meanwhile; the session runs out, the user logs in again and the list loads anew.
        AtomicBoolean followed = new AtomicBoolean();
        // The follow goes through ApiClient rather than the UI. The AtomicBoolean lets waitFor see
        // the onNext call from whichever thread delivers it.
        ApiClient.getInstance().focusShop(new ApiRequest<>(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
                followed.set(true);
            }
        }), "501", "");
        StartTestSupport.waitFor("the follow", followed::get);
        AppHelper.gotoLogin(follows);
        // gotoLogin starts the login screen from this activity. receiveResult then hands RESULT_OK
        // back to follows for that started Intent, as a finished login would.
        shadowOf(follows).receiveResult(shadowOf(follows).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The count reaching 1 shows that the list was requested again after the login result;
        // without a new request it would stay at 0.
        StartTestSupport.waitFor("the followed shop", () -> ((ListView) follows.findViewById(R.id.show_list)).getAdapter().getCount() == 1);
        assertEquals(2, ((ViewPager) follows.findViewById(R.id.content_viewpager)).getAdapter().getCount());
    }
}
