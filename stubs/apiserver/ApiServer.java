// Stand-in for the app's API server (not the real one), for running and testing the app on this machine.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Serves the protocol of /tmp/api-spec.md from a data.json loaded once into memory; all state
 * (tokens, coins, bought/collected/thumbed albums, follows, sign dates, counts) lives in memory only.
 * Every answer is {"code", "tips", "data"}: 200 ok, 401 log in first, 400 refused.
 */
public class ApiServer {
    private static final long DAY = 86_400_000L;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final File filesDir;
    private final int signAdd;
    private final Map<Long, JSONObject> users = new LinkedHashMap<>();
    private final Map<Long, JSONObject> albums = new LinkedHashMap<>();
    private final JSONArray tags, banners, comments, adverts;
    private final Map<String, Long> tokens = new HashMap<>();
    /** kind ("bought", "collected", "thumbed": album ids; "follows": user ids) -> userId -> ids, in insertion order. */
    private final Map<String, Map<Long, Set<Long>>> rel = new HashMap<>();
    private final Map<Long, LocalDate> signDates = new HashMap<>();

    /** A refusal: answered as {code, tips, data: null}. */
    private static class Refuse extends RuntimeException {
        final int code;
        Refuse(int code, String tips) { super(tips, null, false, false); this.code = code; }
    }

    private ApiServer(File dataFile, int port) throws IOException {
        JSONObject data = JSON.parseObject(Files.readString(dataFile.toPath()));
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        signAdd = data.getIntValue("signAdd");
        long now = System.currentTimeMillis();
        for (JSONObject u : data.getJSONArray("users").toJavaList(JSONObject.class)) {
            long id = u.getLongValue("userId");
            users.put(id, u);
            u.put("vipEndTime", u.containsKey("vipDays") ? now + u.getLongValue("vipDays") * DAY : u.getLongValue("vipEndTime"));
            for (String kind : List.of("bought", "collected", "thumbed", "follows"))
                if (u.containsKey(kind)) for (Object o : u.getJSONArray(kind)) rel(kind, id).add(((Number) o).longValue());
        }
        for (JSONObject a : data.getJSONArray("albums").toJavaList(JSONObject.class)) albums.put(a.getLongValue("id"), a);
        tags = data.getJSONArray("tags");
        banners = data.getJSONArray("banners");
        comments = data.getJSONArray("comments");
        adverts = data.getJSONArray("adverts");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static ApiServer start(File dataFile, int port) throws IOException {
        ApiServer s = new ApiServer(dataFile, port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/data.json");
        ApiServer s = start(data, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer;
            try {
                String reqText = form.get("req");
                JSONObject req = reqText == null || reqText.isBlank() ? new JSONObject() : JSON.parseObject(reqText);
                synchronized (this) {
                    answer = dispatch(path.replaceAll("^/+|/+$", ""), req == null ? new JSONObject() : req, form.get("token"));
                }
            } catch (Refuse r) {
                answer = obj("code", r.code, "tips", r.getMessage(), "data", null);
            } catch (com.alibaba.fastjson.JSONException e) {
                answer = obj("code", 400, "tips", "参数错误", "data", null);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(filesDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Objects.requireNonNullElse(Files.probeContentType(f.toPath()),
                name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    // ---------------------------------------------------------------- paths

    /** Answers one call; null for an unknown path. */
    private JSONObject dispatch(String path, JSONObject req, String token) {
        Long viewer = token == null ? null : tokens.get(token);
        switch (path) {
            case "user/login" -> {
                String account = str(req, "account"), password = str(req, "password");
                if (account.isEmpty() || password.isEmpty()) throw refuse("请输入账号和密码");
                JSONObject u = users.values().stream()
                        .filter(x -> account.equals(x.getString("account")) && password.equals(x.getString("password")))
                        .findFirst().orElseThrow(() -> refuse("账号或密码错误"));
                String newToken = UUID.randomUUID().toString().replace("-", "");
                tokens.put(newToken, u.getLong("userId"));
                JSONObject m = userModel(u);
                m.put("token", newToken);
                return ok(m, "登录成功");
            }
            case "user/detail" -> { return ok(userModel(users.get(me(viewer))), ""); }
            case "user/nick" -> {
                JSONObject u = users.get(me(viewer));
                String nick = str(req, "nick").trim();
                if (nick.isEmpty()) throw refuse("昵称不能为空");
                u.put("nick", nick);
                return ok(userModel(u), "修改成功");
            }
            case "banner/list" -> {
                return ok(objects(banners).map(b -> obj("imgUrl", abs(b.getString("imgUrl")), "type", b.getIntValue("type"),
                        "jumpIndex", b.getIntValue("jumpIndex"))).collect(Collectors.toList()), "");
            }
            case "tag/list" -> {
                int type = num(req, "type", 0);
                return ok(objects(tags).filter(t -> t.getIntValue("type") == type)
                        .map(t -> obj("id", t.getIntValue("id"), "name", t.getString("name"), "type", type))
                        .collect(Collectors.toList()), "");
            }
            case "album/list" -> {
                int tagId = num(req, "tagId", 0), type = num(req, "type", 0);
                return albumPage(a -> (tagId == 0 || a.getIntValue("tagId") == tagId) && (type == 0 || a.getIntValue("type") == type),
                        req, viewer);
            }
            case "album/browse" -> {
                JSONObject a = album(req);
                a.put("browseCount", a.getIntValue("browseCount") + 1);
                return ok(albumModel(a, viewer), "");
            }
            case "album/one" -> { return ok(albumModel(album(req), viewer), ""); }
            case "album/buy" -> {
                long me = me(viewer);
                JSONObject a = album(req), u = users.get(me);
                long id = a.getLongValue("id");
                int price = a.getIntValue("price"), gold = u.getIntValue("gold");
                if (a.getLongValue("userId") == me) throw refuse("不能购买自己的专辑");
                if (price <= 0) throw refuse("免费专辑无需购买");
                if (rel("bought", me).contains(id)) throw refuse("已购买");
                if (gold < price) throw refuse("猫币不足");
                u.put("gold", gold - price);
                rel("bought", me).add(id);
                return ok(obj("gold", gold - price), "购买成功");
            }
            case "album/collect" -> {
                long me = me(viewer), id = album(req).getLongValue("id");
                boolean on = onOff(req);
                if (on) rel("collected", me).add(id); else rel("collected", me).remove(id);
                return ok(null, on ? "收藏成功" : "取消收藏");
            }
            case "album/thumb" -> {
                long me = me(viewer);
                JSONObject a = album(req);
                long id = a.getLongValue("id");
                boolean on = onOff(req);
                if (on && !rel("thumbed", me).add(id)) throw refuse("已点赞");
                if (!on && !rel("thumbed", me).remove(id)) throw refuse("尚未点赞");
                a.put("thumbCount", Math.max(0, a.getIntValue("thumbCount") + (on ? 1 : -1)));
                return ok(obj("thumbCount", a.getIntValue("thumbCount")), on ? "点赞成功" : "取消点赞");
            }
            case "user/relate" -> {
                long me = me(viewer), to = num(req, "tuid", 0);
                if (to == me) throw refuse("不可关注自己");
                if (!users.containsKey(to)) throw refuse("用户不存在");
                boolean on = onOff(req);
                if (on) rel("follows", me).add(to); else rel("follows", me).remove(to);
                return ok(null, on ? "关注成功" : "取消关注");
            }
            case "album/user" -> {
                long author = num(req, "toUserId", 0);
                return albumPage(a -> a.getLongValue("userId") == author, req, viewer);
            }
            case "album/download" -> {
                long me = me(viewer);
                JSONObject a = album(req);
                if (!mayView(a, me)) throw refuse("请先购买");
                List<String> urls = a.getIntValue("type") == 2 ? List.of(abs(a.getString("videoUrl"))) : absAll(a.getJSONArray("urls"));
                return ok(urls, "");
            }
            case "sign/info" -> { return ok(signModel(me(viewer)), ""); }
            case "sign/do" -> {
                long me = me(viewer);
                if (LocalDate.now().equals(signDates.get(me))) throw refuse("今天已签到");
                signDates.put(me, LocalDate.now());
                JSONObject u = users.get(me);
                u.put("gold", u.getIntValue("gold") + signAdd);
                return ok(signModel(me), "签到成功，获得" + signAdd + "猫币");
            }
            case "album/bought", "album/collection" -> {
                List<Long> ids = new ArrayList<>(rel(path.equals("album/bought") ? "bought" : "collected", me(viewer)));
                Collections.reverse(ids); // most recent first
                List<JSONObject> list = ids.stream().map(albums::get).filter(Objects::nonNull).collect(Collectors.toList());
                return ok(page(list, req).stream().map(a -> albumModel(a, viewer)).collect(Collectors.toList()), "");
            }
            case "comment/list" -> {
                long albumId = num(req, "albumId", 0);
                List<JSONObject> list = objects(comments).filter(c -> c.getLongValue("albumId") == albumId)
                        .sorted(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).thenComparingLong(c -> c.getLongValue("id")))
                        .collect(Collectors.toList());
                return ok(page(list, req).stream().map(this::commentModel).collect(Collectors.toList()), "");
            }
            case "advert/list" -> {
                return ok(objects(adverts).map(a -> obj("id", a.getIntValue("id"), "appName", a.getString("appName"),
                        "iconUrl", abs(a.getString("iconUrl")), "downloads", a.getIntValue("downloads"), "url", abs(a.getString("url")),
                        "exposure", a.getIntValue("exposure"))).collect(Collectors.toList()), "");
            }
            case "advert/export" -> {
                int count = 0;
                for (String s : str(req, "ids").split(",")) {
                    for (JSONObject a : objects(adverts).collect(Collectors.toList())) {
                        if (a.getString("id").equals(s.trim())) {
                            a.put("exposure", a.getIntValue("exposure") + 1);
                            count++;
                        }
                    }
                }
                return ok(obj("count", count), "");
            }
            default -> { return null; }
        }
    }

    // ---------------------------------------------------------------- models

    private JSONObject userModel(JSONObject u) {
        return obj("userId", u.getLongValue("userId"), "nick", u.getString("nick"), "face", abs(u.getString("face")),
                "sex", u.getIntValue("sex"), "birth", u.getLong("birth"), "vipEndTime", u.getLongValue("vipEndTime"),
                "gold", u.getIntValue("gold"), "hasCertification", u.getBooleanValue("hasCertification"));
    }

    private JSONObject albumModel(JSONObject a, Long viewer) {
        long id = a.getLongValue("id"), author = a.getLongValue("userId");
        JSONObject u = users.getOrDefault(author, new JSONObject());
        boolean v = viewer != null;
        JSONObject m = obj("id", a.getIntValue("id"), "userId", author, "tagId", a.getIntValue("tagId"), "type", a.getIntValue("type"),
                "title", a.getString("title"), "price", a.getIntValue("price"), "urls", absAll(a.getJSONArray("urls")),
                "browseCount", a.getIntValue("browseCount"), "thumbCount", a.getIntValue("thumbCount"), "isVr", a.getIntValue("isVr"),
                "createTime", a.getLongValue("createTime"), "nick", u.getString("nick"), "face", abs(u.getString("face")),
                "hasCertification", u.getBooleanValue("hasCertification"),
                "buy", v && rel("bought", viewer).contains(id), "collect", v && rel("collected", viewer).contains(id),
                "focus", v && rel("follows", viewer).contains(author), "thumb", v && rel("thumbed", viewer).contains(id));
        if (a.getIntValue("type") == 2 && mayView(a, viewer)) m.put("videoUrl", abs(a.getString("videoUrl")));
        return m;
    }

    private JSONObject commentModel(JSONObject c) {
        JSONObject u = users.getOrDefault(c.getLongValue("userId"), new JSONObject());
        boolean reply = c.getIntValue("type") == 2;
        JSONObject to = users.getOrDefault(c.getLongValue("toUserId"), new JSONObject());
        return obj("id", c.getIntValue("id"), "albumId", c.getIntValue("albumId"), "userId", c.getLongValue("userId"),
                "nick", u.getString("nick"), "face", abs(u.getString("face")), "hasCertification", u.getBooleanValue("hasCertification"),
                "content", c.getString("content"), "type", reply ? 2 : 1, "toUserId", reply ? c.getLongValue("toUserId") : 0L,
                "toNick", reply ? Objects.toString(to.getString("nick"), "") : "", "createTime", c.getLongValue("createTime"));
    }

    private JSONObject signModel(long me) {
        return obj("sign", LocalDate.now().equals(signDates.get(me)), "gold", users.get(me).getIntValue("gold"), "add", signAdd);
    }

    // ---------------------------------------------------------------- helpers

    /** Free, bought by the viewer, or the viewer's own album. */
    private boolean mayView(JSONObject a, Long viewer) {
        return a.getIntValue("price") <= 0 || viewer != null
                && (a.getLongValue("userId") == viewer || rel("bought", viewer).contains(a.getLongValue("id")));
    }

    private JSONObject albumPage(Predicate<JSONObject> filter, JSONObject req, Long viewer) {
        List<JSONObject> list = albums.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((JSONObject a) -> a.getLongValue("createTime")).thenComparingLong(a -> a.getLongValue("id")).reversed())
                .collect(Collectors.toList());
        return ok(page(list, req).stream().map(a -> albumModel(a, viewer)).collect(Collectors.toList()), "");
    }

    private static <T> List<T> page(List<T> all, JSONObject req) {
        int page = Math.max(1, num(req, "page", 1)), size = num(req, "size", 20);
        if (size <= 0) size = 20;
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private Set<Long> rel(String kind, long userId) {
        return rel.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private JSONObject album(JSONObject req) {
        JSONObject a = albums.get((long) num(req, "albumId", 0));
        if (a == null) throw refuse("专辑不存在");
        return a;
    }

    private static long me(Long viewer) {
        if (viewer == null) throw new Refuse(401, "请先登录");
        return viewer;
    }

    /** req "type": 1 (default) = on, 2 = off. */
    private static boolean onOff(JSONObject req) {
        int type = num(req, "type", 1);
        if (type != 1 && type != 2) throw refuse("参数错误");
        return type == 1;
    }

    private String abs(String url) {
        if (url == null || url.isEmpty() || url.matches("(?i)^[a-z]+://.*")) return url;
        return baseUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    private List<String> absAll(JSONArray urls) {
        return urls == null ? new ArrayList<>() : urls.stream().map(u -> abs(String.valueOf(u))).collect(Collectors.toList());
    }

    private static java.util.stream.Stream<JSONObject> objects(JSONArray array) {
        return array == null ? java.util.stream.Stream.empty() : array.stream().map(o -> (JSONObject) o);
    }

    private static String str(JSONObject req, String key) {
        return Objects.toString(req.getString(key), "");
    }

    private static int num(JSONObject req, String key, int def) {
        try {
            return Integer.parseInt(str(req, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Refuse refuse(String tips) { return new Refuse(400, tips); }

    private static JSONObject ok(Object data, String tips) { return obj("code", 200, "tips", tips, "data", data); }

    /** An ordered JSON object from key, value pairs. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
