// Stand-in for the app's server (gamepro): a loopback HTTP server with in-memory state and seed data.
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class GameproServer {
    private static final String SEED = "stubs/host/host/seed.json";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final int port;
    private final JSONObject seed;
    private HttpServer http;
    private final Map<String, JSONObject> usersByPhone = new HashMap<>();
    private final Map<String, JSONObject> usersById = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Set<String>> reads = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final List<String> clientIds = new ArrayList<>();
    private final Random random = new Random();

    public GameproServer(int port) {
        this.port = port;
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            u.put("id", u.getString("id"));
            u.put("createTime", now - u.getLongValue("daysAgo") * DAY);
            usersByPhone.put(u.getString("phone"), u);
            usersById.put(u.getString("id"), u);
        }
    }

    public static GameproServer startFromSetting() {
        GameproServer server = new GameproServer(URI.create(System.getProperty("server.url")).getPort());
        server.start();
        return server;
    }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void markPaid(String outTradeNo) {
        JSONObject order = orders.get(outTradeNo);
        order.put("paid", true);
        order.put("paidAt", System.currentTimeMillis());
    }

    public synchronized List<String> orderNumbers() {
        return new ArrayList<>(orders.keySet());
    }

    public synchronized List<String> clientIds() {
        return new ArrayList<>(clientIds);
    }

    public synchronized Set<String> reads(String userId) {
        return new HashSet<>(reads.getOrDefault(userId, new HashSet<>()));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        try {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                switch (ex.getRequestURI().getPath()) {
                    case "/gamepro/request2":
                        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                        answer = request(JSON.parseObject(form(body).get("body")));
                        break;
                    case "/gamepro-participle/saveToken":
                        clientIds.add(q.get("cid"));
                        answer = ok("ok");
                        break;
                    case "/gamepro-participle/findAdviceList":
                        answer = adviceList(q.get("userId"), LocalDate.parse(q.get("beginDate")),
                                Integer.parseInt(q.get("dateSize")));
                        break;
                    case "/gamepro-participle/readAdvice":
                        reads.computeIfAbsent(q.get("userId"), k -> new HashSet<>()).add(q.get("adviceId"));
                        answer = ok("ok");
                        break;
                    default:
                        status = 404;
                        answer = "";
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = e.toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String request(JSONObject b) {
        JSONObject p = b.getJSONObject("params");
        String method = b.getString("method");
        if (method == null) {
            return ok(seed.getJSONArray("teamOrders"));
        }
        switch (method) {
            case "105":
                return usersByPhone.containsKey(p.getString("username")) ? fail("该手机号已注册") : ok("该手机号可以注册");
            case "112":
                // The reply says the code was sent, but nothing leaves this server. The code is
                // only stored for lastCode, which the phone's sms command prints.
                codes.put(p.getString("phoneNum"), String.format("%06d", random.nextInt(1000000)));
                return ok("验证码已发送");
            case "113":
                return codeMatches(p.getString("phoneNum"), p.getString("xcode")) ? ok("验证成功") : fail("验证码错误");
            case "1021":
                return register(p);
            case "1022": {
                JSONObject u = usersByPhone.get(p.getString("username"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                if (!u.getString("password").equals(p.getString("password"))) {
                    return fail("密码错误");
                }
                return ok(session(u, newToken(u)));
            }
            case "1023": {
                String token = p.getString("token");
                String id = tokens.get(token);
                if (id == null) {
                    return ok(obj("tokenValid", "false"));
                }
                JSONObject entity = session(usersById.get(id), token);
                entity.put("tokenValid", "true");
                return ok(entity);
            }
            case "1025": {
                JSONArray teams = new JSONArray();
                for (JSONObject u : usersById.values()) {
                    if (p.getString("userId").equals(u.getString("pid"))) {
                        teams.add(obj("id", u.getString("id"), "pid", u.getString("pid"), "userName",
                                u.getString("nickname"), "imId", u.getString("id"), "userId", u.getString("id")));
                    }
                }
                return ok(teams);
            }
            case "1026": {
                JSONObject order = new JSONObject(true);
                order.putAll(p);
                order.put("paid", false);
                orders.put(p.getString("out_trade_no"), order);
                return ok(orderState(order));
            }
            case "1027": {
                JSONObject order = orders.get(p.getString("out_trade_no"));
                return order == null ? fail("订单不存在") : ok(orderState(order));
            }
            default:
                return fail("未知请求");
        }
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    private String register(JSONObject p) {
        String phone = p.getString("username");
        if (usersByPhone.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (!codeMatches(phone, p.getString("xcode"))) {
            return fail("验证码错误");
        }
        codes.remove(phone);
        int id = 5000;
        while (usersById.containsKey(String.valueOf(id))) {
            id++;
        }
        JSONObject u = obj("id", String.valueOf(id), "phone", phone, "password", p.getString("password"),
                "nickname", phone, "createTime", System.currentTimeMillis());
        usersByPhone.put(phone, u);
        usersById.put(u.getString("id"), u);
        String token = newToken(u);
        return ok(obj("gameproUser", userInfo(u), "token", obj("token", token, "userid", u.getString("id")),
                "usersig", obj("usersig", u.getString("sig")), "serverTime", serverTime()));
    }

    private String newToken(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getString("id"));
        u.put("sig", UUID.randomUUID().toString().replace("-", ""));
        return token;
    }

    private JSONObject session(JSONObject u, String token) {
        String id = u.getString("id");
        JSONArray vips = new JSONArray();
        for (JSONObject o : orders.values()) {
            if (id.equals(o.getString("userId")) && o.getBooleanValue("paid")
                    && o.getString("oldDriverId") != null && !o.getString("oldDriverId").isEmpty()) {
                long days = "N".equals(o.getString("product_id")) ? 365 : 90;
                vips.add(obj("oldDriverId", o.getString("oldDriverId"),
                        "vipUninx", String.valueOf((o.getLongValue("paidAt") + days * DAY) / 1000),
                        "userType", o.getString("product_id")));
            }
        }
        return obj("user", userInfo(u), "token", obj("token", token, "userid", id),
                "usersig", obj("usersig", u.getString("sig")), "vipTypeList", vips, "serverTime", serverTime());
    }

    private JSONObject userInfo(JSONObject u) {
        return obj("id", u.getString("id"), "username", u.getString("phone"), "nickname", u.getString("nickname"),
                "createTime", u.getLongValue("createTime"));
    }

    private JSONObject orderState(JSONObject order) {
        return obj("out_trade_no", order.getString("out_trade_no"), "paid", order.getBooleanValue("paid") ? "true" : "false");
    }

    private String adviceList(String userId, LocalDate begin, int dateSize) {
        LocalDate today = LocalDate.now();
        Set<String> read = reads.getOrDefault(userId, new HashSet<>());
        JSONArray days = new JSONArray();
        for (int i = 0; i < dateSize; i++) {
            LocalDate date = begin.minusDays(i);
            JSONArray drivers = new JSONArray();
            for (Object o : seed.getJSONArray("drivers")) {
                JSONObject d = (JSONObject) o;
                JSONArray list = new JSONArray();
                for (Object a : d.getJSONArray("advices")) {
                    JSONObject adv = (JSONObject) a;
                    if (today.plusDays(adv.getIntValue("day")).equals(date)) {
                        String id = adv.getString("id");
                        list.add(obj("adviceId", id, "adviceTitle", adv.getString("title"),
                                "adviceTitleUpdate", adv.getString("title"),
                                "adviceDate", date + " " + adv.getString("time"),
                                "advicePath", "advice/" + id + ".html", "allPics", "advice/" + id + ".jpg",
                                "authorName", d.getString("name"), "oldDriverId", d.getString("id"),
                                "ifReading", read.contains(id) ? "1" : "0"));
                    }
                }
                if (!list.isEmpty()) {
                    drivers.add(obj("driverName", d.getString("name"), "driverImg", d.getString("img"),
                            "adviceList", list));
                }
            }
            days.add(obj("theDate", date.toString(), "adviceAndDriver", drivers));
        }
        return obj("value", days).toJSONString();
    }

    private static long serverTime() {
        return System.currentTimeMillis() / 1000;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String ok(Object entity) {
        return obj("errorcode", "0", "entity", entity).toJSONString();
    }

    private static String fail(String message) {
        return obj("errorcode", "1", "entity", message).toJSONString();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
