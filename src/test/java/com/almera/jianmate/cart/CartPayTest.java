/*
 * Pays an order by balance against one BackendStub shared by the class while a WebSocketService
 * listens for pushed results, and checks a pay screen opened without a price. Events collects the
 * socket-open and pay-result events from EventBus. The test registers it before creating the
 * service, and unregisters it and destroys the service in a finally block. The first pay tap
 * happens while the order is unpaid; only after markOrderPaid does the pushed event arrive and a
 * second tap succeed.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.websocket.PayResultEB;
import com.almera.jianmate.model.eventbus.websocket.base.OnWebSocketOpenedEB;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.service.WebSocketService;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.activity.shopcar.PayResultActivity;
import com.almera.jianmate.start.StartTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Paying an order by balance on the pay screen, and the pay result pushed over the WebSocket. */
@RunWith(RobolectricTestRunner.class)
public class CartPayTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendStub.startForTests();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    public static class Events {
        /**
         * Volatile, as these fields are written by EventBus subscriber calls and read by the
         * test's polling loop, possibly on different threads.
         */
        volatile String opened;
        volatile PayResultEB paid;

        @Subscribe
        public void on(OnWebSocketOpenedEB eb) {
            opened = eb.key;
        }

        @Subscribe
        public void on(PayResultEB eb) {
            paid = eb;
        }
    }

    @Test
    public void aBalancePaymentWaitsForTheStandInAndThePaidOrderIsPushed() {
        StartTestSupport.logIn(backend);
        Events events = new Events();
        // Registered before the service starts, so the socket's open event is not missed.
        EventBus.getDefault().register(events);
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().get();
        try {
            // Waits for the main socket's open event before any order exists.
            StartTestSupport.waitFor("the socket", () -> "websocket_main".equals(events.opened));
            Bill bill = CartTestSupport.submitOrder("30031", 1);
            // As the order list opens it for one unpaid order.
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, PayActivity.buildPayIntent(
                    RuntimeEnvironment.getApplication(), "O", bill.total_price, "502", "", "1", "", bill.order_id, "")).setup().get();
            StartTestSupport.waitFor("the balance", () -> ((android.widget.TextView) pay.findViewById(R.id.qb_balance)).getText().length() > 0);
            pay.findViewById(R.id.pay_coin).performClick();
            // The stand-in answers unpaid: no result page, no event.
            StartTestSupport.waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
            // A second's pause gives a late result page or event time to show up before their
            // absence is asserted.
            sleepOnMain(1000);
            assertNull(CartTestSupport.startedAmong(pay, PayResultActivity.class));
            assertNull(events.paid);

            assertTrue(backend.markOrderPaid(bill.order_id));
            StartTestSupport.waitFor("the pay result event", () -> events.paid != null);
            assertTrue(events.paid.isSuccess());
            assertEquals(bill.order_id, events.paid.getOrder_id());

            pay.findViewById(R.id.pay_coin).performClick();
            StartTestSupport.waitForToast("支付成功");
            assertNotNull(CartTestSupport.startedAmong(pay, PayResultActivity.class));
        } finally {
            // Destroying the service and unregistering run even when an assertion fails, so later
            // tests get no events from here.
            service.onDestroy();
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aPayScreenWithoutAPriceClosesWithTheAppsMessage() {
        StartTestSupport.logIn(backend);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, PayActivity.buildPayIntent(
                RuntimeEnvironment.getApplication(), "O", null, "502", "", "1", "", "1", "")).setup().get();
        StartTestSupport.waitForToast("价格获取失败,请重试");
        assertTrue(pay.isFinishing());
    }

    private static void sleepOnMain(long ms) {
        // Waits through waitFor rather than Thread.sleep, and ends once the wall clock passes end.
        long end = System.currentTimeMillis() + ms;
        StartTestSupport.waitFor("a pause", () -> System.currentTimeMillis() > end);
    }
}
