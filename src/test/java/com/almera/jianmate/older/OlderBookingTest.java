package com.almera.jianmate.older;

import static com.almera.jianmate.older.OlderTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.almera.jianmate.activity.personal.MyBookingListActivity;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.QrcodeImageActivity;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My bookings (deposits), an older screen no entry leads to. */
@RunWith(RobolectricTestRunner.class)
public class OlderBookingTest {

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
    public void myBookingsListTheDepositsAndOpenTheVerifyCode() {
        StartTestSupport.logIn(stub);
        MyBookingListActivity bookings = Robolectric.buildActivity(MyBookingListActivity.class,
                MyBookingListActivity.newIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        OlderTestSupport.waitForText(bookings, "简玛特旗舰店 北欧家具馆");
        OlderTestSupport.waitForText(bookings, "定金 ¥50.00");
        View row = OlderTestSupport.findText(bookings.getWindow().getDecorView(), "北欧家具馆");
        // findText gives the text view inside the row; climbing parents until the ListView is next
        // gives the row view itself, which getPositionForView and performItemClick need.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Calls the list's item-click listener directly, with no touch, using the row's adapter
        // position.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent code = started(bookings, QrcodeImageActivity.class);
        assertNotNull(code);
        assertEquals("B9001", code.getStringExtra("code"));
    }
}
