/*
 * Stand-in for the account SDK's backend server (its sign-in and billing service), which cannot be had.
 * It answers on 127.0.0.1 only: signed form posts of service, appid, data and sign to "/" (the SDK's
 * BASE_URL), plus GET /backup.json, /reward/api.php, the picture /gzh.png and small pages. Accounts,
 * sessions, SMS codes, real-name state, VIP records, roles, messages, balances, orders and events
 * live in memory.
 * Orders stay unpaid until a test calls markPaid.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** The side of the public account's picture, a plain square, in pixels. */
    public static final int GZH_PICTURE_SIZE = 128;
    private static final Map<String, String> APPS = new HashMap<String, String>();

    static {
        APPS.put("1001", "demo_app_key_1001");
    }

    private static class Account {
        String uid, username, password, sid, bindMobile = "0";
        boolean verified, adult, vipRecord;
        long loginTime;
    }

    private static class Order {
        String id;
        Map<String, String> data;
        boolean paid;
    }

    /** A failed request: state code 0 with a message. */
    private static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    private final Random random = new SecureRandom();
    private final Map<String, Account> byName = new HashMap<String, Account>();
    private final Map<String, Account> byUid = new HashMap<String, Account>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Map<String, String>> roles = new LinkedHashMap<String, Map<String, String>>();
    private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    private final Map<String, int[]> balances = new HashMap<String, int[]>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
    private final List<String> services = new ArrayList<String>();
    private final Map<String, String> lastData = new HashMap<String, String>();
    private int nextUid = 10001, nextOrder = 1, nextMessage = 1;
    private int trueNameSwitch = 2, payTrueNameSwitch = 1, guestLimit = 60, minorLimit = 90, forceLevel;
    private String apkUrl = "";
    private HttpServer server;

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        final BackendServer b = new BackendServer();
        b.addMessage("欢迎", "欢迎来到游戏，祝您游戏愉快！");
        b.addMessage("健康游戏公告", "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。");
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        b.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                b.handle(ex);
            }
        });
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String host() {
        return "127.0.0.1:" + port();
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("unknown order " + orderId);
        o.paid = true;
    }

    public synchronized void setTrueNameSwitch(int value) {
        trueNameSwitch = value;
    }

    public synchronized void setPayTrueNameSwitch(int value) {
        payTrueNameSwitch = value;
    }

    public synchronized void setGuestLimitMinutes(int minutes) {
        guestLimit = minutes;
    }

    public synchronized void setMinorLimitMinutes(int minutes) {
        minorLimit = minutes;
    }

    public synchronized void setUpdate(int forceLevel, String apkUrl) {
        this.forceLevel = forceLevel;
        this.apkUrl = apkUrl;
    }

    public synchronized void addMessage(String title, String content) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", String.valueOf(nextMessage++));
        m.put("title", title);
        m.put("content", content);
        m.put("game_id", "1001");
        m.put("game_sub_id", "0");
        m.put("ver_id", "");
        m.put("status", "1");
        m.put("create_user", "admin");
        m.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        messages.add(m);
    }

    public synchronized void setBalance(String uid, int coin, int point) {
        balances.put(uid, new int[]{coin, point});
    }

    /** Services received, in order (signed or not). */
    public synchronized List<String> services() {
        return new ArrayList<String>(services);
    }

    /** Raw data text last received for a service, or null. */
    public synchronized String lastData(String service) {
        return lastData.get(service);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String reply = null, type = "application/json; charset=utf-8";
        byte[] body = null;
        if ("POST".equals(ex.getRequestMethod())) {
            reply = serve(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        } else if (path.equals("/backup.json")) {
            reply = json(map("hostname", "", "switch", false));
        } else if (path.equals("/reward/api.php")) {
            String q = ex.getRequestURI().getRawQuery();
            reply = reward(parseForm(q == null ? "" : q).get("uid"));
        } else if (path.equals("/gzh.png")) {
            type = "image/png";
            body = picture();
        } else {
            type = "text/html; charset=utf-8";
            reply = "<html><head><meta charset=\"utf-8\"><title>sdk</title></head><body>"
                    + path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</body></html>";
        }
        if (body == null) body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The public account's picture: a plain solid green square, as PNG. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(GZH_PICTURE_SIZE, GZH_PICTURE_SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < GZH_PICTURE_SIZE; y++) {
            for (int x = 0; x < GZH_PICTURE_SIZE; x++) image.setRGB(x, y, 0x2E7D32);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private synchronized String reward(String uid) {
        boolean known = uid != null && byUid.containsKey(uid);
        return json(map("status", known ? "200" : "400", "data",
                map("msg", known ? "ok" : "请先登录", "is_allow", known ? "1" : "0", "index", "0")));
    }

    /** Checks app and sign, then answers the service. */
    private synchronized String serve(Map<String, String> form) {
        String service = str(form.get("service")), appid = str(form.get("appid")), data = str(form.get("data"));
        services.add(service);
        lastData.put(service, data);
        String appKey = APPS.get(appid);
        if (appKey == null) return state(-2, "unknown app");
        if (!md5(service + appid + data + appKey).equals(form.get("sign"))) return state(-3, "sign error");
        Map<String, String> d;
        try {
            d = parseObject(data);
        } catch (RuntimeException e) {
            return state(0, "bad data");
        }
        try {
            Object answer = answer(service, d);
            if (answer == null) return state(0, "unknown service");
            return json(map("state", map("code", 1, "msg", "ok"), "data", answer));
        } catch (Fail f) {
            return state(0, f.getMessage());
        }
    }

    private Object answer(String service, Map<String, String> d) throws Fail {
        String uid = str(d.get("uid"));
        if (service.equals("sdk.game.config")) {
            return map("user_agree", 0, "display_wx_public", 1, "reg_sdk_upload", 1);
        } else if (service.equals("sdk.game.init")) {
            return map("gzh_name", "游戏福利号", "pic_url", "http://" + host() + "/gzh.png");
        } else if (service.equals("sdk.user.register")) {
            String name = str(d.get("username")), pwd = str(d.get("password"));
            if (name.length() < 4 || name.length() > 15) throw new Fail("账号长度需为4-15位");
            if (pwd.length() < 6) throw new Fail("密码长度不能少于6位");
            if (byName.containsKey(name)) throw new Fail("账号已存在");
            Account a = create(name);
            a.password = pwd;
            return login(a);
        } else if (service.equals("sdk.user.login")) {
            Account a = byName.get(str(d.get("username")));
            if (a == null || a.password == null || !a.password.equals(d.get("password"))) {
                throw new Fail("账号或密码错误");
            }
            return login(a);
        } else if (service.equals("sdk.user.sendCode")) {
            String phone = str(d.get("phone"));
            if (!phone.matches("[1][2-9]\\d{9}")) throw new Fail("手机号码格式错误");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return map();
        } else if (service.equals("sdk.user.phoneLogin")) {
            String phone = str(d.get("phone"));
            checkCode(phone, d.get("code"));
            Account a = byName.get("phone_" + phone);
            if (a == null) a = create("phone_" + phone);
            a.bindMobile = "1";
            return login(a);
        } else if (service.equals("sdk.user.realName")) {
            Account a = byName.get(str(d.get("username")));
            if (a == null) throw new Fail("请重新登录");
            String name = str(d.get("true_name")), id = str(d.get("id_card"));
            if (name.isEmpty() || id.isEmpty()) throw new Fail("请输入姓名和身份证号码");
            LocalDate birth = null;
            if (id.matches("\\d{17}[0-9X]")) {
                try {
                    birth = LocalDate.parse(id.substring(6, 14),
                            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
                } catch (RuntimeException e) {
                    birth = null;
                }
            }
            if (birth == null || birth.isAfter(LocalDate.now())) throw new Fail("身份证号码错误");
            a.verified = true;
            a.adult = Period.between(birth, LocalDate.now()).getYears() >= 18;
            return map("is_adult", a.adult ? 1 : 0);
        } else if (service.equals("sdk.user.bindMobile")) {
            Account a = account(uid);
            checkCode(str(d.get("phone")), d.get("code"));
            a.bindMobile = "1";
            return map();
        } else if (service.equals("sdk.info.realNameText")) {
            return map("text", "根据国家相关规定，游戏用户需使用有效身份证件进行实名认证。未实名用户体验时间为"
                    + guestLimit + "分钟，未成年人每日游戏时间不超过" + minorLimit + "分钟，单笔充值不得超过50元。");
        } else if (service.equals("sdk.info.kefuUrl")) {
            return map("url", "http://" + host() + "/kefu");
        } else if (service.equals("sdk.info.showVipIcon")) {
            return map("show_vip_icon", true);
        } else if (service.equals("sdk.user.checkVip")) {
            return map("is_record", account(uid).vipRecord);
        } else if (service.equals("sdk.user.vipRegister")) {
            account(uid).vipRecord = true;
            return map();
        } else if (service.equals("sdk.user.enterGame")) {
            account(uid);
            String serverId = str(d.get("serverId")), roleId = str(d.get("roleId"));
            if (serverId.isEmpty() || roleId.isEmpty()) throw new Fail("角色信息错误");
            roles.put(uid + "/" + serverId + "/" + roleId, d);
            return map();
        } else if (service.equals("sdk.pay.payState")) {
            Account a = account(uid);
            double price = price(d);
            if (a.verified && !a.adult && price > 50) throw new Fail("未成年人单笔充值不得超过50元");
            return map("pay_true_name_switch", payTrueNameSwitch);
        } else if (service.equals("sdk.pay.createOrder")) {
            account(uid);
            price(d);
            Order o = new Order();
            o.id = "ORD" + nextOrder++;
            o.data = d;
            orders.put(o.id, o);
            return map("order_id", o.id, "payurl", "http://" + host() + "/pay?order_id=" + o.id);
        } else if (service.equals("sdk.pay.orderState")) {
            Order o = orders.get(str(d.get("order_id")));
            if (o == null) throw new Fail("订单不存在");
            return map("order_id", o.id, "paid", o.paid ? 1 : 0);
        } else if (service.equals("sdk.info.forceUpdate")) {
            return map("apk_url", apkUrl, "force_level", forceLevel);
        } else if (service.equals("sdk.game.newslist")) {
            return messages;
        } else if (service.equals("sdk.info.getBoxBalance")) {
            int[] b = balances.containsKey(uid) ? balances.get(uid) : new int[]{0, 0};
            return map("coin", b[0], "point", b[1]);
        } else if (service.equals("sdk.info.getCenterUrl")) {
            return map("box_pay_url", "http://" + host() + "/box?uid=" + enc(uid));
        } else if (service.equals("sdk.user.checkTimeout")) {
            Account a = account(uid);
            if (a.verified && a.adult) return map("timeout", 0, "message", "");
            int limit = a.verified ? minorLimit : guestLimit;
            boolean over = System.currentTimeMillis() - a.loginTime >= limit * 60000L;
            String msg = !over ? "" : a.verified ? "您今日的游戏时间已用完，请注意休息"
                    : "您的游客体验时间已用完，请完成实名认证";
            return map("timeout", over ? 1 : 0, "message", msg);
        } else if (service.equals("sdk.game.uploadLog")) {
            events.add(d);
            return map();
        }
        return null;
    }

    private Account create(String name) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = name;
        byName.put(name, a);
        byUid.put(a.uid, a);
        return a;
    }

    /** Starts a session and returns the login reply data. */
    private Map<String, Object> login(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        a.sid = hex(b);
        a.loginTime = System.currentTimeMillis();
        return map("sid", a.sid, "uid", a.uid, "username", a.username, "nick_name", a.username,
                "isBindMobile", a.bindMobile, "true_name_switch", trueNameSwitch,
                "is_true_name", a.verified ? 1 : 0, "is_adult", a.adult ? 1 : 0,
                "heart_beat", a.verified && a.adult ? 0 : 1);
    }

    private Account account(String uid) throws Fail {
        Account a = byUid.get(uid);
        if (a == null) throw new Fail("请重新登录");
        return a;
    }

    private void checkCode(String phone, String code) throws Fail {
        String issued = codes.get(phone);
        if (issued == null || !issued.equals(code)) throw new Fail("验证码错误");
    }

    private static double price(Map<String, String> d) throws Fail {
        try {
            double p = Double.parseDouble(str(d.get("price")));
            if (p > 0 && !Double.isInfinite(p)) return p;
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        throw new Fail("金额错误");
    }

    private static String state(int code, String msg) {
        return json(map("state", map("code", code, "msg", msg)));
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String json(Object v) {
        return GSON.toJson(v);
    }

    /**
     * Reads a JSON object into key -> value text: strings as they are, numbers/true/false as
     * written, null as null, nested objects/arrays as JSON text.
     */
    private static Map<String, String> parseObject(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Port from args[0], else from the sdkbx.backend property (host:port); runs until killed. */
    public static void main(String[] args) {
        String addr = System.getProperty("sdkbx.backend", "127.0.0.1:18931");
        int port = Integer.parseInt(args.length > 0 ? args[0] : addr.substring(addr.lastIndexOf(':') + 1));
        BackendServer b = start(port);
        System.out.println("SDK backend stand-in listening on http://127.0.0.1:" + b.port() + "/");
    }
}
