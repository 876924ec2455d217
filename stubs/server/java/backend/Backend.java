/*
 * Backend stand-in for this project: the app's server can't be had, so this small HTTP server
 * (JDK com.sun.net.httpserver) answers the paths of the app's Api on 127.0.0.1, at the port of
 * the setting backend.port (default 0 = any free port). The same paths are served under the base
 * URL (http://127.0.0.1:PORT/) and under the host URL (http://127.0.0.1:PORT/index.php/). Every
 * reply is the JSON envelope the app reads, {"code":200,"msg":..,"data":..}, always with HTTP 200
 * (the app's retry interceptor sends a request again on any other status): a request without a known token on an
 * endpoint that needs a user gets code 401 under the base URL and 201 under the host URL, a
 * refused request code 500 with the reason, a path without a handler code 404 (and a log line).
 * Data lives in memory (Store), seeded from stubs/server/data; /files/.. serves
 * stubs/server/files, and /cloud/.. takes the cloud-file uploads (PUT) and serves them back
 * (GET). Areas of the API each register their paths in their own class (see the constructor).
 */
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {

    /** What one path does: returns the reply's data, or throws Refused. */
    public interface Handler {
        Object handle(Request request) throws Refused;
    }

    static final String HOST_PREFIX = "index.php/";

    private final HttpServer server;
    private final Store store;
    private final File files;
    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, Handler> routes = new HashMap<>();
    private final StudyArea study;

    /** Starts the stand-in on the port of backend.port, data and files under backend.dir (default stubs/server). */
    public static Backend start() throws IOException {
        File dir = new File(System.getProperty("backend.dir", "stubs/server"));
        return new Backend(Integer.getInteger("backend.port", 0), dir);
    }

    public Backend(int port, File dir) throws IOException {
        files = new File(dir, "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(new File(dir, "data"), this);
        // one class per area of the API, each registering its paths
        new LauncherArea(this);
        new AccountArea(this);
        new StarArea(this);
        new PersonalArea(this);
        study = new StudyArea(this);
        new HubArea(this);
        new BookVideoArea(this);
        new DubbingArea(this);
        new PracticeArea(this);
        new MyArea(this);
        new ParentArea(this);
        new SettingsArea(this);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        log("listening at " + url());
    }

    /** Registers what a path (as in the app's Api, e.g. "api/entry/login") does, under both prefixes. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The learning resources every module lists, with study records, ratings and favourites. */
    StudyArea study() {
        return study;
    }

    public Store store() {
        return store;
    }

    /** Reseeds all data from the data files; sessions, codes and uploads are dropped. */
    public void reset() {
        store.reset();
    }

    /** The last verification code sent to the phone (what the SMS would carry), or null. */
    public String code(String phone) {
        return store.code(phone);
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** For the app's setting mvpframework.baseUrl. */
    public String baseUrl() {
        return url();
    }

    /** For the app's setting mvpframework.hostUrl. */
    public String hostUrl() {
        return url() + HOST_PREFIX;
    }

    /** For the cloud-file stand-in's setting cloudfile.url. */
    public String cloudUrl() {
        return url() + "cloud";
    }

    /** A full URL for a path in the data ("files/ads/a.png"); full URLs and empty values stay as they are. */
    public String fileUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http:") || path.startsWith("https:")) {
            return path;
        }
        return url() + path.replaceFirst("^/+", "");
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            boolean host = path.startsWith(HOST_PREFIX);
            if (host) {
                path = path.substring(HOST_PREFIX.length());
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("files/")) {
                serveFile(exchange, path.substring("files/".length()));
            } else if (path.startsWith("cloud/")) {
                serveCloud(exchange, path.substring("cloud/".length()), body);
            } else {
                serveApi(exchange, path, host, body);
            }
        } catch (RuntimeException e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            e.printStackTrace();
            send(exchange, 200, "application/json;charset=utf-8", envelope(500, "服务器错误", null));
        } finally {
            exchange.close();
        }
    }

    private void serveApi(HttpExchange exchange, String path, boolean host, byte[] body) throws IOException {
        Handler handler = routes.get(path);
        if (handler == null) {
            log(exchange.getRequestMethod() + " /" + path + ": no such endpoint");
            send(exchange, 200, "application/json;charset=utf-8", envelope(404, "没有这个接口: " + path, null));
            return;
        }
        Request request = new Request(exchange, path, host, body, store);
        int code;
        String msg;
        Object data = null;
        synchronized (store) {
            try {
                data = handler.handle(request);
                code = 200;
                msg = "success";
            } catch (Refused refused) {
                code = refused.loginExpired ? (host ? 201 : 401) : refused.code;
                msg = refused.getMessage();
            }
        }
        if (request.replyToken != null) {
            exchange.getResponseHeaders().set("authorization", request.replyToken);
        }
        log(exchange.getRequestMethod() + " /" + (host ? HOST_PREFIX : "") + path + " " + request.params + " -> " + code
                + (code == 200 ? "" : " " + msg));
        send(exchange, 200, "application/json;charset=utf-8", envelope(code, msg, data));
    }

    private byte[] envelope(int code, String msg, Object data) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return json.writeValueAsBytes(reply);
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(files, path).getCanonicalFile();
        if (!file.getPath().startsWith(files.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", ("no file " + path).getBytes());
            return;
        }
        try (InputStream in = Files.newInputStream(file.toPath())) {
            send(exchange, 200, type(file.getName()), in.readAllBytes());
        }
    }

    private void serveCloud(HttpExchange exchange, String key, byte[] body) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            synchronized (store) {
                store.uploads.put(key, body);
            }
            log("upload " + key + " (" + body.length + " bytes)");
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(key);
        }
        if (data == null) {
            send(exchange, 404, "text/plain", ("no upload " + key).getBytes());
        } else {
            send(exchange, 200, type(key), data);
        }
    }

    private static String type(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        if (type == null && name.endsWith(".json")) {
            type = "application/json";
        }
        return type != null ? type : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
