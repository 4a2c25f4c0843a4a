package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Customer service: the mall's service chat opens as the "me" page and the goods page
 * open it, on the service's greeting with no error (its desks' call names no shop);
 * sending an empty message is refused with the app's message.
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
}
