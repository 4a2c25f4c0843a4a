package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.personal.MyCouponListActivity;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** My coupons (MyCouponListActivity): the stand-in's coupon of the user is listed. */
@RunWith(RobolectricTestRunner.class)
public class CartMyCouponsTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendStub.startForTests();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static ListAdapter couponsOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void myCouponsShowTheStandInsCoupon() {
        StartTestSupport.logIn(backend);
        MyCouponListActivity activity = Robolectric.buildActivity(MyCouponListActivity.class,
                MyCouponListActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        ListView list = activity.findViewById(R.id.available_coupon_list);
        StartTestSupport.waitFor("the coupons", () -> couponsOf(list) != null && couponsOf(list).getCount() > 0);
        // The seeded user holds coupon 802 only.
        assertEquals(1, couponsOf(list).getCount());
        TextView name = couponsOf(list).getView(0, null, list).findViewById(R.id.coupon_name_tv);
        assertEquals("全场满500减30", name.getText().toString());
    }
}
