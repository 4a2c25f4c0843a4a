/*
 * Tests how the project screen for project "7001" opens its construction log and its acceptance
 * certificates, and what a certificate request shows when the server refuses it. A backend is
 * started and the owner signed in before each test, and the backend is stopped after it. Each test
 * clicks a view on the project screen and reads the intent that Robolectric recorded. It then
 * builds the target screen from that same intent and polls until the loaded text appears before
 * asserting on it.
 */
package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.designedBeat.DecorateLogListActivity;
import com.almera.jianmate.view.activity.designedBeat.MyDecorateActivity;
import com.almera.jianmate.view.activity.designedBeat.ReceiptDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The project's construction log and acceptance certificates, both opened from MyDecorateActivity:
 * "查看更多" opens DecorateLogListActivity with the project's logs; a checked phase shows "查看验收单",
 * which opens ReceiptDetailActivity for that phase. A phase not yet checked gets the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorLogTest {
    /**
     * Created anew for each test, so no test sees another test's backend.
     */
    private BackendStub backend;
    private MyDecorateActivity project;

    @Before
    public void start() throws Exception {
        backend = BackendStub.startForTests();
        // signIn blocks until the code reply and the login reply have both arrived and the user is
        // saved, so the project screen below is built signed in.
        DecorSupport.signIn(backend);
        project = Robolectric.buildActivity(MyDecorateActivity.class,
                MyDecorateActivity.createIntent(RuntimeEnvironment.getApplication(), "7001")).setup().get();
        RecyclerView logs = project.findViewById(R.id.decorate_log_list);
        // setup() returns before the server replies. Polling here lets every test start with the
        // project's logs loaded. waitFor checks every 20 ms, idles the main looper between checks,
        // and fails after 15 seconds.
        DecorSupport.waitFor(() -> logs.getAdapter().getItemCount() > 0);
    }

    @After
    public void stop() {
        // Runs even when a test's assertion failed, so the backend is not left running.
        backend.stop();
    }

    @Test
    public void viewMoreOpensTheProjectsLog() {
        DecorSupport.click(project.findViewById(R.id.view_more));
        // getNextStartedActivity removes the intent it returns, so a second call would give the
        // next started screen or null.
        Intent intent = shadowOf(project).getNextStartedActivity();
        assertEquals(DecorateLogListActivity.class.getName(), intent.getComponent().getClassName());

        // Reusing the recorded intent hands the log screen exactly the extras the project screen
        // put in.
        DecorateLogListActivity log = Robolectric.buildActivity(DecorateLogListActivity.class, intent).setup().get();
        TextView tip = log.findViewById(R.id.top_tip_text);
        // The tip stays empty until the reply has been applied, so a non-empty tip marks the load
        // as finished.
        DecorSupport.waitFor(() -> tip.getText().length() > 0);
        assertEquals("共发布1组日志", tip.getText().toString());
        RecyclerView list = log.findViewById(R.id.listView);
        // One row, matching the count of 1 stated in the tip above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, log.findViewById(R.id.base_empty).getVisibility());
    }

    @Test
    public void checkedPhaseOpensItsAcceptanceCertificate() {
        View receipt = project.findViewById(R.id.look_receipt);
        // Checked before the click, so a hidden button fails here and not later at the intent
        // check.
        assertEquals(View.VISIBLE, receipt.getVisibility());
        DecorSupport.click(receipt);
        Intent intent = shadowOf(project).getNextStartedActivity();
        assertEquals(ReceiptDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The extra holds the phase as a string, "1" here, not as an int.
        assertEquals("1", intent.getStringExtra("phase_type"));

        ReceiptDetailActivity screen = Robolectric.buildActivity(ReceiptDetailActivity.class, intent).setup().get();
        TextView user = screen.findViewById(R.id.receipt_user);
        DecorSupport.waitFor(() -> user.getText().length() > 0);
        assertEquals("业主：测试用户", user.getText().toString());
        assertEquals("施工团队：王经理", ((TextView) screen.findViewById(R.id.receipt_manager)).getText().toString());
        assertEquals("2026-10-10", ((TextView) screen.findViewById(R.id.receipt_time)).getText().toString());
        // Only requires a non-empty list, so the number of checked items can change without
        // breaking the test.
        assertTrue(((RecyclerView) screen.findViewById(R.id.receipt_recycler)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void uncheckedPhaseShowsTheServersRefusal() {
        // The intent is built directly for phase "2", without going through the project screen.
        Intent intent = ReceiptDetailActivity.createIntent(project, "7001", "2", "1");
        Robolectric.buildActivity(ReceiptDetailActivity.class, intent).setup();
        // The latest toast is null until this test shows one, so polling for non-null waits for
        // the server's reply.
        DecorSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该阶段尚未验收", ShadowToast.getTextOfLatestToast());
    }
}
