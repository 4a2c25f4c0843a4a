/*
 * Tests that take a package from its page to a placed order. openConfirm loads package 951, waits
 * for the total and the 结算 button, taps it, and builds GoodsPackageConfirmActivity from the
 * started intent. The order tests then submit, once with a saved address and once without. A third
 * test fetches the package through ApiClient and passes its package_info as JSON to
 * GoodsPackageDetailFragment, hosted in PackageHost. There it changes the lamp's unit and empties
 * a category through GoodsPackageSelectGoodActivity, whose result the test hands back by hand.
 * Every test logs in against backend before opening any screen.
 */
package com.almera.jianmate.mall;

import static com.almera.jianmate.mall.MallSkuSupport.click;
import static com.almera.jianmate.mall.MallSkuSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;
import com.almera.jianmate.view.activity.market.GoodsPackageSelectGoodActivity;
import com.almera.jianmate.view.activity.shopcar.GoodsPackageConfirmActivity;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.component.dialog.SizeSelectDialog;
import com.almera.jianmate.view.fragment.market.GoodsPackageDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Confirming a package order: the package page's checkout opens GoodsPackageConfirmActivity,
 * whose submit places the stand-in's order and opens the pay screen; without an address the app asks for one.
 */
@RunWith(RobolectricTestRunner.class)
public class MallPackageOrderTest extends MallTestSupport {

    /**
     * Shared by both order tests, which log in before calling it.
     */
    private GoodsPackageConfirmActivity openConfirm() throws Exception {
        GoodsPackageActivity page = Robolectric.buildActivity(GoodsPackageActivity.class,
                GoodsPackageActivity.buildPackageIntent(RuntimeEnvironment.getApplication(), "951", "")).setup().get();
        // The page is read only once the button says 结算 and the total holds 3399, so the click
        // below never meets a half-bound page.
        assertTrue(waitUntil(() -> page.findViewById(R.id.home_package_free_pay) != null
                && "结算".contentEquals(((TextView) page.findViewById(R.id.home_package_free_pay)).getText())
                && ((TextView) page.findViewById(R.id.home_package_free_total_price)).getText().toString().contains("3399")));
        click(page.findViewById(R.id.home_package_free_pay));
        // The confirm screen may start later than the click, so poll; peek leaves the intent
        // queued for started().
        assertTrue(waitUntil(() -> org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity() != null));
        Intent confirm = started(page, GoodsPackageConfirmActivity.class);
        assertNotNull(confirm);
        return Robolectric.buildActivity(GoodsPackageConfirmActivity.class, confirm).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aConfirmedPackageBecomesAnOrderToPay() throws Exception {
        MallSkuSupport.logIn(backend);
        // A saved address lets the submit go through; the next test leaves it out and gets a
        // toast.
        StartTestSupport.saveAddress();
        GoodsPackageConfirmActivity confirm = openConfirm();
        // The 实付 label shows that the bill has been bound.
        assertTrue(waitUntil(() -> "实付".contentEquals(((TextView) confirm.findViewById(R.id.actual_price_name)).getText())));
        // on a 360dp phone the goods take the room left: the total and 提交订单 stay under them, on screen
        onPhone(confirm);
        View goods = confirm.findViewById(R.id.bill_homepackage_prod);
        View total = confirm.findViewById(R.id.bill_confirm_total_price);
        TextView submit = confirm.findViewById(R.id.bill_confirm_submit_btn);
        assertEquals("提交订单", submit.getText().toString());
        // The total sits below the goods list, and the submit button ends within the 1920 px
        // screen.
        assertTrue(total.getHeight() > 0 && total.getTop() >= goods.getBottom() && submit.getHeight() > 0 && submit.getBottom() <= 1920);
        // both goods rows show whole in the list, each as tall as its content
        String rows = wholeRows((RecyclerView) goods);
        assertTrue(rows, rows.contains("三人位布艺沙发") && rows.contains("极简客厅吊灯"));
        // no deposit: the presale agreement's box and 《预售协议》 stay hidden together
        assertEquals(false, confirm.findViewById(R.id.bill_confirm_checkbox).isShown());
        click(confirm.findViewById(R.id.bill_confirm_submit_btn));
        // A successful submit finishes the confirm screen, though not at once, so poll.
        assertTrue(waitUntil(confirm::isFinishing));
        Intent pay = started(confirm, PayActivity.class);
        assertNotNull(pay);
        // The only check on the new order is that it has a non-empty order_id.
        assertTrue(pay.getStringExtra("order_id").length() > 0);
    }

    @Test
    public void withoutAnAddressTheAppAsksForOne() throws Exception {
        MallSkuSupport.logIn(backend);
        GoodsPackageConfirmActivity confirm = openConfirm();
        assertTrue(waitUntil(() -> "实付".contentEquals(((TextView) confirm.findViewById(R.id.actual_price_name)).getText())));
        click(confirm.findViewById(R.id.bill_confirm_submit_btn));
        // Without a saved address, the submit ends at this toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    /** The older package screen's host, gone from the main program: it hosted the detail fragment alone. */
    public static class PackageHost extends BaseActivity {
        /**
         * The fragment is added into android.R.id.content, so this layout only gives BaseActivity
         * something to inflate.
         */
        @Override
        protected int getLayoutId() {
            return R.layout.layout_menu_title_bar;
        }

        /**
         * Left empty because the added fragment builds and loads everything itself.
         */
        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }
    }

    /** Lays a list out at once (its rows otherwise wait for the next frame). */
    private static RecyclerView laidOut(RecyclerView list) {
        // 1080 px is 360dp at xxhdpi; the 10000 px height leaves room for every row to be bound,
        // so getChildAt finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void packageDetailPickerChangesWhatThePackageHolds() throws Exception {
        MallSkuSupport.logIn(backend);
        // The subscriber's callback runs in an anonymous class, so it hands the result out through
        // this reference.
        AtomicReference<GoodsHomePackageInfo> info = new AtomicReference<>();
        ApiClient.getInstance().getPackageInfo(new ApiRequest<>(new ApiSubscriber<GoodsHomePackageInfo>() {
            @Override
            public void onNext(GoodsHomePackageInfo result) {
                info.set(result);
            }
        }), "951", "", "");
        // The request answers later, so poll until onNext has stored the result.
        assertTrue(waitUntil(() -> info.get() != null));
        PackageHost host = Robolectric.buildActivity(PackageHost.class).setup().get();
        GoodsPackageDetailFragment detail = new GoodsPackageDetailFragment();
        Bundle args = new Bundle();
        // The fragment reads its package as JSON under home_package_string, so the loaded
        // package_info is serialised back.
        args.putString("home_package_string", JsonUtil.toJson(info.get().package_info));
        detail.setArguments(args);
        // commitNow attaches the fragment at once, so its views exist for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        TextView buy = host.findViewById(R.id.home_package_immediately_buy);
        // The button joins the package price with the label, here 3399 followed by 马上抢.
        assertTrue(waitUntil(() -> buy.getText().toString().equals("3399马上抢")));
        // The lamp comes in two sizes: its unit opens SizeSelectDialog, and the pick shows.
        RecyclerView rows = laidOut(host.findViewById(R.id.home_package_detail_recycler));
        // Row 1 is the lamp, and sku_good_prop2 shows its unit.
        TextView lampUnit = rows.getChildAt(1).findViewById(R.id.sku_good_prop2);
        click(lampUnit);
        SizeSelectDialog picker = (SizeSelectDialog) ShadowDialog.getLatestDialog();
        // The size list is the first child of the dialog's content view.
        ListView sizes = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Item 1 is the second size; its unit then shows on the row as 单位:对.
        shadowOf(sizes).performItemClick(1);
        assertEquals("单位:对", lampUnit.getText().toString());
        click(buy);
        // Buying passes the package id on to the confirm screen.
        assertEquals("951", started(host, GoodsPackageConfirmActivity.class).getStringExtra("package_id"));

        // The first category's "add goods" opens the picker; taking its goods out and saving
        // leaves the package a category short.
        click(laidOut(rows).getChildAt(0).findViewById(R.id.tv_add_goods));
        // The goods picker is started for a result, which the test delivers itself further down.
        ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
        GoodsPackageSelectGoodActivity select = Robolectric.buildActivity(GoodsPackageSelectGoodActivity.class, forResult.intent).setup().get();
        // the hint stays under the goods, on screen
        onPhone(select);
        View hint = select.findViewById(R.id.select_good_hint);
        int[] at = new int[2];
        hint.getLocationInWindow(at);
        assertTrue(hint.getHeight() > 0 && hint.getTop() >= select.findViewById(R.id.home_package_good_recycler).getBottom() && at[1] + hint.getHeight() <= 1920);
        // The list is laid out again so that row 0 exists to be tapped.
        RecyclerView goods = laidOut(select.findViewById(R.id.home_package_good_recycler));
        // Reducing the category's only good takes it out of the category.
        click(goods.getChildAt(0).findViewById(R.id.goods_num_reduce));
        // Tapping the title's menu saves the choice and finishes the picker.
        click(select.findViewById(R.id.menu_title));
        assertTrue(select.isFinishing());
        // Robolectric does not pass results back on its own; this hands the picker's code and
        // intent to the host.
        shadowOf(host).receiveResult(forResult.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // With one category now empty, the buy button reports it is one short.
        assertTrue(waitUntil(() -> buy.getText().toString().startsWith("还差1个品类")));
    }
}
