// Stand-in for the site's web server, for tests and the start: the app's JSON API over an in-memory state loaded from stubs/server/site.json.
package site;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SiteServer {
    private static final String DIR = "stubs/server/";
    private static final Set<String> SESSION_PATHS = new HashSet<>(Arrays.asList(
            "bookcase", "addbookcase", "deletebookcase", "qiandao", "addpinglun", "changepassword", "mypost"));

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonArray users, classes, books, banners, reviews;
    private final List<String[]> shelf = new ArrayList<>();
    private final Map<String, String> pids = new HashMap<>();
    private final Map<String, String> signedOn = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int counter;

    private SiteServer(JsonObject data) throws IOException {
        users = data.getAsJsonArray("users");
        classes = data.getAsJsonArray("classes");
        books = data.getAsJsonArray("books");
        banners = data.getAsJsonArray("banners");
        reviews = data.getAsJsonArray("reviews");
        for (JsonElement e : data.getAsJsonArray("shelf"))
            shelf.add(new String[]{String.valueOf(++counter), str(e.getAsJsonObject(), "userid"), str(e.getAsJsonObject(), "bid")});
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static SiteServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DIR + "site.json")), UTF_8);
        SiteServer server = new SiteServer(JsonParser.parseString(text).getAsJsonObject());
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.equals("d/pic.png")) {
                send(ex, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "pic.png")));
                return;
            }
            Map<String, String> p = params(ex);
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, p);
            }
            if (answer == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            parse(new String(buf.toByteArray(), UTF_8), p);
        }
        return p;
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        JsonObject user = session(p);
        if (SESSION_PATHS.contains(path) && user == null) return reply(0, "请先登录");
        String uid = str(user, "userid");
        JsonArray list = new JsonArray();
        switch (path) {
            case "recorduser": return reply(1, "记录成功", obj("pid", new JsonPrimitive(recordPid(get(p, "pid")))));
            case "login0": return login(p);
            case "requestType":
                for (JsonObject c : where(classes, null, null)) {
                    JsonObject item = pick(c, "bclassid", "classname");
                    item.addProperty("num", String.valueOf(where(books, "bclassid", str(c, "bclassid")).size()));
                    list.add(item);
                }
                return list(list);
            case "booklist": {
                List<JsonObject> found = where(books, "bclassid", get(p, "bclassid"));
                String type = get(p, "type");
                if (type.equals("1")) found.sort(desc("uptime"));
                else if (type.equals("2")) found.sort(desc("onclick"));
                else if (type.equals("3")) found.removeIf(b -> !str(b, "status").equals("完结"));
                return list(found);
            }
            case "tuijian": return list(where(books, "isgood", "1"));
            case "banner":
                for (JsonObject b : where(banners, null, null)) list.add(pick(b, "title", "titlepic"));
                return list(list);
            case "bookcase": {
                int from = (Math.max(1, num(get(p, "page"))) - 1) * 12, i = 0;
                for (String[] e : shelf) {
                    if (!e[1].equals(uid) || i++ < from || list.size() >= 12) continue;
                    JsonObject b = book(find(books, "bid", e[2]));
                    b.addProperty("favaid", e[0]);
                    list.add(b);
                }
                return list(list);
            }
            case "addbookcase": {
                JsonObject b = find(books, "bid", get(p, "bid"));
                if (b == null) return reply(0, "书籍不存在");
                for (String[] e : shelf) if (e[1].equals(uid) && e[2].equals(str(b, "bid"))) return reply(0, "书架里已有此书");
                shelf.add(new String[]{String.valueOf(++counter), uid, str(b, "bid")});
                return reply(1, "加入书架成功");
            }
            case "deletebookcase":
                for (String[] e : shelf)
                    if (e[0].equals(get(p, "favaid")) && e[1].equals(uid)) {
                        shelf.remove(e);
                        return reply(1, "删除成功");
                    }
                return reply(0, "删除失败");
            case "qiandao": {
                String today = LocalDate.now().toString();
                return today.equals(signedOn.put(uid, today)) ? reply(0, "今天已经签到过了") : reply(1, "签到成功");
            }
            case "addpinglun": {
                JsonObject b = find(books, "bid", get(p, "bid"));
                if (b == null || !str(b, "bclassid").equals(get(p, "bclassid"))) return reply(0, "书籍不存在");
                int star = num(get(p, "star"));
                String text = get(p, "saytext").trim();
                if (star < 1 || star > 5 || text.isEmpty()) return reply(0, "评论内容不符合");
                JsonObject r = pick(b, "bid");
                r.addProperty("userid", uid);
                r.addProperty("star", star);
                r.addProperty("saytext", text);
                r.addProperty("newstime", System.currentTimeMillis() / 1000);
                reviews.add(r);
                return reply(1, "评论成功");
            }
            case "changepassword":
                if (!str(user, "password").equals(get(p, "oldpassword"))) return reply(0, "原始密码错误");
                if (!get(p, "newpassword").equals(get(p, "repassword"))) return reply(0, "两次密码不一致");
                user.addProperty("password", get(p, "newpassword"));
                return reply(1, "修改密码成功");
            case "mypost": {
                List<JsonObject> mine = where(reviews, "userid", uid);
                mine.sort(desc("newstime"));
                for (JsonObject r : mine) {
                    JsonObject item = new JsonObject();
                    item.addProperty("title", str(find(books, "bid", str(r, "bid")), "btitle"));
                    item.addProperty("newstime", str(r, "newstime"));
                    item.addProperty("saytext", str(r, "saytext"));
                    list.add(item);
                }
                return list(list);
            }
            default: return null;
        }
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = find(users, "username", get(p, "username"));
        if (user == null || !str(user, "password").equals(get(p, "password"))) return reply(0, "用户名或密码错误");
        String pid = get(p, "pid");
        if (pid.isEmpty() || pid.equals("0")) pid = user.has("pid") ? str(user, "pid") : recordPid("");
        pids.putIfAbsent(pid, pid);
        user.addProperty("pid", pid);
        user.addProperty("rnd", String.format("%016x%016x", random.nextLong(), random.nextLong()));
        return reply(1, "登录成功", pick(user, "userid", "username", "truename", "rnd", "groupname", "userpic", "pid"));
    }

    private String recordPid(String id) {
        if (!id.isEmpty() && pids.containsKey(id)) return pids.get(id);
        String pid = "p" + (++counter);
        pids.put(pid, pid);
        if (!id.isEmpty()) pids.put(id, pid);
        return pid;
    }

    private JsonObject session(Map<String, String> p) {
        JsonObject user = find(users, "userid", get(p, "userid"));
        boolean ok = user != null && user.has("rnd") && str(user, "username").equals(get(p, "username"))
                && str(user, "rnd").equals(get(p, "rnd"));
        return ok ? user : null;
    }

    private JsonObject book(JsonObject b) {
        JsonObject o = pick(b, "bid", "bclassid", "btitle");
        List<JsonObject> rs = where(reviews, "bid", str(b, "bid"));
        int sum = 0;
        for (JsonObject r : rs) sum += num(str(r, "star"));
        o.addProperty("rate", rs.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", (double) sum / rs.size()));
        o.addProperty("titlepic", str(b, "titlepic"));
        o.addProperty("classname", str(find(classes, "bclassid", str(b, "bclassid")), "classname"));
        for (String k : new String[]{"smalltext", "status", "writer", "onclick", "number", "uptime"}) o.addProperty(k, str(b, k));
        return o;
    }

    private JsonObject list(List<JsonObject> found) {
        JsonArray list = new JsonArray();
        for (JsonObject b : found) list.add(book(b));
        return list(list);
    }

    private static JsonObject list(JsonArray list) {
        return reply(1, "获取成功", obj("list", list));
    }

    private static JsonObject reply(int zt, String text) {
        return reply(zt, text, null);
    }

    private static JsonObject reply(int zt, String text, JsonObject info) {
        JsonObject o = new JsonObject();
        o.addProperty("zt", zt);
        o.addProperty("text", text);
        if (info != null) o.add("info", info);
        return o;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    private static List<JsonObject> where(JsonArray arr, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr) if (key == null || str(e.getAsJsonObject(), key).equals(value)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(JsonArray arr, String key, String value) {
        List<JsonObject> found = where(arr, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static Comparator<JsonObject> desc(String key) {
        return Comparator.comparingLong((JsonObject o) -> o.get(key).getAsLong()).reversed();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
