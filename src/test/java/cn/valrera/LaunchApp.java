package cn.valrera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.android.tpush.XGPushBaseReceiver;

import app.api.ApiClient;
import cn.valrera.model.sys.SysConfig;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;
import common.AppState;
import config.ServerConfig;
import net.RequestObserver;
import seal.JsonUtils;
import stubs.backend.BackendServer;
import stubs.device.SealDevice;
import stubs.device.WifiDirectRadio;

/**
 * Starts the app as a phone user would, on the JVM: the backend stand-in and a seal device
 * stand-in (terminal SEAL0000000000000001, in Wi-Fi Direct range) run on 127.0.0.1 and
 * config.ServerConfig points at them; the phone has granted the location permission; Robolectric builds the launcher (EnterActivity) and every app
 * activity it starts after it, and runs every service it starts. After each command the screen is printed (view tree with texts, the
 * open dialog, the last toast) and saved as a PNG in target/screens/ (emptied at start).
 *
 * The launcher plays the phone and its user, no more: a tap reaches only a view a finger can reach
 * (not under the open dialog, not disabled); the permission prompt and the phone's other apps (camera,
 * file picker, settings) come up in front of the app for the user to answer (playsOtherApps: the start
 * command; tests leave it off, so those starts are only recorded).
 *
 *   mvn -q test-compile exec:exec          (commands on stdin; "help" lists them; end of input quits)
 *
 * Plain `mvn test` does not match this class. Commands are extensible: add an entry to COMMANDS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = WifiDirectRadio.class)
public class LaunchApp {

    public interface Command {
        void run(LaunchApp app, String[] words) throws Exception;
    }

    /** A step a phone user can't take (a view under a dialog, a disabled one, nothing to answer); printed, not run. */
    public static class Refused extends IllegalStateException {
        public Refused(String why) {
            super(why);
        }
    }

    /** Command name → action. Jobs add their own (e.g. connect, push) here. */
    public static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    /** The system's permission prompt (PackageManager's hidden ACTION_REQUEST_PERMISSIONS) and what it asks. */
    static final String PERMISSION_PROMPT = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** What "help" prints: every command and how to use it. */
    static final String HELP = String.join("\n",
            "  click ID [N]            tap the N-th visible view with this id (default 1)",
            "  taps ID COUNT [N]       COUNT quick taps on that view, 100 ms apart",
            "  type ID TEXT            type TEXT into a text field, or the field of a SearchView",
            "  pick ID N               choose entry N (from 1) of a dropdown (Spinner)",
            "  scroll ID               scroll a list to its end, another view by its height",
            "  tab home|terminals|user tap a tab of the bottom bar",
            "  dialog yes|no|neutral|TEXT  press a button of the dialog on top (or the one showing TEXT)",
            "  back                    the back key: the other app, prompt or dialog on top, else the screen",
            "  permit yes|no           answer the permission prompt (grant or deny what the app asked)",
            "  camera [FILE]           the camera app takes FILE (a JPEG) or a picture it makes, returns it",
            "  choose FILE...          the file/gallery picker returns these files (copied to the phone)",
            "  wait [MS]               let the app run (default 3000 ms)",
            "  show                    print the screen again",
            "  seal heartbeat-off|state CODE|stamp [moved]|refuse   what the seal stand-in does",
            "  affixes                 the phone's local affix records (stored after each stamp)",
            "  push text|show|click [TITLE] [{JSON}]   a push arrives (JSON: its custom content),",
            "                          or the user taps the notification shown (TITLE: which one)",
            "  release app|firmware|system VERSION   the backend publishes a newer release",
            "  downloads               the download manager completes what the app enqueued",
            "  sms                     the text messages (codes) the backend has sent",
            "  help                    this list",
            "  quit                    end (as does the end of input)");

    static {
        COMMANDS.put("click", (app, w) -> tap(app.view(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1)));
        // taps ID COUNT [N]: quick taps (e.g. the ten under 300 ms apart that the home panel's lock wants)
        COMMANDS.put("taps", (app, w) -> {
            String[] a = w[2].split("\\s+");
            View v = app.view(w[1], a.length > 1 ? Integer.parseInt(a[1]) : 1);
            for (int i = Integer.parseInt(a[0]); i > 0; i--) {
                tap(v);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        });
        // type on a view holding a text field (a SearchView) types into its field, as a user does
        COMMANDS.put("type", (app, w) -> {
            View v = app.view(w[1], 1);
            EditText field = v instanceof EditText ? (EditText) v : field(v);
            if (field == null) throw new Refused("#" + w[1] + " is no text field");
            reach(field);
            field.requestFocus();
            field.setText(w.length > 2 ? w[2] : "");
        });
        // pick ID N: the user opens the dropdown and taps its N-th entry
        COMMANDS.put("pick", (app, w) -> {
            View v = app.view(w[1], 1);
            if (!(v instanceof AdapterView)) throw new Refused("#" + w[1] + " is no dropdown");
            AdapterView<?> list = (AdapterView<?>) v;
            int n = Integer.parseInt(w[2]) - 1;
            if (n < 0 || list.getAdapter() == null || n >= list.getAdapter().getCount()) {
                throw new Refused("#" + w[1] + " has " + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " entries");
            }
            reach(list);
            if (list instanceof Spinner) {
                list.setSelection(n);
            } else {
                list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
            }
            System.out.println("[picked] " + list.getAdapter().getItem(n));
        });
        COMMANDS.put("tab", (app, w) -> tap(app.view("bottom_nav", 1).findViewById(
                app.id("navigation_" + ("user".equals(w[1]) ? "user" : "terminals".equals(w[1]) ? "terminals" : "home")))));
        COMMANDS.put("back", (app, w) -> {
            Dialog d = app.dialog();
            if (app.otherApp != null) {
                app.returnToApp(Activity.RESULT_CANCELED, null);
            } else if (d != null) {
                d.onBackPressed();
            } else {
                app.current().onBackPressed();
            }
        });
        // dialog yes|no|neutral|TEXT: one of the three buttons of the dialog on top
        COMMANDS.put("dialog", (app, w) -> {
            app.settleUntil(() -> app.dialog() != null, 5000);
            Dialog d = app.dialog();
            if (d == null) throw new Refused("no dialog is open");
            String which = String.join(" ", java.util.Arrays.copyOfRange(w, 1, w.length));
            List<TextView> buttons = new ArrayList<>();
            for (int b : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                TextView button = d instanceof AlertDialog ? ((AlertDialog) d).getButton(b)
                        : d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(b) : null;
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    buttons.add(button);
                    if (("yes".equals(which) && b == AlertDialog.BUTTON_POSITIVE) || ("no".equals(which) && b == AlertDialog.BUTTON_NEGATIVE)
                            || ("neutral".equals(which) && b == AlertDialog.BUTTON_NEUTRAL) || which.contentEquals(button.getText())) {
                        tap(button);
                        return;
                    }
                }
            }
            StringBuilder has = new StringBuilder();
            for (TextView b : buttons) has.append(" \"").append(b.getText()).append('"');
            throw new Refused(buttons.isEmpty() ? "the dialog has no yes/no/neutral buttons: click its views"
                    : "the dialog has no \"" + which + "\" button; it has" + has);
        });
        COMMANDS.put("scroll", (app, w) -> {
            View v = app.view(w[1], 1);
            reach(v);
            if (v instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
                list.smoothScrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
            } else {
                v.scrollBy(0, v.getHeight());
            }
        });
        // permit yes|no: the user answers the permission prompt (the system's activity that requestPermissions
        // opens); its result reaches the app's onRequestPermissionsResult
        COMMANDS.put("permit", (app, w) -> {
            String[] names = app.otherApp("permission prompt", PERMISSION_PROMPT).getStringArrayExtra(PERMISSION_NAMES);
            boolean yes = "yes".equals(w[1]);
            ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
            if (yes) phone.grantPermissions(names);
            else phone.denyPermissions(names);
            int[] results = new int[names.length];
            java.util.Arrays.fill(results, yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            app.returnToApp(Activity.RESULT_OK, new Intent(PERMISSION_PROMPT).putExtra(PERMISSION_NAMES, names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        });
        // camera [FILE]: the camera app takes a picture into the app's EXTRA_OUTPUT (FILE's bytes, or one it makes)
        COMMANDS.put("camera", (app, w) -> {
            Intent request = app.otherApp("camera", MediaStore.ACTION_IMAGE_CAPTURE);
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.drawColor(Color.rgb(200, 210, 220));
            Paint paint = new Paint();
            paint.setColor(Color.rgb(200, 30, 30));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(12);
            canvas.drawCircle(320, 240, 150, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(36);
            canvas.drawText(new java.util.Date().toString(), 40, 460, paint);
            Intent result = new Intent();
            if (output == null) {
                result.putExtra("data", Bitmap.createScaledBitmap(picture, 160, 120, true));
            } else {
                try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                    if (w.length > 1) Files.copy(existing(w[1]).toPath(), out);
                    else picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            System.out.println("[camera] took " + (w.length > 1 ? w[1] : "a picture") + (output == null ? "" : " → " + output));
            app.returnToApp(Activity.RESULT_OK, result);
        });
        // choose FILE...: the picker lists the phone's files of the asked type; the user picks these
        COMMANDS.put("choose", (app, w) -> {
            Intent request = app.otherApp("file picker", Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT);
            if (w.length < 2) throw new Refused("choose names the files to pick");
            String[] names = String.join(" ", java.util.Arrays.copyOfRange(w, 1, w.length)).trim().split("\\s+");
            if (names.length > 1 && !request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                throw new Refused("this picker takes one file");
            }
            String[] types = request.getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
            if (types == null) types = new String[]{request.getType() == null ? "*/*" : request.getType()};
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            List<Uri> uris = new ArrayList<>();
            for (String name : names) {
                File file = existing(name);
                String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
                boolean listed = false;
                for (String t : types) {
                    listed |= t.equals("*/*") || t.equals(type) || t.endsWith("/*") && type != null && type.startsWith(t.substring(0, t.length() - 1));
                }
                if (!listed) throw new Refused("the picker lists only " + String.join(", ", types) + " files, not " + file.getName());
                File copy = new File(dir, file.getName());
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                uris.add(Uri.fromFile(copy));
            }
            Intent result = new Intent().setData(uris.get(0)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (uris.size() > 1) {
                ClipData clip = ClipData.newRawUri(null, uris.get(0));
                for (int i = 1; i < uris.size(); i++) clip.addItem(new ClipData.Item(uris.get(i)));
                result.setData(null).setClipData(clip);
            }
            System.out.println("[picker] chose " + uris);
            app.returnToApp(Activity.RESULT_OK, result);
        });
        COMMANDS.put("wait", (app, w) -> app.settle(w.length > 1 ? Long.parseLong(w[1]) : 3000));
        COMMANDS.put("show", (app, w) -> { });
        // affixes: the phone's local affix records (what the app stored after each stamp and what VideoService did with it)
        COMMANDS.put("affixes", (app, w) -> {
            try (android.database.Cursor c = cn.valrera.CloudSeal.instance.getDatabase().getOpenHelper().getReadableDatabase().query(
                    "select sealAffixId, affixState, needRecord, length(imageWhiteBase64) > 0, length(imageUvBase64) > 0, moved, uploaded, videoState from SealAffix")) {
                while (c.moveToNext()) System.out.println("[affixes] id " + c.getLong(0) + " " + c.getString(1) + " needRecord " + c.getString(2)
                        + " images " + c.getString(3) + "/" + c.getString(4) + " moved " + c.getString(5) + " uploaded " + c.getString(6) + " videoState " + c.getString(7));
            }
        });
        // seal heartbeat-off | state CODE | stamp [moved] | refuse: what the seal stand-in does next
        COMMANDS.put("seal", (app, w) -> {
            if ("heartbeat-off".equals(w[1])) {
                app.device.stopHeartbeat();
            } else if ("state".equals(w[1])) {
                app.device.sendState(Integer.decode(w[2]));
            } else if ("stamp".equals(w[1])) {
                app.device.stamp(w.length > 2 && "moved".equals(w[2]));
            } else if ("refuse".equals(w[1])) {
                app.device.refuse();
            }
        });
        // push text|show|click [TITLE] [{JSON}]: a Tencent push reaching the app (the stand-in's broadcast): a pass-through
        // message or a notification shown, each with JSON as its custom content (e.g. {"code":"T210926130354854"});
        // click is the user's tap on the notification shown (the latest, or the one titled TITLE)
        COMMANDS.put("push", (app, w) -> {
            Application phone = RuntimeEnvironment.getApplication();
            String rest = w.length > 2 ? w[2] : "";
            int json = rest.indexOf('{');
            String title = (json < 0 ? rest : rest.substring(0, json)).trim();
            if ("click".equals(w[1])) {
                NotificationManager nm = (NotificationManager) phone.getSystemService(Context.NOTIFICATION_SERVICE);
                StatusBarNotification[] shown = nm.getActiveNotifications();
                for (int i = shown.length - 1; i >= 0; i--) {
                    Notification n = shown[i].getNotification();
                    if (title.isEmpty() || title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                        n.contentIntent.send();
                        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(shown[i].getTag(), shown[i].getId());
                        return;
                    }
                }
                throw new Refused("no notification " + (title.isEmpty() ? "" : "\"" + title + "\" ") + "is shown: push show first");
            }
            if (title.isEmpty()) title = "新消息";
            phone.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                    .setPackage(phone.getPackageName())
                    .putExtra(XGPushBaseReceiver.EXTRA_TYPE, "text".equals(w[1]) ? XGPushBaseReceiver.TYPE_TEXT : XGPushBaseReceiver.TYPE_NOTIFICATION)
                    .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                    .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, title)
                    .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, json < 0 ? "{}" : rest.substring(json).trim())
                    .putExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ID, ++app.pushes));
        });
        // release app|firmware|system VERSION: the backend stand-in offers a newer release; for the app
        // the launcher opens again, as a user reopening it. downloads: the download manager completes what was enqueued
        COMMANDS.put("release", (app, w) -> {
            Releases.publish(w[1], w[2]);
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            if ("app".equals(w[1])) app.start(new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class));
        });
        COMMANDS.put("downloads", (app, w) -> System.out.println("[downloads] completed "
                + stubs.download.DownloadProvider.completeAll(RuntimeEnvironment.getApplication())));
        // sms: the text messages the backend stand-in has "sent" to phones (verification codes by mobile)
        COMMANDS.put("sms", (app, w) -> System.out.println("[sms] " + BackendServer.store().codes));
        COMMANDS.put("help", (app, w) -> System.out.println(HELP));
    }

    /** Keeps the HTTP log of the app's client (okhttp's logging interceptor) out of the screen output. */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");

    /**
     * A tap on a view: the view itself, or the nearest parent that handles clicks (e.g. a list row).
     * Refused, as on a touch screen, for a view under the open dialog or a disabled one (or inside one).
     */
    public static void tap(View v) {
        reach(v);
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : v).performClick();
    }

    /** Refuses a view a finger can't reach: under the dialog open over its screen, or disabled (itself or a parent). */
    public static void reach(View v) {
        Dialog d = dialogOver(activityOf(v.getContext()));
        if (d != null && v.getRootView() != d.getWindow().getDecorView()) {
            throw new Refused(name(v) + " is under the open dialog (dialog yes|no|neutral, back, or click its views)");
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (!p.isEnabled()) throw new Refused(name(p) + " is disabled" + (p == v ? "" : ", and " + name(v) + " is inside it"));
        }
    }

    /** The dialog shown last that is still showing over this activity's screen. */
    static Dialog dialogOver(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = activityOf(d.getContext());
            if (d.isShowing() && (owner == null || activity == null || owner == activity)) return d;
        }
        return null;
    }

    static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private static String name(View v) {
        try {
            return "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v instanceof TextView && ((TextView) v).length() > 0 ? "\"" + ((TextView) v).getText() + "\"" : v.getClass().getSimpleName();
        }
    }

    /** The text field inside a view (a SearchView's, whose id is the framework's). */
    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText f = field(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private static File existing(String name) {
        File file = new File(name);
        if (!file.isFile()) throw new Refused("no file " + file.getAbsolutePath());
        return file;
    }

    public static void main(String[] args) throws Exception {
        // a system property, not a static field: Robolectric loads this class again in its sandbox
        System.setProperty("launchapp.interactive", "true");
        // a bindService gets the service's own binder (Robolectric creates and binds the real service)
        System.setProperty("robolectric.bindRealServices", "true");
        File[] old = new File("target/screens").listFiles();
        if (old != null) for (File f : old) f.delete();
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The services the app started, by class: one running instance each, as a phone keeps them. */
    public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /** Plays the permission prompt and the phone's other apps on screen (the start command); off in tests. */
    public boolean playsOtherApps;
    private int shots;
    public SealDevice device;
    private CharSequence lastToast;
    private int pushes;
    private int serviceStarts;
    private final Set<ServiceConnection> binds = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The phone's other app in front (camera, picker, settings…), opened by the app; null while the app is. */
    private Intent otherApp;
    private int otherAppRequest;
    private ActivityController<? extends Activity> otherAppCaller;

    @Before
    public void startStandIns() throws Exception {
        HTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        ServerConfig.setBaseUrl(BackendServer.start(0));
        device = new SealDevice("SEAL0000000000000001", "INK-0001");
        ServerConfig.devicePort = device.start(0);
        WifiDirectRadio.inRange("02:00:00:5e:a1:01", "SEAL-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopStandIns() {
        for (ServiceController<? extends Service> s : services.values()) s.destroy();
        services.clear();
        WifiDirectRadio.clear();
        device.stop();
        BackendServer.stop();
    }

    /** A login as a saved one leaves the app: the user and the sys config in the session, no screen shown. */
    public static void loginWithoutScreens(String userCode, String password) {
        AppState session = CloudSeal.instance.getAppState();
        ApiClient.getInstance().getSealService().login(userCode, password).subscribe(new RequestObserver<RestResult>() {
            @Override
            public void onSuccess(RestResult r) {
                session.user = JsonUtils.fromJson(r.getData(), UserInfo.class);
            }
        });
        ApiClient.getInstance().getSealService().getSysConfig().subscribe(new RequestObserver<RestResult>() {
            @Override
            public void onSuccess(RestResult r) {
                session.sysConfig = JsonUtils.fromJson(r.getData(), SysConfig.class);
            }
        });
    }

    /** Starts the app (launcher), logs in on the login screen and settles until the main screen is on top. */
    public void loginThroughScreens(String userCode, String password) throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class));
        settleUntilOnTop(LoginActivity.class);
        COMMANDS.get("type").run(this, new String[]{"type", "et_login_user_code", userCode});
        COMMANDS.get("type").run(this, new String[]{"type", "et_login_password", password});
        COMMANDS.get("click").run(this, new String[]{"click", "btn_login"});
        settleUntilOnTop(MainActivity.class);
    }

    private void settleUntilOnTop(Class<? extends Activity> type) throws Exception {
        if (!settleUntil(() -> type.isInstance(current()), 15000)) throw new AssertionError("timed out: no " + type.getSimpleName() + " on top");
    }

    /** The user taps the seal of this name on the main screen's terminals tab (the radio then forms the group). */
    public static void tapSealOnTerminalsTab(Activity main, String sealName) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.navigation_terminals);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.gv_my_seallist);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_seal_list_name)).getText().toString().equals(sealName)) {
                row.performClick();
                break;
            }
        }
    }

    @Test
    public void run() throws Exception {
        playsOtherApps = Boolean.getBoolean("launchapp.interactive");
        start(new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class));
        settle(3000);
        show("start");
        if (!playsOtherApps) {
            return;
        }
        System.out.println("commands (help lists how to use them): " + String.join(" | ", COMMANDS.keySet()) + " | quit");
        BlockingQueue<String> lines = input();
        for (String line; (line = next(lines)) != null; ) {
            String[] w = line.replaceFirst("\\s+\\(.*\\)\\s*$", "").trim().split("\\s+", 3);
            if (w[0].isEmpty()) continue;
            if (w[0].equals("quit")) return;
            Command command = COMMANDS.get(w[0]);
            if (command == null) {
                System.out.println("? " + String.join(" | ", COMMANDS.keySet()) + " | quit");
                continue;
            }
            try {
                command.run(this, w);
                if (w[0].equals("help")) continue;
                settle(1500);
            } catch (Refused e) {
                System.out.println("refused: " + e.getMessage());
                continue;
            } catch (Exception e) {
                if (e instanceof NumberFormatException || e.getStackTrace()[0].getClassName().equals(LaunchApp.class.getName())) {
                    // a command typed wrong (no such view, a missing word): nothing ran
                    System.out.println("? " + e + " (help lists the commands)");
                    continue;
                }
                // an exception the app throws on the main thread: on a phone the app would stop here
                System.out.println("! " + e);
                e.printStackTrace(System.out);
            }
            show(line.trim());
        }
    }

    /** The typed lines, read as they come; "quit" at the end of input. */
    private static BlockingQueue<String> input() {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        return lines;
    }

    /** Prompts and waits for the next line; the app runs meanwhile, as a phone does. Null at the end of input. */
    private String next(BlockingQueue<String> lines) throws Exception {
        System.out.print("> ");
        System.out.flush();
        int ended = 0;
        for (long check = System.currentTimeMillis() + 300; ; ) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line != null) return line;
            step();
            if (System.currentTimeMillis() > check) {
                check = System.currentTimeMillis() + 300;
                ended = mavenInputEnded() ? ended + 1 : 0;
                if (ended == 2) return null;
            }
        }
    }

    /**
     * exec:exec passes typed lines on to this JVM but never the end of the input, so under mvn (Linux) the end
     * is read off mvn's own stdin: a pipe with nothing left in it that no one writes to any more (bash's
     * "read -t 0" polls it without reading), a file read to its end, or /dev/null.
     */
    private static boolean mavenInputEnded() {
        ProcessHandle mvn = ProcessHandle.current().parent().orElse(null);
        if (mvn == null || !mvn.info().commandLine().orElse("").contains("classworlds")) return false;
        Path in = Paths.get("/proc/" + mvn.pid() + "/fd/0");
        try {
            String target = Files.readSymbolicLink(in).toString();
            if (target.startsWith("pipe:")) {
                try (FileInputStream pipe = new FileInputStream(in.toFile())) {
                    if (pipe.available() > 0) return false;
                }
                return new ProcessBuilder("bash", "-c", "read -t 0 < " + in).start().waitFor() == 0;
            }
            if (new File(target).isFile()) {
                for (String l : Files.readAllLines(Paths.get("/proc/" + mvn.pid() + "/fdinfo/0"))) {
                    if (l.startsWith("pos:")) return Long.parseLong(l.substring(4).trim()) >= new File(target).length();
                }
            }
            return target.equals("/dev/null");
        } catch (Exception e) {
            return false;
        }
    }

    /** The activity on top (last started, not finishing). */
    public Activity current() {
        return activities.get(activities.size() - 1).get();
    }

    /** The dialog open over the screen on top, or null. */
    public Dialog dialog() {
        return activities.isEmpty() ? null : dialogOver(current());
    }

    /** The other app in front, if it is one of these (e.g. the camera); else refused. */
    private Intent otherApp(String what, String... actions) throws Exception {
        settleUntil(() -> otherApp != null, 5000);
        if (otherApp != null) {
            for (String a : actions) if (a.equals(otherApp.getAction())) return otherApp;
        }
        throw new Refused("no " + what + " is open" + (otherApp == null ? "" : "; in front is " + otherAppName()));
    }

    /**
     * Lets the app run until the condition holds, for up to the given time (a busy phone shows things
     * later; the user waits for them); true if it holds.
     */
    public boolean settleUntil(BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end && step()) {
        }
        return done.getAsBoolean();
    }

    /** The other app closes: the app's screen comes back, with the result if the app asked for one. */
    private void returnToApp(int resultCode, Intent data) throws Exception {
        Intent request = otherApp;
        otherApp = null;
        otherAppCaller.start();
        if (otherAppRequest >= 0) shadowOf(otherAppCaller.get()).receiveResult(request, resultCode, data);
        otherAppCaller.resume();
    }

    public void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // a start of a singleTask activity that runs (a push tap or a reopen → MainActivity) brings the running one
        // forward, whatever the intent's flags: the ones above it close, it gets the intent and comes back on top
        if (RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).get().getClass() == type) {
                    boolean onTop = i == activities.size() - 1;
                    while (activities.size() > i + 1) activities.remove(activities.size() - 1).pause().stop().destroy();
                    activities.get(i).newIntent(intent);
                    if (!onTop) activities.get(i).start().resume();
                    return;
                }
            }
        }
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Lets the app run for up to the given time: the main looper is idled while the app's
     * background requests come back; activities the app starts are built, finished ones removed;
     * services it starts run.
     */
    public void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (!step()) {
                return;
            }
        }
    }

    /** One 20 ms step of the phone; false once the app has closed. */
    private boolean step() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (activities.isEmpty()) {
            Thread.sleep(20);
            return false;
        }
        // the app's clock runs with the wall clock, so delayed work (timeouts, animations) happens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        runServices();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            requestCodes.put(r.intent, r.requestCode);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            Integer requestCode = requestCodes.remove(next);
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith("cn.valrera.")) {
                start(next);
                return true;
            }
            // a library's activity of the app (the permission prompt's), if the manifest declares it, or another app of the phone
            if (playsOtherApps && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                try {
                    app.getPackageManager().getActivityInfo(next.getComponent(), 0);
                    start(next);
                } catch (PackageManager.NameNotFoundException e) {
                    System.out.println("! ActivityNotFoundException: " + next.getComponent().getClassName()
                            + " is not declared in the manifest (on a phone the app stops here)");
                }
                return true;
            }
            if (playsOtherApps) {
                otherApp = next;
                otherAppRequest = requestCode == null ? -1 : requestCode;
                otherAppCaller = activities.get(activities.size() - 1);
                otherAppCaller.pause().stop();
                return true;
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a.isFinishing() && !a.isDestroyed()) {
                activities.remove(i).pause().stop().destroy();
                if (i == activities.size() && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).start().resume();
                }
            }
        }
        if (activities.isEmpty()) {
            return false;
        }
        Thread.sleep(20);
        return true;
    }

    /**
     * The phone's part for services: each service the app started (startService, startForegroundService) is
     * built and created once and gets each start command; one stopped (stopService, stopSelf) is destroyed.
     * A bindService is recorded among the starts too; Robolectric binds that one itself.
     */
    private void runServices() throws Exception {
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = phone.getNextStartedService()) != null; ) started.add(i);
        for (ServiceConnection c : phone.getBoundServiceConnections()) {
            if (binds.add(c) && !started.isEmpty()) started.remove(started.size() - 1);
        }
        for (Intent intent : started) {
            ComponentName c = intent.getComponent();
            if (c == null || !c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) continue;
            ServiceController<? extends Service> s = services.get(c.getClassName());
            if (s == null) {
                s = Robolectric.buildService(Class.forName(c.getClassName()).asSubclass(Service.class), intent).create();
                services.put(c.getClassName(), s);
            }
            s.withIntent(intent).startCommand(0, ++serviceStarts);
            System.out.println("[service] " + c.getShortClassName() + " runs (start " + serviceStarts + ")");
        }
        for (Intent i; (i = phone.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> s = i.getComponent() == null ? null : services.remove(i.getComponent().getClassName());
            if (s != null) {
                s.destroy();
                System.out.println("[service] " + i.getComponent().getShortClassName() + " stopped");
            }
        }
        for (java.util.Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> s = it.next();
            if (shadowOf(s.get()).isStoppedBySelf()) {
                it.remove();
                s.destroy();
                System.out.println("[service] " + s.get().getClass().getSimpleName() + " stopped itself");
            }
        }
    }

    /** An id of the app, or else of the framework (e.g. a SearchView's search_src_text). */
    public int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "cn.valrera");
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** The n-th visible view (1-based, tree order) with this id, in the open dialog or the screen. */
    public View view(String name, int n) {
        if (otherApp != null) throw new Refused(otherAppName() + " is in front: " + otherAppHint());
        int id = id(name);
        // an id both the app (a library's) and the framework have: the framework's (e.g. a SearchView's field)
        int framework = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
        List<View> found = new ArrayList<>();
        Dialog dialog = dialog();
        for (int i : framework == 0 ? new int[]{id} : new int[]{id, framework}) {
            if (dialog != null) collect(dialog.getWindow().getDecorView(), i, found);
            collect(current().getWindow().getDecorView(), i, found);
        }
        if (found.size() < n) throw new IllegalArgumentException("no visible view #" + name + (n > 1 ? " " + n : ""));
        return found.get(n - 1);
    }

    private String otherAppName() {
        return PERMISSION_PROMPT.equals(otherApp.getAction()) ? "the permission prompt ("
                + String.join(", ", otherApp.getStringArrayExtra(PERMISSION_NAMES)) + ")" : "another app (" + otherApp.getAction() + ")";
    }

    private String otherAppHint() {
        String action = otherApp.getAction();
        return PERMISSION_PROMPT.equals(action) ? "permit yes|no | back" : MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? "camera [FILE] | back"
                : Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action) || Intent.ACTION_OPEN_DOCUMENT.equals(action)
                ? "choose FILE... | back" : "back";
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The screen's texts, one line per view with an id or a text. */
    public String text() {
        StringBuilder sb = new StringBuilder();
        dump(current().getWindow().getDecorView(), 0, sb);
        Dialog dialog = dialog();
        if (dialog != null) {
            sb.append("[dialog]\n");
            dump(dialog.getWindow().getDecorView(), 1, sb);
        }
        return sb.toString();
    }

    public void show(String title) throws Exception {
        if (activities.isEmpty()) {
            System.out.println("==== (the app has closed) ====");
            return;
        }
        Activity activity = current();
        if (otherApp != null) {
            System.out.println("==== " + title + " — " + otherAppName() + " ====");
            System.out.println("(in front of the app's " + activity.getClass().getSimpleName() + ": " + otherAppHint() + ")");
            return;
        }
        System.out.println("==== " + title + " — " + activity.getClass().getSimpleName() + " ====");
        System.out.print(text());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("[toast] " + toast);
        }
        lastToast = toast;
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if (notified.add(n.getNotification())) {
                System.out.println("[notification] " + n.getNotification().extras.getString(Notification.EXTRA_TITLE)
                        + ": " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, String.format("screen-%02d.png", ++shots));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + png.getPath() + ")");
        }
    }

    private void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        boolean interesting = false;
        if (v.getId() != View.NO_ID && v.getId() != android.R.id.content) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                interesting = "cn.valrera".equals(v.getResources().getResourcePackageName(v.getId()));
            } catch (android.content.res.Resources.NotFoundException ignored) {
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                sb.append(" \"").append(t.getText()).append('"');
                interesting = true;
            } else if (v instanceof EditText && t.getHint() != null) {
                sb.append(" [").append(t.getHint()).append(']');
                interesting = true;
            }
        }
        if (interesting && !v.isEnabled()) sb.append(" (disabled)");
        if (v instanceof BottomNavigationView) {
            BottomNavigationView b = (BottomNavigationView) v;
            sb.append(" [");
            for (int i = 0; i < b.getMenu().size(); i++) {
                sb.append(i > 0 ? " | " : "").append(b.getMenu().getItem(i).getTitle())
                        .append(b.getMenu().getItem(i).getItemId() == b.getSelectedItemId() ? "*" : "");
            }
            sb.append("]");
            out.append(sb).append('\n');
            return;
        }
        if (interesting) out.append(sb).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), interesting ? depth + 1 : depth, out);
        }
    }
}
