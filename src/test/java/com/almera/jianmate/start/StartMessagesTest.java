/*
 * Robolectric tests of the message center and of the follow, favourite and footprint lists, run
 * against a backend stub that is started once before the class's tests and stopped after them. The
 * first test sends a message to a shop chat and another to the mall's chat, then reads the message
 * center's rows and checks that each header row and list row opens the right screen. The second
 * test opens each list screen at phone size and moves between tabs with showTab. It checks with
 * showsEmptyWord that each empty page shows its empty word whole. Each test logs in first, so it
 * does not depend on the other test having run.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.mall.MallHomeTest;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.personal.MyFavoritesActivity;
import com.almera.jianmate.view.activity.personal.MyFollowListActivity;
import com.almera.jianmate.view.activity.personal.MyHistoryListActivity;
import com.almera.jianmate.view.activity.personal.NotifyListActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.component.TabBarLayout;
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
    /**
     * Shared by every test in the class; it is set in startBackend before any test runs and
     * stopped once all of them have finished.
     */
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
        // Logging in comes first, because the chats and the message center are loaded for the
        // logged-in session.
        StartTestSupport.logIn(backend);
        // the user, on 简玛特浦东店, writes to a shop (浦东灯具城), then from 我的 → 服务中心 to the mall
        MyApplication.areaId = "2";
        AppConstants.clearPages();
        // The shop chat (shop "503") is used first, so the shop's conversation exists by the time
        // the message center loads and appears as a list row.
        send(ServiceCenterActivity.buildShopIntent(RuntimeEnvironment.getApplication(), "503", null, ""), "浦东灯具城", "吊灯有现货吗");
        MainActivity main = StartTestSupport.open(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        // The tab bar is tapped only once the home list has rows, so the tap does not land on a
        // screen that is still loading.
        StartTestSupport.waitFor("the mall's home", () -> ((RecyclerView) main.findViewById(R.id.home_recycler)).getChildCount() > 0);
        ((TabBarLayout) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        // The Me page counts as shown once its 服务中心 button exists; child 4 of the tab bar is that
        // tab.
        StartTestSupport.waitFor("the Me page", () -> main.findViewById(R.id.personal_fw_bt) != null);
        // Lays the screen out at phone size before the tap, so the button has a real size and
        // position to be tapped at.
        MallTestSupport.onPhone(main);
        MallTestSupport.tap(main.findViewById(R.id.personal_fw_bt));
        // The intent the Me page started is picked out from the ones main started, and the mall's
        // chat greets as 简玛特浦东店.
        send(StartTestSupport.startedAmong(main, ServiceCenterActivity.class), "简玛特浦东店", "安装要另付费吗");

        // 我的 → 消息: 系统消息 and the mall's 服务中心 in the header rows, the shop's chat a row of the list
        MallTestSupport.tap(main.findViewById(R.id.personal_message));
        // The message center is opened from the intent that the 消息 tap started.
        NotifyListActivity center = StartTestSupport.open(NotifyListActivity.class, StartTestSupport.startedAmong(main, NotifyListActivity.class)).get();
        // The first header row is the system notices; it opens them once the center's messages are in.
        StartTestSupport.waitFor("the message center", () -> center.findViewById(R.id.message_system) != null
                && center.findViewById(R.id.message_system).hasOnClickListeners());
        // The drop-down list holds the header rows, the conversation rows and the footer, in that
        // order.
        ListView rows = center.findViewById(R.id.drop_down_list);
        MallTestSupport.onPhone(center);
        // shownText joins texts with "|", and the regex drops each run of digits, colons, spaces
        // and hyphens that ends in "|", so times do not affect the match. For example,
        // "浦东灯具城|10:05|" becomes "浦东灯具城|". The empty field after the shop's name stays as "||",
        // and 没有更多了 is the footer.
        assertEquals("系统消息|欢迎使用简玛特|简玛特浦东店客服|客服已收到您的消息，稍后回复。|浦东灯具城||没有更多了|", MallHomeTest.shownText(rows).replaceAll("[0-9: -]+\\|", ""));
        // The first child after the header views is the shop's conversation row, which holds only
        // the shop's name and an empty field.
        assertEquals("浦东灯具城||", MallHomeTest.shownText(rows.getChildAt(rows.getHeaderViewsCount())).replaceAll("[0-9: -]+\\|", ""));
        MallTestSupport.tap(center.findViewById(R.id.message_system));
        // nextStarted takes the next activity that the center started, here the system-message
        // list.
        NotifyListActivity system = StartTestSupport.open(NotifyListActivity.class,
                StartTestSupport.nextStarted(center, NotifyListActivity.class)).get();
        ListView systemList = system.findViewById(R.id.drop_down_list);
        // The adapter's count includes the footer, so a count above the footer count means at
        // least one more row has loaded.
        StartTestSupport.waitFor("the system messages", () -> systemList.getAdapter() != null && systemList.getAdapter().getCount() > systemList.getFooterViewsCount());
        // the 服务中心 row opens the mall's chat with the message sent there; the shop's row, the shop's chat
        MallTestSupport.tap(center.findViewById(R.id.message_service_center));
        // The 服务中心 header row opens a ServiceCenterActivity again, this time for the mall.
        ServiceCenterActivity mallChat = StartTestSupport.open(ServiceCenterActivity.class, StartTestSupport.nextStarted(center, ServiceCenterActivity.class)).get();
        // The check passes only when the mall's chat shows the message sent from the Me page and
        // names the mall.
        StartTestSupport.waitFor("the mall's chat with the message", () -> chatShows(mallChat, "安装要另付费吗")
                && MallHomeTest.shownText(mallChat.findViewById(R.id.mall_name_text)).contains("简玛特浦东店"));
        MallTestSupport.tap(rows.getChildAt(rows.getHeaderViewsCount()));
        ServiceCenterActivity shopChat = StartTestSupport.open(ServiceCenterActivity.class, StartTestSupport.nextStarted(center, ServiceCenterActivity.class)).get();
        // The shop's chat must show both the user's question and the shop's reply.
        StartTestSupport.waitFor("the shop's chat", () -> chatShows(shopChat, "吊灯有现货吗") && chatShows(shopChat, "浦东灯具城已收到您的消息。"));
    }

    /** Opens the chat, which greets as the one named, and sends the text from its input. */
    private static void send(Intent open, String greeter, String text) {
        // Opens the chat from the given intent; callers pass either a shop's intent or the one the
        // Me page started.
        ServiceCenterActivity chat = StartTestSupport.open(ServiceCenterActivity.class, open).get();
        // The greeting is built from the name, e.g. greeter 浦东灯具城 gives "您好，欢迎咨询浦东灯具城，请问有什么可以帮您？".
        // Waiting for it means the chat has loaded before any text is typed.
        StartTestSupport.waitFor("the greeting", () -> chatShows(chat, "您好，欢迎咨询" + greeter + "，请问有什么可以帮您？"));
        EditText input = chat.findViewById(R.id.input_edit);
        input.setText(text);
        // Fires the input's editor action with IME_NULL, as a hardware enter key would, so the
        // chat's own handler sends the text.
        input.onEditorAction(EditorInfo.IME_NULL);
        // An emptied input is taken as the sign that the chat accepted the message.
        StartTestSupport.waitFor("the message sent", () -> input.getText().length() == 0);
    }

    /** Whether the chat, laid out on the phone, shows a message of this text. */
    private static boolean chatShows(ServiceCenterActivity chat, String text) {
        // Lays the chat out at phone size on every call, because new rows arrive while waitFor
        // polls.
        MallTestSupport.onPhone(chat);
        // Wrapping both sides in "|" makes only a whole entry match, including the first one. For
        // example, "吊灯有现货吗" matches "|吊灯有现货吗|" but not a row reading "吊灯有现货吗？".
        return ("|" + MallHomeTest.shownText(chat.findViewById(R.id.list))).contains("|" + text + "|");
    }

    /**
     * 360dp by 640dp at xxhdpi is a 1080×1920 pixel screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void followFavouriteAndFootprintListsShowTheirTabs() {
        StartTestSupport.logIn(backend);
        // The screen is opened with an empty string as its intent argument.
        MyFollowListActivity follows = StartTestSupport.open(MyFollowListActivity.class,
                MyFollowListActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        SlidingTabLayout followTabs = follows.findViewById(R.id.content_tab);
        // The follow screen's tab strip must hold exactly two tabs, 店铺 and 作者.
        StartTestSupport.waitFor("the follow tabs", () -> followTabs.getTabCount() == 2);
        // With nothing followed, kept or seen, each tab shows its empty word whole in the window.
        StartTestSupport.waitFor("the empty 店铺 tab's word", () -> showsEmptyWord(follows, FollowShopFragment.class, "暂无数据"));
        // Tab 1 is 作者; its page is only checked after the pager has scrolled there.
        showTab(follows, followTabs, R.id.content_viewpager, 1);
        StartTestSupport.waitFor("the empty 作者 tab's word", () -> showsEmptyWord(follows, FollowAuthorFragment.class, "暂无数据"));

        MyFavoritesActivity favourites = StartTestSupport.open(MyFavoritesActivity.class,
                MyFavoritesActivity.createIntent(RuntimeEnvironment.getApplication(), "")).get();
        SlidingTabLayout favouriteTabs = favourites.findViewById(R.id.content_tab);
        // The favourites screen's tab count is not pinned down; it only has to be above zero.
        StartTestSupport.waitFor("the favourite tabs", () -> favouriteTabs.getTabCount() > 0);
        // Tab 0 (文章) shows first, and its empty word is specific to articles.
        StartTestSupport.waitFor("the empty 文章 tab's word", () -> showsEmptyWord(favourites, FollowArticlesFragment.class, "您还没有收藏过文章"));
        // Tab 2 is the goods tab, whose empty word differs from the article tab's.
        showTab(favourites, favouriteTabs, R.id.content_viewpager, 2);
        StartTestSupport.waitFor("the empty 商品 tab's word", () -> showsEmptyWord(favourites, FollowGoodsFragment.class, "您还没有收藏过商品"));

        MyHistoryListActivity footprints = StartTestSupport.open(MyHistoryListActivity.class,
                MyHistoryListActivity.getStartIntent(RuntimeEnvironment.getApplication(), "")).get();
        // The footprint screen uses its own ids for the tab strip and pager, so showTab is given
        // R.id.viewPager below.
        SlidingTabLayout footprintTabs = footprints.findViewById(R.id.tabLayout);
        StartTestSupport.waitFor("the footprint tabs", () -> footprintTabs.getTabCount() > 0);
        assertTrue(footprintTabs.getTabCount() > 0);
        // Tab 1 of the footprints is the goods page, shown by FollowGoodsFragment with its own
        // empty word.
        showTab(footprints, footprintTabs, R.id.viewPager, 1);
        StartTestSupport.waitFor("the empty 商品 footprints' word", () -> showsEmptyWord(footprints, FollowGoodsFragment.class, "您还没有相关记录"));
    }

    /** Taps the tab and lets the pager's scroll to its page run, ending at its next frame. */
    private static void showTab(FragmentActivity screen, SlidingTabLayout tabs, int pagerId, int tab) {
        // Clicking the title view goes through the tab strip's own click handling rather than
        // setting the pager directly.
        tabs.getTitleView(tab).performClick();
        // Runs the main looper for one second of posted work, so the pager's smooth scroll and the
        // page creation it triggers take place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewPager) screen.findViewById(pagerId)).computeScroll();
    }

    /** On the phone, the page of that type shows the empty word whole in the window. */
    private static boolean showsEmptyWord(FragmentActivity screen, Class<? extends Fragment> type, String empty) {
        // Lays the screen out at phone size, so the whole-in-window check measures real bounds.
        MallTestSupport.onPhone(screen);
        // The page is null until the fragment of that type has a view, and then the check is
        // retried.
        View page = StartTestSupport.page(screen, type);
        if (page == null) {
            return false;
        }
        // The word is the second child of the empty layout. The casts assume that layout is a
        // ViewGroup whose child 1 is a TextView.
        TextView word = (TextView) ((ViewGroup) page.findViewById(R.id.empty)).getChildAt(1);
        // Both parts must hold: the word sits whole in the window, and its text is exactly the
        // expected one, not just a part of it.
        return MallTestSupport.standsWhole(word) && empty.contentEquals(word.getText());
    }
}
