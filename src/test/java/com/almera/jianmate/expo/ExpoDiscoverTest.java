/*
 * Tests the Discover page's expo and article tabs through FindFragment, hosted either in a bare
 * FragmentActivity or in MainActivity's tab bar, against one BackendStub shared by the class.
 * Because list data arrives asynchronously, each test first polls until a list has rows. It then
 * measures and lays that list out by hand so its rows exist. Only then does it click, and it reads
 * the started intent from Robolectric's shadow. await and expoList are package-level helpers that
 * the other expo tests reuse.
 */
package com.almera.jianmate.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.expo.ExpoDetailActivity;
import com.almera.jianmate.view.adapter.ExpoAdapter;
import com.almera.jianmate.view.component.TabBarLayout;
import com.almera.jianmate.view.component.expo.SingleLargeExpoItemView;
import com.almera.jianmate.view.fragment.FindFragment;
import com.almera.jianmate.view.fragment.infoFragment.WebFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Discover page (main tab 1): FindFragment loads the stand-in's expos and articles into its expo page, and a
 * tapped expo with an activity id opens its web page, one without opens its detail; an article tab
 * shows its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpoDiscoverTest {

    /**
     * Started once before every test in the class and stopped once after all of them.
     */
    static BackendStub stub;

    @BeforeClass
    public static void start() throws Exception {
        stub = BackendStub.startForTests();
    }

    @AfterClass
    public static void stop() {
        stub.stop();
    }

    /**
     * Polls up to 400 times. Each round first runs everything queued on Robolectric's paused main
     * looper, so network callbacks posted there are delivered, then checks the condition, then
     * sleeps 25 ms. That gives roughly ten seconds plus idle time before it answers false, which
     * callers turn into a failed assertTrue.
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    @Test
    public void discoverPageShowsTheStandInsExpoAndOpensItsPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment fragment = FindFragment.newInstance();
        // commitNow attaches the fragment and creates its views synchronously, so they exist
        // before the visible hint below asks for the first load.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // MainActivity shows the tab through the visible hint, which triggers the first load.
        fragment.setUserVisibleHint(true);

        assertTrue(await(() -> {
            View v = activity.findViewById(R.id.recycler_view);
            return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                    && ((RecyclerView) v).getAdapter().getItemCount() > 0;
        }));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Robolectric runs no layout pass here on its own. The list is measured with 0 specs,
        // which is UNSPECIFIED, and laid out in a 1080 by 1920 frame so it binds rows that
        // findViewById can reach.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        SingleLargeExpoItemView item = list.findViewById(R.id.sli_large_item);
        assertNotNull(item);
        assertEquals("2026冬季家装博览会", ((android.widget.TextView) item.findViewById(R.id.nameText)).getText().toString());

        // This first large expo is expected to open WebActivity rather than the detail screen; the
        // next test covers the other branch.
        item.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The Discover tab's expo list (its ExpoAdapter), laid out, or null before it loads. */
    static RecyclerView expoList(View view) {
        // Searches the view tree depth first and returns the first RecyclerView whose adapter is
        // an ExpoAdapter with at least one row. It lays that list out at 1080 by 1920 before
        // returning, so its rows are bound for callers. Lists that are empty or have another
        // adapter are skipped, and their children are still searched.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ExpoAdapter
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            view.measure(0, 0);
            view.layout(0, 0, 1080, 1920);
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = expoList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anExpoWithoutAWebPageOpensItsDetail() {
        StartTestSupport.logIn(stub);
        // Logging in comes first so MainActivity opens on its tabs; clicking child 1 of the tab
        // bar selects Discover.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((TabBarLayout) main.findViewById(R.id.tabBar)).getChildAt(1).performClick();
        StartTestSupport.waitFor("the expos", () -> expoList(main.getWindow().getDecorView()) != null
                && ExpoLiveRoomTest.findText(expoList(main.getWindow().getDecorView()), "2027春季灯饰展") != null);
        // below the expos, the stand-in's articles: one picture (small row), three pictures (three-picture row)
        RecyclerView expos = expoList(main.getWindow().getDecorView());
        // The article rows share the expo list, so their titles are read by the ids of the small
        // and three-picture row layouts.
        assertEquals("小户型客厅如何显大", ((TextView) expos.findViewById(R.id.small_expo_title)).getText().toString());
        assertEquals("北欧风全屋案例 120㎡", ((TextView) expos.findViewById(R.id.three_expo_title)).getText().toString());
        View spring = ExpoLiveRoomTest.findText(expoList(main.getWindow().getDecorView()), "2027春季灯饰展");
        // The matched TextView sits somewhere inside the item, so the loop climbs parents until it
        // reaches the SingleLargeExpoItemView whose click handler opens the expo.
        while (!(spring instanceof SingleLargeExpoItemView)) {
            spring = (View) spring.getParent();
        }
        spring.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is used to build the detail screen, which shows that the adapter
        // passed an id the detail screen can load.
        ExpoDetailActivity detail = Robolectric.buildActivity(ExpoDetailActivity.class, next).setup().get();
        TextView address = detail.findViewById(R.id.addressText);
        StartTestSupport.waitFor("the expo's address", () -> address.getText().toString().startsWith("上海新国际博览中心"));
    }

    @Test
    public void articleTabShowsItsWebPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment fragment = FindFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // The tab list and the pager are private to FindFragment, so they are reached through
        // ExpoLiveRoomJobsTest.field by name.
        RecyclerView tabs = (RecyclerView) ExpoLiveRoomJobsTest.field(fragment, "findTabRcv");
        assertTrue(await(() -> tabs.getAdapter().getItemCount() == 2));
        tabs.measure(0, 0);
        // A 200 px tall frame is enough to bind both tabs, so findViewByPosition(1) returns the
        // second tab's view instead of null.
        tabs.layout(0, 0, 1080, 200);
        View articleTab = tabs.getLayoutManager().findViewByPosition(1);
        assertEquals("资讯", ((TextView) articleTab.findViewById(R.id.tab_name)).getText().toString());

        articleTab.performClick();
        ViewPager pages = (ViewPager) ExpoLiveRoomJobsTest.field(fragment, "findContentVp");
        assertEquals(1, pages.getCurrentItem());
        // getItem builds the page fragment for index 1. Its url argument is checked instead of
        // loading a web view.
        Fragment page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(1);
        assertTrue(page instanceof WebFragment);
        assertTrue(page.getArguments().getString("url").endsWith("/web/news.html"));
    }
}
