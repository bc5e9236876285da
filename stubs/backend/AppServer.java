// Stand-in for the app's server (its HTTP API, the encrypted rule files and the media host): a local
// HTTP server for every endpoint of com.bralazo.beautyshow.net.ApiService and DotApiService. Answers
// are computed from the request and data.json; likes, first-seen times and dots live in memory; media
// are small placeholders made at run time.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Start with {@link #start()}, which returns the base URL ("http://127.0.0.1:PORT/") to put into the
 * system property beautyshow.api.url; stop with {@link #stop()}. Pages start at 0. The device is
 * the query parameter deviceId that SignInterceptor adds to every request.
 */
public class AppServer {
    // The key and iv that HomeActivity hands to CryptoFileUtils.downloadAndSaveConfig.
    private static final String RULE_KEY = "KEY_PLACEHOLDER_";
    private static final String RULE_IV = "IV_PLACEHOLDER__";

    private static HttpServer server;
    private static JsonObject data;
    private static final Map<String, LinkedHashSet<String>> likes = new HashMap<>();
    private static final Map<String, Long> firstSeen = new HashMap<>();
    private static final List<Map<String, String>> dots = new ArrayList<>();
    private static final Map<String, LinkedHashSet<String>> unlocks = new HashMap<>();
    // The unlock types the app sends, and the data arrays their items are in.
    private static final Map<String, String> UNLOCK_ARRAYS = new HashMap<>();

    static {
        UNLOCK_ARRAYS.put("button", "callBtns");
        UNLOCK_ARRAYS.put("head", "avatars");
        UNLOCK_ARRAYS.put("phone", "answerTypes");
        UNLOCK_ARRAYS.put("theme", "themes");
        UNLOCK_ARRAYS.put("showgroup", "groups");
        UNLOCK_ARRAYS.put("frameFlicker", "flashes");
    }
    private static final Map<String, LinkedHashMap<String, String>> blackLists = new HashMap<>();
    // Saved profiles and uploaded icons per device; the file parts of the request being handled.
    private static final Map<String, JsonObject> profiles = new HashMap<>();
    private static final Map<String, byte[]> icons = new HashMap<>();
    private static final Map<String, byte[]> fileParts = new HashMap<>();
    // Made videos per device (newest first), the upload keys handed out, and the uploaded files by "device/key".
    private static final Map<String, List<JsonObject>> uploads = new HashMap<>();
    private static final Map<String, JsonObject> uploadKeys = new HashMap<>();
    private static final Map<String, byte[]> uploadFiles = new HashMap<>();

    public static String start() throws IOException {
        stop();
        synchronized (AppServer.class) {
            return startLocked();
        }
    }

    private static String startLocked() throws IOException {
        data = loadData();
        likes.clear();
        firstSeen.clear();
        dots.clear();
        unlocks.clear();
        blackLists.clear();
        profiles.clear();
        icons.clear();
        uploads.clear();
        uploadKeys.clear();
        uploadFiles.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Stops outside the lock: HttpServer.stop waits for its dispatcher, which may be waiting for
     * the lock in api().
     */
    public static void stop() {
        HttpServer running;
        synchronized (AppServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** Every uploadDot received so far: its form fields plus deviceId, oldest first. */
    public static synchronized List<Map<String, String>> dots() {
        return new ArrayList<>(dots);
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = AppServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/backend/data.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/upload") || path.startsWith("/uploads/")) {
                uploadFile(exchange, path);
                return;
            }
            Map<String, String> params = params(exchange);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/media/")) {
                byte[] media = media(path);
                send(exchange, media == null ? 404 : 200, contentType(path), media == null ? new byte[0] : media);
            } else if (path.startsWith("/files/icon/")) {
                byte[] icon = icons.get(path.substring("/files/icon/".length()));
                send(exchange, icon == null ? 404 : 200, "image/png", icon == null ? new byte[0] : icon);
            } else if (path.equals("/files/rom_info_data")) {
                sendText(exchange, encrypt(accs().get("romInfo").toString()));
            } else if (path.equals("/files/permission_rule")) {
                JsonElement rule = accs().getAsJsonObject("rules").get(params.get("romId"));
                if (rule == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    sendText(exchange, encrypt(withActions(rule.getAsJsonArray(), params.get("romId")).toString()));
                }
            } else {
                JsonObject reply = api(path, params, base);
                if (reply == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8",
                            withMediaUrls(reply, base).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private static synchronized JsonObject api(String path, Map<String, String> p, String base) {
        String device = p.containsKey("deviceId") ? p.get("deviceId") : "";
        LinkedHashSet<String> liked = likes.computeIfAbsent(device, k -> new LinkedHashSet<>());
        firstSeen.putIfAbsent(device, System.currentTimeMillis());
        LinkedHashSet<String> unlocked = unlocks.computeIfAbsent(device, k -> new LinkedHashSet<>());
        if (path.startsWith("/api/blacklist/")) {
            return blackList(path, p, blackLists.computeIfAbsent(device, k -> new LinkedHashMap<>()));
        }
        switch (path) {
            case "/api/config/startup": {
                JsonObject settings = data.getAsJsonObject("settings").deepCopy();
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("regTime", firstSeen.get(device));
                settings.add("userInfo", userInfo);
                return ok(settings);
            }
            case "/api/accs/rominfo":
                return ok(fileBean(base + "files/rom_info_data", accs().get("romInfoVersion").getAsString()));
            case "/api/accs/rule": {
                if (!accs().getAsJsonObject("rules").has(p.get("romId"))) {
                    return fail(404, "没有该机型的规则");
                }
                return ok(fileBean(base + "files/permission_rule?romId=" + p.get("romId"),
                        accs().get("ruleVersion").getAsString()));
            }
            case "/api/video/list": {
                String formType = p.containsKey("formType") ? p.get("formType") : "";
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement v : data.getAsJsonArray("videos")) {
                    if (formType.isEmpty() || formType.equals(str(v, "formType"))) {
                        list.add(video(v.getAsJsonObject(), liked));
                    }
                }
                return ok(page(list, p));
            }
            case "/api/channel/list": {
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("channels")) {
                    if (str(c, "type").equals(p.get("type"))) {
                        list.add(c);
                    }
                }
                return ok(list);
            }
            case "/api/channel/videos": {
                String channel = p.get("channelId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement v : data.getAsJsonArray("videos")) {
                    boolean tagged = false;
                    for (JsonElement tag : v.getAsJsonObject().getAsJsonArray("newTags")) {
                        tagged |= str(tag, "tid").equals(channel);
                    }
                    if (str(v, "channel").equals(channel) || tagged) {
                        list.add(video(v.getAsJsonObject(), liked));
                    }
                }
                return ok(page(list, p));
            }
            case "/api/video/like/list":
            case "/api/bell/like/list": {
                boolean videos = path.startsWith("/api/video");
                List<JsonObject> list = new ArrayList<>();
                List<String> order = new ArrayList<>(liked);
                Collections.reverse(order);
                for (String rid : order) {
                    JsonObject v = videos ? find("videos", "vid", rid) : find("ringtones", "id", rid);
                    if (v != null) {
                        list.add(videos ? video(v, liked) : ring(v, liked));
                    }
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("count", list.size());
                bean.add("list", page(list, p));
                return ok(bean);
            }
            case "/api/video/like/count": {
                int count = 0;
                for (String rid : liked) {
                    count += find("videos", "vid", rid) != null ? 1 : 0;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("count", count);
                return ok(bean);
            }
            case "/api/video/upload/count": {
                int count = uploads.getOrDefault(device, Collections.emptyList()).size();
                for (JsonElement v : data.getAsJsonArray("videos")) {
                    count += !device.isEmpty() && device.equals(str(v, "uploader")) ? 1 : 0;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("count", count);
                return ok(bean);
            }
            case "/api/bell/columns":
            case "/api/bell/categories": {
                boolean columns = path.endsWith("columns");
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("bellCategories")) {
                    JsonObject col = c.getAsJsonObject();
                    if (columns && !col.get("column").getAsBoolean()) {
                        continue;
                    }
                    JsonObject out = new JsonObject();
                    out.add("channel", col.get("channel"));
                    out.add("type", col.get("type"));
                    out.add("channelName", col.get("channelName"));
                    if (columns) {
                        Map<String, String> first = new HashMap<>();
                        first.put("page", "0");
                        first.put("size", "3");
                        out.add("wks", page(rings(str(col, "channel"), liked), first));
                    }
                    list.add(out);
                }
                return ok(list);
            }
            case "/api/bell/banners":
                return ok(data.getAsJsonArray("bellBanners"));
            case "/api/bell/list":
                return ok(page(rings(p.get("cateId"), liked), p));
            case "/api/res/like":
            case "/api/res/collect":
            case "/api/res/unlike": {
                String rid = p.get("rid");
                if (rid == null || (find("videos", "vid", rid) == null && find("ringtones", "id", rid) == null)) {
                    return fail(404, "资源不存在");
                }
                if (path.endsWith("unlike")) {
                    liked.remove(rid);
                } else {
                    liked.remove(rid);
                    liked.add(rid);
                }
                return ok(null);
            }
            case "/api/theme/list":
            case "/api/group/list":
            case "/api/flash/list": {
                String array = path.equals("/api/theme/list") ? "themes" : path.equals("/api/group/list") ? "groups" : "flashes";
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray(array)) {
                    JsonObject item = forDevice(e.getAsJsonObject().deepCopy(), unlocked);
                    if (item.has("videos")) {
                        // A group names its videos by vid.
                        JsonArray videos = new JsonArray();
                        for (JsonElement vid : item.getAsJsonArray("videos")) {
                            videos.add(video(find("videos", "vid", vid.getAsString()), liked));
                        }
                        item.add("videos", videos);
                    }
                    list.add(item);
                }
                return ok(page(list, p));
            }
            case "/api/callbtn/list":
            case "/api/avatar/list":
            case "/api/answertype/list": {
                String array = path.equals("/api/callbtn/list") ? "callBtns" : path.equals("/api/avatar/list") ? "avatars" : "answerTypes";
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray(array)) {
                    list.add(forDevice(e.getAsJsonObject().deepCopy(), unlocked));
                }
                if (p.containsKey("size")) {
                    return ok(page(list, p));
                }
                // The answer types come whole.
                JsonArray all = new JsonArray();
                list.forEach(all::add);
                return ok(all);
            }
            case "/api/res/unlock": {
                String array = UNLOCK_ARRAYS.get(p.get("type"));
                JsonObject item = array == null ? null : find(array, "id", "" + p.get("id"));
                if (item == null) {
                    return fail(404, "资源不存在");
                }
                // Recorded for this device; the answer is the price charged, nothing for an item
                // that is free or already unlocked here.
                boolean charged = isLocked(item) && !unlocked.contains(str(item, "id"));
                unlocked.add(str(item, "id"));
                return ok(new JsonPrimitive(charged ? item.get("score").getAsInt() : 0));
            }
            case "/api/app/version":
                return ok(data.getAsJsonObject("appVersion"));
            case "/api/user/profile": {
                // The fields sent replace the device's saved ones; a picture sent becomes its icon.
                if (!p.containsKey("nick") || p.get("nick").isEmpty()) {
                    return fail(400, "缺少昵称");
                }
                JsonObject profile = profiles.computeIfAbsent(device, k -> new JsonObject());
                for (String field : new String[]{"token", "nick", "gender", "year", "signature"}) {
                    if (p.containsKey(field)) {
                        profile.addProperty(field, p.get(field));
                    }
                }
                if (fileParts.containsKey("iconFile")) {
                    icons.put(device, fileParts.get("iconFile"));
                    profile.addProperty("icon", base + "files/icon/" + device);
                }
                return ok(profile);
            }
            case "/api/music/categories": {
                // The music library's tabs: the ringtone categories.
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("bellCategories")) {
                    JsonObject cate = new JsonObject();
                    cate.addProperty("id", c.getAsJsonObject().get("channel").getAsInt());
                    cate.add("name", c.getAsJsonObject().get("channelName"));
                    list.add(cate);
                }
                return ok(list);
            }
            case "/api/music/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject r : rings(p.get("cateId"), liked)) {
                    list.add(bellEntity(r));
                }
                return ok(page(list, p));
            }
            case "/api/video/upload/key": {
                // A new vid with one key and token for the video and one for the cover, which
                // POST api/upload takes; the files are then served under the domains.
                String vid = "u" + (uploadKeys.size() + 1001);
                JsonObject key = new JsonObject();
                key.addProperty("vid", vid);
                key.addProperty("videoKey", vid + ".mp4");
                key.addProperty("videoToken", Integer.toHexString((device + vid + "video").hashCode()));
                key.addProperty("videoDomain", base + "uploads/" + device + "/");
                key.addProperty("imgKey", vid + ".jpg");
                key.addProperty("imgToken", Integer.toHexString((device + vid + "img").hashCode()));
                key.addProperty("imgDomain", base + "uploads/" + device + "/");
                key.addProperty("device", device);
                uploadKeys.put(vid, key);
                return ok(key);
            }
            case "/api/video/publish": {
                // The video needs its uploaded file; the cover is optional.
                JsonObject key = uploadKeys.get(p.get("vid"));
                String title = p.get("title");
                if (key == null || !device.equals(str(key, "device")) || title == null || title.isEmpty()) {
                    return fail(400, "参数错误");
                }
                if (!uploadFiles.containsKey(device + "/" + str(key, "videoKey"))) {
                    return fail(404, "视频未上传");
                }
                JsonObject video = new JsonObject();
                video.add("vid", key.get("vid"));
                video.addProperty("title", title);
                video.add("url", new JsonPrimitive(str(key, "videoDomain") + str(key, "videoKey")));
                boolean cover = uploadFiles.containsKey(device + "/" + str(key, "imgKey"));
                video.addProperty("img", cover ? str(key, "imgDomain") + str(key, "imgKey") : "");
                video.addProperty("formType", "1");
                video.addProperty("likeCountI", 0);
                video.addProperty("uploader", device);
                List<JsonObject> mine = uploads.computeIfAbsent(device, k -> new ArrayList<>());
                mine.removeIf(v -> str(v, "vid").equals(str(key, "vid")));
                mine.add(0, video);
                return ok(null);
            }
            case "/api/video/upload/list": {
                // 124: every video this device published here, newest first; 125: its videos that
                // are already in the feed (data.json's uploader).
                List<JsonObject> list = new ArrayList<>();
                if ("125".equals(p.get("type"))) {
                    for (JsonElement v : data.getAsJsonArray("videos")) {
                        if (!device.isEmpty() && device.equals(str(v, "uploader"))) {
                            list.add(video(v.getAsJsonObject(), liked));
                        }
                    }
                } else {
                    for (JsonObject v : uploads.getOrDefault(device, Collections.emptyList())) {
                        list.add(video(v, liked));
                    }
                }
                return ok(page(list, p));
            }
            case "/api/dot/upload": {
                if (!p.containsKey("category")) {
                    return fail(400, "缺少参数");
                }
                dots.add(p);
                return ok(null);
            }
            case "/api/search":
            case "/api/search/videos":
            case "/api/search/bells":
            case "/api/bell/search":
            case "/api/music/search": {
                // The word is looked for in video titles and tags, ringtone titles and singers.
                String kw = p.containsKey("kw") ? p.get("kw") : "";
                List<JsonObject> videos = new ArrayList<>();
                for (JsonElement v : data.getAsJsonArray("videos")) {
                    if (matches(kw, v, "title", "tags")) {
                        videos.add(video(v.getAsJsonObject(), liked));
                    }
                }
                List<JsonObject> rings = new ArrayList<>();
                List<JsonObject> bells = new ArrayList<>();
                for (JsonElement r : data.getAsJsonArray("ringtones")) {
                    if (matches(kw, r, "title", "singer")) {
                        rings.add(ring(r.getAsJsonObject(), liked));
                        bells.add(bellEntity(r.getAsJsonObject()));
                    }
                }
                if (path.equals("/api/search")) {
                    Map<String, String> videoPage = new HashMap<>(p);
                    videoPage.put("size", p.get("videoSize"));
                    Map<String, String> audioPage = new HashMap<>(p);
                    audioPage.put("size", p.get("audioSize"));
                    JsonObject bean = new JsonObject();
                    bean.add("videos", page(videos, videoPage));
                    bean.add("audios", page(bells, audioPage));
                    return ok(bean);
                }
                return ok(page(path.endsWith("videos") ? videos : path.endsWith("bells") ? rings : bells, p));
            }
            case "/api/search/suggest":
            case "/api/bell/search/suggest":
            case "/api/music/search/suggest": {
                // Titles holding the word; the ringtone and music searches also offer singers (type 1).
                String kw = p.containsKey("kw") ? p.get("kw") : "";
                boolean bell = !path.equals("/api/search/suggest");
                Map<String, Integer> words = new LinkedHashMap<>();
                if (!bell) {
                    for (JsonElement v : data.getAsJsonArray("videos")) {
                        if (matches(kw, v, "title")) {
                            words.putIfAbsent(str(v, "title"), 2);
                        }
                    }
                }
                for (JsonElement r : data.getAsJsonArray("ringtones")) {
                    if (matches(kw, r, "title")) {
                        words.putIfAbsent(str(r, "title"), 2);
                    }
                    if (bell && matches(kw, r, "singer")) {
                        words.putIfAbsent(str(r, "singer"), 1);
                    }
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> word : words.entrySet()) {
                    if (list.size() < 10) {
                        JsonObject item = new JsonObject();
                        item.addProperty("text", word.getKey());
                        item.addProperty("type", word.getValue());
                        list.add(item);
                    }
                }
                return ok(list);
            }
            case "/api/search/hotwords":
                return ok(data.getAsJsonArray("searchHotWords"));
            case "/api/search/tags": {
                // One row per video tag, with its first videos; pages of this list start at 1.
                Map<Integer, JsonObject> tags = new LinkedHashMap<>();
                for (JsonElement v : data.getAsJsonArray("videos")) {
                    for (JsonElement t : v.getAsJsonObject().getAsJsonArray("newTags")) {
                        int tid = t.getAsJsonObject().get("tid").getAsInt();
                        JsonObject tag = tags.get(tid);
                        if (tag == null) {
                            tag = new JsonObject();
                            tag.addProperty("tagId", tid);
                            tag.addProperty("tagName", str(t, "name"));
                            tag.add("videos", new JsonArray());
                            tags.put(tid, tag);
                        }
                        if (tag.getAsJsonArray("videos").size() < 8) {
                            tag.getAsJsonArray("videos").add(video(v.getAsJsonObject(), liked));
                        }
                        tag.addProperty("total", (tag.has("total") ? tag.get("total").getAsInt() : 0) + 1);
                    }
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject tag : tags.values()) {
                    tag.addProperty("count", tag.remove("total").getAsInt() + "个视频");
                    list.add(tag);
                }
                Map<String, String> paging = new HashMap<>(p);
                paging.put("page", String.valueOf(intParam(p, "page") - 1));
                return ok(page(list, paging));
            }
            case "/api/video/detail": {
                JsonObject v = find("videos", "vid", p.containsKey("vid") ? p.get("vid") : "");
                return v == null ? fail(404, "视频不存在") : ok(video(v, liked));
            }
            case "/api/dyd/buttons":
                return ok(data.getAsJsonArray("dydButtons"));
            default:
                return null;
        }
    }

    /** The device's blacklist (phone to name, in the order added): list, add, remove. */
    private static JsonObject blackList(String path, Map<String, String> p, LinkedHashMap<String, String> list) {
        String phone = p.get("phone");
        switch (path) {
            case "/api/blacklist/list": {
                JsonArray out = new JsonArray();
                for (Map.Entry<String, String> e : list.entrySet()) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("name", e.getValue());
                    bean.addProperty("phone", e.getKey());
                    out.add(bean);
                }
                return ok(out);
            }
            case "/api/blacklist/add":
                if (phone == null || phone.isEmpty()) {
                    return fail(400, "缺少号码");
                }
                list.put(phone, p.get("name") == null || p.get("name").isEmpty() ? phone : p.get("name"));
                return ok(null);
            case "/api/blacklist/remove":
                if (phone == null || list.remove(phone) == null) {
                    return fail(404, "号码不在黑名单");
                }
                return ok(null);
            default:
                return null;
        }
    }

    // POST api/upload?key=&token=&deviceId= stores the body as that key's file; GET uploads/<device>/<key> serves it.
    private static void uploadFile(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/uploads/")) {
            byte[] file;
            synchronized (AppServer.class) {
                file = uploadFiles.get(URLDecoder.decode(path.substring("/uploads/".length()), "UTF-8"));
            }
            send(exchange, file == null ? 404 : 200, contentType(path), file == null ? new byte[0] : file);
            return;
        }
        Map<String, String> p = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        byte[] body = body(exchange);
        String device = p.getOrDefault("deviceId", "");
        String name = p.getOrDefault("key", "");
        JsonObject reply = fail(403, "凭证无效");
        synchronized (AppServer.class) {
            for (JsonObject key : uploadKeys.values()) {
                boolean video = name.equals(str(key, "videoKey")) && str(key, "videoToken").equals(p.get("token"));
                boolean img = name.equals(str(key, "imgKey")) && str(key, "imgToken").equals(p.get("token"));
                if ((video || img) && device.equals(str(key, "device")) && body.length > 0) {
                    uploadFiles.put(device + "/" + name, body);
                    reply = ok(null);
                }
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject accs() {
        return data.getAsJsonObject("accs");
    }

    // A rom's rules with the accessibility steps that data.json's accsActions give for them.
    private static JsonArray withActions(JsonArray rules, String romId) {
        JsonObject steps = data.has("accsActions") ? data.getAsJsonObject("accsActions").getAsJsonObject(romId) : null;
        JsonArray out = new JsonArray();
        for (JsonElement rule : rules) {
            JsonObject item = rule.getAsJsonObject().deepCopy();
            if (steps != null && steps.has(str(item, "id"))) {
                item.add("actions", steps.get(str(item, "id")));
            }
            out.add(item);
        }
        return out;
    }

    private static JsonObject fileBean(String url, String version) {
        JsonObject bean = new JsonObject();
        bean.addProperty("url", url);
        bean.addProperty("version", version);
        return bean;
    }

    private static JsonObject video(JsonObject v, LinkedHashSet<String> liked) {
        JsonObject out = v.deepCopy();
        int likeCount = v.get("likeCountI").getAsInt();
        for (LinkedHashSet<String> set : likes.values()) {
            likeCount += set.contains(str(v, "vid")) ? 1 : 0;
        }
        out.addProperty("likeCountI", likeCount);
        out.addProperty("likeCount", String.valueOf(likeCount));
        out.addProperty("isLike", liked.contains(str(v, "vid")) ? 1 : 0);
        // Each video's sound as audio made at run time, and the size of the file served.
        if (!v.has("musicUrl")) {
            out.addProperty("musicUrl", "media/audio/" + str(v, "vid") + ".mp3");
        }
        try {
            byte[] file = media("/" + str(v, "url"));
            out.addProperty("videoSize", file == null ? 0 : file.length);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static boolean isLocked(JsonObject item) {
        JsonPrimitive lock = item.getAsJsonPrimitive("lock");
        return lock.isBoolean() ? lock.getAsBoolean() : lock.getAsInt() == 1;
    }

    // An item this device has unlocked is listed unlocked (lock is 0, or false for call buttons).
    private static JsonObject forDevice(JsonObject item, LinkedHashSet<String> unlocked) {
        if (unlocked.contains(str(item, "id"))) {
            item.add("lock", item.getAsJsonPrimitive("lock").isBoolean() ? new JsonPrimitive(false) : new JsonPrimitive(0));
        }
        return item;
    }

    private static JsonObject ring(JsonObject r, LinkedHashSet<String> liked) {
        JsonObject out = r.deepCopy();
        out.addProperty("isLike", liked.contains(str(r, "id")) ? 1 : 0);
        return out;
    }

    private static List<JsonObject> rings(String cateId, LinkedHashSet<String> liked) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement r : data.getAsJsonArray("ringtones")) {
            if (str(r, "cate").equals(cateId)) {
                list.add(ring(r.getAsJsonObject(), liked));
            }
        }
        return list;
    }

    private static boolean matches(String kw, JsonElement e, String... keys) {
        if (kw.isEmpty()) {
            return false;
        }
        for (String key : keys) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.isJsonArray()) {
                for (JsonElement item : v.getAsJsonArray()) {
                    if (item.getAsString().contains(kw)) {
                        return true;
                    }
                }
            } else if (str(e, key).contains(kw)) {
                return true;
            }
        }
        return false;
    }

    // A ringtone as the search screens' BellEntity reads it.
    private static JsonObject bellEntity(JsonObject r) {
        JsonObject out = new JsonObject();
        out.add("mid", r.get("id"));
        out.add("title", r.get("title"));
        out.add("author", r.get("singer"));
        out.add("url", r.get("audiourl"));
        out.add("cover", r.get("icon"));
        out.addProperty("dura", Integer.parseInt(str(r, "duration")));
        out.addProperty("playCount", Integer.parseInt(str(r, "listencount")));
        return out;
    }

    private static JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (str(e, key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
        int page = Math.max(0, intParam(p, "page"));
        int size = Math.max(0, intParam(p, "size"));
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static int intParam(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "success");
        reply.add("data", body);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    // "media/..." in the data becomes an address on this server.
    private static JsonElement withMediaUrls(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), withMediaUrls(entry.getValue(), base));
            }
            return out;
        } else if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(withMediaUrls(item, base));
            }
            return out;
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("media/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        fileParts.clear();
        byte[] body = body(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toByteArray();
        }
    }

    // A multipart form: text parts become params, file parts go to fileParts under their name.
    private static void multipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String value = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                fileParts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    // The rule file format read by CryptoFileUtils: AES/CBC/NoPadding hex, filled with spaces to 16 bytes.
    private static String encrypt(String json) throws Exception {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        byte[] filled = new byte[(plain.length + 15) / 16 * 16];
        java.util.Arrays.fill(filled, (byte) ' ');
        System.arraycopy(plain, 0, filled, 0, plain.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(RULE_KEY.getBytes(), "AES"),
                new IvParameterSpec(RULE_IV.getBytes()));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(filled)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] media(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith(".png") || path.endsWith(".gif")) {
            // One solid colour per file name, mid brightness so white text stays readable on it.
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.6f, 0.7f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, path.endsWith(".gif") ? "gif" : "png", out);
            return out.toByteArray();
        } else if (path.endsWith(".zip")) {
            // The archives ZipUtils unpacks: a call theme holds <name>/<name>.html, whose links the
            // theme view answers; an edge-flash pack holds one folder of PNG frames.
            String folder = name.substring(0, name.lastIndexOf('.'));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                if (path.startsWith("/media/theme/")) {
                    zip.putNextEntry(new ZipEntry(folder + "/" + folder + ".html"));
                    zip.write(("<html><body style=\"background:#204060;color:#fff\"><h1>" + folder + "</h1>"
                            + "<a href=\"callshowscript://answer\">接听</a> <a href=\"callshowscript://hangup\">挂断</a>"
                            + "</body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    for (int i = 1; i <= 3; i++) {
                        zip.putNextEntry(new ZipEntry(folder + "/frame" + i + ".png"));
                        zip.write(media("/media/flash/" + folder + "_" + i + ".png"));
                    }
                }
            }
            return out.toByteArray();
        } else if (path.endsWith(".apk")) {
            // An APK is a zip: a placeholder manifest entry named after the file.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } else if (path.endsWith(".html")) {
            // A plain page titled with the name of the DIY button that links to it.
            for (JsonElement button : data.getAsJsonArray("dydButtons")) {
                if (path.equals("/" + str(button, "url"))) {
                    String title = str(button, "name");
                    return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                            + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                }
            }
        } else if (path.endsWith(".mp3")) {
            // Ten silent MPEG-1 layer III frames, 128 kbit/s at 44.1 kHz.
            byte[] mp3 = new byte[417 * 10];
            for (int i = 0; i < 10; i++) {
                mp3[i * 417] = (byte) 0xFF;
                mp3[i * 417 + 1] = (byte) 0xFB;
                mp3[i * 417 + 2] = (byte) 0x90;
                mp3[i * 417 + 3] = (byte) 0x00;
            }
            return mp3;
        } else if (path.endsWith(".mp4")) {
            // Only an ftyp box: a file that names itself MP4 and holds no frames.
            return new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        }
        return null;
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".gif")) {
            return "image/gif";
        } else if (path.endsWith(".zip")) {
            return "application/zip";
        } else if (path.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "video/mp4";
    }

    private static void sendText(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
