/*
 * Tests MainActivity as a tab shell with a logged-in user: the tab bar has five children, and
 * clicking the last moves the pager to page 4. New intents built by createIntentForType and
 * createLinkIntent start the notification list and the web screen. They are delivered with
 * controller.newIntent to the running activity, so routing goes through the new-intent path rather
 * than creation.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.personal.NotifyListActivity;
import com.almera.jianmate.view.component.HomeViewPager;
import com.almera.jianmate.view.component.TabBarLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The tab shell: five tabs, tab switching, push/link routing and the double back press. */
@RunWith(RobolectricTestRunner.class)
public class StartMainShellTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = StartTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsFiveTabsSwitchesTabsAndRoutesPushTypes() {
        StartTestSupport.logIn(backend);
        // The controller is kept, not only the activity, because newIntent below is delivered
        // through it.
        ActivityController<MainActivity> controller = StartTestSupport.open(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication()));
        MainActivity activity = controller.get();

        TabBarLayout tabBar = activity.findViewById(R.id.tabBar);
        assertEquals(5, tabBar.getChildCount());
        // Index 4 is the fifth and last tab; its title view is read to check which tab it is.
        assertEquals("我的", ((TextView) tabBar.getChildAt(4).findViewById(R.id.title)).getText().toString());
        tabBar.getChildAt(4).performClick();
        HomeViewPager pager = activity.findViewById(R.id.viewPager);
        // The tab index and the pager page are the same number here.
        assertEquals(4, pager.getCurrentItem());

        // A push of type M opens the system messages; a deep link of type W the web page.
        Intent push = MainActivity.createIntentForType(activity, "M", "", "");
        controller.newIntent(push);
        StartTestSupport.nextStarted(activity, NotifyListActivity.class);
        Intent link = MainActivity.createLinkIntent(activity, "W", backend.url() + "/web/help.html", "");
        controller.newIntent(link);
        Intent web = StartTestSupport.nextStarted(activity, WebActivity.class);
        // The link's URL reaches WebActivity unchanged as the url extra.
        assertEquals(backend.url() + "/web/help.html", web.getStringExtra("url"));
    }

    @Test
    public void oneBackPressOnlyWarns() {
        StartTestSupport.logIn(backend);
        MainActivity activity = StartTestSupport.open(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        activity.onBackPressed();
        StartTestSupport.waitForToast("再按一次，退出应用");
        // After the warning the activity must still be running.
        assertFalse(activity.isFinishing());
    }
}
