package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.util.AppHelper;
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
    }

    @Test
    public void unknownGoodsShowsTheEmptyView() throws Exception {
        GoodsDetailActivity activity = openFromBanner("99999");
        assertTrue(waitUntil(() -> activity.findViewById(R.id.goods_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.right_review).getVisibility());
    }
}
