// Stand-in for the app's API server (not the real one), for running and testing the app on this machine.
package apiserver;

import com.alibaba.fastjson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.stream.Stream;

import static com.alibaba.fastjson.serializer.SerializerFeature.*;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Answers every path of the app's API from data.json; all state lives in memory. */
public class ApiServer {
    static final Comparator<JSONObject> OLDEST_FIRST =
            Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).thenComparingLong(o -> o.getLongValue("id"));
    final HttpServer http;
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final File filesDir;
    final JSONObject data;
    final int signAdd;
    final Map<Long, JSONObject> users = new LinkedHashMap<>(), albums = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    /** kind (bought, collected, thumbed: album ids; follows: user ids) + userId -> ids in insertion order */
    final Map<String, Set<Long>> rel = new HashMap<>();
    final Map<Long, LocalDate> signDates = new HashMap<>();
    /** The call being answered; calls are answered one at a time (synchronized). */
    JSONObject req;
    Long viewer;

    static class Refuse extends RuntimeException {
        final int code;
        Refuse(int code, String tips) { super(tips, null, false, false); this.code = code; }
    }

    private ApiServer(File dataFile, int port) throws IOException {
        data = JSON.parseObject(Files.readString(dataFile.toPath()));
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        signAdd = data.getIntValue("signAdd");
        long now = System.currentTimeMillis();
        for (var u : data.getJSONArray("users").toJavaList(JSONObject.class)) {
            long id = u.getLongValue("userId");
            users.put(id, u);
            u.put("vipEndTime", u.containsKey("vipDays") ? now + u.getLongValue("vipDays") * 86_400_000L : u.getLongValue("vipEndTime"));
            for (var kind : List.of("bought", "collected", "thumbed", "follows"))
                if (u.containsKey(kind)) for (Object o : u.getJSONArray(kind)) rel(kind, id).add(((Number) o).longValue());
        }
        for (var a : data.getJSONArray("albums").toJavaList(JSONObject.class)) albums.put(a.getLongValue("id"), a);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static ApiServer start(File dataFile, int port) throws IOException {
        var s = new ApiServer(dataFile, port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        var data = new File(args.length > 0 ? args[0] : "stubs/data.json");
        System.out.println(start(data, args.length > 1 ? Integer.parseInt(args[1]) : 8080).baseUrl());
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) serveFile(ex, path.substring(7));
            else {
                var answer = call(path.replaceAll("^/+|/+$", ""), parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
                if (answer == null) text(ex, 404, "not found");
                else send(ex, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(answer, WriteMapNullValue, DisableCircularReferenceDetect).getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            text(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    JSONObject call(String path, Map<String, String> form) {
        try {
            String reqText = form.get("req");
            var parsed = reqText == null || reqText.isBlank() ? null : JSON.parseObject(reqText);
            synchronized (this) {
                req = parsed == null ? new JSONObject() : parsed;
                viewer = tokens.get(form.get("token"));
                return dispatch(path);
            }
        } catch (Refuse r) {
            return answer(r.code, r.getMessage(), null);
        } catch (JSONException e) {
            return answer(400, "参数错误", null);
        }
    }

    void serveFile(HttpExchange ex, String name) throws IOException {
        var f = new File(filesDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) text(ex, 404, "not found");
        else send(ex, 200, Objects.requireNonNullElse(Files.probeContentType(f.toPath()), "application/octet-stream"), Files.readAllBytes(f.toPath()));
    }

    static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", body.getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (var out = ex.getResponseBody()) { out.write(body); }
    }

    static Map<String, String> parseForm(String body) {
        var form = new HashMap<String, String>();
        for (var pair : body.split("&")) {
            var kv = pair.split("=", 2);
            if (!pair.isEmpty()) form.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
        return form;
    }

    /** Answers one call; null for an unknown path. */
    JSONObject dispatch(String path) {
        return switch (path) {
            case "user/login" -> {
                String account = str("account"), password = str("password");
                if (account.isEmpty() || password.isEmpty()) throw refuse("请输入账号和密码");
                var u = users.values().stream().filter(x -> account.equals(x.getString("account")) && password.equals(x.getString("password")))
                        .findFirst().orElseThrow(() -> refuse("账号或密码错误"));
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.getLong("userId"));
                yield ok(userModel(u).fluentPut("token", token), "登录成功");
            }
            case "user/detail" -> ok(userModel(users.get(me())), "");
            case "user/nick" -> {
                var u = users.get(me());
                String nick = str("nick").trim();
                if (nick.isEmpty()) throw refuse("昵称不能为空");
                u.put("nick", nick);
                yield ok(userModel(u), "修改成功");
            }
            case "banner/list" -> ok(records("banners").map(b -> copy(b, "imgUrl type jumpIndex")).toList(), "");
            case "tag/list" -> {
                int type = num("type", 0);
                yield ok(records("tags").filter(t -> t.getIntValue("type") == type).map(t -> copy(t, "id name type")).toList(), "");
            }
            case "album/list" -> {
                int tagId = num("tagId", 0), type = num("type", 0);
                yield newestAlbums(a -> (tagId == 0 || a.getIntValue("tagId") == tagId) && (type == 0 || a.getIntValue("type") == type));
            }
            case "album/user" -> {
                long author = num("toUserId", 0);
                yield newestAlbums(a -> a.getLongValue("userId") == author);
            }
            case "album/browse", "album/one" -> {
                var a = album();
                if (path.equals("album/browse")) a.put("browseCount", a.getIntValue("browseCount") + 1);
                yield ok(albumModel(a), "");
            }
            case "album/buy" -> {
                long me = me();
                JSONObject a = album(), u = users.get(me);
                long id = a.getLongValue("id");
                int price = a.getIntValue("price"), gold = u.getIntValue("gold");
                if (a.getLongValue("userId") == me) throw refuse("不能购买自己的专辑");
                if (price <= 0) throw refuse("免费专辑无需购买");
                if (has("bought", id)) throw refuse("已购买");
                if (gold < price) throw refuse("猫币不足");
                u.put("gold", gold - price);
                mark("bought", id, true);
                yield ok(obj("gold", gold - price), "购买成功");
            }
            case "album/collect" -> {
                me();
                long id = album().getLongValue("id");
                boolean on = onOff();
                mark("collected", id, on);
                yield ok(null, on ? "收藏成功" : "取消收藏");
            }
            case "album/thumb" -> {
                me();
                var a = album();
                boolean on = onOff();
                if (!mark("thumbed", a.getLongValue("id"), on)) throw refuse(on ? "已点赞" : "尚未点赞");
                a.put("thumbCount", Math.max(0, a.getIntValue("thumbCount") + (on ? 1 : -1)));
                yield ok(obj("thumbCount", a.getIntValue("thumbCount")), on ? "点赞成功" : "取消点赞");
            }
            case "user/relate" -> {
                long to = num("tuid", 0);
                if (to == me()) throw refuse("不可关注自己");
                if (!users.containsKey(to)) throw refuse("用户不存在");
                boolean on = onOff();
                mark("follows", to, on);
                yield ok(null, on ? "关注成功" : "取消关注");
            }
            case "album/download" -> {
                me();
                var a = album();
                if (!mayView(a)) throw refuse("请先购买");
                yield ok(a.getIntValue("type") == 2 ? List.of(abs(a.getString("videoUrl"))) : absAll(a.getJSONArray("urls")), "");
            }
            case "sign/info" -> ok(signModel(me()), "");
            case "sign/do" -> {
                long me = me();
                if (LocalDate.now().equals(signDates.get(me))) throw refuse("今天已签到");
                signDates.put(me, LocalDate.now());
                var u = users.get(me);
                u.put("gold", u.getIntValue("gold") + signAdd);
                yield ok(signModel(me), "签到成功，获得" + signAdd + "猫币");
            }
            case "album/bought", "album/collection" -> {
                var ids = new ArrayList<>(rel(path.equals("album/bought") ? "bought" : "collected", me()));
                Collections.reverse(ids); // most recent first
                yield page(ids.stream().map(albums::get).filter(Objects::nonNull).toList(), this::albumModel);
            }
            case "comment/list" -> {
                long albumId = num("albumId", 0);
                yield page(records("comments").filter(c -> c.getLongValue("albumId") == albumId).sorted(OLDEST_FIRST).toList(),
                        this::commentModel);
            }
            case "advert/list" -> ok(records("adverts").map(a -> copy(a, "id appName iconUrl downloads url exposure")).toList(), "");
            case "advert/export" -> {
                int count = 0;
                for (var id : str("ids").split(","))
                    for (var a : records("adverts").toList())
                        if (a.getString("id").equals(id.trim())) {
                            a.put("exposure", a.getIntValue("exposure") + 1);
                            count++;
                        }
                yield ok(obj("count", count), "");
            }
            default -> null;
        };
    }

    JSONObject userModel(JSONObject u) { return copy(u, "userId nick face sex birth vipEndTime gold hasCertification"); }

    JSONObject albumModel(JSONObject a) {
        long id = a.getLongValue("id");
        var m = copy(a, "id userId tagId type title price urls browseCount thumbCount isVr createTime");
        m.putAll(authorFields(a));
        m.putAll(obj("buy", has("bought", id), "collect", has("collected", id), "focus", has("follows", a.getLongValue("userId")),
                "thumb", has("thumbed", id)));
        if (a.getIntValue("type") == 2 && mayView(a)) m.put("videoUrl", abs(a.getString("videoUrl")));
        return m;
    }

    JSONObject commentModel(JSONObject c) {
        boolean reply = c.getIntValue("type") == 2;
        long to = c.getLongValue("toUserId");
        var m = copy(c, "id albumId userId");
        m.putAll(authorFields(c));
        m.putAll(obj("content", c.getString("content"), "type", reply ? 2 : 1, "toUserId", reply ? to : 0L,
                "toNick", reply ? Objects.toString(user(to).getString("nick"), "") : "", "createTime", c.getLongValue("createTime")));
        return m;
    }

    JSONObject signModel(long me) {
        return obj("sign", LocalDate.now().equals(signDates.get(me)), "gold", users.get(me).getIntValue("gold"), "add", signAdd);
    }

    JSONObject authorFields(JSONObject record) { return copy(user(record.getLongValue("userId")), "nick face hasCertification"); }

    /** The fields of a data.json record, in order; paths made absolute, missing numbers 0. */
    JSONObject copy(JSONObject record, String fields) {
        var m = new JSONObject(true);
        for (var k : fields.split(" "))
            m.put(k, switch (k) {
                case "face", "imgUrl", "iconUrl", "url" -> abs(record.getString(k));
                case "urls" -> absAll(record.getJSONArray(k));
                case "nick", "title", "name", "appName", "content" -> record.getString(k);
                case "hasCertification" -> record.getBooleanValue(k);
                case "birth" -> record.getLong(k);
                default -> record.getLongValue(k);
            });
        return m;
    }

    JSONObject user(long id) { return users.getOrDefault(id, new JSONObject()); }

    Stream<JSONObject> records(String name) {
        var array = data.getJSONArray(name);
        return array == null ? Stream.empty() : array.stream().map(o -> (JSONObject) o);
    }

    /** Free, bought by the viewer, or the viewer's own album. */
    boolean mayView(JSONObject a) {
        return a.getIntValue("price") <= 0 || viewer != null && a.getLongValue("userId") == viewer || has("bought", a.getLongValue("id"));
    }

    JSONObject newestAlbums(Predicate<JSONObject> filter) {
        return page(albums.values().stream().filter(filter).sorted(OLDEST_FIRST.reversed()).toList(), this::albumModel);
    }

    /** ok with the models of the req's page of all ("page" from 1, "size" default 20). */
    JSONObject page(List<JSONObject> all, Function<JSONObject, JSONObject> model) {
        int page = Math.max(1, num("page", 1)), size = num("size", 20);
        if (size <= 0) size = 20;
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return ok(all.subList(from, Math.min(all.size(), from + size)).stream().map(model).toList(), "");
    }

    Set<Long> rel(String kind, long userId) { return rel.computeIfAbsent(kind + userId, k -> new LinkedHashSet<>()); }

    boolean has(String kind, long id) { return viewer != null && rel(kind, viewer).contains(id); }

    /** Adds (on) or removes id for the viewer; false if nothing changed. */
    boolean mark(String kind, long id, boolean on) { return on ? rel(kind, viewer).add(id) : rel(kind, viewer).remove(id); }

    JSONObject album() {
        var a = albums.get((long) num("albumId", 0));
        if (a == null) throw refuse("专辑不存在");
        return a;
    }

    /** The logged-in viewer, else 401. */
    long me() {
        if (viewer == null) throw new Refuse(401, "请先登录");
        return viewer;
    }

    /** req "type": 1 (default) on, 2 off. */
    boolean onOff() {
        int type = num("type", 1);
        if (type != 1 && type != 2) throw refuse("参数错误");
        return type == 1;
    }

    String abs(String url) {
        if (url == null || url.isEmpty() || url.matches("(?i)^[a-z]+://.*")) return url;
        return baseUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    List<String> absAll(JSONArray urls) { return urls == null ? new ArrayList<>() : urls.stream().map(u -> abs(String.valueOf(u))).toList(); }

    String str(String key) { return Objects.toString(req.getString(key), ""); }

    int num(String key, int def) {
        try { return Integer.parseInt(str(key).trim()); } catch (NumberFormatException e) { return def; }
    }

    static Refuse refuse(String tips) { return new Refuse(400, tips); }

    static JSONObject ok(Object data, String tips) { return answer(200, tips, data); }

    /** {code, tips, data}: 200 ok, 401 log in first, 400 refused. */
    static JSONObject answer(int code, String tips, Object data) { return obj("code", code, "tips", tips, "data", data); }

    /** An ordered JSON object from key, value pairs. */
    static JSONObject obj(Object... kv) {
        var o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
