package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.R;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Packages: a package banner's intent opens GoodsPackageActivity, which loads
 * package_product.php and shows the optional-package page with its goods already chosen, so the
 * pay button offers checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class MallPackageTest extends MallTestSupport {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void packagePageShowsThePackageReadyToCheckOut() throws Exception {
        Intent open = GoodsPackageActivity.buildPackageIntent(RuntimeEnvironment.getApplication(), "951", "");
        GoodsPackageActivity activity = Robolectric.buildActivity(GoodsPackageActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> {
            TextView title = activity.findViewById(R.id.title);
            return title != null && "客厅套餐".contentEquals(title.getText());
        }));
        assertTrue(waitUntil(() -> {
            TextView pay = activity.findViewById(R.id.home_package_free_pay);
            return pay != null && "结算".contentEquals(pay.getText());
        }));
        assertEquals(true, activity.findViewById(R.id.home_package_free_pay).isEnabled());
        // the bottom bar holds the basket picture, the price and the checkout; the sheet its 清空
        MallHomeTest.layout(activity);
        View bar = activity.findViewById(R.id.home_package_free_bottom_layout);
        assertTrue(bar.getHeight() > 0);
        for (int id : new int[] {R.id.home_package_free_main_img, R.id.home_package_free_total_price, R.id.home_package_free_pay}) {
            assertEquals(bar, activity.findViewById(id).getParent());
        }
        assertEquals("清空", ((TextView) activity.findViewById(R.id.home_package_free_clear_selected)).getText().toString());
        // on a 360dp phone the title bar's back, service and more buttons stand in the window; service opens the
        // service screen, more its menu of 电话 and 分享
        onPhone(activity);
        // both categories, and both goods picked in the sheet, stand whole in their lists, each row as tall as its content
        assertEquals("三人位布艺沙发|1|极简客厅吊灯|1|", wholeRows(activity.findViewById(R.id.home_package_free_select_channel_recycler)));
        String picked = wholeRows(activity.findViewById(R.id.home_package_free_selected_goods_recycler));
        assertTrue(picked, picked.contains("三人位布艺沙发") && picked.contains("极简客厅吊灯"));
        for (int id : new int[] {R.id.toolbar_back, R.id.toolbar_home_package_mall_service, R.id.toolbar_home_package_more}) {
            assertTrue(standsWhole(activity.findViewById(id)));
        }
        MallSkuSupport.click(activity.findViewById(R.id.toolbar_home_package_mall_service));
        assertNotNull(MallSkuSupport.started(activity, ServiceCenterActivity.class));
        MallSkuSupport.click(activity.findViewById(R.id.toolbar_home_package_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals("电话|分享|", MallHomeTest.shownText(menu.getContentView()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void freePackagesCurrentFirstCategoryCanBeTappedTwice() throws Exception {
        Intent open = GoodsPackageActivity.buildPackageFree2Intent(RuntimeEnvironment.getApplication(), "951", "");
        GoodsPackageActivity activity = Robolectric.buildActivity(GoodsPackageActivity.class, open).setup().get();
        // with no category given the filter opens on the first category; tapping it closes the filter
        for (int tap = 0; tap < 3; tap++) {
            View first = categoriesShowTogether(activity);
            assertTrue(first.findViewById(R.id.tv_tab_name).isSelected());
            if (tap < 2) {
                tapWhole(first);
                assertTrue(waitUntil(() -> activity.findViewById(R.id.package_free2_tab_recycler).isShown()));
                // the tab strip shows both categories side by side, each whole and as wide as its words
                onThisPhone(activity);
                RecyclerView tabs = activity.findViewById(R.id.package_free2_tab_recycler);
                assertEquals(2, tabs.getChildCount());
                TextView second = tabs.getChildAt(1).findViewById(R.id.tv_cate);
                assertTrue(standsWhole(tabs.getChildAt(0)) && standsWhole(second) && tabs.getChildAt(1).getLeft() >= tabs.getChildAt(0).getRight());
                assertEquals((int) Math.ceil(second.getPaint().measureText(second.getText().toString())), second.getWidth());
                // the two tabs' words stand apart, with room between the first's words and the second's
                int[] firstAt = new int[2], secondAt = new int[2];
                TextView firstWords = tabs.getChildAt(0).findViewById(R.id.tv_cate);
                firstWords.getLocationInWindow(firstAt);
                second.getLocationInWindow(secondAt);
                assertTrue("the first tab's words end at " + (firstAt[0] + firstWords.getWidth()) + " px, the second's start at " + secondAt[0],
                        secondAt[0] > firstAt[0] + firstWords.getWidth());
                tapWhole(activity.findViewById(R.id.package_free2_category_switch));
            }
        }
        // on a 411dp phone too
        RuntimeEnvironment.setQualifiers("w411dp-h731dp-xxhdpi");
        categoriesShowTogether(Robolectric.buildActivity(GoodsPackageActivity.class, open).setup().get());
    }

    /** Laid out at the phone's size, the open filter shows the package's categories together, each row whole; the first row. */
    private static View categoriesShowTogether(GoodsPackageActivity activity) throws InterruptedException {
        assertTrue(waitUntil(() -> activity.findViewById(R.id.package_free2_category_title) != null
                && activity.findViewById(R.id.package_free2_category_title).isShown()));
        onThisPhone(activity);
        RecyclerView categories = activity.findViewById(R.id.package_free2_category_recycler);
        assertEquals("三人位布艺沙发|极简客厅吊灯|", wholeRows(categories));
        return categories.getChildAt(0);
    }

    @Test
    public void takingASecondSofaPricesThePackageAsTheGoodsPicked() throws Exception {
        Intent open = GoodsPackageActivity.buildPackageIntent(RuntimeEnvironment.getApplication(), "951", "");
        GoodsPackageActivity activity = Robolectric.buildActivity(GoodsPackageActivity.class, open).setup().get();
        TextView[] total = new TextView[1];
        StartTestSupport.waitFor("the package price", () -> {
            total[0] = activity.findViewById(R.id.home_package_free_total_price);
            return total[0] != null && total[0].getText().toString().contains("3399");
        });
        MallHomeTest.layout(activity);
        for (TextView title : MallHomeTest.find(activity.findViewById(R.id.home_package_free_selected_goods_recycler), TextView.class)) {
            if (title.getId() == R.id.tv_title && title.getText().toString().contains("三人位布艺沙发")) {
                MallSkuSupport.click(((View) title.getParent()).findViewById(R.id.goods_num_add));
            }
        }
        // 2 x 2849 for the sofas and 550 for the lamp, at their package prices
        StartTestSupport.waitFor("the price of the goods picked", () -> total[0].getText().toString().contains("6248"));
    }
}
