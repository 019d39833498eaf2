package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Jni.FFmpegCmd;
import VideoHandle.OnEditorListener;
import stubs.device.SealDevice;

/**
 * Stand-in for the backend's database: the in-memory tables the stand-in server (BackendServer)
 * reads and writes, seeded at start from the one data file backend-seed.json. Rows are JSON
 * objects with the field names of the app's model classes (cn.valrera.model), dates as
 * "yyyy-MM-dd HH:mm:ss". Tests may read it to check what the app saved. The terminals' shade is the
 * seal stand-in's (SealDevice.shade()); each seeded upload's video is made at start as the app makes one,
 * by Jni.FFmpegCmd from a moved press's frames.
 */
public final class BackendStore {
    public static final String DATE = "yyyy-MM-dd HH:mm:ss";
    /** A seed date "W<d> HH:mm" is day d of the seeded week, the seven days before today (W0 = 7 days ago, W6 = yesterday). */
    private static final Pattern WEEK_DATE = Pattern.compile("W(-?\\d+) (\\d\\d):(\\d\\d)");

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** OSS objects, key "bucket/objectKey". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Download files: firmware, system, app. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Verification code last sent to each mobile. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** Login token → user id. */
    public final Map<String, Long> tokens = new LinkedHashMap<>();
    public JsonObject sysConfig;
    public JsonObject credit;
    /** The user who logged in last (the caller when a request carries no token). */
    public Long lastLogin;
    /** The video of the seeded uploads (made once). */
    private static byte[] video;

    BackendStore(String baseUrl) {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                BackendStore.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        resolve(seed, baseUrl, weekStart());
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
                tables.put(e.getKey(), rows);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("objects").entrySet()) {
            String v = e.getValue().getAsString();
            objects.put(e.getKey(), e.getKey().endsWith(".png") ? Base64.getDecoder().decode(v) : v.getBytes(StandardCharsets.UTF_8));
        }
        objects.put("seal-img/shade.png", SealDevice.shade());
        for (JsonObject up : table("uploads")) {
            objects.put(str(up, "bucketName") + "/" + str(up, "objectName"), video());
            up.addProperty("size", video().length);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet())
            files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        sysConfig = seed.getAsJsonObject("sysConfig");
        sysConfig.addProperty("currentBinMd5", BackendServer.md5(files.get("firmware")));
        sysConfig.addProperty("currentSystemBinMd5", BackendServer.md5(files.get("system")));
        sysConfig.addProperty("currentAppMd5", BackendServer.md5(files.get("app")));
        credit = seed.getAsJsonObject("credit");
    }

    /** A moved press's stamping frames as numbered JPEGs made into an MP4 by FFmpegCmd, as the app makes a video. */
    private static synchronized byte[] video() {
        if (video == null) {
            try {
                File dir = Files.createTempDirectory("seal-video").toFile();
                for (int k = 0; k < SealDevice.FRAMES; k++) {
                    Files.write(new File(dir, String.format("img%04d.jpg", k)).toPath(), SealDevice.pressFrame(k, true));
                }
                File mp4 = new File(dir, "video.mp4");
                FFmpegCmd.exec(("ffmpeg -y -r 5 -f image2 -i " + dir + "/img%04d.jpg -vcodec libx264 -s 320x180 -pix_fmt yuv420p " + mp4).split(" "), 0, new OnEditorListener() {
                    public void onSuccess() {
                    }

                    public void onFailure() {
                    }

                    public void onProgress(float progress) {
                    }
                });
                video = Files.readAllBytes(mp4.toPath());
                for (File f : dir.listFiles()) f.delete();
                dir.delete();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return video;
    }

    private static Calendar weekStart() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -7);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Turns week dates into dates and "@path" into URLs under the server's base. */
    private static void resolve(JsonElement el, String base, Calendar start) {
        if (el.isJsonArray()) {
            for (JsonElement x : el.getAsJsonArray()) resolve(x, base, start);
        } else if (el.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String s = v.getAsString();
                    Matcher m = WEEK_DATE.matcher(s);
                    if (m.matches()) {
                        Calendar c = (Calendar) start.clone();
                        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                        c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
                        e.setValue(new com.google.gson.JsonPrimitive(format(c.getTime())));
                    } else if (s.startsWith("@")) {
                        e.setValue(new com.google.gson.JsonPrimitive(base + s.substring(1)));
                    }
                } else {
                    resolve(v, base, start);
                }
            }
        }
    }

    public static String format(Date d) {
        return new SimpleDateFormat(DATE).format(d);
    }

    public static String now() {
        return format(new Date());
    }

    public static Date parse(String s) {
        try {
            return s == null || s.isEmpty() ? null : new SimpleDateFormat(DATE).parse(s.trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** The rows of a table (live list; hold the store's lock while changing it). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows whose field equals the value (compared as text). */
    public synchronized List<JsonObject> all(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (Objects.equals(str(r, field), value == null ? null : value.toString())) out.add(r);
        return out;
    }

    public synchronized JsonObject find(String table, String field, Object value) {
        List<JsonObject> l = all(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Stores the row under the next free id of its id field and returns it. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        long max = 0;
        for (JsonObject r : table(table)) max = Math.max(max, num(r, idField));
        row.addProperty(idField, max + 1);
        table(table).add(row);
        return row;
    }

    public static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String f) {
        String s = str(o, f);
        try {
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Copies the non-null fields of src into dst (an update). */
    public static JsonObject merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) if (!e.getValue().isJsonNull()) dst.add(e.getKey(), e.getValue());
        return dst;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
