/*
 * Drives a package purchase through the app's screens under Robolectric, against one BackendStub
 * that the class starts before its tests and stops after them. The single test logs in, saves an
 * address, checks out from the package page, submits on the confirm screen and reads the pay
 * intent. It then finds the order in the order list and opens its detail. Each next screen is
 * built by Robolectric from the intent the previous one started, so the steps must run in this
 * order, and each waits for its server answer first. The detail is checked at a 360dp and at a
 * 411dp configuration through switchShowsAndHidesTheShipment, which relies on layOut and
 * MallTestSupport for sizing and taps.
 */
package com.almera.jianmate.cart;

import static com.almera.jianmate.cart.CartTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;
import com.almera.jianmate.view.activity.personal.MyBillListActivity;
import com.almera.jianmate.view.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.view.activity.shopcar.GoodsPackageConfirmActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * A package bought from its page: the confirm screen's order is one package order at the
 * package's price, and its detail, opened from the order list, shows the package with one shipment a shop.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPackageOrderDetailTest {
    /**
     * Started once in startBackend and shared by every test of the class; every activity built
     * here talks to it.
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

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted, such as starting the next screen,
        // before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at position, made and bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The raw Adapter type lets any list's adapter be driven here. The holder is made and
        // bound directly, so the row exists even when the RecyclerView has not laid it out, but
        // the row is not attached to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Lays the screen out at the phone's size, scrolled to the view. */
    private static void layOut(BillDetailActivity detail, View view) {
        // Two passes: the second lays the screen out again after the first scroll request has
        // moved things, then scrolls once more from the new positions.
        for (int pass = 0; pass < 2; pass++) {
            MallTestSupport.onThisPhone(detail);
            // The rectangle covers the whole view in its own coordinates, and true asks for the
            // scroll to happen at once.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        }
    }

    /**
     * Both shipments show, each shop's name whole once scrolled to; then a tap on each shipment's switch shows that
     * shipment's goods and its shop's contacts, each whole once scrolled to, the other's goods staying hidden; a
     * second tap hides them.
     */
    private static void switchShowsAndHidesTheShipment(BillDetailActivity detail) {
        RecyclerView shipments = detail.findViewById(R.id.bill_deatil_homepackage_sendinfo);
        layOut(detail, shipments);
        String[] shops = {"北欧家具馆", "明亮灯饰"};
        // Both cards must be attached children after layOut, not just adapter items, since the
        // checks below read them through getChildAt.
        assertEquals(2, shipments.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView shopName = shipments.getChildAt(i).findViewById(R.id.bill_detail_shopname);
            layOut(detail, shopName);
            // The shop text only has to end with the shop's name, so a label in front of it, as in
            // the detail's "发货店铺 ： ..." rows, still passes.
            assertTrue(shops[i], MallTestSupport.standsWhole(shopName) && shopName.getText().toString().endsWith(shops[i]));
        }
        for (int i = 0; i < 2; i++) {
            View card = shipments.getChildAt(i);
            View tabSwitch = card.findViewById(R.id.tab_switch);
            // The first tap opens the shipment and expects it shown; the second closes it and
            // expects it hidden. Each card ends closed, so when card 1 is tested, card 0 is
            // already closed again.
            for (boolean opened : new boolean[]{true, false}) {
                layOut(detail, tabSwitch);
                MallTestSupport.tapWhole(tabSwitch);
                for (int id : new int[]{R.id.bill_d_goods, R.id.bill_good_mallphone_, R.id.bill_good_mallsale}) {
                    View shown = card.findViewById(id);
                    layOut(detail, shown);
                    // A view counts as shown only if it and its parents are visible, it fits whole
                    // on screen and, for a TextView, it has text. An empty contacts line therefore
                    // fails the opened case.
                    assertEquals(shops[i], opened, shown.isShown() && MallTestSupport.standsWhole(shown) && !(shown instanceof TextView && ((TextView) shown).length() == 0));
                }
                // Only the other card's goods list is checked here, not its contacts.
                assertFalse(shops[i], shipments.getChildAt(1 - i).findViewById(R.id.bill_d_goods).isShown());
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPackageOrderIsChargedThePackagePriceAndItsDetailShowsThePackage() {
        // Both happen before the package page is built, so the screens below see a logged-in user
        // with a saved address.
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();

        // the package page's checkout opens the confirm screen, whose submit opens the pay screen
        GoodsPackageActivity page = Robolectric.buildActivity(GoodsPackageActivity.class,
                GoodsPackageActivity.buildPackageIntent(RuntimeEnvironment.getApplication(), "951", "")).setup().get();
        // the package part comes with the server's answer; its price is calculated before checkout can go on
        StartTestSupport.waitFor("the checkout and the package price", () -> {
            TextView checkout = page.findViewById(R.id.home_package_free_pay);
            TextView total = page.findViewById(R.id.home_package_free_total_price);
            // The checkout view is missing until the package part arrives, hence the null check.
            // The wait ends only when both the button text and the price of 3399 are there.
            return checkout != null && "结算".contentEquals(checkout.getText()) && total.getText().toString().contains("3399");
        });
        click(page.findViewById(R.id.home_package_free_pay));
        // A one-slot array lets the lambda hand the found intent out, since locals it captures
        // must be effectively final.
        Intent[] open = new Intent[1];
        StartTestSupport.waitFor("the confirm screen", () -> (open[0] = CartTestSupport.startedAmong(page, GoodsPackageConfirmActivity.class)) != null);
        GoodsPackageConfirmActivity confirm = Robolectric.buildActivity(GoodsPackageConfirmActivity.class, open[0]).setup().get();
        // Waits for the label before reading the total, so the price checked is the confirmed one.
        StartTestSupport.waitFor("the confirmed price", () -> "实付".contentEquals(((TextView) confirm.findViewById(R.id.actual_price_name)).getText()));
        assertTrue(((TextView) confirm.findViewById(R.id.bill_confirm_total_price)).getText().toString().contains("3399"));
        click(confirm.findViewById(R.id.bill_confirm_submit_btn));
        // The confirm screen finishes once the order is made, and only then is the pay intent
        // looked for.
        StartTestSupport.waitFor("the order", confirm::isFinishing);
        Intent pay = CartTestSupport.startedAmong(confirm, PayActivity.class);
        assertNotNull(pay);
        // Kept so the same order can be found in the list and checked on the detail screen.
        String orderId = pay.getStringExtra("order_id");
        // the package's price (3399), not its goods' 2999 + 599
        assertEquals("3399.00", pay.getStringExtra("total_price"));
        assertEquals("K", pay.getStringExtra("order_type"));

        MyBillListActivity list = Robolectric.buildActivity(MyBillListActivity.class,
                MyBillListActivity.createIntent(RuntimeEnvironment.getApplication(), "A", "")).setup().get();
        // The list loads from the backend, so the row may appear only after several polls.
        StartTestSupport.waitFor("the order in the list", () -> find(list, orderId) != null);
        // find returns the ListView, the row's index and the row view, which the click below uses.
        Object[] row = find(list, orderId);
        ((ListView) row[0]).performItemClick((View) row[2], (int) row[1] + 1, 0);
        Intent detailIntent = CartTestSupport.startedAmong(list, BillDetailActivity.class);
        assertNotNull(detailIntent);

        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, detailIntent).setup().get();
        // The detail loads after setup; the order number in its header shows that the answer has
        // arrived.
        StartTestSupport.waitFor("the order detail", () -> ((TextView) detail.findViewById(R.id.bill_detail_billno)).getText().toString().contains(orderId));
        assertEquals("特购包 ： ", ((TextView) detail.findViewById(R.id.bill_detail_shop_type)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.bill_detail_shop_name)).getText().toString().contains("客厅套餐"));
        assertTrue(((TextView) detail.findViewById(R.id.total_shop_price)).getText().toString().contains("3399"));
        // The plain goods block stays hidden for a package order; its goods show per shipment
        // instead.
        assertEquals(View.GONE, detail.findViewById(R.id.bill_detail_goods_layout).getVisibility());

        // one shipment a shop: the sofa's shop and the lamp's
        RecyclerView shipments = detail.findViewById(R.id.bill_deatil_homepackage_sendinfo);
        assertEquals(View.VISIBLE, shipments.getVisibility());
        RecyclerView.Adapter rows = shipments.getAdapter();
        // Two shipments, as the package's goods come from two shops.
        assertEquals(2, rows.getItemCount());
        assertEquals("发货店铺 ： 简玛特旗舰店-北欧家具馆", ((TextView) row(shipments, 0).findViewById(R.id.bill_detail_shopname)).getText().toString());
        View lamp = row(shipments, 1);
        assertEquals("发货店铺 ： 简玛特旗舰店-明亮灯饰", ((TextView) lamp.findViewById(R.id.bill_detail_shopname)).getText().toString());
        RecyclerView lampGoods = lamp.findViewById(R.id.bill_d_goods);
        // The lamp's shipment holds a single goods row.
        assertEquals(1, lampGoods.getAdapter().getItemCount());
        // the goods row holds its 80dp picture with the name beside it, a row's height on a 1080 px wide phone
        View goods = row(lampGoods, 0);
        // Measured at exactly 1080 px wide, which is 360dp at xxhdpi's factor of 3, with the
        // height left free so the row takes its natural height.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        goods.layout(0, 0, 1080, goods.getMeasuredHeight());
        View pic = goods.findViewById(R.id.iv_pic);
        TextView name = goods.findViewById(R.id.tv_name);
        View column = (View) name.getParent();
        System.out.println("[screen] package goods row: " + name.getText() + " " + ((TextView) goods.findViewById(R.id.stv_price)).getText() + ", " + goods.getHeight() + " px tall");
        // 80dp at a factor of 3 is 240 px, so the picture must be 240 by 240. The row must be
        // under 480 px, which is less than two pictures tall.
        assertTrue(pic.getHeight() == 240 && pic.getWidth() == 240 && goods.getHeight() < 480);
        // The name's position is relative to its column, so the column's offset is added to
        // compare it with the picture in the row's coordinates. The name must start at or right of
        // the picture's right edge and share its top.
        assertTrue(column.getLeft() + name.getLeft() >= pic.getRight() && column.getTop() + name.getTop() == pic.getTop() && name.getText().length() > 0);
        // on a 360dp phone and on a 411dp one, both shipments show, each switch showing and hiding its own goods and contacts
        switchShowsAndHidesTheShipment(detail);
        // Only activities built after this call see the new 411dp configuration, so the detail is
        // built again from the same intent.
        RuntimeEnvironment.setQualifiers("w411dp-h731dp-xxhdpi");
        BillDetailActivity wide = Robolectric.buildActivity(BillDetailActivity.class, detailIntent).setup().get();
        // The new screen loads its order again, so its shipments list has two items only once that
        // answer is in.
        StartTestSupport.waitFor("the shipments at 411dp", () -> {
            RecyclerView.Adapter shown = ((RecyclerView) wide.findViewById(R.id.bill_deatil_homepackage_sendinfo)).getAdapter();
            return shown != null && shown.getItemCount() == 2;
        });
        switchShowsAndHidesTheShipment(wide);
    }
}
