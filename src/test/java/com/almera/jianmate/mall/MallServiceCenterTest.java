package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;
import com.almera.jianmate.view.component.TabBarLayout;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Customer service: the mall's service chat opens as the "me" page and the goods page
 * open it, on the service's greeting with no error (its desks' call names no shop);
 * sending an empty message is refused with the app's message. 我的 → 服务中心 greets and dials the mall
 * the tab shell runs, before and after a checkout there.
 */
@RunWith(RobolectricTestRunner.class)
public class MallServiceCenterTest extends MallTestSupport {

    @Test
    public void opensWithoutErrorAndRefusesAnEmptyMessage() throws Exception {
        MallSkuSupport.logIn(backend);
        AppConstants.clearPages(); // as at a first start: no mall's page open (a mall home an earlier test opened stays on the stack)
        Intent open = ServiceCenterActivity.buildIntent(RuntimeEnvironment.getApplication(), "0", "");
        ServiceCenterActivity activity = Robolectric.buildActivity(ServiceCenterActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> rowTexts(activity).contains("欢迎咨询简玛特旗舰店")));
        Thread.sleep(300); // the desks' answer (list_shop_front.php) may come after the chat's
        assertTrue(waitUntil(() -> MallHomeTest.shownText(activity.getWindow().getDecorView()).startsWith("服务中心|")));
        assertNull(ShadowToast.getTextOfLatestToast());
        EditText input = activity.findViewById(R.id.input_edit);
        assertNotNull(input);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_NULL);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    private MainActivity main;

    /** The tab shell started on the mall (its home showing the word): 我的 → 服务中心's greeting and the first number its phone offers. */
    private String serviceCentreOn(String mallId, String onHome) throws Exception {
        MyApplication.areaId = mallId;
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(waitUntil(() -> {
            MallHomeTest.layout(main);
            return MallHomeTest.shownText(main.getWindow().getDecorView()).contains(onHome);
        }));
        ((TabBarLayout) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        assertTrue(waitUntil(() -> main.findViewById(R.id.personal_fw_bt) != null));
        return serviceCentre();
    }

    private String serviceCentre() throws Exception {
        main.findViewById(R.id.personal_fw_bt).performClick();
        ServiceCenterActivity chat = Robolectric.buildActivity(ServiceCenterActivity.class, MallSkuSupport.started(main, ServiceCenterActivity.class)).setup().get();
        assertTrue(waitUntil(() -> rowTexts(chat).contains("欢迎咨询")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        chat.findViewById(R.id.menu_title).performClick();
        return rowTexts(chat).replaceAll("(?s).*\\|(您好，欢迎咨询[^|]*)\\|.*", "$1") + "|" + ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0);
    }

    @Test
    public void greetsAndDialsTheMallInUseBeforeAndAfterACheckoutThereAndTheOtherMallBack() throws Exception {
        MallSkuSupport.logIn(backend);
        AppConstants.clearPages();
        String pudong = "您好，欢迎咨询简玛特浦东店，请问有什么可以帮您？|联系商场:  021-80000002";
        assertEquals(pudong, serviceCentreOn("2", "北欧风餐厅吊灯"));
        // a checkout there: 浦东灯具城's lamp on the confirm screen, then 我的 → 服务中心 again
        ArrayList<MarketShop> lamp = JsonUtil.fromJson("[{\"shop_id\": \"503\", \"prod\": [{\"sku_id\": \"30041\", \"quantity\": \"1\", \"name\": \"北欧风餐厅吊灯\", "
                + "\"price\": \"1299.00\"}]}]", new TypeToken<ArrayList<MarketShop>>() { }.getType());
        BillConfirmActivity confirm = Robolectric.buildActivity(BillConfirmActivity.class,
                BillConfirmActivity.newIntent(RuntimeEnvironment.getApplication(), lamp, OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", "")).setup().get();
        assertTrue(waitUntil(() -> MallHomeTest.shownText(confirm.getWindow().getDecorView()).contains("北欧风餐厅吊灯")));
        assertEquals(pudong, serviceCentre());
        // back on 简玛特旗舰店 (the tab shell clears the malls' page stack when the user comes back to it)
        AppConstants.clearPages();
        assertEquals("您好，欢迎咨询简玛特旗舰店，请问有什么可以帮您？|联系商场:  010-80000001", serviceCentreOn("1", "橡木餐桌 1.4米"));
    }
}
