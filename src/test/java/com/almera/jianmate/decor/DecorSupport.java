package com.almera.jianmate.decor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.SelectMallActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the decoration tests share: waiting for replies, signing in as the project's owner, the
 * start into the decoration mall, and looking for what a screen shows.
 */
final class DecorSupport {
    static final String OWNER_PHONE = "13800000000";

    private DecorSupport() {
    }

    /** Lets the request threads run and the main looper hand on their replies. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clicks a view and lets the main looper run what the click posted: ButterKnife's debounced
     * listeners re-arm from a posted runnable, and a later test's clicks are dropped until it runs.
     */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in with an SMS code through the app's own calls, as the login screen does, and keeps the user. */
    static User signIn(BackendStub backend) {
        AtomicReference<Object> sent = new AtomicReference<>();
        ApiClient.getInstance().submitSigned(new ApiRequest<>(new ApiSubscriber<Result>() {
            @Override
            public void onNext(Result r) {
                sent.set(r);
            }
        }), OWNER_PHONE, "");
        waitFor(() -> sent.get() != null);
        AtomicReference<User> user = new AtomicReference<>();
        ApiClient.getInstance().loginUser(new ApiRequest<>(new ApiSubscriber<User>() {
            @Override
            public void onNext(User u) {
                user.set(u);
            }
        }), OWNER_PHONE, backend.lastCode(OWNER_PHONE), "robolectric", "", "");
        waitFor(() -> user.get() != null);
        MyApplication.saveUser(user.get());
        return user.get();
    }

    /**
     * The start as a user takes it: signed in, the mall selection the login opens, the city 天津
     * (简玛特装修馆, whose tabs are the decoration ones) tapped, and the tab shell that opens.
     */
    static MainActivity openDecorationMall(BackendStub backend) {
        StartTestSupport.logIn(backend);
        SelectMallActivity select = Robolectric.buildActivity(SelectMallActivity.class,
                SelectMallActivity.createSelectMallIntent(RuntimeEnvironment.getApplication(), "Login")).setup().get();
        waitFor(() -> city(select, "天津") != null);
        click(city(select, "天津"));
        return Robolectric.buildActivity(MainActivity.class, next(select, MainActivity.class)).setup().get();
    }

    /** Taps a tab of the tab shell's bottom bar. */
    static void tapTab(MainActivity main, int index) {
        click(((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(index));
    }

    /** Taps the list row (or grid cell) that holds the given view. */
    static void tapRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        click(row);
    }

    /** Types a word into the search screen and sends it with the keyboard's search key. */
    static void search(Activity searchScreen, String word) {
        EditText edit = searchScreen.findViewById(R.id.search_edit);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The screen of the given class that the given one started since the last look (others are skipped). */
    static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertTrue("expected " + expected.getSimpleName() + " to start", intent != null);
        } while (intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The page of the tab shell (or another host) of the given class. */
    static <T extends Fragment> T page(FragmentActivity host, Class<T> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The shown text view on the page holding exactly this text, after laying the screen out; null if none. */
    static TextView shown(FragmentActivity host, Class<? extends Fragment> type, String text) {
        shown(host, "");
        Fragment page = page(host, type);
        return page == null || page.getView() == null ? null : find(page.getView(), 0, text);
    }

    /** The shown text view holding exactly this text, after laying the screen out on a tall phone; null if none. */
    static TextView shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return find(root, 0, text);
    }

    /** The city of the mall selection's grid with this name (the area above it has a name too). */
    private static TextView city(Activity select, String name) {
        shown(select, "");
        return find(select.getWindow().getDecorView(), R.id.city_name, name);
    }

    private static TextView find(View view, int id, String text) {
        if (view instanceof TextView && view.isShown() && (id == 0 || view.getId() == id)
                && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
