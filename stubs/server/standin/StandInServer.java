// Stand-in for the app's server: a small working replacement of the hosts the app's URLs name
// (api.sound.example, res.sound.example, web.sound.example, feedback.other.example), on the JDK's
// com.sun.net.httpserver. Tests and the start run it in-process; the app keeps its URLs and reaches
// it through the JVM's http.proxyHost/http.proxyPort, so requests arrive in absolute form and are
// routed on host, path and cmd. State lives in memory (Store), seeded from seed.json beside this file.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    static final String API = "api.sound.example";
    static final String RES = "res.sound.example";
    static final String WEB = "web.sound.example";
    static final String FEEDBACK = "feedback.other.example";
    static final String IMAGES = "images.example";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private StandInServer(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts on a free loopback port and points the JVM's http proxy at it. The seed is read from
     * the system property standin.seed, else from stubs/server/standin/seed.json under the working
     * directory (the project root).
     */
    public static StandInServer start() {
        try {
            String seed = System.getProperty("standin.seed", "stubs/server/standin/seed.json");
            Store store;
            try (Reader in = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
                store = new Store(JsonParser.parseReader(in).getAsJsonObject());
            }
            StandInServer s = new StandInServer(store);
            s.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    // ---- read accessors for tests ----

    /** The stored user (with nickname, profile, gender, faces), or null. */
    public JsonObject user(String uid) {
        return store.userView(uid);
    }

    /** The uid a sig belongs to, or null. */
    public String uidOfSig(String sig) {
        return store.uidOfSig(sig);
    }

    /** Every stored comment and reply on the video with this id, newest first. */
    public List<JsonObject> comments(String sid) {
        return store.commentsView(sid);
    }

    /** The user's favourite mids, newest first. */
    public List<String> favorites(String uid) {
        return store.favoritesView(uid);
    }

    /** Log lines ("action=play uid=.. mid=.. duration=..") and report lines, oldest first. */
    public List<String> logs() {
        return store.logsView();
    }

    public List<String> reports() {
        return store.reportsView();
    }

    // ---- HTTP ----

    /** One request: where it went and every value it carried (query, form, multipart). */
    static class Req {
        String host;
        String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String name) {
            String v = p.get(name);
            return v == null ? "" : v;
        }

        long num(String name, long def) {
            try {
                return Long.parseLong(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String cmd() {
            for (String k : new String[]{"cmd", "type", "op", "report_type"}) {
                if (p.containsKey(k)) {
                    return p.get(k);
                }
            }
            return "";
        }
    }

    /** A reply: JSON, a page or a file. */
    static class Out {
        final int status;
        final String type;
        final byte[] body;

        Out(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Out json(JsonObject o) {
            return new Out(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Out html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3>" + body + "</body></html>";
            return new Out(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static Out notFound() {
            return new Out(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            out = route(parse(ex));
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new Out(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private Out route(Req r) {
        String cmd = r.cmd();
        switch (r.host + r.path) {
            case API + "/api/getconfig.php":
                return Out.json(store.config(r));
            case API + "/api/song/homepage.php":
                switch (cmd) {
                    case "homepage": return Out.json(store.homePage(r));
                    case "classlist": return Out.json(store.classList("sleep"));
                    case "made_classlist": return Out.json(store.classList("made"));
                    case "video_classlist": return Out.json(store.classList("video"));
                    case "songlist": return Out.json(store.songList(r, "sleep"));
                    case "made_songlist": return Out.json(store.songList(r, "made"));
                    case "videolist": return Out.json(store.videoList(r));
                }
                break;
            case API + "/api/song/detail.php":
                if (cmd.equals("get_song")) return Out.json(store.videoDetail(r));
                break;
            case API + "/api/song/hot_search.php":
                return Out.json(store.hotWords());
            case API + "/api/song/search.php":
                return Out.json(store.search(r));
            case API + "/api/res/res.php":
                if (cmd.equals("giflist")) return Out.json(store.gifList(r));
                break;
            case API + "/api/public/register.php":
                if (cmd.equals("register")) return Out.json(store.register(r));
                if (cmd.equals("modify")) return Out.json(store.modifyUser(r));
                break;
            case API + "/api/user/userinfo.php":
                if (cmd.equals("simpleinfo")) return Out.json(store.userInfo(r));
                break;
            case API + "/userface/imgmodify.php":
                if (cmd.equals("face")) return Out.json(store.modifyFace(r));
                break;
            case API + "/api/video/user.php":
                if (cmd.equals("user_mvs")) return Out.json(store.userVideos(r));
                break;
            case API + "/api/video/videolist.php":
                switch (cmd) {
                    case "get_favorite": return Out.json(store.favoriteIds(r));
                    case "favorite_detail": return Out.json(store.favoriteList(r));
                    case "insert_favorite": return Out.json(store.addFavorite(r));
                    case "del_favorite": return Out.json(store.delFavorite(r));
                }
                break;
            case API + "/api/topic/topic.php":
                switch (cmd) {
                    case "new": return Out.json(store.newComment(r));
                    case "del": return Out.json(store.deleteComment(r));
                    case "like": return Out.json(store.likeComment(r));
                    case "likesong": return Out.json(store.likeSong(r));
                }
                break;
            case API + "/api/topic/topicinfo.php":
                switch (cmd) {
                    case "song_topic": return Out.json(store.songComments(r));
                    case "post_reply": return Out.json(store.postReplies(r));
                    case "user_reply": return Out.json(store.userReplies(r));
                }
                break;
            case API + "/api/common/notify.php":
                return Out.json(store.notifyInfo(r));
            case API + "/api/log/log.php":
                return Out.json(store.log(r));
            case API + "/api/web/report/report.php":
                if (cmd.equals("mv")) return store.reportPage(r);
                break;
            case API + "/api/web/share/video.php":
                return store.sharePage(r);
            case FEEDBACK + "/api/feedback/report.php":
                return Out.json(store.report(r));
            case RES + "/upload/image_upload.php":
                return Out.json(store.uploadPicture(r));
            case RES + "/upload/check_comment_res_status.php":
                if (cmd.equals("comment")) return Out.json(store.queryRes(r));
                break;
            case RES + "/upload/comment_res_upload.php":
                return Out.json(store.uploadBlock(r));
            default:
                if (r.host.equals(RES) || r.host.equals(WEB) || r.host.equals(IMAGES)) {
                    return store.file(r);
                }
        }
        return Out.notFound();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        r.host = uri.getHost();
        if (r.host == null) {
            String h = ex.getRequestHeaders().getFirst("Host");
            r.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        }
        r.host = r.host.toLowerCase();
        r.path = uri.getRawPath() == null ? "/" : uri.getPath();
        form(uri.getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return r;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/")) {
            multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become values, parts with a filename become files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = head.replaceFirst("(?s)^.*?[; ]name=\"([^\"]*)\".*$", "$1");
                if (head.contains("filename=")) {
                    r.files.put(name, content);
                } else {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
