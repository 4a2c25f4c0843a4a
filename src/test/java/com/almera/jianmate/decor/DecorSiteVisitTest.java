package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.designedBeat.HistoryAppointmentActivity;
import com.almera.jianmate.view.activity.designedBeat.MySiteVisitActivity;
import com.almera.jianmate.view.fragment.SiteVisitFragment;
import com.baoyz.swipemenulistview.SwipeMenuListView;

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
 * no WeChat installed, shows the app's own notice. Its "历史预约" lists the finished appointment; a
 * followed site taken off "关注工地" stays off when the page is opened again.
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

    @Test
    public void historyListsTheFinishedAppointment() {
        MySiteVisitActivity visits = siteVisits(myTab());
        DecorSupport.click(visits.findViewById(R.id.to_history));
        HistoryAppointmentActivity history = Robolectric.buildActivity(HistoryAppointmentActivity.class,
                DecorSupport.next(visits, HistoryAppointmentActivity.class)).setup().get();
        DecorSupport.waitFor(() -> DecorSupport.shown(history, "已完成") != null);
        assertNotNull(DecorSupport.shown(history, "预约时间：2026-10-12 14:00"));
    }

    @Test
    public void anUnfollowedSiteStaysOffTheList() {
        MainActivity main = myTab();
        MySiteVisitActivity visits = siteVisits(main);
        DecorSupport.click(DecorSupport.shown(visits, "关注工地"));
        DecorSupport.waitFor(() -> DecorSupport.shown(visits, SiteVisitFragment.class, "阳光花园3号楼1201") != null);
        SwipeMenuListView list = DecorSupport.page(visits, SiteVisitFragment.class).getView().findViewById(R.id.listView);
        list.smoothOpenMenu(0);
        DecorSupport.click(DecorSupport.shown(visits, SiteVisitFragment.class, "取消关注"));
        DecorSupport.waitFor(() -> DecorSupport.shown(visits, SiteVisitFragment.class, "阳光花园3号楼1201") == null);

        // the page opened again lists what the server kept
        MySiteVisitActivity again = siteVisits(main);
        View empty = DecorSupport.page(again, SiteVisitFragment.class).getView().findViewById(R.id.baseEmpty);
        DecorSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(null, DecorSupport.shown(again, SiteVisitFragment.class, "阳光花园3号楼1201"));
    }

    /** The tab shell after the start, on its "我的" tab. */
    private MainActivity myTab() {
        StartTestSupport.logIn(backend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        DecorSupport.tapTab(main, 4);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, "工地参观") != null);
        return main;
    }

    /** The site visits that the "我的" tab's "工地参观" opens. */
    private static MySiteVisitActivity siteVisits(MainActivity main) {
        DecorSupport.click(main.findViewById(R.id.site_visit));
        return Robolectric.buildActivity(MySiteVisitActivity.class, DecorSupport.next(main, MySiteVisitActivity.class)).setup().get();
    }
}
