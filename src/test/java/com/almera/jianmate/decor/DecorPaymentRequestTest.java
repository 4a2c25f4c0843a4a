/*
 * Tests material payment requests end to end against a backend started and signed in before each
 * test. The first test goes from the project's request row to the detail screen and confirms the
 * request. It then builds a new request list to check that the confirmed state was kept on the
 * server. The second test opens two detail screens on request "81". One reports the request wrong,
 * and then the other, which was loaded earlier, tries to confirm it.
 */
package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.designedBeat.MyDecorateActivity;
import com.almera.jianmate.view.activity.designedBeat.PaymentDetailActivity;
import com.almera.jianmate.view.activity.designedBeat.PaymentRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Material payment requests: the project's request row (PayRequestAdapter) opens
 * PaymentDetailActivity; a request still waiting for the owner ("N") offers confirm and "有误".
 * Confirming closes the detail with RESULT_OK; confirming a request meanwhile reported wrong gets the
 * server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorPaymentRequestTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = BackendStub.startForTests();
        // Sign-in must finish before any screen is built, because signIn waits until the user is
        // saved.
        DecorSupport.signIn(backend);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void requestIsOpenedFromTheProjectAndConfirmed() {
        MyDecorateActivity project = Robolectric.buildActivity(MyDecorateActivity.class,
                MyDecorateActivity.createIntent(RuntimeEnvironment.getApplication(), "7001")).setup().get();
        RecyclerView requests = project.findViewById(R.id.payment_request_list);
        // getChildCount counts only laid-out rows, so waiting on it guarantees that getChildAt(0)
        // below is not null.
        DecorSupport.waitFor(() -> requests.getChildCount() > 0);
        View row = requests.getChildAt(0);
        // The request still awaits the owner here. The INVISIBLE check at the end shows the same
        // marker after confirmation.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_humanfix).getVisibility());
        DecorSupport.click(row);
        Intent intent = shadowOf(project).getNextStartedActivity();
        assertEquals(PaymentDetailActivity.class.getName(), intent.getComponent().getClassName());

        PaymentDetailActivity detail = openDetail(intent);
        // The same amount, "2000.00", is passed to the request list below.
        assertEquals("2000.00元", ((TextView) detail.findViewById(R.id.payment_price)).getText().toString());
        assertEquals("北欧家具馆", ((TextView) detail.findViewById(R.id.payment_shop)).getText().toString());
        DecorSupport.click(detail.findViewById(R.id.sure_to_pay));
        // The positive button of the confirm dialog sends the confirmation. The cancel button
        // would leave the request waiting.
        DecorSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The screen finishes only after the server's reply, so the test polls instead of
        // asserting at once.
        DecorSupport.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // the list now shows it confirmed, no longer waiting for the owner
        PaymentRequestActivity list = Robolectric.buildActivity(PaymentRequestActivity.class,
                PaymentRequestActivity.newIntent(project, "7001", "2000.00", "8000.00")).setup().get();
        RecyclerView rows = list.findViewById(R.id.request_list);
        DecorSupport.waitFor(() -> rows.getChildCount() > 0);
        // A new list screen loads its rows from the server, so "已确认" shows the confirmation was
        // stored and not only displayed.
        assertEquals("已确认", ((TextView) rows.getChildAt(0).findViewById(R.id.state_view)).getText().toString());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.tv_humanfix).getVisibility());
    }

    @Test
    public void handledRequestShowsTheServersMessage() {
        // Both screens below are built from this one intent, so they show the same request "81" of
        // project "7001".
        Intent intent = PaymentDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "81", "7001");
        PaymentDetailActivity stale = openDetail(intent);
        // This screen loaded while the request still waited, so it keeps the confirm bar even
        // after the other screen handles the request.
        assertEquals(View.VISIBLE, stale.findViewById(R.id.bottom_layout).getVisibility());
        PaymentDetailActivity other = openDetail(intent);
        DecorSupport.click(other.findViewById(R.id.hasError));
        DecorSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The "有误" report is done only once this screen finishes, so the stale confirm below is
        // sent after it.
        DecorSupport.waitFor(other::isFinishing);

        // the screen opened before the request was reported wrong still offers confirm
        DecorSupport.click(stale.findViewById(R.id.sure_to_pay));
        DecorSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The test waits for this exact text, not for any toast, because an earlier toast can
        // still be the latest one.
        DecorSupport.waitFor(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the stale screen open. Only a confirmation that succeeds finishes it.
        assertTrue(!stale.isFinishing());
        // A newly loaded screen hides the bottom bar, because the request is no longer waiting.
        assertEquals(View.GONE, openDetail(intent).findViewById(R.id.bottom_layout).getVisibility());
    }

    private static PaymentDetailActivity openDetail(Intent intent) {
        PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class, intent).setup().get();
        TextView price = detail.findViewById(R.id.payment_price);
        // The price text is empty until the reply arrives, so its presence marks the detail as
        // loaded before callers read other fields.
        DecorSupport.waitFor(() -> price.getText().length() > 0);
        return detail;
    }
}
