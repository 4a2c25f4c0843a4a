/*
 * Exercises SelectMallActivity in its "Login" entry mode, after a fresh start with privacy
 * accepted. One test loads the areas from the backend and lays the views out by hand so that the
 * nested RecyclerViews create their rows. It then taps the first city and checks that the chosen
 * mall is stored and the main screen is started. The other test checks that a single back press
 * only shows a warning toast.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.SelectMallActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Picking a mall, from the start's mall selection. */
@RunWith(RobolectricTestRunner.class)
public class StartSelectMallTest {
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
    public void listsTheStandInsMallsAndSwitchesToThePickedOne() {
        StartTestSupport.acceptPrivacy();
        SelectMallActivity activity = StartTestSupport.open(SelectMallActivity.class,
                SelectMallActivity.createSelectMallIntent(RuntimeEnvironment.getApplication(), "Login")).get();
        RecyclerView list = activity.findViewById(R.id.select_mall_recycle);
        // The area adapter is filled from a backend reply, so the looper is run until the adapter
        // has rows.
        StartTestSupport.waitFor("the areas", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layOut(activity.getWindow().getDecorView());
        // The views are laid out again on every check. That lets the outer list bind its first
        // row, and lets that row's inner mall list create children once its data has arrived.
        StartTestSupport.waitFor("the malls of the first area", () -> {
            layOut(activity.getWindow().getDecorView());
            RecyclerView inner = list.getChildAt(0) == null ? null : list.getChildAt(0).findViewById(R.id.list1);
            return inner != null && inner.getChildCount() > 0;
        });

        // The first area is 北京 with one mall: tapping its city switches straight to it.
        RecyclerView malls = list.findViewById(R.id.list1);
        View city = malls.getChildAt(0).findViewById(R.id.city_name);
        assertFalse(((TextView) city).getText().toString().isEmpty());
        city.performClick();

        // Picking the city stores area id 1 both in the static field and in the cache. It then
        // starts MainActivity while this screen finishes.
        assertEquals("1", MyApplication.areaId);
        assertEquals("1", MyApplication.appCache.getAreaId());
        StartTestSupport.nextStarted(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneBackPressInEntryModeOnlyWarns() {
        StartTestSupport.acceptPrivacy();
        SelectMallActivity activity = StartTestSupport.open(SelectMallActivity.class,
                SelectMallActivity.createSelectMallIntent(RuntimeEnvironment.getApplication(), "Login")).get();
        activity.onBackPressed();
        // In entry mode the first back press only warns; the test never makes the second press
        // that would exit.
        StartTestSupport.waitForToast("请选择商城，再按一次，退出应用");
        assertFalse(activity.isFinishing());
    }

    /**
     * Measures with exact specs and lays the tree out at a fixed 1080 by 1920 pixels, so list
     * sizes do not depend on the test window.
     */
    static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
