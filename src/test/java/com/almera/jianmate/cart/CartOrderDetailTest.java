/*
 * Robolectric tests of the order detail screen, BillDetailActivity, and of the order list's row
 * actions, all run against one BackendStub for the class. Orders are placed with
 * CartTestSupport.submitOrder and are often marked paid on the backend. Each order is then opened
 * either by an item click in MyBillListActivity or directly through
 * BillDetailActivity.buildIntentWithOrderId. The tests check the shown text, the layout on a
 * phone-sized window through MallTestSupport.onPhone, the intents the screens record, and how
 * touches are handled. Each test logs in first, and tests that go through the list use listWith.
 */
package com.almera.jianmate.cart;

import static com.almera.jianmate.cart.CartTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.SelectGiftActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.personal.MyBillListActivity;
import com.almera.jianmate.view.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.activity.shopcar.QuickBillConfirmActivity;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/** A paid order's detail (goods lines, delivery, gifts, lottery) opened from the order list; its return and receipt actions there. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderDetailTest {
    /**
     * Shared by every test in the class. It is created before the first test and stopped after the
     * last, so orders placed in earlier tests remain on it.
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
     * Builds the list with filter "A" and an empty extra, then blocks until find reports the
     * order. The tests cast find's result as the ListView, the position and the row view in slots
     * 0, 1 and 2.
     */
    private static MyBillListActivity listWith(String orderId) {
        MyBillListActivity activity = Robolectric.buildActivity(MyBillListActivity.class,
                MyBillListActivity.createIntent(RuntimeEnvironment.getApplication(), "A", "")).setup().get();
        StartTestSupport.waitFor("the order in the list", () -> find(activity, orderId) != null);
        return activity;
    }

    @Test
    public void aPaidOrderOpensFromTheListWithItsDeliveryGiftsAndLottery() {
        StartTestSupport.logIn(backend);
        // Two SKUs give the two goods lines checked below. The order is marked paid before the
        // list opens, so the paid state is what both the list and the detail show.
        Bill bill = CartTestSupport.submitOrder("30011", "30021");
        backend.markOrderPaid(bill.order_id);
        MyBillListActivity list = listWith(bill.order_id);
        Object[] row = find(list, bill.order_id);
        // the list has a header row before the orders
        ((ListView) row[0]).performItemClick((View) row[2], (int) row[1] + 1, 0);
        // performItemClick only records the BillDetailActivity intent. The detail screen is built
        // from that intent on the next line.
        Intent open = CartTestSupport.startedAmong(list, BillDetailActivity.class);
        assertNotNull(open);

        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, open).setup().get();
        // The order number appears only after the detail reply arrives, so every other field of
        // the screen is read after this wait.
        StartTestSupport.waitFor("the order", () -> ((TextView) detail.findViewById(R.id.bill_detail_billno)).getText().toString().contains(bill.order_id));
        assertTrue(((TextView) detail.findViewById(R.id.total_shop_price)).getText().toString().contains("4898"));
        assertEquals("配送方式 ： 快递配送", ((TextView) detail.findViewById(R.id.bill_detail_send_way)).getText().toString());
        // The tracking line is SF followed by the order id, which is the backend's data for a paid
        // order.
        assertEquals("物流单号：SF" + bill.order_id, ((TextView) detail.findViewById(R.id.bill_detail_send_company)).getText().toString());

        // on a 1080x1920 phone the order's buttons stand at the bottom, under the scrolling content,
        // and the pay summary takes the room of its rows
        MallTestSupport.onPhone(detail);
        int[] button = new int[2];
        int[] scroll = new int[2];
        TextView receipt = detail.findViewById(R.id.bill_detail_bottom_right_btn);
        receipt.getLocationInWindow(button);
        detail.findViewById(R.id.scrollview).getLocationInWindow(scroll);
        assertEquals("确认收货", CartTestSupport.shownWord(receipt));
        assertEquals("退换货", CartTestSupport.shownWord(detail.findViewById(R.id.bill_detail_bottom_left_btn)));
        // For the buttons to stand under the scroll view, their top must be at or below the scroll
        // view's bottom and their bottom must be exactly 1920, the window height. For example, a
        // 150 px tall button must start at y 1770.
        assertTrue(button[1] >= scroll[1] + detail.findViewById(R.id.scrollview).getHeight() && button[1] + receipt.getHeight() == 1920);
        // The total price block must stay under a quarter of the 1920 px window, which is 480 px.
        assertTrue(detail.findViewById(R.id.bill_deatil_total_price).getHeight() < 1920 / 4);
        assertEquals("付款", CartTestSupport.shownWord(detail.findViewById(R.id.bill_nowprice_title)));
        // both goods lines, one under the other, with their words
        ViewGroup lines = detail.findViewById(R.id.bill_detail_goods_layout);
        assertEquals("橡木餐桌 1.4米", CartTestSupport.shownWord(lines.getChildAt(1).findViewById(R.id.bill_goods_item_title)));
        assertTrue(lines.getChildAt(1).getTop() >= lines.getChildAt(0).getBottom());

        // the goods row (its picture and name in the tapped row) opens the goods; the order no. is copied; 客服
        View goods = detail.findViewById(R.id.bill_goods_item_layout);
        CartTestSupport.shownWord(goods);
        // The tapped layout is the title's direct parent, so the click area includes the goods
        // name.
        assertEquals(goods, detail.findViewById(R.id.bill_goods_item_title).getParent());
        goods.performClick();
        assertNotNull(CartTestSupport.startedAmong(detail, GoodsDetailActivity.class));
        assertEquals("复制", CartTestSupport.shownWord(detail.findViewById(R.id.bill_copyid)));
        assertEquals("联系客服", CartTestSupport.shownWord(detail.findViewById(R.id.bill_mall_sale)));
        detail.findViewById(R.id.bill_mall_sale).performClick();
        assertNotNull(CartTestSupport.startedAmong(detail, ServiceCenterActivity.class));

        // gifts still to pick, and the lottery the order reached
        TextView gifts = detail.findViewById(R.id.tv_get_gift);
        assertEquals("领取赠品", CartTestSupport.shownWord(gifts));
        // One click records two screens: the lottery WebActivity at once, and SelectGiftActivity
        // only later. That is why only the second one is awaited.
        gifts.performClick();
        Intent lottery = CartTestSupport.startedAmong(detail, WebActivity.class);
        assertNotNull(lottery);
        Intent[] pick = new Intent[1];
        StartTestSupport.waitFor("the gift choice", () -> (pick[0] = CartTestSupport.startedAmong(detail, SelectGiftActivity.class)) != null);
        // The gift picker's promotion_gift extra must contain 6011, and its order_id must be this
        // order's id.
        assertTrue(pick[0].getStringExtra("promotion_gift").contains("6011"));
        assertEquals(bill.order_id, pick[0].getStringExtra("order_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aQuickBillsTwoPhotosShowInItsOrderDetail() throws IOException {
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        // as the home banner of type Q opens it for shop 502: two photos taken with the camera, an amount, 提交订单
        QuickBillConfirmActivity quick = Robolectric.buildActivity(QuickBillConfirmActivity.class,
                QuickBillConfirmActivity.createIntent(RuntimeEnvironment.getApplication(), "502", "快速下单", "", "")).setup().get();
        // The field awaited here fills in only after the saved address loads. The photos are taken
        // only once it has appeared.
        StartTestSupport.waitFor("the address", () -> ((TextView) quick.findViewById(R.id.bill_shop_item_money)).getText().length() > 0);
        // Each pass fills the next slot. onPhone lays the screen out at phone size, the whole
        // photo button is tapped, the camera answer is injected, and the slot must become visible
        // before the next pass, so the photos land in image_first and then image_second.
        for (int slot : new int[]{R.id.image_first, R.id.image_second}) {
            MallTestSupport.onPhone(quick);
            MallTestSupport.tapWhole(quick.findViewById(R.id.quick_bill_confirm_photo_btn));
            CartTestSupport.cameraAnswers(quick);
            StartTestSupport.waitFor("the photo", () -> quick.findViewById(slot).getVisibility() == View.VISIBLE);
        }
        ((EditText) quick.findViewById(R.id.quick_bill_confirm_price_edit)).setText("150");
        quick.findViewById(R.id.bill_confirm_submit_btn).performClick();
        Intent[] pay = new Intent[1];
        // The pay screen's order_id extra is the only place the test learns the id of the new
        // order, and that id is needed to open its detail.
        StartTestSupport.waitFor("the pay screen", () -> (pay[0] = CartTestSupport.startedAmong(quick, PayActivity.class)) != null);

        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class,
                BillDetailActivity.buildIntentWithOrderId(RuntimeEnvironment.getApplication(), pay[0].getStringExtra("order_id"), "")).setup().get();
        ImageView[] shown = {detail.findViewById(R.id.bill_detail_mark_image_1), detail.findViewById(R.id.bill_detail_mark_image_2)};
        // onPhone runs inside the poll so that the layout is redone on every check while the
        // images load. The wait ends when both views hold BitmapDrawables.
        StartTestSupport.waitFor("the photos", () -> {
            MallTestSupport.onPhone(detail);
            return shown[0].getDrawable() instanceof BitmapDrawable && shown[1].getDrawable() instanceof BitmapDrawable;
        });
        // side by side in a row, each whole on the phone, scrolled to
        detail.findViewById(R.id.scrollview).scrollTo(0, detail.findViewById(R.id.bill_detail_mark_layout).getTop());
        // Side by side means equal tops, with the second image starting at or to the right of the
        // first image's right edge.
        assertTrue(MallTestSupport.standsWhole(shown[0]) && MallTestSupport.standsWhole(shown[1])
                && shown[1].getTop() == shown[0].getTop() && shown[1].getLeft() >= shown[0].getRight());
        // Only two photos were taken, so the third slot stays INVISIBLE, which keeps its space in
        // the layout instead of collapsing like GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.bill_detail_mark_image_3).getVisibility());
    }

    @Test
    public void aPudongOrdersServiceChatGreetsAsThatMallWithItsPhone() throws InterruptedException {
        StartTestSupport.logIn(backend);
        // the user has written to 简玛特旗舰店's service centre (me page, no mall's page open)
        AppConstants.clearPages();
        ServiceCenterActivity flagship = Robolectric.buildActivity(ServiceCenterActivity.class,
                ServiceCenterActivity.buildIntent(RuntimeEnvironment.getApplication(), "0", "")).setup().get();
        // The greeting must be in the list before anything is typed, because the reply check that
        // follows counts rows on top of it.
        StartTestSupport.waitFor("the flagship chat", () -> ((ListView) flagship.findViewById(R.id.list)).getAdapter().getCount() > 0);
        Thread.sleep(1100); // a second after the greeting, as a person writes: the list adds only newer messages
        ((EditText) flagship.findViewById(R.id.input_edit)).setText("沙发什么时候到货");
        ((EditText) flagship.findViewById(R.id.input_edit)).onEditorAction(EditorInfo.IME_NULL);
        // More than three rows must be in the list before the test goes on, so the wait ends only
        // after replies to the sent question have arrived.
        StartTestSupport.waitFor("the answer", () -> ((ListView) flagship.findViewById(R.id.list)).getAdapter().getCount() > 3);
        Bill bill = CartTestSupport.submitOrder("30041", 1);
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class,
                BillDetailActivity.buildIntentWithOrderId(RuntimeEnvironment.getApplication(), bill.order_id, "")).setup().get();
        StartTestSupport.waitFor("the order", () -> ((TextView) detail.findViewById(R.id.bill_detail_billno)).getText().toString().contains(bill.order_id));
        detail.findViewById(R.id.bill_mall_sale).performClick();
        ServiceCenterActivity chat = Robolectric.buildActivity(ServiceCenterActivity.class,
                CartTestSupport.startedAmong(detail, ServiceCenterActivity.class)).setup().get();
        ListView list = chat.findViewById(R.id.list);
        StartTestSupport.waitFor("the chat", () -> list.getAdapter().getCount() > 0);
        MallTestSupport.onPhone(chat);
        // The first row of this chat must greet as the order's mall, not repeat the flagship chat
        // that the user wrote to earlier.
        assertEquals("您好，欢迎咨询简玛特浦东店，请问有什么可以帮您？", CartTestSupport.shownWord(list.getChildAt(0).findViewById(R.id.tv_text)));
        // the title bar's phone offers that mall's number first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        chat.findViewById(R.id.menu_title).performClick();
        // Item 0 of the latest alert dialog's list must be the order's mall line.
        assertEquals("联系商场:  021-80000002", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        // the tab shell clears the malls' page stack when the user comes back to it
        AppConstants.clearPages();
    }

    @Test
    public void aSentOrderInTheListOffersReturnsAndItsReceiptFinishesIt() {
        StartTestSupport.logIn(backend);
        Bill bill = CartTestSupport.submitOrder("30031", 1);
        backend.markOrderPaid(bill.order_id);
        MyBillListActivity list = listWith(bill.order_id);
        // Slot 2 of find's result is the order's row view in the list.
        View row = (View) find(list, bill.order_id)[2];
        // a return goes through the server's return pages
        TextView left = row.findViewById(R.id.left_btn);
        assertEquals("退换货", left.getText().toString());
        left.performClick();
        Intent returns = CartTestSupport.startedAmong(list, WebActivity.class);
        // The return page is checked as the path and the order id within the extras' text,
        // whichever key holds them.
        assertTrue(returns.getExtras().toString().contains("/returnreplace/list_order.php?order_id=" + bill.order_id));

        TextView right = row.findViewById(R.id.right_btn);
        assertEquals("确认收货", right.getText().toString());
        right.performClick();
        // Confirming receipt opens a dialog first, and the receipt is sent only when its positive
        // button is clicked.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTestSupport.waitForToast("确认收货成功");
        // The row is looked up again on every check, since the list reloads. The order counts as
        // finished once its right button no longer offers to confirm receipt.
        StartTestSupport.waitFor("the finished order", () -> {
            Object[] again = find(list, bill.order_id);
            return again != null && !"确认收货".contentEquals(((TextView) ((View) again[2]).findViewById(R.id.right_btn)).getText());
        });
    }

    @Test
    public void theTrackingNumberOpensItsPageOnATapNotWhenAScrollPassesOverIt() {
        StartTestSupport.logIn(backend);
        Bill bill = CartTestSupport.submitOrder("30031", 1);
        backend.markOrderPaid(bill.order_id);
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class,
                BillDetailActivity.buildIntentWithOrderId(RuntimeEnvironment.getApplication(), bill.order_id, "")).setup().get();
        StartTestSupport.waitFor("the tracking number", () -> detail.findViewById(R.id.bill_detail_send_company) != null);
        TextView express = detail.findViewById(R.id.bill_detail_send_company);
        assertEquals("物流单号：SF" + bill.order_id, express.getText().toString());
        // a finger that lands on the line and moves on with the page opens nothing
        express.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // ACTION_CANCEL is what a view gets when a parent such as a scroll view takes over the
        // gesture, and it must not count as a tap.
        express.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Idling the main looper runs any click that has been posted, so a missing WebActivity
        // means no page was opened, not that one is still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CartTestSupport.startedAmong(detail, WebActivity.class));
        // a tap opens the tracking page
        express.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // DOWN and then UP at the same point make a tap. After the looper is idled, the tracking
        // WebActivity must have been recorded.
        express.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CartTestSupport.startedAmong(detail, WebActivity.class));
    }

    @Test
    public void anUnpaidOrderShowsTheMinutesLeftToPayIt() {
        StartTestSupport.logIn(backend);
        Bill bill = CartTestSupport.submitOrder("30031", 1);
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class,
                BillDetailActivity.buildIntentWithOrderId(RuntimeEnvironment.getApplication(), bill.order_id, "")).setup().get();
        // The remaining time is read only after the detail has loaded. 1800 seconds divided by 60
        // gives the 30 minutes shown.
        StartTestSupport.waitFor("the order", () -> ((TextView) detail.findViewById(R.id.bill_detail_billno)).getText().toString().contains(bill.order_id));
        // the stand-in gives an unpaid order 1800 seconds to be paid
        assertEquals("剩余：30分钟", ((TextView) detail.findViewById(R.id.tv_daitime)).getText().toString());
    }
}
