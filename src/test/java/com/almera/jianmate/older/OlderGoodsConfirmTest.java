/*
 * Drives two checkout screens under Robolectric against a backend stub started fresh for each
 * test: a presale confirm screen built from an inline shop JSON, and a whole-house plan confirm
 * screen loaded by plan id. Each test logs in, builds the activity from its own createIntent, then
 * polls the view tree with OlderTestSupport.findText inside OlderGoodsScreensTest.await until the
 * asynchronous replies have been bound. Submission results are read from the latest toast. The
 * plan test then follows the pay sheet fragment into PayActivity, picking that activity's intent
 * out with OlderTestSupport.started.
 */
package com.almera.jianmate.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.shopcar.AllHousePlanActivity;
import com.almera.jianmate.activity.shopcar.PreBillConfirmActivity;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * The older confirm screens (presale item, whole-house plan): each opens from its own intent with
 * the stand-in's confirm data; submitting without an address gets the app's own refusal, the plan
 * with one becomes an order to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderGoodsConfirmTest {

    static BackendStub stub;

    /** A fresh stand-in for each test: the plan's order saves an address, which the presale test must not find. */
    @Before
    public void start() throws Exception {
        stub = BackendStub.startForTests();
    }

    @After
    public void stop() {
        stub.stop();
    }

    @Test
    public void presaleItemShowsItsStagesAndAsksForAddressAfterTheAgreement() throws Exception {
        // Logging in comes before the screen is built, so the session already exists when setup()
        // runs the activity's lifecycle.
        StartTestSupport.logIn(stub);
        Context c = RuntimeEnvironment.getApplication();
        // One shop holding one presale product: price 2999.00, prepayment 100.00 and prepay_number
        // 3, with no staged_price, so the balance expected below is plain price less deposit.
        String shops = "[{\"shop_id\":\"501\",\"name\":\"匠心家居\",\"prod\":[{\"prod_id\":\"3001\",\"sku_id\":\"30011\",\"name\":\"三人位布艺沙发\","
                + "\"price\":\"2999.00\",\"prop\":\"浅灰\",\"presale\":{\"prepayment\":\"100.00\",\"prepay_number\":\"3\",\"pay_begin_time\":\"2026-12-20\"}}]}]";
        // setup() runs create, start and resume, so the views exist before the lookups below; the
        // second createIntent argument is empty.
        Activity activity = Robolectric.buildActivity(PreBillConfirmActivity.class, PreBillConfirmActivity.createIntent(c, shops, "")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(OlderTestSupport.findText(root, "三人位布艺沙发"));
        // stage two: 2999 less the 100 deposit
        assertNotNull(OlderTestSupport.findText(root, "尾款 ￥2899.00"));
        // The first submit happens with the checkbox still unchecked, so it must be refused with
        // the checkbox toast before any address check is reached.
        View submit = activity.findViewById(R.id.bill_confirm_submit_btn);
        submit.performClick();
        assertEquals("请先阅读预售协议并勾选确认", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.pre_bill_confirm_checkbox)).setChecked(true);
        // the stand-in's confirm (the shop and the user's address, none yet) has come back
        assertTrue(OlderGoodsScreensTest.await(() -> activity.findViewById(R.id.bill_shop_item_service).getVisibility() == View.GONE));
        // With the box now checked and no address saved on this fresh stub, the same button
        // reaches the address check instead.
        submit.performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presaleWithOneStageNotYetReachedShowsTheCurrentPrice() throws Exception {
        StartTestSupport.logIn(stub);
        // Only the added staged_price entry (number 10, price 2599.00) differs from the first
        // test's JSON, so any change in the balance text could only come from stage handling.
        String shops = "[{\"shop_id\":\"501\",\"name\":\"匠心家居\",\"prod\":[{\"prod_id\":\"3001\",\"sku_id\":\"30011\",\"name\":\"三人位布艺沙发\","
                + "\"price\":\"2999.00\",\"prop\":\"浅灰\",\"presale\":{\"prepayment\":\"100.00\",\"prepay_number\":\"3\",\"pay_begin_time\":\"2026-12-20\","
                + "\"staged_price\":[{\"number\":\"10\",\"price\":\"2599.00\"}]}}]}]";
        Activity activity = Robolectric.buildActivity(PreBillConfirmActivity.class,
                PreBillConfirmActivity.createIntent(RuntimeEnvironment.getApplication(), shops, "")).setup().get();
        // 3 of the 10 people: stage two is still 2999 less the 100 deposit
        assertNotNull(OlderTestSupport.findText(activity.getWindow().getDecorView(), "尾款 ￥2899.00"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void wholeHousePlanShowsTheStandInsPlanAndBecomesAnOrderWithAnAddress() throws Exception {
        StartTestSupport.logIn(stub);
        // Plan id 8101 is requested from the stub; its title appears only once the reply is bound,
        // hence the await rather than a direct assertion.
        Activity activity = Robolectric.buildActivity(AllHousePlanActivity.class,
                AllHousePlanActivity.createIntent(RuntimeEnvironment.getApplication(), "8101", "")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(OlderGoodsScreensTest.await(() -> OlderTestSupport.findText(root, "全屋整装 现代简约") != null));
        // the plan's category rows, each with its entries
        assertTrue(OlderGoodsScreensTest.await(() -> OlderTestSupport.findText(root, "硬装") != null && OlderTestSupport.findText(root, "家具") != null));
        // each entry's shop tag reads the name of the shop a touch on it opens
        MallTestSupport.onThisPhone(activity);
        RecyclerView categories = activity.findViewById(R.id.bill_package_list);
        // Exactly two category rows are expected, matching the two headings awaited above.
        assertEquals(2, categories.getChildCount());
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView tag = categories.getChildAt(i).findViewById(R.id.tag_item);
            // The tap starts MarketShopActivity; started skips any other intents queued on the
            // confirm screen and returns the shop screen's intent.
            MallTestSupport.tapWhole(tag);
            MarketShopActivity shop = Robolectric.buildActivity(MarketShopActivity.class, OlderTestSupport.started(activity, MarketShopActivity.class)).setup().get();
            TextView title = shop.findViewById(R.id.title);
            // The shop name arrives asynchronously, so the title is polled before the comparison;
            // the failure message shows both texts.
            StartTestSupport.waitFor("the shop's name", () -> title.getText().length() > 0);
            // The check passes when the title contains the tag's text, not only when the two are
            // equal.
            assertTrue(title.getText() + " / " + tag.getText(), title.getText().toString().contains(tag.getText()));
        }
        // findText matches by containment, so the payable check below, written as 77000.0, passes
        // for both 77000.0 and 77000.00.
        assertNotNull(OlderTestSupport.findText(root, "80000.00"));
        // 80000 less the 2000 discount and the 1000 deposit
        assertNotNull(OlderTestSupport.findText(root, "77000.0"));
        // No address is saved yet, so submission stops at the address toast.
        activity.findViewById(R.id.bill_confirm_submit_btn).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // with an address of the user's, the plan is ordered: its first pay stage is due on the pay screen
        StartTestSupport.saveAddress();
        // A new activity is built after saving the address, so its confirm load picks up the
        // address; the first activity is left as it was.
        AllHousePlanActivity again = Robolectric.buildActivity(AllHousePlanActivity.class,
                AllHousePlanActivity.createIntent(RuntimeEnvironment.getApplication(), "8101", "")).setup().get();
        // The saved address line appearing is the sign that the reload has the address.
        assertTrue(OlderGoodsScreensTest.await(() -> OlderTestSupport.findText(again.getWindow().getDecorView(), "阳光花园3号楼") != null));
        again.findViewById(R.id.bill_confirm_submit_btn).performClick();
        // With an address, submit opens the pay sheet as a fragment tagged BillPayFragment on the
        // same activity, so it is looked up there.
        assertTrue(OlderGoodsScreensTest.await(() -> again.getSupportFragmentManager().findFragmentByTag("BillPayFragment") != null));
        View sheet = again.getSupportFragmentManager().findFragmentByTag("BillPayFragment").getView();
        assertNotNull(OlderTestSupport.findText(sheet, "30000.00"));
        sheet.findViewById(R.id.tv_bill_pay_confirm).performClick();
        // Confirming on the sheet finishes the confirm activity, and only after that is the
        // PayActivity intent read from its started list.
        assertTrue(OlderGoodsScreensTest.await(again::isFinishing));
        Intent pay = OlderTestSupport.started(again, PayActivity.class);
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        TextView due = screen.findViewById(R.id.order_amount_info);
        // The pay screen loads its amount on its own, so the text is polled and compared whole,
        // written with no decimals.
        assertTrue(OlderGoodsScreensTest.await(() -> "订单应付金额：¥30000".equals(due.getText().toString())));
    }
}
