package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.aliyun.player.source.UrlSource;
import com.almera.jianmate.R;
import com.almera.jianmate.expo.ExpoLiveRoomJobsTest;
import com.almera.jianmate.media.player.live.LiveRoomPresenter;
import com.almera.jianmate.view.activity.live.LiveActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The goods page's customer service: the service button opens the shop's chat with
 * the goods card, and sending the card reaches save_shop_board_message.php. The goods page opened
 * from a live room shows the small live window, playing the room's stream, whose tap opens the live
 * room.
 */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsServiceTest extends MallTestSupport {

    /**
     * Opens the goods page and waits for its bottom bar: the fragment's view binding binds the
     * service button by the id goods_detail_customer_service (the id mGoodsDetailCustomerService, declared
     * in values, only gives the @BindView annotation its id).
     */
    private GoodsDetailActivity openGoods(Intent intent) throws Exception {
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> goods.findViewById(R.id.goods_detail_customer_service) != null
                && goods.findViewById(R.id.goods_detail_customer_service).hasOnClickListeners()));
        return goods;
    }

    @Test
    public void serviceButtonOpensTheShopChatWhoseGoodsCardIsSent() throws Exception {
        MallSkuSupport.logIn(backend);
        GoodsDetailActivity goods = openGoods(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "30011", ""));
        MallSkuSupport.click(goods.findViewById(R.id.goods_detail_customer_service));
        Intent started = MallSkuSupport.started(goods, ServiceCenterActivity.class);
        assertNotNull(started);
        assertEquals("501", started.getStringExtra("shop_id"));
        ServiceCenterActivity chat = Robolectric.buildActivity(ServiceCenterActivity.class, started).setup().get();
        assertTrue(rowTexts(chat), waitUntil(() -> rowTexts(chat).contains("欢迎咨询北欧家具馆")
                && rowTexts(chat).contains("三人位布艺沙发|￥2999.00")));
        // A second later, as a person sends: the list adds only messages newer than its last one.
        Thread.sleep(1100);

        laidOutList(chat).findViewById(R.id.tv_send).performClick();
        assertTrue(rowTexts(chat), waitUntil(() -> rowTexts(chat).contains("北欧家具馆已收到您的消息")));
        // The stand-in keeps the card as sent (sku_id, name, price) and lists it back above the card still to send.
        String rows = rowTexts(chat);
        assertTrue(rows, rows.matches("(?s).*三人位布艺沙发\\|￥2999\\.00\\|三人位布艺沙发\\|￥2999\\.00\\|发送商品.*"));
    }

    @Test
    public void goodsOpenedFromTheLiveRoomShowsTheLiveWindowWhichOpensTheRoom() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        GoodsDetailActivity goods = openGoods(GoodsDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "30011",
                "rtmp://127.0.0.1/live/401", "402", "401", ""));
        WindowManager windows = (WindowManager) goods.getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        View live = shown.get(shown.size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) live.getLayoutParams()).type);
        assertNotNull(live.findViewById(R.id.surfaceView));
        // The window plays the live url the goods page was opened with, once the player reports it prepared.
        LiveRoomPresenter presenter = (LiveRoomPresenter) ExpoLiveRoomJobsTest.field(goods, "fragment", "liveWindow", "presenter");
        assertTrue(waitUntil(() -> presenter.ready));
        assertEquals("rtmp://127.0.0.1/live/401", ((UrlSource) ExpoLiveRoomJobsTest.field(presenter, "player", "source")).getUri());

        long now = SystemClock.uptimeMillis();
        live.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertNotNull(MallSkuSupport.started(goods, LiveActivity.class));
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(live));
    }
}
