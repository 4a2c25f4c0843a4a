/*
 * Stand-in for the app's WebSocket server (wss://socket.shop.example:8086 in service/WebSocketService).
 * It speaks the JSON envelope of model.websocket.base: {"cmd","msg","data","user"}, answers what the
 * app sends (subscribe, subscribe_order_pay, room_in/talk/like/share/jump_prod/out, heartbeat) and
 * pushes what util/WebSocketMessageDispatcher turns into events (notify_order_pay,
 * notify_user_status_change, room_talk, room_notice, room_close) when BackendStub has cause to.
 */
package com.almera.jianmate.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SocketStub extends WebSocketServer {

    /** What the server knows of one connection: the user it subscribed for, its room, its orders. */
    static final class Peer {
        volatile String userId;
        volatile String userName;
        volatile String room;
        final Set<String> orders = ConcurrentHashMap.newKeySet();
    }

    private final Map<WebSocket, Peer> peers = new ConcurrentHashMap<>();
    private final BackendStub backend;
    private final int port;

    SocketStub(BackendStub backend, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.backend = backend;
        this.port = port;
        setReuseAddr(true);
    }

    public String url() {
        return "ws://127.0.0.1:" + port;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Peer peer = new Peer();
        // The live socket URL carries ?room=ID (see BackendStub live_room_auth_url.php).
        String res = handshake.getResourceDescriptor();
        int i = res == null ? -1 : res.indexOf("room=");
        if (i >= 0) {
            String room = res.substring(i + 5);
            int amp = room.indexOf('&');
            peer.room = amp >= 0 ? room.substring(0, amp) : room;
        }
        peers.put(conn, peer);
        BackendStub.log("ws open " + res);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Peer peer = peers.remove(conn);
        if (peer != null && peer.room != null) {
            pushRoomNum(peer.room);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        BackendStub.log("ws <- " + message);
        Peer peer = peers.get(conn);
        if (peer == null) {
            return;
        }
        JsonObject m;
        try {
            m = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            send(conn, envelope("error", "bad json", null));
            return;
        }
        String cmd = str(m.get("cmd"));
        JsonElement data = m.get("data");
        String msg = str(m.get("msg"));
        JsonObject user = m.has("user") && m.get("user").isJsonObject() ? m.getAsJsonObject("user") : null;
        if (user != null) {
            if (user.has("user_id")) {
                peer.userId = str(user.get("user_id"));
            }
            if (user.has("name")) {
                peer.userName = str(user.get("name"));
            }
        }
        switch (cmd) {
            case "subscribe":
                peer.userId = str(data);
                send(conn, envelope("subscribe", "ok", data));
                break;
            case "subscribe_order_pay":
                String orderId = str(data);
                peer.orders.add(orderId);
                send(conn, envelope("subscribe_order_pay", "ok", data));
                if (backend.isOrderPaid(orderId)) {
                    send(conn, envelope("notify_order_pay", "", BackendStub.prim(orderId)));
                }
                break;
            case "heartbeat":
            case "ping":
                send(conn, envelope("heartbeat", "pong", null));
                break;
            case "room_in": {
                peer.room = roomOf(data, peer.room);
                backend.liveCount(peer.room, "view_num", 1);
                JsonObject n = new JsonObject();
                n.addProperty("type", "U");
                n.addProperty("room", peer.room);
                pushRoom(peer.room, "room_notice", nameOf(peer) + " 进入直播间", n);
                pushRoomNum(peer.room);
                break;
            }
            case "room_talk": {
                String room = roomOf(data, peer.room);
                backend.liveTalk(room, peer.userId, nameOf(peer), msg);
                break;
            }
            case "room_like": {
                String room = roomOf(data, peer.room);
                int likes = 1;
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has("like_num")) {
                    likes = (int) BackendStub.num(str(data.getAsJsonObject().get("like_num")));
                }
                backend.liveCount(room, "like_num", likes);
                pushRoomNum(room);
                break;
            }
            case "room_share": {
                String room = roomOf(data, peer.room);
                backend.liveCount(room, "share_num", 1);
                pushRoomNum(room);
                break;
            }
            case "room_jump_prod": {
                // a viewer opened a product of the room: the room's viewers see "<name> 正在购买" (notice S)
                String room = roomOf(data, peer.room);
                JsonObject n = new JsonObject();
                n.addProperty("type", "S");
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has("sku_id")) {
                    n.addProperty("sku_id", str(data.getAsJsonObject().get("sku_id")));
                }
                pushRoom(room, "room_notice", nameOf(peer), n);
                break;
            }
            case "room_out": {
                String room = roomOf(data, peer.room);
                peer.room = null;
                pushRoomNum(room);
                break;
            }
            default:
                send(conn, envelope("error", "unknown cmd " + cmd, null));
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        BackendStub.log("ws error " + ex);
    }

    @Override
    public void onStart() {
        setConnectionLostTimeout(60);
    }

    // ---- pushes -------------------------------------------------------------------------------

    /** notify_order_pay with data = the order id, to the order's subscribers and the user's sockets. */
    void pushOrderPaid(String userId, String orderId) {
        JsonObject e = envelope("notify_order_pay", "", BackendStub.prim(orderId));
        peers.forEach((c, p) -> {
            if (p.orders.contains(orderId) || (userId != null && userId.equals(p.userId) && p.room == null)) {
                send(c, e);
            }
        });
    }

    /** notify_user_status_change with data = a JSON string of [{type, value}] pairs. */
    void pushUserStatus(String userId, JsonArray pairs) {
        JsonObject e = envelope("notify_user_status_change", "", BackendStub.prim(pairs.toString()));
        peers.forEach((c, p) -> {
            if (userId != null && userId.equals(p.userId) && p.room == null) {
                send(c, e);
            }
        });
    }

    /** A message of cmd to every socket in room; data gets "room" added when it is an object. */
    void pushRoom(String room, String cmd, String msg, JsonElement data) {
        if (room == null) {
            return;
        }
        if (data != null && data.isJsonObject()) {
            data.getAsJsonObject().addProperty("room", room);
        }
        JsonObject e = envelope(cmd, msg, data);
        peers.forEach((c, p) -> {
            if (room.equals(p.room)) {
                send(c, e);
            }
        });
    }

    /** room_notice of type N carrying the room's counters (LiveNum). */
    void pushRoomNum(String room) {
        int inRoom = 0;
        for (Peer p : peers.values()) {
            if (room != null && room.equals(p.room)) {
                inRoom++;
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("type", "N");
        JsonObject num = backend.liveNum(room);
        num.addProperty("user_num", String.valueOf(inRoom));
        n.add("num", num);
        pushRoom(room, "room_notice", "", n);
    }

    // ---- helpers ------------------------------------------------------------------------------

    static JsonObject envelope(String cmd, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", cmd);
        o.addProperty("msg", msg == null ? "" : msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private void send(WebSocket conn, JsonObject o) {
        if (conn.isOpen()) {
            String s = backend.absolutize(o.deepCopy()).toString();
            BackendStub.log("ws -> " + s);
            conn.send(s);
        }
    }

    private static String roomOf(JsonElement data, String fallback) {
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("room")) {
            return str(data.getAsJsonObject().get("room"));
        }
        return fallback;
    }

    private String nameOf(Peer p) {
        if (p.userName != null && !p.userName.isEmpty()) {
            return p.userName;
        }
        return backend.userName(p.userId);
    }

    private static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
