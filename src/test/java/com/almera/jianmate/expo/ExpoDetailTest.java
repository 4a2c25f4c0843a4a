/*
 * Tests the expo detail and venue screens against a BackendStub server that is started once for
 * the whole class. Each detail test builds ExpoDetailActivity from its createIntent. It then polls
 * with ExpoDiscoverTest.await until the loaded data or toast appears, because the server's answer
 * arrives asynchronously. The venue test passes its pictures in the intent, so one idle of the
 * main looper is enough.
 */
package com.almera.jianmate.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MapActivity;
import com.almera.jianmate.view.activity.expo.ExpoDetailActivity;
import com.almera.jianmate.view.activity.expo.ExpoVenusActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Expo detail (opened by ExpoAdapter through createIntent) shows the stand-in's expo, its address
 * opens the map, an unknown expo shows the server's refusal; the venue screen shows its pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpoDetailTest {

    /**
     * Shared by all three tests: started before the first one and stopped after the last.
     */
    static BackendStub stub;

    @BeforeClass
    public static void start() throws Exception {
        stub = BackendStub.startForTests();
    }

    @AfterClass
    public static void stop() {
        stub.stop();
    }

    @Test
    public void detailShowsTheExpoAndItsAddressOpensTheMap() throws Exception {
        // Expo id 901 is expected to come back with an address, a time range and exactly one
        // picture; the asserts below check all three once the address text has arrived.
        Intent intent = ExpoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "901", "");
        ExpoDetailActivity activity = Robolectric.buildActivity(ExpoDetailActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.addressText);
        assertTrue(ExpoDiscoverTest.await(() -> address.getText().toString().startsWith("北京国际展览中心")));
        assertTrue(((TextView) activity.findViewById(R.id.timeRangeText)).getText().toString().contains("至"));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.expoImageContainer)).getChildCount());

        // Robolectric records started activities instead of launching them, so the click's result
        // is read as the next started intent from the activity's shadow.
        address.performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownExpoShowsTheRefusal() throws Exception {
        // Id 999 is one the server refuses, and its refusal text must become the latest toast
        // within await's time limit.
        Intent intent = ExpoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "999", "");
        Robolectric.buildActivity(ExpoDetailActivity.class, intent).setup();
        assertTrue(ExpoDiscoverTest.await(() -> "展会不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void venueShowsEachPicture() {
        ImageItem a = new ImageItem();
        a.pic_url = "/img/venue-1.png";
        a.width = 750;
        a.height = 400;
        ImageItem b = new ImageItem();
        b.pic_url = "/img/venue-2.png";
        // The second picture leaves width and height unset, so the count below also shows that a
        // picture without a size still gets its own row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpoVenusActivity.class);
        intent.putExtra("images", new ImageItem[]{a, b});
        ExpoVenusActivity activity = Robolectric.buildActivity(ExpoVenusActivity.class, intent).setup().get();
        // Running the main looper's queued work lets the activity finish what it posted during
        // setup. After that the container holds one child per ImageItem, two here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.imgLl)).getChildCount());
    }
}
