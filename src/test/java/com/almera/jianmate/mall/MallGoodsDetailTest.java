/*
 * Tests GoodsDetailActivity opened the way a user reaches it: openFromBanner passes a "P" banner
 * through AppHelper.handleBannerJump and builds the activity that call started, then each test
 * polls the view tree until the backend's data shows. Layout checks lay the activity out with
 * MallHomeTest.layout or onPhone and read it with shownText, whose result joins each shown text
 * with a trailing "|", plus wholeRows, standsWhole and tapWhole from the support class. The
 * bottom-bar test follows each control only to the intent it starts and checks its extras, without
 * running most of those screens. Lines marked "[screen]" print what was on screen.
 */
package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.dto.GoodsDetailMultiItem;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.activity.market.GoodsCommentListActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailSkuItemActivity;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.shopcar.ShopCarActivity;
import com.almera.jianmate.view.adapter.GoodsDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.indicator.RecycleAdapter;

/**
 * Goods detail: a goods banner opens GoodsDetailActivity, which loads prod.php from
 * the backend stand-in and shows the goods page; an unknown goods shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsDetailTest extends MallTestSupport {

    /**
     * A bare host Activity captures the started intent through its shadow; content_type "P" with
     * the SKU id as content must route to GoodsDetailActivity, checked by class name.
     */
    private GoodsDetailActivity openFromBanner(String skuId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner();
        banner.content_type = "P";
        banner.content = skuId;
        banner.sc = "";
        AppHelper.handleBannerJump(host, banner, "");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the intent the banner path produced, so any extras that path adds
        // reach it.
        return Robolectric.buildActivity(GoodsDetailActivity.class, started).setup().get();
    }

    @Test
    public void goodsBannerOpensTheGoodsPageWithItsName() throws Exception {
        GoodsDetailActivity activity = openFromBanner("30011");
        // The title view may not exist until the detail response fills the header, hence the null
        // guard.
        assertTrue(waitUntil(() -> {
            TextView title = activity.findViewById(R.id.mGoodsDetailHeaderTitle);
            return title != null && title.getText().toString().contains("三人位布艺沙发");
        }));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_goods_center).getVisibility());
        // the banner holds the picked SKU's picture and the goods' two pictures, each once
        InfiniteIndicatorLayout banner = (InfiniteIndicatorLayout) ((ViewGroup) activity.findViewById(R.id.mGoodsDetailBanner)).getChildAt(0);
        // getRealCount counts the distinct pictures, not the repeated pages the looping banner
        // adds.
        assertEquals(3, ((RecycleAdapter) banner.getAdapter()).getRealCount());
        // The reviews row shows its words and opens all the reviews; the service tags row its tags.
        MallHomeTest.layout(activity);
        System.out.println("[screen] goods page: " + MallHomeTest.shownText(activity.getWindow().getDecorView()));
        View all = activity.findViewById(R.id.mGoodsDetailCommentAll);
        // A height above zero holds only once MallHomeTest.layout has measured the page.
        assertTrue(all.getHeight() > 0);
        // Pattern: "评价(" any digits ")|", any words, then the "查看全部评价 ›" link as the last shown
        // text.
        assertTrue(MallHomeTest.shownText(all).matches("评价\\(\\d+\\)\\|.*\\|查看全部评价 ›\\|"));
        MallSkuSupport.click(all);
        Intent reviews = MallSkuSupport.started(activity, GoodsCommentListActivity.class);
        // The reviews page is keyed by the goods' prod_id, not by the SKU id the page was opened
        // with.
        assertEquals("3001", reviews.getStringExtra("prod_id"));
        // Building the reviews activity checks that it starts from this intent; afterwards the
        // goods page must still be laid out.
        Robolectric.buildActivity(GoodsCommentListActivity.class, reviews).setup();
        assertTrue(activity.findViewById(R.id.mGoodsDetailHeaderView).getHeight() > 0);
        // further down, the goods of 看了又看 show each with its name and price
        assertTrue(waitUntil(() -> {
            // The list gains rows after further responses, so each poll lays out again before
            // reading the shown text.
            MallHomeTest.layout(activity);
            return MallHomeTest.shownText(activity.getWindow().getDecorView()).contains("看了又看|橡木餐桌 1.4米|￥1899.00|");
        }));
        // On the phone, scrolled to the heading, the heading and the goods are as tall as their content, several whole at once.
        RecyclerView list = activity.findViewById(R.id.goods_detail_recycler);
        int heading = 0;
        // Walks adapter positions until the first TITLE row, the heading of the related goods.
        while (list.getAdapter().getItemViewType(heading) != GoodsDetailMultiItem.TITLE) {
            heading++;
        }
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(heading, 0);
        // onPhone lays the page out at phone size before wholeRows reads the rows that fit.
        onPhone(activity);
        String rows = wholeRows(list);
        System.out.println("[screen] 看了又看: " + rows);
        assertTrue(rows.startsWith("看了又看|橡木餐桌 1.4米|￥1899.00|极简客厅吊灯|￥599.00|"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bottomBarStandsUnderTheListAndItsControlsLeadOn() throws Exception {
        // Logged in, since following the goods and adding to the cart need a user.
        MallSkuSupport.logIn(backend);
        GoodsDetailActivity activity = openFromBanner("30011");
        assertTrue(waitUntil(() -> activity.findViewById(R.id.goods_detail_goods_follow) != null));
        TextView follow = activity.findViewById(R.id.goods_detail_goods_follow);
        assertEquals("收藏", follow.getText().toString());
        View bar = activity.findViewById(R.id.goods_detail_bottom);
        // 加入购物车 opens the chooser; what it adds shows as the count on 购物车 when the chooser closes.
        MallSkuSupport.click(activity.findViewById(R.id.btn_add_car));
        GoodsDetailSkuItemActivity chooser = Robolectric.buildActivity(GoodsDetailSkuItemActivity.class,
                MallSkuSupport.started(activity, GoodsDetailSkuItemActivity.class)).setup().get();
        // The chooser's own add button sends the add; the toast confirms the backend accepted it.
        MallSkuSupport.click(chooser.findViewById(R.id.btn_add_car));
        assertTrue(waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        chooser.finish();
        // On the 360dp (1080×1920) and 411dp (1233×2193) phones the bar stands on screen under the list, each control inside it with its word.
        RecyclerView list = activity.findViewById(R.id.goods_detail_recycler);
        // Pixel sizes: 411dp × 3 = 1233 and 731dp × 3 = 2193, beside the 1080×1920 of the
        // configured screen.
        for (int[] phone : new int[][]{{1080, 1920}, {1233, 2193}}) {
            onPhone(activity, phone);
            System.out.println("[screen] goods bar at " + phone[0] + "x" + phone[1] + ": " + MallHomeTest.shownText(bar) + " list " + list.getHeight() + " bar " + bar.getHeight());
            // The "1" is the cart count from the add above, so that add must come first.
            assertEquals("客服|收藏|购物车|1|加入购物车|立即购买|", MallHomeTest.shownText(bar));
            int[] at = new int[2];
            list.getLocationInWindow(at);
            // The list's bottom edge is its window top plus its height; the bar must start at or
            // below it and end within the phone's height.
            int listBottom = at[1] + list.getHeight();
            bar.getLocationInWindow(at);
            assertTrue(list.getHeight() > 0 && listBottom <= at[1] && at[1] + bar.getHeight() <= phone[1]);
            int barTop = at[1];
            for (int id : new int[]{R.id.goods_detail_customer_service, R.id.goods_detail_goods_follow, R.id.goods_detail_car, R.id.goods_detail_car_num, R.id.btn_add_car, R.id.btn_buy}) {
                View control = bar.findViewById(id);
                control.getLocationInWindow(at);
                // Each control must be shown, have height, sit vertically inside the bar and not
                // pass the screen's right edge.
                assertTrue(control.isShown() && control.getHeight() > 0 && at[1] >= barTop
                        && at[1] + control.getHeight() <= barTop + bar.getHeight() && at[0] + control.getWidth() <= phone[0]);
            }
        }
        MallSkuSupport.click(bar.findViewById(R.id.goods_detail_customer_service));
        Intent chat = MallSkuSupport.started(activity, ServiceCenterActivity.class);
        // The chat intent carries the goods' shop and a detail text naming the goods.
        assertEquals("501", chat.getStringExtra("shop_id"));
        assertTrue(chat.getStringExtra("detail").contains("三人位布艺沙发"));
        MallSkuSupport.click(follow);
        // contentEquals compares the CharSequence from getText without converting it.
        assertTrue(waitUntil(() -> "已收藏".contentEquals(follow.getText())));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        MallSkuSupport.click(bar.findViewById(R.id.goods_detail_car));
        assertNotNull(MallSkuSupport.started(activity, ShopCarActivity.class));
        MallSkuSupport.click(bar.findViewById(R.id.btn_buy));
        assertNotNull(MallSkuSupport.started(activity, GoodsDetailSkuItemActivity.class));
        // Scrolled to it, the goods' package shows as 已加入 客厅套餐; a touch at its middle opens that package.
        ViewGroup packs = activity.findViewById(R.id.mGoodsDetailHomePackageLayout);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(0, -packs.getTop());
        onPhone(activity);
        System.out.println("[screen] packages: " + MallHomeTest.shownText(packs));
        assertEquals("已加入 客厅套餐|", MallHomeTest.shownText(packs));
        // tapWhole on the first package row opens GoodsPackageActivity with that package's
        // pack_id.
        tapWhole(packs.getChildAt(0));
        assertEquals("951", MallSkuSupport.started(activity, GoodsPackageActivity.class).getStringExtra("pack_id"));
        // 图文详情: a description picture stands whole on the phone, at the aspect of the picture served for it.
        int pic = 0;
        // Walks to the first IMAGE row of the picture-and-text description.
        while (list.getAdapter().getItemViewType(pic) != GoodsDetailMultiItem.IMAGE) {
            pic++;
        }
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(pic, 0);
        onPhone(activity);
        View row = list.findViewHolderForAdapterPosition(pic).itemView;
        System.out.println("[screen] description picture " + row.getWidth() + "x" + row.getHeight());
        assertTrue(standsWhole(row));
        // Item data sits one position behind adapter positions, so pic - 1 is the data behind that
        // row; ImageIO fetches the picture from its URL to read its real size.
        BufferedImage served = ImageIO.read(new URL(((GoodsDetailAdapter) list.getAdapter()).getItem(pic - 1).getImage().pic_url));
        // Cross-multiplying compares aspect ratios without division: a 750×500 picture in a
        // 1080-wide row must be 720 tall, as 1080 × 500 = 720 × 750.
        assertEquals(row.getWidth() * served.getHeight(), row.getHeight() * served.getWidth());
        // A group-buy goods shows 店铺 in the cart's place, on screen; it opens the shop.
        GoodsDetailActivity group = openFromBanner("30041");
        // A group-buy goods hides the cart layout, so GONE is awaited as the sign its data
        // arrived.
        assertTrue(waitUntil(() -> group.findViewById(R.id.goods_detail_car_layout) != null
                && group.findViewById(R.id.goods_detail_car_layout).getVisibility() == View.GONE));
        View shop = group.findViewById(R.id.goods_detail_shop_detail);
        onPhone(group);
        System.out.println("[screen] group goods bar: " + MallHomeTest.shownText(group.findViewById(R.id.goods_detail_bottom)));
        int[] at = new int[2];
        shop.getLocationInWindow(at);
        // 1920 is the bottom of the configured 1080×1920 screen.
        assertTrue(shop.isShown() && "店铺".contentEquals(((TextView) shop).getText()) && shop.getHeight() > 0 && at[1] + shop.getHeight() <= 1920);
        MallSkuSupport.click(shop);
        // The shop button opens that goods' shop, whose id is "503" here.
        assertEquals("503", MallSkuSupport.started(group, MarketShopActivity.class).getStringExtra("shop_id"));
    }

    @Test
    public void unknownGoodsShowsTheEmptyView() throws Exception {
        GoodsDetailActivity activity = openFromBanner("99999");
        assertTrue(waitUntil(() -> activity.findViewById(R.id.goods_empty).getVisibility() == View.VISIBLE));
        // With no goods loaded, right_review stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.right_review).getVisibility());
    }
}
