/*
 * Each test drives real activities under Robolectric and reads what they show. Most tests call
 * followBanner, which builds the tab shell, follows one home banner and keeps the shell in the
 * main field. The test then builds the started activity from the returned intent. Content comes
 * from the backend asynchronously, so assertions poll with waitUntil or StartTestSupport.waitFor
 * and lay the window out again on each round before reading text through MallHomeTest.shownText.
 * The last two tests skip the shell and put a single adapter in a bare Activity. The w360dp-xxhdpi
 * qualifier makes that screen 1080px wide and 1920px high.
 */
package com.almera.jianmate.mall;

import static com.almera.jianmate.mall.MallHomeTest.layout;
import static com.almera.jianmate.mall.MallHomeTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.MyApplication;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.MomentActivity;
import com.almera.jianmate.view.component.GridWithTitleLayout.Item2Layout;
import com.almera.jianmate.view.component.TabBarLayout;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.fragment.SubHomeFragment;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.StageActivity;
import com.almera.jianmate.view.activity.market.MallHomeActivity;
import com.almera.jianmate.view.activity.market.MarketShopStoresListActivity;
import com.almera.jianmate.view.activity.personal.CouponActivity;
import com.almera.jianmate.view.adapter.GoodsDetailImgsAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeColumnAdvAdapter;
import com.almera.jianmate.view.component.SmartImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Screens the mall home's banners open: another mall's home (banner V) and a topic
 * page with its tabs (banner G), each showing the stand-in's blocks of that mall or topic; a coupon
 * for some goods (banner C) that, received, lists those goods; the designer feed in tab 2
 * and on its own screen (banner D), whose items open their pages; a mall whose bottom nav puts a
 * topic in tab 2, whose nav panel the tab shell opens; a pushed topic that is over shows the
 * server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MallHomeScreensTest extends MallTestSupport {

    /**
     * Set by each followBanner call, so a test can keep using the tab shell after following a
     * banner, as the designer test does.
     */
    private Activity main;

    /** The tab shell, from which a home banner of the given type and content is followed. */
    private Intent followBanner(String type, String content, Class<? extends Activity> expected) {
        // The static areaId is set before the shell is built because another test in this class
        // sets it to "2" for a different mall.
        MyApplication.areaId = "1";
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppHelper.handleBannerJump(main, AppHelper.createBanner(type, content), "");
        // getNextStartedActivity takes only the first activity the shell started. The pushed-topic
        // test instead loops until it reaches the one it wants.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The intent is returned rather than the activity, so the caller can build the target
        // screen with the banner's extras.
        return next;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerVOpensAnotherMallsHomeWithItsGoods() throws Exception {
        Intent open = followBanner("V", "2", MallHomeActivity.class);
        Activity mall = Robolectric.buildActivity(MallHomeActivity.class, open).setup().get();
        // layout runs inside every poll so rows bound since the last pass are measured before
        // their text is read.
        StartTestSupport.waitFor("the other mall's home", () -> {
            layout(mall);
            String text = shownText(mall.getWindow().getDecorView());
            return text.contains("简玛特浦东店|") && text.contains("北欧风餐厅吊灯");
        });
        // The default mall's sofa must be absent, which shows the page loaded the other mall's
        // blocks and not area 1's.
        assertFalse(shownText(mall.getWindow().getDecorView()).contains("三人位布艺沙发"));
        // On a 360dp phone a tap on the nav switch opens the nav panel over the page, a tap on its backdrop closes it.
        onPhone(mall);
        tapWhole(mall.findViewById(R.id.tab_switch));
        // Advancing the main looper by a second runs the steps the tap posted with a delay before
        // the panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        onPhone(mall);
        RecyclerView grid = mall.findViewById(R.id.recycler_goods_type);
        // The panel must be visible with real height and list exactly one nav.
        assertTrue(grid.isShown() && grid.getHeight() > 0 && "推荐|".equals(shownText(grid)));
        tap(mall.findViewById(R.id.view_goods_home_nav_bar_overlay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The grid view still exists after the backdrop tap; only its visibility is checked.
        assertFalse(grid.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerGOpensTheTopicWithItsTabsAndGoods() throws Exception {
        Intent open = followBanner("G", "71", StageActivity.class);
        Activity stage = Robolectric.buildActivity(StageActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> {
            layout(stage);
            String text = shownText(stage.getWindow().getDecorView());
            // Both tab titles and a good must appear, so the poll ends only once the tabs and the
            // first page are both bound.
            return text.contains("冬季特惠|") && text.contains("灯饰专场|") && text.contains("三人位布艺沙发");
        }));
        // a tap on the switch, shown on a 360dp phone, opens the grid of the topic's navs over the page, inside the window
        onPhone(stage);
        tapWhole(stage.findViewById(R.id.tab_switch));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        onPhone(stage);
        RecyclerView grid = stage.findViewById(R.id.rv_list);
        assertEquals("冬季特惠|灯饰专场|", shownText(grid));
        // 1920 is the 640dp screen height at xxhdpi (640 × 3). The grid must end inside that
        // height, and the container must fill it exactly.
        assertTrue(grid.getChildAt(0).getHeight() > 0 && grid.getBottom() <= 1920 && stage.findViewById(R.id.main_container).getHeight() == 1920);
    }

    /** The shown text of the stage's page of a topic ("" while it is not built), laid out tall enough for all its rows. */
    private static String topicPageText(Activity stage, String topicId) {
        View root = stage.getWindow().getDecorView();
        // An exact 30000px height lets every list lay out all its rows rather than only those
        // within a screen, so goods far down still yield text.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 30000);
        // Topic pages are child fragments of the stage's top-level fragments, so both fragment
        // managers are walked.
        for (Fragment host : ((FragmentActivity) stage).getSupportFragmentManager().getFragments()) {
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                // Only a built page whose extra_topic_id matches counts, because the pager may
                // hold pages of several topics at once.
                if (page instanceof SubHomeFragment && topicId.equals(page.getArguments().getString("extra_topic_id")) && page.getView() != null) {
                    return shownText(page.getView());
                }
            }
        }
        // An empty string keeps waitFor polling until the page exists.
        return "";
    }

    @Test
    public void eachTopicTabShowsItsOwnGoods() throws Exception {
        Intent open = followBanner("G", "72", StageActivity.class);
        Activity stage = Robolectric.buildActivity(StageActivity.class, open).setup().get();
        StartTestSupport.waitFor("the lamps topic", () -> topicPageText(stage, "72").contains("极简客厅吊灯"));
        // The stage opened on topic 72 shows only lamps, not the furniture topic's sofa.
        assertFalse(topicPageText(stage, "72").contains("三人位布艺沙发"));
        // the other topic's tab shows that topic's goods
        ((SlidingTabLayout) stage.findViewById(R.id.banner_type_tab)).getTitleView(0).performClick();
        StartTestSupport.waitFor("the furniture topic", () -> topicPageText(stage, "71").contains("三人位布艺沙发"));
        assertFalse(topicPageText(stage, "71").contains("极简客厅吊灯"));
    }

    @Test
    public void bannerCOfACouponForSomeGoodsListsThoseGoodsOnceReceived() throws Exception {
        MallSkuSupport.logIn(backend);
        Intent open = followBanner("C", "803", CouponActivity.class);
        Activity coupon = Robolectric.buildActivity(CouponActivity.class, open).setup().get();
        TextView button = coupon.findViewById(R.id.coupon_btn);
        // The same button first reads 领取优惠券 and, once received, 查看商品. Its second click starts the
        // goods list instead of receiving again.
        StartTestSupport.waitFor("the coupon", () -> "领取优惠券".contentEquals(button.getText()));
        MallSkuSupport.click(button);
        StartTestSupport.waitFor("the received coupon", () -> "查看商品".contentEquals(button.getText()));
        MallSkuSupport.click(button);
        FragmentActivity goods = Robolectric.buildActivity(MarketShopStoresListActivity.class,
                MallSkuSupport.started(coupon, MarketShopStoresListActivity.class)).setup().get();
        // Comparing with a one-item list also checks that no other goods are listed.
        StartTestSupport.waitFor("the coupon's goods", () -> MallBrowseFilterTest.goodsInOrder(goods).equals(List.of("极简客厅吊灯")));
    }

    @Test
    public void designerTabShowsTheFeedWhoseItemOpensItsPageAndBannerDShowsItAlone() throws Exception {
        // The D banner's intent is kept for later, while the shell left in main is used first for
        // its designer tab.
        Intent open = followBanner("D", "", MomentActivity.class);
        TabBarLayout tabs = main.findViewById(R.id.tabBar);
        // Child 2 of the tab bar is the third tab.
        tabs.getChildAt(2).performClick();
        assertTrue(waitUntil(() -> {
            layout(main);
            return shownText(main.findViewById(R.id.viewPager)).contains("设计师作品|");
        }));
        Item2Layout row = MallHomeTest.find(main.findViewById(R.id.viewPager), Item2Layout.class).get(0);
        // layout1 is the first of the row's two items.
        row.findViewById(R.id.layout_grid_item2_layout1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The url is the failure message, so a mismatch shows the page actually opened.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/web/article-1101.html"));

        // The moments screen built from the D banner shows the feed under its own title and,
        // unlike the tab, a back button.
        Activity moments = Robolectric.buildActivity(MomentActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> {
            layout(moments);
            return shownText(moments.getWindow().getDecorView()).contains("设计师|设计师作品|");
        }));
        assertTrue(moments.findViewById(R.id.back).isShown());
    }

    @Test
    public void aMallsBottomNavTopicTabOpensItsNavPanelInTheTabShell() throws Exception {
        // Area "2" loads the mall whose bottom nav puts a topic in tab 2.
        MyApplication.areaId = "2";
        Activity shell = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((TabBarLayout) shell.findViewById(R.id.tabBar)).getChildAt(2).performClick();
        assertTrue(waitUntil(() -> {
            layout(shell);
            return shownText(shell.findViewById(R.id.viewPager)).contains("冬季特惠|灯饰专场|");
        }));
        View tabSwitch = null;
        // Pages in the pager can each hold a tab_switch view, so the loop keeps the last one that
        // is shown. If none is shown, tabSwitch stays null and the click below fails the test.
        for (View view : MallHomeTest.find(shell.findViewById(R.id.viewPager), ImageView.class)) {
            tabSwitch = view.getId() == R.id.tab_switch && view.isShown() ? view : tabSwitch;
        }
        tabSwitch.performClick();
        // The tab shell shows the topic's two navs above the page.
        assertTrue(shell.findViewById(R.id.header).isShown());
        assertEquals(2, ((RecyclerView) shell.findViewById(R.id.navGrid)).getAdapter().getItemCount());
        // Back closes it, and so does a tapped nav.
        shell.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shell.findViewById(R.id.header).isShown());
        tabSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Laying out again gives navGrid child views, so getChildAt(1) below is not null.
        layout(shell);
        assertTrue(shell.findViewById(R.id.header).isShown());
        // Tapping the second nav must also close the panel.
        tap(((RecyclerView) shell.findViewById(R.id.navGrid)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shell.findViewById(R.id.header).isShown());
    }

    @Test
    public void aPushedTopicThatIsOverShowsTheServersMessage() throws Exception {
        MyApplication.areaId = "1";
        Activity shell = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntentForType(RuntimeEnvironment.getApplication(), "G", "99", "")).setup().get();
        Intent open;
        // The pushed type "G" with topic "99" may start other activities first, so started intents
        // are drained until the StageActivity one appears. A null intent means it never came, and
        // the test fails.
        do {
            open = shadowOf(shell).getNextStartedActivity();
            assertNotNull(open);
        } while (!StageActivity.class.getName().equals(open.getComponent().getClassName()));
        // Only the toast matters here, so the built activity is not kept.
        Robolectric.buildActivity(StageActivity.class, open).setup();
        assertTrue(waitUntil(() -> "专题不存在或已结束".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void goodsDetailImagesShowFullWidthAtTheirOwnAspect() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        GoodsDetailImgsAdapter adapter = new GoodsDetailImgsAdapter() { };
        list.setAdapter(adapter);
        host.setContentView(list);
        ImageItem image = new ImageItem();
        image.pic_url = "http://127.0.0.1/detail-1.jpg";
        image.width = 750;
        image.height = 1000;
        adapter.setNewData(new ArrayList<>(List.of(image)));
        // Laying out the host binds the one image row through the adapter.
        layout(host);
        // On a 1080px wide screen a 750x1000 image shows 1080 wide and 1440 high.
        SmartImageView shown = MallHomeTest.find(list, SmartImageView.class).get(0);
        assertEquals(1080, shown.getWidth());
        // 1080 × 1000 / 750 = 1440, keeping the image's 3:4 aspect at full width.
        assertEquals(1440, shown.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aColumnBlockWithoutPaddingShowsItsPicturesSideBySide() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(host);
        list.setLayoutManager(layoutManager);
        DelegateAdapter blocks = new DelegateAdapter(layoutManager, false);
        list.setAdapter(blocks);
        host.setContentView(list);
        List<MarketBlockItem.MarketBlockGridItem> grid = new ArrayList<>();
        for (String pic : List.of("http://127.0.0.1/column-1.jpg", "http://127.0.0.1/column-2.jpg")) {
            MarketBlockItem.MarketBlockGridItem item = new MarketBlockItem.MarketBlockGridItem();
            item.pic = pic;
            // Each 540×300 picture is exactly half the screen width wide.
            item.pic_width = 540;
            item.pic_height = 300;
            grid.add(item);
        }
        // a block from the server with a margin-less, padding-less grid of two pictures
        blocks.addAdapter(new GoodsHomeColumnAdvAdapter(host, new SingleLayoutHelper(), grid, null, null, "b9", 0xffffffff));
        layout(host);
        List<SmartImageView> shown = new ArrayList<>();
        for (SmartImageView image : MallHomeTest.find(list, SmartImageView.class)) {
            // Only visible img_con views are counted, so other SmartImageViews in the block do not
            // change the count.
            if (image.getId() == R.id.img_con && image.isShown()) {
                shown.add(image);
            }
        }
        // each of the two pictures shows half of the 1080px wide screen
        assertEquals(2, shown.size());
        // With no padding or margin, 1080 / 2 = 540 for each picture, side by side.
        assertEquals(540, shown.get(0).getWidth());
        assertEquals(540, shown.get(1).getWidth());
    }
}
