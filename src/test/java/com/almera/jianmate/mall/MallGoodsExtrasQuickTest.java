package com.almera.jianmate.mall;

import static com.almera.jianmate.mall.MallSkuSupport.click;
import static com.almera.jianmate.mall.MallSkuSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.indicator.RecycleAdapter;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.view.activity.market.FastGoodsActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailSkuItemActivity;
import com.almera.jianmate.view.activity.market.PreStoredGoodsActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.adapter.SalesProdSelectedGoodsAdapter;
import com.almera.jianmate.view.adapter.SalesProdsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick purchase: the web bridge's jmt://QPP/ command opens FastGoodsActivity with the
 * stand-in's goods; buying goes through the SKU chooser straight to an order and the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsExtrasQuickTest extends MallTestSupport {

    private FastGoodsActivity openQuickPurchase(String skuId, String name) throws Exception {
        FragmentActivity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The SKU id is spliced into the command after "I"; the remaining segments are fixed as
        // written.
        AppHelper.handleJmtUrl(web, "jmt://QPP/I" + skuId + "S501A", "", "", false);
        // started returns the intent the web host started for FastGoodsActivity, or null when it
        // started none.
        Intent open = started(web, FastGoodsActivity.class);
        assertNotNull(open);
        FastGoodsActivity quick = Robolectric.buildActivity(FastGoodsActivity.class, open).setup().get();
        // The header title showing the expected name is the sign that the goods' data has arrived.
        assertTrue(waitUntil(() -> name.contentEquals(((TextView) quick.findViewById(R.id.goods_detail_header_title)).getText())));
        // the page shows the goods (not its empty state), under a bar titled with their name
        assertTrue(waitUntil(() -> quick.findViewById(R.id.goods_detail_header_title).isShown()));
        // The menu bar's title repeats the goods' name.
        assertEquals(name, ((TextView) quick.findViewById(R.id.menu_title_layout).findViewById(R.id.title)).getText().toString());
        return quick;
    }

    @Test
    public void quickPurchaseOrdersThePickedSkuAndOpensPayment() throws Exception {
        // An address first: a quick order has no confirm page to pick one on.
        MallSkuSupport.logIn(backend);
        StartTestSupport.saveAddress();
        FastGoodsActivity quick = openQuickPurchase("30011", "三人位布艺沙发");
        // the banner shows the SKU's own picture
        InfiniteIndicatorLayout banner = (InfiniteIndicatorLayout) ((ViewGroup) quick.findViewById(R.id.goods_detail_banner)).getChildAt(0);
        assertEquals(1, ((RecycleAdapter) banner.getAdapter()).getRealCount());
        assertEquals("立即购买", ((TextView) quick.findViewById(R.id.buy)).getText().toString());
        // Buying opens the SKU chooser first rather than ordering straight away.
        click(quick.findViewById(R.id.buy));
        Intent chooser = started(quick, GoodsDetailSkuItemActivity.class);
        assertNotNull(chooser);
        GoodsDetailSkuItemActivity sku = Robolectric.buildActivity(GoodsDetailSkuItemActivity.class, chooser).setup().get();
        // The chooser's buy places the order and then finishes, so finishing is awaited as the
        // order's completion.
        click(sku.findViewById(R.id.btn_buy));
        assertTrue(waitUntil(sku::isFinishing));
        // Payment is started by the chooser, not by the quick page; 2999.00 is the price of one
        // sofa.
        Intent pay = started(sku, PayActivity.class);
        assertNotNull(pay);
        assertEquals("2999.00", pay.getStringExtra("total_price"));
        // A non-empty order_id shows the backend created the order.
        assertTrue(pay.getStringExtra("order_id").length() > 0);
    }

    @Test
    public void withoutAnAddressBuyingShowsTheAppsMessage() throws Exception {
        MallSkuSupport.logIn(backend);
        FastGoodsActivity quick = openQuickPurchase("30011", "三人位布艺沙发");
        // The toast is read right after the click without waiting, so the address check runs
        // before any network call.
        click(quick.findViewById(R.id.buy));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prepaidCardGoodsShowTheStandInsGoodsAndOrderThem() throws Exception {
        MallSkuSupport.logIn(backend);
        StartTestSupport.saveAddress();
        // An empty sales_id is the case with no salesperson, which decides the buy button's
        // visibility below.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PreStoredGoodsActivity.class)
                .putExtra("sku_id", "30021").putExtra("shop_id", "501").putExtra("sales_id", "").putExtra("extra_sc", "");
        PreStoredGoodsActivity card = Robolectric.buildActivity(PreStoredGoodsActivity.class, open).setup().get();
        // The title text reads 立即购买 only once the goods have loaded.
        assertTrue(waitUntil(() -> "立即购买".contentEquals(((TextView) card.findViewById(R.id.title_text)).getText())));
        assertEquals(View.VISIBLE, card.findViewById(R.id.address_view).getVisibility());
        // The stand-in names no salesperson, so the footer hides its buy button; the button's
        // data-bound listener still places the order.
        assertEquals(View.GONE, card.findViewById(R.id.buy_button).getVisibility());
        click(card.findViewById(R.id.buy_button));
        assertTrue(waitUntil(card::isFinishing));
        Intent pay = started(card, PayActivity.class);
        assertNotNull(pay);
        // 1899.00 is the price of SKU 30021 at quantity one.
        assertEquals("1899.00", pay.getStringExtra("total_price"));
    }

    @Test
    public void prepaidCardGoodsOfASalespersonShowTheBuyButton() throws Exception {
        MallSkuSupport.logIn(backend);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PreStoredGoodsActivity.class)
                .putExtra("sku_id", "30011").putExtra("shop_id", "501").putExtra("sales_id", "7701").putExtra("extra_sc", "");
        for (String phone : new String[]{"w360dp-h640dp-xxhdpi", "w411dp-h731dp-xxhdpi"}) {
            // Qualifiers are set before each activity is built, so each instance is laid out for
            // that phone.
            RuntimeEnvironment.setQualifiers(phone);
            PreStoredGoodsActivity card = Robolectric.buildActivity(PreStoredGoodsActivity.class, open).setup().get();
            // waitFor takes a description that names what was awaited when it times out.
            StartTestSupport.waitFor("the goods", () -> "立即购买".contentEquals(((TextView) card.findViewById(R.id.title_text)).getText()));
            assertEquals(View.VISIBLE, card.findViewById(R.id.buy_button).getVisibility());
            assertEquals("立即购买", ((TextView) card.findViewById(R.id.buy_button)).getText().toString());
            // On the phone the buy button and the toolbar stand whole on screen, above the goods' two screen-wide
            // pictures: the first shows whole, the second once the page is scrolled to it.
            onThisPhone(card);
            assertTrue("buy button and toolbar on screen at " + phone, standsWhole(card.findViewById(R.id.buy_button)) && standsWhole(card.findViewById(R.id.toolbar)));
            ViewGroup pictures = card.findViewById(R.id.bottom_bar);
            assertTrue("first picture at " + phone, standsWhole(pictures.getChildAt(0)));
            // Scrolling the container by the second picture's top brings that picture to the top
            // of the view.
            card.findViewById(R.id.scroll_container).scrollTo(0, pictures.getChildAt(1).getTop());
            assertTrue("second picture scrolled to at " + phone, standsWhole(pictures.getChildAt(1)));
        }
    }

    @Test
    public void flashSaleGoodsOfferTheGoodsThatQualifyForThem() throws Exception {
        MallSkuSupport.logIn(backend);
        FastGoodsActivity quick = openQuickPurchase("30021", "橡木餐桌 1.4米");
        // This goods offers qualification instead of an immediate purchase.
        assertEquals("获得资格", ((TextView) quick.findViewById(R.id.buy)).getText().toString());
        click(quick.findViewById(R.id.buy));
        // The popup is taken from the application shadow as the most recently shown one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        // The popup's list is not laid out by a window here, so it is measured at exactly 1080
        // wide and at most 2000 high, then laid out, before its rows can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Picking the second qualifying goods opens its page, remembering the flash sale it unlocks.
        click(list.getChildAt(1));
        Intent opened = started(quick, GoodsDetailActivity.class);
        // The picked goods opens with its own sku_id and the flash goods' id as pay_succ_sku_id.
        assertEquals("30032", opened.getStringExtra("sku_id"));
        assertEquals("30021", opened.getStringExtra("pay_succ_sku_id"));
        // The flash SKU id is the preference key; its stored JSON must hold "isfast":true.
        assertTrue(SpUtil.getString("30021", "").contains("\"isfast\":true"));
        // Picking a goods dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void salesProductGridShowsItsProductsAndReportsAQuantityChange() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(host);
        // A two-column grid, as the sales page shows its goods.
        grid.setLayoutManager(new GridLayoutManager(host, 2));
        SalesProducts.SalesProductsInfo.CatBean.ProdBean sofa = new SalesProducts.SalesProductsInfo.CatBean.ProdBean();
        sofa.sku_id = "30011";
        sofa.name = "三人位布艺沙发";
        sofa.price = "2999.00";
        sofa.quantity = "1";
        // Quantity 1 with a limit of 5, so one add raises it to 2 within the limit.
        sofa.buy_limit = "5";
        // The products go in as an ArrayList copy rather than the immutable List.of.
        SalesProdsAdapter adapter = new SalesProdsAdapter("sales", new ArrayList<>(List.of(sofa)));
        List<String> reported = new ArrayList<>();
        // The listener reads quantity from the bean itself, so "30011x2" shows the adapter updated
        // the bean before reporting.
        adapter.setListener((product, key) -> reported.add(product.sku_id + "x" + product.quantity));
        grid.setAdapter(adapter);
        host.setContentView(grid);
        // onPhone lays the grid out so its first child row exists.
        onPhone(host);
        View row = grid.getChildAt(0);
        assertEquals("三人位布艺沙发", ((TextView) row.findViewById(R.id.prod_name)).getText().toString());
        click(row.findViewById(R.id.goods_num_add));
        assertEquals("2", ((TextView) row.findViewById(R.id.good_num_count)).getText().toString());
        assertEquals(List.of("30011x2"), reported);
    }

    @Test
    public void selectedSalesGoodsShowTheGoodsGivenAndReportAQuantityChange() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        SalesProducts.SalesProductsInfo.CatBean.ProdBean table = new SalesProducts.SalesProductsInfo.CatBean.ProdBean();
        table.sku_id = "30021";
        table.name = "橡木餐桌 1.4米";
        table.prop = "原木色";
        table.prop2 = "";
        table.price = "1899.00";
        table.quantity = "1";
        table.buy_limit = "3";
        List<String> reported = new ArrayList<>();
        // This adapter's listener takes the listener first and receives the new quantity as its
        // own argument.
        rows.setAdapter(new SalesProdSelectedGoodsAdapter((prod, quantity) -> reported.add(prod.sku_id + "x" + quantity), new ArrayList<>(List.of(table))));
        host.setContentView(rows);
        onPhone(host);
        View row = rows.getChildAt(0);
        assertEquals("橡木餐桌 1.4米", ((TextView) row.findViewById(R.id.goods_name)).getText().toString());
        click(row.findViewById(R.id.goods_num_add));
        assertEquals("2", ((TextView) row.findViewById(R.id.good_num_count)).getText().toString());
        assertEquals(List.of("30021x2"), reported);
    }
}
