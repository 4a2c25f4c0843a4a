package com.almera.jianmate.start;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.R;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.personal.MyFavoritesActivity;
import com.almera.jianmate.view.activity.personal.MyFollowListActivity;
import com.almera.jianmate.view.activity.personal.MyHistoryListActivity;
import com.almera.jianmate.view.activity.personal.NotifyListActivity;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.fragment.FollowArticlesFragment;
import com.almera.jianmate.view.fragment.FollowAuthorFragment;
import com.almera.jianmate.view.fragment.FollowGoodsFragment;
import com.almera.jianmate.view.fragment.FollowShopFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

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
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void followFavouriteAndFootprintListsShowTheirTabs() {
        StartTestSupport.logIn(backend);
        MyFollowListActivity follows = StartTestSupport.open(MyFollowListActivity.class,
                MyFollowListActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        SlidingTabLayout followTabs = follows.findViewById(R.id.content_tab);
        StartTestSupport.waitFor("the follow tabs", () -> followTabs.getTabCount() == 2);
        // With nothing followed, kept or seen, each tab shows its empty word whole in the window.
        StartTestSupport.waitFor("the empty 店铺 tab's word", () -> showsEmptyWord(follows, FollowShopFragment.class, "暂无数据"));
        showTab(follows, followTabs, R.id.content_viewpager, 1);
        StartTestSupport.waitFor("the empty 作者 tab's word", () -> showsEmptyWord(follows, FollowAuthorFragment.class, "暂无数据"));

        MyFavoritesActivity favourites = StartTestSupport.open(MyFavoritesActivity.class,
                MyFavoritesActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        SlidingTabLayout favouriteTabs = favourites.findViewById(R.id.content_tab);
        StartTestSupport.waitFor("the favourite tabs", () -> favouriteTabs.getTabCount() > 0);
        StartTestSupport.waitFor("the empty 文章 tab's word", () -> showsEmptyWord(favourites, FollowArticlesFragment.class, "您还没有收藏过文章"));
        showTab(favourites, favouriteTabs, R.id.content_viewpager, 2);
        StartTestSupport.waitFor("the empty 商品 tab's word", () -> showsEmptyWord(favourites, FollowGoodsFragment.class, "您还没有收藏过商品"));

        MyHistoryListActivity footprints = StartTestSupport.open(MyHistoryListActivity.class,
                MyHistoryListActivity.getStartIntent(RuntimeEnvironment.getApplication(), "")).get();
        SlidingTabLayout footprintTabs = footprints.findViewById(R.id.tabLayout);
        StartTestSupport.waitFor("the footprint tabs", () -> footprintTabs.getTabCount() > 0);
        assertTrue(footprintTabs.getTabCount() > 0);
        showTab(footprints, footprintTabs, R.id.viewPager, 1);
        StartTestSupport.waitFor("the empty 商品 footprints' word", () -> showsEmptyWord(footprints, FollowGoodsFragment.class, "您还没有相关记录"));
    }

    /** Taps the tab and lets the pager's scroll to its page run, ending at its next frame. */
    private static void showTab(FragmentActivity screen, SlidingTabLayout tabs, int pagerId, int tab) {
        tabs.getTitleView(tab).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewPager) screen.findViewById(pagerId)).computeScroll();
    }

    /** On the phone, the page of that type shows the empty word whole in the window. */
    private static boolean showsEmptyWord(FragmentActivity screen, Class<? extends Fragment> type, String empty) {
        MallTestSupport.onPhone(screen);
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page) && page.getView() != null) {
                TextView word = (TextView) ((ViewGroup) page.getView().findViewById(R.id.empty)).getChildAt(1);
                return MallTestSupport.standsWhole(word) && empty.contentEquals(word.getText());
            }
        }
        return false;
    }
}
