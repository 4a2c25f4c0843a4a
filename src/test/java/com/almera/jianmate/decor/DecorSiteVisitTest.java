package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.designedBeat.MySiteVisitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Site visits (the "工地参观" entry of the personal page opens MySiteVisitActivity): the appointment
 * tab lists the stand-in's appointment; "添加工地" hands off to the WeChat mini program, which, with
 * no WeChat installed, shows the app's own notice.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorSiteVisitTest {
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
    public void appointmentsAreListedAndTheMiniProgramNeedsWeChat() {
        MySiteVisitActivity activity = Robolectric.buildActivity(MySiteVisitActivity.class,
                MySiteVisitActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        DecorSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        TextView address = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_appointment_address);
        assertEquals("阳光花园3号楼2单元1201", address.getText().toString());

        // the empty state's "添加工地" link: the mini program cannot open without WeChat
        activity.findViewById(R.id.add_site).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("您还未安装微信客户端"));
    }
}
