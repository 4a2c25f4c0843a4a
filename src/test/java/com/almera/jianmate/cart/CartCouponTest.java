/*
 * Robolectric tests that drive the coupon flow against a BackendStub started once for the class. A
 * QR result carrying a coupon id is fed into ScanCodeActivity, and the CouponActivity it asks to
 * start is built by hand from the recorded intent. The first test claims the coupon, opens its
 * shop picker, enters a shop, then finds the same coupon under my coupons. The helpers scan,
 * shopPicker and couponsOf serve both tests, and each test logs in before scanning. Screen changes
 * that depend on replies are awaited with StartTestSupport.waitFor instead of being read straight
 * after a click.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.personal.CouponActivity;
import com.almera.jianmate.view.activity.personal.MyCouponListActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.almera.jianmate.view.fragment.personal.SelectCouponShopDialogFragment;
import com.almera.jianmate.start.StartTestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** A scanned coupon: its detail, receiving it, the shops it is for (from the detail and from my coupons). */
@RunWith(RobolectricTestRunner.class)
public class CartCouponTest {
    /**
     * Shared by every test in the class: created in startBackend before the first test and stopped
     * in stopBackend after the last, so any state it keeps lasts across tests.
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

    private static CouponActivity scan(String couponId) {
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class,
                ScanCodeActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        // Only the text and the QR_CODE format matter here; the result has no raw bytes or points,
        // and the Bundle is empty.
        scan.onScanResult(new Result("shopapp://C/" + couponId, null, null, BarcodeFormat.QR_CODE), new Bundle());
        return Robolectric.buildActivity(CouponActivity.class, CartTestSupport.startedAmong(scan, CouponActivity.class)).setup().get();
    }

    /** The shown shop picker's list, or null. */
    private static ListView shopPicker(FragmentActivity activity) {
        // The dialog is looked up by the tag string as it stands. A missing dialog and a dialog
        // whose view is not inflated yet both give null, which lets waitFor poll this until the
        // picker shows.
        SelectCouponShopDialogFragment dialog = (SelectCouponShopDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SelectGiftDialogFragment");
        return dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(R.id.list_view);
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
     * unwrapping it gives counts and positions of coupons only, without the extra rows.
     */
    private static ListAdapter couponsOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void aScannedCouponIsReceivedAndListsItsShops() {
        StartTestSupport.logIn(backend);
        CouponActivity coupon = scan("801");
        TextView button = coupon.findViewById(R.id.coupon_btn);
        StartTestSupport.waitFor("the coupon", () -> "领取优惠券".equals(button.getText().toString()));
        assertEquals("北欧家具馆满2000减200", ((TextView) coupon.findViewById(R.id.coupon_name)).getText().toString());
        assertEquals("满2000可减", ((TextView) coupon.findViewById(R.id.coupon_full)).getText().toString());

        // The order of clicks matters: the first click claims the coupon, and only after the
        // button text changes does the second click open the shop picker instead of claiming
        // again.
        button.performClick();
        StartTestSupport.waitFor("the received coupon", () -> "到店逛逛".equals(button.getText().toString()));
        button.performClick();
        StartTestSupport.waitFor("the shop picker", () -> shopPicker(coupon) != null);
        ListView shops = shopPicker(coupon);
        assertEquals(1, shops.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row that is not attached to the list,
        // so its texts and its click are read and fired directly.
        View row = shops.getAdapter().getView(0, null, shops);
        assertEquals("北欧家具馆", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("进店", ((TextView) row.findViewById(R.id.tv_choose)).getText().toString());
        // The click goes on the row's choose label, not the whole row, and it records a
        // MarketShopActivity intent whose shop_id is 501 for this coupon.
        row.findViewById(R.id.tv_choose).performClick();
        assertEquals("501", CartTestSupport.startedAmong(coupon, MarketShopActivity.class).getStringExtra("shop_id"));

        // My coupons now hold it; its row opens the same picker.
        assertEquals("我的优惠券", CartTestSupport.shownWord(coupon.findViewById(R.id.coupon_btn_list)));
        coupon.findViewById(R.id.coupon_btn_list).performClick();
        MyCouponListActivity mine = Robolectric.buildActivity(MyCouponListActivity.class,
                CartTestSupport.startedAmong(coupon, MyCouponListActivity.class)).setup().get();
        ListView list = mine.findViewById(R.id.available_coupon_list);
        // Two coupons must be held before the loop runs. Each row is built detached and only the
        // row whose name matches this coupon is clicked, so the picker awaited afterwards comes
        // from that row.
        StartTestSupport.waitFor("my coupons", () -> couponsOf(list) != null && couponsOf(list).getCount() == 2);
        ListAdapter adapter = couponsOf(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            View r = adapter.getView(i, null, list);
            if ("北欧家具馆满2000减200".equals(((TextView) r.findViewById(R.id.coupon_name_tv)).getText().toString())) {
                r.performClick();
            }
        }
        StartTestSupport.waitFor("the shop picker", () -> shopPicker(mine) != null);
        assertNotNull(shopPicker(mine));
    }

    @Test
    public void aCodeOfNoCouponShowsTheRefusal() {
        StartTestSupport.logIn(backend);
        // Coupon id 899 gives no coupon. The built activity is not used; the test only waits for
        // the refusal toast.
        scan("899");
        StartTestSupport.waitForToast("优惠券不存在");
    }
}
