/*
 * Drives the app by hand from launch to the tabs. It starts BackendStub on ports 18765 and 18766
 * and builds LoadingActivity. It follows the agreement link over HTTP, then agrees to the privacy
 * and permission prompts. It opens the mall picker from the intent the launcher started, taps the
 * first city, and builds MainActivity from the next intent. After each step, show prints the text
 * of every visible window, while waitFor and idle pump the main looper so that backend replies
 * arrive. Runtime exceptions and errors are printed rather than failing the run.
 */
package com.almera.jianmate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.LoadingActivity;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.SelectMallActivity;
import com.almera.jianmate.view.component.dialog.loading.WarmPromptAndPermissionDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The start command (README): starts the backend stand-in at the address the app's settings name
 * (127.0.0.1:18765, WebSocket 18766), launches the launcher screen under Robolectric and takes the
 * first steps a person takes, printing what the screen shows after each.
 * Not one of the tests: run it by name, {@code mvn -B test -Dtest=StartProgram}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void run() throws Exception {
        // start returns the running stub itself, which is what the finally block stops.
        BackendStub backend = new BackendStub().start(18765, 18766);
        try {
            // setup() runs the lifecycle from create to resume, and openAgreement then expects the
            // privacy prompt to be the latest dialog.
            Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            show("launcher screen, privacy prompt");
            openAgreement(loading);

            ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
            show("privacy prompt agreed, permissions prompt");
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_permit).performClick();
            // The permission callback is called by hand with the manager's request code and empty
            // arrays; idle then runs the queued work that starts the next screen.
            loading.onRequestPermissionsResult(WarmPromptAndPermissionDialogManager.permissionRequestCode,
                    new String[0], new int[0]);
            idle();

            // When anything other than SelectMallActivity is started, or nothing is, the walk ends
            // early with a printed note instead of a failure.
            Intent next = shadowOf(loading).getNextStartedActivity();
            if (next == null || !SelectMallActivity.class.getName().equals(next.getComponent().getClassName())) {
                System.out.println("[screen] stopped: the launcher opened " + next);
                return;
            }
            Activity mallPicker = Robolectric.buildActivity(SelectMallActivity.class, next).setup().get();
            RecyclerView malls = mallPicker.findViewById(R.id.select_mall_recycle);
            // The city list fills only after the backend answers, so this polls until a first row
            // exists or about two seconds pass.
            waitFor(() -> firstCity(mallPicker) != null);
            show("mall picker");

            // This is checked again because waitFor gives up silently when its time runs out.
            View city = firstCity(mallPicker);
            if (city == null) {
                System.out.println("[screen] stopped: the mall picker shows no mall");
                return;
            }
            city.performClick();
            idle();
            next = shadowOf(mallPicker).getNextStartedActivity();
            Robolectric.buildActivity(MainActivity.class, next).setup();
            // A condition that is never true makes waitFor run all 40 rounds, which gives
            // MainActivity's requests about two seconds to be answered before the tabs are
            // printed.
            waitFor(() -> false);
            show("the tabs, mall " + MyApplication.areaName);
        } catch (RuntimeException | Error e) {
            System.out.println("[screen] stopped: " + e);
            e.printStackTrace(System.out);
        } finally {
            backend.stop();
        }
    }

    /** Taps the prompt's user-agreement link and prints the page that its web screen loads. */
    private static void openAgreement(Activity loading) throws java.io.IOException {
        // The prompt text sits in the Material library's content view, and its first ClickableSpan
        // is taken as the user-agreement link.
        TextView content = ShadowDialog.getLatestDialog().findViewById(com.google.android.material.R.id.content);
        Spanned text = (Spanned) content.getText();
        // The span's click starts the web screen, whose title and url extras are read back from
        // the next started intent.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent web = shadowOf(loading).getNextStartedActivity();
        String url = web.getStringExtra("url");
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Tags are replaced by spaces and runs of whitespace collapsed, so "<p>Terms\n of use</p>"
        // prints as "Terms of use".
        String body = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("[screen] agreement link: " + web.getStringExtra("title") + " " + url + " -> HTTP "
                + page.getResponseCode() + ", " + body.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
    }

    /**
     * The decor view is measured and laid out at 1080x1920 px so the RecyclerView creates its
     * rows. The result is null when list1 is missing or empty, and otherwise the first row's
     * city_name view.
     */
    private static View firstCity(Activity mallPicker) {
        View root = mallPicker.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView inner = root.findViewById(R.id.list1);
        return inner == null || inner.getChildCount() == 0 ? null : inner.getChildAt(0).findViewById(R.id.city_name);
    }

    /** The text of every view shown, in every window (activity and dialogs). */
    private static void show(String step) {
        StringBuilder out = new StringBuilder();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Each root registered with the window manager is visited, so dialog windows are printed
        // alongside the activity.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.isShown()) {
                collect(root, out);
            }
        }
        System.out.println("[screen] " + step + ": " + out);
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and each text gets " | " after it, so labels A and B give "A |
        // B | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the backend stand-in answer (its replies come back on the main looper), for two seconds at most. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round checks the condition first, then sleeps 50 ms and idles; a condition already
        // true returns at once, and 40 rounds cap the wait at about two seconds.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
