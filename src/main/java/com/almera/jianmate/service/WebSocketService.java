/*
 * Service that owns WebSocket connections keyed by name and is driven through EventBus. Open,
 * close and send events go to the connection with the matching key, and a network-connected event
 * restarts reconnecting on every connection. onCreate registers with EventBus and opens
 * "websocket_main", whose empty URL falls back to getProdUrl. Each WebSocketConnection runs a
 * ReconnectHandler on its own HandlerThread. Message 1 retries every 5 s while the network is up,
 * and message 2 pings every 500 s while the connection is open. A closed flag stops reconnects
 * after close().
 */
package com.almera.jianmate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.model.eventbus.network.OnNetWorkConnectedEB;
import com.almera.jianmate.model.eventbus.websocket.base.OnWebSocketClosedEB;
import com.almera.jianmate.model.eventbus.websocket.base.OnWebSocketErrorEB;
import com.almera.jianmate.model.eventbus.websocket.base.OnWebSocketOpenedEB;
import com.almera.jianmate.model.eventbus.websocket.base.OnWebSocketServiceCreateEB;
import com.almera.jianmate.model.eventbus.websocket.base.WebSocketCloseEB;
import com.almera.jianmate.model.eventbus.websocket.base.WebSocketOpenEB;
import com.almera.jianmate.model.eventbus.websocket.base.WebSocketSendMessageEB;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.WebSocketMessageDispatcher;
import com.tencent.bugly.crashreport.CrashReport;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.lang.ref.SoftReference;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebSocketService extends Service {
    //所有的wss连接都存入到这个集合里待管理
    private Map<String, WebSocketConnection> sockets;

    public WebSocketService() {
        sockets = new HashMap<>();
    }

    /**
     * 开启Service
     */
    public static Intent startSocketService(Context context) {
        // An implicit action limited to this app's package. The returned intent can be passed to
        // stopService.
        Intent intent = new Intent("servce_websocket");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
        return intent;
    }

    /**
     * 打开一个WebSocket连接并按key保存
     *
     * @param eb 事件传递的bean
     */
    @Subscribe
    public void openWebSocket(WebSocketOpenEB eb) {
        WebSocketConnection previous = sockets.get(eb.getKey());
        if (previous != null) {
            // close() sets the old connection's closed flag and quits its thread, so its onClose
            // schedules no retry.
            previous.close();
        }
        WebSocketConnection connection = new WebSocketConnection(eb.getKey(), eb.getWebsocketUrl());
        connection.openConnection();
        sockets.put(eb.getKey(), connection);
    }

    @Subscribe
    public void closeWebSocket(WebSocketCloseEB eb) {
        WebSocketConnection connection = sockets.get(eb.getKey());
        if (connection != null) {
            connection.close();
            // A key with no connection is a no-op. Removing the entry means a later open creates a
            // fresh connection.
            sockets.remove(eb.getKey());
        }
    }

    @Subscribe
    public void sendWebSocketMessage(WebSocketSendMessageEB eb) {
        // Routed by websocket key. With no matching connection, the message is dropped.
        WebSocketConnection connection = sockets.get(eb.getWebsocketKey());
        if (connection != null) {
            connection.sendWebSocketMessage(eb);
        }
    }

    @Override
    public void onCreate() {
        LogUtils.info("WebSocketService onCreate");
        super.onCreate();
        // Registration is what lets the send event that subscribeMain posts from onOpen reach
        // sendWebSocketMessage here.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new OnWebSocketServiceCreateEB(true));
        // The empty URL makes WebSocketConnection fall back to getProdUrl.
        WebSocketOpenEB eb = new WebSocketOpenEB(true, "websocket_main", "");
        openWebSocket(eb);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info("WebSocketService onStartCommand");
        // Repeated starts change nothing. START_STICKY has the system recreate the service, and so
        // rerun onCreate, if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.info("WebSocketService onDestroy");
        // Connections are closed before unregistering. The map entries themselves are left in
        // place.
        closeAll();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onNetWorkConnected(OnNetWorkConnectedEB eb) {
        // Each connection drops any pending retry and retries at once. A connection that is
        // already open skips the reconnect inside connect().
        for (WebSocketConnection connection : sockets.values()) {
            connection.scheduleReconnect();
        }
    }

    private void closeAll() {
        LogUtils.debug("socket service onDestroy()");
        // An exception from any close is logged and ends the loop.
        try {
            for (WebSocketConnection connection : sockets.values()) {
                connection.close();
            }
            LogUtils.debug("all websocket is closed");
        } catch (Exception e) {
            LogUtils.debug("close all websocket with exception " + e.getMessage());
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static, so it holds no reference to the service. There is one client, one reconnect thread
     * and one handler per key.
     */
    public static class WebSocketConnection {
        String devUrl = "wss://socket-dev.shop.example:8086";
        // the WebSocket server: the stand-in on this machine unless almera.ws.url names another (README)
        String prodUrl = System.getProperty("almera.ws.url", "ws://127.0.0.1:18766");
        WebSocketClient client;
        /**
         * True from a reconnect() call until onOpen, onClose or onError clears it. connect() won't
         * start another attempt while it is set.
         */
        private boolean connecting = false;
        /**
         * Set only by close() and never reset. onClose checks it to skip scheduling a retry.
         */
        private boolean closed = false;
        String key;
        private String url;
        HandlerThread reconnectThread;
        ReconnectHandler handler;

        public WebSocketConnection(String key, String url) {
            this.key = key;
            this.url = url;
            if (CheckUtil.isEmpty(url)) {
                this.url = getProdUrl();
            }
            // Each connection gets its own thread named after its key, so retry and ping messages
            // run off the main thread.
            reconnectThread = new HandlerThread("WebSocketReconnectThread" + key);
            reconnectThread.start();
            handler = new ReconnectHandler(this, reconnectThread.getLooper());
        }

        public void openConnection() {
            try {
                // Uses the RFC 6455 draft, no extra headers, and a 30000 ms connect timeout.
                client = new WebSocketClient(new URI(url), new Draft_6455(), null, 30000) {
                    @Override
                    public void onOpen(ServerHandshake serverHandshake) {
                        LogUtils.debug("socket " + key + " service   onOpen");
                        connecting = false;
                        // Clears any pending retry (1) and ping (2), then schedules the first ping
                        // 500000 ms (500 s) later.
                        handler.removeMessages(1);
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, 500000);
                        //当服务器返回响应报文，并且WebSocket协议握手已经被验证已经可以使用的时候，将会回调这个方法。
                        EventBus.getDefault().post(new OnWebSocketOpenedEB(true, key));
                        subscribeMain(key);
                    }

                    /*
                     * code：错误码
                     * reason：错误消息
                     * remote：关闭事件是否是由服务器端发出的
                     * 当远程服务器或这本地调用close()方法时，WebSocket协议连接将被关闭，回调此方法
                     * */
                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        LogUtils.debug("socket " + key + " service   onClose remote:" + remote + " reason:" + reason + " code is " + code);
                        connecting = false;
                        EventBus.getDefault().post(new OnWebSocketClosedEB(true, remote, key));
                        // Pinging stops with the connection. A retry is queued only if close()
                        // wasn't called and none is pending. For example, a server-side drop
                        // leaves closed false, so message 1 runs at once and then every 5 s until
                        // onOpen.
                        handler.removeMessages(2);
                        // 未主动关闭时安排重连
                        if (!closed && !handler.hasMessages(1)) {
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        LogUtils.debug("socket " + key + " service   onMessage" + message);
                        //当客户端收到新的消息的时候就会回调这个方法
                        WebSocketMessageDispatcher.dispatchMessage(message);
                    }

                    @Override
                    public void onMessage(ByteBuffer bytes) {
                        // Binary frames are logged and otherwise ignored.
                        LogUtils.debug("socket " + key + " service bytebuffer bytes");
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.debug("socket " + key + " service   onError: " + e.getMessage() + " client is closed " + client.isClosed());
                        // Reports the exception to Bugly without crashing.
                        CrashReport.postCatchedException(e);
                        connecting = false;
                        EventBus.getDefault().post(new OnWebSocketErrorEB(true, key));
                        handler.removeMessages(2);
                        //当client关闭后不再尝试重连
                        if (!handler.hasMessages(1) && !client.isClosed()) {
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onWebsocketPong(WebSocket conn, Framedata frame) {
                        super.onWebsocketPong(conn, frame);
                    }
                };
                // This library-level check, separate from handler message 2, closes a link that
                // stops answering, which then goes through onClose.
                client.setConnectionLostTimeout(30); // 每30s 心跳检测
                // connect() returns at once and opens on a background thread. A bad URL throws
                // into the empty catch and leaves client null, so connect() and
                // sendWebSocketMessage later do nothing.
                client.connect();
            } catch (Exception ignored) {
            }
        }

        /**
         * 重新连接
         */
        private void scheduleReconnect() {
            // Removing first keeps only one retry message pending.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }

        static class ReconnectHandler extends Handler {

            /**
             * If the soft reference is cleared, messages return without rescheduling and both
             * loops end.
             */
            private SoftReference<WebSocketConnection> ownerRef;

            ReconnectHandler(WebSocketConnection owner, Looper looper) {
                super(looper);
                ownerRef = new SoftReference<>(owner);
            }

            @Override
            public void handleMessage(Message msg) {
                WebSocketConnection connection = ownerRef.get();
                switch (msg.what) {
                    case 1:
                        // Without network, the retry loop ends here. The next network-connected
                        // event restarts it through scheduleReconnect.
                        if (connection == null || !AppHelper.isNetworkAvailable(MyApplication.getInstance())) {
                            return;
                        }
                        connection.connect();
                        // Rescheduled whether or not connect() started an attempt. Only onOpen,
                        // onClose's checks or close() remove it.
                        sendEmptyMessageDelayed(1, 5000);//5秒重连
                        break;
                    case 2:
                        if (connection == null) {
                            return;
                        }
                        // The ping is sent only while open, but the 500 s timer is always
                        // rescheduled until onClose, onError or close() removes message 2.
                        if (connection.client.isOpen()) {
                            connection.client.sendPing();
                        }
                        sendEmptyMessageDelayed(2, 500000);//发送心跳包
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Acts only when a client exists, isn't open and has no attempt in flight. reconnect()
         * reuses the same client object and URL.
         */
        private void connect() {
            if (client != null && !client.isOpen() && !connecting) {//P和N为true中间有一段时间为正在连接的时间，导致重连操作在连接的时候再调用会导致错误
                connecting = true;
                client.reconnect();
            }
        }

        private void close() {
            // closed is set before client.close(), so the resulting onClose sees it and queues no
            // retry. The thread quits last, after its messages are removed.
            closed = true;
            client.close();
            handler.removeMessages(1);
            handler.removeMessages(2);
            reconnectThread.quit();
            LogUtils.debug("websocket " + key + " is closed");
        }

        /**
         * 连接已打开且有网络时把消息发送给服务器
         */
        @Subscribe
        public void sendWebSocketMessage(WebSocketSendMessageEB eb) {
            // Each guard drops the message silently: no open client, a null event, an event not
            // marked changed, no message bean, or no network.
            if (client != null && client.isOpen()) {
                if (eb == null) {
                    return;
                }
                if (!eb.isChange() || eb.getMessageBean() == null) {
                    return;
                }
                if (AppHelper.isNetworkAvailable(MyApplication.getInstance())) {
                    String json = JsonUtil.toJson(eb.getMessageBean());
                    LogUtils.debug("socket " + key + " service" + " 给服务器发送消息：" + json);
                    client.send(json);
                    // Any send resets the ping timer, so a send at time t moves the next ping to t
                    // + 500 s.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 500000);//重设心跳包
                }
            }
        }

        /**
         * 订阅全局消息
         */
        public static void subscribeMain(String key) {
            // Only the main connection subscribes, and only when a current user exists. The posted
            // event reaches the service's sendWebSocketMessage, which routes it back to this key.
            if ("websocket_main".equals(key)) {
                User user = MyApplication.getCurrentUser();
                if (user != null) {
                    EventBus.getDefault().post(WebSocketSendMessageEB.createWebSocketMessageEB(key, "subscribe", user.user_id, ""));
                }
            }
        }

        /**
         * The almera.ws.url property wins. Otherwise prodUrl is used, which already defaults from
         * the same property.
         */
        private String getProdUrl() {
            // A run on this machine points the main socket at the WebSocket stand-in.
            return System.getProperty("almera.ws.url", prodUrl);
        }
    }
}
