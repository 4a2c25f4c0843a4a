package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.mall.MallHomeTest;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.bill.BookingBill;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.shopcar.BookingConfirmActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.activity.shopcar.PayResultActivity;
import com.almera.jianmate.view.activity.shopcar.QuickBillConfirmActivity;
import com.almera.jianmate.start.StartTestSupport;
import com.alipay.sdk.app.PayTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/** Paying a shop an amount (QuickBillConfirmActivity, banner Q) and paying a deposit (BookingConfirmActivity). */
@RunWith(RobolectricTestRunner.class)
public class CartConfirmQuickTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendStub.startForTests();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Intent payStartedBy(android.app.Activity from) {
        Intent[] pay = new Intent[1];
        StartTestSupport.waitFor("the pay screen", () -> (pay[0] = CartTestSupport.startedAmong(from, PayActivity.class)) != null);
        return pay[0];
    }

    /** What the deposit page shows as paid at the shop, once its reply is in. */
    private static String paidShown(Intent open) {
        BookingConfirmActivity booking = Robolectric.buildActivity(BookingConfirmActivity.class, open).setup().get();
        TextView paid = booking.findViewById(R.id.booking_prepayment);
        StartTestSupport.waitFor("the deposit paid", () -> paid.length() > 0);
        return paid.getText().toString();
    }

    /**
     * Pays the deposit on the pay screen from the balance, which covers it: the screen stays, as for an unpaid order, and the
     * deposit page (of open) still shows what was paid before. Returns the booking_id of the deposit kept, the user's newest.
     */
    private static String payFromTheBalance(Intent pay, Intent open, String paidBefore) {
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        StartTestSupport.waitFor("the balance", () -> ((TextView) screen.findViewById(R.id.qb_balance)).length() > 0);
        MallTestSupport.onThisPhone(screen);
        MallTestSupport.tapWhole(screen.findViewById(R.id.pay_coin));
        StartTestSupport.waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(CartTestSupport.startedAmong(screen, PayResultActivity.class));
        assertEquals(paidBefore, paidShown(open));
        AtomicReference<BookingBill> deposits = new AtomicReference<>();
        ApiClient.getInstance().getBookingList(new ApiRequest<>(new ApiSubscriber<BookingBill>() {
            @Override
            public void onNext(BookingBill result) {
                deposits.set(result);
            }
        }), new PageBean(), "", "");
        StartTestSupport.waitFor("the deposits", () -> deposits.get() != null);
        return deposits.get().booking.get(0).booking_id;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aQuickBillAsksForTheAmountThenPaysTheShopIt() {
        StartTestSupport.logIn(backend);
        CartTestSupport.submitOrder("30031", 1); // leaves the user an address
        // as the home banner of type Q opens it for shop 502
        QuickBillConfirmActivity quick = Robolectric.buildActivity(QuickBillConfirmActivity.class,
                QuickBillConfirmActivity.createIntent(RuntimeEnvironment.getApplication(), "502", "快速下单", "", "")).setup().get();
        StartTestSupport.waitFor("the address", () -> ((TextView) quick.findViewById(R.id.bill_shop_item_money)).getText().length() > 0);
        // on the 411dp and 360dp phones 提交订单 stands on the screen, a finger (40dp) high
        View submit = quick.findViewById(R.id.bill_confirm_submit_btn);
        for (int[] phone : new int[][]{{1233, 2193}, {1080, 1920}}) {
            MallTestSupport.onPhone(quick, phone);
            int[] at = new int[2];
            submit.getLocationInWindow(at);
            assertTrue("提交订单 " + submit.getHeight() + " px high", submit.getHeight() >= 120 && submit.isShown() && at[1] + submit.getHeight() <= phone[1]);
        }
        MallTestSupport.tapWhole(submit); // whole in the 360dp window
        StartTestSupport.waitForToast("请填写金额");
        assertNull(CartTestSupport.startedAmong(quick, PayActivity.class));
        // on a 360dp phone the add-photo button shows, and a tap offers the camera or the album
        MallTestSupport.tapWhole(quick.findViewById(R.id.quick_bill_confirm_photo_btn));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ((EditText) quick.findViewById(R.id.quick_bill_confirm_price_edit)).setText("150");
        quick.findViewById(R.id.bill_confirm_submit_btn).performClick();
        Intent pay = payStartedBy(quick);
        assertEquals("150.00", pay.getStringExtra("total_price"));
        assertEquals("502", pay.getStringExtra("shop_id"));
        assertNotNull(pay.getStringExtra("order_id"));
    }

    @Test
    public void aDigitTypedAfterALeadingZeroLeavesTheAmountAndTotalAtZero() {
        StartTestSupport.logIn(backend);
        CartTestSupport.submitOrder("30031", 1); // leaves the user an address
        QuickBillConfirmActivity quick = Robolectric.buildActivity(QuickBillConfirmActivity.class,
                QuickBillConfirmActivity.createIntent(RuntimeEnvironment.getApplication(), "502", "快速下单", "", "")).setup().get();
        StartTestSupport.waitFor("the address", () -> ((TextView) quick.findViewById(R.id.bill_shop_item_money)).getText().length() > 0);
        EditText price = quick.findViewById(R.id.quick_bill_confirm_price_edit);
        price.setText("0");
        price.append("5"); // "05": the field goes back to "0"
        assertEquals("0", price.getText().toString());
        assertEquals("0.0", ((TextView) quick.findViewById(R.id.bill_confirm_totalprice_view)).getText().toString());
        assertFalse(quick.findViewById(R.id.bill_confirm_submit_btn).isEnabled());
    }

    @Test
    public void aDepositAsksForTheAmountThenGoesToPayIt() {
        StartTestSupport.logIn(backend);
        CartTestSupport.submitOrder("30031", 1);
        // as the scanner opens it for the expo's shop 501 (E901S501)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookingConfirmActivity.class).putExtra("ids", "E901S501");
        BookingConfirmActivity booking = Robolectric.buildActivity(BookingConfirmActivity.class, open).setup().get();
        StartTestSupport.waitFor("the deposit page", () -> "升值定金".contentEquals(((TextView) booking.findViewById(R.id.booking_confirm_submit_btn)).getText()));
        booking.findViewById(R.id.booking_confirm_submit_btn).performClick();
        StartTestSupport.waitForToast("请输入金额");

        ((EditText) booking.findViewById(R.id.booking_input)).setText("200");
        booking.findViewById(R.id.booking_confirm_submit_btn).performClick();
        Intent pay = payStartedBy(booking);
        assertEquals("B", pay.getStringExtra("pay_type"));
        assertEquals("200", pay.getStringExtra("total_price"));
        assertEquals("901", pay.getStringExtra("expo_id"));
        // the balance covers it: paid from it, it is kept at that amount, and shows as paid once marked paid
        assertTrue("no unpaid deposit kept", backend.markOrderPaid(payFromTheBalance(pay, open, "您已经支付定金:100.00 元")));
        assertEquals("您已经支付定金:300.00 元", paidShown(open));
    }

    @Test
    public void aDepositAtAnExpoAskingForSignUpOpensTheFormAndThenGoesToPayIt() {
        StartTestSupport.logIn(backend);
        CartTestSupport.submitOrder("30031", 1); // leaves the user an address
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookingConfirmActivity.class).putExtra("ids", "E901S501");
        BookingConfirmActivity booking = Robolectric.buildActivity(BookingConfirmActivity.class, open).setup().get();
        StartTestSupport.waitFor("the deposit page", () -> "升值定金".contentEquals(((TextView) booking.findViewById(R.id.booking_confirm_submit_btn)).getText()));
        // the stand-in's reply never asks for the sign-up: its expo_signup "1" is put where the page keeps it
        ReflectionHelpers.setField(booking, "expoSignup", "1");
        ((EditText) booking.findViewById(R.id.booking_input)).setText("200");
        booking.findViewById(R.id.booking_confirm_submit_btn).performClick();
        Intent form = CartTestSupport.startedAmong(booking, ExpoInputActivity.class);
        assertNotNull("no sign-up form opened", form);
        // the user signs up with an expo code; the form answers 5000, and the deposit goes on to be paid
        ExpoInputActivity input = Robolectric.buildActivity(ExpoInputActivity.class, form).setup().get();
        ((EditText) input.findViewById(R.id.activity_expo_input_edit)).setText("JM901888");
        input.findViewById(R.id.activity_expo_input_sure_btn).performClick();
        StartTestSupport.waitFor("the form's answer", input::isFinishing);
        shadowOf(booking).receiveResult(form, shadowOf(input).getResultCode(), null);
        Intent pay = payStartedBy(booking);
        assertEquals("200", pay.getStringExtra("total_price"));
        assertEquals("901", pay.getStringExtra("expo_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void withNoDepositPaidAtTheShopTheUserPaysOneRatherThanRaisingIt() {
        StartTestSupport.logIn(backend);
        CartTestSupport.submitOrder("30031", 1); // leaves the user an address
        // the user's only deposit at 明亮灯饰 (502) is used
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookingConfirmActivity.class).putExtra("ids", "E901S502");
        BookingConfirmActivity booking = Robolectric.buildActivity(BookingConfirmActivity.class, open).setup().get();
        StartTestSupport.waitFor("the deposit page", () -> "支付定金".contentEquals(((TextView) booking.findViewById(R.id.booking_confirm_submit_btn)).getText()));
        assertEquals(View.GONE, booking.findViewById(R.id.booking_prepayment).getVisibility());

        // the shop takes its deposit in levels: they show, a touch on one picks it, and the pay screen asks that amount
        ViewGroup levels = booking.findViewById(R.id.level_layout);
        assertEquals("100.00元|定金100抵200|1000.00元|定金1000抵2500|", MallHomeTest.shownText(levels));
        MallTestSupport.onThisPhone(booking);
        MallTestSupport.tapWhole(((ViewGroup) levels.getChildAt(0)).getChildAt(1));
        MallTestSupport.tapWhole(booking.findViewById(R.id.booking_confirm_submit_btn));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payStartedBy(booking)).setup().get();
        StartTestSupport.waitFor("the amount asked", () -> ((TextView) pay.findViewById(R.id.order_amount_info)).length() > 0);
        assertEquals("订单应付金额：¥1000", ((TextView) pay.findViewById(R.id.order_amount_info)).getText().toString());
        // paid by Alipay (the balance is short of it), the deposit the user has at the shop is that level
        PayTask.setTestResult("resultStatus={9000};memo={};result={}");
        pay.findViewById(R.id.pay_coin).performClick();
        Intent[] result = new Intent[1];
        StartTestSupport.waitFor("the result page", () -> (result[0] = CartTestSupport.startedAmong(pay, PayResultActivity.class)) != null);
        PayTask.setTestResult(PayTask.RESULT_NOT_PAID);
        assertTrue(backend.markOrderPaid(result[0].getStringExtra("order_id")));
        BookingConfirmActivity raise = Robolectric.buildActivity(BookingConfirmActivity.class, open).setup().get();
        StartTestSupport.waitFor("the deposit paid", () -> "您已经支付定金:1000.00 元".contentEquals(((TextView) raise.findViewById(R.id.booking_prepayment)).getText()));
        // the 100.00 level, which the balance covers, paid from it: kept, and shown as paid once marked paid
        MallTestSupport.onThisPhone(raise);
        MallTestSupport.tapWhole(((ViewGroup) ((ViewGroup) raise.findViewById(R.id.level_layout)).getChildAt(0)).getChildAt(0));
        MallTestSupport.tapWhole(raise.findViewById(R.id.booking_confirm_submit_btn));
        assertTrue("no unpaid deposit kept", backend.markOrderPaid(payFromTheBalance(payStartedBy(raise), open, "您已经支付定金:1000.00 元")));
        assertEquals("您已经支付定金:1100.00 元", paidShown(open));
    }
}
