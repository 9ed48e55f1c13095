// Stand-in for the app's server: its state in memory and the work of each endpoint (users and
// sessions by sig, catalogue, favourites, likes, comments and replies, inbox and unread counts,
// uploads, logs and reports). Seeded from seed.json; every reply is computed from request and state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.StandInServer.Out;
import standin.StandInServer.Req;

class Store {
    static final int NOT_LOGGED_IN = 10;
    static final int ALREADY_LIKED = 118;
    static final int UNCHANGED = 23;
    static final int BLOCK_SIZE = 64 * 1024;
    static final int GIF_SIDE = 96;

    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;

    static class User {
        String uid, nickname, profile, face, faceOriginal, faceSmall;
        int gender, authorized;
    }

    static class Comment {
        long tid, ptid, totid;
        int sid, like, rid;
        String uid, touid = "", content;
        long ts;
        boolean top;
        final Set<String> likers = new HashSet<>();
    }

    /** An uploaded file as comments show it: type, url, cover, resolution, rid. */
    static class Res {
        int rid;
        final JsonObject json = new JsonObject();
    }

    /** A block upload in progress, keyed by md5 and size. */
    static class Upload {
        String md5, format;
        long size;
        int blockSize;
        byte[][] blocks;
        int rid;
        boolean transcodingShown;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> wxUsers = new HashMap<>();
    private final Map<String, JsonArray> classes = new HashMap<>();
    private final List<JsonObject> songs = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<String, Set<String>> favorites = new HashMap<>();
    private final Map<String, Set<String>> videoLikes = new HashMap<>();
    private final TreeMap<Long, Comment> comments = new TreeMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<Integer, Res> resources = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Integer> gifs = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private int nextUid = 20001;
    private int nextRid = 1;
    private long nextTid = 1;

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("uid").getAsString(), o.get("nickname").getAsString());
            u.profile = o.get("profile").getAsString();
            u.gender = o.get("gender").getAsInt();
            u.authorized = o.get("authorized").getAsInt();
            sessions.put(o.get("sig").getAsString(), u.uid);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("classes").entrySet()) {
            classes.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        for (JsonElement e : seed.getAsJsonArray("gifs")) {
            String url = "http://" + StandInServer.RES + "/gif/" + e.getAsString() + ".gif";
            gifs.add(addResource("gif", url, url, GIF_SIDE + "x" + GIF_SIDE).rid);
        }
        seed.getAsJsonArray("songs").forEach(e -> songs.add(e.getAsJsonObject()));
        seed.getAsJsonArray("videos").forEach(e -> videos.add(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.tid = o.get("tid").getAsLong();
            c.sid = o.get("sid").getAsInt();
            c.uid = o.get("uid").getAsString();
            c.content = o.get("content").getAsString();
            c.ts = o.get("ts").getAsLong();
            c.like = o.has("like") ? o.get("like").getAsInt() : 0;
            c.top = o.has("top") && o.get("top").getAsBoolean();
            if (o.has("totid")) {
                c.ptid = o.get("ptid").getAsLong();
                c.totid = o.get("totid").getAsLong();
                c.touid = comments.get(c.totid).uid;
            }
            comments.put(c.tid, c);
            nextTid = Math.max(nextTid, c.tid + 1);
        }
    }

    private User newUser(String uid, String nickname) {
        User u = new User();
        u.uid = uid;
        u.nickname = nickname;
        u.profile = "";
        u.face = u.faceOriginal = u.faceSmall = "http://" + StandInServer.RES + "/pic/face_" + uid + ".png";
        users.put(uid, u);
        return u;
    }

    // ---- replies ----

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("errmsg", "");
        return o;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    private static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static JsonObject notLoggedIn() {
        return err(NOT_LOGGED_IN, "请先登录");
    }

    private static JsonObject page(List<? extends JsonElement> all, int page, int size) {
        page = Math.max(page, 1);
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        JsonArray data = new JsonArray();
        all.subList(from, to).forEach(data::add);
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.addProperty("page", page);
        r.addProperty("page_next", to < all.size() ? page + 1 : 0);
        return ok("result", r);
    }

    private int pageSize(String kind) {
        return seed.getAsJsonObject("page_size").get(kind).getAsInt();
    }

    private static long fingerprint(JsonElement e) {
        return e.toString().hashCode() & 0x7fffffffL;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private User session(Req r) {
        String uid = sessions.get(r.get("sig"));
        return uid == null ? null : users.get(uid);
    }

    // ---- config and catalogue ----

    synchronized JsonObject config(Req r) {
        JsonObject content = seed.getAsJsonObject("config");
        String tag = String.valueOf(fingerprint(content));
        JsonObject o = ok("content", tag.equals(r.get("uid")) ? new JsonObject() : content);
        o.addProperty("tag", tag);
        return o;
    }

    synchronized JsonObject classList(String kind) {
        JsonObject o = ok("result", classes.get(kind).deepCopy());
        o.addProperty("ts", fingerprint(classes.get(kind)));
        return o;
    }

    private boolean hasClass(String kind, String id) {
        for (JsonElement e : classes.get(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> songsOf(String classId) {
        return songs.stream().filter(s -> s.get("class").getAsString().equals(classId)).map(this::songJson).collect(Collectors.toList());
    }

    private List<JsonObject> videosWhere(Predicate<JsonObject> p) {
        return videos.stream().filter(p).map(this::videoJson).collect(Collectors.toList());
    }

    private List<JsonObject> videosOf(String classId) {
        return videosWhere(v -> v.get("class").getAsString().equals(classId));
    }

    synchronized JsonObject homePage(Req r) {
        JsonArray rows = new JsonArray();
        String classUrl = seed.getAsJsonObject("config").getAsJsonObject("song").get("classlist").getAsString();
        for (JsonElement e : seed.getAsJsonArray("home")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            int type = s.get("type").getAsInt();
            row.addProperty("type", type);
            row.addProperty("title", s.get("title").getAsString());
            List<JsonObject> audio = type == 1 ? songsOf(s.get("class").getAsString()) : new ArrayList<>();
            List<JsonObject> video = type == 2 ? videosOf(s.get("classmid").getAsString()) : new ArrayList<>();
            if (type == 2) {
                video = video.subList(0, Math.min(video.size(), s.get("count").getAsInt()));
                row.addProperty("classmid", s.get("classmid").getAsString());
            }
            if (type == 1) {
                row.addProperty("class_url", classUrl);
            }
            row.addProperty("show_count", type == 1 ? Math.min(audio.size(), s.get("show_count").getAsInt()) : 0);
            row.add("audioList", json(audio));
            row.add("videoList", json(video));
            rows.add(row);
        }
        long ts = fingerprint(rows);
        JsonObject o = ok("result", r.num("ts", 0) == ts ? new JsonArray() : rows);
        o.addProperty("ts", ts);
        return o;
    }

    synchronized JsonObject songList(Req r, String kind) {
        String classId = r.get("classid");
        if (!hasClass(kind, classId)) {
            return err(2, "分类不存在");
        }
        return page(songsOf(classId), (int) r.num("page", 1), pageSize("sleep".equals(kind) ? "sleep_songs" : "songs"));
    }

    synchronized JsonObject videoList(Req r) {
        String classId = r.get("classid");
        if (!hasClass("video", classId)) {
            return err(2, "分类不存在");
        }
        return page(videosOf(classId), (int) r.num("page", 1), pageSize("videos"));
    }

    synchronized JsonObject userVideos(Req r) {
        String uid = r.get("uid");
        if (!users.containsKey(uid)) {
            return err(2, "用户不存在");
        }
        return page(videosWhere(v -> v.get("uid").getAsString().equals(uid)), (int) r.num("page", 1), pageSize("videos"));
    }

    private JsonObject video(Predicate<JsonObject> p) {
        return videos.stream().filter(p).findFirst().orElse(null);
    }

    private JsonObject videoByMid(String mid) {
        return video(v -> v.get("mid").getAsString().equals(mid));
    }

    private JsonObject videoById(String id) {
        return video(v -> v.get("id").getAsString().equals(id));
    }

    synchronized JsonObject videoDetail(Req r) {
        JsonObject v = videoByMid(r.get("mid"));
        return v == null ? err(2, "视频不存在") : ok("result", videoJson(v));
    }

    synchronized JsonObject hotWords() {
        return ok("result", seed.getAsJsonArray("hot_words"));
    }

    synchronized JsonObject search(Req r) {
        String q = r.get("query").trim().toLowerCase();
        int count = (int) r.num("count", 20);
        count = count > 0 ? count : 20;
        int from = (int) Math.max(0, r.num("pn", 0)) * count;
        List<JsonObject> hits = q.isEmpty() ? new ArrayList<>() : videosWhere(v -> v.get("name").getAsString().toLowerCase().contains(q)
                || new String(Base64.getDecoder().decode(v.get("intro").getAsString()), StandardCharsets.UTF_8).toLowerCase().contains(q));
        JsonObject song = new JsonObject();
        song.add("songs", json(hits.subList(Math.min(from, hits.size()), Math.min(from + count, hits.size()))));
        return ok("song", song);
    }

    /** The seed GIFs, which are resources with a rid a comment can carry. */
    synchronized JsonObject gifList(Req r) {
        List<JsonObject> all = gifs.stream().map(rid -> resources.get(rid).json).collect(Collectors.toList());
        return ok("result", page(all, (int) r.num("page", 1), pageSize("gifs")).getAsJsonObject("result").get("data"));
    }

    private JsonObject songJson(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("class");
        return o;
    }

    private JsonObject videoJson(JsonObject v) {
        JsonObject o = songJson(v);
        User owner = users.get(v.get("uid").getAsString());
        o.addProperty("nickname", owner.nickname);
        o.addProperty("face", owner.face);
        return o;
    }

    // ---- users ----

    private JsonObject userJson(User u, String sig) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        if (sig != null) {
            o.addProperty("sig", sig);
        }
        o.addProperty("nickname", u.nickname);
        o.addProperty("profile", u.profile);
        o.addProperty("gender", u.gender);
        o.addProperty("face", u.face);
        o.addProperty("face_original", u.faceOriginal);
        o.addProperty("face_small", u.faceSmall);
        o.addProperty("authorized", u.authorized);
        o.addProperty("video_count", videos.stream().filter(v -> v.get("uid").getAsString().equals(u.uid)).count());
        return o;
    }

    synchronized JsonObject register(Req r) {
        String code = r.get("wx_code");
        if (!r.get("type").equals("weixin_code") || code.isEmpty()) {
            return err(1, "登录参数错误");
        }
        boolean isNew = !wxUsers.containsKey(code);
        if (isNew) {
            String uid = String.valueOf(nextUid++);
            wxUsers.put(code, newUser(uid, "声海用户" + uid.substring(uid.length() - 4)).uid);
        }
        User u = users.get(wxUsers.get(code));
        String sig = String.format("%032x", new java.math.BigInteger(128, random));
        sessions.put(sig, u.uid);
        JsonObject o = ok("result", userJson(u, sig));
        o.addProperty("new", isNew ? 1 : 0);
        o.addProperty("sig", sig);
        return o;
    }

    synchronized JsonObject userInfo(Req r) {
        User u = users.get(r.get("uid"));
        return u == null ? err(2, "用户不存在") : ok("result", userJson(u, null));
    }

    synchronized JsonObject modifyUser(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        String nickname = r.get("nickname").trim();
        if (nickname.isEmpty()) {
            return err(1, "昵称不能为空");
        }
        int gender = (int) r.num("gender", u.gender);
        if (nickname.equals(u.nickname) && r.get("profile").equals(u.profile) && gender == u.gender) {
            return err(UNCHANGED, "资料没有变化");
        }
        u.nickname = nickname;
        u.profile = r.get("profile");
        u.gender = gender;
        return ok("result", userJson(u, r.get("sig")));
    }

    synchronized JsonObject modifyFace(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        byte[] data = r.files.get("img_path");
        BufferedImage img = data == null ? null : Media.read(data);
        if (img == null) {
            return err(1, "图片格式错误");
        }
        String base = "/file/face_" + u.uid + "_" + files.size();
        files.put(base + "." + Media.ext(data), data);
        files.put(base + "_m.png", Media.scaled(img, 200));
        files.put(base + "_s.png", Media.scaled(img, 64));
        String host = "http://" + StandInServer.RES;
        u.faceOriginal = host + base + "." + Media.ext(data);
        u.face = host + base + "_m.png";
        u.faceSmall = host + base + "_s.png";
        return ok("user", userJson(u, null));
    }

    // ---- favourites and likes ----

    private List<String> favs(User u) {
        List<String> l = new ArrayList<>(favorites.computeIfAbsent(u.uid, k -> new LinkedHashSet<>()));
        Collections.reverse(l);
        return l;
    }

    synchronized JsonObject favoriteIds(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject res = new JsonObject();
        res.addProperty("videos", String.join(",", favs(u)));
        return ok("result", res);
    }

    synchronized JsonObject favoriteList(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> list = favs(u).stream().map(this::videoByMid).map(this::videoJson).collect(Collectors.toList());
        return page(list, (int) r.num("page", 1), pageSize("favorites"));
    }

    synchronized JsonObject addFavorite(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        String mid = r.get("mid");
        if (videoByMid(mid) == null) {
            return err(2, "视频不存在");
        }
        Set<String> set = favorites.computeIfAbsent(u.uid, k -> new LinkedHashSet<>());
        set.remove(mid);
        set.add(mid);
        return ok("result", new JsonPrimitive("收藏成功"));
    }

    synchronized JsonObject delFavorite(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        Set<String> set = favorites.computeIfAbsent(u.uid, k -> new LinkedHashSet<>());
        if (!set.remove(r.get("mid"))) {
            return err(2, "视频不在收藏中");
        }
        return ok("result", new JsonPrimitive("已取消收藏"));
    }

    synchronized JsonObject likeSong(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject v = videoByMid(r.get("mid"));
        if (v == null) {
            return err(2, "视频不存在");
        }
        if (!videoLikes.computeIfAbsent(r.get("mid"), k -> new HashSet<>()).add(u.uid)) {
            return err(ALREADY_LIKED, "已经赞过了");
        }
        v.addProperty("like", v.get("like").getAsInt() + 1);
        return ok();
    }

    // ---- comments ----

    private int replyCount(Comment c) {
        return (int) comments.values().stream().filter(x -> x.ptid == c.tid).count();
    }

    private List<Comment> where(Predicate<Comment> p, long idMax, long idMin, int limit) {
        return comments.descendingMap().values().stream()
                .filter(c -> (idMax <= 0 || c.tid <= idMax) && (idMin <= 0 || c.tid > idMin))
                .filter(p).limit(limit).collect(Collectors.toList());
    }

    private JsonObject commentJson(Comment c, boolean preview) {
        JsonObject video = videoById(String.valueOf(c.sid));
        String suid = video == null ? "" : video.get("uid").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("tid", c.tid);
        o.addProperty("ptid", c.ptid);
        o.addProperty("totid", c.totid);
        o.addProperty("sid", c.sid);
        o.addProperty("uid", c.uid);
        o.addProperty("suid", suid);
        o.addProperty("touid", c.touid);
        o.add("user", userJson(users.get(c.uid), null));
        if (users.containsKey(c.touid)) {
            o.add("touser", userJson(users.get(c.touid), null));
        }
        o.addProperty("author", c.uid.equals(suid) ? c.uid : "");
        o.addProperty("content", c.content);
        o.addProperty("ts", c.ts);
        o.addProperty("like", c.like);
        o.addProperty("reply", replyCount(c));
        JsonArray replies = new JsonArray();
        if (preview && c.ptid == 0) {
            where(x -> x.ptid == c.tid, 0, 0, 3).forEach(x -> replies.add(commentJson(x, false)));
        }
        o.add("comments", replies);
        JsonArray media = new JsonArray();
        if (resources.containsKey(c.rid)) {
            media.add(resources.get(c.rid).json);
        }
        o.add("media_content", media);
        return o;
    }

    private static JsonArray json(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    synchronized JsonObject songComments(Req r) {
        int sid = (int) r.num("sid", -1);
        if (videoById(String.valueOf(sid)) == null) {
            return err(2, "视频不存在");
        }
        long idMax = r.num("id_max", 0);
        long newest = where(c -> c.sid == sid && c.ptid == 0, 0, 0, 1).stream().mapToLong(c -> c.tid).findFirst().orElse(0);
        boolean first = idMax <= 0 || idMax >= newest;
        JsonObject res = new JsonObject();
        res.add("top", json(first ? where(c -> c.sid == sid && c.ptid == 0 && c.top, 0, 0, Integer.MAX_VALUE)
                .stream().map(c -> commentJson(c, true)).collect(Collectors.toList()) : new ArrayList<>()));
        res.add("posts", json(where(c -> c.sid == sid && c.ptid == 0 && !c.top, idMax, r.num("id_min", 0), pageSize("comments"))
                .stream().map(c -> commentJson(c, true)).collect(Collectors.toList())));
        res.addProperty("sum", comments.values().stream().filter(c -> c.sid == sid).count());
        return ok("result", res);
    }

    synchronized JsonObject postReplies(Req r) {
        Comment root = comments.get(r.num("tid", -1));
        if (root != null && root.ptid != 0) {
            root = comments.get(root.ptid);
        }
        if (root == null) {
            return err(2, "评论已删除");
        }
        long rootTid = root.tid;
        JsonObject res = new JsonObject();
        res.add("post", commentJson(root, true));
        res.addProperty("total", replyCount(root));
        res.add("posts", json(where(c -> c.ptid == rootTid, r.num("id_max", 0), r.num("id_min", 0), pageSize("replies"))
                .stream().map(c -> commentJson(c, false)).collect(Collectors.toList())));
        return ok("result", res);
    }

    /** Replies to the user's comments ("reply") and comments on the user's videos ("topreply"). */
    synchronized JsonObject userReplies(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        long idMax = r.num("id_max", 0);
        if (idMax <= 0) {
            unread.remove(u.uid);
        }
        List<JsonObject> posts = new ArrayList<>();
        for (Comment c : where(c -> !c.uid.equals(u.uid) && (c.touid.equals(u.uid) || c.ptid == 0 && ownerOf(c).equals(u.uid)),
                idMax, r.num("id_min", 0), pageSize("comments"))) {
            JsonObject o = commentJson(c, false);
            o.addProperty("type", c.ptid == 0 ? "topreply" : "reply");
            JsonObject video = videoById(String.valueOf(c.sid));
            if (video != null) {
                o.add("song", videoJson(video));
            }
            Comment to = c.ptid == 0 ? c : comments.get(c.totid);
            if (to != null) {
                o.add("totopic", commentJson(to, false));
            }
            posts.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("posts", json(posts));
        return ok("result", res);
    }

    private String ownerOf(Comment c) {
        JsonObject v = videoById(String.valueOf(c.sid));
        return v == null ? "" : v.get("uid").getAsString();
    }

    synchronized JsonObject newComment(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        int rid = (int) r.num("rid", 0);
        if (rid != 0 && !resources.containsKey(rid)) {
            return err(2, "资源不存在");
        }
        if (r.get("content").trim().isEmpty() && rid == 0) {
            return err(1, "评论内容不能为空");
        }
        Comment c = new Comment();
        if (r.num("totid", 0) > 0) {
            Comment to = comments.get(r.num("totid", -1));
            if (to == null) {
                return err(2, "评论已删除");
            }
            c.sid = to.sid;
            c.totid = to.tid;
            c.ptid = to.ptid == 0 ? to.tid : to.ptid;
            c.touid = to.uid;
        } else {
            c.sid = (int) r.num("sid", -1);
            if (videoById(String.valueOf(c.sid)) == null) {
                return err(2, "视频不存在");
            }
        }
        c.tid = nextTid++;
        c.uid = u.uid;
        c.content = r.get("content");
        c.rid = rid;
        c.ts = now();
        comments.put(c.tid, c);
        String notified = c.ptid == 0 ? ownerOf(c) : c.touid;
        if (!notified.equals(u.uid) && users.containsKey(notified)) {
            unread.merge(notified, 1, Integer::sum);
        }
        return ok("result", commentJson(c, true));
    }

    synchronized JsonObject deleteComment(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        Comment c = comments.get(r.num("tid", -1));
        if (c == null) {
            return err(2, "评论不存在");
        }
        if (!c.uid.equals(u.uid) && !ownerOf(c).equals(u.uid) && u.authorized != 1) {
            return err(3, "没有权限删除该评论");
        }
        comments.remove(c.tid);
        comments.values().removeIf(x -> x.ptid == c.tid);
        return ok();
    }

    synchronized JsonObject likeComment(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        Comment c = comments.get(r.num("tid", -1));
        if (c == null) {
            return err(2, "评论不存在");
        }
        if (!c.likers.add(u.uid)) {
            return err(ALREADY_LIKED, "您已经点过赞了");
        }
        c.like++;
        return ok();
    }

    synchronized JsonObject notifyInfo(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject res = new JsonObject();
        res.addProperty("interval", seed.get("interval").getAsInt());
        res.addProperty("friend_topic", 0);
        res.addProperty("song_reply", unread.getOrDefault(u.uid, 0));
        return ok("result", res);
    }

    // ---- logs, reports, pages ----

    synchronized JsonObject log(Req r) {
        String mid = r.get("mid");
        JsonObject v = videoByMid(mid);
        if (v != null && r.get("action").equals("play")) {
            v.addProperty("play", v.get("play").getAsInt() + 1);
        }
        logs.add("action=" + r.get("action") + " uid=" + r.get("uid") + " mid=" + mid + " duration=" + r.get("duration"));
        return ok();
    }

    synchronized JsonObject report(Req r) {
        User u = session(r);
        if (u == null) {
            return notLoggedIn();
        }
        if (r.get("reason").trim().isEmpty()) {
            return err(1, "请填写举报原因");
        }
        if (!users.containsKey(r.get("touid"))) {
            return err(2, "被举报的用户不存在");
        }
        reports.add("from=" + u.uid + " touid=" + r.get("touid") + " reason=" + r.get("reason"));
        return ok();
    }

    /** The report page the video screen opens: the video and the reasons the report endpoint takes. */
    synchronized Out reportPage(Req r) {
        JsonObject v = videoByMid(r.get("mid"));
        if (v == null) {
            return Out.html("举报", "<p>视频不存在</p>");
        }
        return Out.html("举报", "<p>举报视频：" + v.get("name").getAsString() + "（作者 " + users.get(v.get("uid").getAsString()).nickname
                + "）</p><ul><li>色情低俗</li><li>广告骚扰</li><li>侵权</li><li>其他</li></ul>");
    }

    /** The page a shared link opens: the video whose mid the param names, matched by encoding each mid. */
    synchronized Out sharePage(Req r) {
        for (JsonObject v : videos) {
            if (shareParam(v.get("mid").getAsString()).equals(r.get("param"))) {
                return Out.html(v.get("name").getAsString(), "<img src=\"" + v.get("cover").getAsString() + "\"><p>"
                        + users.get(v.get("uid").getAsString()).nickname + "</p><p>"
                        + new String(Base64.getDecoder().decode(v.get("intro").getAsString()), StandardCharsets.UTF_8) + "</p>");
            }
        }
        return Out.html("声海", "<p>视频不存在</p>");
    }

    private static String shareParam(String mid) {
        byte[] key = "YOUR_XOR_KEY".getBytes(StandardCharsets.UTF_8);
        byte[] b = ("mid=" + mid).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] ^= key[i % key.length];
        }
        return Base64.getEncoder().encodeToString(b);
    }

    synchronized Out file(Req r) {
        String path = r.path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        if (r.host.equals(StandInServer.WEB)) {
            JsonElement title = seed.getAsJsonObject("pages").get(path);
            return title == null ? Out.notFound() : Out.html(title.getAsString(), "<p>" + title.getAsString() + "</p>");
        }
        if (path.startsWith("/pic/") && name.endsWith(".png")) {
            return new Out(200, "image/png", Media.placeholder(stem, "png", 64));
        }
        if (path.startsWith("/cover/") && name.endsWith(".jpg")) {
            return new Out(200, "image/jpeg", Media.placeholder(stem, "jpg", 64));
        }
        if (path.startsWith("/gif/") && name.endsWith(".gif")) {
            return new Out(200, "image/gif", Media.placeholder(stem, "gif", GIF_SIDE));
        }
        if (path.startsWith("/media/")) {
            for (JsonObject s : songs) {
                if (s.get("path").getAsString().endsWith(path)) {
                    return new Out(200, "audio/wav", Media.silence(s.get("duration").getAsInt()));
                }
            }
        }
        byte[] data = files.get(path);
        if (data == null) {
            return Out.notFound();
        }
        String type = Media.isGif(data) ? "image/gif" : Media.isPng(data) ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        return new Out(200, type, data);
    }

    // ---- uploads ----

    /** Stores a finished upload and gives it a rid; media_content of comments made with it. */
    private Res addResource(byte[] data, String format) {
        boolean picture = !"".equals(format) || Media.isGif(data);
        String path = "/file/r" + nextRid + "." + (picture ? Media.ext(data) : "mp4");
        files.put(path, data);
        BufferedImage img = picture ? Media.read(data) : null;
        String url = "http://" + StandInServer.RES + path;
        return addResource(Media.isGif(data) ? "gif" : picture ? "image" : "video", url,
                picture ? url : "http://" + StandInServer.RES + "/pic/cover_r" + nextRid + ".png",
                img == null ? "" : img.getWidth() + "x" + img.getHeight());
    }

    private Res addResource(String type, String url, String cover, String resolution) {
        Res res = new Res();
        res.rid = nextRid++;
        res.json.addProperty("type", type);
        res.json.addProperty("url", url);
        res.json.addProperty("cover", cover);
        res.json.addProperty("resolution", resolution);
        res.json.addProperty("rid", res.rid);
        resources.put(res.rid, res);
        return res;
    }

    private static JsonObject uploadResult(int rid, String bank, int estimated) {
        JsonObject res = new JsonObject();
        res.addProperty("rid", rid);
        res.addProperty("bank", bank);
        res.addProperty("estimated_time", estimated);
        return ok("result", res);
    }

    synchronized JsonObject uploadPicture(Req r) {
        if (session(r) == null) {
            return notLoggedIn();
        }
        byte[] data = r.files.get("img_path");
        if (data == null || data.length == 0) {
            return err(1, "没有收到图片");
        }
        if (!r.get("md5").isEmpty() && !r.get("md5").equalsIgnoreCase(Media.md5(data)) || r.num("res_size", data.length) != data.length) {
            return err(4, "文件校验失败");
        }
        if (Media.read(data) == null) {
            return err(1, "图片格式错误");
        }
        return uploadResult(addResource(data, Media.isGif(data) ? "gif" : "jpg").rid, "", 0);
    }

    private static String bank(Upload up) {
        StringBuilder b = new StringBuilder();
        for (byte[] block : up.blocks) {
            b.append(block == null ? '0' : '1');
        }
        return b.toString();
    }

    private Upload upload(Req r, int blockSize) {
        String key = r.get("md5").toLowerCase() + ":" + r.num("res_size", 0);
        Upload up = uploads.get(key);
        if (up == null && blockSize > 0) {
            up = new Upload();
            up.md5 = r.get("md5").toLowerCase();
            up.size = r.num("res_size", 0);
            up.format = r.get("format");
            up.blockSize = blockSize;
            up.blocks = new byte[(int) ((up.size + blockSize - 1) / blockSize)][];
            uploads.put(key, up);
        }
        return up;
    }

    /** Status of a block upload: 0 with block_size and bank while blocks are missing, 3 once, then 1. */
    synchronized JsonObject queryRes(Req r) {
        if (session(r) == null) {
            return notLoggedIn();
        }
        if (r.get("md5").isEmpty() || r.num("res_size", 0) <= 0) {
            return err(1, "参数错误");
        }
        Upload up = upload(r, BLOCK_SIZE);
        JsonObject res = new JsonObject();
        res.addProperty("rid", up.rid);
        res.addProperty("block_size", up.blockSize);
        if (up.rid > 0) {
            res.addProperty("status", up.transcodingShown ? 1 : 3);
            up.transcodingShown = true;
            res.addProperty("bank", bank(up));
        } else {
            String bank = bank(up);
            res.addProperty("status", 0);
            res.addProperty("bank", bank.contains("1") ? bank : "-1");
        }
        return ok("result", res);
    }

    synchronized JsonObject uploadBlock(Req r) {
        if (session(r) == null) {
            return notLoggedIn();
        }
        Upload up = upload(r, (int) r.num("block_size", 0));
        if (up == null || up.blockSize != r.num("block_size", 0) || up.blocks.length != r.num("blocks", 0)) {
            return err(1, "分块参数错误");
        }
        int block = (int) r.num("block", -1);
        byte[] data = r.files.get("upfile");
        long expected = Math.min(up.blockSize, up.size - (long) block * up.blockSize);
        if (block < 0 || block >= up.blocks.length || data == null || data.length != expected) {
            return err(4, "分块数据错误");
        }
        if (up.rid > 0) {
            return uploadResult(up.rid, bank(up), 0);
        }
        up.blocks[block] = data;
        String bank = bank(up);
        if (bank.contains("0")) {
            return uploadResult(0, bank, 0);
        }
        byte[] whole = new byte[(int) up.size];
        for (int i = 0; i < up.blocks.length; i++) {
            System.arraycopy(up.blocks[i], 0, whole, i * up.blockSize, up.blocks[i].length);
        }
        if (!Media.md5(whole).equals(up.md5)) {
            up.blocks = new byte[up.blocks.length][];
            return err(4, "文件校验失败，请重新上传");
        }
        up.rid = addResource(whole, up.format).rid;
        return uploadResult(up.rid, bank, 2);
    }

    // ---- views for tests ----

    synchronized JsonObject userView(String uid) {
        User u = users.get(uid);
        return u == null ? null : userJson(u, null);
    }

    synchronized String uidOfSig(String sig) {
        return sessions.get(sig);
    }

    synchronized List<JsonObject> commentsView(String sid) {
        return where(c -> String.valueOf(c.sid).equals(sid), 0, 0, Integer.MAX_VALUE).stream()
                .map(c -> commentJson(c, false)).collect(Collectors.toList());
    }

    synchronized List<String> favoritesView(String uid) {
        User u = users.get(uid);
        return u == null ? new ArrayList<>() : favs(u);
    }

    synchronized List<String> logsView() {
        return new ArrayList<>(logs);
    }

    synchronized List<String> reportsView() {
        return new ArrayList<>(reports);
    }
}
