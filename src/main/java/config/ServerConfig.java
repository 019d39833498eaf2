package config;

import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.basic.TerminalInfo;
import cn.valrera.model.user.UserInfo;

/**
 * The app's settings: where the backend (REST, downloads, OSS) is, and the lookup of a terminal
 * among the user's seals and terminals. Tests and the launcher point it at 127.0.0.1 with
 * setBaseUrl before the app makes a call.
 */
public final class ServerConfig {

    /** Root of the backend, with a trailing slash. */
    public static String baseUrl;
    /** REST roots of the three services. */
    public static String sealApiUrl;
    public static String smsApiUrl;
    public static String authApiUrl;
    /** Download of the newest APK (query fileName), the seal firmware and the terminal system file. */
    public static String appDownloadUrl;
    public static String binDownloadUrl;
    public static String systemBinDownloadUrl;
    /** OSS endpoint (videos and attachments). */
    public static String ossEndpoint;
    /** OSS access key pair of the app's uploads (CloudSeal.getOssClient). */
    public static String ossAccessKeyId = "cloud-seal-app";
    public static String ossAccessKeySecret = "cloud-seal-app-secret";
    /** TCP port of the seal device (the Wi-Fi Direct group owner) that SocketThread connects to. */
    public static int devicePort = 5000;

    static {
        setBaseUrl("https://seal-api.example/");
    }

    private ServerConfig() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        sealApiUrl = baseUrl + "sealmanager/rest/";
        smsApiUrl = baseUrl + "sms/";
        authApiUrl = baseUrl;
        appDownloadUrl = baseUrl + "sealmanager/downloadApp";
        binDownloadUrl = baseUrl + "sealmanager/downloadBin";
        systemBinDownloadUrl = baseUrl + "sealmanager/downloadSystemBin";
        ossEndpoint = baseUrl.substring(0, baseUrl.length() - 1);
    }

    /** The user's terminal whose MAC address or terminal code is the given one, or null. */
    public static TerminalInfo findTerminal(UserInfo user, String macOrCode) {
        if (user == null || macOrCode == null) {
            return null;
        }
        for (TerminalInfo[] list : terminalLists(user)) {
            if (list == null) {
                continue;
            }
            for (TerminalInfo t : list) {
                if (t != null && (macOrCode.equalsIgnoreCase(t.getMacCode())
                        || macOrCode.equals(t.getTerminalCode()))) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The user's terminal that holds the seal with the given id, or null. */
    public static TerminalInfo findTerminal(UserInfo user, Long sealId) {
        if (user == null || sealId == null) {
            return null;
        }
        for (TerminalInfo[] list : terminalLists(user)) {
            if (list == null) {
                continue;
            }
            for (TerminalInfo t : list) {
                if (t != null && t.getSealInfos() != null) {
                    for (SealInfo s : t.getSealInfos()) {
                        if (s != null && sealId.equals(s.getSealId())) {
                            return t;
                        }
                    }
                }
            }
        }
        // Seals name their terminal by code.
        SealInfo[][] sealLists = {user.getUserSeals(), user.getOwnedSeals(), user.getManageSeals(),
                user.getAuthorizedSeals()};
        for (SealInfo[] list : sealLists) {
            if (list == null) {
                continue;
            }
            for (SealInfo s : list) {
                if (s != null && sealId.equals(s.getSealId()) && s.getTerminalCode() != null) {
                    return findTerminal(user, s.getTerminalCode());
                }
            }
        }
        return null;
    }

    private static TerminalInfo[][] terminalLists(UserInfo user) {
        return new TerminalInfo[][]{user.getUserTerminals(), user.getOwnedTerminals(),
                user.getManageTerminals(), user.getAuthorizedTerminals()};
    }

}
