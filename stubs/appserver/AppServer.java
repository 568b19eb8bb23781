// A stand-in for the app's own server, for local runs and tests. It answers the upgrade check, the
// feedback and crash report posts and the page config the way the app's callers read them, checks
// each request's sign like the app makes it, and serves the config pages and a generated download.
// Plain JDK only, so it also runs as a single file: java stubs/appserver/AppServer.java 8080 2
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {
    // The placeholder secret the app appends before hashing (see SplashActivity.requestUpdateInfo).
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    // Signed fields, in the order each caller joins them.
    static final String[] UPGRADE_FIELDS = {"packname", "vername", "vercode", "timestamp"};
    static final String[] SUGGESTION_FIELDS = {"packname", "vername", "vercode", "suggestion", "timestamp"};
    static final String[] ERRORLOG_FIELDS = {"packname", "vername", "vercode", "devicename", "osversion", "timestamp"};
    static final String[] PAGE_KEYS = {"yhxy", "yszc", "personal_infolist", "personal_infolist_third", "permission_list"};

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final int latestVersionCode;
    private final File dataDir;
    private final String apkName;
    private final byte[] apkBytes = new byte[8 * 1024];

    private AppServer(int port, int latestVersionCode, File dataDir) throws IOException {
        this.latestVersionCode = latestVersionCode;
        this.dataDir = dataDir;
        this.apkName = "app-" + latestVersionCode + ".apk";
        new Random(latestVersionCode).nextBytes(apkBytes);
        dataDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static AppServer start(int port, int latestVersionCode, File dataDir) {
        try {
            AppServer s = new AppServer(port, latestVersionCode, dataDir);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start app server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String route = ex.getRequestMethod() + " " + path;
            // Links point back at the host the client used, so an emulator's 10.0.2.2 works too.
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (route.equals("POST /api/upgrade")) {
                send(ex, 200, "application/json", upgrade(form(ex), base));
            } else if (route.equals("POST /api/suggestion")) {
                send(ex, 200, "application/json", suggestion(form(ex)));
            } else if (route.equals("POST /api/errorlog")) {
                send(ex, 200, "application/json", errorlog(form(ex)));
            } else if (route.equals("POST /api/config")) {
                StringBuilder sb = new StringBuilder("{");
                for (String key : PAGE_KEYS) {
                    sb.append(sb.length() > 1 ? "," : "").append(quote(key))
                            .append(":{\"url\":").append(quote(base + "/page/" + key + ".html")).append('}');
                }
                send(ex, 200, "application/json", sb.append('}').toString());
            } else if (route.startsWith("GET /page/") && pageKey(path) != null) {
                String key = pageKey(path);
                send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + key
                        + "</title></head><body><h1>" + key + "</h1><p>本页为本地测试页面。</p></body></html>");
            } else if (route.equals("GET /download/" + apkName)) {
                send(ex, 200, "application/vnd.android.package-archive", apkBytes);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", "error: " + e);
        } finally {
            ex.close();
        }
    }

    private String upgrade(Map<String, String> f, String base) {
        if (!signOk(f, UPGRADE_FIELDS)) {
            return "{\"result\":false,\"appurl\":\"\",\"filename\":\"\",\"comment\":\"签名错误\",\"vername\":\"\",\"ver_exist\":true}";
        }
        boolean newer;
        try {
            newer = Integer.parseInt(f.get("vercode").trim()) < latestVersionCode;
        } catch (NumberFormatException e) {
            newer = false;
        }
        return "{\"result\":" + newer + ",\"appurl\":" + quote(base + "/download/" + apkName)
                + ",\"filename\":" + quote(apkName) + ",\"comment\":" + quote("1. 修复了一些已知问题\n2. 优化了使用体验")
                + ",\"vername\":" + quote(latestVersionCode + ".0") + ",\"ver_exist\":true}";
    }

    private String suggestion(Map<String, String> f) throws IOException {
        if (!signOk(f, SUGGESTION_FIELDS)) {
            return "{\"result\":\"fail\",\"msg\":\"签名错误\"}";
        }
        append("suggestions.txt", f.get("timestamp") + "\t" + f.get("packname") + "\t" + f.get("vername") + "\t"
                + f.get("vercode") + "\t" + f.get("suggestion").replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n") + "\n");
        return "{\"result\":\"success\",\"msg\":\"提交成功\"}";
    }

    private String errorlog(Map<String, String> f) throws IOException {
        if (!signOk(f, ERRORLOG_FIELDS)) {
            return "{\"result\":\"fail\"}";
        }
        StringBuilder sb = new StringBuilder("---");
        for (String field : ERRORLOG_FIELDS) {
            sb.append(' ').append(field).append('=').append(f.get(field));
        }
        append("errorlog.txt", sb.append('\n').append(f.getOrDefault("error", "")).append("\n\n").toString());
        return "{\"result\":\"success\"}";
    }

    /** MD5 of the fields joined in order plus the secret. A field the app had as null is "null" there. */
    static boolean signOk(Map<String, String> f, String[] fields) {
        String sign = f.get("sign");
        if (sign == null) {
            return false;
        }
        StringBuilder base = new StringBuilder();
        for (String field : fields) {
            base.append(f.getOrDefault(field, "null"));
        }
        return md5(base.append(SIGN_SECRET).toString()).equals(sign);
    }

    /** 32 lowercase hex digits, like the app's Md5Util. */
    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    private static String pageKey(String path) {
        for (String key : PAGE_KEYS) {
            if (path.equals("/page/" + key + ".html")) {
                return key;
            }
        }
        return null;
    }

    /** Parses an application/x-www-form-urlencoded UTF-8 body; the first value of a name wins. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private synchronized void append(String name, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(dataDir, name), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        send(ex, status, null, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        // A fixed length sets Content-Length, which the app's download progress divides by.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int latest = args.length > 1 ? Integer.parseInt(args[1]) : 2;
        File dir = new File(args.length > 2 ? args[2] : "appserver-data");
        AppServer s = start(port, latest, dir);
        System.out.println("App server stand-in at http://127.0.0.1:" + s.port()
                + " (latest version code " + latest + ", data in " + dir.getAbsolutePath() + ")");
    }
}
