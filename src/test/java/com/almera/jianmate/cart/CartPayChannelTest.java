/*
 * Exercises the pay screen's outside channels for an order of a 2999.00 sofa, more than the 500.00
 * balance, against one BackendStub shared by the class. Each test logs in, submits an order and
 * builds PayActivity from the intent the order list would use, then picks an option and taps pay.
 * The channel SDKs' outcomes are set through static test hooks on PayTask and UnifyPayPlugin,
 * which unpaidAgain puts back to unpaid after every test. The backend's markOrderPaid turns the
 * order paid partway through a test. Screens the pay screen starts are found with
 * CartTestSupport.startedAmong and built by Robolectric from their intents.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.activity.shopcar.PayResultActivity;
import com.almera.jianmate.view.activity.shopcar.PosPayActivity;
import com.almera.jianmate.wxapi.WXPayEntryActivity;
import com.almera.jianmate.start.StartTestSupport;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/** The outside pay channels of PayActivity (WeChat, Alipay, POS card, UnionPay) for an order above the balance. */
@RunWith(RobolectricTestRunner.class)
public class CartPayChannelTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendStub.startForTests();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void unpaidAgain() {
        // These results are set through static calls, so without this reset a test that set paid
        // would leave it for the next one.
        PayTask.setTestResult(PayTask.RESULT_NOT_PAID);
        UnifyPayPlugin.setTestResult(UnifyPayPlugin.RESULT_NOT_PAID, "");
    }

    /** An order of a 2999.00 sofa (the balance is 500.00) on the pay screen, as the order list opens it. */
    private static PayActivity payScreenForASofa(Bill[] out) {
        StartTestSupport.logIn(backend);
        Bill bill = CartTestSupport.submitOrder("30011", 1);
        // The bill goes out through the one-slot array, since the method already returns the
        // screen.
        out[0] = bill;
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, PayActivity.buildPayIntent(
                RuntimeEnvironment.getApplication(), "O", bill.total_price, "501", "", "1", "", bill.order_id, "")).setup().get();
        // A filled-in balance shows that the screen's first answer from the backend has arrived.
        StartTestSupport.waitFor("the balance", () -> ((TextView) pay.findViewById(R.id.qb_balance)).length() > 0);
        return pay;
    }

    @Test
    public void weChatPayAsksForWeChatAndItsCallbackOpensTheResult() {
        Bill[] bill = new Bill[1];
        PayActivity pay = payScreenForASofa(bill);
        // The option is chosen before the pay tap, which acts on whichever option is selected.
        pay.findViewById(R.id.payment_cash_option).performClick();
        pay.findViewById(R.id.pay_coin).performClick();
        // prepare_wxpay.php answered; no WeChat app on this device
        StartTestSupport.waitForToast("请先安装微信");

        // An intent that WeChat did not sign is refused: the screen closes and tells nothing.
        WXPayEntryActivity forged = Robolectric.buildActivity(WXPayEntryActivity.class, callback(paid(BaseResp.ErrCode.ERR_OK))).setup().get();
        // The screen closing shows the unsigned answer was refused, and no result page was started
        // for it.
        assertTrue(forged.isFinishing());
        assertNull(CartTestSupport.startedAmong(pay, PayResultActivity.class));

        // WeChat's SDK hands the checked answer to the screen's IWXAPIEventHandler.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(paid(BaseResp.ErrCode.ERR_USER_CANCEL));
        StartTestSupport.waitForToast(pay.getString(R.string.cart_pay_cancel));
        assertTrue(entry.isFinishing());
        assertNull(CartTestSupport.startedAmong(pay, PayResultActivity.class));

        backend.markOrderPaid(bill[0].order_id);
        // A fresh entry screen gets the success answer. With the order already marked paid on the
        // backend, the pay screen is expected to start the result page.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid(BaseResp.ErrCode.ERR_OK));
        StartTestSupport.waitFor("the result page", () -> CartTestSupport.startedAmong(pay, PayResultActivity.class) != null);
    }

    @Test
    public void alipayUnpaidTellsItAndPaidOpensTheResult() {
        PayActivity pay = payScreenForASofa(new Bill[1]);
        // with a balance short of the price, Alipay is the preselected option
        assertTrue(pay.findViewById(R.id.payment_account_option).isSelected());
        pay.findViewById(R.id.pay_coin).performClick();
        // With the unpaid hook result, the tap ends in a failure toast and no result page.
        StartTestSupport.waitForToast("支付失败");
        assertNull(CartTestSupport.startedAmong(pay, PayResultActivity.class));

        // With this result string set, the same tap ends in the success toast and the result page.
        PayTask.setTestResult("resultStatus={9000};memo={};result={}");
        pay.findViewById(R.id.pay_coin).performClick();
        StartTestSupport.waitForToast("支付成功");
        assertNotNull(CartTestSupport.startedAmong(pay, PayResultActivity.class));
    }

    @Test
    public void posCardPaymentAsksTheServerAndOffersTheOrderWhileUnpaid() {
        Bill[] bill = new Bill[1];
        PayActivity pay = payScreenForASofa(bill);
        pay.findViewById(R.id.payment_pos_option).performClick();
        pay.findViewById(R.id.pay_coin).performClick();
        Intent posIntent = CartTestSupport.startedAmong(pay, PosPayActivity.class);
        assertNotNull(posIntent);
        // The POS screen receives the order through its intent extra.
        assertEquals(bill[0].order_id, posIntent.getStringExtra("order_id"));

        PosPayActivity pos = Robolectric.buildActivity(PosPayActivity.class, posIntent).setup().get();
        pos.findViewById(R.id.pos_layout_pay_btn).performClick();
        // While the order is unpaid, asking the server brings up a question that offers the
        // order's detail.
        StartTestSupport.waitFor("the unpaid question", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "还未完成支付，是否跳转订单详情".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the accepted question's work, which starts the bill detail.
        ShadowLooper.idleMainLooper();
        assertNotNull(CartTestSupport.startedAmong(pos, BillDetailActivity.class));

        backend.markOrderPaid(bill[0].order_id);
        pos.findViewById(R.id.pos_layout_pay_btn).performClick();
        // Once the order is paid, the same button closes the POS screen and starts the result
        // page.
        StartTestSupport.waitFor("the result page", () -> pos.isFinishing());
        Intent resultIntent = CartTestSupport.startedAmong(pos, PayResultActivity.class);
        assertNotNull(resultIntent);
        // the result shows the amount paid at the POS
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, resultIntent).setup().get();
        // The expected text is built from the intent's double, so an amount of 2999.0 would read
        // "￥ 2999.0". The view is looked up by its numeric resource id.
        assertEquals("￥ " + posIntent.getDoubleExtra("order_amount", 0), ((android.widget.TextView) result.findViewById(2131297972)).getText().toString());
    }

    @Test
    public void unionPayUnpaidReopensThePayScreenAndPaidOpensTheResult() {
        PayActivity pay = payScreenForASofa(new Bill[1]);
        pay.findViewById(R.id.payment_union_option).performClick();
        pay.findViewById(R.id.pay_coin).performClick();
        // An unpaid UnionPay attempt closes this screen and starts another pay screen.
        StartTestSupport.waitFor("the pay screen again", () -> pay.isFinishing());
        Intent again = CartTestSupport.startedAmong(pay, PayActivity.class);
        assertNotNull(again);

        PayActivity second = Robolectric.buildActivity(PayActivity.class, again).setup().get();
        // Like the first screen, the second waits for its balance before it is used.
        StartTestSupport.waitFor("the balance", () -> ((TextView) second.findViewById(R.id.qb_balance)).length() > 0);
        // Set before the tap, so the plugin answers paid on this attempt.
        UnifyPayPlugin.setTestResult("0000", "paid");
        second.findViewById(R.id.payment_union_option).performClick();
        second.findViewById(R.id.pay_coin).performClick();
        StartTestSupport.waitFor("the result page", () -> CartTestSupport.startedAmong(second, PayResultActivity.class) != null);
    }

    @Test
    public void aMallThatTakesUnionPayOffersIt() {
        StartTestSupport.logIn(backend);
        // a lamp of 浦东灯具城, in 简玛特浦东店 (the mall paying through UMS)
        Bill bill = CartTestSupport.submitOrder("30041", 1);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, PayActivity.buildPayIntent(
                RuntimeEnvironment.getApplication(), "O", bill.total_price, "503", "", "2", "", bill.order_id, "")).setup().get();
        // Polled rather than checked once, as the option may show only after the screen's answers
        // arrive.
        StartTestSupport.waitFor("the UnionPay option", () -> pay.findViewById(R.id.payment_union_option).getVisibility() == View.VISIBLE);
    }

    private static PayResp paid(int errCode) {
        // Only errCode is set; the other fields keep PayResp's defaults.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /** The intent WeChat sends to the app's callback screen for a pay answer. */
    private static Intent callback(PayResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the answer's fields as extras, and nothing else is added, so the intent
        // carries no signature.
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras);
    }
}
