package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.personal.FeedbackActivity;
import com.almera.jianmate.view.activity.personal.SettingsActivity;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.view.component.TabBarLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The "Me" tab: the stand-in's user and the entries to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class StartMyPageTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = StartTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsTheUserAndOpensSettingsAddressesAndFeedback() {
        StartTestSupport.logIn(backend);
        MainActivity activity = StartTestSupport.open(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        TabBarLayout tabBar = activity.findViewById(R.id.tabBar);
        tabBar.getChildAt(4).performClick();

        StartTestSupport.waitFor("the user's name", () -> {
            TextView name = activity.findViewById(R.id.user_name);
            return name != null && "测试用户".equals(name.getText().toString());
        });
        assertEquals(StartTestSupport.PHONE, ((TextView) activity.findViewById(R.id.user_phone)).getText().toString());

        activity.findViewById(R.id.personal_setting).performClick();
        StartTestSupport.nextStarted(activity, SettingsActivity.class);
        activity.findViewById(R.id.li_shopaddress).performClick();
        StartTestSupport.nextStarted(activity, MyAddressListActivity.class);
        activity.findViewById(R.id.li_feedback).performClick();
        StartTestSupport.nextStarted(activity, FeedbackActivity.class);
    }
}
