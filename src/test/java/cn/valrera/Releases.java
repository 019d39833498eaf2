package cn.valrera;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.google.gson.JsonObject;

import stubs.backend.BackendServer;

/**
 * Puts a newer release on the backend stand-in: the app package, the seal firmware or the terminal
 * system file (bytes ending with " VERSION", the system file large enough for several 400 KB
 * chunks), with version, file name and MD5 in its sys config.
 */
final class Releases {
    static byte[] publish(String kind, String version) throws Exception {
        String key = kind.equals("app") ? "App" : kind.equals("firmware") ? "Bin" : "SystemBin";
        StringBuilder text = new StringBuilder("image of " + kind);
        while (text.length() < (kind.equals("system") ? 900 * 1024 : 1024)) {
            text.append(" ................................");
        }
        byte[] bytes = text.append(' ').append(version).toString().getBytes(StandardCharsets.UTF_8);
        JsonObject config = BackendServer.store().sysConfig;
        BackendServer.store().files.put(kind, bytes);
        config.addProperty("current" + key + "Version", version);
        config.addProperty("current" + key + "Md5", md5(bytes));
        if (!kind.equals("firmware")) {
            config.addProperty("current" + key + "File", kind.equals("app") ? "cloudseal-" + version + ".apk" : "seal-sys-" + version + ".bin");
        }
        return bytes;
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
