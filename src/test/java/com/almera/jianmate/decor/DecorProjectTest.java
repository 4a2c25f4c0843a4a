/*
 * Tests that the project screen for project "7001" fills in its sections from the server and that
 * "request_read_more" opens the payment request list. The backend is started and the owner signed
 * in before the test, and the backend is stopped after it. The test uses the file list's arrival
 * as the sign that the project has loaded.
 */
package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.designedBeat.MyDecorateActivity;
import com.almera.jianmate.view.activity.designedBeat.PaymentRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The project after signing ("我的装修" on the personal page opens MyDecorateActivity with the
 * project id): contract, phases, payment plan and files come from the server; the material
 * payment requests open from the project.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorProjectTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = BackendStub.startForTests();
        DecorSupport.signIn(backend);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void projectShowsContractPhasesAndFiles() {
        MyDecorateActivity activity = Robolectric.buildActivity(MyDecorateActivity.class,
                MyDecorateActivity.createIntent(RuntimeEnvironment.getApplication(), "7001")).setup().get();
        RecyclerView files = activity.findViewById(R.id.pdf_list);
        // The adapter is checked for null first, so the poll does not throw while the list has no
        // adapter yet.
        DecorSupport.waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() > 0);
        // contains allows label text around the code "P7001".
        assertTrue(((TextView) activity.findViewById(R.id.order_code)).getText().toString().contains("P7001"));
        RecyclerView plan = activity.findViewById(R.id.pay_list);
        // The payment plan has no wait of its own, so it must already be filled by the time the
        // file list has items.
        assertTrue(plan.getAdapter().getItemCount() > 0);

        DecorSupport.click(activity.findViewById(R.id.request_read_more));
        // Only the started screen's class is checked, not the extras it was given.
        assertEquals(PaymentRequestActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
