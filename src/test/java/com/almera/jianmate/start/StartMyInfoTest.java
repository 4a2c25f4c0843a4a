/*
 * Robolectric tests of the personal-info and feedback screens against a backend stub started once
 * for the class. The two name tests wait for the loaded name "测试用户" in the screen's view model and
 * then set the name directly on that model. They tap the menu-title view and check the toast the
 * screen shows: 设置成功 on a save, which also finishes the screen, or 请输入昵称 for an empty name. The
 * feedback test types text, submits it and expects 提交成功 and a finishing screen.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.personal.FeedbackActivity;
import com.almera.jianmate.view.activity.personal.MyInfoSettingActivity;
import com.almera.jianmate.viewmodel.person.MyInfoSettingViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Editing the name, and sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class StartMyInfoTest {
    /**
     * Started before the first test and stopped after the last, shared by all three tests.
     */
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
    public void showsTheStandInsNameAndSavesANewOne() {
        StartTestSupport.logIn(backend);
        MyInfoSettingActivity activity = StartTestSupport.open(MyInfoSettingActivity.class,
                MyInfoSettingActivity.getStartIntent(RuntimeEnvironment.getApplication(), "")).get();
        // A ViewModelProvider on the activity returns the instance the activity itself holds, so
        // setting name here changes what the save reads.
        MyInfoSettingViewModel model = new ViewModelProvider(activity).get(MyInfoSettingViewModel.class);
        // The new name is set only after the loaded one has arrived, so the edit comes after the
        // load.
        StartTestSupport.waitFor("the personal info", () -> "测试用户".equals(model.name.get()));

        model.name.set("新名字");
        // The menu-title view is the save button of this screen.
        activity.findViewById(R.id.menu_title).performClick();
        StartTestSupport.waitForToast("设置成功");
        // A successful save also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyNameIsRefusedWithTheAppsMessage() {
        StartTestSupport.logIn(backend);
        MyInfoSettingActivity activity = StartTestSupport.open(MyInfoSettingActivity.class,
                MyInfoSettingActivity.getStartIntent(RuntimeEnvironment.getApplication(), "")).get();
        MyInfoSettingViewModel model = new ViewModelProvider(activity).get(MyInfoSettingViewModel.class);
        StartTestSupport.waitFor("the personal info", () -> "测试用户".equals(model.name.get()));
        // An empty string is the case refused with the 请输入昵称 toast.
        model.name.set("");
        activity.findViewById(R.id.menu_title).performClick();
        StartTestSupport.waitForToast("请输入昵称");
    }

    @Test
    public void sendsWrittenFeedback() {
        StartTestSupport.logIn(backend);
        FeedbackActivity activity = StartTestSupport.open(FeedbackActivity.class,
                FeedbackActivity.getStartIntent(RuntimeEnvironment.getApplication())).get();
        ((EditText) activity.findViewById(R.id.feedback_input)).setText("希望增加夜间模式");
        // Submits the text typed into the feedback input above.
        activity.findViewById(R.id.feedback_submit).performClick();
        StartTestSupport.waitForToast("提交成功");
        assertTrue(activity.isFinishing());
    }
}
