package com.almera.jianmate.mall;

import static com.almera.jianmate.mall.MallSkuSupport.click;
import static com.almera.jianmate.mall.MallSkuSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketCarShop;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailSkuItemActivity;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;
import com.almera.jianmate.view.activity.shopcar.ShopCarActivity;
import com.almera.jianmate.view.adapter.ShopCartAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Pick SKU and quantity: the goods page's "加入购物车" or selection row opens GoodsDetailSkuItemActivity;
 * a picked colour and count go to the stand-in's cart, and buying opens the order confirm screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSkuTest extends MallTestSupport {

    private GoodsDetailActivity page;

    /** Opens the goods of skuId and its SKU chooser from the page's view with the given id. */
    private GoodsDetailSkuItemActivity openChooser(String skuId, int from) throws Exception {
        page = Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), skuId, "")).setup().get();
        assertTrue(waitUntil(() -> page.findViewById(R.id.mGoodsDetailSelect) != null));
        click(page.findViewById(from));
        Intent chooser = started(page, GoodsDetailSkuItemActivity.class);
        assertNotNull(chooser);
        return Robolectric.buildActivity(GoodsDetailSkuItemActivity.class, chooser).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void pickedSkuAndCountGoToTheCartAndBuyingOpensTheConfirmScreen() throws Exception {
        // The page's own "加入购物车" opens the chooser (the page adds nothing itself).
        MallSkuSupport.logIn(backend);
        GoodsDetailSkuItemActivity sku = openChooser("30011", R.id.btn_add_car);
        assertAddToCartShown(page);
        assertAddToCartShown(sku);
        assertChooserShows(sku);
        // Second colour (墨绿, 30012), back to the first and to the second again: the tapped chip alone is
        // marked and the SKU follows; then one more.
        ViewGroup chips = sku.findViewById(R.id.product_detail_sku);
        click(chips.getChildAt(1));
        assertEquals("墨绿|", marked(chips));
        click(chips.getChildAt(0));
        assertEquals("浅灰|", marked(chips));
        assertEquals("商品编号：30011", ((TextView) sku.findViewById(R.id.product_detail_sku_no)).getText().toString());
        click(chips.getChildAt(1));
        assertEquals("墨绿|", marked(chips));
        assertEquals("商品编号：30012", ((TextView) sku.findViewById(R.id.product_detail_sku_no)).getText().toString());
        // The buy bar is drawn anew for each SKU: one pair of buttons, not one more per switch.
        assertEquals("加入购物车|立即购买|", MallHomeTest.shownText(sku.findViewById(R.id.product_detail_sku_buy)));
        click(sku.findViewById(R.id.product_detail_sku_count).findViewById(R.id.goods_num_add));

        click(sku.findViewById(R.id.btn_add_car));
        assertTrue(waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        MarketCarShop cart = MallSkuSupport.standInCart();
        assertEquals("2", cart.result);
        assertEquals("30012", cart.shop.get(0).prod.get(0).sku_id);

        click(sku.findViewById(R.id.btn_buy));
        Intent confirm = started(sku, BillConfirmActivity.class);
        assertNotNull(confirm);
        // A tap on the backdrop above the sheet closes the chooser, which hands the pick back to the goods page.
        onPhone(sku);
        View backdrop = sku.findViewById(R.id.clickToFinishActivity);
        assertTrue(backdrop.isShown() && backdrop.getHeight() > 0);
        tap(backdrop);
        assertTrue(sku.isFinishing());
        assertEquals("30012", page.currentSku.sku_id);

        // A second goods, of another shop, from its own page: the cart shows both.
        GoodsDetailSkuItemActivity lamp = openChooser("30031", R.id.btn_add_car);
        assertAddToCartShown(page);
        ShadowToast.reset();
        click(lamp.findViewById(R.id.btn_add_car));
        assertTrue(waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        ShopCarActivity cartScreen = Robolectric.buildActivity(ShopCarActivity.class,
                ShopCarActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        assertTrue(waitUntil(() -> cartRows(cartScreen) != null && cartRows(cartScreen).getCount() == 2));
        assertEquals(3, cartRows(cartScreen).getTotalQuantity());
    }

    /** The words of the chips shown marked (checked, drawn with the marked look) in the row. */
    private static String marked(ViewGroup chips) {
        String out = "";
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = ((ViewGroup) chips.getChildAt(i)).getChildAt(0);
            StateListDrawable look = (StateListDrawable) chip.getBackground();
            out += ((Checkable) chips.getChildAt(i)).isChecked() && look.getCurrent() == look.getStateDrawable(0) ? MallHomeTest.shownText(chip) : "";
        }
        return out;
    }

    private static ShopCartAdapter cartRows(ShopCarActivity cart) {
        ListAdapter adapter = ((ListView) cart.findViewById(R.id.common_listView)).getAdapter();
        return (ShopCartAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** On a 1080×1920 phone the chooser shows its chips, count and both buttons whole, with their words. */
    private static void assertChooserShows(GoodsDetailSkuItemActivity sku) {
        onPhone(sku);
        String shown = MallHomeTest.shownText(sku.getWindow().getDecorView());
        System.out.println("[screen] chooser: " + shown);
        assertTrue(shown.contains("|颜色:|浅灰|墨绿|购买数量|1|加入购物车|立即购买|"));
        ViewGroup chips = sku.findViewById(R.id.product_detail_sku);
        int[] at = new int[2];
        View count = sku.findViewById(R.id.product_detail_sku_count);
        for (View v : new View[]{chips.getChildAt(0), chips.getChildAt(1), count, count.findViewById(R.id.goods_num_reduce),
                count.findViewById(R.id.goods_num_add), sku.findViewById(R.id.btn_add_car), sku.findViewById(R.id.btn_buy)}) {
            v.getLocationInWindow(at);
            assertTrue(v.isShown() && v.getHeight() > 0 && at[1] + v.getHeight() <= 1920);
        }
    }

    private static void assertAddToCartShown(Activity screen) {
        TextView add = screen.findViewById(R.id.btn_add_car);
        assertTrue(add.isShown());
        assertEquals("加入购物车", add.getText().toString());
    }

    @Test
    public void countBelowOneOrOverStockShowsTheAppsMessage() throws Exception {
        MallSkuSupport.logIn(backend);
        GoodsDetailSkuItemActivity sku = openChooser("30011", R.id.mGoodsDetailSelect);
        View count = sku.findViewById(R.id.product_detail_sku_count);
        click(count.findViewById(R.id.goods_num_reduce));
        assertEquals("最少买1个啦~", ShadowToast.getTextOfLatestToast());

        // The count field opens GoodCountDialogFragment; 99 is more than the 20 in stock.
        click(count.findViewById(R.id.good_num_count));
        DialogFragment dialog = (DialogFragment) sku.getSupportFragmentManager().findFragmentByTag("GoodCountDialogFragment");
        View root = dialog.getView();
        assertEquals("1|取消|确定|", MallHomeTest.shownText(root));
        ((EditText) root.findViewById(R.id.good_num_count)).setText("99");
        click(root.findViewById(R.id.tv_good_dialog_confirm));
        assertEquals("超出库存啦~", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
    }
}
