/*
 * Stand-in for the app's backend: the PHP endpoints of core/api/AlmeraApiService.java (reached
 * through core.api.ApiClient), plus the pictures and web pages the app loads from the same host.
 * A small HTTP server on 127.0.0.1 that answers every endpoint of the interface in the JSON shapes
 * the app's model classes read (flat: Result's status/message/sc/total_page next to the model's
 * fields; status 200 = ok, 301 = log in first, 400 = refused), from data held in memory and seeded
 * from backend-data.json. It also runs SocketStub, the stand-in for the WebSocket server.
 *
 * Alone:  java -cp <classes>:gson.jar:Java-WebSocket.jar com.almera.jianmate.stub.backend.BackendStub [port]
 * Tests:  BackendStub stub = BackendStub.startForTests();  ...  stub.markOrderPaid(id);  stub.stop();
 */
package com.almera.jianmate.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public class BackendStub {

    public static final String DATA_FILE = "com/almera/jianmate/stub/backend/backend-data.json";
    public static final String API_URL_PROPERTY = "almera.api.url";
    public static final String WS_URL_PROPERTY = "almera.ws.url";

    /** A refused call: answered with this status and message in the Result envelope. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        JsonObject handle(Req r);
    }

    /** One request: query and form parameters merged, and the session's account if any. */
    final class Req {
        final String path;
        final Map<String, String> p;
        final Account account;

        Req(String path, Map<String, String> p, Account account) {
            this.path = path;
            this.p = p;
            this.account = account;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in account, or 301 as the real server answers a call that needs a login. */
        Account user() {
            if (account == null) {
                throw new Fail(301, "请先登录");
            }
            return account;
        }
    }

    /** Everything the server keeps for one user. */
    static final class Account {
        final String id;
        String phone;
        String pass;
        JsonObject info;
        boolean isNew;
        final List<JsonObject> addresses = new ArrayList<>();
        final Map<String, Integer> cart = new LinkedHashMap<>();
        final Set<String> cartPackages = new LinkedHashSet<>();
        final Set<String> focusSku = new LinkedHashSet<>();
        final Set<String> focusShop = new LinkedHashSet<>();
        final Set<String> focusArticle = new LinkedHashSet<>();
        final Set<String> likeArticle = new LinkedHashSet<>();
        final Set<String> likeComment = new LinkedHashSet<>();
        final Set<String> hiddenArticle = new LinkedHashSet<>();
        final Set<String> focusAuthor = new LinkedHashSet<>();
        final Set<String> focusCompany = new LinkedHashSet<>();
        final Set<String> focusProject = new LinkedHashSet<>();
        final Set<String> subscribedSku = new LinkedHashSet<>();
        final LinkedList<String> viewLog = new LinkedList<>();
        /** The articles and shops the user opened, newest first, as viewLog keeps the goods (足迹). */
        final LinkedList<String> viewArticle = new LinkedList<>();
        final LinkedList<String> viewShop = new LinkedList<>();
        final Set<String> coupons = new LinkedHashSet<>();
        final Set<String> usedCoupons = new LinkedHashSet<>();
        final Set<String> medals = new LinkedHashSet<>();
        final Set<String> redpackets = new LinkedHashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
        /** The service chat of each mall (by mall id), as shopBoard keeps one per shop. */
        final Map<String, List<JsonObject>> board = new HashMap<>();
        final Map<String, List<JsonObject>> shopBoard = new HashMap<>();
        /** The mall this user last opened (home.php, home_framework.php): what a call that names none is for. */
        String mall = "";
        final List<JsonObject> jmtcash = new ArrayList<>();
        /** The coins spent (given, withdrawn): the "O" entries of list_jmtcash_log.php, newest first. */
        final List<JsonObject> jmtcashOut = new ArrayList<>();
        final List<JsonObject> rewardLog = new ArrayList<>();

        Account(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    // ---- state --------------------------------------------------------------------------------

    private JsonObject data;
    private final Map<String, JsonObject> shops = new LinkedHashMap<>();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, JsonObject> skus = new LinkedHashMap<>();
    private final Map<String, JsonObject> skuGoods = new HashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> articleComments = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** The coin amount that the last send_jmtcoin_vcode.php code of a phone confirms. */
    private final Map<String, Double> coinCodes = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> liveNums = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> appointments = new ArrayList<>();
    /** The mall the app last opened while no user was logged in. */
    private String lastMall = "";
    private JsonObject project;
    private final List<JsonObject> projectStayComments = new ArrayList<>();
    private final List<JsonObject> projectDoneComments = new ArrayList<>();
    private final Random random = new Random();
    private int seq = 100;
    /** When this stand-in started (ms): the group buys' windows count from it. */
    private final long started = System.currentTimeMillis();

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;
    private SocketStub ws;
    private int port;
    private boolean setProperties;

    public BackendStub() {
        load();
        routes();
    }

    // ---- lifecycle ----------------------------------------------------------------------------

    /** Starts the HTTP server on port (0 = a free one) and the WebSocket server on another free port. */
    public synchronized BackendStub start(int port) throws IOException {
        return start(port, 0);
    }

    public synchronized BackendStub start(int port, int wsPort) throws IOException {
        this.port = port == 0 ? freePort() : port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", this.port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        ws = new SocketStub(this, wsPort == 0 ? freePort() : wsPort);
        ws.start();
        log("backend stand-in at " + url() + ", websocket stand-in at " + wsUrl());
        return this;
    }

    /** Starts on free ports and points the app at it through the system properties it reads. */
    public static BackendStub startForTests() throws IOException {
        BackendStub stub = new BackendStub().start(0);
        System.setProperty(API_URL_PROPERTY, stub.url());
        System.setProperty(WS_URL_PROPERTY, stub.wsUrl());
        stub.setProperties = true;
        return stub;
    }

    public void stop() {
        SocketStub socket;
        synchronized (this) {
            if (http != null) {
                http.stop(0);
                http = null;
            }
            socket = ws;
            ws = null;
            if (setProperties) {
                System.clearProperty(API_URL_PROPERTY);
                System.clearProperty(WS_URL_PROPERTY);
                setProperties = false;
            }
        }
        // Stopped outside this lock: the WebSocket server closes a connection holding that
        // connection's lock, and a room's close callback (pushRoomNum) then waits for this one.
        if (socket != null) {
            try {
                socket.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Base URL without a trailing slash, like the string resource url. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public String wsUrl() {
        return ws == null ? "" : ws.url();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        new BackendStub().start(port, wsPort);
        log("seeded user phone " + "13800000000" + "; SMS codes are printed here when issued");
    }

    // ---- calls for tests ----------------------------------------------------------------------

    /** Suspends a shop (the mall's notice, or "" to open it again): its order confirmations carry the notice as "suspend". */
    public synchronized void suspendShop(String shopId, String notice) {
        shopOr404(shopId).addProperty("suspend", notice);
    }

    /** Publishes a newer app version, downloaded from this stand-in; the version check answers it. Returns its address. */
    public synchronized String publishVersion(String version, String remark) {
        JsonObject latest = data.getAsJsonObject("pages").getAsJsonObject("get_latest_edition.php");
        latest.addProperty("version", version);
        latest.addProperty("url", url() + "/download/jianmate-" + version + ".apk");
        latest.addProperty("remark", remark);
        return str(latest, "url");
    }

    /** Marks an unpaid order paid (a payment done outside the app) and pushes notify_order_pay; or an unpaid deposit, by its booking_id. */
    public synchronized boolean markOrderPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        for (List<JsonObject> bookings : oldBookings.values()) {
            for (JsonObject b : bookings) {
                if (str(b, "booking_id").equals(orderId) && "1".equals(str(b, "status"))) {
                    b.addProperty("status", "2");
                    return true;
                }
            }
        }
        if (o == null || !"S".equals(str(o, "order_status"))) {
            return false;
        }
        o.addProperty("order_status", "P");
        o.addProperty("pay_time", now());
        if (o.has("phase_id") && project != null) {
            for (JsonElement e : project.getAsJsonArray("arr_phase_detail")) {
                JsonObject ph = e.getAsJsonObject();
                if (str(ph, "phase_id").equals(str(o, "phase_id"))) {
                    ph.addProperty("pay_status", "P");
                    ph.addProperty("pay_status_name", "已支付");
                }
            }
        }
        Account a = accounts.get(str(o, "user_id"));
        if (a != null) {
            message(a, "订单支付成功", "订单 " + orderId + " 已支付", "O", orderId);
            for (JsonObject b : paidBookings(a, str(o, "shop_id"))) {
                if (str(b, "booking_id").equals(str(o, "booking_id"))) {
                    b.addProperty("status", "4");
                    b.addProperty("order_id", orderId);
                }
            }
        }
        if (ws != null) {
            ws.pushOrderPaid(str(o, "user_id"), orderId);
            pushStatus(a);
            if (o.has("video_id")) {
                JsonObject n = new JsonObject();
                n.addProperty("type", "S");
                ws.pushRoom(roomOfVideo(str(o, "video_id")), "room_notice", userName(str(o, "user_id")) + " 刚刚下单了", n);
            }
        }
        return true;
    }

    public synchronized boolean isOrderPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        return o != null && !"S".equals(str(o, "order_status")) && !"C".equals(str(o, "order_status"));
    }

    /** The last code issued to phone by any send-code call, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Pushes a live-room notice of type (U, S, N, B, C, P, R, M, E, A, K) with msg to room. */
    public synchronized void pushLiveNotice(String roomId, String type, String msg) {
        JsonObject n = new JsonObject();
        n.addProperty("type", type);
        JsonObject room = data.getAsJsonObject("live_room");
        switch (type) {
            case "N":
                n.add("num", liveNum(roomId));
                break;
            case "C":
                n.add("coupon", coupon(coupons.values().iterator().next(), null));
                break;
            case "P":
                JsonArray prods = new JsonArray();
                for (JsonElement s : room.getAsJsonArray("prod_skus")) {
                    prods.add(liveProduct(s.getAsString()));
                }
                n.add("prod", prods);
                break;
            case "R":
                n.add("prod_rec", liveProduct(str(room, "explain_sku")));
                break;
            case "E":
                n.add("explain_sku", liveProduct(str(room, "explain_sku")));
                break;
            case "M":
                n.add("medal", room.getAsJsonArray("medal").get(0).deepCopy());
                break;
            case "K":
                // the room's first packet (pushLiveRedPacket sends another)
                JsonObject rp = room.getAsJsonArray("redpackets").get(0).getAsJsonObject();
                n.add("redpacket", o("name", str(rp, "name"), "redpacket_id", str(rp, "redpacket_id")));
                break;
            default:
                break;
        }
        if (ws != null) {
            ws.pushRoom(roomId, "room_notice", msg, n);
        }
    }

    /** Sends red packet redpacketId of the room's packets (seed live_room.redpackets) to room, as the anchor does. */
    public synchronized void pushLiveRedPacket(String roomId, String redpacketId) {
        JsonObject rp = liveRedPacket(str(data.getAsJsonObject("live_room"), "video_id"), redpacketId);
        JsonObject n = o("type", "K", "redpacket", o("name", str(rp, "name"), "redpacket_id", str(rp, "redpacket_id")));
        if (ws != null) {
            ws.pushRoom(roomId, "room_notice", "", n);
        }
    }

    /** The red packet of the live video, or 400. */
    private JsonObject liveRedPacket(String videoId, String redpacketId) {
        JsonObject room = data.getAsJsonObject("live_room");
        for (JsonElement e : room.getAsJsonArray("redpackets")) {
            if (str(room, "video_id").equals(videoId) && str(e.getAsJsonObject(), "redpacket_id").equals(redpacketId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "红包不存在");
    }

    /** Closes a live room: room_close to everyone in it. */
    public synchronized void closeLiveRoom(String roomId) {
        if (ws != null) {
            ws.pushRoom(roomId, "room_close", "", new JsonObject());
        }
    }

    /** Adds an article of category catIds ("1" 装修攻略, "2" 装修案例) titled title, like the first seeded one; returns its id. */
    public synchronized String addArticle(String catIds, String title) {
        JsonObject a = articles.values().iterator().next().deepCopy();
        String id = String.valueOf(++seq);
        a.addProperty("article_id", id);
        a.addProperty("cat_ids", catIds);
        a.addProperty("title", title);
        articles.put(id, a);
        articleComments.put(id, new ArrayList<>());
        return id;
    }

    /** Adds a designer (list "designers") or design company ("companies") named name, like the first seeded one; returns its id. */
    public synchronized String addFindEntry(String list, String name) {
        JsonObject e = data.getAsJsonArray(list).get(0).getAsJsonObject().deepCopy();
        String id = String.valueOf(++seq);
        e.addProperty("designers".equals(list) ? "designer_id" : "company_id", id);
        e.addProperty("name", name);
        data.getAsJsonArray(list).add(e);
        return id;
    }

    /** Adds goods of shop shopId named name, like the first seeded one (its SKUs get new ids); returns its prod_id. */
    public synchronized String addGoods(String shopId, String name) {
        JsonObject g = data.getAsJsonArray("goods").get(0).getAsJsonObject().deepCopy();
        String id = String.valueOf(++seq);
        g.addProperty("prod_id", id);
        g.addProperty("shop_id", shopId);
        g.addProperty("name", name);
        for (JsonElement e : g.getAsJsonArray("sku")) {
            String skuId = String.valueOf(++seq);
            e.getAsJsonObject().addProperty("sku_id", skuId);
            skus.put(skuId, e.getAsJsonObject());
            skuGoods.put(skuId, g);
        }
        data.getAsJsonArray("goods").add(g);
        goods.put(id, g);
        return id;
    }

    // ---- for SocketStub -----------------------------------------------------------------------

    synchronized void liveTalk(String room, String userId, String name, String text) {
        JsonObject chat = o("name", name, "user_id", userId, "text", text);
        JsonArray list = new JsonArray();
        list.add(chat);
        JsonObject d = new JsonObject();
        d.add("chat", list);
        if (ws != null) {
            ws.pushRoom(room, "room_talk", text, d);
        }
    }

    synchronized void liveCount(String room, String key, int add) {
        JsonObject n = liveNum(room);
        n.addProperty(key, String.valueOf((long) num(str(n, key)) + add));
        liveNums.put(room, n);
    }

    synchronized JsonObject liveNum(String room) {
        JsonObject n = liveNums.get(room);
        if (n == null) {
            JsonObject lr = data.getAsJsonObject("live_room");
            n = o("view_num", str(lr, "view_num"), "like_num", str(lr, "like_num"), "share_num", str(lr, "share_num"), "user_num", "0");
            liveNums.put(room, n);
        }
        return n.deepCopy();
    }

    synchronized String userName(String userId) {
        Account a = userId == null ? null : accounts.get(userId);
        if (a == null) {
            return "游客";
        }
        String name = str(a.info, "name");
        return name.isEmpty() ? a.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : name;
    }

    // ---- loading ------------------------------------------------------------------------------

    private void load() {
        data = JsonParser.parseString(readData()).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("shops")) {
            shops.put(str(e.getAsJsonObject(), "shop_id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(str(g, "prod_id"), g);
            for (JsonElement s : g.getAsJsonArray("sku")) {
                skus.put(str(s.getAsJsonObject(), "sku_id"), s.getAsJsonObject());
                skuGoods.put(str(s.getAsJsonObject(), "sku_id"), g);
            }
        }
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            coupons.put(str(e.getAsJsonObject(), "coupon_id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("articles")) {
            articles.put(str(e.getAsJsonObject(), "article_id"), e.getAsJsonObject());
            articleComments.put(str(e.getAsJsonObject(), "article_id"), new ArrayList<>());
        }
        project = data.getAsJsonObject("project");
        projectStayComments.add(o("comment_id", "1", "type", "P", "phase_type", "1", "name", "水电阶段评价", "phase_type_name", "水电", "face", "/img/face.png"));
        for (JsonElement e : data.getAsJsonArray("appointments")) {
            appointments.add(e.getAsJsonObject().deepCopy());
        }
        JsonObject u = data.getAsJsonObject("user");
        Account a = new Account(str(u, "user_id"), str(u, "phone"));
        // The seeded account's password is fixed as stub-pass- plus its id, and no call here lets
        // a user set another one. login.php therefore accepts only that value, which login() also
        // sends back as pass.
        a.pass = "stub-pass-" + a.id;
        a.info = u.deepCopy();
        for (JsonElement c : data.getAsJsonArray("user_coupons")) {
            a.coupons.add(c.getAsString());
        }
        for (JsonElement p : data.getAsJsonArray("user_focus_projects")) {
            a.focusProject.add(p.getAsString());
        }
        // status in the app's values (AlmeraBiStatusEnum): F usable, G given, U used, V written off
        a.jmtcash.add(o("jmtcoin_id", "1", "jmtcash_log_id", "1", "value", 100.0, "status", "F", "remark", "开业红包", "add_time", "2026-12-01",
                "type", "I", "limit_type", 0, "limit_desc", "全场通用", "expire_desc", "2027-01-31到期"));
        a.rewardLog.add(o("log_id", "1", "log_text", "邀请奖励", "money", "35.00", "type", "I", "remark", "邀请好友下单", "add_time", "2026-11-30", "order_id", ""));
        message(a, "欢迎", "欢迎使用简玛特", "S", "");
        accounts.put(a.id, a);
    }

    /** backend-data.json from the class path, else from stubs/ in or above the working folder or the class folder. */
    private static String readData() {
        try (InputStream in = BackendStub.class.getClassLoader().getResourceAsStream(DATA_FILE)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
        }
        List<File> starts = new ArrayList<>();
        String prop = System.getProperty("almera.stub.data");
        if (prop != null) {
            starts.add(new File(prop));
        }
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(BackendStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File start : starts) {
            if (start.isFile()) {
                return readFile(start);
            }
            for (File dir = start; dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/" + DATA_FILE);
                if (f.isFile()) {
                    return readFile(f);
                }
            }
        }
        throw new IllegalStateException("backend stand-in: stubs/" + DATA_FILE + " not found");
    }

    private static String readFile(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/img/")) {
                // Every path under /img/ gets the same generated picture, whatever file it names:
                // the 1x1 PNG, or the blank poster-sized one for names starting with poster-. The
                // app never receives the real image the path names.
                reply(ex, 200, "image/png", picture(path));
                return;
            }
            if (path.startsWith("/upload/")) {
                byte[] b;
                synchronized (this) {
                    b = uploads.get(name);
                }
                reply(ex, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
                return;
            }
            if (name.endsWith(".pdf")) {
                byte[] pdf;
                synchronized (this) {
                    pdf = attachmentPdf(path);
                }
                reply(ex, pdf == null ? 404 : 200, "application/pdf", pdf == null ? new byte[0] : pdf);
                return;
            }
            if (path.startsWith("/web/groupon-") && name.endsWith(".html")) {
                String page;
                synchronized (this) {
                    page = groupPageHtml(name.substring("groupon-".length(), name.length() - ".html".length()));
                }
                if (page != null) {
                    reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (path.startsWith("/web/shop-") && name.endsWith(".html")) {
                // a shop's address page (its location_url)
                JsonObject s;
                synchronized (this) {
                    s = shops.get(name.substring("shop-".length(), name.length() - ".html".length()));
                }
                if (s != null) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + str(s, "name") + "</title></head><body><h3>" + str(s, "name")
                            + "</h3><p>" + str(s, "mall_name") + " " + str(s, "address") + "</p></body></html>";
                    reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (!path.startsWith("/_stub/") && (!name.endsWith(".php") || (path.contains("/web/") && !routes.containsKey(name)))) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name
                        + "</h3><p>本页由后端替身提供（stand-in page）。</p></body></html>";
                reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            if (path.startsWith("/_stub/")) {
                // Control calls for a hand-run stand-in (never called by the app): what tests do in Java.
                JsonObject out = o("status", 200);
                switch (name) {
                    case "mark_paid":
                        out.addProperty("result", markOrderPaid(params.getOrDefault("order_id", "")) ? "1" : "0");
                        break;
                    case "code":
                        out.addProperty("result", lastCode(params.getOrDefault("phone", "")));
                        break;
                    case "live_notice":
                        pushLiveNotice(params.getOrDefault("room_id", "401"), params.getOrDefault("type", "B"), params.getOrDefault("msg", ""));
                        break;
                    case "live_close":
                        closeLiveRoom(params.getOrDefault("room_id", "401"));
                        break;
                    default:
                        out = result(404, "no such control call: " + name);
                }
                reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = routes.get(name);
            JsonObject out;
            String cookie = null;
            synchronized (this) {
                Account account = session(ex, params);
                log(ex.getRequestMethod() + " " + name + " " + params.keySet() + (account == null ? "" : " user=" + account.id));
                if (h == null) {
                    out = result(404, "no such endpoint: " + name);
                } else {
                    try {
                        out = h.handle(new Req(name, params, account));
                        if (out == null) {
                            out = new JsonObject();
                        }
                        out.addProperty("status", 200);
                        if (!out.has("message")) {
                            out.addProperty("message", "");
                        }
                        if (!out.has("total_page")) {
                            out.addProperty("total_page", 1);
                        }
                        if (!out.has("sc")) {
                            // The app hands each reply's sc on to its next calls: carry the session in it.
                            String sc = params.getOrDefault("sc", "");
                            out.addProperty("sc", sc.isEmpty() && account != null && accounts.containsKey(account.id) ? tokenOf(account) : sc);
                        }
                        if (out.has("session") && name.startsWith("login")) {
                            out.addProperty("sc", str(out, "session"));
                            cookie = "PHPSESSID=" + str(out, "session") + "; Path=/";
                        }
                    } catch (Fail f) {
                        out = result(f.status, f.getMessage());
                    }
                }
                if (!name.equals("upload_file_field.php")) {
                    absolutize(out);
                }
            }
            if (cookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", cookie);
            }
            reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 200, "application/json; charset=utf-8", result(500, "stand-in error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The session id: parameter sessid or session (or sc when it is one), header sessid/session, or cookie. */
    private Account session(HttpExchange ex, Map<String, String> params) {
        List<String> tokens = new ArrayList<>();
        for (String k : new String[]{"sessid", "session", "sc"}) {
            tokens.add(params.get(k));
            tokens.add(ex.getRequestHeaders().getFirst(k));
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2) {
                    tokens.add(kv[1]);
                }
            }
        }
        for (String t : tokens) {
            if (t != null && sessions.containsKey(t)) {
                return accounts.get(sessions.get(t));
            }
        }
        return null;
    }

    private String tokenOf(Account a) {
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (e.getValue().equals(a.id)) {
                return e.getKey();
            }
        }
        return "";
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String k = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String v = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            into.putIfAbsent(k, v);
        }
    }

    /**
     * A file the project lists in arr_attach (its contract): a PDF built from the project as it
     * stands, a page of the contract's terms, then a page per payment phase. Null when no project
     * lists the path.
     */
    private byte[] attachmentPdf(String path) {
        boolean listed = false;
        for (JsonElement a : project.getAsJsonArray("arr_attach")) {
            listed |= path.equals(str(a.getAsJsonObject(), "file_url"));
        }
        if (!listed) {
            return null;
        }
        List<String> pages = new ArrayList<>();
        pages.add("Contract " + str(project, "code") + ": project " + str(project, "project_id") + ", signed " + str(project, "contract_time")
                + ", price " + str(project, "price") + ", paid " + str(project, "payment"));
        for (JsonElement e : project.getAsJsonArray("arr_phase_detail")) {
            JsonObject phase = e.getAsJsonObject();
            pages.add("Phase " + str(phase, "phase_id") + ": design " + str(phase, "design_price") + ", project " + str(phase, "project_price")
                    + ", material " + str(phase, "material_price") + ", status " + str(phase, "pay_status"));
        }
        return pdf(pages);
    }

    /** A PDF 1.4 file of one A4 page per text (Helvetica, so ASCII only; other characters show as '?'). */
    static byte[] pdf(List<String> texts) {
        int n = texts.size();
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            kids.append(i == 0 ? "" : " ").append(4 + 2 * i).append(" 0 R");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < n; i++) {
            String text = texts.get(i).replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            String content = "BT /F1 12 Tf 56 780 Td (" + text + ") Tj 0 -24 Td (Page " + (i + 1) + " of " + n + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /**
     * Picture and page paths in the data ("/img/..", "/web/..", "/upload/..", and the relative "upload/.."
     * that the app sends back after an upload) become URLs of this server.
     */
    JsonElement absolutize(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolutize(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolutize(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/web/") || s.startsWith("/upload/")) {
                return new JsonPrimitive(url() + s);
            }
            if (s.startsWith("upload/")) {
                return new JsonPrimitive(url() + "/" + s);
            }
        }
        return e;
    }

    // ---- the route table ----------------------------------------------------------------------

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void ok(String... paths) {
        for (String p : paths) {
            on(p, r -> new JsonObject());
        }
    }

    /** Read-only answers straight from data.pages. */
    private void page(String... paths) {
        for (String p : paths) {
            on(p, r -> pageOf(p));
        }
    }

    private JsonObject pageOf(String path) {
        JsonObject pages = data.getAsJsonObject("pages");
        return pages.has(path) ? pages.getAsJsonObject(path).deepCopy() : new JsonObject();
    }

    private void routes() {
        // account, codes, login
        on("send_vcode.php", r -> issue(r.s("phone")));
        on("send_voice_vcode.php", r -> issue(r.s("phone")));
        on("send_p1_vcode.php", r -> issue(r.user().phone));
        on("send_p2_vcode.php", r -> {
            checkCode(r.user().phone, r.s("code"));
            return issue(r.s("phone"));
        });
        on("send_reward_fund_vcode.php", r -> {
            JsonObject o = issue(r.s("phone").isEmpty() && r.account != null ? r.account.phone : r.s("phone"));
            o.addProperty("succ", "1");
            return o;
        });
        on("check_vcode.php", r -> o("succ", codeMatches(r.s("phone"), r.s("sign")) ? "1" : "0"));
        on("login_vcode.php", r -> {
            checkCode(r.s("phone"), r.s("code"));
            codes.remove(r.s("phone"));
            return login(accountByPhone(r.s("phone"), true));
        });
        on("login.php", r -> {
            Account a = accountByPhone(r.s("phone"), false);
            if (a == null || !a.pass.equals(r.s("pass"))) {
                throw new Fail(400, "账号或密码错误");
            }
            return login(a);
        });
        on("reset_phone.php", r -> {
            Account a = r.user();
            checkCode(r.s("phone"), r.s("code"));
            if (accountByPhone(r.s("phone"), false) != null) {
                throw new Fail(400, "该手机号已注册");
            }
            a.phone = r.s("phone");
            a.info.addProperty("phone", a.phone);
            return new JsonObject();
        });
        on("write_off_vcode.php", r -> {
            Account a = r.user();
            checkCode(a.phone, r.s("code"));
            accounts.remove(a.id);
            sessions.values().removeIf(a.id::equals);
            codes.remove(a.phone);
            return o("result", "1");
        });
        on("my_home.php", r -> personal(r.user()));
        on("update_my_info.php", r -> {
            Account a = r.user();
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                if (!e.getKey().equals("sc") && !e.getKey().equals("sessid") && !e.getKey().equals("session")) {
                    a.info.addProperty(e.getKey(), e.getValue());
                }
            }
            return new JsonObject();
        });
        on("upload_file_field.php", r -> {
            String name = "u" + (++seq) + ".jpg";
            byte[] b;
            try {
                b = Base64.getDecoder().decode(r.s("Filedata").replaceAll("^data:[^,]*,", "").replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                b = r.s("Filedata").getBytes(StandardCharsets.UTF_8);
            }
            // The uploaded bytes are held in memory only, under a new name, while this process
            // runs. A Filedata value that is not valid Base64 is stored as its UTF-8 text instead
            // of being refused.
            uploads.put(name, b);
            // The app shows a fresh upload as img_base_url + "/" + path: the path is relative.
            return o("path", "upload/" + name, "thumbnail", "upload/" + name);
        });
        on("feedback.php", r -> {
            if (r.s("content").trim().isEmpty()) {
                throw new Fail(400, "请填写反馈内容");
            }
            feedback.add(o("user_id", r.account == null ? "" : r.account.id, "content", r.s("content"), "pic", r.s("pic"), "add_time", now()));
            return new JsonObject();
        });
        ok("oauth_weixin_miniapp.php", "report_share_succ.php", "report_search_page.php", "save_survey_score.php");
        page("get_latest_edition.php");

        // areas, addresses
        on("mall.php", r -> o("area_list", data.get("areas").deepCopy(), "match", 0, "match_name", ""));
        on("get_district.php", r -> o("province", data.get("district").deepCopy()));
        on("list_shipping.php", r -> o("shipping", arr(r.user().addresses)));
        on("save_shipping.php", r -> saveShipping(r));
        on("del_shipping.php", r -> {
            Account a = r.user();
            if (!a.addresses.removeIf(x -> str(x, "shipping_id").equals(r.s("shipping_id")))) {
                throw new Fail(400, "地址不存在");
            }
            if (!a.addresses.isEmpty() && a.addresses.stream().noneMatch(x -> x.get("is_default").getAsInt() == 1)) {
                a.addresses.get(0).addProperty("is_default", 1);
            }
            return new JsonObject();
        });
        on("check_shipping.php", r -> {
            for (Account a : accounts.values()) {
                if (a.addresses.stream().anyMatch(x -> str(x, "shipping_id").equals(r.s("shipping_id")))) {
                    return new JsonObject();
                }
            }
            throw new Fail(400, "收货地址不在配送范围");
        });

        // home, categories, search, goods, shops
        on("home.php", r -> {
            // the app's mall start
            opened(r, r.s("home_mall_id"));
            return home(r, "home.php");
        });
        on("home_mall.php", r -> home(r, "home.php"));
        on("topic.php", r -> {
            for (JsonElement t : data.getAsJsonArray("topics")) {
                if (str(t.getAsJsonObject(), "topic_id").equals(r.s("topic_id"))) {
                    return topic(t.getAsJsonObject());
                }
            }
            throw new Fail(400, "专题不存在或已结束");
        });
        on("designer_home.php", r -> o("block", momentsBlock()));
        // the tabs a mall puts in place of the default ones (seed: its bottom_nav_list)
        on("home_framework.php", r -> {
            opened(r, r.s("mall_id"));
            for (JsonElement area : data.getAsJsonArray("areas")) {
                for (JsonElement m : area.getAsJsonObject().getAsJsonArray("mall_list")) {
                    if (str(m.getAsJsonObject(), "id").equals(r.s("mall_id")) && m.getAsJsonObject().has("bottom_nav_list")) {
                        return o("bottom_nav_list", m.getAsJsonObject().get("bottom_nav_list").deepCopy());
                    }
                }
            }
            return pageOf("home_framework.php");
        });
        on("list_mall_front_cat.php", r -> o("category", frontCategories()));
        on("list_mall_cat.php", r -> mallCategories());
        on("list_onsale_cat.php", r -> mallCategories());
        on("search_prod.php", r -> productList(r, g -> true));
        on("list_coupon_prod.php", r -> {
            JsonObject c = couponOr404(r.s("coupon_id"));
            if (c.has("sku")) {
                // limited to SKUs: the goods of those SKUs, each shown as the coupon's SKU
                String limit = c.getAsJsonArray("sku").toString();
                return productList(r, g -> skuIn(g, limit) != null, g -> prodBean(skuIn(g, limit), 1));
            }
            return productList(r, g -> "0".equals(str(c, "shop_id")) || str(g, "shop_id").equals(str(c, "shop_id")));
        });
        on("list_shop_prod.php", r -> productList(r, g -> str(g, "shop_id").equals(r.s("shop_id"))));
        on("list_onsale_prod.php", r -> productList(r, g -> r.s("cat_id").isEmpty() || catMatches(g, r.s("cat_id"))));
        on("list_prod_recommend.php", r -> productList(r, g -> !str(g, "prod_id").equals(r.s("prod_id"))));
        on("search_shop.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : shops.values()) {
                if (str(s, "name").contains(r.s("keyword"))) {
                    list.add(shop(s, r.account));
                }
            }
            return o("shop", list);
        });
        on("get_filter_condition.php", r -> {
            JsonArray cats = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("categories")) {
                for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("sub")) {
                    cats.add(o("cat_id", str(sub.getAsJsonObject(), "cat_id"), "name", str(sub.getAsJsonObject(), "name")));
                }
            }
            JsonArray shopCats = new JsonArray();
            JsonObject s = shops.get(r.s("shop_id"));
            if (s != null) {
                for (JsonElement c : s.getAsJsonArray("cat")) {
                    shopCats.add(o("shop_cat_id", str(c.getAsJsonObject(), "cat_id"), "name", str(c.getAsJsonObject(), "name")));
                }
            }
            return o("prop_list", new JsonArray(), "cat_list", cats, "shop_cat_list", shopCats, "brand_list", new JsonObject());
        });
        on("prod.php", r -> productDetail(r));
        on("list_prod_comment.php", r -> {
            JsonObject g = goods.get(r.s("prod_id"));
            if (g == null) {
                throw new Fail(400, "商品不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            int good = 0, mid = 0, bad = 0, pic = 0;
            for (JsonElement e : g.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                int score = (int) num(str(c, "score"));
                String type = score >= 4 ? "G" : score == 3 ? "M" : "B";
                boolean hasPic = c.has("pic") && c.getAsJsonArray("pic").size() > 0;
                good += type.equals("G") ? 1 : 0;
                mid += type.equals("M") ? 1 : 0;
                bad += type.equals("B") ? 1 : 0;
                pic += hasPic ? 1 : 0;
                String want = r.s("comment_type");
                if (want.isEmpty() || want.equals("A") || want.equals(type) || (want.equals("P") && hasPic)) {
                    list.add(c);
                }
            }
            JsonObject out = page(list, r.i("page_num", 1));
            out.add("comment", out.remove("list"));
            out.add("comment_type", o("G", "" + good, "M", "" + mid, "B", "" + bad, "P", "" + pic));
            return out;
        });
        on("shop.php", r -> {
            JsonObject s = shopOr404(r.s("shop_id"));
            if (r.account != null) {
                seen(r.account.viewShop, str(s, "shop_id"));
            }
            return shop(s, r.account);
        });
        on("list_shop_front.php", r -> {
            if (r.s("shop_id").isEmpty()) {
                // no shop named: the service centre of the mall last opened, and its desks
                JsonObject mall = mallFor(r);
                return o("front", mall.has("front") ? mall.get("front").deepCopy() : new JsonArray());
            }
            JsonObject s = shopOr404(r.s("shop_id"));
            if (s.has("front")) {
                // a shop with branches: its stores as the seed lists them
                return o("front", s.get("front").deepCopy());
            }
            JsonArray front = new JsonArray();
            front.add(o("name", str(s, "name"), "logo", str(s, "logo"), "service_phone", str(s, "service_phone"), "sales_phone", str(s, "sales_phone"),
                    "address", str(s, "address"), "lng", str(s, "lng"), "lat", str(s, "lat")));
            return o("front", front);
        });
        on("scan_barcode.php", r -> {
            if (!skus.containsKey(r.s("code"))) {
                throw new Fail(400, "未找到该商品");
            }
            return o("sku_id", r.s("code"));
        });
        on("quick_product_purchase.php", r -> {
            JsonObject sku = skuOr404(r.s("sku_id"));
            JsonObject g = skuGoods.get(str(sku, "sku_id"));
            JsonObject ship = r.account == null ? null : defaultAddress(r.account);
            JsonObject s = shops.get(str(g, "shop_id"));
            return o("prod", productDetail(r), "shop", shop(shops.get(str(g, "shop_id")), r.account), "sales_shop", salesShop(r.s("sales_id"), s),
                    "shipping", ship == null ? new JsonObject() : ship, "can_select_shipping", "1", "share_desc", str(g, "adwords"), "share_wxa", "", "share_wxa_pic", "");
        });
        on("subscribe_prod.php", r -> {
            skuOr404(r.s("sku_id"));
            r.user().subscribedSku.add(r.s("sku_id"));
            return new JsonObject();
        });
        on("get_product_poster.php", r -> o("pic", "/img/poster-" + str(skuOr404(r.s("sku_id")), "sku_id") + ".png"));
        on("get_my_poster.php", r -> o("pic", "/img/poster-my.png"));
        on("get_live_poster.php", r -> o("pic", "/img/poster-live.png"));

        // follows, favourites, history
        on("focus_prod.php", r -> flag(r.user().focusSku, skuOr404(r.s("sku_id")) != null, r.s("sku_id"), true));
        on("cancel_focus_prod.php", r -> flag(r.user().focusSku, true, r.s("sku_id"), false));
        on("focus_shop.php", r -> flag(r.user().focusShop, shopOr404(r.s("shop_id")) != null, r.s("shop_id"), true));
        on("cancel_focus_shop.php", r -> flag(r.user().focusShop, true, r.s("shop_id"), false));
        on("list_focus.php", r -> focusList(r.user(), r.user().focusSku, true));
        on("list_favorite.php", r -> focusList(r.user(), r.user().focusSku, true));
        on("list_view_log.php", r -> focusList(r.user(), new LinkedHashSet<>(r.user().viewLog), false));

        // cart
        on("add_cart.php", r -> {
            Account a = r.user();
            JsonObject sku = skuOr404(r.s("sku_id"));
            // the cart sends the difference of a changed count, which may be negative
            int now = Math.max(1, a.cart.getOrDefault(r.s("sku_id"), 0) + r.i("quantity", 1));
            if (now > sku.get("amount").getAsInt()) {
                throw new Fail(400, "库存不足");
            }
            a.cart.put(r.s("sku_id"), now);
            return o("result", String.valueOf(cartCount(a)));
        });
        on("del_cart.php", r -> {
            Account a = r.user();
            for (String id : r.s("sku_id").split(",")) {
                a.cart.remove(id.trim());
            }
            return o("result", String.valueOf(cartCount(a)));
        });
        on("add_cart_package.php", r -> {
            r.user().cartPackages.add(packageOr404(r.s("package_id")).get("package_id").getAsString());
            return new JsonObject();
        });
        on("del_cart_package.php", r -> {
            r.user().cartPackages.remove(r.s("package_id"));
            return new JsonObject();
        });
        on("list_cart.php", r -> listCart(r.user()));

        // orders
        on("prepare_order.php", r -> ("S".equals(r.s("order_type")) || "W".equals(r.s("order_type"))) && r.s("sku").isEmpty() ? preparePresaleOrPlan(r)
                : "Q".equals(r.s("order_type")) && r.s("sku").isEmpty() ? prepareQuickOrder(r.user(), r.s("shop_id"))
                : prepareOrder(r.user(), skuLines(r.s("sku")), r.s("package_id")));
        on("scan_preorder.php", r -> {
            JsonArray lines = new JsonArray();
            lines.add(o("sku_id", "30031", "quantity", "1"));
            return prepareOrder(r.user(), lines, "");
        });
        // GoodsPackageConfirmActivity sends package_info {package_id, market_price, price, prepayment}: one package order
        on("submit_order.php", r -> r.s("package_info").trim().startsWith("{") ? submitPackageOrder(r)
                : "W".equals(r.s("order_type")) ? submitPlanOrder(r) : submitOrder(r, r.s("order_info")));
        on("submit_quick_order.php", r -> r.s("order_info").trim().startsWith("{") ? submitQuickOrder(r) : submitOrder(r, r.s("order_info")));
        on("list_order.php", r -> {
            Account a = r.user();
            String st = r.s("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                if (o.get("user_id").getAsString().equals(a.id) && (st.isEmpty() || st.equals("A") || st.equals(str(o, "order_status")))) {
                    list.add(0, bill(o));
                }
            }
            JsonObject out = page(list, r.i("page_num", 1));
            out.add("order", out.remove("list"));
            return out;
        });
        on("order.php", r -> billInfo(orderOf(r)));
        on("cancel_order.php", r -> {
            JsonObject o = orderOf(r);
            if (!"S".equals(str(o, "order_status"))) {
                throw new Fail(400, "该订单不能取消");
            }
            o.addProperty("order_status", "C");
            restock(o);
            pushStatus(r.account);
            return new JsonObject();
        });
        on("confirm_order.php", r -> {
            JsonObject o = orderOf(r);
            if (!"P".equals(str(o, "order_status"))) {
                throw new Fail(400, "该订单不能确认收货");
            }
            o.addProperty("order_status", "F");
            pushStatus(r.account);
            return new JsonObject();
        });
        on("list_order_promotion.php", r -> orderPromotions(orderOf(r)));
        on("save_order_promotion.php", r -> saveOrderPromotion(orderOf(r), r.s("gift_info")));
        on("save_survey_score.php", r -> {
            JsonObject o = orderOf(r);
            if (r.i("score", 0) < 1 || r.i("score", 0) > 10) {
                throw new Fail(400, "请选择评分");
            }
            o.addProperty("survey_score", r.i("score", 0));
            return new JsonObject();
        });
        on("groupon.php", r -> groupon(r));
        // the group buy of a group order (type G, with the group it joined); any other order has none
        on("groupon_for_order.php", r -> {
            JsonObject o = orders.get(r.s("order_id"));
            if (o == null || !o.has("groupon") || !str(o, "user_id").equals(r.user().id)) {
                return new JsonObject();
            }
            JsonObject g = o.getAsJsonObject("groupon");
            return groupon(r.user(), str(o.getAsJsonArray("prod").get(0).getAsJsonObject(), "sku_id"), str(g, "groupon_num"), str(g, "groupon_id"), str(g, "leader_id"));
        });
        on("prepare_booking.php", r -> {
            JsonObject e = data.getAsJsonObject("expo");
            JsonObject terms = depositTerms(shops.get(r.s("shop_id")));
            JsonObject ship = defaultAddress(r.user());
            // what the user has paid in deposits at the shop and not used yet; "0" when nothing
            double paid = paidBookings(r.user(), r.s("shop_id")).stream().mapToDouble(b -> num(str(b, "price"))).sum();
            return o("expo_id", str(e, "expo_id"), "name", str(e, "name"), "logo", str(e, "pic"), "remark", str(e, "remark"), "level", terms.get("level").deepCopy(),
                    "fixed", str(terms, "fixed"), "notice", "", "cashcard", "0", "suspend", "", "expo_signup", "0", "prepayment", paid > 0 ? String.format("%.2f", paid) : "0",
                    "shipping", ship == null ? new JsonObject() : ship);
        });

        // payment: every channel answers unpaid until markOrderPaid (an order that owes 0 is settled by the balance pay)
        on("my_balance.php", r -> {
            Account a = r.user();
            JsonObject u = a.info;
            // the mall whose account takes the payment (that of the order, else of the shop): its UnionPay (UMS) setting
            JsonObject order = orders.get(r.s("order_id"));
            JsonObject shop = shops.get(r.s("shop_id"));
            JsonObject mall = mallOf(order != null ? str(order, "mall_id") : shop != null ? str(shop, "mall_id") : "");
            return o("balance", str(u, "balance"), "cashcard", str(u, "cashcard"), "jmtcash", arr(usableCoins(a)), "jmtcash_percent", "100",
                    "jmtcoin", new JsonArray(), "jmtcoin_percent", "", "jmtcoin_percent_text", "", "order_id_pic", "/img/qrcode-" + a.id + ".png",
                    "pay_succ_page", "", "pay_succ_sku_id", "", "pos_receipt_tips", "", "account_mall_id", str(mall, "id"), "is_umspay", mall.has("umspay") ? mall.get("umspay").getAsInt() : 0);
        });
        on("success_account_pay.php", r -> {
            Account a = r.user();
            if ("B".equals(r.s("type"))) {
                // a deposit is kept as an outside channel keeps it (payFor), and answered as an unpaid order is
                payFor(r, new JsonObject());
                throw new Fail(400, "支付未完成，订单仍为待付款");
            }
            for (String id : r.s("order_ids").split(",")) {
                // an order of the user's that owes nothing (its total 0, and 0 sent) involves no payment: settled at once
                JsonObject owed = orders.get(id.trim());
                if (owed != null && str(owed, "user_id").equals(a.id) && num(str(owed, "payment")) == 0 && num(r.s("acc_money")) == 0) {
                    markOrderPaid(id.trim());
                }
                if (!id.isEmpty() && !isOrderPaid(id.trim())) {
                    throw new Fail(400, "支付未完成，订单仍为待付款");
                }
            }
            return o("booking_id", "");
        });
        // The three payment-prepare calls answer fixed placeholder values such as stub-appid and
        // stub-sign, so no real payment can be made with them. An order becomes paid only through
        // markOrderPaid, through the _stub/mark_paid control call, or by settling an order that
        // owes 0.
        on("prepare_wxpay.php", r -> payFor(r, o("appid", "stub-appid", "partnerid", "stub-partner", "prepayid", "stub-prepay-" + r.s("order_ids"),
                "wpackage", "Sign=WXPay", "noncestr", "stub", "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stub-sign", "booking_id", "")));
        on("prepare_alipay.php", r -> payFor(r, o("order_info", "stub-alipay-order=" + r.s("order_ids"), "booking_id", "")));
        on("prepare_umspay.php", r -> payFor(r, o("booking_id", "", "jsapi_request_url", "/web/umspay.html", "js_pay_request", "{}",
                "app_pay_request", "{}", "prepay_id", "stub-ums-" + r.s("order_ids"), "ticket_order_id", "")));
        on("pos_pay_result.php", r -> {
            JsonObject o = orderOf(r);
            return o("pay_succ", isOrderPaid(str(o, "order_id")) ? 1 : 0, "order_status", str(o, "order_status"));
        });

        // comments
        on("comment_order_prod.php", r -> {
            JsonObject o = orderOf(r);
            if (!"F".equals(str(o, "order_status")) && !"M".equals(str(o, "order_status"))) {
                throw new Fail(400, "确认收货后才能评价");
            }
            JsonObject line = lineOf(o, r.s("sku_id"));
            if (line.has("comment")) {
                throw new Fail(400, "已评价");
            }
            JsonObject c = o("comment_id", String.valueOf(++seq), "user_name", str(r.account.info, "name"), "face", str(r.account.info, "face"),
                    "score", commentScore(r.s("score")), "content", r.s("remark"), "add_time", now(), "order_time", str(o, "add_time"), "prop", str(line, "prop"),
                    "prop2", str(line, "prop2"), "pic", split(r.s("pic")), "pic_thumb", split(r.s("thumbnail")), "reply", "");
            line.add("comment", c);
            skuGoods.get(r.s("sku_id")).getAsJsonArray("comments").add(c);
            boolean all = true;
            for (JsonElement e : o.getAsJsonArray("prod")) {
                all &= e.getAsJsonObject().has("comment");
            }
            if (all) {
                o.addProperty("order_status", "M");
            }
            return new JsonObject();
        });
        on("list_comment.php", r -> {
            Account a = r.user();
            String st = r.s("status").isEmpty() ? "F" : r.s("status");
            List<JsonObject> list = new ArrayList<>();
            int todo = 0, done = 0;
            for (JsonObject o : orders.values()) {
                if (!o.get("user_id").getAsString().equals(a.id) || !("F".equals(str(o, "order_status")) || "M".equals(str(o, "order_status")))) {
                    continue;
                }
                for (JsonElement e : o.getAsJsonArray("prod")) {
                    boolean commented = e.getAsJsonObject().has("comment");
                    todo += commented ? 0 : 1;
                    done += commented ? 1 : 0;
                    if (commented == st.equals("M")) {
                        list.add(assessItem(o, e.getAsJsonObject()));
                    }
                }
            }
            JsonObject out = page(list, r.i("page_num", 1));
            out.add("prod", out.remove("list"));
            out.add("comment_num", o("F", "" + todo, "M", "" + done));
            return out;
        });
        on("list_order_comment.php", r -> {
            JsonObject o = orderOf(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("prod")) {
                list.add(assessItem(o, e.getAsJsonObject()));
            }
            return o("prod", list);
        });

        // coupons
        on("list_coupon.php", r -> {
            Account a = r.user();
            JsonArray list = new JsonArray();
            for (String id : a.coupons) {
                list.add(coupon(coupons.get(id), a));
            }
            return o("coupon", list);
        });
        on("list_shop_coupon.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : coupons.values()) {
                if (r.s("shop_id").isEmpty() || str(c, "shop_id").equals(r.s("shop_id")) || "0".equals(str(c, "shop_id"))) {
                    list.add(coupon(c, r.account));
                }
            }
            return o("coupon_list", list);
        });
        on("coupon.php", r -> {
            JsonObject c = couponOr404(r.s("coupon_id"));
            return o("coupon", coupon(c, r.account), "prompt", str(c, "end_date").compareTo(now().substring(0, 10)) >= 0 ? "" : "该优惠券已结束", "share",
                    o("title", str(c, "name"), "content", str(c, "remark"), "img", "/img/coupon.png", "url", "/web/coupon-" + str(c, "coupon_id") + ".html"));
        });
        on("get_coupon.php", r -> {
            couponOr404(r.s("coupon_id"));
            if (!r.user().coupons.add(r.s("coupon_id"))) {
                throw new Fail(400, "您已领取过该优惠券");
            }
            pushStatus(r.account);
            return new JsonObject();
        });

        // messages and service chat
        on("list_message.php", r -> {
            JsonObject out = page(new ArrayList<>(r.user().messages), r.i("page_num", 1));
            out.add("msg", out.remove("list"));
            for (JsonObject m : r.account.messages) {
                m.addProperty("is_read", "1");
            }
            return out;
        });
        on("message_center.php", r -> {
            Account a = r.user();
            JsonArray list = new JsonArray();
            long unread = a.messages.stream().filter(m -> "0".equals(str(m, "is_read"))).count();
            String last = a.messages.isEmpty() ? "" : str(a.messages.get(0), "content");
            JsonObject mall = mallFor(r);
            List<JsonObject> board = a.board.getOrDefault(str(mall, "id"), new ArrayList<>());
            list.add(o("logo", "/img/msg-system.png", "title", "系统消息", "content", last, "update_time", now(), "mall_id", "1", "mall_name", "简玛特旗舰店",
                    "shop_id", "", "admin_id", "", "type", "M", "relation_id", "", "add_time", now(), "unread", (int) unread));
            list.add(o("logo", "/img/msg-service.png", "title", str(mall, "name") + "客服", "content", board.isEmpty() ? "" : str(board.get(board.size() - 1), "content"),
                    "update_time", now(), "mall_id", str(mall, "id"), "mall_name", str(mall, "name"), "shop_id", "", "admin_id", "", "type", "C", "relation_id", str(mall, "id"),
                    "add_time", now(), "unread", 0));
            for (String shopId : a.shopBoard.keySet()) {
                JsonObject s = shops.get(shopId);
                list.add(o("logo", str(s, "logo"), "title", str(s, "name"), "content", "", "update_time", now(), "mall_id", str(s, "mall_id"),
                        "mall_name", str(s, "mall_name"), "shop_id", shopId, "admin_id", "", "type", "S", "relation_id", shopId, "add_time", now(), "unread", 0));
            }
            return o("msg", list);
        });
        on("list_board_message.php", r -> {
            JsonObject mall = mallFor(r);
            return chat(r.user().board.computeIfAbsent(str(mall, "id"), k -> new ArrayList<>()), r.i("message_id", 0), null, mall);
        });
        on("save_board_message.php", r -> {
            JsonObject mall = mallFor(r);
            List<JsonObject> board = r.user().board.computeIfAbsent(str(mall, "id"), k -> new ArrayList<>());
            if (!r.s("faq_id").isEmpty()) {
                // the question goes in as the user's text (MessageEnum: "1" text, "0" picture, "2" goods)
                boardAdd(board, o("message_type", "1", "content", faqQuestion(r.s("faq_id"))), false);
                // No staff answer here: a fixed reply goes on the board in the same call, right
                // after the user's question.
                boardAdd(board, o("message_type", "1", "content", "您好，关于该问题请拨打客服热线 400-800-0000。"), true);
                return chat(board, 0, null, mall);
            }
            if (r.s("content").isEmpty() && r.s("pic").isEmpty()) {
                throw new Fail(400, "消息不能为空");
            }
            boardAdd(board, chatMsg(r), false);
            boardAdd(board, o("message_type", "1", "content", "客服已收到您的消息，稍后回复。"), true);
            return new JsonObject();
        });
        on("list_shop_board_message.php", r -> {
            if (r.s("shop_id").isEmpty()) {
                // no shop named (the message centre's 服务中心 row): the service chat of the mall in use
                return routes.get("list_board_message.php").handle(r);
            }
            shopOr404(r.s("shop_id"));
            return chat(r.user().shopBoard.computeIfAbsent(r.s("shop_id"), k -> new ArrayList<>()), r.i("message_id", 0), shops.get(r.s("shop_id")), mallOf(str(shops.get(r.s("shop_id")), "mall_id")));
        });
        on("save_shop_board_message.php", r -> {
            if (r.s("shop_id").isEmpty()) {
                return routes.get("save_board_message.php").handle(r);
            }
            JsonObject s = shopOr404(r.s("shop_id"));
            List<JsonObject> board = r.user().shopBoard.computeIfAbsent(r.s("shop_id"), k -> new ArrayList<>());
            JsonObject m;
            if (!r.s("sku_id").isEmpty()) {
                m = o("message_type", "2", "content", "", "product", o("name", r.s("name"), "pic", "/img/goods-" + r.s("sku_id") + ".png",
                        "price", r.s("price"), "sku_id", r.s("sku_id")));
            } else {
                m = chatMsg(r);
            }
            boardAdd(board, m, false);
            boardAdd(board, o("message_type", "1", "content", str(s, "name") + "已收到您的消息。"), true);
            return chat(board, 0, s, mallOf(str(s, "mall_id")));
        });

        // wallet, coins, rewards
        on("list_jmtcash.php", r -> o("jmtcoin", arr(r.user().jmtcash), "trans", arr(r.user().jmtcash), "least_withdraw_value", "0", "instructions_url", "/web/jmtcash.html"));
        on("list_jmtcash_log.php", r -> {
            List<JsonObject> log = new ArrayList<>(r.user().jmtcashOut);
            log.addAll(r.user().jmtcash);
            log.removeIf(x -> !r.s("trans_type").isEmpty() && !r.s("trans_type").equals(str(x, "type")));
            JsonObject out = page(log, r.i("page_num", 1));
            out.add("trans", out.remove("list"));
            return out;
        });
        on("list_jmtcash_detail.php", r -> o("trans", arr(r.user().jmtcash)));
        on("jmtcash.php", r -> {
            // the coin of the scanned code (seed jmtcash_codes); an unknown code answers the prompt the app shows instead
            JsonObject c = jmtcashCode(r);
            if (c == null) {
                return o("prompt", "购物金不存在或已失效");
            }
            JsonObject bi = o("jmtcoin_id", str(c, "jmtcash_id"), "jmtcash_id", str(c, "jmtcash_id"), "shop_id", str(c, "shop_id"), "value", str(c, "value"),
                    "phone", "", "expire", str(c, "expire"), "remark", str(c, "remark"), "status", "F", "vcode", str(c, "vcode"), "verify_qrcode", "", "verify_code", "");
            return o("prompt", "", "jmtcoin", bi, "jmtcash", bi.deepCopy());
        });
        on("get_jmtcash.php", r -> {
            Account a = r.user();
            JsonObject c = jmtcashCode(r);
            if (c == null) {
                throw new Fail(400, "购物金不存在或已失效");
            }
            String id = str(c, "jmtcash_id");
            if (a.jmtcash.stream().anyMatch(x -> str(x, "jmtcoin_id").equals(id))) {
                throw new Fail(400, "已领取");
            }
            JsonObject shop = shops.get(str(c, "shop_id"));
            double value = num(str(c, "value"));
            a.jmtcash.add(0, o("jmtcoin_id", id, "jmtcash_log_id", id, "value", value, "status", "F", "remark", "扫码领取", "add_time", now(),
                    "type", "I", "limit_type", shop == null ? 0 : 2, "limit_desc", shop == null ? "全场通用" : "限" + str(shop, "name") + "使用",
                    "expire_desc", str(c, "expire") + "到期", "shop_id", str(c, "shop_id")));
            a.info.addProperty("jmtcash", String.format("%.2f", num(str(a.info, "jmtcash")) + value));
            pushStatus(a);
            return new JsonObject();
        });
        on("list_jmtcash_mall.php", r -> {
            JsonObject m = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(o("mall_id", "1", "mall_name", "简玛特旗舰店", "name", "简玛特旗舰店", "exclude_shop_name", "", "pic", "/img/mall-1.png"));
            m.add("北京", list);
            return o("mall", m);
        });
        on("list_jmtcash_shop.php", r -> {
            JsonObject m = new JsonObject();
            JsonArray list = new JsonArray();
            String only = r.account == null ? "" : r.account.jmtcash.stream().filter(x -> str(x, "jmtcash_log_id").equals(r.s("jmtcash_log_id")))
                    .map(x -> str(x, "shop_id")).findFirst().orElse("");
            for (JsonObject s : shops.values()) {
                if (only.isEmpty() || only.equals(str(s, "shop_id"))) {
                    list.add(o("shop_id", str(s, "shop_id"), "mall_name", str(s, "mall_name"), "name", str(s, "name"), "pic", str(s, "logo")));
                }
            }
            m.add("全部", list);
            return o("shop", m);
        });
        on("jmtcash_payment_qrcode.php", r -> o("jmtcash", o("payment_qrcode", "/img/qrcode-pay-" + r.s("jmtcash_id") + ".png")));
        on("get_bank.php", r -> {
            // With a card number: the bank that issued it (by its first digits); without: the card on file.
            String card = r.s("pay_account");
            JsonObject out = pageOf("get_bank.php");
            if (!card.isEmpty()) {
                String bank = card.startsWith("6222") ? "中国工商银行" : card.startsWith("6217") ? "中国建设银行" : card.startsWith("6228") ? "中国农业银行" : "";
                if (bank.isEmpty()) {
                    throw new Fail(400, "暂不支持该银行卡");
                }
                out.addProperty("bank", bank);
                out.addProperty("pay_account", card);
            }
            return out;
        });
        on("prepare_reward_fund_withdraw.php", r -> {
            Account a = r.user();
            JsonObject out = pageOf("prepare_reward_fund_withdraw.php");
            out.addProperty("reward_fund", str(a.info, "reward_fund"));
            out.addProperty("withdraw_money", str(a.info, "reward_fund"));
            out.add("trans", arr(a.rewardLog));
            return out;
        });
        on("withdraw_reward_fund.php", r -> {
            Account a = r.user();
            checkCode(a.phone, r.s("code"));
            double money = num(r.s("money"));
            double have = num(str(a.info, "reward_fund"));
            if (money <= 0 || money > have) {
                throw new Fail(400, "提现金额不正确");
            }
            a.info.addProperty("reward_fund", String.format("%.2f", have - money));
            a.rewardLog.add(0, o("log_id", String.valueOf(++seq), "log_text", "提现", "money", String.format("-%.2f", money), "type", "O",
                    "remark", "提现到微信", "add_time", now(), "order_id", ""));
            return new JsonObject();
        });
        on("list_reward_fund_log.php", r -> {
            JsonObject out = page(new ArrayList<>(r.user().rewardLog), r.i("page_num", 1));
            out.add("trans", out.remove("list"));
            return out;
        });
        // older balance wallet (oldera): records "I"/"O", bound accounts, withdrawal; bookings (deposits)
        on("list_trans.php", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : olderList(oldTrans, r.user(), "balance_trans")) {
                if (r.s("trans_type").isEmpty() || r.s("trans_type").equals(str(t, "type"))) {
                    list.add(t);
                }
            }
            JsonObject out = page(list, r.i("page_num", 1));
            out.add("trans", out.remove("list"));
            return out;
        });
        on("list_pay_account.php", r -> payAccounts(r.user()));
        on("send_withdraw_vcode.php", r -> issue(r.user().phone));
        on("apply_withdraw.php", r -> applyWithdraw(r));
        // older coin screens: the code goes to the user's own phone and confirms the money it was sent for
        on("send_jmtcoin_vcode.php", r -> {
            JsonObject out = issue(r.user().phone);
            coinCodes.put(r.user().phone, num(r.s("money")));
            return out;
        });
        // gives the coins the code confirms to the registered user of phone
        on("give_jmtcoin.php", r -> {
            Account a = r.user();
            Account to = accountByPhone(r.s("phone"), false);
            if (to == null || to == a) {
                throw new Fail(400, "受赠手机号不是其他注册用户");
            }
            checkCode(a.phone, r.s("code"));
            double money = coinCodes.getOrDefault(a.phone, 0.0);
            if (money <= 0 || money > coins(a) + 0.005) {
                throw new Fail(400, "转赠金额不正确");
            }
            codes.remove(a.phone);
            coinCodes.remove(a.phone);
            spendCoins(a, money, "G");
            String id = String.valueOf(++seq);
            to.jmtcash.add(0, o("jmtcoin_id", id, "jmtcash_log_id", id, "value", money, "status", "F", "remark", "好友转赠", "add_time", now(),
                    "type", "I", "limit_type", 0, "limit_desc", "全场通用", "expire_desc", ""));
            to.info.addProperty("jmtcash", String.format("%.2f", coins(to)));
            pushStatus(to);
            return o("jmtcoin", o("jmtcoin_id", id, "value", String.format("%.2f", money), "phone", to.phone, "status", "G", "remark", "好友转赠",
                    "expire", "", "shop_id", "", "vcode", "", "verify_qrcode", "/img/qrcode-jmtcoin-" + id + ".png", "verify_code", ""));
        });
        on("list_booking.php", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : olderList(oldBookings, r.user(), "bookings")) {
                // "U": the used deposits only
                if (!"U".equals(r.s("type")) || "4".equals(str(b, "status"))) {
                    list.add(b);
                }
            }
            JsonObject out = page(list, r.i("page_num", 1));
            out.add("booking", out.remove("list"));
            return out;
        });

        // packages
        on("package_product.php", r -> o("package_info", packageInfo(packageOr404(r.s("package_id")), r.account)));
        on("package_product_for_order.php", r -> o("package_info", packageInfo(packageOr404(r.s("package_id")), r.account)));
        on("package_price_calc.php", r -> packagePrice(packageOr404(r.s("package_id")), skuLines(r.s("sku")), r.account));
        on("package_product_buffet.php", r -> packageFree(packageOr404(r.s("package_id")), r.account));
        // ProductPreOrder: the preorder packages by id, or those of a shop that hold a SKU
        on("preorder.php", r -> o("preorder", preorders(r.s("preorder_id"), r.s("shop_id"), r.s("sku_id"))));
        // SalesProducts: a sales promotion's goods (by category, paged) with the user's saved choice
        on("list_sales_prod.php", r -> salesProducts(r));
        // saves the user's chosen [{sku_id, quantity}] of a promotion; an empty sku_id clears it
        on("add_cart_sales.php", r -> {
            JsonObject p = salesPromotionOr404(r.s("sales_promotion_id"));
            p.add("cart_" + r.user().id, r.s("sku_id").isEmpty() ? new JsonArray() : JsonParser.parseString(r.s("sku_id")).getAsJsonArray());
            return new JsonObject();
        });

        // expo
        on("list_expo.php", r -> {
            JsonObject out = pageOf("list_expo.php");
            JsonArray list = new JsonArray();
            // each expo with its own activity_id: 0 (no web page) opens ExpoDetailActivity, else its web page
            for (JsonObject e : expos()) {
                list.add(o("expo_id", str(e, "expo_id"), "name", str(e, "name"), "pic", str(e, "pic"), "address", str(e, "address"), "webpage", str(e, "webpage"),
                        "tag", str(e, "tag"), "ticket_pic", "", "activity_id", e.get("activity_id").getAsInt(), "begin_time", e.get("begin_timestamp").getAsLong(),
                        "end_time", e.get("end_timestamp").getAsLong(), "signup_num", e.get("signup_num").getAsInt(), "pic_width", e.get("pic_width").getAsInt(),
                        "pic_height", e.get("pic_height").getAsInt()));
            }
            out.add("activity", list);
            // the seeded articles below the expos (ExpoAdapter's small and three-picture rows)
            JsonArray article = new JsonArray();
            for (JsonObject a : articles.values()) {
                article.add(expoArticle(a));
            }
            out.add("article", article);
            return out;
        });
        on("expo.php", r -> {
            JsonObject e = expoOr404(r.s("expo_id"));
            JsonObject out = e.deepCopy();
            // The detail screens read begin_time/end_time as strings of seconds.
            out.addProperty("begin_time", String.valueOf(e.get("begin_timestamp").getAsLong()));
            out.addProperty("end_time", String.valueOf(e.get("end_timestamp").getAsLong()));
            // The older ticket and show screens read these lists and the selling shop without checks.
            out.add("m_pic", new JsonArray());
            out.add("b_pic", new JsonArray());
            out.add("v_pic", new JsonArray());
            out.add("ticket_shop", new JsonObject());
            JsonArray pics = new JsonArray();
            pics.add(o("pic_url", str(e, "pic"), "width", 750, "height", 400));
            out.add("a_pic", pics);
            out.addProperty("share_wxa", "");
            out.addProperty("share_pic", str(e, "pic"));
            out.addProperty("share_desc", str(e, "remark"));
            return out;
        });
        // MarketProduct: the goods on show at the expo (all of the mall's), by category, paged
        on("list_expo_prod.php", r -> {
            expoOr404(r.s("expo_id"));
            return productList(r, g -> (r.s("cat_id").isEmpty() || catMatches(g, r.s("cat_id"))) && (r.s("sub_cat_id").isEmpty() || catMatches(g, r.s("sub_cat_id"))));
        });
        // ExpoCategory: the expo's categories (seed cat_ids), named as the category data names them
        on("list_expo_cat.php", r -> {
            JsonArray cat = new JsonArray();
            for (JsonElement id : expoOr404(r.s("expo_id")).getAsJsonArray("cat_ids")) {
                for (JsonElement c : data.getAsJsonArray("categories")) {
                    if (str(c.getAsJsonObject(), "cat_id").equals(id.getAsString())) {
                        cat.add(o("cat_id", id.getAsString(), "name", str(c.getAsJsonObject(), "name")));
                    }
                }
            }
            return o("cat", cat);
        });
        // Expo: the reader page's articles (Expo.ArticleBean), paged
        on("list_expo_article.php", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : articles.values()) {
                list.add(expoArticle(a));
            }
            JsonObject out = page(list, r.i("page_num", 1));
            out.add("article", out.remove("list"));
            return out;
        });
        // older expo screens (oldera): prizes, selling shops, activation codes, sign-up, my expos, invite codes
        on("list_expo_prize.php", r -> {
            olderExpo(r);
            return o("prize", data.getAsJsonObject("older").getAsJsonArray("expo_prizes").deepCopy());
        });
        on("list_expo_shop.php", r -> {
            olderExpo(r);
            JsonArray list = new JsonArray();
            for (JsonObject s : shops.values()) {
                list.add(o("shop_id", str(s, "shop_id"), "mall_name", str(s, "mall_name"), "name", str(s, "name"), "pic", str(s, "logo")));
            }
            JsonObject m = new JsonObject();
            m.add("全部", list);
            return o("shop", m);
        });
        on("activate_expo.php", r -> {
            Account a = r.user();
            String code = r.s("code").trim();
            if (!data.getAsJsonObject("older").getAsJsonArray("expo_codes").contains(new JsonPrimitive(code))) {
                throw new Fail(400, "激活码无效");
            }
            if (!usedExpoCodes.add(code)) {
                throw new Fail(400, "激活码已被使用");
            }
            String expoId = str(data.getAsJsonObject("expo"), "expo_id");
            oldMyExpos.computeIfAbsent(a.id, k -> new LinkedHashSet<>()).add(expoId);
            return routes.get("expo.php").handle(new Req("expo.php", Map.of("expo_id", expoId), a));
        });
        on("sign_up_expo.php", r -> {
            Account a = r.user();
            String expoId = str(olderExpo(r), "expo_id");
            JsonObject ship = a.addresses.stream().filter(x -> str(x, "shipping_id").equals(r.s("shipping_id"))).findFirst()
                    .orElseThrow(() -> new Fail(400, "请选择联系方式"));
            oldMyExpos.computeIfAbsent(a.id, k -> new LinkedHashSet<>()).add(expoId);
            String ticket = "T" + expoId + (++seq);
            return o("ticket_no", ticket, "ticket_pic", "/img/ticket-" + ticket + ".png", "vip_shipping", ship.deepCopy());
        });
        on("list_my_expo.php", r -> {
            Set<String> mine = oldMyExpos.getOrDefault(r.user().id, new LinkedHashSet<>());
            JsonObject out = routes.get("list_expo.php").handle(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : out.getAsJsonArray("activity")) {
                if (mine.contains(str(e.getAsJsonObject(), "expo_id"))) {
                    list.add(e);
                }
            }
            out.add("activity", list);
            return out;
        });
        on("bind_invite_code.php", r -> {
            Account a = r.user();
            if (!data.getAsJsonObject("older").getAsJsonArray("invite_codes").contains(new JsonPrimitive(r.s("code").trim()))) {
                throw new Fail(400, "邀请码不存在");
            }
            if (invitedBy.putIfAbsent(a.id, r.s("code").trim()) != null) {
                throw new Fail(400, "已绑定过邀请码");
            }
            return new JsonObject();
        });

        // live room
        on("live_room.php", r -> liveRoom(r, false));
        on("live_room_auth_url.php", r -> liveRoom(r, true));
        on("get_live_medal.php", r -> {
            if (r.account != null) {
                r.account.medals.add(r.s("medal_id"));
            }
            return new JsonObject();
        });
        // a packet gives each user its own money once, into the reward fund; opened again it answers "0" (the app's no-prize card)
        on("get_live_redpacket.php", r -> {
            Account a = r.user();
            JsonObject rp = liveRedPacket(r.s("video_id"), r.s("redpacket_id"));
            if (!a.redpackets.add(str(rp, "redpacket_id"))) {
                return o("money", "0");
            }
            a.info.addProperty("reward_fund", String.format("%.2f", num(str(a.info, "reward_fund")) + num(str(rp, "money"))));
            a.rewardLog.add(0, o("log_id", String.valueOf(++seq), "log_text", "直播红包", "money", str(rp, "money"), "type", "I", "remark", str(rp, "name"),
                    "add_time", now(), "order_id", ""));
            return o("money", str(rp, "money"));
        });

        // decoration content
        on("decoration_home.php", r -> {
            JsonObject out = pageOf("decoration_home.php");
            out.add("block", articleBlock());
            out.add("bottom_nav_list", new JsonArray());
            return out;
        });
        on("list_decoration_article.php", r -> articleList(r, a -> (r.s("cat_ids").isEmpty() || str(a, "cat_ids").equals(r.s("cat_ids")))
                && str(a, "title").contains(r.s("keyword"))));
        on("list_decoration_article_recommend.php", r -> articleList(r, a -> !str(a, "article_id").equals(r.s("article_id"))));
        on("list_decoration_case.php", r -> articleList(r, a -> "2".equals(str(a, "cat_ids")) && str(a, "title").contains(r.s("keyword"))));
        on("search_article.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : articles.values()) {
                if (str(a, "title").contains(r.s("keyword"))) {
                    list.add(o("article_id", str(a, "article_id"), "pic", str(a, "pic"), "tag", a.get("tag").deepCopy(), "title", str(a, "title")));
                }
            }
            return o("article", list);
        });
        on("decoration_article.php", r -> article(r, true));
        on("list_decoration_article_comment.php", r -> article(r, false));
        on("comment_decoration_article.php", r -> {
            Account a = r.user();
            articleOr404(r.s("article_id"));
            if (r.s("content").trim().isEmpty()) {
                throw new Fail(400, "评论不能为空");
            }
            String id = String.valueOf(++seq);
            JsonObject author = o("author_id", a.id, "face", str(a.info, "face"), "type", "U", "name", str(a.info, "name"), "remark", "", "is_focus", 0);
            JsonObject c = o("comment_id", id, "author", author, "content", r.s("content"), "is_like", 0, "like_num", 0, "add_time", now(),
                    "reply_author", r.s("reply_author"));
            List<JsonObject> list = articleComments.get(r.s("article_id"));
            JsonObject parent = null;
            for (JsonObject x : list) {
                if (str(x, "comment_id").equals(r.s("comment_id"))) {
                    parent = x;
                }
            }
            if (parent != null) {
                parent.getAsJsonArray("reply").add(c);
            } else {
                c.add("reply", new JsonArray());
                list.add(0, c);
            }
            return o("user_face", str(a.info, "face"), "user_name", str(a.info, "name"), "comment_id", id, "timestamp", System.currentTimeMillis() / 1000);
        });
        // like, collect and follow: the app sends the state before the tap, so the new state is the other one
        on("like_decoration_article.php", r -> flag(r.user().likeArticle, articleOr404(r.s("article_id")) != null, r.s("article_id"), r.i("is_like", 0) == 0));
        on("focus_decoration_article.php", r -> flag(r.user().focusArticle, articleOr404(r.s("article_id")) != null, r.s("article_id"), r.i("is_focus", 0) == 0));
        on("like_decoration_article_comment.php", r -> flag(r.user().likeComment, true, r.s("comment_id"), r.i("is_like", 1) == 1));
        on("hide_decoration_article.php", r -> flag(r.user().hiddenArticle, true, r.s("article_id"), true));
        on("report_decoration_article.php", r -> {
            r.user();
            articleOr404(r.s("article_id"));
            feedback.add(o("article_id", r.s("article_id"), "content", r.s("content"), "add_time", now()));
            return new JsonObject();
        });
        on("focus_decoration_author.php", r -> flag(r.user().focusAuthor, true, r.s("author_id"), r.i("is_focus", 0) == 0));
        on("focus_decoration_company.php", r -> flag(r.user().focusCompany, true, r.s("shop_id"), r.i("is_focus", 0) == 0));
        on("focus_decoration_project.php", r -> flag(r.user().focusProject, true, r.s("project_id"), r.i("is_focus", 0) == 0));
        on("list_decoration_company.php", r -> named(data.getAsJsonArray("companies"), r, "decoration_company"));
        on("list_decoration_project_company.php", r -> named(data.getAsJsonArray("companies"), r, "project_company"));
        on("list_decoration_designer.php", r -> {
            JsonObject out = named(data.getAsJsonArray("designers"), r, "designer");
            for (JsonElement d : out.getAsJsonArray("designer")) {
                JsonArray al = new JsonArray();
                for (JsonObject a : articles.values()) {
                    al.add(o("article_id", str(a, "article_id"), "pic_url", str(a, "pic")));
                }
                d.getAsJsonObject().add("article_list", al);
            }
            return out;
        });

        // decoration project
        on("get_decoration_project_info.php", r -> {
            JsonObject p = projectOf(r).deepCopy();
            p.remove("bank");
            p.addProperty("done_comment_num", projectDoneComments.size());
            p.addProperty("stay_comment_num", projectStayComments.size());
            return p;
        });
        on("get_decoration_project_comment.php", r -> {
            projectOf(r);
            return o("done_comment", arr(projectDoneComments), "stay_comment", arr(projectStayComments));
        });
        on("comment_decoration_project.php", r -> {
            r.user();
            JsonObject stay = projectStayComments.stream().filter(c -> str(c, "comment_id").equals(r.s("comment_id"))).findFirst()
                    .orElseThrow(() -> new Fail(400, "该评价不存在或已评价"));
            projectStayComments.remove(stay);
            JsonArray pics = new JsonArray();
            String[] urls = r.s("pic_url").isEmpty() ? new String[0] : r.s("pic_url").split(",");
            String[] thumbs = r.s("pic_thumb").isEmpty() ? new String[0] : r.s("pic_thumb").split(",");
            for (int i = 0; i < urls.length; i++) {
                pics.add(o("org_url", urls[i], "thumb_url", i < thumbs.length ? thumbs[i] : urls[i]));
            }
            double star = (num(r.s("work_score")) + num(r.s("service_score"))) / 2;
            projectDoneComments.add(0, o("type", str(stay, "type"), "phase_type_name", str(stay, "phase_type_name"), "face", str(r.account.info, "face"),
                    "arr_pic", pics, "user_name", str(r.account.info, "name"), "update_time", now(), "star_num", String.valueOf(star),
                    "content", r.s("content"), "work_score", r.s("work_score"), "service_score", r.s("service_score"),
                    "user_face", str(r.account.info, "face"), "name", str(stay, "name")));
            return new JsonObject();
        });
        on("prepare_decoration_phase.php", r -> {
            JsonObject bank = projectOf(r).getAsJsonObject("bank").deepCopy();
            // the transfer state of the phase: "" none yet, "N" being confirmed (PayPlan lists read S/P)
            bank.addProperty("pay_status", str(phaseOf(r.s("phase_id")), "transfer_status"));
            return bank;
        });
        on("submit_decoration_phase.php", r -> {
            projectOf(r);
            JsonObject ph = phaseOf(r.s("phase_id"));
            if ("P".equals(str(ph, "pay_status"))) {
                throw new Fail(400, "该阶段已支付");
            }
            String price = r.s("price").isEmpty() ? str(ph, "project_price") : r.s("price");
            JsonObject o = newOrder(r.account, "601", "匠心装饰", "1", "简玛特旗舰店", new JsonArray(), num(price));
            o.addProperty("type", "D");
            o.addProperty("phase_id", str(ph, "phase_id"));
            if ("T".equals(r.s("pay_type"))) {
                ph.addProperty("transfer_status", "N");
            }
            JsonArray list = new JsonArray();
            list.add(o("shop_id", "601", "order_id", str(o, "order_id")));
            return o("total_price", String.format("%.2f", num(price)), "order", list);
        });
        on("get_decoration_project_check.php", r -> {
            projectOf(r);
            for (JsonElement e : project.getAsJsonArray("arr_check")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "phase_type").equals(r.s("phase_type"))) {
                    return o("phase_type", str(c, "phase_type"), "phase_type_name", str(c, "phase_type_name"), "check_time", str(c, "check_time"),
                            "user_name", str(project, "user_name"), "manager_name", str(project, "manager_name"),
                            "designer_name", str(project, "designer_name"), "check_pic", "/img/check-" + str(c, "phase_type") + ".png");
                }
            }
            throw new Fail(400, "该阶段尚未验收");
        });
        on("list_decoration_project_material.php", r -> o("material", projectOf(r).get("arr_pay_apply").deepCopy()));
        on("get_decoration_project_material.php", r -> {
            projectOf(r);
            JsonObject m = materialOf(r.s("material_id")).deepCopy();
            m.addProperty("project_id", str(project, "project_id"));
            m.addProperty("update_time", now());
            m.addProperty("pay_status", str(m, "status"));
            m.add("arr_approve_log", project.get("arr_approve_log").deepCopy());
            return m;
        });
        on("confirm_decoration_project_material.php", r -> {
            projectOf(r);
            JsonObject m = materialOf(r.s("material_id"));
            if (!"N".equals(str(m, "status"))) {
                throw new Fail(400, "该申请已处理");
            }
            boolean agree = !"D".equals(r.s("status"));
            m.addProperty("status", agree ? "P" : "D");
            m.addProperty("status_name", agree ? "已确认" : "信息有误");
            project.getAsJsonArray("arr_approve_log").add(o("approve_time", now(), "approve_user_name", str(r.account.info, "name"),
                    "approve_status_name", agree ? "同意" : "驳回", "remark", ""));
            return new JsonObject();
        });
        on("list_decoration_project_build_log.php", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : projectOf(r).getAsJsonArray("arr_build_log")) {
                list.add(e.getAsJsonObject());
            }
            JsonObject out = page(list, r.i("page_num", 1));
            out.add("log", out.remove("list"));
            out.addProperty("total_num", String.valueOf(list.size()));
            return out;
        });
        on("list_focus_decoration_project.php", r -> {
            JsonArray list = new JsonArray();
            if (r.user().focusProject.contains(str(project, "project_id"))) {
                list.add(o("project_id", str(project, "project_id"), "address", str(project, "estate") + str(project, "block") + "号楼" + str(project, "room"),
                        "mall_id", "1", "status", "1", "is_exist", "1", "build_pic", "/img/log-1.png", "house_area", str(project, "house_area"),
                        "house_type", "三室两厅"));
            }
            return o("decoration", list);
        });
        on("list_decoration_service_appointment.php", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonObject a : appointments) {
                if (r.s("status").isEmpty() || r.s("status").equals(str(a, "status"))) {
                    list.add(a.deepCopy());
                }
            }
            return o("appointment", list);
        });
        on("cancel_decoration_appointment.php", r -> {
            r.user();
            JsonObject a = appointments.stream().filter(x -> str(x, "appointment_id").equals(r.s("appointment_id"))).findFirst()
                    .orElseThrow(() -> new Fail(400, "预约不存在"));
            if (!"S".equals(str(a, "status"))) {
                throw new Fail(400, "该预约不能取消");
            }
            a.addProperty("status", "C");
            return new JsonObject();
        });
    }

    // ---- account helpers ----------------------------------------------------------------------

    private JsonObject issue(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "请输入正确的手机号");
        }
        // The code is random, padded to six digits (4213 gives 004213). It is never sent by SMS,
        // only printed to the log and kept for the phone. Each new code for a phone replaces the
        // last one, and lastCode reads it for tests.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return new JsonObject();
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(phone));
    }

    private void checkCode(String phone, String code) {
        if (!codeMatches(phone, code)) {
            throw new Fail(400, "验证码错误");
        }
    }

    private Account accountByPhone(String phone, boolean create) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                a.isNew = false;
                return a;
            }
        }
        if (!create) {
            return null;
        }
        Account a = new Account(String.valueOf(2000 + (++seq)), phone);
        a.pass = "stub-pass-" + a.id;
        a.isNew = true;
        a.info = o("user_id", a.id, "phone", phone, "name", "", "face", "/img/face.png", "balance", "0.00", "cashcard", "0.00",
                "jmtcash", "0.00", "reward_fund", "0.00");
        message(a, "欢迎", "欢迎使用简玛特", "S", "");
        accounts.put(a.id, a);
        return a;
    }

    private JsonObject login(Account a) {
        String token = "sess-" + a.id + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(token, a.id);
        JsonObject u = a.info;
        return o("session", token, "new_user", a.isNew ? "1" : "0", "pass", a.pass, "user_id", a.id, "face", str(u, "face"), "name", str(u, "name"),
                "phone", a.phone, "user_phone_pic", "/img/qrcode-" + a.id + ".png", "order_id_pic", "/img/qrcode-" + a.id + ".png",
                "balance", str(u, "balance"), "jmtcash_name", "购物金", "return_state", u.has("return_state") ? u.get("return_state").getAsInt() : 0);
    }

    private JsonObject personal(Account a) {
        JsonObject u = a.info;
        long unread = a.messages.stream().filter(m -> "0".equals(str(m, "is_read"))).count();
        return o("face", str(u, "face"), "name", str(u, "name"), "phone", a.phone, "user_phone_pic", "/img/qrcode-" + a.id + ".png",
                "view_log_num", String.valueOf(a.viewLog.size()), "order_num", orderNum(a), "focus_num", String.valueOf(a.focusShop.size()),
                "favorite_num", String.valueOf(a.focusSku.size() + a.focusArticle.size()), "cashcard", str(u, "cashcard"),
                "coupon", String.valueOf(a.coupons.size() - a.usedCoupons.size()), "unread_num", String.valueOf(unread),
                "jmtcoin", str(u, "jmtcash"), "jmtcash", str(u, "jmtcash"), "jmtcash_name", "购物金", "show_jmtcash_plus_icon", "0",
                "wallet", str(u, "balance"), "balance", str(u, "balance"), "withdraw", "0", "withdraw_limit", 0, "reward_fund", str(u, "reward_fund"),
                "my_lighting", "/web/my_lighting.html", "my_gift", "/web/my_gift.html", "my_lottery", "/web/my_lottery.html",
                "my_decoration", myDecoration(a), "my_decoration_visit", "", "my_decoration_appointment", "/web/decoration_appointment.html",
                "share", o("title", "简玛特", "content", "一站式家居购物", "img", "/img/share.png", "url", "/web/share.html"));
    }

    /** PersonalInfo.my_decoration: the account's project, when it has one. */
    private JsonArray myDecoration(Account a) {
        JsonArray out = new JsonArray();
        if (a.id.equals(str(project, "user_id"))) {
            JsonArray detail = new JsonArray();
            detail.add(o("id", str(project, "project_id"), "name", str(project, "estate") + str(project, "block") + "号楼" + str(project, "room"),
                    "status", "施工中", "type", "P", "logo", "/img/company-601.png"));
            out.add(o("type", "P", "title", "我的装修", "url", "", "ad_pic", "/img/decoration-ad.png", "is_active", 1, "list_detail", detail));
        }
        return out;
    }

    private JsonObject orderNum(Account a) {
        Map<String, Integer> n = new LinkedHashMap<>();
        for (String s : new String[]{"A", "C", "F", "M", "P", "R", "S"}) {
            n.put(s, 0);
        }
        for (JsonObject o : orders.values()) {
            if (o.get("user_id").getAsString().equals(a.id)) {
                n.merge(str(o, "order_status"), 1, Integer::sum);
            }
        }
        JsonObject out = new JsonObject();
        n.forEach((k, v) -> out.addProperty(k, String.valueOf(v)));
        return out;
    }

    /** notify_user_status_change: order counts, coins, cash and coupons of the account. */
    private void pushStatus(Account a) {
        if (a == null || ws == null) {
            return;
        }
        JsonArray pairs = new JsonArray();
        pairs.add(o("type", "order_num", "value", orderNum(a)));
        // the coins are the jmtcash entries (list_jmtcash.php answers them as jmtcoin): one figure for both
        pairs.add(o("type", "jmtcoin", "value", str(a.info, "jmtcash")));
        pairs.add(o("type", "jmtcash", "value", str(a.info, "jmtcash")));
        pairs.add(o("type", "coupon", "value", String.valueOf(a.coupons.size() - a.usedCoupons.size())));
        long unread = a.messages.stream().filter(m -> "0".equals(str(m, "is_read"))).count();
        pairs.add(o("type", "unread_num", "value", o("sys", String.valueOf(unread), "shop", "0", "mall", new JsonArray())));
        ws.pushUserStatus(a.id, pairs);
    }

    private void message(Account a, String title, String content, String type, String relation) {
        a.messages.add(0, o("title", title, "content", content, "type", type, "add_time", now(), "relation_data", relation, "is_read", "0"));
    }

    private JsonObject saveShipping(Req r) {
        Account a = r.user();
        if (r.s("contact").trim().isEmpty() || !r.s("phone").matches("1\\d{10}") || r.s("address").trim().isEmpty()) {
            throw new Fail(400, "请填写完整的收货信息");
        }
        // the area is checked before anything is stored: a refused save leaves no address behind
        String district = areaNames(r.s("province"), r.s("city"), r.s("county"));
        JsonObject ad = null;
        if (!r.s("shipping_id").isEmpty()) {
            ad = a.addresses.stream().filter(x -> str(x, "shipping_id").equals(r.s("shipping_id"))).findFirst()
                    .orElseThrow(() -> new Fail(400, "地址不存在"));
        } else {
            ad = o("shipping_id", String.valueOf(++seq));
            a.addresses.add(ad);
        }
        for (String k : new String[]{"contact", "phone", "address", "province", "city", "county"}) {
            ad.addProperty(k, r.s(k));
        }
        // the app shows district + address: the names of the area picked
        ad.addProperty("district", district);
        boolean def = r.i("is_default", 0) == 1 || a.addresses.size() == 1;
        if (def) {
            for (JsonObject x : a.addresses) {
                x.addProperty("is_default", 0);
            }
        }
        ad.addProperty("is_default", def ? 1 : (ad.has("is_default") ? ad.get("is_default").getAsInt() : 0));
        JsonObject out = ad.deepCopy();
        out.add("shipping", arr(a.addresses));
        return out;
    }

    /**
     * The province, city and county names joined, as the area picker shows them, from the area data
     * get_district.php serves; each is sent as its id (or its name).
     */
    private String areaNames(String province, String city, String county) {
        JsonObject p = areaOf(data.get("district"), province);
        JsonObject c = p == null ? null : areaOf(p.get("city"), city);
        JsonObject k = c == null ? null : areaOf(c.get("county"), county);
        if (k == null) {
            throw new Fail(400, "请选择所在地区");
        }
        return str(p, "name") + str(c, "name") + str(k, "name");
    }

    private static JsonObject areaOf(JsonElement areas, String idOrName) {
        JsonArray list = new JsonArray();
        if (areas != null && areas.isJsonArray()) {
            list = areas.getAsJsonArray();
        } else if (areas != null && areas.isJsonObject()) {
            list.add(areas);
        }
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(idOrName) || str(e.getAsJsonObject(), "name").equals(idOrName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject defaultAddress(Account a) {
        for (JsonObject x : a.addresses) {
            if (x.get("is_default").getAsInt() == 1) {
                return x.deepCopy();
            }
        }
        return a.addresses.isEmpty() ? null : a.addresses.get(0).deepCopy();
    }

    /** The page asked for (page_num) of the entries whose name holds the keyword searched for (all of them for none), under key, with the categories. */
    private JsonObject named(JsonArray all, Req r, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "name").contains(r.s("keyword").trim())) {
                list.add(e.getAsJsonObject());
            }
        }
        JsonObject out = page(list, r.i("page_num", 1));
        out.add(key, out.remove("list"));
        out.add("category", decorationCategories());
        return out;
    }

    private static JsonObject flag(Set<String> set, boolean exists, String id, boolean on) {
        if (id.isEmpty()) {
            throw new Fail(400, "参数错误");
        }
        if (on) {
            set.add(id);
        } else {
            set.remove(id);
        }
        return new JsonObject();
    }

    // ---- goods, shops, categories -------------------------------------------------------------

    private JsonObject skuOr404(String id) {
        JsonObject s = skus.get(id);
        if (s == null) {
            throw new Fail(400, "商品不存在或已下架");
        }
        return s;
    }

    private JsonObject shopOr404(String id) {
        JsonObject s = shops.get(id);
        if (s == null) {
            throw new Fail(400, "店铺不存在");
        }
        return s;
    }

    private JsonObject couponOr404(String id) {
        JsonObject c = coupons.get(id);
        if (c == null) {
            throw new Fail(400, "优惠券不存在");
        }
        return c;
    }

    private JsonObject articleOr404(String id) {
        JsonObject a = articles.get(id);
        if (a == null) {
            throw new Fail(400, "文章不存在");
        }
        return a;
    }

    /** MarketProduct.MarketProductBean of one SKU. */
    private JsonObject prodBean(String skuId, int quantity) {
        JsonObject sku = skus.get(skuId);
        JsonObject g = skuGoods.get(skuId);
        JsonObject shop = shops.get(str(g, "shop_id"));
        return o("prod_id", str(g, "prod_id"), "sku_id", skuId, "name", str(g, "name"), "pic", g.getAsJsonArray("pic").get(0).getAsString(),
                "price", str(sku, "price"), "market_price", str(sku, "market_price"), "prop", str(sku, "value"), "prop2", "",
                "quantity", String.valueOf(quantity), "amount", String.valueOf(sku.get("amount").getAsInt()), "mall_id", str(shop, "mall_id"),
                "mall_name", str(shop, "mall_name"), "shop_id", str(shop, "shop_id"), "status", "1", "sponsor", 0, "size", "", "onsale_tag", "",
                "pic_width", 1, "pic_height", 1, "selected", false);
    }

    private JsonObject firstSkuBean(JsonObject g) {
        return prodBean(str(g.getAsJsonArray("sku").get(0).getAsJsonObject(), "sku_id"), 1);
    }

    /** BaseProduct.Product for the live room. */
    private JsonObject liveProduct(String skuId) {
        JsonObject b = prodBean(skuId, 1);
        return o("sku_id", skuId, "name", str(b, "name"), "pic", str(b, "pic"), "price", str(b, "price"), "adwords", str(skuGoods.get(skuId), "adwords"),
                "market_price", str(b, "market_price"), "pic_thumb", str(b, "pic"), "buy_qualified", "1", "live_price", str(b, "price"));
    }

    private boolean catMatches(JsonObject g, String catIds) {
        String cat = str(g, "cat_id");
        for (String want : catIds.split(",")) {
            if (!want.isEmpty() && cat.startsWith(want.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The first SKU id of goods g that the JSON array text ids names, or null. */
    private static String skuIn(JsonObject g, String ids) {
        for (JsonElement s : g.getAsJsonArray("sku")) {
            if (ids.contains("\"" + str(s.getAsJsonObject(), "sku_id") + "\"")) {
                return str(s.getAsJsonObject(), "sku_id");
            }
        }
        return null;
    }

    /** MarketProductList / MarketProduct: one bean per goods, filtered, sorted and paged. */
    private JsonObject productList(Req r, Predicate<JsonObject> extra) {
        return productList(r, extra, this::firstSkuBean);
    }

    private JsonObject productList(Req r, Predicate<JsonObject> extra, Function<JsonObject, JsonObject> beanOf) {
        List<JsonObject> list = new ArrayList<>();
        double min = r.s("min_price").isEmpty() ? -1 : num(r.s("min_price"));
        double max = r.s("max_price").isEmpty() ? -1 : num(r.s("max_price"));
        for (JsonObject g : goods.values()) {
            if (!extra.test(g)) {
                continue;
            }
            JsonObject bean = beanOf.apply(g);
            double price = num(str(bean, "price"));
            String kw = r.s("keyword");
            if ((!kw.isEmpty() && !str(g, "name").contains(kw) && !str(g, "adwords").contains(kw))
                    || (!r.s("cat_ids").isEmpty() && !catMatches(g, r.s("cat_ids")))
                    || (!r.s("shop_cat_id").isEmpty() && !catMatches(g, r.s("shop_cat_id")))
                    || (min >= 0 && price < min) || (max >= 0 && price > max)) {
                continue;
            }
            list.add(bean);
        }
        // the price tab's codes: P from low to high, D (its reselect, priceOrderDesc) from high to low
        String order = r.s("order_by");
        if (order.equals("P") || order.equals("D")) {
            list.sort((a, b) -> Double.compare(num(str(a, "price")), num(str(b, "price"))) * (order.equals("D") ? -1 : 1));
        }
        JsonObject out = page(list, r.i("page_num", 1));
        out.add("prod", out.remove("list"));
        // MarketPropItem: each property of the goods found (e.g. 颜色) with the values of their SKUs
        Map<String, JsonObject> props = new LinkedHashMap<>();
        for (JsonObject bean : list) {
            JsonObject g = goods.get(str(bean, "prod_id"));
            JsonObject p = props.computeIfAbsent(str(g, "prop"), name -> o("id", String.valueOf(props.size() + 1), "prop_id", String.valueOf(props.size() + 1),
                    "name", name, "value", "", "prop_value", new JsonObject()));
            for (JsonElement s : g.getAsJsonArray("sku")) {
                p.getAsJsonObject("prop_value").addProperty("v" + str(s.getAsJsonObject(), "sku_id"), str(s.getAsJsonObject(), "value"));
            }
        }
        out.add("prop", arr(new ArrayList<>(props.values())));
        return out;
    }

    private JsonObject shop(JsonObject s, Account a) {
        JsonObject out = s.deepCopy();
        boolean focus = a != null && a.focusShop.contains(str(s, "shop_id"));
        out.addProperty("is_focus", focus ? "1" : "0");
        out.addProperty("focus_num", String.valueOf((long) num(str(s, "focus_num")) + (focus ? 1 : 0)));
        out.addProperty("nav_shop_front", 1);
        out.addProperty("nav_mall_name", str(s, "mall_name"));
        out.addProperty("nav_mall_address", str(s, "address"));
        out.addProperty("nav_mall_lat", str(s, "lat"));
        out.addProperty("nav_mall_lng", str(s, "lng"));
        out.addProperty("selected", false);
        out.add("top_banner_size", o("width", 750, "height", 300));
        JsonArray cs = new JsonArray();
        for (JsonObject c : coupons.values()) {
            if (str(c, "shop_id").equals(str(s, "shop_id"))) {
                cs.add(coupon(c, a));
            }
        }
        out.add("coupon", cs);
        JsonArray prod = new JsonArray();
        for (JsonObject g : goods.values()) {
            if (str(g, "shop_id").equals(str(s, "shop_id"))) {
                prod.add(firstSkuBean(g));
            }
        }
        out.add("prod", prod);
        JsonArray block = new JsonArray();
        // MarketShopBlock: the shape of the home blocks (MarketShopActivity reads margin.color)
        block.add(o("name", "店铺推荐", "prod", prod.deepCopy(), "margin", o("left", 0, "top", 0, "right", 0, "bottom", 10, "color", "F5F5F5"),
                "padding", o("left", 10, "top", 10, "right", 10, "bottom", 10, "middle", 10, "color", "FFFFFF")));
        out.add("block", block);
        out.add("sales", new JsonArray());
        out.add("booking", new JsonArray());
        out.addProperty("share_sc", "");
        return out;
    }

    private JsonObject productDetail(Req r) {
        String skuId = r.s("sku_id");
        if (skuId.isEmpty() && !r.s("package_id").isEmpty()) {
            skuId = packageOr404(r.s("package_id")).getAsJsonArray("skus").get(0).getAsString();
        }
        JsonObject sku = skus.get(skuId);
        if (sku == null) {
            return o("not_exists", 1, "message", "商品不存在或已下架");
        }
        JsonObject g = skuGoods.get(skuId);
        Account a = r.account;
        if (a != null) {
            seen(a.viewLog, skuId);
        }
        JsonArray values = new JsonArray();
        JsonArray prodSku = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("sku")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = o("id", "v" + str(s, "sku_id"), "name", str(s, "value"), "prop_id", "1", "value", str(s, "value"));
            values.add(item);
            // the SKU's own pictures and spot-goods flag (buy_instantly) as seeded: none and "0" unless given
            JsonArray skuPic = s.has("pic") ? s.getAsJsonArray("pic") : new JsonArray();
            // the seeded packages that hold the SKU: the goods page's 已加入 rows show their names and open them
            JsonArray packs = new JsonArray();
            for (JsonElement pk : data.getAsJsonArray("packages")) {
                if (pk.getAsJsonObject().getAsJsonArray("skus").contains(s.get("sku_id"))) {
                    packs.add(o("package_id", str(pk.getAsJsonObject(), "package_id"), "name", str(pk.getAsJsonObject(), "name")));
                }
            }
            prodSku.add(o("sku_id", str(s, "sku_id"), "price", str(s, "price"), "market_price", str(s, "market_price"), "prop", item.deepCopy(),
                    "pic", skuPic.deepCopy(), "pic_thumb", skuPic.deepCopy(), "amount", s.get("amount").getAsInt(),
                    "is_focus", a != null && a.focusSku.contains(str(s, "sku_id")) ? "1" : "0", "sales_amount", "0", "sales_desc", "已售", "buy_limit", "0",
                    "buy_qulified", "1", "buy_subscribe", "0", "buy_instantly", s.has("buy_instantly") ? str(s, "buy_instantly") : "0",
                    "buy_button_text", "立即购买", "virtual_product", 0,
                    "tag", "", "package_info", packs, "prop2", o("id", "", "name", "", "prop_id", "", "value", ""), "buy_qualified", "1"));
            if (g.has("lighting")) {
                // a flash-sale SKU (LightingGoods): its order window and the goods whose purchase qualifies a buyer
                JsonObject l = g.getAsJsonObject("lighting");
                JsonArray qualify = new JsonArray();
                for (JsonElement q : l.has("qualify") ? l.getAsJsonArray("qualify") : new JsonArray()) {
                    qualify.add(liveProduct(q.getAsString()));
                }
                long nowSec = System.currentTimeMillis() / 1000;
                prodSku.get(prodSku.size() - 1).getAsJsonObject().add("lighting", o("name", str(l, "name"), "price", str(l, "price"),
                        "amount", str(l, "amount"), "unit", str(g, "unit"), "order_time_start", nowSec - 3600L * l.get("started_hours_ago").getAsLong(),
                        "order_time_limit", nowSec + 3600L * l.get("hours_left").getAsLong(), "qualification_sku", qualify));
            }
            if (g.has("groupon")) {
                // a group-buy SKU (ProductSku.PinTuan): the open groups it lists to join (type B) and its rules page
                JsonObject last = prodSku.get(prodSku.size() - 1).getAsJsonObject();
                last.add("groupon", skuGroupon(g));
                last.add("onsale_intro", g.getAsJsonObject("groupon").get("intro").deepCopy());
            }
        }
        JsonArray comments = g.getAsJsonArray("comments");
        double score = 0;
        for (JsonElement c : comments) {
            score += num(str(c.getAsJsonObject(), "score"));
        }
        score = comments.size() == 0 ? 5 : score / comments.size();
        JsonArray firstComments = new JsonArray();
        for (int i = 0; i < Math.min(2, comments.size()); i++) {
            firstComments.add(comments.get(i).deepCopy());
        }
        JsonArray remark = new JsonArray();
        for (JsonElement p : g.getAsJsonArray("pic")) {
            // ImageItem: the picture with the size of the PNG served for it (its header's width and height, bytes 16-23)
            java.nio.ByteBuffer png = java.nio.ByteBuffer.wrap(picture(p.getAsString()));
            remark.add(o("pic_url", p.getAsString(), "width", png.getInt(16), "height", png.getInt(20)));
        }
        JsonArray recommend = new JsonArray();
        for (JsonObject other : goods.values()) {
            if (other != g) {
                recommend.add(firstSkuBean(other));
            }
        }
        JsonObject out = o("prod_id", str(g, "prod_id"), "sku_id", skuId, "name", str(g, "name"), "adwords", str(g, "adwords"), "unit", str(g, "unit"),
                "video_url", "", "video_id", r.s("video_id"), "warranty", "", "pic", g.get("pic").deepCopy(), "shipping", "0", "shipping_desc", "包邮",
                "comment_num", String.valueOf(comments.size()), "comment_star", String.valueOf(Math.round(score)), "comment_score", score,
                "comment", firstComments, "recommend", recommend, "prod_sku", prodSku,
                "sku_prop", o("prop", str(g, "prop"), "prop_value", values, "prop2", "", "prop2_value", new JsonArray()),
                "shop", shop(shops.get(str(g, "shop_id")), a), "service_tag", g.get("service_tag").deepCopy(),
                "warranty_tag", g.get("warranty_tag").deepCopy(), "prod_prop", g.get("prod_prop").deepCopy(), "remark", remark,
                "not_exists", 0, "share_sc", "", "block", new JsonArray());
        JsonObject ship = a == null ? null : defaultAddress(a);
        out.add("address", ship == null ? JsonNull.INSTANCE : ship);
        JsonObject shop = shops.get(str(g, "shop_id"));
        out.add("sales_shop", salesShop(r.s("sales_id"), shop));
        JsonArray cl = new JsonArray();
        for (JsonObject c : coupons.values()) {
            if (str(c, "shop_id").equals(str(g, "shop_id")) || "0".equals(str(c, "shop_id"))) {
                cl.add(coupon(c, a));
            }
        }
        out.add("coupon_list", cl);
        return out;
    }

    /** sales_shop: the salesperson of salesId (seed "salespersons") and their shop; no such salesperson: none, and the goods' shop. */
    private JsonObject salesShop(String salesId, JsonObject shop) {
        for (JsonElement e : data.getAsJsonArray("salespersons")) {
            JsonObject p = e.getAsJsonObject();
            if (!salesId.isEmpty() && str(p, "sales_id").equals(salesId)) {
                JsonObject s = shopOr404(str(p, "shop_id"));
                return o("sales_id", salesId, "sales_name", str(p, "sales_name"), "sales_shop_id", str(s, "shop_id"), "sales_shop_name", str(s, "name"));
            }
        }
        return o("sales_id", "", "sales_name", "", "sales_shop_id", str(shop, "shop_id"), "sales_shop_name", str(shop, "name"));
    }

    private JsonArray frontCategories() {
        JsonArray out = data.getAsJsonArray("categories").deepCopy();
        for (JsonElement c : out) {
            JsonArray rec = new JsonArray();
            rec.add(o("content_type", "N", "content", str(c.getAsJsonObject(), "cat_id"), "pic", "/img/cat-" + str(c.getAsJsonObject(), "cat_id") + ".png",
                    "pic_width", "750", "pic_height", "200"));
            c.getAsJsonObject().add("recommend", rec);
        }
        return out;
    }

    private JsonObject mallCategories() {
        JsonArray category = new JsonArray();
        JsonArray cat = new JsonArray();
        int floor = 1;
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray shopList = new JsonArray();
            for (JsonObject s : shops.values()) {
                for (JsonElement sc : s.getAsJsonArray("cat")) {
                    if (str(sc.getAsJsonObject(), "cat_id").startsWith(str(c, "cat_id"))) {
                        shopList.add(o("shop_id", str(s, "shop_id"), "mall_name", str(s, "mall_name"), "name", str(s, "name"), "pic", str(s, "logo")));
                        break;
                    }
                }
            }
            JsonArray group = new JsonArray();
            group.add(o("shop_title", str(c, "name") + "店铺", "shop", shopList));
            category.add(o("cat_id", str(c, "cat_id"), "title", str(c, "name"), "floor", (floor++) + "F", "name", str(c, "name"), "group", group,
                    "recommend_title", "推荐", "recommend", shopList.deepCopy(), "navigation", new JsonArray()));
            cat.add(o("name", str(c, "name"), "cat_id", str(c, "cat_id")));
        }
        return o("category", category, "cat", cat);
    }

    private JsonObject home(Req r, String pageName) {
        JsonObject out = pageOf(pageName);
        // the mall asked for (home_mall_id): its title, its shops and their goods
        JsonObject mall = mallOf(r.s("home_mall_id"));
        String mallId = str(mall, "id");
        out.addProperty("title", mall.has("home_title") ? str(mall, "home_title") : str(mall, "name"));
        JsonArray prod = new JsonArray();
        for (JsonObject g : goods.values()) {
            if (str(shops.get(str(g, "shop_id")), "mall_id").equals(mallId)) {
                prod.add(firstSkuBean(g));
            }
        }
        JsonArray grid = new JsonArray();
        for (JsonObject s : shops.values()) {
            if (str(s, "mall_id").equals(mallId)) {
                grid.add(o("pic", str(s, "logo"), "content", str(s, "shop_id"), "content_type", "S", "sc", "", "display_type", "", "pic_width", 1, "pic_height", 1));
            }
        }
        // Goods on a flash sale (seed "lighting": hours since it started, hours left), one grid item each.
        JsonArray sale = new JsonArray();
        long nowSec = System.currentTimeMillis() / 1000;
        for (JsonObject g : goods.values()) {
            if (g.has("lighting") && str(shops.get(str(g, "shop_id")), "mall_id").equals(mallId)) {
                JsonObject l = g.getAsJsonObject("lighting");
                JsonObject bean = firstSkuBean(g);
                sale.add(o("pic", str(bean, "pic"), "content", str(bean, "sku_id"), "content_type", "P", "sc", "", "display_type", "1",
                        "pic_width", 750, "pic_height", 500, "lighting", o("name", str(l, "name"), "price", str(l, "price"), "amount", str(l, "amount"),
                                "unit", str(g, "unit"), "order_time_start", nowSec - 3600L * l.get("started_hours_ago").getAsLong(),
                                "order_time_limit", nowSec + 3600L * l.get("hours_left").getAsLong(), "qualification_sku", new JsonArray())));
            }
        }
        JsonArray block = new JsonArray();
        block.add(o("block_id", "b1", "name", "品牌馆", "icon", "", "grid", grid,
                "margin", o("left", 0, "top", 0, "right", 0, "bottom", 10, "color", "F5F5F5"),
                "padding", o("left", 10, "top", 10, "right", 10, "bottom", 10, "middle", 10, "color", "FFFFFF")));
        if (sale.size() > 0) {
            block.add(o("block_id", "b2", "name", "限时抢购", "icon", "", "grid", sale,
                    "margin", o("left", 0, "top", 0, "right", 0, "bottom", 10, "color", "F5F5F5"),
                    "padding", o("left", 10, "top", 10, "right", 10, "bottom", 10, "middle", 10, "color", "FFFFFF")));
        }
        block.add(o("block_id", "b3", "name", "精选好物", "icon", "", "prod", prod.deepCopy(), "margin", o("left", 0, "top", 0, "right", 0, "bottom", 0, "color", "F5F5F5")));
        out.add("block", block);
        if ("H".equals(r.s("home_type"))) {
            // the decoration home: the decoration banner and the designers' works, each opening its article
            out.add("banner", pageOf("decoration_home.php").get("banner"));
            out.add("block", articleBlock());
            // its nav bar: the stages (seed topics), each opening its own
            JsonArray nav = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("topics")) {
                nav.add(o("name", str(t.getAsJsonObject(), "title"), "content_type", "G", "content", str(t.getAsJsonObject(), "topic_id")));
            }
            out.add("nav_bar", nav);
        }
        if ("home.php".equals(pageName)) {
            // the mall's floors as a floating nav over the brand block
            JsonArray floors = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("categories")) {
                String cat = str(c.getAsJsonObject(), "cat_id");
                floors.add(o("text", str(c.getAsJsonObject(), "name"), "content_type", "F", "content", cat, "pic", "/img/cat-" + cat + ".png", "sc", ""));
            }
            out.add("float_nav", o("relat_block", "b1", "pic_background", "", "pic_container", "", "content_list", floors));
        }
        out.add("prod", prod);
        if (!out.has("bottom_nav_list")) {
            out.add("bottom_nav_list", new JsonArray());
        }
        return out;
    }

    /** Stage: the topics' tabs (data.pages topic.php) with the title and goods blocks of the topic asked for (seed "topics"). */
    private JsonObject topic(JsonObject t) {
        JsonObject out = pageOf("topic.php");
        out.addProperty("title", str(t, "title"));
        JsonArray block = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("block")) {
            JsonArray prod = new JsonArray();
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sku")) {
                prod.add(prodBean(s.getAsString(), 1));
            }
            block.add(o("block_id", "t" + str(t, "topic_id") + "-" + (block.size() + 1), "name", str(e.getAsJsonObject(), "name"), "icon", "", "prod", prod,
                    "margin", o("left", 0, "top", 0, "right", 0, "bottom", 10, "color", "F5F5F5"),
                    "padding", o("left", 10, "top", 10, "right", 10, "bottom", 10, "middle", 10, "color", "FFFFFF")));
        }
        out.add("block", block);
        return out;
    }

    /** The mall the app starts (id, a seeded one): now this user's, or with none logged in the app's, last opened mall. */
    private void opened(Req r, String id) {
        mallOf(id);
        if (r.account != null) {
            r.account.mall = id;
        } else {
            lastMall = id;
        }
    }

    /** The mall a call is for: the one it names (home_mall_id), else the one this user, or before login the app, last opened. */
    private JsonObject mallFor(Req r) {
        String id = r.s("home_mall_id");
        return mallOf(!id.isEmpty() ? id : r.account != null && !r.account.mall.isEmpty() ? r.account.mall : lastMall);
    }

    /** A seeded mall by id (areas[].mall_list); no id: the first, as before a mall is picked. */
    private JsonObject mallOf(String id) {
        for (JsonElement area : data.getAsJsonArray("areas")) {
            for (JsonElement m : area.getAsJsonObject().getAsJsonArray("mall_list")) {
                if (id.isEmpty() || str(m.getAsJsonObject(), "id").equals(id)) {
                    return m.getAsJsonObject();
                }
            }
        }
        throw new Fail(400, "商城不存在");
    }

    private JsonArray articleBlock() {
        JsonArray grid = new JsonArray();
        for (JsonObject a : articles.values()) {
            grid.add(o("pic", str(a, "pic"), "content", "jmt://R/" + str(a, "article_id"), "content_type", "J", "sc", "", "display_type", "", "pic_width", 750, "pic_height", 500));
        }
        JsonArray block = new JsonArray();
        block.add(o("name", "设计师作品", "icon", "", "grid", grid,
                "margin", o("left", 0, "top", 0, "right", 0, "bottom", 10, "color", "F5F5F5"),
                "padding", o("left", 10, "top", 10, "right", 10, "bottom", 10, "middle", 10, "color", "FFFFFF")));
        return block;
    }

    /** The designer feed: the designers' articles two to a row, each opening its web page. */
    private JsonArray momentsBlock() {
        JsonArray grid = new JsonArray();
        for (JsonObject a : articles.values()) {
            grid.add(o("pic", str(a, "pic"), "content", str(a, "content_url"), "content_type", "U", "sc", "", "display_type", "2", "pic_width", 750, "pic_height", 500));
        }
        JsonArray block = new JsonArray();
        block.add(o("name", "设计师作品", "icon", "", "grid", grid));
        return block;
    }

    // ---- cart and orders ----------------------------------------------------------------------

    private int cartCount(Account a) {
        return a.cart.values().stream().mapToInt(Integer::intValue).sum();
    }

    private JsonObject listCart(Account a) {
        Map<String, JsonObject> byShop = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : a.cart.entrySet()) {
            JsonObject bean = prodBean(e.getKey(), e.getValue());
            JsonObject s = shops.get(str(bean, "shop_id"));
            byShop.computeIfAbsent(str(s, "shop_id"), k -> o("shop_id", str(s, "shop_id"), "name", str(s, "name"), "mall_id", str(s, "mall_id"),
                    "mall_name", str(s, "mall_name"), "selected", false, "refund", "", "has_coupon", "1", "prod", new JsonArray(),
                    "package_info", new JsonArray(), "sales_promotion_info", new JsonArray()))
                    .getAsJsonArray("prod").add(bean);
        }
        JsonArray list = new JsonArray();
        byShop.values().forEach(list::add);
        JsonArray pk = new JsonArray();
        if (!a.cartPackages.isEmpty()) {
            for (String id : a.cartPackages) {
                pk.add(packageInfo(packageOr404(id), a));
            }
            list.add(o("shop_id", "0", "name", "套餐", "mall_id", "1", "mall_name", "简玛特旗舰店", "selected", false, "prod", new JsonArray(),
                    "package_info", pk, "sales_promotion_info", new JsonArray()));
        }
        // CarFragment reads the packages and sales of the cart from the top level too
        return o("shop", list, "package_info", pk.deepCopy(), "sales_promotion_info", new JsonArray(), "result", String.valueOf(cartCount(a)));
    }

    /** [{sku_id, quantity}] as the app sends it in prepare_order.php's sku field. */
    private JsonArray skuLines(String raw) {
        if (raw.isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonElement e = JsonParser.parseString(raw);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            throw new Fail(400, "商品参数错误");
        }
    }

    private JsonObject prepareOrder(Account a, JsonArray lines, String packageId) {
        if (lines.size() == 0 && !packageId.isEmpty()) {
            for (JsonElement s : packageOr404(packageId).getAsJsonArray("skus")) {
                lines.add(o("sku_id", s.getAsString(), "quantity", "1"));
            }
        }
        if (lines.size() == 0) {
            throw new Fail(400, "请选择商品");
        }
        Map<String, JsonObject> byShop = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            String skuId = str(l, "sku_id");
            skuOr404(skuId);
            int q = Math.max(1, (int) num(str(l, "quantity")));
            JsonObject bean = prodBean(skuId, q);
            JsonObject s = shops.get(str(bean, "shop_id"));
            byShop.computeIfAbsent(str(s, "shop_id"), k -> {
                JsonObject shop = o("shop_id", str(s, "shop_id"), "name", str(s, "name"), "mall_id", str(s, "mall_id"), "mall_name", str(s, "mall_name"),
                        "logo", str(s, "logo"), "prod", new JsonArray(), "booking", usableBookings(a, str(s, "shop_id")), "sales", shopSales(str(s, "shop_id")), "selected", true);
                JsonArray cs = new JsonArray();
                for (String id : a.coupons) {
                    JsonObject c = coupons.get(id);
                    if (!a.usedCoupons.contains(id) && str(c, "shop_id").equals(str(s, "shop_id"))) {
                        cs.add(coupon(c, a));
                    }
                }
                shop.add("coupon", cs);
                return shop;
            }).getAsJsonArray("prod").add(bean);
        }
        JsonArray plat = new JsonArray();
        for (String id : a.coupons) {
            if (!a.usedCoupons.contains(id) && "0".equals(str(coupons.get(id), "shop_id"))) {
                plat.add(coupon(coupons.get(id), a));
            }
        }
        JsonArray shopList = new JsonArray();
        byShop.values().forEach(shopList::add);
        JsonObject ship = defaultAddress(a);
        boolean deposits = byShop.values().stream().anyMatch(x -> x.getAsJsonArray("booking").size() > 0);
        // discount: a package's own discount only (BillConfirmActivity takes any discount sent over the coupons)
        JsonObject first = shops.get(byShop.keySet().iterator().next());
        return o("shop", shopList, "coupon", new JsonArray(), "plat_coupon", plat, "suspend", str(first, "suspend"), "shipping", ship == null ? new JsonObject() : ship,
                "jmtcash", arr(usableCoins(a)), "jmtcash_percent", "100", "show_coupon", 1, "home_mall_id", str(first, "mall_id"),
                "discount", packageId.isEmpty() ? null : str(packageInfo(packageOr404(packageId), a), "discount"), "show_booking", deposits ? 1 : 0);
    }

    private JsonObject submitOrder(Req r, String orderInfo) {
        Account a = r.user();
        if (a.addresses.stream().noneMatch(x -> str(x, "shipping_id").equals(r.s("shipping_id")))) {
            throw new Fail(400, "请选择收货地址");
        }
        JsonArray shopsIn = skuLines(orderInfo);
        if (shopsIn.size() == 0) {
            throw new Fail(400, "请选择商品");
        }
        JsonObject address = a.addresses.stream().filter(x -> str(x, "shipping_id").equals(r.s("shipping_id"))).findFirst().get();
        JsonArray made = new JsonArray();
        JsonArray ids = new JsonArray();
        double total = 0;
        for (JsonElement e : shopsIn) {
            JsonObject in = e.getAsJsonObject();
            JsonArray lines = in.has("sku") && in.get("sku").isJsonArray() ? in.getAsJsonArray("sku") : new JsonArray();
            if (lines.size() == 0 && in.has("sku_id")) {
                lines.add(in);
            }
            JsonArray prod = new JsonArray();
            double sum = 0;
            String videoId = "";
            for (JsonElement le : lines) {
                JsonObject l = le.getAsJsonObject();
                JsonObject sku = skuOr404(str(l, "sku_id"));
                int q = Math.max(1, (int) num(str(l, "quantity")));
                if (q > sku.get("amount").getAsInt()) {
                    throw new Fail(400, str(skuGoods.get(str(sku, "sku_id")), "name") + " 库存不足");
                }
                JsonObject bean = prodBean(str(sku, "sku_id"), q);
                // a group order (type G) of a seeded group buy of this goods: at the group price
                JsonObject gb = "G".equals(r.s("order_type")) ? grouponGoods(r.s("groupon_id")) : null;
                if (gb != null && gb == skuGoods.get(str(sku, "sku_id"))) {
                    bean.addProperty("price", str(gb.getAsJsonObject("groupon"), "price"));
                }
                prod.add(bean);
                sum += num(str(bean, "price")) * q;
                if (l.has("video_id")) {
                    videoId = str(l, "video_id");
                }
            }
            String couponId = str(in, "coupon_id");
            if (!couponId.isEmpty() && a.coupons.contains(couponId) && !a.usedCoupons.contains(couponId)
                    && sum >= num(str(coupons.get(couponId), "spending"))) {
                sum -= num(str(coupons.get(couponId), "discount"));
                a.usedCoupons.add(couponId);
            }
            for (JsonElement p : prod) {
                JsonObject sku = skus.get(str(p.getAsJsonObject(), "sku_id"));
                int q = (int) num(str(p.getAsJsonObject(), "quantity"));
                sku.addProperty("amount", sku.get("amount").getAsInt() - q);
                a.cart.remove(str(sku, "sku_id"));
            }
            String shopId = prod.size() > 0 ? str(prod.get(0).getAsJsonObject(), "shop_id") : str(in, "shop_id");
            // a paid deposit of the user's at this shop takes its deduction off; it counts as used once the order is paid
            JsonObject booking = paidBookings(a, shopId).stream().filter(b -> str(b, "booking_id").equals(str(in, "booking_id"))).findFirst().orElse(null);
            if (booking != null) {
                sum = Math.max(0, sum - num(str(booking, "deduction")));
            }
            JsonObject s = shopOr404(shopId);
            JsonObject o = newOrder(a, shopId, str(s, "name"), str(s, "mall_id"), str(s, "mall_name"), prod, sum);
            o.add("shipping", address.deepCopy());
            o.addProperty("remark", str(in, "remark"));
            o.addProperty("booking_id", booking == null ? "" : str(booking, "booking_id"));
            o.addProperty("sales_id", str(in, "sales_id"));
            if ("G".equals(r.s("order_type"))) {
                o.add("groupon", o("groupon_id", r.s("groupon_id"), "leader_id", r.s("leader_id"), "groupon_num", r.s("groupon_num")));
                // joining an open group of a seeded group buy (去拼单): the user is one of its people now
                JsonObject g = grouponGoods(r.s("groupon_id"));
                JsonObject open = g == null ? null : openGroup(g.getAsJsonObject("groupon"), r.s("groupon_num"));
                if (open != null && !joinedOf(open).contains(prim(a.id)) && surplus(g.getAsJsonObject("groupon"), open) > 0) {
                    joinedOf(open).add(a.id);
                }
            }
            if (!videoId.isEmpty()) {
                o.addProperty("video_id", videoId);
            }
            made.add(bill(o));
            ids.add(str(o, "order_id"));
            total += sum;
        }
        message(a, "下单成功", "您有 " + ids.size() + " 个订单待付款", "O", ids.get(0).getAsString());
        pushStatus(a);
        return o("order", made, "order_ids", ids, "total_price", String.format("%.2f", total), "order_id", ids.get(0).getAsString());
    }

    /**
     * A package order (type K) from GoodsPackageConfirmActivity: one order at the package price it sends in
     * package_info, holding the goods of order_info (one entry a shop); order.php shows them as package_info.
     */
    private JsonObject submitPackageOrder(Req r) {
        Account a = r.user();
        JsonObject address = a.addresses.stream().filter(x -> str(x, "shipping_id").equals(r.s("shipping_id"))).findFirst()
                .orElseThrow(() -> new Fail(400, "请选择收货地址"));
        JsonObject in;
        try {
            in = JsonParser.parseString(r.s("package_info")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "套餐参数错误");
        }
        JsonObject p = packageOr404(str(in, "package_id"));
        double price = num(str(in, "price"));
        if (price <= 0) {
            throw new Fail(400, "套餐参数错误");
        }
        JsonArray prod = new JsonArray();
        String remark = "";
        for (JsonElement e : skuLines(r.s("order_info"))) {
            JsonObject shop = e.getAsJsonObject();
            remark = str(shop, "remark");
            for (JsonElement le : shop.has("sku") && shop.get("sku").isJsonArray() ? shop.getAsJsonArray("sku") : new JsonArray()) {
                JsonObject l = le.getAsJsonObject();
                JsonObject sku = skuOr404(str(l, "sku_id"));
                int q = Math.max(1, (int) num(str(l, "quantity")));
                if (q > sku.get("amount").getAsInt()) {
                    throw new Fail(400, str(skuGoods.get(str(sku, "sku_id")), "name") + " 库存不足");
                }
                JsonObject bean = prodBean(str(sku, "sku_id"), q);
                bean.addProperty("size", str(l, "size"));
                prod.add(bean);
            }
        }
        if (prod.size() == 0) {
            throw new Fail(400, "请选择商品");
        }
        for (JsonElement e : prod) {
            JsonObject sku = skus.get(str(e.getAsJsonObject(), "sku_id"));
            sku.addProperty("amount", sku.get("amount").getAsInt() - (int) num(str(e.getAsJsonObject(), "quantity")));
        }
        a.cartPackages.remove(str(p, "package_id"));
        JsonObject s = shopOr404(str(prod.get(0).getAsJsonObject(), "shop_id"));
        JsonObject o = newOrder(a, str(s, "shop_id"), str(s, "name"), str(s, "mall_id"), str(s, "mall_name"), prod, price);
        o.addProperty("type", "K");
        o.add("package", o("package_id", str(p, "package_id"), "price", String.format("%.2f", price), "market_price", str(in, "market_price"),
                "prepayment", String.format("%.2f", num(str(in, "prepayment")))));
        o.add("shipping", address.deepCopy());
        o.addProperty("remark", remark);
        return placed(a, o, price);
    }

    /** The answer to a submitted single order (presale, plan or package): the user is told, the order listed. */
    private JsonObject placed(Account a, JsonObject o, double price) {
        message(a, "下单成功", "您有 1 个订单待付款", "O", str(o, "order_id"));
        pushStatus(a);
        JsonArray made = new JsonArray();
        made.add(bill(o));
        JsonArray ids = new JsonArray();
        ids.add(str(o, "order_id"));
        return o("order", made, "order_ids", ids, "total_price", String.format("%.2f", price), "order_id", str(o, "order_id"));
    }

    /**
     * Bill/BillInfo.package_info of a package order: the package with its goods (prod), one shipment a shop
     * (order_list, as BillSendInfoAdapter and BillPackageInfoView read it) and presale (read for every package order).
     */
    private JsonObject orderPackageInfo(JsonObject o) {
        JsonObject k = o.getAsJsonObject("package");
        JsonObject info = packageInfo(packageOr404(str(k, "package_id")), null);
        boolean sent = isOrderPaid(str(o, "order_id"));
        JsonArray prod = new JsonArray();
        Map<String, JsonObject> byShop = new LinkedHashMap<>();
        for (JsonElement e : o.getAsJsonArray("prod")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject d = o("prod_id", str(b, "prod_id"), "sku_id", str(b, "sku_id"), "name", str(b, "name"), "pic", str(b, "pic"),
                    "price", str(b, "price"), "market_price", str(b, "market_price"), "prop", str(b, "prop"), "prop2", "",
                    "unit", str(skuGoods.get(str(b, "sku_id")), "unit"), "quantity", str(b, "quantity"), "size", str(b, "size"),
                    "status", str(b, "status"), "return_status_text", "");
            prod.add(d);
            JsonObject s = shops.get(str(b, "shop_id"));
            byShop.computeIfAbsent(str(s, "shop_id"), id -> o("shop_id", id, "shop_name", str(s, "name"), "mall_name", str(s, "mall_name"),
                    "mall_id", str(s, "mall_id"), "shop_phone", str(s, "service_phone"), "order_id", str(o, "order_id"), "order_status", str(o, "order_status"),
                    "deliver_type", sent ? "快递配送" : "", "deliver_time", "", "sender", "", "sender_phone", "",
                    "express_no", sent ? "SF" + str(o, "order_id") + id : "", "express_url", sent ? "/web/express-" + str(o, "order_id") + id + ".html" : "",
                    "prod", new JsonArray())).getAsJsonArray("prod").add(d.deepCopy());
        }
        JsonArray list = new JsonArray();
        byShop.values().forEach(list::add);
        info.remove("category");
        info.addProperty("price", str(k, "price"));
        info.addProperty("market_price", str(k, "market_price"));
        info.addProperty("prepayment", num(str(k, "prepayment")));
        info.add("prod", prod);
        info.add("order_list", list);
        info.add("presale", o("phase", "", "prepayment", str(k, "prepayment"), "deduction", "0"));
        return info;
    }

    private JsonObject newOrder(Account a, String shopId, String shopName, String mallId, String mallName, JsonArray prod, double price) {
        String id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq);
        JsonObject o = o("order_id", id, "user_id", a.id, "shop_id", shopId, "shop_name", shopName, "mall_id", mallId, "mall_name", mallName,
                "order_status", "S", "add_time", now(), "price", String.format("%.2f", price), "payment", String.format("%.2f", price), "type", "O", "prod", prod);
        orders.put(id, o);
        return o;
    }

    private void restock(JsonObject o) {
        for (JsonElement p : o.getAsJsonArray("prod")) {
            JsonObject sku = skus.get(str(p.getAsJsonObject(), "sku_id"));
            sku.addProperty("amount", sku.get("amount").getAsInt() + (int) num(str(p.getAsJsonObject(), "quantity")));
        }
    }

    private JsonObject orderOf(Req r) {
        Account a = r.user();
        JsonObject o = orders.get(r.s("order_id"));
        if (o == null || !str(o, "user_id").equals(a.id)) {
            throw new Fail(400, "订单不存在");
        }
        return o;
    }

    private JsonObject lineOf(JsonObject o, String skuId) {
        for (JsonElement e : o.getAsJsonArray("prod")) {
            if (str(e.getAsJsonObject(), "sku_id").equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "订单中没有该商品");
    }

    /** Bill (one order of a list). */
    private JsonObject bill(JsonObject o) {
        JsonObject b = o("add_time", str(o, "add_time"), "order_id", str(o, "order_id"), "mall_id", str(o, "mall_id"), "mall_name", str(o, "mall_name"),
                "shop_id", str(o, "shop_id"), "shop_name", str(o, "shop_name"), "price", str(o, "price"), "payment", str(o, "payment"),
                "order_status", str(o, "order_status"), "type", str(o, "type"), "total_price", str(o, "price"), "virtual", 0);
        JsonArray prod = o.getAsJsonArray("prod").deepCopy();
        for (JsonElement p : prod) {
            p.getAsJsonObject().remove("comment");
        }
        b.add("prod", prod);
        if (o.has("package")) {
            b.add("package_info", orderPackageInfo(o));
        }
        if (o.has("decoration_info")) {
            b.add("decoration_info", o.get("decoration_info").deepCopy());
        }
        return b;
    }

    private JsonObject billInfo(JsonObject o) {
        JsonObject b = bill(o);
        JsonObject ship = o.has("shipping") ? o.getAsJsonObject("shipping") : new JsonObject();
        b.addProperty("address", str(ship, "district") + str(ship, "address"));
        b.addProperty("contact", str(ship, "contact"));
        b.addProperty("phone", str(ship, "phone"));
        b.addProperty("pay_countdown", "S".equals(str(o, "order_status")) ? 1800L : 0L);
        b.addProperty("order_id_pic", "/img/qrcode-" + str(o, "order_id") + ".png");
        // a paid order is sent off by express at once
        boolean sent = isOrderPaid(str(o, "order_id"));
        b.addProperty("deliver_type", sent ? "快递配送" : "");
        b.addProperty("deliver_time", "");
        b.addProperty("express_no", sent ? "SF" + str(o, "order_id") : "");
        b.addProperty("express_url", sent ? "/web/express-" + str(o, "order_id") + ".html" : "");
        b.add("promotion", billPromotion(o));
        b.addProperty("jmtcash_use_value", "0");
        b.addProperty("jmtcoin_use_value", "0");
        b.addProperty("shop_discount", "0");
        b.addProperty("booking", "");
        b.addProperty("refund", "");
        b.addProperty("sales", "");
        b.addProperty("remark", str(o, "remark"));
        if (o.has("attach")) {
            b.add("attach", o.get("attach").deepCopy());
        }
        return b;
    }

    /** A review's score as the app reads it (a number of stars): the level WriteGoodCommentActivity sends, G 5, M 3, B 1. */
    private static String commentScore(String level) {
        return "G".equals(level) ? "5" : "M".equals(level) ? "3" : "B".equals(level) ? "1" : level;
    }

    /** BillAssess.GoodsInfo. */
    private JsonObject assessItem(JsonObject o, JsonObject line) {
        JsonObject out = o("order_id", str(o, "order_id"), "sku_id", str(line, "sku_id"), "name", str(line, "name"), "price", str(line, "price"),
                "pic", str(line, "pic"), "quantity", (int) num(str(line, "quantity")), "status", line.has("comment") ? "M" : "F",
                "prop", str(line, "prop"), "prop2", "");
        if (line.has("comment")) {
            out.add("comment", line.get("comment").deepCopy());
        }
        return out;
    }

    private JsonObject payFor(Req r, JsonObject answer) {
        Account a = r.user();
        if ("B".equals(r.s("type")) || "B".equals(r.s("pay_type"))) {
            // a deposit (order_ids is the expo's id): recorded at what is sent, the booking_id answered
            answer.addProperty("booking_id", str(deposit(a, shopOr404(r.s("shop_id")),
                    num(r.s("pay_money")) + num(r.s("acc_money")) + num(r.s("jmtcoin_money")) + num(r.s("jmtcash_money"))), "booking_id"));
            return answer;
        }
        for (String id : r.s("order_ids").split(",")) {
            JsonObject o = orders.get(id.trim());
            if (!id.isEmpty() && (o == null || !str(o, "user_id").equals(a.id))) {
                throw new Fail(400, "订单不存在");
            }
        }
        return answer;
    }

    private JsonObject groupon(Req r) {
        return groupon(r.account, r.s("sku_id"), r.s("groupon_num"), r.s("groupon_id"), r.s("leader_id"));
    }

    /**
     * The group (PinDanInfo) of groupon_id: a seeded group buy (goods[].groupon) answers its goods at the group price, and for
     * groupon_num one of its open groups, with the people in it and those still missing; any other id, the goods of sku at its price.
     */
    private JsonObject groupon(Account user, String sku, String grouponNum, String grouponId, String leaderId) {
        JsonObject g = grouponGoods(grouponId);
        JsonObject gb = g == null ? null : g.getAsJsonObject("groupon");
        JsonObject leader = gb == null ? null : openGroup(gb, grouponNum);
        String skuId = g != null ? str(g.getAsJsonArray("sku").get(0).getAsJsonObject(), "sku_id") : sku.isEmpty() ? skus.keySet().iterator().next() : sku;
        JsonObject b = prodBean(skuId, 1);
        JsonObject s = shops.get(str(b, "shop_id"));
        JsonArray users = new JsonArray();
        users.add(o("user_id", leader == null ? "1001" : str(leader, "leader_id"), "face", "/img/face.png"));
        boolean joined = false;
        for (JsonElement u : leader == null ? new JsonArray() : joinedOf(leader)) {
            users.add(o("user_id", u.getAsString(), "face", "/img/face.png"));
            joined |= user != null && user.id.equals(u.getAsString());
        }
        String joint = gb == null ? "2" : str(gb, "joint_number");
        return o("mall_id", str(b, "mall_id"), "mall_name", str(b, "mall_name"), "prod_id", str(b, "prod_id"), "shop_id", str(s, "shop_id"),
                "shop_logo", str(s, "logo"), "shop_name", str(s, "name"), "virtual_product", "0", "is_joined", joined ? "1" : "0",
                "surplus_quantity", leader == null ? "1" : String.valueOf(surplus(gb, leader)),
                "joint_num", joint, "sku_id", skuId, "name", str(b, "name"), "prop", str(b, "prop"), "pic", str(b, "pic"), "pic_thumb", str(b, "pic"),
                "quantity", 1, "market_price", str(b, "market_price"), "price", gb == null ? str(b, "price") : str(gb, "price"), "groupon_num", grouponNum,
                "groupon_id", grouponId, "leader_id", leaderId, "user_list", users,
                "end_timestamp", leader == null ? String.valueOf(System.currentTimeMillis() / 1000 + 86400) : groupEnd(leader),
                "intro_url", "/web/groupon.html", "intro_text", joint + "人成团",
                "share_info", o("name", str(b, "name"), "img", str(b, "pic"), "url", leader == null ? "/web/groupon.html" : groupPage(leader),
                        "wxa_img", "", "wxa_url", ""));
    }

    /** The goods whose seeded group buy (goods[].groupon) has groupon_id id, or null. */
    private JsonObject grouponGoods(String id) {
        return goods.values().stream().filter(g -> g.has("groupon") && !id.isEmpty() && str(g.getAsJsonObject("groupon"), "groupon_id").equals(id))
                .findFirst().orElse(null);
    }

    /** The open group (seed groupon.leaders[]) of groupon_num num, or null. */
    private static JsonObject openGroup(JsonObject gb, String num) {
        for (JsonElement e : gb.getAsJsonArray("leaders")) {
            if (str(e.getAsJsonObject(), "groupon_num").equals(num)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The users who joined an open group here (its "joined" ids, added by their group orders). */
    private static JsonArray joinedOf(JsonObject leader) {
        if (!leader.has("joined")) {
            leader.add("joined", new JsonArray());
        }
        return leader.getAsJsonArray("joined");
    }

    /** The people an open group still lacks: joint_number less the seeded members and those who joined. */
    private static int surplus(JsonObject gb, JsonObject leader) {
        return Math.max(0, (int) num(str(gb, "joint_number")) - leader.get("members").getAsInt() - joinedOf(leader).size());
    }

    /** An open group's end (seconds), hours_left from the stand-in's start. */
    private String groupEnd(JsonObject leader) {
        return String.valueOf(started / 1000 + 3600L * leader.get("hours_left").getAsLong());
    }

    private static String groupPage(JsonObject leader) {
        return "/web/groupon-" + str(leader, "groupon_num") + ".html";
    }

    /** ProductSku.PinTuan of a group-buy goods: price, stock, window and (type B) the open groups still short of people. */
    private JsonObject skuGroupon(JsonObject g) {
        JsonObject gb = g.getAsJsonObject("groupon");
        JsonArray leaders = new JsonArray();
        for (JsonElement e : gb.getAsJsonArray("leaders")) {
            JsonObject l = e.getAsJsonObject();
            if (surplus(gb, l) > 0) {
                leaders.add(o("groupon_id", str(gb, "groupon_id"), "face", str(l, "face"), "phone", str(l, "phone"), "url", groupPage(l),
                        "surplus_quantity", String.valueOf(surplus(gb, l)), "end_timestamp", groupEnd(l),
                        "share_info", o("name", str(g, "name"), "img", g.getAsJsonArray("pic").get(0).getAsString(), "url", groupPage(l), "wxa_img", "", "wxa_url", "")));
            }
        }
        long startSec = started / 1000;
        return o("groupon_id", str(gb, "groupon_id"), "type", str(gb, "type"), "price", str(gb, "price"), "amount", str(gb, "amount"),
                "joint_number", str(gb, "joint_number"), "groupon_number", String.valueOf(leaders.size()),
                "order_time_start", startSec - 3600L * gb.get("started_hours_ago").getAsLong(),
                "order_time_limit", startSec + 3600L * gb.get("hours_left").getAsLong(), "leader_list", leaders);
    }

    /**
     * The page of an open group (a leader row's url): the goods at the group price, who is missing, and the 参团 link, the app's
     * jmt://ORDER? command with the group (AppHelper.handleJmtUrl opens the group order's confirm screen with it).
     */
    private String groupPageHtml(String num) {
        for (JsonObject g : goods.values()) {
            JsonObject gb = g.has("groupon") ? g.getAsJsonObject("groupon") : null;
            JsonObject l = gb == null ? null : openGroup(gb, num);
            if (l != null) {
                String order = o("groupon_id", str(gb, "groupon_id"), "leader_id", str(l, "leader_id"), "groupon_num", num, "type", str(gb, "type")).toString();
                return "<html><head><meta charset=\"utf-8\"><title>拼团</title></head><body><h3>" + str(g, "name") + "</h3><p>拼团价 ¥" + str(gb, "price")
                        + "，" + str(l, "phone") + " 的团还差" + surplus(gb, l) + "人成团</p><p><a id=\"join\" href=\"jmt://ORDER?"
                        + java.net.URLEncoder.encode(order, StandardCharsets.UTF_8) + "\">参团</a></p></body></html>";
            }
        }
        return null;
    }

    /** The gift and lottery promotions (seed "order_promotions") a paid order reaches by its price. */
    private JsonObject orderPromotions(JsonObject o) {
        JsonArray gifts = new JsonArray();
        JsonArray lottery = new JsonArray();
        if (isOrderPaid(str(o, "order_id"))) {
            JsonObject p = data.getAsJsonObject("order_promotions");
            for (JsonElement e : p.getAsJsonArray("gift")) {
                if (num(str(o, "price")) >= num(str(e.getAsJsonObject(), "spending"))) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    g.addProperty("received", o.has("gift_codes") ? "1" : "0");
                    gifts.add(g);
                }
            }
            for (JsonElement e : p.getAsJsonArray("lottery")) {
                if (num(str(o, "price")) >= num(str(e.getAsJsonObject(), "spending"))) {
                    lottery.add(e.deepCopy());
                }
            }
        }
        return o("promotion_gift", gifts, "promotion_lottery", lottery, "block", new JsonArray(), "is_survey", o.has("survey_score") ? "1" : "0");
    }

    /** gift_info: [{promotion_id, gift_ids: [...]}] as SelectGiftActivity sends it; one code per chosen gift. */
    private JsonObject saveOrderPromotion(JsonObject o, String giftInfo) {
        if (o.has("gift_codes")) {
            throw new Fail(400, "赠品已领取");
        }
        JsonArray codes = new JsonArray();
        JsonArray offered = orderPromotions(o).getAsJsonArray("promotion_gift");
        for (JsonElement e : skuLines(giftInfo)) {
            String promotionId = str(e.getAsJsonObject(), "promotion_id");
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("gift_ids")) {
                boolean known = false;
                for (JsonElement g : offered) {
                    known |= str(g.getAsJsonObject(), "promotion_id").equals(promotionId)
                            && g.getAsJsonObject().getAsJsonArray("gift").toString().contains("\"" + id.getAsString() + "\"");
                }
                if (!known) {
                    throw new Fail(400, "该赠品不可领取");
                }
                if (codes.toString().contains("\"" + id.getAsString() + "\"")) {
                    continue;
                }
                String code = "G" + str(o, "order_id") + id.getAsString();
                codes.add(o("promotion_id", promotionId, "gift_id", id.getAsString(), "code", code, "code_pic", "/img/code-" + code + ".png",
                        "verify_qrcode", "/img/qrcode-" + code + ".png"));
            }
        }
        if (codes.size() == 0) {
            throw new Fail(400, "请选择赠品");
        }
        o.add("gift_codes", codes.deepCopy());
        return o("code_list", codes);
    }

    /** A quick bill (pay a shop an amount): the shop with its coupons and no goods. */
    private JsonObject prepareQuickOrder(Account a, String shopId) {
        JsonObject s = shopOr404(shopId);
        JsonArray cs = new JsonArray();
        for (String id : a.coupons) {
            if (!a.usedCoupons.contains(id) && str(coupons.get(id), "shop_id").equals(shopId)) {
                cs.add(coupon(coupons.get(id), a));
            }
        }
        JsonObject shop = o("shop_id", shopId, "name", str(s, "name"), "mall_id", str(s, "mall_id"), "mall_name", str(s, "mall_name"),
                "logo", str(s, "logo"), "prod", new JsonArray(), "booking", new JsonArray(), "sales", new JsonArray(), "coupon", cs, "selected", true);
        JsonArray shopList = new JsonArray();
        shopList.add(shop);
        JsonObject ship = defaultAddress(a);
        return o("shop", shopList, "coupon", new JsonArray(), "plat_coupon", new JsonArray(), "suspend", str(s, "suspend"), "expo_signup", "0",
                "shipping", ship == null ? new JsonObject() : ship, "show_coupon", 1, "home_mall_id", str(s, "mall_id"), "show_booking", 0);
    }

    /** BillInfo.promotion: gifts still to pick (can), the gifts given with their codes, the lottery reached. */
    private JsonObject billPromotion(JsonObject o) {
        JsonObject p = orderPromotions(o);
        JsonArray offered = p.getAsJsonArray("promotion_gift");
        JsonArray lottery = p.getAsJsonArray("promotion_lottery");
        JsonArray given = new JsonArray();
        if (o.has("gift_codes")) {
            for (JsonElement c : o.getAsJsonArray("gift_codes")) {
                for (JsonElement g : offered) {
                    for (JsonElement gift : g.getAsJsonObject().getAsJsonArray("gift")) {
                        if (str(gift.getAsJsonObject(), "gift_id").equals(str(c.getAsJsonObject(), "gift_id"))) {
                            JsonObject out = gift.getAsJsonObject().deepCopy();
                            c.getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), e.getValue().deepCopy()));
                            given.add(out);
                        }
                    }
                }
            }
        }
        return o("can", offered.size() > 0 && !o.has("gift_codes") ? 1 : 0, "gift", given,
                "lottery_id", lottery.size() > 0 ? (int) num(str(lottery.get(0).getAsJsonObject(), "lottery_id")) : 0,
                "page_url", lottery.size() > 0 ? str(lottery.get(0).getAsJsonObject(), "page_url") : "");
    }

    /** submit_quick_order.php's order_info of a quick bill: one object {shop_id, price, coupon_id, remark, ...}. */
    private JsonObject submitQuickOrder(Req r) {
        Account a = r.user();
        JsonObject address = a.addresses.stream().filter(x -> str(x, "shipping_id").equals(r.s("shipping_id"))).findFirst()
                .orElseThrow(() -> new Fail(400, "请选择收货地址"));
        JsonObject in;
        try {
            in = JsonParser.parseString(r.s("order_info")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "订单参数错误");
        }
        double price = num(str(in, "price"));
        if (price <= 0) {
            throw new Fail(400, "请填写金额");
        }
        JsonObject s = shopOr404(str(in, "shop_id"));
        String couponId = str(in, "coupon_id");
        if (a.coupons.contains(couponId) && !a.usedCoupons.contains(couponId) && price >= num(str(coupons.get(couponId), "spending"))) {
            price -= num(str(coupons.get(couponId), "discount"));
            a.usedCoupons.add(couponId);
        }
        JsonObject o = newOrder(a, str(s, "shop_id"), str(s, "name"), str(s, "mall_id"), str(s, "mall_name"), new JsonArray(), price);
        o.add("shipping", address.deepCopy());
        o.addProperty("remark", str(in, "remark"));
        // a quick order (type Q), with the photos sent (attach [{pic, thumbnail}]) as its detail reads them
        o.addProperty("type", "Q");
        JsonArray pic = new JsonArray();
        JsonArray thumb = new JsonArray();
        for (JsonElement e : in.has("attach") ? in.getAsJsonArray("attach") : new JsonArray()) {
            pic.add(str(e.getAsJsonObject(), "pic"));
            thumb.add(str(e.getAsJsonObject(), "thumbnail"));
        }
        o.add("attach", o("pic", pic, "pic_thumb", thumb));
        return placed(a, o, price);
    }

    // ---- coupons, packages, articles, project, live -------------------------------------------

    /**
     * ProductPreOrder.ProductPreOrderBean list: by id, else the shop's packages that hold the SKU;
     * total is the sum of the SKU prices less the package discount.
     */
    /**
     * BillConfirm of a presale item (order_type S: the shop, its sales and the address) or of a
     * whole-house plan (order_type W: decoration_info of decoration_id and the address).
     */
    private JsonObject preparePresaleOrPlan(Req r) {
        if ("S".equals(r.s("order_type"))) {
            return prepareQuickOrder(r.user(), r.s("shop_id"));
        }
        JsonObject plan = planOr404(r.s("decoration_id")).deepCopy();
        JsonObject ship = defaultAddress(r.user());
        return o("decoration_info", plan, "shop", new JsonArray(), "suspend", "", "expo_signup", "0", "home_mall_id", str(plan, "mall_id"),
                "shipping", ship == null ? new JsonObject() : ship);
    }

    private JsonObject planOr404(String id) {
        for (JsonElement e : data.getAsJsonArray("decoration_plans")) {
            if (str(e.getAsJsonObject(), "decoration_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "方案不存在");
    }

    /**
     * The order of a whole-house plan (type W, dec_info {decoration_id, ...}): the plan that prepare_order.php
     * shows, at its price less the discount and the deposit; due now is its first pay stage (decoration_info's
     * pay_stage_price).
     */
    private JsonObject submitPlanOrder(Req r) {
        Account a = r.user();
        JsonObject address = a.addresses.stream().filter(x -> str(x, "shipping_id").equals(r.s("shipping_id"))).findFirst()
                .orElseThrow(() -> new Fail(400, "请选择收货地址"));
        JsonObject plan;
        try {
            plan = planOr404(str(JsonParser.parseString(r.s("dec_info")).getAsJsonObject(), "decoration_id"));
        } catch (IllegalStateException | com.google.gson.JsonParseException e) {
            throw new Fail(400, "方案参数错误");
        }
        double price = num(str(plan, "price")) - num(str(plan, "discount")) - num(str(plan, "booking_price"));
        JsonArray stages = plan.getAsJsonArray("pay_stage_list");
        double due = stages.size() > 0 ? num(stages.get(0).getAsString()) : price;
        JsonObject mall = mallOf(str(plan, "mall_id"));
        JsonObject o = newOrder(a, "", str(plan, "name"), str(mall, "id"), str(mall, "name"), new JsonArray(), price);
        o.addProperty("type", "W");
        o.addProperty("payment", String.format("%.2f", due));
        JsonObject info = plan.deepCopy();
        info.addProperty("pay_stage_price", String.format("%.2f", due));
        info.addProperty("pay_stage_index", 1);
        o.add("decoration_info", info);
        o.add("shipping", address.deepCopy());
        JsonArray in = skuLines(r.s("order_info"));
        o.addProperty("remark", in.size() > 0 ? str(in.get(0).getAsJsonObject(), "remark") : "");
        return placed(a, o, due);
    }

    private JsonObject salesPromotionOr404(String id) {
        for (JsonElement e : data.getAsJsonArray("sales_promotions")) {
            if (str(e.getAsJsonObject(), "sales_promotion_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "活动不存在");
    }

    /** SalesProducts.SalesProductsInfo: rules, the goods' top categories, the goods of cat_id (paged), the saved choice. */
    private JsonObject salesProducts(Req r) {
        JsonObject p = salesPromotionOr404(r.s("sales_promotion_id"));
        List<JsonObject> prod = new ArrayList<>();
        JsonArray category = new JsonArray();
        Set<String> cats = new LinkedHashSet<>();
        for (JsonElement s : p.getAsJsonArray("sku")) {
            JsonObject bean = prodBean(s.getAsString(), 1);
            String cat = str(skuGoods.get(s.getAsString()), "cat_id");
            bean.addProperty("quantity", "0");
            bean.addProperty("catId", cat.substring(0, 2));
            if (cats.add(cat.substring(0, 2))) {
                for (JsonElement c : data.getAsJsonArray("categories")) {
                    if (str(c.getAsJsonObject(), "cat_id").equals(cat.substring(0, 2))) {
                        category.add(o("cat_id", cat.substring(0, 2), "name", str(c.getAsJsonObject(), "name")));
                    }
                }
            }
            if (r.s("cat_id").isEmpty() || cat.startsWith(r.s("cat_id"))) {
                prod.add(bean);
            }
        }
        JsonObject out = page(prod, r.i("page_num", 1));
        JsonArray cart = new JsonArray();
        JsonElement saved = r.account == null ? null : p.get("cart_" + r.account.id);
        if (saved != null) {
            for (JsonElement e : saved.getAsJsonArray()) {
                JsonObject bean = prodBean(str(e.getAsJsonObject(), "sku_id"), 1);
                bean.addProperty("quantity", str(e.getAsJsonObject(), "quantity"));
                cart.add(bean);
            }
        }
        JsonObject info = o("sales_promotion_id", str(p, "sales_promotion_id"), "name", str(p, "name"), "tag", str(p, "tag"), "mall_id", str(p, "mall_id"),
                "mall_name", str(p, "mall_name"), "mall_phone", str(p, "mall_phone"), "rule_list", p.getAsJsonArray("rule_list").deepCopy(),
                "category", category, "prod", out.remove("list"), "cart_list", cart, "share_title", str(p, "name"), "share_desc", str(p, "tag"),
                "share_url", "/sales_promotion/" + str(p, "sales_promotion_id"), "share_pic", "");
        return o("sales_promotion_info", info, "total_page", out.get("total_page"));
    }

    private JsonArray preorders(String preorderId, String shopId, String skuId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("preorders")) {
            JsonObject p = e.getAsJsonObject();
            boolean bySku = false;
            JsonArray prod = new JsonArray();
            double total = 0;
            for (JsonElement s : p.getAsJsonArray("sku")) {
                bySku |= s.getAsString().equals(skuId);
                JsonObject bean = prodBean(s.getAsString(), 1);
                total += num(str(bean, "price"));
                prod.add(bean);
            }
            if (preorderId.isEmpty() ? str(p, "shop_id").equals(shopId) && bySku : str(p, "preorder_id").equals(preorderId)) {
                out.add(o("preorder_id", str(p, "preorder_id"), "prod", prod, "discount", str(p, "discount"),
                        "total", String.format("%.2f", total - num(str(p, "discount")))));
            }
        }
        return out;
    }

    /** Coupon.CouponBean, with the account's received/used flags. */
    private JsonObject coupon(JsonObject c, Account a) {
        JsonObject out = c.deepCopy();
        boolean received = a != null && a.coupons.contains(str(c, "coupon_id"));
        boolean used = a != null && a.usedCoupons.contains(str(c, "coupon_id"));
        out.addProperty("received", received ? 1 : 0);
        out.addProperty("used", used ? 1 : 0);
        // CouponActivity shows the card only for status V (valid); an ended coupon shows coupon.php's prompt.
        out.addProperty("status", str(c, "end_date").compareTo(now().substring(0, 10)) >= 0 ? "V" : "E");
        out.addProperty("user_coupon_id", received ? "uc" + str(c, "coupon_id") : "");
        out.addProperty("every", 0);
        out.addProperty("offline", 0);
        // a coupon for some SKUs only (seed "sku"): CouponActivity opens their list (list_coupon_prod.php)
        out.addProperty("is_limit_sku", c.has("sku") ? 1 : 0);
        out.remove("sku");
        JsonArray sl = new JsonArray();
        JsonObject s = shops.get(str(c, "shop_id"));
        if (s != null) {
            sl.add(o("shop_id", Integer.parseInt(str(s, "shop_id")), "name", str(s, "name"), "logo", str(s, "logo")));
        }
        out.add("shop_list", sl);
        return out;
    }

    private JsonObject packageOr404(String id) {
        for (JsonElement e : data.getAsJsonArray("packages")) {
            if (str(e.getAsJsonObject(), "package_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "套餐不存在");
    }

    /** GoodsHomePackageInfo.PackageInfo. */
    private JsonObject packageInfo(JsonObject p, Account a) {
        JsonArray category = new JsonArray();
        JsonArray prod = new JsonArray();
        for (JsonElement s : p.getAsJsonArray("skus")) {
            JsonObject b = prodBean(s.getAsString(), 1);
            JsonObject g = skuGoods.get(s.getAsString());
            JsonObject detail = o("prod_id", str(b, "prod_id"), "sku_id", str(b, "sku_id"), "name", str(b, "name"), "pic", str(b, "pic"),
                    "market_price", str(b, "market_price"), "price", str(p.getAsJsonObject("sku_price"), s.getAsString()), "prop", str(b, "prop"), "prop2", "", "unit", str(g, "unit"),
                    "quantity", "1", "limit_num", str(p.getAsJsonObject("limit_num"), s.getAsString()), "mall_name", str(b, "mall_name"), "mall_id", str(b, "mall_id"), "size", "1",
                    "catId", str(g, "cat_id"), "tag", "", "shop_id", str(b, "shop_id"), "enable", true, "size_list",
                    p.has("sizes") && p.getAsJsonObject("sizes").has(s.getAsString()) ? p.getAsJsonObject("sizes").get(s.getAsString()).deepCopy() : new JsonArray());
            prod.add(detail);
            JsonArray cp = new JsonArray();
            cp.add(detail.deepCopy());
            category.add(o("cat_id", str(g, "cat_id"), "name", str(g, "name"), "limit_prod_num", "1", "quantity", "1", "prod", cp));
        }
        return o("package_id", str(p, "package_id"), "name", str(p, "name"), "type", "A", "price", str(p, "price"), "market_price", str(p, "market_price"),
                // the confirm screen shows market_price - discount as the price to pay, the package page price
                "prepayment", 0, "discount", String.format("%.2f", num(str(p, "market_price")) - num(str(p, "price"))), "least_cat_num", category.size(), "least_prod_num", prod.size(), "category", category, "prod", prod,
                "order_list", new JsonArray(), "tag", "套餐", "in_shopping_cart", a != null && a.cartPackages.contains(str(p, "package_id")) ? 1 : 0,
                "mall_id", "1", "mall_name", "简玛特旗舰店", "mall_phone", "010-80000001", "share_title", str(p, "name"), "share_desc", "", "share_pic", "");
    }

    /** The package with the price of the goods picked: sku [{sku_id, quantity, ...}], each at its package price. */
    private JsonObject packagePrice(JsonObject p, JsonArray picked, Account a) {
        JsonObject info = packageInfo(p, a);
        double price = 0;
        double market = 0;
        for (JsonElement e : picked) {
            String skuId = str(e.getAsJsonObject(), "sku_id");
            if (!p.getAsJsonObject("sku_price").has(skuId)) {
                throw new Fail(400, "商品不在套餐内");
            }
            int q = (int) num(str(e.getAsJsonObject(), "quantity"));
            price += num(str(p.getAsJsonObject("sku_price"), skuId)) * q;
            market += num(str(skuOr404(skuId), "market_price")) * q;
        }
        info.addProperty("price", String.format("%.2f", price));
        info.addProperty("market_price", String.format("%.2f", market));
        info.addProperty("discount", String.format("%.2f", market - price));
        return o("package_info", info);
    }

    private JsonObject packageFree(JsonObject p, Account a) {
        JsonObject info = packageInfo(p, a);
        JsonArray cats = new JsonArray();
        for (JsonElement c : info.getAsJsonArray("category")) {
            JsonObject cat = c.getAsJsonObject();
            JsonArray prods = new JsonArray();
            for (JsonElement d : cat.getAsJsonArray("prod")) {
                JsonObject pd = d.getAsJsonObject().deepCopy();
                pd.remove("enable");
                pd.remove("catId");
                pd.remove("price");
                prods.add(pd);
            }
            cats.add(o("cat_id", str(cat, "cat_id"), "name", str(cat, "name"), "pic_url", "", "limit_prod_num", "1", "prod", prods));
        }
        JsonArray rooms = new JsonArray();
        rooms.add(o("name", "客厅", "room_id", "1", "category", cats));
        return o("package_info", o("in_shopping_cart", str(info, "in_shopping_cart"), "least_cat_num", 1, "least_prod_num", 1, "mall_id", "1",
                "mall_name", "简玛特旗舰店", "mall_phone", "010-80000001", "package_id", str(p, "package_id"), "name", str(p, "name"), "tag", "自选套餐",
                "share_title", str(p, "name"), "share_desc", "", "share_pic", "", "room", rooms));
    }

    private JsonArray decorationCategories() {
        return data.getAsJsonArray("decoration_categories").deepCopy();
    }

    private JsonObject articleList(Req r, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (!filter.test(a) || (r.account != null && r.account.hiddenArticle.contains(str(a, "article_id")))) {
                continue;
            }
            JsonObject au = a.getAsJsonObject("author");
            boolean liked = r.account != null && r.account.likeArticle.contains(str(a, "article_id"));
            list.add(o("article_id", str(a, "article_id"), "sponsor", 0, "title", str(a, "title"), "pic", str(a, "pic"), "pic_width", str(a, "pic_width"),
                    "pic_height", str(a, "pic_height"), "author", o("author_id", str(au, "author_id"), "name", str(au, "name"), "face", str(au, "face")),
                    "like_num", a.get("like_num").getAsInt() + (liked ? 1 : 0), "is_like", liked ? 1 : 0, "sponsor_content", new JsonArray()));
        }
        JsonObject out = page(list, r.i("page_num", 1));
        out.add("article", out.remove("list"));
        out.add("category", decorationCategories());
        out.addProperty("pic_indicator", "");
        return out;
    }

    /** DecorationArticle: the article (full=true) or just its comments. */
    private JsonObject article(Req r, boolean full) {
        JsonObject a = articleOr404(r.s("article_id"));
        Account u = r.account;
        List<JsonObject> cs = articleComments.get(str(a, "article_id"));
        JsonArray comments = new JsonArray();
        for (JsonObject c : cs) {
            JsonObject cc = c.deepCopy();
            boolean liked = u != null && u.likeComment.contains(str(c, "comment_id"));
            cc.addProperty("is_like", liked ? 1 : 0);
            cc.addProperty("like_num", liked ? 1 : 0);
            cc.addProperty("open", false);
            comments.add(cc);
        }
        int replies = cs.stream().mapToInt(c -> c.getAsJsonArray("reply").size()).sum();
        if (!full) {
            return o("comment", comments, "comment_num", cs.size(), "comment_total_num", cs.size() + replies);
        }
        a.addProperty("view_num", a.get("view_num").getAsInt() + 1);
        if (u != null) {
            seen(u.viewArticle, str(a, "article_id"));
        }
        JsonObject author = a.getAsJsonObject("author").deepCopy();
        author.addProperty("is_focus", u != null && u.focusAuthor.contains(str(author, "author_id")) ? 1 : 0);
        boolean liked = u != null && u.likeArticle.contains(str(a, "article_id"));
        JsonArray banner = new JsonArray();
        banner.add(o("pic", str(a, "pic"), "pic_width", str(a, "pic_width"), "pic_height", str(a, "pic_height")));
        return o("article_id", str(a, "article_id"), "title", str(a, "title"), "add_time", str(a, "add_time"), "content_url", str(a, "content_url"),
                "author", author, "banner", banner, "article_type", "1", "cat_ids", str(a, "cat_ids"), "cat_name", str(a, "cat_name"),
                "tag", a.get("tag").deepCopy(), "is_focus", u != null && u.focusArticle.contains(str(a, "article_id")) ? 1 : 0,
                "is_like", liked ? 1 : 0, "like_num", a.get("like_num").getAsInt() + (liked ? 1 : 0), "view_num", a.get("view_num").getAsInt(),
                "comment_num", cs.size(), "comment_total_num", cs.size() + replies, "comment", comments,
                "share_info", o("url", str(a, "content_url"), "wxa_url", "", "img", str(a, "pic"), "name", str(a, "title"), "adwords", "", "wxa_img", ""));
    }

    private JsonObject projectOf(Req r) {
        Account a = r.user();
        if (!a.id.equals(str(project, "user_id")) || (!r.s("project_id").isEmpty() && !r.s("project_id").equals(str(project, "project_id")))) {
            throw new Fail(400, "装修项目不存在");
        }
        return project;
    }

    private JsonObject phaseOf(String phaseId) {
        for (JsonElement e : project.getAsJsonArray("arr_phase_detail")) {
            if (str(e.getAsJsonObject(), "phase_id").equals(phaseId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "阶段不存在");
    }

    private JsonObject materialOf(String id) {
        for (JsonElement e : project.getAsJsonArray("arr_pay_apply")) {
            if (str(e.getAsJsonObject(), "material_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(400, "付款申请不存在");
    }

    private String roomOfVideo(String videoId) {
        JsonObject lr = data.getAsJsonObject("live_room");
        return videoId.equals(str(lr, "video_id")) ? str(lr, "room_id") : videoId;
    }

    /** VideoLiveRoomInfo (auth=false) or VideoLiveRoomAuthUrl (auth=true). */
    private JsonObject liveRoom(Req r, boolean auth) {
        JsonObject lr = data.getAsJsonObject("live_room");
        if (!r.s("room_id").isEmpty() && !r.s("room_id").equals(str(lr, "room_id"))) {
            throw new Fail(400, "直播间不存在");
        }
        String room = str(lr, "room_id");
        String socket = (ws == null ? "" : ws.url()) + "/live?room=" + room;
        JsonObject n = liveNum(room);
        JsonObject base = o("live_socket_url", socket, "live_url", lr.get("live_url").deepCopy(), "room_id", room, "video_id", str(lr, "video_id"),
                "video_status", str(lr, "video_status"), "code", "L" + room);
        if (auth) {
            return base;
        }
        JsonArray prod = new JsonArray();
        for (JsonElement s : lr.getAsJsonArray("prod_skus")) {
            prod.add(liveProduct(s.getAsString()));
        }
        JsonArray medals = lr.getAsJsonArray("medal").deepCopy();
        for (JsonElement m : medals) {
            m.getAsJsonObject().addProperty("receive", r.account != null && r.account.medals.contains(str(m.getAsJsonObject(), "medal_id")) ? "1" : "0");
        }
        base.add("anchor", lr.get("anchor").deepCopy());
        base.add("prod", prod);
        base.add("medal", medals);
        base.addProperty("view_num", str(n, "view_num"));
        base.addProperty("like_num", str(n, "like_num"));
        base.addProperty("video_show_id", str(lr, "video_show_id"));
        base.addProperty("explain_sku", str(lr, "explain_sku"));
        base.addProperty("video_landscape", str(lr, "video_landscape"));
        base.addProperty("mall_id", str(lr, "mall_id"));
        base.addProperty("broadcast", str(lr, "broadcast"));
        base.addProperty("share_desc", str(lr, "broadcast"));
        base.addProperty("share_qrcode", "/img/qrcode-live.png");
        base.addProperty("share_wxa", "");
        base.addProperty("share_wxa_pic", "");
        base.addProperty("share_sc", r.account == null ? "" : tokenOf(r.account));
        base.addProperty("report_live_room_url", "/web/report_live_room.html");
        return base;
    }

    // ---- chat ---------------------------------------------------------------------------------

    private JsonObject chatMsg(Req r) {
        JsonObject m = o("message_type", r.s("pic").isEmpty() ? "1" : "0", "content", r.s("content"));
        if (!r.s("pic").isEmpty()) {
            m.add("pic", o("pic_url", r.s("pic"), "width", 300, "height", 300));
            m.add("thumb", o("pic_url", r.s("pic_thumb").isEmpty() ? r.s("pic") : r.s("pic_thumb"), "width", 100, "height", 100));
        }
        return m;
    }

    private void boardAdd(List<JsonObject> board, JsonObject m, boolean answer) {
        m.addProperty("message_id", ++seq);
        m.addProperty("add_time", System.currentTimeMillis() / 1000);
        m.addProperty("reply", answer ? 1 : 0);
        m.addProperty("face", answer ? "/img/msg-service.png" : "/img/face.png");
        board.add(m);
    }

    private static final String[][] FAQS = {{"1", "如何申请退货？"}, {"2", "多久可以送货？"}};

    private static String faqQuestion(String faqId) {
        for (String[] f : FAQS) {
            if (f[0].equals(faqId)) {
                return f[1];
            }
        }
        throw new Fail(400, "问题不存在");
    }

    /**
     * Chat: the newest 20 messages, newest first (message_id 0), or the 20 before messageId (the app
     * pages back with the id of the oldest it holds), with the mall's or shop's contact data. An
     * empty board gets the service's greeting first.
     */
    private JsonObject chat(List<JsonObject> board, int messageId, JsonObject shop, JsonObject mall) {
        if (board.isEmpty()) {
            boardAdd(board, o("message_type", "1", "content", "您好，欢迎咨询" + (shop == null ? str(mall, "name") : str(shop, "name")) + "，请问有什么可以帮您？"), true);
        }
        JsonArray msgs = new JsonArray();
        for (int i = board.size() - 1; i >= 0 && msgs.size() < 20; i--) {
            JsonObject m = board.get(i);
            if (messageId == 0 || m.get("message_id").getAsInt() < messageId) {
                msgs.add(m.deepCopy());
            }
        }
        JsonArray faq = new JsonArray();
        for (String[] f : FAQS) {
            faq.add(o("faq_id", f[0], "question", f[1]));
        }
        JsonArray phones = new JsonArray();
        phones.add(shop == null ? str(mall, "phone") : str(shop, "service_phone"));
        return o("hotline", shop == null ? "400-800-0000" : str(shop, "hotline"), "faq", faq, "msg", msgs, "service_phone", phones,
                "shop_name", shop == null ? "" : str(shop, "name"), "mall_id", str(mall, "id"), "mall_name", str(mall, "name"), "nav_shop_front", shop == null ? 0 : shop.has("nav_shop_front") ? shop.get("nav_shop_front").getAsInt() : 1,
                "nav_mall_name", str(mall, "name"), "nav_mall_address", str(mall, "address"), "nav_mall_lat", str(mall, "lat"), "nav_mall_lng", str(mall, "lng"),
                "top_message", "", "wechat", o("code", shop == null ? "" : str(shop, "wechat"), "qrcode", shop == null || str(shop, "wechat").isEmpty() ? "" : "/img/wechat-" + str(shop, "shop_id") + ".png",
                "qrcode_width", "200", "qrcode_height", "200"));
    }

    private JsonObject focusList(Account a, Set<String> skuIds, boolean withOthers) {
        JsonArray prod = new JsonArray();
        for (String id : skuIds) {
            if (skus.containsKey(id)) {
                prod.add(prodBean(id, 1));
            }
        }
        JsonObject out = o("prod", prod);
        // the follows list the shops and articles followed, the view log (足迹) those opened
        JsonArray shopList = new JsonArray();
        for (String id : withOthers ? a.focusShop : a.viewShop) {
            shopList.add(shop(shops.get(id), a));
        }
        JsonArray art = new JsonArray();
        for (String id : withOthers ? a.focusArticle : a.viewArticle) {
            JsonObject x = articles.get(id);
            art.add(o("article_id", id, "pic", str(x, "pic"), "tag", x.get("tag").deepCopy(), "title", str(x, "title")));
        }
        out.add("shop", shopList);
        out.add("article", art);
        if (withOthers) {
            JsonArray authors = new JsonArray();
            for (JsonElement d : data.getAsJsonArray("designers")) {
                if (a.focusAuthor.contains(str(d.getAsJsonObject(), "designer_id"))) {
                    authors.add(o("author_id", str(d.getAsJsonObject(), "designer_id"), "name", str(d.getAsJsonObject(), "name"),
                            "face", str(d.getAsJsonObject(), "face"), "type", "D"));
                }
            }
            JsonArray companies = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("companies")) {
                JsonObject co = c.getAsJsonObject();
                if (a.focusCompany.contains(str(co, "company_id"))) {
                    companies.add(o("shop_id", str(co, "company_id"), "name", str(co, "name"), "logo", str(co, "logo"), "case_num", String.valueOf(co.get("cases")),
                            "designer_num", "1", "type", "C"));
                }
            }
            out.add("author", authors);
            out.add("company", companies);
        }
        return out;
    }

    /** What the user opened goes to the head of the log, once. */
    private static void seen(LinkedList<String> log, String id) {
        log.remove(id);
        log.addFirst(id);
    }

    // ---- older screens (oldera): balance records, withdrawal accounts, bookings, expo codes -----

    private final Map<String, List<JsonObject>> oldTrans = new HashMap<>();
    private final Map<String, List<JsonObject>> oldPayAccounts = new HashMap<>();
    private final Map<String, List<JsonObject>> oldBookings = new HashMap<>();
    private final Map<String, Set<String>> oldMyExpos = new HashMap<>();
    private final Set<String> usedExpoCodes = new LinkedHashSet<>();
    private final Map<String, String> invitedBy = new HashMap<>();

    /** The account's list in lists; the seeded user starts with data.older[key], others empty. */
    private List<JsonObject> olderList(Map<String, List<JsonObject>> lists, Account a, String key) {
        return lists.computeIfAbsent(a.id, id -> {
            List<JsonObject> out = new ArrayList<>();
            if (id.equals(str(data.getAsJsonObject("user"), "user_id"))) {
                for (JsonElement e : data.getAsJsonObject("older").getAsJsonArray(key)) {
                    out.add(e.getAsJsonObject().deepCopy());
                }
            }
            return out;
        });
    }

    /** The account's deposits at the shop that are paid and not yet used (status "2"). */
    private List<JsonObject> paidBookings(Account a, String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : olderList(oldBookings, a, "bookings")) {
            if ("2".equals(str(b, "status")) && str(b, "shop_id").equals(shopId)) {
                out.add(b);
            }
        }
        return out;
    }

    /** A shop's deposit terms as seeded (shops[].deposit): fixed "1" takes one of its levels; else any amount, no levels. */
    private JsonObject depositTerms(JsonObject shop) {
        return shop != null && shop.has("deposit") ? shop.getAsJsonObject("deposit") : o("fixed", "0", "level", new JsonArray());
    }

    /**
     * The deposit a payment records at the shop, of the amount paid: unpaid ("1") until markOrderPaid; it takes off an
     * order the deduction of the level of that price, else its amount.
     */
    private JsonObject deposit(Account a, JsonObject s, double amount) {
        String price = String.format("%.2f", amount);
        String deduction = price;
        for (JsonElement l : depositTerms(s).getAsJsonArray("level")) {
            if (String.format("%.2f", num(str(l.getAsJsonObject(), "price"))).equals(price)) {
                deduction = str(l.getAsJsonObject(), "deduction");
            }
        }
        String id = "B" + (++seq);
        JsonObject b = o("booking_id", id, "shop_id", str(s, "shop_id"), "price", price, "shop_logo", str(s, "logo"), "shop_name", str(s, "name"),
                "status", "1", "add_time", now(), "order_id", "", "mall_id", str(s, "mall_id"), "mall_name", str(s, "mall_name"),
                "vcode", String.valueOf(100000 + random.nextInt(900000)), "deduction", deduction, "booking_id_pic", "", "verify_qrcode", "/img/qrcode-" + id + ".png");
        olderList(oldBookings, a, "bookings").add(0, b);
        return b;
    }

    /** BookingItem list of the confirmation: each usable deposit with what it takes off the order (its deduction). */
    private JsonArray usableBookings(Account a, String shopId) {
        JsonArray out = new JsonArray();
        for (JsonObject b : paidBookings(a, shopId)) {
            out.add(o("booking_id", str(b, "booking_id"), "booking_price", str(b, "deduction")));
        }
        return out;
    }

    /** SaleItem list: the shop's salespersons (seed "salespersons"). */
    private JsonArray shopSales(String shopId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("salespersons")) {
            if (str(e.getAsJsonObject(), "shop_id").equals(shopId)) {
                out.add(o("name", str(e.getAsJsonObject(), "sales_name"), "sales_id", str(e.getAsJsonObject(), "sales_id")));
            }
        }
        return out;
    }

    /** Every expo: the seeded expo (the one bookings and codes concern), then the other expos. */
    private List<JsonObject> expos() {
        List<JsonObject> out = new ArrayList<>();
        out.add(data.getAsJsonObject("expo"));
        for (JsonElement e : data.getAsJsonArray("other_expos")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject expoOr404(String id) {
        return expos().stream().filter(e -> str(e, "expo_id").equals(id)).findFirst().orElseThrow(() -> new Fail(400, "展会不存在"));
    }

    /** The coin of a shop's QR code (seed jmtcash_codes) that the request's jmtcoin_id and vcode name, or null. */
    private JsonObject jmtcashCode(Req r) {
        for (JsonElement e : data.getAsJsonArray("jmtcash_codes")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "jmtcash_id").equals(r.s("jmtcoin_id")) && str(c, "vcode").equals(r.s("vcode"))) {
                return c;
            }
        }
        return null;
    }

    /** Expo.ArticleBean of a seeded article: its pictures (seed pics, else pic), layout 3 (three pictures) or 1 (one). */
    private JsonObject expoArticle(JsonObject a) {
        JsonArray pics = a.has("pics") ? a.getAsJsonArray("pics").deepCopy() : new JsonArray();
        if (pics.size() == 0) {
            pics.add(str(a, "pic"));
        }
        return o("article_id", str(a, "article_id"), "title", str(a, "title"), "pic", str(a, "pic"), "pic_url", pics, "url", str(a, "content_url"),
                "pic_width", a.get("pic_width").getAsInt(), "pic_height", a.get("pic_height").getAsInt(), "layout", pics.size() == 3 ? 3 : 1,
                "like_num", a.get("like_num").getAsInt(), "comment_num", articleComments.get(str(a, "article_id")).size());
    }

    /** The expo of the request's expo_id, or 400 as expo.php answers. */
    private JsonObject olderExpo(Req r) {
        JsonObject e = data.getAsJsonObject("expo");
        if (!str(e, "expo_id").equals(r.s("expo_id"))) {
            throw new Fail(400, "展会不存在");
        }
        return e;
    }

    /** PayItem.account (WeChat "W" / Alipay "A", each with its withdrawals) and BankList (bank cards "B"). */
    private JsonObject payAccounts(Account a) {
        JsonArray account = new JsonArray();
        JsonArray cards = new JsonArray();
        for (JsonObject p : olderList(oldPayAccounts, a, "pay_accounts")) {
            if ("B".equals(str(p, "pay_type"))) {
                cards.add(o("account_name", str(p, "account_name"), "bank", str(p, "bank"), "pay_account", str(p, "pay_account"),
                        "withdraw_default", cards.size() == 0 ? 1 : 0));
            } else {
                JsonArray trans = new JsonArray();
                for (JsonObject t : olderList(oldTrans, a, "balance_trans")) {
                    if (str(p, "account_id").equals(str(t, "account_id"))) {
                        trans.add(t.deepCopy());
                    }
                }
                account.add(o("pay_type", str(p, "pay_type"), "pay_account", str(p, "pay_account"), "account_id", str(p, "account_id"), "trans", trans));
            }
        }
        // agreement: the withdrawal terms as text (WithDrawBankActivity shows it as it comes)
        return o("account", account, "pay_account_list", cards, "ratio", "98",
                "agreement", str(data.getAsJsonObject("older"), "withdraw_agreement"));
    }

    /**
     * account_id + code: the whole balance to that bound account, confirmed by the SMS code. Otherwise the
     * older coin withdrawal's bank form: money (of the coins) to the card pay_account.
     */
    private JsonObject applyWithdraw(Req r) {
        Account a = r.user();
        if (!r.s("account_id").isEmpty()) {
            JsonObject to = olderList(oldPayAccounts, a, "pay_accounts").stream().filter(p -> str(p, "account_id").equals(r.s("account_id")))
                    .findFirst().orElseThrow(() -> new Fail(400, "提现账户不存在"));
            checkCode(a.phone, r.s("code"));
            codes.remove(a.phone);
            double have = num(str(a.info, "balance"));
            if (have <= 0) {
                throw new Fail(400, "余额不足");
            }
            a.info.addProperty("balance", "0.00");
            olderList(oldTrans, a, "balance_trans").add(0, o("order_id", "", "price", String.format("%.2f", have), "type", "O", "add_time", now(),
                    "account_id", str(to, "account_id")));
            return new JsonObject();
        }
        if (r.s("pay_account").isEmpty() || r.s("bank_name").isEmpty()) {
            throw new Fail(400, "请选择银行卡");
        }
        double money = num(r.s("money"));
        if (money <= 0 || money > coins(a) + 0.005) {
            throw new Fail(400, "提现金额不正确");
        }
        spendCoins(a, money, "U");
        return new JsonObject();
    }

    /** The user's usable coins: the jmtcash entries of status F (what list_jmtcash.php's list counts). */
    private static List<JsonObject> usableCoins(Account a) {
        List<JsonObject> out = new ArrayList<>(a.jmtcash);
        out.removeIf(c -> !"F".equals(str(c, "status")));
        return out;
    }

    private static double coins(Account a) {
        return usableCoins(a).stream().mapToDouble(c -> num(str(c, "value"))).sum();
    }

    /**
     * Takes money off the usable coins, oldest first: a coin used up takes status (G given, U used), a coin used in part keeps the rest.
     * Logs the spending as an "O" entry (转赠 or 提现) of the coin records.
     */
    private void spendCoins(Account a, double money, String status) {
        String id = String.valueOf(++seq);
        a.jmtcashOut.add(0, o("jmtcoin_id", id, "jmtcash_log_id", id, "value", -money, "status", status, "remark", "G".equals(status) ? "转赠" : "提现",
                "add_time", now(), "type", "O", "limit_type", 0, "limit_desc", "", "expire_desc", ""));
        double left = money;
        for (int i = a.jmtcash.size() - 1; i >= 0 && left > 0.005; i--) {
            JsonObject c = a.jmtcash.get(i);
            double value = num(str(c, "value"));
            if (!"F".equals(str(c, "status"))) {
                continue;
            }
            if (value <= left + 0.005) {
                c.addProperty("status", status);
                left -= value;
            } else {
                c.addProperty("value", value - left);
                left = 0;
            }
        }
        a.info.addProperty("jmtcash", String.format("%.2f", coins(a)));
        pushStatus(a);
    }

    // ---- small helpers ------------------------------------------------------------------------

    /** {"list": page of items, "total_page": n} for 10 a page. */
    private static JsonObject page(List<JsonObject> items, int pageNum) {
        int size = 10;
        int total = Math.max(1, (items.size() + size - 1) / size);
        int from = Math.max(0, (Math.max(1, pageNum) - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            list.add(items.get(i).deepCopy());
        }
        return o("list", list, "total_page", total);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                o.add(k, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o.deepCopy());
        }
        return a;
    }

    private static JsonArray split(String csv) {
        JsonArray a = new JsonArray();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                a.add(s.trim());
            }
        }
        return a;
    }

    static JsonPrimitive prim(String s) {
        return new JsonPrimitive(s == null ? "" : s);
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject result(int status, String message) {
        return o("status", status, "message", message, "total_page", 0, "sc", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    static void log(String s) {
        if (!Boolean.getBoolean("almera.stub.quiet")) {
            System.out.println("[backend-stub] " + s);
        }
    }

    /** The PNG served for a picture under /img/: a poster's for /img/poster-.., else the 1x1 one. */
    private static byte[] picture(String path) {
        return path.substring(path.lastIndexOf('/') + 1).startsWith("poster-") ? POSTER_PNG : PNG;
    }

    /** A 1x1 grey PNG for every picture under /img/. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");

    /** A plain 750x1334 PNG, a poster's size, for the posters that the poster calls make (/img/poster-..). */
    private static final byte[] POSTER_PNG = posterPng();

    private static byte[] posterPng() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(750, 1334, java.awt.image.BufferedImage.TYPE_BYTE_GRAY), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
