/*
 * Robolectric tests of the shopping cart screen against a BackendStub that is started before each
 * test and stopped after it. Each test logs in, puts goods or a package into the stub's cart
 * through the app's API client, opens ShopCarActivity, and waits until the adapter shows them. The
 * tests check the totals as goods are ticked, taking a coupon, a changed count and deletion as
 * seen on the stub, and whether a package's tick survives leaving edit mode. adapterOf reads the
 * cart from the screen, and standInCount reads it from the stub.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketCarShop;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.market.GoodsDetailCouponActivity;
import com.almera.jianmate.view.activity.shopcar.ShopCarActivity;
import com.almera.jianmate.view.adapter.ShopCartAdapter;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/** The cart (CarFragment in ShopCarActivity): the stand-in's cart, a shop's coupons, a changed count, deleting. */
@RunWith(RobolectricTestRunner.class)
public class CartShopCartTest {
    private static BackendStub backend;

    @Before
    public void startBackend() throws IOException {
        backend = BackendStub.startForTests();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Package rows are list headers, and a ListView wraps its adapter in a HeaderViewListAdapter
     * when it has headers. The ShopCartAdapter is taken from inside that wrapper, or used as it is
     * when there are no headers.
     */
    static ShopCartAdapter adapterOf(ShopCarActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.common_listView)).getAdapter();
        return (ShopCartAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** The count of the stand-in's cart, read through the app's client. */
    private static int standInCount() {
        // Set from the client's callback and polled, because the answer arrives asynchronously.
        AtomicReference<MarketCarShop> cart = new AtomicReference<>();
        ApiClient.getInstance().getCartList(new ApiRequest<>(new ApiSubscriber<MarketCarShop>() {
            @Override
            public void onNext(MarketCarShop result) {
                cart.set(result);
            }
        }), new com.almera.jianmate.model.response.PageBean(1), "");
        StartTestSupport.waitFor("the cart", () -> cart.get() != null);
        // The cart's result field holds the count as text, for example "3" after one unit is added
        // to two.
        return Integer.parseInt(cart.get().result);
    }

    /**
     * Adds goods through confirmStatus with the sku and the count as text. The wait ends on any
     * answer, true or false, so a refused add only fails later at the cart-row wait.
     */
    static void addToCart(String skuId, int quantity) {
        AtomicReference<Boolean> sent = new AtomicReference<>();
        ApiClient.getInstance().confirmStatus(new ApiRequest<>(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                sent.set(result);
            }
        }), skuId, String.valueOf(quantity), "", "");
        StartTestSupport.waitFor("the added goods", () -> sent.get() != null);
    }

    @Test
    public void selectAllShowsTheSum() {
        StartTestSupport.logIn(backend);
        addToCart("30011", 2);
        ShopCarActivity activity = Robolectric.buildActivity(ShopCarActivity.class,
                ShopCarActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        // getTotalQuantity counts units, so two units of one sku read as 2.
        StartTestSupport.waitFor("the cart rows", () -> adapterOf(activity) != null && adapterOf(activity).getTotalQuantity() == 2);
        // Ticking all sums each line's price times its count.
        activity.findViewById(R.id.check_all).performClick();
        // 2 x 2999.00
        assertEquals("5998", ((TextView) activity.findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void tickingEachGoodsOfAShopChecksTheShopAndItsBoxClearsThem() {
        StartTestSupport.logIn(backend);
        addToCart("30011", 1);
        addToCart("30021", 1);
        ShopCarActivity activity = Robolectric.buildActivity(ShopCarActivity.class,
                ShopCarActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        // One unit of each of the two skus gives a total quantity of 2.
        StartTestSupport.waitFor("the cart rows", () -> adapterOf(activity) != null && adapterOf(activity).getTotalQuantity() == 2);
        ListView list = activity.findViewById(R.id.common_listView);
        // Both goods of the shop (501) ticked one by one: 2999.00 + 1899.00, and the shop's box is checked.
        for (int i = 0; i < 2; i++) {
            // Row 0 is the shop's view. getView builds a new row on each pass, so the second
            // checkbox is found on a row that already reflects the first tick.
            LinearLayout goods = adapterOf(activity).getView(0, null, list).findViewById(R.id.product_list);
            goods.getChildAt(i).findViewById(R.id.product_checkbox).performClick();
        }
        // Totals are shown as whole numbers here: "4898", not "4898.00".
        assertEquals("4898", ((TextView) activity.findViewById(R.id.total_price)).getText().toString());
        // Read from a newly built row, because the shop box's state comes from the adapter's data.
        CheckBox shopBox = adapterOf(activity).getView(0, null, list).findViewById(R.id.shop_checkbox);
        assertTrue(shopBox.isChecked());
        // Its box then clears the shop: nothing is left to pay.
        shopBox.performClick();
        // Unticking the shop box unticks both goods, so the total drops to 0.
        assertEquals("0", ((TextView) activity.findViewById(R.id.total_price)).getText().toString());
        assertFalse(((CheckBox) adapterOf(activity).getView(0, null, list).findViewById(R.id.shop_checkbox)).isChecked());
    }

    @Test
    public void theCartShowsTheStandInsGoodsAndItsChangesReachIt() {
        StartTestSupport.logIn(backend);
        addToCart("30011", 2);
        ShopCarActivity activity = Robolectric.buildActivity(ShopCarActivity.class,
                ShopCarActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        StartTestSupport.waitFor("the cart rows", () -> adapterOf(activity) != null && adapterOf(activity).getTotalQuantity() == 2);

        // The shop's 领券 lists its coupons (801 its own, 802 the seeded user holds); 立即领取 takes 801.
        TextView coupons = activity.findViewById(R.id.shop_coupon);
        // shownWord asserts that the control is visible and has room before its text is compared.
        assertEquals("领券", CartTestSupport.shownWord(coupons));
        coupons.performClick();
        GoodsDetailCouponActivity sheet = Robolectric.buildActivity(GoodsDetailCouponActivity.class,
                CartTestSupport.startedAmong(activity, GoodsDetailCouponActivity.class)).setup().get();
        LinearLayout cards = sheet.findViewById(R.id.container);
        // The sheet fills its container once the stub's two coupons arrive.
        StartTestSupport.waitFor("the shop's coupons", () -> cards.getChildCount() == 2);
        assertEquals("店铺优惠券", CartTestSupport.shownWord(sheet.findViewById(R.id.title)));
        TextView take = cards.getChildAt(0).findViewById(R.id.exchange);
        assertEquals("立即领取", CartTestSupport.shownWord(take));
        // The tap goes to the card's coupon_layout, not to the button, yet the button's text
        // changes once the success toast shows.
        cards.getChildAt(0).findViewById(R.id.coupon_layout).performClick();
        StartTestSupport.waitForToast("优惠券领取成功");
        assertEquals("已领取", take.getText().toString());

        // One more through the row's count view.
        ListView list = activity.findViewById(R.id.common_listView);
        // A newly built row; its add button must raise the count on the stub, not only on screen.
        View row = adapterOf(activity).getView(0, null, list);
        row.findViewById(R.id.goods_num_add).performClick();
        // standInCount makes its own request on each poll, so this waits until the stub reports 2
        // + 1 = 3.
        StartTestSupport.waitFor("the new count on the stand-in", () -> standInCount() == 3);

        // Everything is selected before deleting, so every line is removed.
        activity.findViewById(R.id.check_all).performClick();
        activity.findViewById(R.id.delete_button).performClick();
        StartTestSupport.waitForToast("删除成功");
        // Read back from the stub rather than the screen, so the assertion checks that no units
        // remain there.
        assertEquals(0, standInCount());
        // The reloaded cart is empty and shows the empty view.
        StartTestSupport.waitFor("the empty cart", () -> activity.findViewById(R.id.shop_car_empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPackageTickedBeforeDoneStaysTickedAndIsDeleted() {
        StartTestSupport.logIn(backend);
        AtomicReference<Boolean> sent = new AtomicReference<>();
        // Passing id 951 to confirmRequest adds a package rather than a single sku; the empty
        // strings fill its remaining arguments.
        ApiClient.getInstance().confirmRequest(new ApiRequest<>(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                sent.set(result);
            }
        }), "951", "", "");
        StartTestSupport.waitFor("the added package", () -> sent.get() != null);
        ShopCarActivity activity = Robolectric.buildActivity(ShopCarActivity.class,
                ShopCarActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        ListView list = activity.findViewById(R.id.common_listView);
        // The package shows as the list's one header row.
        StartTestSupport.waitFor("the package row", () -> list.getHeaderViewsCount() == 1);
        View menu = activity.findViewById(R.id.menu);
        // 编辑, tick the package, 完成, 编辑 again: the package is still ticked, and 删除 removes it.
        menu.performClick();
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check)).performClick();
        // The first of these taps leaves edit mode and the second enters it again; the tick is
        // then read from a newly built header row.
        menu.performClick();
        menu.performClick();
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.package_title)).getText().toString().contains("客厅套餐"));
        assertTrue("the package stays ticked", ((CheckBox) row.findViewById(R.id.check)).isChecked());
        activity.findViewById(R.id.delete_button).performClick();
        StartTestSupport.waitForToast("删除成功");
        // Deleting the ticked package removes its header row once the cart reloads.
        StartTestSupport.waitFor("the package gone from the cart", () -> list.getHeaderViewsCount() == 0);
    }
}
