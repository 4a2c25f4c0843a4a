package com.almera.jianmate.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.aliyun.player.source.UrlSource;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.service.WebSocketService;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.live.LiveActivity;
import com.almera.jianmate.viewmodel.live.LiveViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Live room (opened through LiveActivity.createIntent, as the jmt LIVE bridge and the goods page
 * do): the stand-in's room shows its anchor and plays its stream, and a service message pushed over
 * the WebSocket stand-in appears in the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpoLiveRoomTest {

    BackendStub stub;

    @Before
    public void start() throws Exception {
        stub = BackendStub.startForTests();
    }

    @After
    public void stop() {
        stub.stop();
    }

    static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void roomShowsTheAnchorAndAPushedServiceMessage() throws Exception {
        // A viewer with a nickname goes straight to the room (without one the nickname prompt opens).
        User viewer = new User();
        viewer.user_id = "1001";
        viewer.name = "测试用户";
        MyApplication.saveUser(viewer);
        // The room's resume starts the socket service; Robolectric only records that start, so the
        // test creates the service as the system would.
        ServiceController<WebSocketService> service = Robolectric.buildService(WebSocketService.class).create();
        Intent intent = LiveActivity.createIntent(RuntimeEnvironment.getApplication(), "401", "402", "", "");
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        assertTrue(ExpoDiscoverTest.await(() -> findText(root, "小简主播") != null));
        // The room opens the stream url of its data ("O": on air) in the player, and plays once the
        // player reports the stream prepared.
        LiveViewModel room = (LiveViewModel) ExpoLiveRoomJobsTest.field(controller.get(), "liveViewModel");
        assertTrue(ExpoDiscoverTest.await(room::isPlayerReady));
        assertEquals("rtmp://127.0.0.1/live/401", ((UrlSource) ExpoLiveRoomJobsTest.field(room, "player", "player", "source")).getUri());

        // The room joins its WebSocket after the room info; notices pushed then reach the panel.
        assertTrue(ExpoDiscoverTest.await(() -> {
            stub.pushLiveNotice("401", "A", "客服消息：今晚八点抽奖");
            return findText(root, "今晚八点抽奖") != null;
        }));
        assertNotNull(findText(root, "今晚八点抽奖"));
        controller.pause().stop().destroy();
        service.destroy();
    }
}
