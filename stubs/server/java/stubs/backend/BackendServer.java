/*
 * In this stub, object calls are answered without checking any request signature, unlike Aliyun
 * OSS, which rejects unsigned or wrongly signed requests to a private bucket.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's backend servers, which can't be had here: one HTTP server on 127.0.0.1
 * that answers the REST paths of app.api (SealService under sealmanager/rest/, SmsService under
 * sms/, AuthService's auth-srv/auth/login, api.SysApi's appeal list), the aliyun OSS object calls
 * (PUT/GET/HEAD/DELETE, path-style /bucket/key or virtual-host bucket.127.0.0.1) and the download
 * URLs (sealmanager/downloadBin, downloadSystemBin, downloadApp?fileName=). The work is done by
 * BackendApi over BackendStore. Use: {@code String base = BackendServer.start(0);} ... {@code stop()}.
 */
public final class BackendServer {
    private static BackendServer running;
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer http = new MockWebServer();
    public final String baseUrl;
    public final BackendStore store;
    private final BackendApi api;

    private BackendServer(int port) throws IOException {
        QUIET.setLevel(java.util.logging.Level.WARNING);
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                while (http.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                    // the server keeps every request for takeRequest(); drop them (uploads are big)
                }
                return handle(request);
            }
        });
        http.start(InetAddress.getByName("127.0.0.1"), port);
        baseUrl = "http://127.0.0.1:" + http.getPort() + "/";
        store = new BackendStore(baseUrl);
        api = new BackendApi(store, baseUrl);
    }

    /** Starts the server on the port (0 = any free one) with a freshly seeded store; returns its base URL. */
    public static synchronized String start(int port) {
        stop();
        try {
            running = new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return running.baseUrl;
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.http.shutdown();
            } catch (IOException ignored) {
            }
            running = null;
        }
    }

    /** The running server's store (null when stopped). */
    public static synchronized BackendStore store() {
        return running == null ? null : running.store;
    }

    /** One request: method, decoded path segments, query and form parameters, body. */
    static final class Req {
        final String method;
        final String[] seg;
        final Map<String, String> params = new HashMap<>();
        final String token;
        final byte[] body;
        final List<String> args = new ArrayList<>();

        Req(RecordedRequest rq, String path, byte[] body) {
            method = rq.getMethod();
            String[] raw = path.isEmpty() ? new String[0] : path.split("/", -1);
            seg = new String[raw.length];
            for (int i = 0; i < raw.length; i++) seg[i] = decode(raw[i].replace("+", "%2B"));
            this.body = body;
            token = rq.getHeader("token");
            String full = rq.getPath();
            if (full.contains("?")) parse(full.substring(full.indexOf('?') + 1));
            String type = rq.getHeader("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
        }
        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }

        /** True when method and path match the pattern ("*" matches one segment, captured in args). */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != seg.length) return false;
            List<String> got = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) got.add(seg[i]);
                else if (!p[i].equals(seg[i])) return false;
            }
            args.clear();
            args.addAll(got);
            return true;
        }

        String p(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        Long l(String k) {
            String v = p(k);
            return v == null ? null : Long.valueOf(v);
        }

        int i(String k, int def) {
            return p(k) == null ? def : Integer.parseInt(p(k));
        }

        Long arg(int i) {
            return Long.valueOf(args.get(i));
        }

        JsonObject json() {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private MockResponse handle(RecordedRequest rq) {
        try {
            byte[] body = rq.getBody().readByteArray();
            String path = rq.getPath().replaceAll("\\?.*", "").replaceAll("^/+", "");
            String host = rq.getHeader("Host");
            if (host != null && host.matches("[^.:]+\\.127\\.0\\.0\\.1(:\\d+)?")) {
                return oss(rq.getMethod(), host.substring(0, host.indexOf('.')) + "/" + decode(path), body);
            } else if (path.startsWith("sealmanager/rest/") || path.startsWith("sms/") || path.startsWith("auth-srv/")) {
                JsonObject result;
                synchronized (store) {
                    result = api.call(new Req(rq, path.startsWith("sealmanager/rest/") ? path.substring(17) : path, body));
                }
                return result == null ? reply(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8))
                        : reply(200, "application/json;charset=UTF-8", result.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("sealmanager/download")) {
                return download(path.substring(20), new Req(rq, "", body));
            }
            return oss(rq.getMethod(), decode(path), body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Firmware as Base64 text, the terminal system file and the app package as bytes. */
    private MockResponse download(String what, Req r) {
        String name = what.equals("SystemBin") ? store.sysConfig.get("currentSystemBinFile").getAsString()
                : what.equals("App") ? store.sysConfig.get("currentAppFile").getAsString() : null;
        if (what.equals("Bin")) return reply(200, "text/plain", Base64.getEncoder().encode(store.files.get("firmware")));
        if (name == null || what.equals("App") && !name.equals(r.p("fileName"))) return reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        return reply(200, "application/octet-stream", store.files.get(what.equals("App") ? "app" : "system"))
                .setHeader("Content-Disposition", "attachment; filename=" + name);
    }

    /** OSS object calls on key "bucket/objectKey". */
    private MockResponse oss(String m, String key, byte[] body) {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        byte[] data = store.objects.get(key);
        MockResponse res;
        if (m.equals("PUT")) {
            store.objects.put(key, body);
            res = reply(200, null, new byte[0]).setHeader("ETag", "\"" + md5(body).toUpperCase() + "\"");
        } else if (m.equals("DELETE")) {
            store.objects.remove(key);
            res = reply(204, null, new byte[0]);
        } else if (data == null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><RequestId>"
                    + id + "</RequestId><HostId>127.0.0.1</HostId><Key>" + key + "</Key></Error>";
            res = reply(404, "application/xml", m.equals("HEAD") ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8));
        } else {
            // In this stub the content type comes only from the key's ending, and the Content-Type
            // sent with the PUT is dropped, unlike OSS, which returns the type stored with the
            // object at upload.
            String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg" : key.endsWith(".mp4") ? "video/mp4"
                    : key.endsWith(".pdf") ? "application/pdf" : key.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
            // In this stub a Range header is ignored and a GET always returns the whole object
            // with 200, unlike OSS, which answers a valid range with 206 and only those bytes.
            res = reply(200, type, m.equals("HEAD") ? new byte[0] : data).setHeader("ETag", "\"" + md5(data).toUpperCase() + "\"");
            if (m.equals("HEAD")) res.setHeader("Content-Length", data.length);
        }
        return res.setHeader("x-oss-request-id", id);
    }

    private static MockResponse reply(int code, String type, byte[] body) {
        MockResponse r = new MockResponse().setResponseCode(code).setBody(new Buffer().write(body));
        return type == null ? r : r.setHeader("Content-Type", type);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
