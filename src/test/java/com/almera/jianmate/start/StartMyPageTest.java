package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.personal.FeedbackActivity;
import com.almera.jianmate.view.activity.personal.MyFavoritesActivity;
import com.almera.jianmate.view.activity.personal.MyHistoryListActivity;
import com.almera.jianmate.view.activity.personal.SettingsActivity;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.view.component.TabBarLayout;
import com.almera.jianmate.view.fragment.FollowGoodsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** The "Me" tab: the stand-in's user and the entries to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class StartMyPageTest {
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
    public void showsTheUserAndOpensSettingsAddressesAndFeedback() {
        StartTestSupport.logIn(backend);
        MainActivity activity = StartTestSupport.open(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        TabBarLayout tabBar = activity.findViewById(R.id.tabBar);
        tabBar.getChildAt(4).performClick();

        StartTestSupport.waitFor("the user's name", () -> {
            TextView name = activity.findViewById(R.id.user_name);
            return name != null && "测试用户".equals(name.getText().toString());
        });
        assertEquals(StartTestSupport.PHONE, ((TextView) activity.findViewById(R.id.user_phone)).getText().toString());

        activity.findViewById(R.id.personal_setting).performClick();
        StartTestSupport.nextStarted(activity, SettingsActivity.class);
        activity.findViewById(R.id.li_shopaddress).performClick();
        StartTestSupport.nextStarted(activity, MyAddressListActivity.class);
        activity.findViewById(R.id.li_feedback).performClick();
        StartTestSupport.nextStarted(activity, FeedbackActivity.class);
    }

    /** The name shown in the first laid-out row of the goods tab (the given page) of a list screen, or null. */
    private static String firstGoodsRow(FragmentActivity screen, int viewPagerId, int goodsPage) {
        ((ViewPager) screen.findViewById(viewPagerId)).setCurrentItem(goodsPage);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowGoodsFragment && f.getView() != null) {
                ListView list = f.getView().findViewById(R.id.list);
                View row = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.shop_item_name) : null;
                return row == null ? null : ((TextView) row).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void favouritesAndFootprintsListTheGoodsTheUserKeptAndSaw() {
        StartTestSupport.logIn(backend);
        // the sofa is kept (as the cart's "move to favourites" sends it) and its page looked at
        AtomicInteger answered = new AtomicInteger();
        ApiClient.getInstance().operateCartGoods(new ApiRequest<>(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                answered.incrementAndGet();
            }
        }), "30011", "");
        ApiClient.getInstance().getProductDetail(new ApiRequest<>(new ApiSubscriber<MarketProductDetail>() {
            @Override
            public void onNext(MarketProductDetail result) {
                answered.incrementAndGet();
            }
        }), "30011", "", "", "");
        StartTestSupport.waitFor("the favourite and the visit", () -> answered.get() == 2);

        MainActivity main = StartTestSupport.open(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        ((TabBarLayout) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        StartTestSupport.waitFor("the Me page", () -> main.findViewById(R.id.personal_favorites) != null);

        main.findViewById(R.id.personal_favorites).performClick();
        MyFavoritesActivity favourites = StartTestSupport.open(MyFavoritesActivity.class,
                StartTestSupport.startedAmong(main, MyFavoritesActivity.class)).get();
        StartTestSupport.waitFor("the favourite goods row", () -> favourites.findViewById(R.id.content_viewpager) != null
                && firstGoodsRow(favourites, R.id.content_viewpager, 2) != null);
        assertTrue(firstGoodsRow(favourites, R.id.content_viewpager, 2).contains("三人位布艺沙发"));

        main.findViewById(R.id.personal_footprint).performClick();
        MyHistoryListActivity footprints = StartTestSupport.open(MyHistoryListActivity.class,
                StartTestSupport.startedAmong(main, MyHistoryListActivity.class)).get();
        StartTestSupport.waitFor("the footprint goods row", () -> footprints.findViewById(R.id.viewPager) != null
                && firstGoodsRow(footprints, R.id.viewPager, 1) != null);
        assertTrue(firstGoodsRow(footprints, R.id.viewPager, 1).contains("三人位布艺沙发"));
    }
}
