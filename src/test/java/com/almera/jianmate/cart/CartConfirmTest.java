/*
 * Robolectric tests that drive the order confirmation screen, BillConfirmActivity, against one
 * BackendStub shared by the whole class, and check what it shows and what it hands to the pay
 * step. Each test logs in, usually saves an address, and builds an intent with one of the screen's
 * factories (goods, order, bargain, group). It opens the screen through open(), which waits until
 * the shop rows are filled. It then clicks the submit bar and reads the extras of the PayActivity
 * intent the screen starts, using submit(). Server state a test changes, such as a claimed coupon,
 * deleted addresses or a suspended shop, stays for later tests unless the test undoes it.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.activity.shopcar.PayResultActivity;
import com.almera.jianmate.view.activity.shopcar.ShopCarActivity;
import com.almera.jianmate.view.component.SingleSelectBottomSheet;
import com.almera.jianmate.view.component.dialog.ShopPowerFragment;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Confirming an order (BillConfirmActivity) as the goods page and the cart open it, and its branch rules. */
@RunWith(RobolectricTestRunner.class)
public class CartConfirmTest {
    /**
     * Started once before every test and stopped once after all of them, so every test talks to
     * the same stub and its data.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        // An IOException from starting the stub fails the whole class before any test runs.
        backend = BackendStub.startForTests();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** One sku of one shop, as GoodsBuyView hands it over. */
    private static ArrayList<MarketShop> oneSku(String shopId, String skuId, String price) {
        // The model keeps quantity and price as strings, so the helper sets them as text; the
        // quantity is always one.
        MarketProduct.MarketProductBean bean = new MarketProduct.MarketProductBean();
        bean.sku_id = skuId;
        bean.quantity = "1";
        bean.price = price;
        MarketShop shop = new MarketShop();
        shop.shop_id = shopId;
        shop.prod = new ArrayList<>();
        shop.prod.add(bean);
        ArrayList<MarketShop> shops = new ArrayList<>();
        shops.add(shop);
        return shops;
    }

    private static BillConfirmActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume. The screen then fills
        // ll_shops from the backend asynchronously, so open() polls until at least one shop row
        // exists; without that, lookups into rows would find nothing.
        BillConfirmActivity confirm = Robolectric.buildActivity(BillConfirmActivity.class, intent).setup().get();
        StartTestSupport.waitFor("the confirmation", () -> ((ViewGroup) confirm.findViewById(R.id.ll_shops)).getChildCount() > 0);
        return confirm;
    }

    /** Submits and returns the PayActivity intent the screen starts. */
    /** The confirm screen of a logged-in user with an address, for a sofa of 501 and a lamp of 502. */
    private static BillConfirmActivity openTwoShops() {
        // Without a saved address the submit click stops at a toast, as
        // withoutAnAddressTheAppAsksForOneAndSendsNothing shows, so both steps come first.
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        // Shop 501 goes first, and other tests rely on this order: child 0 of ll_shops is 501's
        // row, and the shop_id extra reads "501,502".
        ArrayList<MarketShop> shops = oneSku("501", "30011", "2999.00");
        shops.addAll(oneSku("502", "30031", "599.00"));
        return open(BillConfirmActivity.newIntent(RuntimeEnvironment.getApplication(),
                shops, OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", ""));
    }

    private static Intent submit(BillConfirmActivity confirm) {
        // The one-element array lets the polling lambda keep the PayActivity intent it found, so
        // the method can return it.
        confirm.findViewById(R.id.tv_bott).performClick();
        Intent[] pay = new Intent[1];
        StartTestSupport.waitFor("the pay screen", () -> (pay[0] = CartTestSupport.startedAmong(confirm, PayActivity.class)) != null);
        return pay[0];
    }

    @Test
    public void aGoodsOrderTakesTheBestCouponOrNoneChosenInTheSheetAndGoesToPay() {
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        // The coupon is claimed before the screen opens, so it is among the user's coupons when
        // the screen loads and picks one by itself.
        claimCoupon("801");

        // 北欧家具馆's 满2000减200 is picked by itself for a 2999.00 sofa, with the user's deposit there
        // (B9001, 200 off); the sheet can drop the coupon
        BillConfirmActivity confirm = open(BillConfirmActivity.newIntent(RuntimeEnvironment.getApplication(),
                oneSku("501", "30011", "2999.00"), OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", ""));
        assertTrue(((TextView) confirm.findViewById(R.id.tv_coupon)).getText().toString().contains("200"));
        assertEquals("优惠券", CartTestSupport.shownWord(confirm.findViewById(R.id.titleDiscount)));
        confirm.findViewById(R.id.rl_bill_coupons).performClick();
        SingleSelectBottomSheet<?> sheet = (SingleSelectBottomSheet<?>) ShadowDialog.getLatestDialog();
        ListView options = sheet.findViewById(R.id.single_list);
        // The sheet holds the coupon and a row for using none. Picking position 1 drops the
        // coupon, so the sofa is charged 2999.00 less the 200 deposit, which is 2799.00.
        assertEquals(2, options.getAdapter().getCount());
        options.performItemClick(null, 1, 1);
        Intent pay = submit(confirm);
        assertEquals("2799.00", pay.getStringExtra("total_price"));

        // A fresh screen for the same sofa picks the coupon again by itself: 2999.00 less the 200
        // deposit and the 200 coupon gives 2599.00. The label shows one decimal ("￥2599.0") while
        // the extra carries two.
        BillConfirmActivity again = open(BillConfirmActivity.newIntent(RuntimeEnvironment.getApplication(),
                oneSku("501", "30011", "2999.00"), OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", ""));
        // the total shown is the one charged
        assertEquals("￥2599.0", ((TextView) again.findViewById(R.id.tv_pay)).getText().toString());
        Intent payWithCoupon = submit(again);
        assertEquals("2599.00", payWithCoupon.getStringExtra("total_price"));
        assertEquals(OrderTypeEnum.ORDER_GOODS.getType(), payWithCoupon.getStringExtra("order_type"));
        // Submitting closes the confirm screen once the pay screen is started.
        assertTrue(again.isFinishing());
    }

    @Test
    @Config(qualifiers = "de")
    public void onAPhoneThatWritesDecimalsWithACommaTheTotalShowsAsCharged() {
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        BillConfirmActivity confirm = open(BillConfirmActivity.newIntent(RuntimeEnvironment.getApplication(),
                oneSku("501", "30021", "1899.00"), OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", ""));
        // Under the German locale the pattern accepts only digits around a dot, so a total written
        // with the locale's comma would fail.
        assertTrue(((TextView) confirm.findViewById(R.id.tv_pay)).getText().toString().matches("￥\\d+\\.\\d+"));
    }

    @Test
    public void aCheckoutOfTwoShopsOrdersTheGoodsOfBothShopsAndHandsBothShopIdsToThePayStep() {
        Intent pay = submit(openTwoShops());
        // The ids of the shops are joined by commas in the order the shops were handed in.
        assertEquals("501,502", pay.getStringExtra("shop_id"));
        // the sofa less the user's 200 deposit at 北欧家具馆, and the lamp of 明亮灯饰
        assertEquals("3398.00", pay.getStringExtra("total_price"));
    }

    @Test
    public void aRemarkTypedForTheFirstOfTwoShopsGoesWithThatShopsOrder() {
        BillConfirmActivity confirm = openTwoShops();
        // Child 0 is shop 501's row because openTwoShops adds 501 before 502.
        View first = ((ViewGroup) confirm.findViewById(R.id.ll_shops)).getChildAt(0);
        ((TextView) first.findViewById(R.id.et_mark)).setText("周末送货");
        // the first order handed to the pay step is 北欧家具馆's
        String orderId = submit(confirm).getStringExtra("order_id");
        // The order is read back through the API, not the screen. The callback arrives
        // asynchronously, so onNext stores it and the test polls until it is set.
        AtomicReference<BillInfo> order = new AtomicReference<>();
        ApiClient.getInstance().getOrderDetail(new ApiRequest<>(new ApiSubscriber<BillInfo>() {
            @Override
            public void onNext(BillInfo result) {
                order.set(result);
            }
        }), orderId, "");
        StartTestSupport.waitFor("the order", () -> order.get() != null);
        assertEquals("周末送货", order.get().remark);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCheckoutOfTwoShopsScrollsToEveryGoodsRowAndTheAddressWithTheSubmitBarShown() {
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        // These four skus are taken as two goods in each of two shops, which
        // everyRowScrollsIntoViewWhole asserts for both shops.
        for (String sku : new String[]{"30012", "30021", "30031", "30032"}) {
            CartShopCartTest.addToCart(sku, 1);
        }
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class,
                ShopCarActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        // Checking all rows before the cart holds all four would send fewer goods to the confirm
        // screen.
        StartTestSupport.waitFor("the cart rows", () -> CartShopCartTest.adapterOf(cart).getTotalQuantity() == 4);
        cart.findViewById(R.id.check_all).performClick();
        cart.findViewById(R.id.checkoutButton).performClick();
        // The checkout intent is captured once and then opened on two screen sizes, so both
        // layouts show the same goods.
        Intent checkout = CartTestSupport.startedAmong(cart, BillConfirmActivity.class);
        everyRowScrollsIntoViewWhole(checkout);
        // The later open() builds a new activity, which picks up the changed qualifiers for the
        // second, larger screen.
        RuntimeEnvironment.setQualifiers("w411dp-h731dp-xxhdpi");
        everyRowScrollsIntoViewWhole(checkout);
    }

    /**
     * On this phone each goods, each shop's coupon, deposit and remark rows and the address scroll into
     * view whole, the submit bar on screen with them; a touch at the middle of the address opens the address choice.
     */
    private static void everyRowScrollsIntoViewWhole(Intent checkout) {
        BillConfirmActivity confirm = open(checkout);
        ViewGroup shops = confirm.findViewById(R.id.ll_shops);
        View address = confirm.findViewById(R.id.bill_address);
        ArrayList<View> rows = new ArrayList<>(), pictures = new ArrayList<>();
        // The bound of two matches the two shops the cart sent. Each shop contributes its goods
        // block, coupon row, deposit row and remark field to the rows checked below.
        for (int s = 0; s < 2; s++) {
            ViewGroup goods = shops.getChildAt(s).findViewById(R.id.ll_prod_content);
            assertEquals(2, goods.getChildCount());
            pictures.add(goods.getChildAt(0).findViewById(R.id.iv_bill_product));
            pictures.add(goods.getChildAt(1).findViewById(R.id.iv_bill_product));
            for (int id : new int[]{R.id.ll_prod_content, R.id.rl_bill_coupons, R.id.rl_bill_cash, R.id.et_mark}) {
                rows.add(shops.getChildAt(s).findViewById(id));
            }
        }
        rows.add(address);
        // Goods pictures load asynchronously and change row heights, so the checks wait until
        // every picture has a drawable; measuring earlier would test a different layout.
        StartTestSupport.waitFor("the goods pictures", () -> pictures.stream().allMatch(p -> ((ImageView) p).getDrawable() != null));
        for (View row : rows) {
            MallTestSupport.onThisPhone(confirm);
            // The rectangle covers the whole row and immediate is true, so scrolling parents bring
            // the full row into view without animation. The check that follows then sees its final
            // position.
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            MallTestSupport.onThisPhone(confirm);
            // The row and its size are printed, so a failing screen size can be read from the test
            // output.
            System.out.println("[screen] confirm: " + row + " " + row.getWidth() + "x" + row.getHeight());
            // a shop's two goods stand whole together
            assertTrue("not whole: " + row + " " + row.getHeight() + " px high", MallTestSupport.standsWhole(row)
                    && (row.getId() != R.id.ll_prod_content || MallTestSupport.firstTwoStackWhole((ViewGroup) row))
                    && MallTestSupport.standsWhole(confirm.findViewById(R.id.tv_bott)));
        }
        // The address is the last row scrolled into view, and a touch at its middle must start the
        // address list.
        MallTestSupport.tapWhole(address);
        assertNotNull(CartTestSupport.startedAmong(confirm, MyAddressListActivity.class));
    }

    @Test
    public void theUsersDepositIsTakenOffAndTheShopsSalespersonCanBePicked() {
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        // a 1899.00 table of 北欧家具馆, where the user's deposit B9001 takes 200 off
        BillConfirmActivity confirm = open(BillConfirmActivity.newIntent(RuntimeEnvironment.getApplication(),
                oneSku("501", "30021", "1899.00"), OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", ""));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.rl_bill_cash).getVisibility());
        // Deposit B9001 takes 200 off at this shop, shown with two decimals.
        assertEquals("￥200.00", ((TextView) confirm.findViewById(R.id.tv_booking)).getText().toString());
        confirm.findViewById(R.id.rl_bill_sale).performClick();
        ListView sales = ShadowDialog.getLatestDialog().findViewById(R.id.single_list);
        assertEquals(1, sales.getAdapter().getCount());
        // The shop has a single salesperson, so position 0 is the only choice.
        sales.performItemClick(null, 0, 0);
        assertEquals("周导购", ((TextView) confirm.findViewById(R.id.tv_bill_sale)).getText().toString());
        // 1899.00 less the 200 deposit is 1699.00; picking a salesperson does not change the
        // total.
        assertEquals("1699.00", submit(confirm).getStringExtra("total_price"));
    }

    @Test
    public void withoutAnAddressTheAppAsksForOneAndSendsNothing() {
        StartTestSupport.logIn(backend);
        AtomicReference<Address> list = new AtomicReference<>();
        ApiClient.getInstance().getAddressList(new ApiRequest<>(new ApiSubscriber<Address>() {
            @Override
            public void onNext(Address result) {
                list.set(result);
            }
        }), "");
        StartTestSupport.waitFor("the addresses", () -> list.get() != null);
        // An empty list may come back with no address list at all, so the deletes are skipped
        // then. Otherwise each address is deleted and waited for in turn, leaving the user with
        // none.
        if (list.get().getAddressBean() != null) {
            for (Address.AddressBean a : list.get().getAddressBean()) {
                AtomicBoolean gone = new AtomicBoolean();
                ApiClient.getInstance().deleteAddress(new ApiRequest<>(new ApiSubscriber<Result>() {
                    @Override
                    public void onNext(Result result) {
                        gone.set(true);
                    }
                }), a.shipping_id, "");
                StartTestSupport.waitFor("the address removed", gone::get);
            }
        }
        BillConfirmActivity confirm = open(BillConfirmActivity.newOrderIntent(RuntimeEnvironment.getApplication(),
                oneSku("502", "30031", "399.00"), OrderTypeEnum.ORDER_HALF.getType(), "", "", "", ""));
        // Submitting with no address must not reach the backend order step. The toast is awaited,
        // and then no PayActivity may have been started.
        confirm.findViewById(R.id.tv_bott).performClick();
        StartTestSupport.waitForToast("请选择收货地址");
        assertNull(CartTestSupport.startedAmong(confirm, PayActivity.class));
    }

    @Test
    public void aSuspendedShopsNoticeComesUpAndCloses() {
        StartTestSupport.logIn(backend);
        // The shop stays suspended until reset, so the finally block clears the message with an
        // empty string, leaving 502 open for later tests.
        backend.suspendShop("502", "明亮灯饰暂停营业，订单将于恢复后发货");
        try {
            BillConfirmActivity confirm = open(BillConfirmActivity.newOrderIntent(RuntimeEnvironment.getApplication(),
                    oneSku("502", "30031", "399.00"), OrderTypeEnum.ORDER_VIRTUAL.getType(), "", "", "", ""));
            // The notice is a fragment found by its tag, so a null result means it was never shown
            // or was removed.
            ShopPowerFragment notice = (ShopPowerFragment) confirm.getSupportFragmentManager().findFragmentByTag("ShopPowerFragment");
            assertNotNull(notice);
            assertEquals("明亮灯饰暂停营业，订单将于恢复后发货",
                    ((TextView) notice.getView().findViewById(R.id.tv_shop_power_msg)).getText().toString());
            notice.getView().findViewById(R.id.tv_shop_power_confirm).performClick();
            // Dismissing the fragment is posted to the main looper; idling it first makes the tag
            // lookup see the removal.
            ShadowLooper.idleMainLooper();
            assertNull(confirm.getSupportFragmentManager().findFragmentByTag("ShopPowerFragment"));
        } finally {
            backend.suspendShop("502", "");
        }
    }

    @Test
    public void aRunningBargainShowsItsCurrentPrice() {
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        // The current price 2599.00 lies between the base 2399.00 and the origin 2999.00. The
        // price row must show the current price rather than the 2999.00 passed with the sku.
        ProductSku.BargainBean bargain = new ProductSku.BargainBean();
        bargain.amount = "3";
        bargain.currentPrice = "2599.00";
        bargain.originPrice = "2999.00";
        bargain.base_price = "2399.00";
        BillConfirmActivity confirm = open(BillConfirmActivity.newBargainIntent(RuntimeEnvironment.getApplication(),
                oneSku("501", "30011", "2999.00"), bargain, "", "", "", ""));
        assertEquals("2599.00", ((TextView) confirm.findViewById(R.id.tv_bill_price)).getText().toString());
        Intent pay = submit(confirm);
        assertEquals(OrderTypeEnum.ORDER_BARGAIN.getType(), pay.getStringExtra("order_type"));
    }

    @Test
    public void joiningAGroupLoadsTheGroupsGoodsFirst() {
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        // No goods are passed in here; the group's goods are fetched from the backend, so a named
        // product in row 0 shows they loaded before the screen was used.
        BillConfirmActivity confirm = open(BillConfirmActivity.newGroupIntent(RuntimeEnvironment.getApplication(),
                "71", "1001", "5", "", "", "", ""));
        View row = ((ViewGroup) confirm.findViewById(R.id.ll_shops)).getChildAt(0);
        assertNotNull(row);
        assertTrue(((TextView) row.findViewById(R.id.tv_bill_product_name)).getText().length() > 0);
        Intent pay = submit(confirm);
        assertEquals(OrderTypeEnum.ORDER_PIN_TUAN.getType(), pay.getStringExtra("order_type"));
    }

    @Test
    public void anOrderTheDepositCoversIsConfirmedAtZeroAndPaidByTheApp() {
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        // a 1299.00 lamp of 浦东灯具城, where the user's deposit B9003 takes all 1299.00 off
        BillConfirmActivity confirm = open(BillConfirmActivity.newIntent(RuntimeEnvironment.getApplication(),
                oneSku("503", "30041", "1299.00"), OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", ""));
        // Deposit B9003 covers the whole 1299.00, so the total is 0. Submitting then skips
        // PayActivity: the app pays itself, shows 支付成功 and opens the pay result.
        assertEquals("￥1299.00", ((TextView) confirm.findViewById(R.id.tv_booking)).getText().toString());
        assertEquals("￥0.0", ((TextView) confirm.findViewById(R.id.tv_pay)).getText().toString());
        confirm.findViewById(R.id.tv_bott).performClick();
        StartTestSupport.waitForToast("支付成功");
        Intent[] opened = new Intent[1];
        StartTestSupport.waitFor("the pay result", () -> (opened[0] = CartTestSupport.startedAmong(confirm, PayResultActivity.class)) != null);
        String orderId = opened[0].getStringExtra("order_id");
        // The stub confirms on its own side that the order was marked paid, not only that the
        // screen said so.
        assertTrue(backend.isOrderPaid(orderId));
        assertTrue(confirm.isFinishing());
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, opened[0]).setup().get();
        // The result screen writes zero as "￥ 0.00", with a space and two decimals, unlike the
        // confirm screen's "￥0.0".
        assertEquals("￥ 0.00", ((TextView) result.findViewById(R.id.pay_amount)).getText().toString());
    }

    /** The user takes the coupon, as its page's 领取 does. */
    private static void claimCoupon(String couponId) {
        AtomicBoolean claimed = new AtomicBoolean();
        // The coupon is claimed through validateInput with the coupon id, and the helper polls
        // until onNext reports it done.
        ApiClient.getInstance().validateInput(new ApiRequest<>(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                claimed.set(true);
            }
        }), couponId, "");
        StartTestSupport.waitFor("the coupon", claimed::get);
    }

    /** Opens the coupon sheet and taps the shown row whose text holds the given words. */
    private static void chooseCoupon(BillConfirmActivity confirm, String words) {
        confirm.findViewById(R.id.rl_bill_coupons).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.single_list);
        // A ListView creates its row views only on layout, so the helper waits for them. Only rows
        // with a view are searched, and a coupon without one ends in the AssertionError below.
        StartTestSupport.waitFor("the coupon rows", () -> options.getChildCount() > 0);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (((TextView) row.findViewById(R.id.coupon_item_name_view)).getText().toString().contains(words)) {
                // The tapped row, its position and an id equal to the position are passed, as a
                // touch on that row would give.
                options.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no coupon row shows " + words);
    }

    @Test
    public void aCouponChosenInTheSheetIsTakenOffTheTotal() {
        StartTestSupport.logIn(backend);
        StartTestSupport.saveAddress();
        claimCoupon("803");
        // a 799.00 lamp of 明亮灯饰, for which its 满700减70 holds
        BillConfirmActivity confirm = open(BillConfirmActivity.newIntent(RuntimeEnvironment.getApplication(),
                oneSku("502", "30032", "799.00"), OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", ""));
        // Dropping the coupon leaves the full 799.00: the lamp's shop has no deposit for this
        // user, as the two-shop total also shows.
        chooseCoupon(confirm, "不使用");
        assertEquals("￥799.0", ((TextView) confirm.findViewById(R.id.tv_pay)).getText().toString());
        // With 满700减70 chosen, 799.00 less 70 gives 729.00, shown with one decimal.
        chooseCoupon(confirm, "70");
        assertTrue(((TextView) confirm.findViewById(R.id.tv_coupon)).getText().toString().contains("70"));
        assertEquals("￥729.0", ((TextView) confirm.findViewById(R.id.tv_pay)).getText().toString());
    }
}
