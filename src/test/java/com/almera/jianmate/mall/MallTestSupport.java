package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.SpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in on a free port before each test (the app reads its URL from the
 * system property almera.api.url), with the privacy prompt accepted, and lets the main looper run while the app's requests answer.
 */
public abstract class MallTestSupport {

    protected BackendStub backend;

    @Before
    public void startBackend() throws IOException {
        backend = BackendStub.startForTests();
        // Privacy accepted, as after the first start: what agreeing does at once (the app starts
        // before the test stores the flag, so its onCreate skipped initAfterPrivacy).
        SpUtil.putBoolean("key_warm_prompt_permit", true);
        SpUtil.putLong("PERMISSION_STORAGE", System.currentTimeMillis());
        MyApplication.getInstance().initAfterPrivacy();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds or about ten seconds have passed. */
    protected static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Lays the screen out on a 1080×1920 phone. */
    public static void onPhone(Activity activity) {
        onPhone(activity, new int[]{1080, 1920});
    }

    /** Lays the screen out on a phone of {width, height} px (1080×1920 is 360dp wide, 1233×2193 411dp, at xxhdpi). */
    public static void onPhone(Activity activity, int[] phone) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(phone[0], View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(phone[1], View.MeasureSpec.EXACTLY));
        root.layout(0, 0, phone[0], phone[1]);
    }

    /** Lays the screen out at the size of the display the test runs on (its qualifiers). */
    public static void onThisPhone(Activity activity) {
        DisplayMetrics phone = activity.getResources().getDisplayMetrics();
        onPhone(activity, new int[]{phone.widthPixels, phone.heightPixels});
    }

    /** Taps the middle of the view as a finger does, through its window, and runs what the tap posted. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // the corner found turns with the view (a turned arrow's lies at its far end): go from it to the middle as drawn
        float[] middle = {view.getWidth() / 2f, view.getHeight() / 2f};
        view.getMatrix().mapVectors(middle);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + middle[0], at[1] + middle[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The control stands whole in the window, below the part of the list that shows. */
    public static boolean standsWholeUnder(View list, View control) {
        Rect listSeen = new Rect(), seen = new Rect();
        return list.getGlobalVisibleRect(listSeen) && control.getGlobalVisibleRect(seen) && seen.height() == control.getHeight()
                && seen.top >= listSeen.bottom;
    }

    /** The control stands whole in the window, with a non-zero size. */
    public static boolean standsWhole(View control) {
        Rect seen = new Rect();
        return control.getGlobalVisibleRect(seen) && seen.height() == control.getHeight() && seen.width() == control.getWidth() && seen.height() > 0;
    }

    /** The group's first two rows each stand whole in the window, the second under the first. */
    public static boolean firstTwoStackWhole(ViewGroup rows) {
        View first = rows.getChildAt(0), second = rows.getChildAt(1);
        return standsWhole(first) && standsWhole(second) && second.getTop() >= first.getBottom();
    }

    /** A finger's tap at the middle of the control, which must show whole, with a size and its picture, in the window. */
    public static void tapWhole(View control) {
        assertTrue("not whole in the window: " + control, control.isShown() && standsWhole(control));
        assertTrue("no picture: " + control, !(control instanceof ImageView) || ((ImageView) control).getDrawable() != null || control.getBackground() != null);
        tap(control);
    }

    /** The words of the list's rows that lie whole in it; each such row but the load-more one must be as tall as its shown content. */
    public static String wholeRows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            int content = 0;
            for (int j = 0; j < row.getChildCount(); j++) {
                content = row.getChildAt(j).getVisibility() == View.GONE ? content : Math.max(content, row.getChildAt(j).getBottom());
            }
            if (row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                if (list.getChildViewHolder(row).getItemViewType() != BaseQuickAdapter.LOADING_VIEW) {
                    assertEquals(MallHomeTest.shownText(row), content + row.getPaddingBottom(), row.getHeight());
                }
                out.append(MallHomeTest.shownText(row));
            }
        }
        return out.toString();
    }

    // ---- reading a chat list as it shows

    static ListView laidOutList(Activity chat) {
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return chat.findViewById(R.id.list);
    }

    static String rowTexts(Activity chat) {
        StringBuilder out = new StringBuilder();
        collect(laidOutList(chat), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
