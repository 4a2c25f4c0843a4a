/*
 * Tests the live room's behaviour beyond first display. Each test gets its own BackendStub and
 * WebSocketService, and openRoom builds LiveActivity for a saved viewer and waits for the room's
 * text. Most checks reach private fields through the reflective field helper, click them, and then
 * poll with await. Server-side effects are checked in one of three ways: through a second
 * WebSocket client (Viewer), by reading the server's room JSON directly, or by repeatedly asking
 * BackendStub to push notices. stop tears down the activity, then the service, then the server.
 */
package com.almera.jianmate.expo;

import static com.almera.jianmate.expo.ExpoDiscoverTest.await;
import static com.almera.jianmate.expo.ExpoLiveRoomTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.service.WebSocketService;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.live.LiveActivity;
import com.almera.jianmate.view.activity.live.NoNicknamePopup;
import com.almera.jianmate.view.activity.share_style_one.ShareStyle1Activity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The live room's jobs past the first look (ExpoLiveRoomTest): chat with another viewer over the
 * WebSocket stand-in, likes counted by the room, the products panel, pushed coupons, red packets
 * and medals, the room's end, an unknown room and the nickname prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpoLiveRoomJobsTest {

    BackendStub stub;
    ServiceController<WebSocketService> service;
    ActivityController<LiveActivity> controller;
    /**
     * The decor view of the current activity; it must be read again after a recreate because the
     * old one belongs to the destroyed activity.
     */
    View root;

    /**
     * Unlike the other expo tests, this class starts a fresh server for every test, so pushes,
     * likes and closed rooms from one test cannot leak into the next.
     */
    @Before
    public void start() throws Exception {
        stub = BackendStub.startForTests();
        // Creating the service directly gives the room a running WebSocketService, because
        // Robolectric only records a started service instead of creating it.
        service = Robolectric.buildService(WebSocketService.class).create();
    }

    @After
    public void stop() {
        // The controller stays null when a test fails before openRoom builds the activity. The
        // activity is driven through pause, stop and destroy before the service it uses is
        // destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        service.destroy();
        stub.stop();
    }

    /** Opens room 401 as a viewer with the given name ("" for none) and waits for the anchor. */
    void openRoom(String name) throws Exception {
        openRoom("401", name, "小简主播");
    }

    void openRoom(String roomId, String name, String shown) throws Exception {
        // Keeps an already logged-in user, so tests that call StartTestSupport.logIn first keep
        // that user's id. Otherwise it falls back to a new User with id 1001. Only the name is
        // always overwritten, and an empty name is what triggers the nickname prompt.
        User viewer = MyApplication.getCurrentUser().user_id == null ? new User() : MyApplication.getCurrentUser();
        viewer.user_id = viewer.user_id == null ? "1001" : viewer.user_id;
        viewer.name = name;
        // The user must be saved before the activity is built, because the room reads the current
        // user while setting up.
        MyApplication.saveUser(viewer);
        Intent intent = LiveActivity.createIntent(RuntimeEnvironment.getApplication(), roomId, "402", "", "");
        controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        root = controller.get().getWindow().getDecorView();
        // Fails if the expected text, by default the anchor's name, never appears within await's
        // limit.
        assertTrue(await(() -> findText(root, shown) != null));
    }

    /** A field along a path of names (private ones included), from the object's class up. */
    public static Object field(Object o, String... names) {
        // Follows the names one after another: each name is looked up on the value found so far.
        // For example, field(activity, "binding", "content") reads activity.binding, then that
        // binding's content. Each lookup starts at the holder's runtime class and walks up
        // superclasses, so inherited private fields are found. setAccessible allows private ones
        // to be read.
        for (String name : names) {
            Object holder = o;
            for (Class<?> c = holder.getClass(); ; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    o = f.get(holder);
                    break;
                } catch (NoSuchFieldException e) {
                    if (c.getSuperclass() == null) {
                        // The lookup has reached a class with no superclass without finding the
                        // field, so the test fails and names the missing field.
                        throw new AssertionError(name, e);
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(name, e);
                }
            }
        }
        return o;
    }

    Object panel() {
        // The room's panel binding, which most tests below reach into for its buttons, chat list
        // and product card.
        return field(controller.get(), "binding", "content");
    }

    /** Another viewer's socket in room 401, keeping what the room sends it. */
    static final class Viewer extends WebSocketClient {
        /**
         * onMessage runs on the socket client's own thread while the test reads on the main
         * thread, so a concurrent queue is used.
         */
        final Queue<String> received = new ConcurrentLinkedQueue<>();

        Viewer() throws Exception {
            // The URL is built from the server's WebSocket address system property, and
            // connectBlocking returns only once the connection is open. Messages the test sends
            // right after construction therefore go out.
            super(new URI(System.getProperty(BackendStub.WS_URL_PROPERTY) + "/live?room=401"));
            connectBlocking();
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    static String liveRoomJson() throws Exception {
        // Reads room 401 straight from the server's HTTP endpoint, bypassing the app, so counts
        // can be checked on the server's side.
        try (InputStream in = new URL(System.getProperty(BackendStub.API_URL_PROPERTY) + "/live_room.php?room_id=401").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void chatGoesToTheOtherViewersAndTheirsShows() throws Exception {
        openRoom("测试用户");
        Viewer other = new Viewer();
        ((View) field(panel(), "actionText")).performClick();
        // The chat input lives in the activity's giftPopup, which the action text's click is
        // expected to show.
        EditText input = (EditText) field(field(controller.get(), "giftPopup"), "binding", "editText");
        TextView send = (TextView) field(field(controller.get(), "giftPopup"), "binding", "mboundView2");
        // Advancing the main looper's clock by 100 ms runs what the popup posted for that window
        // before text is typed.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        input.setText("主播好");
        assertEquals("发送", send.getText().toString());
        MallTestSupport.tapWhole(send);
        // The app must send a room_talk message with the typed words that reaches the other socket
        // in the same room.
        assertTrue(await(() -> other.received.stream().anyMatch(m -> m.contains("room_talk") && m.contains("主播好"))));

        // A room_talk frame from another user id, 2002. Its message text must show up in this
        // viewer's room.
        other.send("{\"cmd\":\"room_talk\",\"msg\":\"你好呀\",\"data\":{\"room\":\"401\"},\"user\":{\"user_id\":\"2002\",\"name\":\"另一位观众\"}}");
        assertTrue(await(() -> findText(root, "你好呀") != null));
        // at 360dp and 411dp the chat box shows both messages whole, each row as tall as its words
        for (int[] phone : new int[][]{{1080, 1920}, {1233, 2193}}) {
            // Each pair is a screen size in pixels; the loop repeats the whole-row check at both
            // sizes.
            MallTestSupport.onPhone(controller.get(), phone);
            for (String said : new String[]{"主播好", "你好呀"}) {
                TextView row = findText((View) field(panel(), "chatList"), said);
                assertTrue(said, row != null && MallTestSupport.standsWhole(row));
            }
        }
        other.closeBlocking();
    }

    @Test
    public void aFullChatLineCanBeReplacedByAShorterOne() throws Exception {
        openRoom("测试用户");
        ((View) field(panel(), "actionText")).performClick();
        EditText input = (EditText) field(field(controller.get(), "giftPopup"), "binding", "editText");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        input.setText("主播你好今天的灯具有什么优惠活动吗我想买一盏客厅用的吊灯谢谢");
        // all 30 characters selected and typed over
        input.selectAll();
        // Replacing the full selection of the 30-character line must leave exactly the shorter
        // text, with nothing left over from the long one.
        input.getText().replace(input.getSelectionStart(), input.getSelectionEnd(), "主播好");
        assertEquals("主播好", input.getText().toString());
    }

    @Test
    public void likesAreSentToTheRoomInOneBatch() throws Exception {
        openRoom("测试用户");
        // The server's count before any click is 88, so three likes must raise it to 91.
        assertTrue(liveRoomJson().contains("\"like_num\":\"88\""));
        for (int i = 0; i < 3; i++) {
            ((View) field(panel(), "likeImage")).performClick();
        }
        // Two seconds of looper time are advanced after the three clicks, and the server is then
        // polled until its count reads 88 + 3 = 91. A failing read counts as not yet.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(await(() -> {
            try {
                return liveRoomJson().contains("\"like_num\":\"91\"");
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void shareOpensTheShareScreenAndCountsInTheRoom() throws Exception {
        openRoom("测试用户");
        Viewer other = new Viewer();
        ((View) field(panel(), "cartImage")).performClick();
        // The click on this panel button must both start ShareStyle1Activity and send a share that
        // the server broadcasts with a count of 7.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ShareStyle1Activity.class.getName(), started.getComponent().getClassName());
        assertTrue(await(() -> other.received.stream().anyMatch(m -> m.contains("\"share_num\":\"7\""))));
        other.closeBlocking();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void productsPanelListsTheRoomsGoods() throws Exception {
        openRoom("测试用户");
        ((View) field(panel(), "backImage")).performClick();
        // The popup is read from the application's shadow because the products panel is a
        // PopupWindow, not a view in the activity's tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(await(() -> findText(popup.getContentView(), "全部商品 2") != null));
        // at 360dp both products' rows stand whole in the popup's list
        RecyclerView list = popup.getContentView().findViewById(R.id.buttonLayout);
        for (String name : new String[]{"三人位布艺沙发", "极简客厅吊灯"}) {
            // Each product row must appear and pass the standsWhole check; await retries because
            // rows bind after the goods arrive.
            assertTrue(name, await(() -> findText(list, name) != null && MallTestSupport.standsWhole(list.findContainingItemView(findText(list, name)))));
        }
        // a pushed recommended product's card shows its price
        TextView price = (TextView) field(panel(), "productCard", "priceText");
        // A one-element array serves as a counter the lambda can change. With tries[0]++ % 20,
        // notice R is pushed on rounds 0, 20, 40 and so on, about every half second of await's 25
        // ms rounds, until the card shows the price.
        int[] tries = {0};
        assertTrue(await(() -> {
            if (tries[0]++ % 20 == 0) {
                stub.pushLiveNotice("401", "R", "");
            }
            return price.isShown() && "￥2999.00".contentEquals(price.getText());
        }));
    }

    @Test
    public void roomWhoseProductsWereShownStillShowsWhenTheScreenIsRebuilt() throws Exception {
        openRoom("测试用户");
        ((View) field(panel(), "backImage")).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(await(() -> findText(popup.getContentView(), "全部商品 2") != null));
        // The popup is dismissed before the recreate, and the rebuilt room must still show its
        // anchor.
        popup.dismiss();
        // the phone turned: the room is built again and shows its anchor
        controller.recreate();
        root = controller.get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "小简主播") != null));
    }

    @Test
    public void pushedCouponIsClaimed() throws Exception {
        // Logging in before openRoom makes the viewer keep the logged-in user's id, which the
        // coupon claim below runs under.
        StartTestSupport.logIn(stub);
        openRoom("测试用户");
        // One push each half second: pushes still on their way once the popup shows would each open
        // another popup, bound after the claim has cleared the coupon.
        int[] tries = {0};
        // Notice C is pushed every 20 rounds until the activity's couponPopup field is set.
        assertTrue(await(() -> {
            if (tries[0]++ % 20 == 0) {
                stub.pushLiveNotice("401", "C", "");
            }
            return field(controller.get(), "couponPopup") != null;
        }));
        // The white card holds the name, the range (the coupon's scope) and 立即领取, each whole, in dark words.
        Object binding = field(controller.get(), "couponPopup", "binding");
        View card = (View) field(binding, "mboundView1");
        // The card's height stays 0 until the popup has been laid out, so the bounds checks below
        // wait for it.
        assertTrue(await(() -> card.getHeight() > 0));
        TextView name = (TextView) field(binding, "name");
        TextView range = (TextView) field(binding, "content");
        TextView claim = (TextView) field(binding, "getCoupon");
        assertEquals("￥200", name.getText().toString());
        assertEquals("限北欧家具馆使用", range.getText().toString());
        assertEquals("立即领取", claim.getText().toString());
        for (TextView text : new TextView[]{name, range, claim}) {
            // Each text must be a direct child of the card, visible, non-empty in height, and lie
            // within the card's width and height.
            assertTrue(text.getParent() == card && text.isShown() && text.getHeight() > 0 && text.getLeft() >= 0 && text.getTop() >= 0
                    && text.getRight() <= card.getWidth() && text.getBottom() <= card.getHeight());
        }
        assertTrue(name.getCurrentTextColor() != Color.WHITE && range.getCurrentTextColor() != Color.WHITE);
        // Clicking claim must produce the success toast; await retries because the claim is
        // answered asynchronously.
        claim.performClick();
        assertTrue(await(() -> "领取成功，可前往我的优惠券查看".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    /** Pushes red packet id to the room until its popup shows, opens it, and answers the popup's view. */
    View openRedPacket(String id) throws Exception {
        // The popup showing before the push is remembered, so only a different, newly shown popup
        // with the envelope view counts. The packet id is pushed again on every round until that
        // popup appears, and its envelope is clicked before its content view is returned.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(await(() -> {
            stub.pushLiveRedPacket("401", id);
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != before && p != null && p.isShowing() && p.getContentView().findViewById(R.id.smart_image_envelope) != null;
        }));
        View packet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        packet.findViewById(R.id.smart_image_envelope).performClick();
        return packet;
    }

    @Test
    public void pushedRedPacketOpensToItsMoneyOnce() throws Exception {
        StartTestSupport.logIn(stub);
        openRoom("测试用户");
        View packet = openRedPacket("12");
        assertTrue(await(() -> findText(packet, "6.66") != null));
        // The same packet again: the no-prize card, no money.
        View again = openRedPacket("12");
        assertTrue(await(() -> again.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, findText(again.findViewById(R.id.layout_result), "很遗憾，没有抢到红包").getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.card_result_card).getVisibility());
    }

    @Test
    public void anotherViewerOpeningAProductShowsInTheRoom() throws Exception {
        openRoom("测试用户");
        Viewer other = new Viewer();
        // A room_jump_prod frame from another viewer for a product SKU must show in this room as
        // that viewer buying.
        other.send("{\"cmd\":\"room_jump_prod\",\"msg\":\"\",\"data\":{\"room\":\"401\",\"sku_id\":\"30011\"},\"user\":{\"user_id\":\"2002\",\"name\":\"另一位观众\"}}");
        assertTrue(await(() -> findText(root, "另一位观众 正在购买") != null));
        other.closeBlocking();
    }

    @Test
    public void pushedMedalIsReceived() throws Exception {
        openRoom("测试用户");
        // The close button sits at the card's top-right corner and closes the popup.
        PopupWindow first = pushedMedalPopup();
        View card = first.getContentView().findViewById(R.id.medal_container);
        View close = first.getContentView().findViewById(R.id.img_popup_close);
        // Top equal to 0 and right edge equal to the card's width place the close button at the
        // card's top-right corner.
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getTop() == 0 && close.getRight() == card.getWidth());
        close.performClick();
        assertFalse(first.isShowing());
        PopupWindow medal = pushedMedalPopup();
        TextView receive = medal.getContentView().findViewById(R.id.tv_medal_receive);
        assertEquals("立即领取", receive.getText().toString());
        receive.performClick();
        // Receiving is confirmed through the popup's private received flag, which await polls
        // until it is true.
        assertTrue(await(() -> (Boolean) field(medal, "received")));
    }

    /** Pushes the room's medal until its popup shows. */
    PopupWindow pushedMedalPopup() throws Exception {
        assertTrue(await(() -> {
            stub.pushLiveNotice("401", "M", "");
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && findText(p.getContentView(), "铁粉勋章直播章") != null;
        }));
        // The activity's own medalPopup is returned rather than the latest window, so the test
        // acts on the popup the room keeps.
        return (PopupWindow) field(controller.get(), "medalPopup");
    }

    @Test
    public void closedRoomShowsTheEndedPage() throws Exception {
        openRoom("测试用户");
        assertTrue(await(() -> {
            // The room is closed again on every round until the ended-page text appears.
            stub.closeLiveRoom("401");
            return findText(root, "直播已结束") != null;
        }));
    }

    @Test
    public void unknownRoomShowsTheGlitchPage() throws Exception {
        // Room 999 is unknown to the server, so openRoom waits for the glitch text instead of the
        // anchor's name.
        openRoom("999", "测试用户", "直播好像出现了点小问题");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void viewerWithoutNicknameMustSetOne() throws Exception {
        StartTestSupport.logIn(stub);
        openRoom("");
        // openRoom with an empty name leaves the viewer without a nickname, and the latest popup
        // must be NoNicknamePopup.
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof NoNicknamePopup));
        Object binding = field(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "binding");
        TextView confirm = (TextView) field(binding, "hintText");
        assertEquals("确定", confirm.getText().toString());
        // Confirming with an empty input must only toast a warning; the second confirm, after a
        // name is typed, must save it as the current user's name.
        MallTestSupport.tapWhole(confirm);
        assertTrue(await(() -> "您尚未输入昵称".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        ((EditText) field(binding, "nicknameInput")).setText("新昵称");
        MallTestSupport.tapWhole(confirm);
        assertTrue(await(() -> "昵称设置成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("新昵称", MyApplication.getCurrentUser().name);
    }

    /** Whether the room's player is playing its stream (the stand-in player's state). */
    boolean playing() {
        // Reads the player's state through four nested fields. String.valueOf turns a null state
        // into the text null, so the comparison answers false instead of throwing.
        return "STARTED".equals(String.valueOf(field(controller.get(), "liveViewModel", "player", "player", "state")));
    }

    @Test
    public void streamPlaysAgainAfterTheViewerLeavesTheAppAndComesBack() throws Exception {
        openRoom("测试用户");
        assertTrue(await(this::playing));
        // home and back, and at once again while the stream is still preparing
        controller.pause().stop().restart().resume();
        // After both home-and-back cycles, await requires the player to reach STARTED again.
        controller.pause().stop().restart().resume();
        assertTrue(await(this::playing));
    }

    @Test
    public void streamPlaysAgainWhenThePhoneIsTurned() throws Exception {
        openRoom("测试用户");
        assertTrue(await(this::playing));
        // the phone turned: the room is built again, with a new player
        controller.recreate();
        // recreate builds a new activity and view model, and the new player must also reach
        // STARTED.
        assertTrue(await(this::playing));
    }
}
