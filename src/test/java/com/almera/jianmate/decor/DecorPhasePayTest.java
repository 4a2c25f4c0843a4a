package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.designedBeat.MyDecorateActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying a phase of the project: the payment plan's "pay" on an unpaid ("S") phase opens the sheet
 * of ways to pay. Online payment creates the phase's order and opens PayActivity with its amount;
 * bank transfer shows the account (BankInfoDialog), asks whether the money was sent
 * (BankConfirmListener) and submits it (PayConfirmListener), after which the account dialog says
 * the payment is being confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorPhasePayTest {
    private BackendStub backend;
    private MyDecorateActivity project;

    @Before
    public void start() throws Exception {
        backend = BackendStub.startForTests();
        DecorSupport.signIn(backend);
        project = Robolectric.buildActivity(MyDecorateActivity.class,
                MyDecorateActivity.createIntent(RuntimeEnvironment.getApplication(), "7001")).setup().get();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void thePlanRowsShowThePhaseNamesAndAmounts() {
        unpaidPhaseButton();
        assertNotNull(DecorSupport.shown(project, "水电(工程款）"));
        assertNotNull(DecorSupport.shown(project, "泥木(工程款）"));
        assertNotNull(DecorSupport.shown(project, "30000.00元"));
    }

    @Test
    public void onlinePaymentOpensPayActivityWithThePhaseAmount() {
        DecorSupport.click(unpaidPhaseButton());
        DecorSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.cash));

        DecorSupport.waitFor(() -> shadowOf(project).peekNextStartedActivity() != null);
        Intent pay = shadowOf(project).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("30000.00", pay.getStringExtra("total_price"));
        assertEquals(1, pay.getIntExtra("is_main", 0));
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertFalse(screen.isFinishing());
        // the pay screen shows what is left to pay after the user's balance (its own rule)
        assertTrue(((TextView) screen.findViewById(R.id.qb_balance_amount)).getText().toString().startsWith("￥ "));
    }

    @Test
    public void bankTransferIsSubmittedAndThenShownAsBeingConfirmed() {
        TextView button = unpaidPhaseButton();
        DecorSupport.click(button);
        DecorSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.bank));
        Dialog bank = waitForDialogWith(R.id.bank_info_positive);
        assertEquals("6222000000000001", ((TextView) bank.findViewById(R.id.bank_info_number)).getText().toString());
        assertEquals("我已付款", ((TextView) bank.findViewById(R.id.bank_info_positive)).getText().toString());

        DecorSupport.click(bank.findViewById(R.id.bank_info_positive));
        AlertDialog paid = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否已经付款？", message(paid));
        DecorSupport.click(paid.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("平台款项确认中，请耐心等待。", message(ShadowDialog.getLatestDialog()));

        // the transfer goes out in the background: the account dialog tells its state once it is in
        DecorSupport.waitFor(() -> "款项确认中".equals(bankButtonText(button)));
    }

    /** Opens the account dialog of the phase as the user does, reads its button and closes it. */
    private static String bankButtonText(TextView payButton) {
        DecorSupport.click(payButton);
        DecorSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.bank));
        Dialog bank = waitForDialogWith(R.id.bank_info_positive);
        String text = ((TextView) bank.findViewById(R.id.bank_info_positive)).getText().toString();
        bank.dismiss();
        return text;
    }

    /** The pay button of the first phase still to be paid (the stand-in's "泥木" phase). */
    private TextView unpaidPhaseButton() {
        RecyclerView plan = project.findViewById(R.id.pay_plan_change_list);
        DecorSupport.waitFor(() -> plan.getAdapter() != null && plan.getAdapter().getItemCount() == 2 && plan.getChildCount() == 2);
        TextView button = plan.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pay_button_view);
        assertTrue(button.isEnabled());
        assertFalse(((TextView) plan.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pay_button_view)).isEnabled());
        return button;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Dialog waitForDialogWith(int id) {
        DecorSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
