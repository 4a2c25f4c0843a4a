package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.designedBeat.PdfActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Contract and drawing files of a project: the file list's "open" (PdfListAdapter) starts
 * PdfActivity with the file's URL, which downloads it from the server and shows a page per page of
 * the file. A file the server does not have shows the screen's own "数据加载错误".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecorPdfTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.startForTests();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void contractFileIsDownloadedAndShown() {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = PdfActivity.newIntent(app, backend.url() + "/web/contract-7001.pdf");
        ActivityController<PdfActivity> controller = Robolectric.buildActivity(PdfActivity.class, intent).setup();
        PdfActivity activity = controller.get();

        View loading = activity.findViewById(R.id.loading_layout);
        waitFor(() -> loading.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        ViewPager pager = activity.findViewById(R.id.pdfView);
        assertNotNull("the pager is shown once the file is there", pager);
        // The stand-in's contract: a page of its terms and one per payment phase of the project (three).
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void missingFileShowsTheScreensMessage() {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = PdfActivity.newIntent(app, backend.url() + "/upload/no-such-contract.pdf");
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("数据加载错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    /** Lets the download thread run and the main looper hand on its callbacks. */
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
}
