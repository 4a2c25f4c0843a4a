package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Customer service: the mall's service chat opens as the "me" page and the goods page
 * open it; sending an empty message is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MallServiceCenterTest extends MallTestSupport {

    @Test
    public void emptyMessageIsRefused() throws Exception {
        Intent open = ServiceCenterActivity.buildIntent(RuntimeEnvironment.getApplication(), "0", "");
        ServiceCenterActivity activity = Robolectric.buildActivity(ServiceCenterActivity.class, open).setup().get();
        waitUntil(() -> activity.findViewById(R.id.list) != null);
        EditText input = activity.findViewById(R.id.input_edit);
        assertNotNull(input);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_NULL);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }
}
