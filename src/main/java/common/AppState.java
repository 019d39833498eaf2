package common;

import android.app.Activity;
import android.os.Handler;

import com.amap.api.location.AMapLocation;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import cn.valrera.MainActivity;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.basic.SealSetting;
import cn.valrera.model.basic.TerminalInfo;
import cn.valrera.model.sys.SysConfig;
import cn.valrera.model.user.UserInfo;
import cn.valrera.view.user.HomeFragment;

/**
 * The session (one instance, held by CloudSeal: user, token, sysConfig, location, sealSetting) and
 * the shared state the screens and the device handler read and write (statics).
 */
public class AppState {

    // ---- session (CloudSeal.instance.getAppState()) ----
    /** Logged-in user with the seals he owns, manages, uses or is authorized for. */
    public UserInfo user;
    public String token;
    /** Expiry of the token, ms since the epoch. */
    public long timestamp;
    public SysConfig sysConfig;
    public AMapLocation location;
    public SealSetting sealSetting;

    // ---- screens ----
    public static List<Activity> activities = new ArrayList<>();
    /** The running main screen. */
    public static MainActivity mainActivity;
    /** The home tab. */
    public static HomeFragment homeFragment;

    // ---- connected terminal ----
    /** Handler of the frames the seal socket receives (app.seal.device.DataHandler). */
    public static Handler dataHandler;
    /** Frames waiting to be written to the seal socket. */
    public static final Queue<byte[]> sendQueue = new ConcurrentLinkedQueue<>();
    public static TerminalInfo terminalInfo;
    public static TerminalInfo pendingTerminal;
    public static List<String> macCodes = new ArrayList<>();
    public static InetAddress broadcastAddress;
    public static InetAddress localAddress;
    public static volatile long heartbeatCount;
    /** Firmware (bin) version the terminal reports; "" until known. */
    public static String latestBinVersion = "";
    public static String materialCode = "";
    public static String transactionCode;
    public static boolean terminalNotReady;
    public static boolean downloading;
    public static int previewFrameIndex;
    public static boolean imageSendFailed;

    // ---- seal, authorization and affix run ----
    public static SealInfo currentSeal;
    public static SealInfo pendingSeal;
    public static SealAuthorize sealAuthorize;
    /** Id of the current affix record; -1 when there is none. */
    public static long sealId = -1;
    public static Long sealOwnerUserId;
    public static Long manageUserId;
    public static String sealOwnerMobile;
    public static String manageUserMobile;
    public static Long primaryTemplateSealId;
    public static Long fallbackTemplateSealId;
    public static boolean isInSeal;
    public static boolean continuousAffix;
    public static boolean affixSubmitting;
    public static boolean authorizing;
    public static boolean authorizeConfirmPending;
    public static byte[] sealImageBefore;
    public static byte[] sealImageAfter;
    /** Values of a previous affix run that HomeFragment.startAffix clears. */
    public static SealInfo cachedSealInfo;
    public static SealAuthorize cachedSealAuthorize;
    public static String cachedAuthorizeType;
    public static Integer cachedRemainTimes;
    public static String cachedMaterial;

    // ---- seal check ----
    public static boolean checking;
    /** "所有" (recognise among all seals) or "当前" (the current seal). */
    public static String checkMode = "当前";
    public static int checkCount;
    public static byte[] whiteImage;
    public static byte[] uvImage;
}
