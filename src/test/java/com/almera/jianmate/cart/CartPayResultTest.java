/*
 * Checks the page shown after paying, built directly by resultOf for an order submitted through
 * CartTestSupport against a BackendStub shared by the class. Whether the backend has the order
 * marked paid decides what the page offers: in these tests a paid order gets a lottery row and a
 * gift button, and an unpaid one neither. The rating sheet, the gift picker and the gift list are
 * each built by Robolectric from the intent the previous screen started, so those steps run in
 * order. The last test compares a plain order with a group order of the same goods.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.GiftActivity;
import com.almera.jianmate.view.activity.market.SelectGiftActivity;
import com.almera.jianmate.view.activity.shopcar.PayAssessDialog;
import com.almera.jianmate.view.activity.shopcar.PayResultActivity;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** The pay result page of a paid order: its lottery, its gifts (SelectGiftActivity, GiftActivity) and the rating sheet. */
@RunWith(RobolectricTestRunner.class)
public class CartPayResultTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendStub.startForTests();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The result page as PayActivity opens it once the order is paid. */
    private static PayResultActivity resultOf(Bill bill) {
        // Only the bill's total and order id vary; the other arguments are fixed for every call.
        return Robolectric.buildActivity(PayResultActivity.class, PayResultActivity.buildIntentWithDesign(RuntimeEnvironment.getApplication(),
                bill.total_price, bill.order_id, "P", "O", false, "501", "30011", "", "", 0)).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPaidOrderOffersItsLotteryAndGiftsAndAsksForARating() {
        StartTestSupport.logIn(backend);
        Bill bill = CartTestSupport.submitOrder("30011", 1);
        // Marked paid before the page is built, so the page's first answers already see a paid
        // order.
        backend.markOrderPaid(bill.order_id);
        PayResultActivity result = resultOf(bill);
        ViewGroup lottery = result.findViewById(R.id.get_lottery);
        // The lottery row is added once the backend answers, so the test waits for a child before
        // reading it.
        StartTestSupport.waitFor("the lottery", () -> lottery.getChildCount() > 0);
        assertEquals("付款抽奖：最高免单", ((TextView) lottery.findViewById(R.id.list_item_lottery)).getText().toString());
        // the unrated order opens the rating sheet; a rating is sent and thanked for
        Intent rate = shadowStarted(result, PayAssessDialog.class);
        lotteryRowOpensItsPage(result);
        PayAssessDialog sheet = Robolectric.buildActivity(PayAssessDialog.class, rate).setup().get();
        ((RatingBar) sheet.findViewById(R.id.pay_dialog_ratingbar)).setRating(4f);
        assertEquals("比较愿意", ((TextView) sheet.findViewById(R.id.pay_dialog_hint)).getText().toString());
        // thanked a second after the stand-in took the score
        StartTestSupport.waitFor("the thanks", () -> {
            // Each poll advances the main looper by 200 ms, so a delayed thanks toast comes due
            // after a few polls.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return "感谢您的评分~".equals(ShadowToast.getTextOfLatestToast());
        });
        // The sheet closes itself after thanking.
        assertTrue(sheet.isFinishing());

        // gifts: pick one of two and get its code
        assertEquals(View.VISIBLE, result.findViewById(R.id.get_gift).getVisibility());
        result.findViewById(R.id.get_gift).performClick();
        Intent pick = CartTestSupport.startedAmong(result, SelectGiftActivity.class);
        SelectGiftActivity select = Robolectric.buildActivity(SelectGiftActivity.class, pick).setup().get();
        // The confirm button stays disabled until a gift is picked.
        assertTrue(!select.findViewById(R.id.btn_more).isEnabled());
        assertEquals("确认领取", CartTestSupport.shownWord(select.findViewById(R.id.btn_more)));
        RecyclerView grid = firstRecycler(select.findViewById(R.id.activity_container));
        // Zero specs are UNSPECIFIED. Laying out at 1000 by 1000 px makes the grid create its view
        // holders; without that, findViewHolderForAdapterPosition would find none.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Picks the second gift, at position 1.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(select.findViewById(R.id.btn_more).isEnabled());
        select.findViewById(R.id.btn_more).performClick();
        Intent[] gifts = new Intent[1];
        StartTestSupport.waitFor("the gift page", () -> (gifts[0] = CartTestSupport.startedAmong(select, GiftActivity.class)) != null);
        // The codes must contain one made of "G", the order id and "6012".
        assertTrue(gifts[0].getStringExtra("codes").contains("G" + bill.order_id + "6012"));
        GiftActivity giftPage = Robolectric.buildActivity(GiftActivity.class, gifts[0]).setup().get();
        // One gift was claimed, so the list holds one row.
        assertEquals(1, ((ListView) giftPage.findViewById(R.id.gift_list)).getAdapter().getCount());

        // rated and given: a second visit asks for nothing; on a 411dp phone too its lottery row opens its page
        RuntimeEnvironment.setQualifiers("w411dp-h731dp-xxhdpi");
        PayResultActivity again = resultOf(bill);
        StartTestSupport.waitFor("the lottery", () -> ((ViewGroup) again.findViewById(R.id.get_lottery)).getChildCount() > 0);
        // Checked right after the lottery appears: the second visit starts no rating sheet.
        assertNull(CartTestSupport.startedAmong(again, PayAssessDialog.class));
        lotteryRowOpensItsPage(again);
    }

    /** Laid out at the phone's size, a touch at the middle of the lottery row opens the lottery's page. */
    private static void lotteryRowOpensItsPage(PayResultActivity result) {
        // Lays the page out at the configured size, so the tap below lands on laid-out
        // coordinates.
        MallTestSupport.onThisPhone(result);
        MallTestSupport.tapWhole(((ViewGroup) result.findViewById(R.id.get_lottery)).getChildAt(0));
        Intent page = CartTestSupport.startedAmong(result, WebActivity.class);
        // The message includes the found intent, or null, to show what opened instead.
        assertTrue("the lottery page opened: " + page, page != null && page.getStringExtra("url").endsWith("/web/lottery-61.html"));
    }

    @Test
    public void anUnpaidOrderEarnsNoGiftOrLottery() {
        StartTestSupport.logIn(backend);
        Bill bill = CartTestSupport.submitOrder("30011", 1);
        PayResultActivity result = resultOf(bill);
        Intent rate = shadowStarted(result, PayAssessDialog.class);
        // The rating sheet still opens for an unpaid order.
        assertNotNull(rate);
        assertEquals(0, ((ViewGroup) result.findViewById(R.id.get_lottery)).getChildCount());
        assertTrue(result.findViewById(R.id.get_gift).getVisibility() != View.VISIBLE);
    }

    @Test
    public void onlyAGroupOrdersResultShowsItsGroupBuy() {
        StartTestSupport.logIn(backend);
        PayResultActivity plain = resultOf(CartTestSupport.submitOrder("30031", 1));
        // Polled rather than checked once, as the page may still be loading when it is built.
        StartTestSupport.waitFor("no group buy", () -> plain.findViewById(R.id.layout_pindan).getVisibility() == View.GONE);

        // The same goods, submitted as a group order through the order type from OrderTypeEnum.
        PayResultActivity group = resultOf(CartTestSupport.submitOrder("30031", 1, OrderTypeEnum.ORDER_PIN_TUAN.getType()));
        // The text counts the people still needed, here one.
        StartTestSupport.waitFor("the group buy", () -> "还差1人拼团成功".equals(((TextView) group.findViewById(R.id.pay_pins)).getText().toString()));
        assertEquals(View.VISIBLE, group.findViewById(R.id.layout_pindan).getVisibility());
        // the group has a slot left: its invite, which opens the share sheet, says what it does
        TextView invite = group.findViewById(R.id.pay_share);
        assertEquals(View.VISIBLE, invite.getVisibility());
        assertEquals("邀请好友参团", invite.getText().toString());
    }

    private static Intent shadowStarted(android.app.Activity from, Class<? extends android.app.Activity> what) {
        Intent[] found = new Intent[1];
        // The one-slot array hands the found intent out of the lambda.
        StartTestSupport.waitFor(what.getSimpleName(), () -> (found[0] = CartTestSupport.startedAmong(from, what)) != null);
        return found[0];
    }

    private static RecyclerView firstRecycler(View v) {
        // Searches depth first: the view itself, then each child in order. It returns the first
        // RecyclerView met, or null if the tree holds none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
