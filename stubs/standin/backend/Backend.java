/*
 * Stand-in for the app's backend server, which can't be had here: the JSON API that tool/NetWorkUtil
 * calls through tool/Interfaces, the SMS gateway (codes are logged and kept for lookup), the file host
 * (lesson zip packages, pictures, song audio and lyrics, the app update file), the web pages the app's
 * web views open, and the Aliyun OSS object store the avatar upload goes to. One JDK HttpServer on one
 * port of this machine (default 18080), in-process from tests and the start command, or on its own via main.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    private static volatile Backend running;

    private final HttpServer server;
    private final ExecutorService pool;
    final Api api;

    private Backend(int port) throws IOException {
        api = new Api();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
    }

    /** Starts a fresh stand-in (empty state, catalogue read anew) on the port; 0 picks a free one. */
    public static synchronized Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            running = b;
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public synchronized void stop() {
        server.stop(0);
        pool.shutdownNow();
        if (running == this) {
            running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app as System property backend.url. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code sent to the phone (any purpose), as the person would read it on the phone. */
    public static String lastSmsCode(String phone) {
        Backend b = running;
        return b == null ? null : b.api.lastSms(phone, null);
    }

    /** The SMS code sent to the phone for one purpose (smsWay 0 login, 1 new phone, 2 WeChat bind, 4 old phone). */
    public static String lastSmsCode(String phone, int smsWay) {
        Backend b = running;
        return b == null ? null : b.api.lastSms(phone, smsWay);
    }

    /** All state the stand-in keeps, as JSON, for tests and runs to check what was kept. */
    public static String state() {
        Backend b = running;
        return b == null ? "{}" : b.api.state();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 18080);
        Backend b = start(port);
        System.out.println("[backend] stand-in listening on " + b.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    /** One request, with the parameters of its query, JSON body, form or multipart body merged. */
    static final class Req {
        String method;
        String path;
        String base;
        String token;
        String clientVersion;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        byte[] body = new byte[0];
        Map<String, String> headers = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            String path = r.path;
            String first = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
            if (first.equals(api.bucket())) {
                oss(ex, r);
            } else if (path.startsWith("files/")) {
                byte[] data = api.file(r, path.substring(6));
                if (data == null) {
                    send(ex, 404, "text/plain;charset=utf-8", Gen.utf8("没有这个文件"));
                } else {
                    sendRange(ex, contentType(path), data);
                }
            } else if (api.isApi(path)) {
                JsonObject answer = api.handle(r);
                send(ex, 200, "application/json;charset=utf-8", Gen.utf8(answer.toString()));
            } else {
                String page = api.page(r);
                send(ex, page == null ? 404 : 200, "text/html;charset=utf-8",
                        Gen.utf8(page == null ? api.pageFrame("页面不存在", "<p>" + Gen.html(path) + "</p>") : page));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    Gen.utf8("{\"code\":\"500\",\"success\":false,\"msg\":\"服务器错误\"}"));
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        r.path = URLDecoder.decode(raw.startsWith("/") ? raw.substring(1) : raw, "UTF-8");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        r.clientVersion = ex.getRequestHeaders().getFirst("clientVersion");
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        form(r, ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            r.body = out.toByteArray();
        }
        String rawType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String type = rawType.toLowerCase();
        if (r.body.length > 0 && type.contains("json")) {
            JsonElement j = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
            if (j.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                    r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            form(r, new String(r.body, StandardCharsets.UTF_8));
        } else if (type.contains("multipart/form-data")) {
            multipart(r, rawType.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        return r;
    }

    private static void form(Req r, String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(Req r, String boundary) {
        byte[] b = r.body;
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(b, mark, start);
            if (next < 0 || start >= b.length) {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) {
                    r.files.put(name, content);
                    r.params.put(name + ".filename", attr(head, "filename"));
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] b, byte[] m, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - m.length; i++) {
            for (int j = 0; j < m.length; j++) {
                if (b[i + j] != m[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".wav")) {
            return "audio/wav";
        } else if (path.endsWith(".lrc")) {
            return "text/plain;charset=utf-8";
        } else if (path.endsWith(".zip")) {
            return "application/zip";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** Whole file, or the rest of it from a "Range: bytes=N-" resume. No Content-Disposition: the downloads keep their own names. */
    private static void sendRange(HttpExchange ex, String type, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from > 0 && from < data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(206, data.length - from);
                try (OutputStream o = ex.getResponseBody()) {
                    o.write(data, from, data.length - from);
                }
                return;
            }
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(data);
            }
        }
    }

    // ------------------------------------------------------------------ object store

    /**
     * The object store, path style as the OSS SDK addresses an IP endpoint: /bucket/key. PUT keeps the
     * object when the request carries keys this stand-in issued (UplodImage); GET and HEAD give it back.
     */
    private void oss(HttpExchange ex, Req r) throws IOException {
        String key = r.path.substring(r.path.indexOf('/') + 1);
        String requestId = Long.toHexString(System.nanoTime()).toUpperCase();
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        ex.getResponseHeaders().set("Server", "AliyunOSS");
        // Both PUT and POST store the request body as the object here. In Aliyun OSS, a POST to an
        // object path is a form upload or an append request, not a plain put.
        if ("PUT".equals(r.method) || "POST".equals(r.method)) {
            String denied = api.ossCheck(r.headers.get("authorization"), r.headers.get("x-oss-security-token"));
            if (denied != null) {
                send(ex, 403, "application/xml", Gen.utf8(ossError(denied, requestId)));
                return;
            }
            String md5 = md5Hex(r.body);
            api.ossPut(key, r.body, r.headers.get("content-type"));
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Gen.crc64(r.body));
            ex.getResponseHeaders().set("Content-MD5", java.util.Base64.getEncoder().encodeToString(hexBytes(md5)));
            send(ex, 200, "application/xml", new byte[0]);
        } else {
            // GET and HEAD here ignore any Range header and always send the whole object with
            // status 200. Aliyun OSS answers a valid byte range with 206 and only that part.
            byte[] data = api.ossGet(key);
            if (data == null) {
                send(ex, 404, "application/xml", Gen.utf8(ossError("NoSuchKey", requestId)));
            } else {
                ex.getResponseHeaders().set("ETag", "\"" + md5Hex(data) + "\"");
                send(ex, 200, api.ossType(key), data);
            }
        }
    }

    private static String ossError(String code, String requestId) {
        // The Message element here repeats the error code, and HostId is fixed at 127.0.0.1.
        // Aliyun OSS puts a readable sentence in Message and the endpoint's host name in HostId.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>";
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                s.append(String.format("%02X", b & 0xff));
            }
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hexBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
