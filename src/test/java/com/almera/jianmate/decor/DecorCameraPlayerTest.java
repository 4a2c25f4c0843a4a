package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import cc.drarirel.av.AvFrame;
import cc.drarirel.av.Drarirel2AV;
import cc.drarirel.p2p.FrameDataType;

import com.almera.Camera.view.PTZTextureView;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.Camera.FramePlayerActivity;
import com.almera.jianmate.view.activity.designedBeat.MyDecorateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The live site camera: the project's "设备" row opens FramePlayerActivity with the project's
 * machines. Once its picture surface is there it connects to the first machine; the stand-in's
 * PPCS device is not online, so the player logs the SDK's "-6", shows no picture and keeps its
 * waiting state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DecorCameraPlayerTest.ShadowDrarirel2AV.class)
public class DecorCameraPlayerTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = BackendStub.startForTests();
        DecorSupport.signIn(backend);
        // the launcher's privacy agreement starts the SDKs, the P2P libraries among them
        MyApplication.getInstance().initAfterPrivacy();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void playerOpensFromTheProjectAndReportsTheFailedConnection() {
        MyDecorateActivity project = Robolectric.buildActivity(MyDecorateActivity.class,
                MyDecorateActivity.createIntent(RuntimeEnvironment.getApplication(), "7001")).setup().get();
        View machines = project.findViewById(R.id.machine_text);
        DecorSupport.waitFor(machines::isShown);
        DecorSupport.click(machines);
        Intent intent = shadowOf(project).getNextStartedActivity();
        assertEquals(FramePlayerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<FramePlayerActivity> controller = Robolectric.buildActivity(FramePlayerActivity.class, intent).setup();
        FramePlayerActivity player = controller.get();
        assertEquals("客厅摄像头", ((TextView) player.findViewById(R.id.player_name)).getText().toString());
        assertEquals("阳光花园3幢2单元1201室", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.change_player).getVisibility());

        // the system hands the view its surface once it is drawn; then the player connects
        PTZTextureView picture = player.findViewById(R.id.ptzTextureView);
        SurfaceTexture surface = new SurfaceTexture(0);
        picture.setSurfaceTexture(surface);
        TextureView.SurfaceTextureListener listener = picture.getSurfaceTextureListener();
        listener.onSurfaceTextureAvailable(surface, 1280, 720);
        DecorSupport.waitFor(() -> ShadowLog.getLogsForTag("DRARIREL").stream().anyMatch(l -> "-6".equals(l.msg)));
        assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.msg_image_view).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void comingBackToThePlayerConnectsToTheCameraAgain() {
        ActivityController<FramePlayerActivity> controller = openPlayer();
        PTZTextureView picture = controller.get().findViewById(R.id.ptzTextureView);
        SurfaceTexture surface = new SurfaceTexture(0);
        picture.setSurfaceTexture(surface);
        picture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);
        DecorSupport.waitFor(() -> ShadowLog.getLogsForTag("DRARIREL").stream().filter(l -> "-6".equals(l.msg)).count() == 1);

        // the user leaves the app (the player lets the camera go) and comes back to it
        controller.pause().stop();
        controller.restart().resume();
        DecorSupport.waitFor(() -> ShadowLog.getLogsForTag("DRARIREL").stream().filter(l -> "-6".equals(l.msg)).count() == 2);
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecordingIsWrittenToTheMoviesFolderAsAnMp4() {
        ActivityController<FramePlayerActivity> controller = openPlayer();
        FramePlayerActivity player = controller.get();

        // the record button, then a key frame from the camera
        player.findViewById(R.id.btn68_player_activity).performClick();
        AvFrame keyFrame = new AvFrame(new byte[] {0, 0, 0, 1, 0x67, 1, 2, 3, 4, 5, 6, 7}, 12);
        keyFrame.setType(FrameDataType.VIDEO);
        player.onFrame(keyFrame);
        DecorSupport.waitFor(() -> ShadowDrarirel2AV.recordingFile != null);
        File recording = new File(ShadowDrarirel2AV.recordingFile);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        assertEquals(new File(movies, "PPCS-700101-ABCDE"), recording.getParentFile());
        assertTrue(recording.getName(), recording.getName().endsWith(".mp4"));
        DecorSupport.click(player.findViewById(R.id.btn68_player_activity));
        controller.pause().stop().destroy();
    }

    @Test
    public void aSnapshotBeforeThePictureIsThereSaysItFailed() {
        ActivityController<FramePlayerActivity> controller = openPlayer();

        // the 截图 button while the camera has sent no picture yet
        DecorSupport.click(controller.get().findViewById(R.id.btn111_player_activity));
        assertEquals("抓拍失败", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    /** The project's camera row, tapped: the player of its camera. */
    private static ActivityController<FramePlayerActivity> openPlayer() {
        MyDecorateActivity project = Robolectric.buildActivity(MyDecorateActivity.class,
                MyDecorateActivity.createIntent(RuntimeEnvironment.getApplication(), "7001")).setup().get();
        View machines = project.findViewById(R.id.machine_text);
        DecorSupport.waitFor(machines::isShown);
        DecorSupport.click(machines);
        return Robolectric.buildActivity(FramePlayerActivity.class,
                shadowOf(project).getNextStartedActivity()).setup();
    }

    /** The player's codec library is native (libdrarirel2av.so), which a JVM can't load. */
    @Implements(Drarirel2AV.class)
    public static class ShadowDrarirel2AV {
        @Implementation
        protected static void __staticInitializer__() {
        }

        /** The file the last recording was started in. */
        static volatile String recordingFile;

        @Implementation
        protected void initMp4File(String fileName, byte[] sps, int spsSize, byte[] pps, int ppsSize, int width,
                int height, int frameRate) {
            recordingFile = fileName;
        }
    }
}
