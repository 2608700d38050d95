package com.garlenia.server;

// Stands in for the app's own server (api2.3 under NetClient.BASE_URL, the cloud video search and
// the chunked upload): state in memory, seeded from seed.json beside this class, on loopback.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    public static final String API = "/app/api2.3/";
    public static final String UPLOAD = "/api2.3/extra/chunk-upload-file";

    private interface Route {
        Object handle(Map<String, String> p) throws Exception;
    }

    private static StubServer running;

    private final HttpServer http;
    private final String host;
    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> logins = new HashMap<>();
    private final Map<String, Map<String, Object>> videos = new LinkedHashMap<>();
    private final Set<String> praises = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[][]> chunks = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Integer> words = new LinkedHashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int ids;

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("server on " + s.host);
    }

    /** Starts a server on the loopback port (0: a free one) and makes it the one setPayMark acts on. */
    public static synchronized StubServer start(int port) throws IOException {
        running = new StubServer(port);
        return running;
    }

    /** A test's own call: the only way a user's paid mark changes. */
    public static void setPayMark(String token, String mark) {
        synchronized (running) {
            running.users.get(token).put("pay_mark", mark);
        }
    }

    public String getUrl() {
        return host;
    }

    public void stop() {
        http.stop(0);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = resolve(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            Map<String, Object> u = map(e);
            users.put((String) u.get("token"), u);
            logins.put(u.remove("login_type") + ":" + u.remove("code"), (String) u.get("token"));
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            Map<String, Object> v = map(e);
            v.put("video_id", (long) ++ids);
            videos.put((String) v.get("uuid"), v);
        }
        for (JsonElement e : seed.getAsJsonArray("hot_words")) {
            words.put(e.getAsJsonObject().get("word").getAsString(), e.getAsJsonObject().get("count").getAsInt());
        }
        routes();
        http.createContext("/", this::serve);
        http.start();
    }

    private void routes() {
        api("login/third-login", this::login);
        api("login/weixin-login", this::login);
        api("login/refresh-info", p -> { user(p); return ok(); });
        api("user/userInfo", p -> result(user(p)));
        api("user/user-video-data", p -> {
            String token = user(p).get("token").toString();
            int num = 0, vv = 0, praise = 0;
            for (Map<String, Object> v : videos.values()) {
                if (token.equals(v.get("token"))) {
                    num++;
                    vv += (Integer) v.get("play_total");
                    praise += (Integer) v.get("praise");
                }
            }
            return with(ok(), "data", obj("video_num", num, "video_vv", vv, "video_praise", praise));
        });
        api("user/user-videolist", p -> {
            String viewer = user(p).get("token").toString();
            String other = p.get("other_token");
            String owner = other == null || other.isEmpty() ? viewer : other;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : videos.values()) {
                if (owner.equals(v.get("token")) && (owner.equals(viewer) || isPublic(v))) {
                    rows.add(v);
                }
            }
            Collections.reverse(rows);
            return page(rows, p.get("page"), p.get("page_size"), viewer);
        });
        api("user/set-secret", p -> {
            Map<String, Object> v = own(p);
            v.put("is_secret", isPublic(v) ? 2 : 1);
            return ok();
        });
        api("user/submit-video-info", this::submit);
        api("user/update-video-info", p -> { own(p).put("share_to", p.get("share_to")); return ok(); });
        api("user/video-case", p -> count("video-case", p.get("uuid")));
        api("user/push", p -> { user(p).put("push_id", p.get("uuid")); return ok(); });
        api("user/bind-account", p -> {
            Map<String, Object> u = user(p);
            binds(u).put(p.get("type"), p.get("code"));
            return with(ok(), "data", obj("nickname", u.get("nickname"), "head_image", u.get("head_image")));
        });
        api("user/cancel-bind", p -> binds(user(p)).remove(p.get("type")) == null ? fail(1002, "未绑定") : ok());
        api("video/del-video", p -> { videos.remove(own(p).get("uuid")); return ok(); });
        api("video/click-praise", p -> praise(p, true));
        api("video/cancel-praise", p -> praise(p, false));
        api("video/activity-tag", p -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("activities")) {
                JsonObject a = e.getAsJsonObject();
                if (restDay(a) >= 0) {
                    rows.add(obj("tag_id", a.get("aid").getAsLong(), "tag_name", a.get("activity_name").getAsString()));
                }
            }
            return list(rows);
        });
        api("video/tag-list", p -> list(seed.get("tags")));
        api("video/hot-list", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : videos.values()) {
                if (isPublic(v) && (empty(p.get("tag_id")) || "0".equals(p.get("tag_id")) || tags(v).contains(p.get("tag_id")))) {
                    rows.add(v);
                }
            }
            Collections.reverse(rows);
            return page(rows, p.get("page"), p.get("page_size"), p.get("token"));
        });
        api("video/recommend-list", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : videos.values()) {
                if (isPublic(v) && v.get("online_date").toString().startsWith(p.get("last_day"))) {
                    rows.add(v);
                }
            }
            Collections.sort(rows, (a, b) -> (Integer) b.get("praise") - (Integer) a.get("praise"));
            return page(rows, "1", "3", p.get("token"));
        });
        api("activity/activity-list", p -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("activities")) {
                rows.add(activity(e.getAsJsonObject()));
            }
            return list(rows);
        });
        api("activity/hot-videos", p -> {
            String aid = null;
            for (JsonElement e : seed.getAsJsonArray("activities")) {
                if (e.getAsJsonObject().get("activity_uuid").getAsString().equals(p.get("uuid"))) {
                    aid = e.getAsJsonObject().get("aid").getAsString();
                }
            }
            List<Map<String, Object>> rows = inActivity(aid);
            Collections.sort(rows, (a, b) -> (Integer) b.get("praise") - (Integer) a.get("praise"));
            return page(rows, p.get("page"), p.get("page_size"), null);
        });
        api("case/share-case", p -> count("share-case", p.get("uuid")));
        api("case/page-case", p -> count("page-case", p.get("uuid")));
        api("case/play-video-case", p -> {
            Map<String, Object> v = videos.get(p.get("uuid"));
            if (v == null) {
                return fail(1003, "视频不存在");
            }
            v.put("play_total", (Integer) v.get("play_total") + 1);
            return ok();
        });
        api("case/activity-case", p -> count("activity-case", p.get("activity_uuid")));
        api("case/click-advertisement", p -> count("click-advertisement", p.get("advertisement_id")));
        api("case/enter-record", p -> count("enter-record", p.get("device_uid")));
        api("case/hot-word", p -> {
            List<String> sorted = new ArrayList<>(words.keySet());
            Collections.sort(sorted, (a, b) -> words.get(b) - words.get(a));
            return with(ok(), "data", new ArrayList<>(sorted.subList(0, Math.min(10, sorted.size()))));
        });
        api("order/pay_watermark", p -> {
            Map<String, Object> u = user(p);
            if (!"wxpay".equals(p.get("pay_type")) && !"alipay".equals(p.get("pay_type"))) {
                return fail(1007, "不支持的支付方式");
            }
            String id = "order" + (orders.size() + 1);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            orders.add(obj("order_id", id, "pay_type", p.get("pay_type"), "token", u.get("token"), "paid", false));
            String info = "out_trade_no=" + id + "&pay_type=" + p.get("pay_type") + "&timestamp=" + time;
            return result(obj("order_info", info, "appid", "stub-app", "partnerid", "stub-partner", "prepayid", id,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "sign", md5(info + nonce)));
        });
        api("extra/get-channels", p -> list(seed.get("channels")));
        api("extra/weather", p -> {
            JsonElement w = seed.getAsJsonObject("weather").get(p.get("city"));
            return w == null ? fail(1004, "暂无该城市天气") : with(ok(), "data", w);
        });
        api("material/material-types", p -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("material_types")) {
                if (e.getAsJsonObject().get("material_id").getAsString().equals(p.get("material_id"))) {
                    rows.add(e);
                }
            }
            return with(ok(), "data", rows);
        });
        api("material/material-lists", p -> with(ok(), "data", materials(p)));
        api("material/material-sound-lists", p -> with(ok(), "data", seed.get("sounds")));
    }

    private void api(String path, Route r) {
        routes.put(API + path, r);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            Object answer;
            synchronized (this) {
                if (path.startsWith("/files/") || path.equals(API + "material/material-down")) {
                    byte[] f = path.startsWith("/files/") ? files.get(path.substring(7)) : materialFile(params(ex, body));
                    send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, "application/octet-stream");
                    return;
                }
                if (path.equals(UPLOAD)) {
                    answer = upload(ex, body);
                } else if (path.equals("/")) {
                    answer = cloud(params(ex, body));
                } else if (routes.containsKey(path)) {
                    try {
                        answer = routes.get(path).handle(params(ex, body));
                    } catch (Failure f) {
                        answer = f.answer;
                    }
                } else {
                    send(ex, 404, new byte[0], "text/plain");
                    return;
                }
            }
            send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    private static class Failure extends RuntimeException {
        final Object answer;

        Failure(Object answer) {
            this.answer = answer;
        }
    }

    private Object login(Map<String, String> p) {
        String type = p.get("login_type");
        String key = type + ":" + (empty(p.get("code")) ? p.get("uid") : p.get("code"));
        if (empty(type) || key.endsWith(":") || key.endsWith(":null")) {
            return fail(1001, "登录参数错误");
        }
        String token = logins.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            String uuid = "u" + (users.size() + 1);
            users.put(token, obj("token", token, "uuid", uuid, "nickname", type + "用户" + (users.size() + 1),
                    "head_image", image("head-" + uuid + ".png"), "login_source", type, "pay_mark", "0"));
            logins.put(key, token);
        }
        return Boolean.TRUE.equals(users.get(token).get("frozen")) ? fail(3003, "该账号已冻结") : result(users.get(token));
    }

    private Object submit(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (empty(p.get("video_url"))) {
            return fail(1005, "缺少视频");
        }
        String uuid = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> v = obj("uuid", uuid, "video_id", (long) ++ids, "token", u.get("token"),
                "online_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "old_title", p.get("title"), "new_title", p.get("title"), "praise", 0, "play_total", 0);
        for (String k : new String[]{"video_url", "cover", "video_filter", "video_element", "shape", "music",
                "location", "segment", "recording"}) {
            v.put(k, p.get(k) == null ? "" : p.get(k));
        }
        for (String k : new String[]{"is_secret", "video_len", "width", "height"}) {
            v.put(k, num(p.get(k)));
        }
        v.put("tags", p.get("tag_id") == null ? "" : p.get("tag_id"));
        v.put("activity_id", p.get("activity_id") == null ? "" : p.get("activity_id"));
        videos.put(uuid, v);
        return with(ok(), "data", obj("uuid", uuid, "video_id", v.get("video_id")));
    }

    private Object praise(Map<String, String> p, boolean on) {
        String token = user(p).get("token").toString();
        Map<String, Object> v = videos.get(p.get("uuid"));
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            if (v == null && e.getAsJsonObject().get("activity_uuid").getAsString().equals(p.get("uuid"))) {
                if (on) {
                    praises.add(token + " " + p.get("uuid"));
                } else {
                    praises.remove(token + " " + p.get("uuid"));
                }
                return with(ok(), "data", obj("uuid", p.get("uuid"), "praise", activity(e.getAsJsonObject()).get("praise"), "is_praise", on ? 1 : 0));
            }
        }
        if (v == null) {
            return fail(1003, "视频不存在");
        }
        if (on ? praises.add(token + " " + v.get("uuid")) : praises.remove(token + " " + v.get("uuid"))) {
            v.put("praise", (Integer) v.get("praise") + (on ? 1 : -1));
        }
        return with(ok(), "data", obj("uuid", v.get("uuid"), "praise", v.get("praise"), "is_praise", on ? 1 : 0));
    }

    private Object cloud(Map<String, String> p) {
        String key = p.get("keyword") == null ? "" : p.get("keyword").trim();
        if (!key.isEmpty()) {
            words.put(key, words.containsKey(key) ? words.get(key) + 1 : 1);
        }
        List<Object> hits = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("cloud_videos")) {
            if (e.getAsJsonObject().get("title").getAsString().contains(key)) {
                hits.add(e);
            }
        }
        int size = num(p.get("count")), from = Math.max(0, (num(p.get("startPage")) - 1) * size);
        List<Object> rows = from >= hits.size() ? new ArrayList<>() : hits.subList(from, Math.min(hits.size(), from + size));
        return obj("ret", 200, "msg", "ok", "data", rows);
    }

    private Object upload(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        byte[] file = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String bound = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(bound))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) {
                continue;
            }
            byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                file = value;
            } else {
                p.put(m.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        if (!users.containsKey(p.get("token"))) {
            return obj("result", "-1001", "code", 1001, "msg", "请先登录");
        }
        int total = num(p.get("total")), index = num(p.get("index"));
        if (file == null || index < 1 || index > total) {
            return fail(1006, "分片错误");
        }
        String fuid = p.get("fuid");
        if (!chunks.containsKey(fuid) || chunks.get(fuid).length != total) {
            chunks.put(fuid, new byte[total][]);
        }
        chunks.get(fuid)[index - 1] = file;
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] c : chunks.get(fuid)) {
            if (c == null) {
                return with(ok(), "data", obj("file_path", ""));
            }
            all.write(c, 0, c.length);
        }
        chunks.remove(fuid);
        String fname = p.get("filename") == null ? "" : p.get("filename");
        String stored = fuid + fname.substring(Math.max(0, fname.lastIndexOf('.')));
        files.put(stored, all.toByteArray());
        return with(ok(), "data", obj("file_path", stored));
    }

    private Map<String, Object> row(Map<String, Object> v, String viewer) {
        Map<String, Object> r = new LinkedHashMap<>(v);
        Map<String, Object> owner = users.get(v.get("token"));
        for (String k : new String[]{"nickname", "head_image", "login_source"}) {
            r.put(k, owner == null ? "" : owner.get(k));
        }
        r.put("video_url", url(v.get("video_url")));
        r.put("cover", url(v.get("cover")));
        List<String> tags = tags(v);
        r.put("tag_id", tags.isEmpty() ? 0L : Long.parseLong(tags.get(0).trim()));
        StringBuilder names = new StringBuilder();
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            if (tags.contains(e.getAsJsonObject().get("tag_id").getAsString())) {
                names.append(names.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("tag_name").getAsString());
            }
        }
        r.put("tag_name", names.toString());
        r.put("is_praise", praises.contains(viewer + " " + v.get("uuid")) ? 1 : 0);
        r.remove("tags");
        return r;
    }

    private Map<String, Object> activity(JsonObject a) {
        Map<String, Object> r = map(a);
        List<Map<String, Object>> in = inActivity(a.get("aid").getAsString());
        Set<Object> persons = new HashSet<>();
        int praise = 0, plays = 0;
        for (Map<String, Object> v : in) {
            persons.add(v.get("token"));
            praise += (Integer) v.get("praise");
            plays += (Integer) v.get("play_total");
        }
        for (String liked : praises) {
            praise += liked.endsWith(" " + a.get("activity_uuid").getAsString()) ? 1 : 0;
        }
        int rest = restDay(a);
        r.put("uuid", a.get("activity_uuid").getAsString());
        r.put("activity_videos", in.size());
        r.put("video_nums", in.size());
        r.put("activity_persons", persons.size());
        r.put("praise", praise);
        r.put("play_total", plays);
        r.put("rest_day", Math.max(rest, 0));
        r.put("activity_status", rest >= 0 ? 1 : 2);
        return r;
    }

    private List<Map<String, Object>> inActivity(String aid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : videos.values()) {
            if (isPublic(v) && v.get("activity_id").toString().equals(aid)) {
                rows.add(v);
            }
        }
        return rows;
    }

    private int restDay(JsonObject a) {
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd").parse(a.get("activity_endtime").getAsString());
            return (int) Math.floor((end.getTime() - System.currentTimeMillis()) / 86400000.0) + 1;
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    private List<Object> materials(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("material_id").getAsString().equals(p.get("material_id"))
                    && m.get("material_type_id").getAsString().equals(p.get("material_type_id"))) {
                rows.add(m);
            }
        }
        return rows;
    }

    private byte[] materialFile(Map<String, String> p) {
        List<JsonElement> all = new ArrayList<>();
        seed.getAsJsonArray("materials").forEach(all::add);
        for (JsonElement g : seed.getAsJsonArray("sounds")) {
            g.getAsJsonObject().getAsJsonArray("lists").forEach(all::add);
        }
        for (JsonElement e : all) {
            JsonObject m = e.getAsJsonObject();
            if ((m.get("material_id").getAsString() + "/" + m.get("material_type_id").getAsString() + "/" + m.get("mid").getAsString())
                    .equals(p.get("material_id") + "/" + p.get("material_type_id") + "/" + p.get("mid"))) {
                String u = m.get("file").getAsString();
                return files.get(u.substring(u.lastIndexOf('/') + 1));
            }
        }
        return null;
    }

    private Object page(List<Map<String, Object>> all, String page, String size, String viewer) {
        int n = Math.max(1, num(size)), from = Math.max(0, (num(page) - 1) * n);
        List<Object> rows = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + n); i++) {
            rows.add(row(all.get(i), viewer));
        }
        return with(with(ok(), "rows", rows), "total", all.size());
    }

    private Map<String, Object> user(Map<String, String> p) {
        Map<String, Object> u = users.get(p.get("token"));
        if (u == null) {
            throw new Failure(fail(1001, "请先登录"));
        }
        if (Boolean.TRUE.equals(u.get("frozen"))) {
            throw new Failure(fail(3003, "该账号已冻结"));
        }
        return u;
    }

    private Map<String, Object> own(Map<String, String> p) {
        String token = user(p).get("token").toString();
        Map<String, Object> v = videos.get(p.get("uuid"));
        if (v == null || !token.equals(v.get("token"))) {
            throw new Failure(fail(1003, "视频不存在"));
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> binds(Map<String, Object> u) {
        if (!u.containsKey("binds")) {
            u.put("binds", new HashMap<String, String>());
        }
        return (Map<String, String>) u.get("binds");
    }

    private Object count(String what, String id) {
        String key = what + ":" + id;
        counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
        return ok();
    }

    private Object result(Map<String, Object> data) {
        Map<String, Object> d = new LinkedHashMap<>(data);
        d.remove("binds");
        d.remove("push_id");
        d.remove("frozen");
        return with(ok(), "data", d);
    }

    private static boolean isPublic(Map<String, Object> v) {
        return !Integer.valueOf(2).equals(v.get("is_secret"));
    }

    private static List<String> tags(Map<String, Object> v) {
        List<String> out = new ArrayList<>();
        for (String t : v.get("tags").toString().split(",")) {
            if (!t.trim().isEmpty()) {
                out.add(t.trim());
            }
        }
        return out;
    }

    private Object url(Object path) {
        String s = path == null ? "" : path.toString();
        return s.isEmpty() || s.startsWith("http") ? s : host + "/files/" + s;
    }

    /** Seed strings "/files/NAME" become URLs of this server, and NAME a file it serves. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(resolve(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/")) {
            String name = e.getAsString().substring(7);
            if (name.endsWith(".png")) {
                return new JsonPrimitive(image(name));
            }
            files.put(name, name.endsWith(".wav") ? tone(name.hashCode())
                    : name.endsWith(".mp4") ? clip() : ("placeholder " + name).getBytes(StandardCharsets.UTF_8));
            return new JsonPrimitive(host + e.getAsString());
        }
        return e;
    }

    private String image(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(name, out.toByteArray());
        return host + "/files/" + name;
    }

    /** A 3 s solid-colour clip (clip.mp4 beside this class) for every seed video. */
    private static byte[] clip() {
        try (InputStream in = StubServer.class.getResourceAsStream("clip.mp4")) {
            return read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One second of a sine tone as 8 kHz 8-bit mono WAV. */
    private static byte[] tone(int seed) {
        int n = 8000;
        byte[] w = new byte[44 + n];
        String head = "RIFF....WAVEfmt ";
        for (int i = 0; i < 16; i++) {
            w[i] = (byte) head.charAt(i);
        }
        int[][] fields = {{4, 36 + n, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 8000, 4}, {28, 8000, 4}, {32, 1, 2}, {34, 8, 2}, {40, n, 4}};
        for (int[] f : fields) {
            for (int i = 0; i < f[2]; i++) {
                w[f[0] + i] = (byte) (f[1] >> (8 * i));
            }
        }
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, w, 36, 4);
        double hz = 220 + Math.abs(seed % 440);
        for (int i = 0; i < n; i++) {
            w[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000));
        }
        return w;
    }

    private Map<String, Object> map(JsonElement e) {
        Map<String, Object> m = gson.fromJson(e, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        for (Map.Entry<String, Object> en : m.entrySet()) {
            if (en.getValue() instanceof Double) {
                en.setValue(((Double) en.getValue()).intValue());
            }
        }
        return m;
    }

    private static Map<String, String> params(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        for (String s : new String[]{q == null ? "" : q, new String(body, StandardCharsets.UTF_8)}) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> with(Map<String, Object> m, String k, Object v) {
        m.put(k, v);
        return m;
    }

    private static Map<String, Object> ok() {
        return obj("code", 0, "msg", "ok");
    }

    private static Map<String, Object> fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static Object list(Object rows) {
        int n = rows instanceof JsonArray ? ((JsonArray) rows).size() : ((List<?>) rows).size();
        return with(with(ok(), "rows", rows), "total", n);
    }
}
