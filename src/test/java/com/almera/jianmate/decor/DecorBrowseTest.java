package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.R;
import com.almera.jianmate.mall.MallHomeTest;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.DecorationResultActivity;
import com.almera.jianmate.view.activity.DesignCaseResultActivity;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.SelectMallActivity;
import com.almera.jianmate.view.activity.StageActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.DecorationDetailActivity;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.almera.jianmate.view.fragment.DecorationCaseFragment;
import com.almera.jianmate.view.fragment.DecorationHomeFragment;
import com.almera.jianmate.view.fragment.find.DecorationCompanyFragment;
import com.almera.jianmate.view.fragment.find.FindDecorationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The decoration tabs as the program joins them: the mall picked at the start (简玛特装修馆) puts
 * decoration home (H), cases (C) and find (P) in the tab shell's bottom bar; each tab, tapped,
 * shows the stand-in's articles, cases and designers. The cases tab's search shows its empty
 * state for a case that isn't there; the find tab's search lists the designers the word names.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorBrowseTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = BackendStub.startForTests();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theDecorationMallsTabsShowArticlesCasesAndDesigners() {
        // more articles than the advisory pager's 500dp hold: 7 of 装修攻略, 9 of 装修案例
        for (int i = 1; i <= 14; i++) {
            backend.addArticle(i <= 6 ? "1" : "2", "文章" + i);
        }
        MainActivity main = DecorSupport.openDecorationMall(backend);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, "装修") != null && DecorSupport.shown(main, "案例") != null
                && DecorSupport.shown(main, "找装修") != null);

        DecorSupport.tapTab(main, 0);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, DecorationHomeFragment.class, "装修攻略") != null
                && DecorSupport.shown(main, DecorationHomeFragment.class, "小户型客厅如何显大") != null);
        // one header row, the toolbar's, stands at the top (the older row's full mall name is gone): its mall name opens the
        // mall picker, 搜索商品 the search, the scan icon the scanner
        View bar = DecorSupport.page(main, DecorationHomeFragment.class).getView().findViewById(R.id.home_toolbar);
        assertEquals(null, DecorSupport.shown(main, DecorationHomeFragment.class, "简玛特装修馆"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MallTestSupport.onThisPhone(main);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertEquals(0, at[1]);
        for (Object[] control : new Object[][]{{R.id.select_mall, SelectMallActivity.class},
                {R.id.home_search, MarketSearchActivity.class}, {R.id.home_qrcode, ScanCodeActivity.class}}) {
            MallTestSupport.tapWhole(bar.findViewById((Integer) control[0]));
            DecorSupport.next(main, (Class<? extends Activity>) control[1]);
        }
        // the list of blocks above the tabs shows its rows whole (the banner, the designers' works); the banner opens its article
        RecyclerView blocks = DecorSupport.page(main, DecorationHomeFragment.class).getView().findViewById(R.id.home_recycler);
        DecorSupport.waitFor(() -> wholeRows(main, blocks) == 2);
        // below them each advisory page shows all its rows whole as the user scrolls down: the first one, and the second once tapped
        ViewPager advisory = DecorSupport.page(main, DecorationHomeFragment.class).getView().findViewById(R.id.decoration_viewpager);
        DecorSupport.waitFor(() -> rowsSeenWhole(main, advisory, R.id.home_advisory_list) == 7);
        DecorSupport.click(DecorSupport.shown(main, DecorationHomeFragment.class, "装修案例"));
        DecorSupport.waitFor(() -> rowsSeenWhole(main, advisory, R.id.home_advisory_list) == 9);
        opensArticle(main, ((ViewGroup) ((ViewGroup) blocks.findViewById(R.id.banner_indicator)).getChildAt(0)).getChildAt(0));
        // the toolbar's banner shows the stages; its switch opens their grid, whose cell opens that stage
        View home = DecorSupport.page(main, DecorationHomeFragment.class).getView();
        RecyclerView banner = home.findViewById(R.id.nav_recycler_view);
        DecorSupport.waitFor(() -> wholeRows(main, banner) == 2 && MallTestSupport.standsWhole(banner));
        assertEquals("冬季特惠专题|灯饰专场|", MallHomeTest.shownText(banner));
        MallTestSupport.tapWhole(home.findViewById(R.id.tab_switch_icon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView stages = main.findViewById(R.id.navGrid);
        MallTestSupport.onThisPhone(main);
        assertTrue(MallTestSupport.standsWhole(stages));
        assertEquals("冬季特惠...|灯饰专场|", MallHomeTest.shownText(stages));
        MallTestSupport.tapWhole(stages.getChildAt(1));
        Activity stage = Robolectric.buildActivity(StageActivity.class, DecorSupport.next(main, StageActivity.class)).setup().get();
        DecorSupport.waitFor(() -> DecorSupport.shown(stage, "极简客厅吊灯") != null);

        DecorSupport.tapTab(main, 1);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, DecorationCaseFragment.class, "北欧风全屋案例 120㎡") != null);

        // the find tab leaves its loading state for its three lists, the designers first
        DecorSupport.tapTab(main, 2);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, FindDecorationFragment.class, "设计机构") != null
                && DecorSupport.shown(main, FindDecorationFragment.class, "陈设计") != null);
        // above them the banner and the block of the designers' works show whole, its 16 pictures too (one an article); a picture opens its article
        RecyclerView found = DecorSupport.page(main, FindDecorationFragment.class).getView().findViewById(R.id.recycler_decoration);
        DecorSupport.waitFor(() -> wholeRows(main, found) == 2 && pictures(found) == 16);
        ViewPager lists = DecorSupport.page(main, FindDecorationFragment.class).getView().findViewById(R.id.viewpager_decoration);
        DecorSupport.waitFor(() -> rowsSeenWhole(main, lists, R.id.recycler_view) == 1);
        opensArticle(main, (View) found.findViewById(R.id.img_con).getParent());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void onAWiderPhoneTheRowsGrowAndStillShowWhole() {
        theDecorationMallsTabsShowArticlesCasesAndDesigners();
    }

    /** Lays the screen out at the phone's size: the list's row count if it holds all its rows, whole, and no more; else -1. */
    private static int wholeRows(MainActivity main, RecyclerView list) {
        MallTestSupport.onThisPhone(main);
        int bottom = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            bottom = Math.max(bottom, list.getChildAt(i).getBottom());
        }
        int rows = list.getChildCount();
        return rows > 0 && rows == list.getAdapter().getItemCount() && bottom == list.getHeight() ? rows : -1;
    }

    /**
     * Lets the screen run and draw a second (a tapped page slides in), then brings each row of the
     * pager's shown page on screen as a scroll down to it does: the row count if every row is laid
     * out and then seen whole, else -1.
     */
    private static int rowsSeenWhole(MainActivity main, ViewPager pager, int listId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = pager.getChildAt(pager.getCurrentItem()).findViewById(listId);
        int rows = wholeRows(main, list);
        View root = main.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect seen = new Rect();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            rows = row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight() ? rows : -1;
        }
        return rows;
    }

    /** Taps a banner slide or block cell and checks the article page it opens shows the article (the first one, 1101). */
    private static void opensArticle(MainActivity main, View picture) {
        DecorSupport.click(picture);
        DecorationDetailActivity article = Robolectric.buildActivity(DecorationDetailActivity.class,
                DecorSupport.next(main, DecorationDetailActivity.class)).setup().get();
        TextView title = article.findViewById(R.id.decoration_detail_article_title);
        DecorSupport.waitFor(() -> "小户型客厅如何显大".contentEquals(title.getText()));
    }

    /** The pictures of the block rows shown whole on the screen. */
    private static int pictures(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        int n = view.getId() == R.id.img_con && view.isShown() && view.getHeight() > 0
                && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += pictures(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCasesTabsSearchShowsEmptyForAnUnknownCase() {
        for (int i = 2; i <= 8; i++) {
            backend.addArticle("2", "案例" + i);
        }
        MainActivity main = DecorSupport.openDecorationMall(backend);
        DecorSupport.tapTab(main, 1);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, DecorationCaseFragment.class, "北欧风全屋案例 120㎡") != null);
        // the page scrolled to its end shows the last of the 8 cases whole; a swipe up there ends in the no-more-data footer
        View cases = DecorSupport.page(main, DecorationCaseFragment.class).getView();
        RecyclerView list = cases.findViewById(R.id.decoration_case_list);
        cases.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        cases.findViewById(R.id.decoration_case_scroll).scrollTo(0, list.getBottom());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View last = list.getChildAt(7);
        Rect seen = new Rect();
        assertEquals(last.getHeight(), last.getGlobalVisibleRect(seen) ? seen.height() : -1);
        swipeUp(cases.findViewById(R.id.decoration_case_refresh));
        DecorSupport.waitFor(() -> DecorSupport.shown(main, DecorationCaseFragment.class, main.getString(R.string.srl_footer_nothing)) != null);
        DecorSupport.click(cases.findViewById(R.id.actionbar_home_search));
        MarketSearchActivity search = Robolectric.buildActivity(MarketSearchActivity.class,
                DecorSupport.next(main, MarketSearchActivity.class)).setup().get();

        DecorSupport.search(search, "没有这个案例");
        DesignCaseResultActivity result = Robolectric.buildActivity(DesignCaseResultActivity.class,
                DecorSupport.next(search, DesignCaseResultActivity.class)).setup().get();
        View empty = result.findViewById(R.id.empty_bg_lin);
        DecorSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(null, DecorSupport.shown(result, "北欧风全屋案例 120㎡"));
    }

    /** The names that the find tab's list of the type shows, a row each, on the screen laid out tall. */
    private static String names(MainActivity main, String type, int nameId) {
        DecorSupport.shown(main, "");
        StringBuilder out = new StringBuilder();
        for (androidx.fragment.app.Fragment f : DecorSupport.page(main, FindDecorationFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof DecorationCompanyFragment && type.equals(((DecorationCompanyFragment) f).getType())) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = list.getChildAt(i).findViewById(nameId);
                    out.append(name.isShown() && name.getHeight() > 0 ? name.getText() + "|" : "");
                }
            }
        }
        return out.toString();
    }

    /** Drags a finger up the view and lets what the swipe starts run out. */
    private static void swipeUp(View view) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 20 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, view.getHeight() * (0.8f - 0.03f * i), 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFindTabsSearchListsTheDesignersNamedByTheWord() {
        // more designers and companies than a page (10): going to the other list and back shows the next page, each row once
        String designers = "陈设计|";
        String companies = "匠心装饰|";
        for (int i = 1; i <= 11; i++) {
            backend.addFindEntry("designers", "设计师" + i);
            backend.addFindEntry("companies", "装修公司" + i);
            designers += "设计师" + i + "|";
            companies += "装修公司" + i + "|";
        }
        MainActivity main = DecorSupport.openDecorationMall(backend);
        DecorSupport.tapTab(main, 2);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, FindDecorationFragment.class, "陈设计") != null);
        for (String[] step : new String[][]{{"设计机构", "装修公司9"}, {"设计师", "设计师11"}, {"设计机构", "装修公司11"}, {"设计师", "设计师11"}}) {
            DecorSupport.click(DecorSupport.shown(main, FindDecorationFragment.class, step[0]));
            DecorSupport.waitFor(() -> DecorSupport.shown(main, FindDecorationFragment.class, step[1]) != null);
        }
        assertEquals(designers, names(main, "D", R.id.txt_designer_name));
        assertEquals(companies, names(main, "T", R.id.txt_man));
        DecorSupport.click(DecorSupport.page(main, FindDecorationFragment.class).getView().findViewById(R.id.edit_decoration));
        MarketSearchActivity search = Robolectric.buildActivity(MarketSearchActivity.class,
                DecorSupport.next(main, MarketSearchActivity.class)).setup().get();
        DecorSupport.search(search, "陈");
        DecorationResultActivity found = Robolectric.buildActivity(DecorationResultActivity.class,
                DecorSupport.next(search, DecorationResultActivity.class)).setup().get();
        DecorSupport.waitFor(() -> DecorSupport.shown(found, "陈设计") != null);

        // the result's search box opens a new search: nobody is named 王
        DecorSupport.click(found.findViewById(R.id.edit_decoration));
        search = Robolectric.buildActivity(MarketSearchActivity.class, DecorSupport.next(found, MarketSearchActivity.class)).setup().get();
        DecorSupport.search(search, "王");
        DecorationResultActivity none = Robolectric.buildActivity(DecorationResultActivity.class,
                DecorSupport.next(search, DecorationResultActivity.class)).setup().get();
        DecorSupport.waitFor(() -> DecorSupport.shown(none, "暂无设计师") != null);
        assertEquals(null, DecorSupport.shown(none, "陈设计"));
        // on the phone the tip, its picture and its word, stands whole in the window
        View tip = (View) DecorSupport.shown(none, "暂无设计师").getParent();
        MallTestSupport.onPhone(none);
        assertTrue(MallTestSupport.standsWhole(tip));
    }

    @Test
    public void theFindResultStillShowsItsDesignersWhenTheScreenIsRebuilt() {
        ActivityController<DecorationResultActivity> found = Robolectric.buildActivity(DecorationResultActivity.class,
                DecorationResultActivity.newIntent(RuntimeEnvironment.getApplication(), "陈", "D")).setup();
        DecorSupport.waitFor(() -> DecorSupport.shown(found.get(), "陈设计") != null);
        // the phone turned: the screen is built again and its list shows the same designer
        found.recreate();
        DecorSupport.waitFor(() -> DecorSupport.shown(found.get(), "陈设计") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDesignerWithMoreThanTwoArticlesStillShowsTheFeeAndBooks() {
        // a third article: the designer's card shows two of the works, and still its fee, its 预约服务, which books, and its tags
        backend.addArticle("1", "文章3");
        MainActivity main = DecorSupport.openDecorationMall(backend);
        DecorSupport.tapTab(main, 2);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, FindDecorationFragment.class, "陈设计") != null);
        View card = (View) DecorSupport.shown(main, FindDecorationFragment.class, "陈设计").getParent().getParent().getParent();
        assertEquals("200元量房|预约服务|", MallHomeTest.shownText((View) card.findViewById(R.id.txt_appointment).getParent()));
        assertEquals("北欧|现代|", MallHomeTest.shownText(card.findViewById(R.id.flow_layout)));
        DecorSupport.click(card.findViewById(R.id.txt_appointment));
        assertTrue(DecorSupport.next(main, WebActivity.class).getStringExtra("url").endsWith("designer_id=1201&active=1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFindTabsSearchTappedBeforeItsListsCameOpensOnceTheyHave() {
        MainActivity main = DecorSupport.openDecorationMall(backend);
        shadowOf(main).clearNextStartedActivities();
        // the search box tapped at once, before the find tab's lists have come: there is no list
        // to search in yet, so nothing opens and the tab stays
        DecorSupport.waitFor(() -> DecorSupport.page(main, FindDecorationFragment.class) != null);
        ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(2).performClick();
        View searchBox = DecorSupport.page(main, FindDecorationFragment.class).getView().findViewById(R.id.edit_decoration);
        searchBox.performClick();
        DecorSupport.waitFor(() -> DecorSupport.shown(main, FindDecorationFragment.class, "陈设计") != null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // once they have come, the same tap opens the search
        DecorSupport.click(searchBox);
        assertEquals(MarketSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

}
