package com.almera.jianmate.start;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.personal.MyFavoritesActivity;
import com.almera.jianmate.view.activity.personal.MyFollowListActivity;
import com.almera.jianmate.view.activity.personal.MyHistoryListActivity;
import com.almera.jianmate.view.activity.personal.NotifyListActivity;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Messages (center and system list) and the follow, favourite and footprint lists. */
@RunWith(RobolectricTestRunner.class)
public class StartMessagesTest {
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
    public void messageCenterOpensTheSystemMessagesFromTheStandIn() {
        StartTestSupport.logIn(backend);
        NotifyListActivity center = StartTestSupport.open(NotifyListActivity.class,
                NotifyListActivity.getStartIntent(RuntimeEnvironment.getApplication(), "")).get();
        // The first header row is the system notices; it opens them once the center's messages are in.
        StartTestSupport.waitFor("the message center", () -> center.findViewById(R.id.message_system) != null
                && center.findViewById(R.id.message_system).hasOnClickListeners());
        center.findViewById(R.id.message_system).performClick();
        NotifyListActivity system = StartTestSupport.open(NotifyListActivity.class,
                StartTestSupport.nextStarted(center, NotifyListActivity.class)).get();
        ListView systemList = system.findViewById(R.id.drop_down_list);
        StartTestSupport.waitFor("the system messages", () -> systemList.getAdapter() != null && systemList.getAdapter().getCount() > 0);
    }

    @Test
    public void followFavouriteAndFootprintListsShowTheirTabs() {
        StartTestSupport.logIn(backend);
        MyFollowListActivity follows = StartTestSupport.open(MyFollowListActivity.class,
                MyFollowListActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        SlidingTabLayout followTabs = follows.findViewById(R.id.content_tab);
        StartTestSupport.waitFor("the follow tabs", () -> followTabs.getTabCount() == 2);

        MyFavoritesActivity favourites = StartTestSupport.open(MyFavoritesActivity.class,
                MyFavoritesActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        SlidingTabLayout favouriteTabs = favourites.findViewById(R.id.content_tab);
        StartTestSupport.waitFor("the favourite tabs", () -> favouriteTabs.getTabCount() > 0);

        MyHistoryListActivity footprints = StartTestSupport.open(MyHistoryListActivity.class,
                MyHistoryListActivity.getStartIntent(RuntimeEnvironment.getApplication(), "")).get();
        SlidingTabLayout footprintTabs = footprints.findViewById(R.id.tabLayout);
        StartTestSupport.waitFor("the footprint tabs", () -> footprintTabs.getTabCount() > 0);
        assertTrue(footprintTabs.getTabCount() > 0);
    }
}
