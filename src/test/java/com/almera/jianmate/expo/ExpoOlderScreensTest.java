/*
 * Checks screens built straight from their own intents, with data from a BackendStub started once
 * for the class. Before any test, start fetches an expo detail and a bank record from the stub
 * over HTTP and parses them with Gson, and the tests pass these into the intents. Each screen is
 * built and resumed with Robolectric. Its decor view is then polled with ExpoDiscoverTest.await
 * until ExpoLiveRoomTest.findText finds the expected text, since the data arrives asynchronously.
 * The contact test plays both sides of a result round trip through choose, which answers the list
 * screen that the buy screen started.
 */
package com.almera.jianmate.expo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.activity.InviteActivity;
import com.almera.jianmate.activity.expo.ExpoBuyTicketsActivity;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.activity.expo.ExpoTicketCardActivity;
import com.almera.jianmate.activity.expo.ExpoTicketsDetailActivity;
import com.almera.jianmate.activity.expo.ShowDetailActivity;
import com.almera.jianmate.activity.market.CategorySelectActivity;
import com.almera.jianmate.activity.market.VideoPlayerActivity;
import com.almera.jianmate.activity.personal.AlmeraBiGiveActivity;
import com.almera.jianmate.activity.personal.AlmeraBiListActivity;
import com.almera.jianmate.activity.personal.RewardSetActivity;
import com.almera.jianmate.activity.personal.WithDrawBankActivity;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.fragment.market.MarketGoodsDetailSmallLivePopup;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The older screens that have no place in the main program: each opens from its own intent and
 * shows what it was given (the stand-in's expo where it takes one).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpoOlderScreensTest {

    static BackendStub stub;
    /**
     * Fetched once in start and passed to every screen that takes an expo.
     */
    static ExpoDetail expo;
    static BankList.BankBean bank;

    @BeforeClass
    public static void start() throws Exception {
        stub = BackendStub.startForTests();
        // The body is read as UTF-8 into a JsonObject tree and then mapped onto ExpoDetail. The
        // try-with-resources closes the HTTP stream even when parsing throws.
        try (InputStreamReader in = new InputStreamReader(new URL(stub.url() + "/expo.php?expo_id=901").openStream(), StandardCharsets.UTF_8)) {
            expo = new Gson().fromJson(new Gson().fromJson(in, JsonObject.class), ExpoDetail.class);
        }
        // The same two-step parse as above, here giving one bank entry that is later wrapped in a
        // BankList.
        try (InputStreamReader in = new InputStreamReader(new URL(stub.url() + "/get_bank.php").openStream(), StandardCharsets.UTF_8)) {
            bank = new Gson().fromJson(new Gson().fromJson(in, JsonObject.class), BankList.BankBean.class);
        }
    }

    @AfterClass
    public static void stop() {
        // Runs once after every test of the class has finished, so the stub outlives each test.
        stub.stop();
    }

    @Test
    public void eachOlderScreenOpensFromItsIntentAndShowsItsData() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // A LinkedHashMap opens the screens in the order they are put. Intent keeps Object
        // identity for equals, so two equal-looking intents still form two entries.
        Map<Intent, String> screens = new LinkedHashMap<>();
        screens.put(ShowDetailActivity.createIntent(c, expo), "北京国际展览中心");
        screens.put(ExpoTicketCardActivity.createIntent(c, expo, ""), "北京国际展览中心");
        screens.put(new Intent(c, ExpoTicketsDetailActivity.class).putExtra("expo_detail", expo), "北京国际展览中心");
        screens.put(ExpoBuyTicketsActivity.newIntent(c, expo, ""), "选择联系方式");
        screens.put(ExpoInputActivity.createIntent(c, "", "901", "", ""), "确定");
        screens.put(RewardSetActivity.createIntent(c, "", "", "", ""), "我的展会");
        screens.put(InviteActivity.createIntent(c), "示例商城用户协议");
        screens.put(new Intent(c, VideoPlayerActivity.class), "测试视频");
        screens.put(AlmeraBiListActivity.newIntent(c, ""), "建玛特币");
        // The amount goes in as "12.5" and the screen is expected to show it with two decimals, as
        // "12.50".
        screens.put(AlmeraBiGiveActivity.createIntent(c, "12.5", "G", new AlmeraBiList.AlmeraBi(), ""), "12.50");
        // A one-entry list around the fetched bank, with a ratio of "90", as the withdraw screen's
        // input.
        BankList banks = new BankList();
        banks.ratio = "90";
        banks.pay_account_list = new ArrayList<>();
        banks.pay_account_list.add(bank);
        screens.put(WithDrawBankActivity.createIntent(c, banks, "200", ""), "测试银行(9999)");
        for (Map.Entry<Intent, String> screen : screens.entrySet()) {
            // The activity class is read back from the intent's component, so each map entry needs
            // only the intent. asSubclass throws if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(screen.getKey().getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start and resume, so the view is laid out before the text is
            // searched.
            Activity activity = Robolectric.buildActivity(type, screen.getKey()).setup().get();
            View root = activity.getWindow().getDecorView();
            // The simple class name is the failure message, so a failing assertion names the
            // screen that lacks its text.
            assertTrue(type.getSimpleName(), ExpoDiscoverTest.await(() -> ExpoLiveRoomTest.findText(root, screen.getValue()) != null));
        }
    }

    @Test
    public void theChosenContactIsChangedByTappingIt() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        ExpoBuyTicketsActivity buy = Robolectric.buildActivity(ExpoBuyTicketsActivity.class, ExpoBuyTicketsActivity.newIntent(c, expo, "")).setup().get();
        View root = buy.getWindow().getDecorView();
        // Tapping the prompt starts the contact list for a result. choose takes that started
        // intent and answers it.
        ExpoLiveRoomTest.findText(root, "选择联系方式").performClick();
        choose(buy, "张三");
        assertTrue(ExpoDiscoverTest.await(() -> ExpoLiveRoomTest.findText(root, "张三") != null));
        // the contact shown opens the list again, and the one chosen there replaces it
        buy.findViewById(R.id.mLayoutItemAddress).performClick();
        choose(buy, "李四");
        assertTrue(ExpoDiscoverTest.await(() -> ExpoLiveRoomTest.findText(root, "李四") != null));
    }

    private static void choose(Activity from, String contact) {
        // Pops the most recently started intent. Robolectric pairs the result with the request
        // that started this intent.
        Intent list = shadowOf(from).getNextStartedActivity();
        Address.AddressBean address = new Address.AddressBean();
        // The id and the name are both set to the contact, so each pick differs from the last.
        address.shipping_id = contact;
        address.contact = contact;
        address.district = "";
        address.address = "";
        address.phone = "13800001111";
        // Sends the result with code 2002 and the address as extra "address".
        shadowOf(from).receiveResult(list, 2002, new Intent().putExtra("address", address));
    }

    @Test
    public void tappingTheSmallLivePopupClosesItsScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketGoodsDetailSmallLivePopup popup = new MarketGoodsDetailSmallLivePopup(host) {
        };
        // A down and an up at the same point (5, 5) with no time between them make a tap, which
        // should finish the host activity.
        popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(host.isFinishing());
    }

    @Test
    public void categoryPickerListsTheExposOwnCategories() throws Exception {
        // Opened for expo "902". The assertNull below proves that a category of another expo is
        // left out.
        Activity picker = Robolectric.buildActivity(CategorySelectActivity.class,
                CategorySelectActivity.createIntent(RuntimeEnvironment.getApplication(), "", "902", 0, "")).setup().get();
        View root = picker.getWindow().getDecorView();
        assertTrue(ExpoDiscoverTest.await(() -> ExpoLiveRoomTest.findText(root, "灯具") != null));
        assertNull(ExpoLiveRoomTest.findText(root, "家具"));
    }
}
