/*
 * Drives the project evaluation screen under Robolectric against a backend stub that is started
 * and signed in before each test and stopped after it. One test opens the evaluations list for
 * project "7001", builds a pending phase comment by hand and checks that sending it with no star
 * rating is refused with a toast. The other hands EvaluateActivity a camera result for a JPEG
 * written where FileChooser names the camera file, waits for the picture grid to hold two items,
 * then checks that tapping the first tile opens PictureViewActivity on exactly that file's path.
 */
package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.activity.designedBeat.EvaluateActivity;
import com.almera.jianmate.view.activity.designedBeat.MyEvaluateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Evaluating a project: the project screen opens "my evaluations" (MyDecorateActivity), whose
 * pending row opens EvaluateActivity. Sending without stars shows the screen's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorEvaluateTest {
    /**
     * Each test gets a fresh stub in start; stop shuts it down again.
     */
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        // The stub has to be running before signIn, which signs in through it.
        backend = BackendStub.startForTests();
        DecorSupport.signIn(backend);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void evaluationWithoutStarsIsRefused() {
        MyEvaluateActivity list = Robolectric.buildActivity(MyEvaluateActivity.class,
                MyEvaluateActivity.createIntent(RuntimeEnvironment.getApplication(), "7001", 0)).setup().get();
        DecorSupport.waitFor(() -> list.findViewById(R.id.list_view) != null);
        // StayComment is an inner class, so it needs an enclosing ProjectCommentResult instance.
        ProjectCommentResult.StayComment pending = new ProjectCommentResult().new StayComment();
        pending.comment_id = "1";
        pending.type = "P";
        pending.phase_type = "1";
        pending.name = "水电阶段评价";
        Intent intent = EvaluateActivity.newIntent(list, pending);
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        // No stars have been set on the screen, so this send is the refused case.
        evaluate.findViewById(R.id.evaluate_push).performClick();
        assertEquals("请完成星级评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoFromTheCameraShowsAsThatPhoto() throws Exception {
        // Only comment_id and type are filled in here; phase_type and name stay unset.
        ProjectCommentResult.StayComment pending = new ProjectCommentResult().new StayComment();
        pending.comment_id = "1";
        pending.type = "P";
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
                EvaluateActivity.newIntent(RuntimeEnvironment.getApplication(), pending)).setup().get();
        // The camera's answer (request 1008): a photo in the file the chooser names; it is uploaded.
        File photo = new File(FileChooser.cameraDir + FileChooser.cameraFileName);
        // The camera folder may not exist yet, and FileOutputStream fails without it.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // onActivityResult is protected in Activity, hence the reflective call; the data intent is
        // null because the photo is read from the chooser's file path.
        ReflectionHelpers.callInstanceMethod(Activity.class, evaluate, "onActivityResult",
                ClassParameter.from(int.class, 1008), ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        RecyclerView pictures = evaluate.findViewById(R.id.evaluate_add_img_list);
        // Polled, because the tile count can change after onActivityResult returns.
        DecorSupport.waitFor(() -> pictures.getAdapter().getItemCount() == 2);

        // Its tile opens the picture viewer on the photo taken (the file submitting reads again).
        DecorSupport.shown(evaluate, "");
        DecorSupport.click(pictures.getChildAt(0));
        Intent viewer = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(PictureViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the local file path as a one-element list.
        assertEquals(Collections.singletonList(photo.getPath()), viewer.getStringArrayListExtra("image_urls"));
    }
}
