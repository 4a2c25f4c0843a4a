package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.stub.backend.BackendStub;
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

/**
 * Evaluating a project: the project screen opens "my evaluations" (MyDecorateActivity), whose
 * pending row opens EvaluateActivity. Sending without stars shows the screen's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorEvaluateTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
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
        ProjectCommentResult.StayComment pending = new ProjectCommentResult().new StayComment();
        pending.comment_id = "1";
        pending.type = "P";
        pending.phase_type = "1";
        pending.name = "水电阶段评价";
        Intent intent = EvaluateActivity.newIntent(list, pending);
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        evaluate.findViewById(R.id.evaluate_push).performClick();
        assertEquals("请完成星级评价", ShadowToast.getTextOfLatestToast());
    }
}
