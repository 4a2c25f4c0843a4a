package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.indicator.RecycleAdapter;

/**
 * Goods detail: a goods banner opens GoodsDetailActivity, which loads prod.php from
 * the backend stand-in and shows the goods page; an unknown goods shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsDetailTest extends MallTestSupport {

    private GoodsDetailActivity openFromBanner(String skuId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner();
        banner.content_type = "P";
        banner.content = skuId;
        banner.sc = "";
        AppHelper.handleBannerJump(host, banner, "");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsDetailActivity.class, started).setup().get();
    }

    @Test
    public void goodsBannerOpensTheGoodsPageWithItsName() throws Exception {
        GoodsDetailActivity activity = openFromBanner("30011");
        assertTrue(waitUntil(() -> {
            TextView title = activity.findViewById(R.id.mGoodsDetailHeaderTitle);
            return title != null && title.getText().toString().contains("三人位布艺沙发");
        }));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_goods_center).getVisibility());
        // the banner holds the picked SKU's picture and the goods' two pictures, each once
        InfiniteIndicatorLayout banner = (InfiniteIndicatorLayout) ((ViewGroup) activity.findViewById(R.id.mGoodsDetailBanner)).getChildAt(0);
        assertEquals(3, ((RecycleAdapter) banner.getAdapter()).getRealCount());
        // The reviews row shows its words and opens all the reviews; the service tags row its tags.
        MallHomeTest.layout(activity);
        System.out.println("[screen] goods page: " + MallHomeTest.shownText(activity.getWindow().getDecorView()));
        View all = activity.findViewById(R.id.mGoodsDetailCommentAll);
        assertTrue(all.getHeight() > 0);
        assertTrue(MallHomeTest.shownText(all).matches("评价\\(\\d+\\)\\|.*\\|查看全部评价 ›\\|"));
        MallSkuSupport.click(all);
        Intent reviews = MallSkuSupport.started(activity, GoodsCommentListActivity.class);
        assertEquals("3001", reviews.getStringExtra("prod_id"));
        Robolectric.buildActivity(GoodsCommentListActivity.class, reviews).setup();
        assertTrue(activity.findViewById(R.id.mGoodsDetailHeaderView).getHeight() > 0);
        // further down, the goods of 看了又看 show each with its name and price
        assertTrue(waitUntil(() -> {
            MallHomeTest.layout(activity);
            return MallHomeTest.shownText(activity.getWindow().getDecorView()).contains("看了又看|橡木餐桌 1.4米|￥1899.00|");
        }));
        // On the phone, scrolled to the heading, the heading and the goods are as tall as their content, several whole at once.
        RecyclerView list = activity.findViewById(R.id.goods_detail_recycler);
        int heading = 0;
        while (list.getAdapter().getItemViewType(heading) != GoodsDetailMultiItem.TITLE) {
            heading++;
        }
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(heading, 0);
        onPhone(activity);
        String rows = wholeRows(list);
        System.out.println("[screen] 看了又看: " + rows);
        assertTrue(rows.startsWith("看了又看|橡木餐桌 1.4米|￥1899.00|极简客厅吊灯|￥599.00|"));
    }

    @Test
    public void unknownGoodsShowsTheEmptyView() throws Exception {
        GoodsDetailActivity activity = openFromBanner("99999");
        assertTrue(waitUntil(() -> activity.findViewById(R.id.goods_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.right_review).getVisibility());
    }
}
