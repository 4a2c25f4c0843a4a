package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.DecorationResultActivity;
import com.almera.jianmate.view.activity.DesignCaseResultActivity;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.market.DecorationDetailActivity;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.fragment.DecorationCaseFragment;
import com.almera.jianmate.view.fragment.DecorationHomeFragment;
import com.almera.jianmate.view.fragment.find.FindDecorationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
    @Config(qualifiers = "w360dp-h640dp")
    public void theDecorationMallsTabsShowArticlesCasesAndDesigners() {
        MainActivity main = DecorSupport.openDecorationMall(backend);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, "装修") != null && DecorSupport.shown(main, "案例") != null
                && DecorSupport.shown(main, "找装修") != null);

        DecorSupport.tapTab(main, 0);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, DecorationHomeFragment.class, "装修攻略") != null
                && DecorSupport.shown(main, DecorationHomeFragment.class, "小户型客厅如何显大") != null);
        // the list of blocks above the tabs shows its rows whole (the banner, the designers' works); the banner opens its article
        RecyclerView blocks = DecorSupport.page(main, DecorationHomeFragment.class).getView().findViewById(R.id.home_recycler);
        DecorSupport.waitFor(() -> wholeRows(main, blocks) == 2);
        opensArticle(main, ((ViewGroup) ((ViewGroup) blocks.findViewById(R.id.banner_indicator)).getChildAt(0)).getChildAt(0));

        DecorSupport.tapTab(main, 1);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, DecorationCaseFragment.class, "北欧风全屋案例 120㎡") != null);

        // the find tab leaves its loading state for its three lists, the designers first
        DecorSupport.tapTab(main, 2);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, FindDecorationFragment.class, "设计机构") != null
                && DecorSupport.shown(main, FindDecorationFragment.class, "陈设计") != null);
        // above them the banner and the block of the designers' works show whole, its two pictures too; a picture opens its article
        RecyclerView found = DecorSupport.page(main, FindDecorationFragment.class).getView().findViewById(R.id.recycler_decoration);
        DecorSupport.waitFor(() -> wholeRows(main, found) == 2 && pictures(found) == 2);
        opensArticle(main, (View) found.findViewById(R.id.img_con).getParent());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp")
    public void onAWiderPhoneTheRowsGrowAndStillShowWhole() {
        theDecorationMallsTabsShowArticlesCasesAndDesigners();
    }

    /** Lays the screen out at the phone's size: the list's row count if it holds all its rows, whole, and no more; else -1. */
    private static int wholeRows(MainActivity main, RecyclerView list) {
        DisplayMetrics phone = main.getResources().getDisplayMetrics();
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(phone.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(phone.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, phone.widthPixels, phone.heightPixels);
        int bottom = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            bottom = Math.max(bottom, list.getChildAt(i).getBottom());
        }
        int rows = list.getChildCount();
        return rows > 0 && rows == list.getAdapter().getItemCount() && bottom == list.getHeight() ? rows : -1;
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
    public void theCasesTabsSearchShowsEmptyForAnUnknownCase() {
        MainActivity main = DecorSupport.openDecorationMall(backend);
        DecorSupport.tapTab(main, 1);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, DecorationCaseFragment.class, "北欧风全屋案例 120㎡") != null);
        DecorSupport.click(DecorSupport.page(main, DecorationCaseFragment.class).getView().findViewById(R.id.actionbar_home_search));
        MarketSearchActivity search = Robolectric.buildActivity(MarketSearchActivity.class,
                DecorSupport.next(main, MarketSearchActivity.class)).setup().get();

        DecorSupport.search(search, "没有这个案例");
        DesignCaseResultActivity result = Robolectric.buildActivity(DesignCaseResultActivity.class,
                DecorSupport.next(search, DesignCaseResultActivity.class)).setup().get();
        View empty = result.findViewById(R.id.empty_bg_lin);
        DecorSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(null, DecorSupport.shown(result, "北欧风全屋案例 120㎡"));
    }

    @Test
    public void theFindTabsSearchListsTheDesignersNamedByTheWord() {
        MainActivity main = DecorSupport.openDecorationMall(backend);
        DecorSupport.tapTab(main, 2);
        DecorSupport.waitFor(() -> DecorSupport.shown(main, FindDecorationFragment.class, "陈设计") != null);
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
    }

}
