/*
 * Robolectric tests of MyBillListActivity's row buttons for a submitted order: paying it, paying a
 * zero-total order, and cancelling it. One BackendStub started for the class holds the orders.
 * rowOf finds an order's row once the list has loaded. cancelledOnStandIn reads the cancelled
 * orders back through ApiClient, which checks the backend and not only the screen. Each test logs
 * in, creates its order, and opens the list with filter "A".
 */
package com.almera.jianmate.cart;

import static com.almera.jianmate.cart.CartTestSupport.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;


import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.personal.MyBillListActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.activity.shopcar.PayResultActivity;
import com.almera.jianmate.view.fragment.personal.OrderListFragment;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/** The order list (MyBillListActivity + OrderListFragment): the submitted order, cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderListTest {
    /**
     * Shared by all tests: it starts before the first test and stops after the last, so orders
     * from earlier tests stay on it.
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

    /** Whether the stand-in lists the order among the cancelled ones, read through the app's client. */
    private static boolean cancelledOnStandIn(String orderId) {
        // Asks for page 1 with filter "C". onNext stores the reply and waitFor polls until it is
        // set. A null order list gives false, and only an exact order_id match gives true; orders
        // past page 1 are not seen.
        AtomicReference<Bill> page = new AtomicReference<>();
        ApiClient.getInstance().getOrderList(new ApiRequest<>(new ApiSubscriber<Bill>() {
            @Override
            public void onNext(Bill result) {
                page.set(result);
            }
        }), "C", new PageBean(1), "");
        StartTestSupport.waitFor("the cancelled orders", () -> page.get() != null);
        return page.get().order != null && page.get().order.stream().anyMatch(b -> orderId.equals(b.order_id));
    }

    @Test
    public void payNowOpensThePayScreenOfTheOrder() {
        StartTestSupport.logIn(backend);
        Bill bill = CartTestSupport.submitOrder("30031", 1);
        MyBillListActivity activity = Robolectric.buildActivity(MyBillListActivity.class,
                MyBillListActivity.createIntent(RuntimeEnvironment.getApplication(), "A", "")).setup().get();
        StartTestSupport.waitFor("the order in the list", () -> rowOf(activity, bill.order_id) != null);
        // On an unpaid order the right button records a PayActivity intent. Its order_id and
        // total_price extras are checked against what submitOrder returned.
        rowOf(activity, bill.order_id).findViewById(R.id.right_btn).performClick();
        android.content.Intent payIntent = CartTestSupport.startedAmong(activity, PayActivity.class);
        assertNotNull(payIntent);
        assertEquals(bill.order_id, payIntent.getStringExtra("order_id"));
        assertEquals(bill.total_price, payIntent.getStringExtra("total_price"));
        // the pay screen pays that order (the stand-in has it paid by the test)
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // The balance is awaited so that the pay screen has loaded before the coin payment is
        // pressed.
        StartTestSupport.waitFor("the balance", () -> ((TextView) pay.findViewById(R.id.qb_balance)).getText().length() > 0);
        // The order is settled on the backend before the coin click. markOrderPaid must also
        // return true for this order.
        assertTrue(backend.markOrderPaid(bill.order_id));
        pay.findViewById(R.id.pay_coin).performClick();
        StartTestSupport.waitForToast("支付成功");
    }

    @Test
    public void anOrderOfZeroPaidFromTheListIsPaidAndOpensItsResult() {
        StartTestSupport.logIn(backend);
        // a 1299.00 lamp of 浦东灯具城, where the user's deposit B9003 takes all 1299.00 off
        AtomicReference<Bill> bill = new AtomicReference<>();
        // The order goes straight through ApiClient rather than submitOrder so that booking_id
        // B9003 can sit in the goods JSON. The empty strings fill the call's remaining parameters.
        ApiClient.getInstance().submitBill(new ApiRequest<>(new ApiSubscriber<Bill>() {
            @Override
            public void onNext(Bill result) {
                bill.set(result);
            }
        }), StartTestSupport.saveAddress().shipping_id, "[{\"sku\":[{\"sku_id\":\"30041\",\"quantity\":\"1\"}],\"booking_id\":\"B9003\"}]",
                "", "", "", "", "", "", "");
        StartTestSupport.waitFor("the order", () -> bill.get() != null);
        // A total of 0.00 is the case under test: 1299.00 minus the 1299.00 taken off leaves
        // nothing to pay.
        assertEquals("0.00", bill.get().total_price);
        MyBillListActivity activity = Robolectric.buildActivity(MyBillListActivity.class,
                MyBillListActivity.createIntent(RuntimeEnvironment.getApplication(), "A", "")).setup().get();
        StartTestSupport.waitFor("the order in the list", () -> rowOf(activity, bill.get().order_id) != null);
        // For a zero-total order the same right button pays: a success toast appears, then a
        // PayResultActivity intent carrying the order id is recorded.
        rowOf(activity, bill.get().order_id).findViewById(R.id.right_btn).performClick();
        StartTestSupport.waitForToast("支付成功");
        android.content.Intent[] opened = new android.content.Intent[1];
        StartTestSupport.waitFor("the pay result", () -> (opened[0] = CartTestSupport.startedAmong(activity, PayResultActivity.class)) != null);
        assertEquals(bill.get().order_id, opened[0].getStringExtra("order_id"));
        // The backend must also record the order as paid, so what the screen shows matches the
        // server.
        assertTrue(backend.isOrderPaid(bill.get().order_id));
    }

    @Test
    public void theListShowsTheSubmittedOrderAndCancelsIt() {
        StartTestSupport.logIn(backend);
        Bill bill = CartTestSupport.submitOrder("30021", 1);
        MyBillListActivity activity = Robolectric.buildActivity(MyBillListActivity.class,
                MyBillListActivity.createIntent(RuntimeEnvironment.getApplication(), "A", "")).setup().get();
        StartTestSupport.waitFor("the order in the list", () -> rowOf(activity, bill.order_id) != null);

        // For an unpaid order the left button cancels it, after an AlertDialog whose positive
        // button confirms the cancel.
        rowOf(activity, bill.order_id).findViewById(R.id.left_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTestSupport.waitForToast("取消订单成功");
        // Besides the toast, the order must also appear among the cancelled orders read back from
        // the backend.
        assertTrue(cancelledOnStandIn(bill.order_id));
    }
}
