/*
 * Checks three background entry points without any screen. WebSocketService opening its main
 * socket is reported through an EventBus subscriber. A push message is handed straight to
 * GetuiIntentService, and UserProvider is queried through the content resolver. Each test first
 * logs in against the class-wide BackendStub, so the handlers have a current user.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.almera.jianmate.model.eventbus.websocket.base.OnWebSocketOpenedEB;
import com.almera.jianmate.model.provider.UserProvider;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.service.GetuiIntentService;
import com.almera.jianmate.service.WebSocketService;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Background handlers: the WebSocket service, a push payload and the user provider. */
@RunWith(RobolectricTestRunner.class)
public class StartBackgroundTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = StartTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    public static class Opened {
        /**
         * volatile because the event may be posted on a different thread from the one polling it
         * inside waitFor.
         */
        volatile String key;

        @Subscribe
        public void on(OnWebSocketOpenedEB eb) {
            key = eb.key;
        }
    }

    @Test
    public void theServiceOpensTheMainSocketOnTheStandIn() {
        StartTestSupport.logIn(backend);
        Opened opened = new Opened();
        EventBus.getDefault().register(opened);
        // create() runs onCreate, so the subscriber has to be registered before this line or a
        // non-sticky open event would be missed.
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().get();
        StartTestSupport.waitFor("the socket", () -> "websocket_main".equals(opened.key));
        // Destroying the service and unregistering the subscriber keep the socket and the listener
        // from carrying into later tests.
        service.onDestroy();
        EventBus.getDefault().unregister(opened);
    }

    @Test
    public void aPushPayloadPostsANotificationThatOpensItsScreen() {
        StartTestSupport.logIn(backend);
        Context context = RuntimeEnvironment.getApplication();
        // The payload is UTF-8 JSON; its msg value starts with M, the type the opened intent is
        // expected to carry below.
        GTTransmitMessage message = new GTTransmitMessage("task", "message",
                "{\"msg\":\"M:1\",\"title\":\"新消息\",\"desc\":\"您有一条系统消息\",\"sc\":\"\"}"
                        .getBytes(StandardCharsets.UTF_8));
        new GetuiIntentService().onReceiveMessageData(context, message);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so get(0) reads the one this payload posted.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        ShadowPendingIntent pending = shadowOf(notification.contentIntent);
        // getSavedIntent returns the intent wrapped in the content PendingIntent, which is what
        // tapping the notification would start.
        Intent opened = pending.getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("M", opened.getStringExtra("type"));
    }

    @Test
    public void theProviderGivesTheStoredUserToTheWebProcess() {
        User user = StartTestSupport.logIn(backend);
        Context context = RuntimeEnvironment.getApplication();
        // Registers the provider under its authority so the resolver query below reaches it.
        Robolectric.setupContentProvider(UserProvider.class, UserProvider.USER_AUTHORIRY);
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + UserProvider.USER_AUTHORIRY), null, null, null, null);
        assertNotNull(cursor);
        // The provider answers through the cursor's extras rather than its rows: user holds the
        // stored user as a string, and mallId is expected to be 1.
        String stored = cursor.getExtras().getString("user");
        // The stored string doubles as the failure message; containing the session returned by
        // logIn ties it to the logged-in user.
        assertTrue(stored, stored.contains(user.session));
        assertEquals("1", cursor.getExtras().getString("mallId"));
    }
}
