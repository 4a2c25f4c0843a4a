/*
 * Robolectric tests of the my-coupons list, which is reached through the Me tab of MainActivity or
 * built directly from MyCouponListActivity.createIntent. A BackendStub started once for the class
 * serves each logged-in user's coupons. The first test checks the seeded user's single coupon row
 * and the fields on its card. The second starts from a new user with no coupons, claims one
 * through ApiClient, then pauses and resumes the same activity to check that the list refreshes.
 * couponsOf strips any header wrapper, so the counts are counts of coupons only.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.personal.MyCouponListActivity;
import com.almera.jianmate.view.component.TabBarLayout;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/** My coupons (MyCouponListActivity): the stand-in's coupon of the user is listed. */
@RunWith(RobolectricTestRunner.class)
public class CartMyCouponsTest {
    /**
     * Shared by both tests: it starts before the first test and stops after the last, so any
     * coupon claimed in one test stays on the backend for the tests that follow.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendStub.startForTests();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Lists with header views return a HeaderViewListAdapter, so this unwraps it and getCount
     * counts coupons only, without the header rows.
     */
    private static ListAdapter couponsOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void myCouponsShowTheStandInsCoupon() {
        StartTestSupport.logIn(backend);
        // Me page -> 优惠券
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((TabBarLayout) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        // The coupon button exists only after the Me page's view has been built, so the test waits
        // for it before clicking.
        StartTestSupport.waitFor("the Me page", () -> main.findViewById(R.id.personal_coupon_bt) != null);
        main.findViewById(R.id.personal_coupon_bt).performClick();
        // Robolectric records the activity that a click starts but does not launch it, so the list
        // screen is built by hand from the recorded intent.
        MyCouponListActivity activity = Robolectric.buildActivity(MyCouponListActivity.class,
                CartTestSupport.startedAmong(main, MyCouponListActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.available_coupon_list);
        // The test first waits for at least one coupon, so the exact count of one is checked only
        // after loading has finished and not while the adapter is still empty.
        StartTestSupport.waitFor("the coupons", () -> couponsOf(list) != null && couponsOf(list).getCount() > 0);
        // The seeded user holds coupon 802 only, and its row is shown.
        assertEquals(1, couponsOf(list).getCount());
        // couponsOf counts data, but the name is read from the list's laid-out children, so a
        // second wait makes sure child 0 exists and holds a coupon name view.
        StartTestSupport.waitFor("the coupon row", () -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.coupon_name_tv) != null);
        TextView name = list.getChildAt(0).findViewById(R.id.coupon_name_tv);
        assertEquals("全场满500减30", name.getText().toString());
        // its card holds its name and amount
        View card = list.getChildAt(0).findViewById(R.id.itemview_coupon_rl);
        CartTestSupport.shownWord(card);
        // The card is the name's direct parent, which shows that the name sits inside the card
        // layout and not beside it.
        assertEquals(card, name.getParent());
        assertEquals("30", CartTestSupport.shownWord(card.findViewById(R.id.coupon_discount_tv)));
        // and where it holds, in words
        assertTrue(CartTestSupport.shownWord(list.getChildAt(0).findViewById(R.id.coupon_scope_tv)).endsWith("全场通用"));
        // its floor once: 满500 on the card, and a note of its own under it
        assertEquals("满500", CartTestSupport.shownWord(list.getChildAt(0).findViewById(R.id.coupon_spending_tv)));
        // The remark must not contain 500, because coupon_spending_tv already shows the floor, so
        // the threshold appears only once in the row.
        assertFalse(CartTestSupport.shownWord(list.getChildAt(0).findViewById(R.id.coupon_remark_tv)).contains("500"));
    }

    @Test
    public void aCouponClaimedLaterReplacesTheEmptyNotice() {
        // a new user holds no coupon: the list says so
        StartTestSupport.logIn(backend, "13800000123");
        // The ActivityController is kept so that the same instance can later be paused and resumed
        // instead of being rebuilt.
        ActivityController<MyCouponListActivity> controller = Robolectric.buildActivity(MyCouponListActivity.class,
                MyCouponListActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup();
        View empty = controller.get().findViewById(R.id.coupon_empty);
        StartTestSupport.waitFor("the empty notice", () -> empty.getVisibility() == View.VISIBLE);
        // the user claims coupon 802 elsewhere and comes back
        AtomicBoolean claimed = new AtomicBoolean();
        // Claims coupon 802 through the app's API client, outside any screen. The flag is set only
        // in onNext, so the wait below ends only when the claim call returns a result.
        ApiClient.getInstance().validateInput(new ApiRequest<>(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                claimed.set(true);
            }
        }), "802", "");
        StartTestSupport.waitFor("the claim", claimed::get);
        // The same activity instance must reload on resume and show the claimed coupon; if it did
        // not refresh, the wait below would time out.
        controller.pause().resume();
        ListView list = controller.get().findViewById(R.id.available_coupon_list);
        // Exactly one coupon is expected, the one just claimed, because this new user held none
        // before.
        StartTestSupport.waitFor("the coupon", () -> couponsOf(list) != null && couponsOf(list).getCount() == 1);
        // the coupon shows, and the notice that there is none is gone
        assertEquals("the notice of no coupon over the coupon", View.GONE, empty.getVisibility());
    }
}
