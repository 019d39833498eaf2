package cn.valrera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.android.tpush.XGPushBaseReceiver;

import config.ServerConfig;
import stubs.backend.BackendServer;
import stubs.device.SealDevice;
import stubs.device.WifiDirectRadio;

/**
 * Starts the app as a phone user would, on the JVM: the backend stand-in and a seal device
 * stand-in (terminal SEAL0000000000000001, in Wi-Fi Direct range) run on 127.0.0.1 and
 * config.ServerConfig points at them; the phone has granted the location permission; Robolectric builds the launcher (EnterActivity) and every app
 * activity it starts after it. After each command the screen is printed (view tree with texts, the
 * open dialog, the last toast) and saved as a PNG in target/screens/.
 *
 *   mvn -q test-compile exec:exec          (commands on stdin; "help" lists them)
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

    /** Command name → action. Jobs add their own (e.g. connect, push) here. */
    public static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    static {
        COMMANDS.put("click", (app, w) -> tap(app.view(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1)));
        COMMANDS.put("type", (app, w) -> ((EditText) app.view(w[1], 1)).setText(w.length > 2 ? w[2] : ""));
        COMMANDS.put("tab", (app, w) -> ((BottomNavigationView) app.view("bottom_nav", 1)).setSelectedItemId(
                app.id("navigation_" + ("user".equals(w[1]) ? "user" : "terminals".equals(w[1]) ? "terminals" : "home"))));
        COMMANDS.put("back", (app, w) -> app.current().onBackPressed());
        COMMANDS.put("dialog", (app, w) -> {
            Dialog d = ShadowDialog.getLatestDialog();
            int which = "no".equals(w[1]) ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE;
            (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                    : ((androidx.appcompat.app.AlertDialog) d).getButton(which)).performClick();
        });
        COMMANDS.put("scroll", (app, w) -> {
            View v = app.view(w[1], 1);
            if (v instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
                list.smoothScrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
            } else {
                v.scrollBy(0, v.getHeight());
            }
        });
        COMMANDS.put("wait", (app, w) -> app.settle(w.length > 1 ? Long.parseLong(w[1]) : 3000));
        COMMANDS.put("show", (app, w) -> { });
        // seal heartbeat-off | state CODE | stamp | refuse: what the seal stand-in does next (issue 6)
        COMMANDS.put("seal", (app, w) -> {
            if ("heartbeat-off".equals(w[1])) {
                app.device.stopHeartbeat();
            } else if ("state".equals(w[1])) {
                app.device.sendState(Integer.decode(w[2]));
            } else if ("stamp".equals(w[1])) {
                app.device.stamp();
            } else if ("refuse".equals(w[1])) {
                app.device.refuse();
            }
        });
        // push text|show|click [TITLE]: a Tencent push reaching the app (the stand-in's broadcast): a pass-through
        // message, a notification shown, or the tap on it
        COMMANDS.put("push", (app, w) -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent("click".equals(w[1])
                ? XGPushBaseReceiver.ACTION_FEEDBACK : XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, "text".equals(w[1]) ? XGPushBaseReceiver.TYPE_TEXT : XGPushBaseReceiver.TYPE_NOTIFICATION)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, w.length > 2 ? w[2] : "新消息")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, w.length > 2 ? w[2] : "新消息")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{}")
                .putExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ID, 1)));
        // release app|firmware|system VERSION: the backend stand-in offers a newer release (issue 12); for the app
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
    }

    /** Keeps the HTTP log of the app's client (okhttp's logging interceptor) out of the screen output. */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");

    /** A tap on a view: the view itself, or the nearest parent that handles clicks (e.g. a list row). */
    public static void tap(View v) {
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : v).performClick();
    }

    public static void main(String[] args) {
        // a system property, not a static field: Robolectric loads this class again in its sandbox
        System.setProperty("launchapp.interactive", "true");
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private int shots;
    public SealDevice device;
    private CharSequence lastToast;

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
        WifiDirectRadio.clear();
        device.stop();
        BackendServer.stop();
    }

    @Test
    public void run() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class));
        settle(3000);
        show("start");
        if (!Boolean.getBoolean("launchapp.interactive")) {
            return;
        }
        System.out.println("commands: " + String.join(" | ", COMMANDS.keySet()) + " | quit"
                + "   (click ID [N], type ID TEXT, tab home|terminals|user, dialog yes|no, scroll ID, wait [MS])");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = prompt(in)) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty()) continue;
            if (w[0].equals("quit")) return;
            Command command = COMMANDS.get(w[0]);
            if (command == null) {
                System.out.println("? " + String.join(" | ", COMMANDS.keySet()) + " | quit");
                continue;
            }
            try {
                command.run(this, w);
                settle(1500);
            } catch (Exception e) {
                // an exception the app throws on the main thread: on a phone the app would stop here
                System.out.println("! " + e);
                e.printStackTrace(System.out);
            }
            show(line.trim());
        }
    }

    private static String prompt(BufferedReader in) throws Exception {
        System.out.print("> ");
        System.out.flush();
        return in.readLine();
    }

    /** The activity on top (last started, not finishing). */
    public Activity current() {
        return activities.get(activities.size() - 1).get();
    }

    public void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // a new-task start of a singleTask activity that runs (a push tap → MainActivity) brings the running one forward
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).get().getClass() == type) {
                    while (activities.size() > i + 1) activities.remove(activities.size() - 1).pause().stop().destroy();
                    activities.get(i).newIntent(intent);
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
     * background requests come back; activities the app starts are built, finished ones removed.
     */
    public void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Application app = RuntimeEnvironment.getApplication();
        while (System.currentTimeMillis() < end) {
            // the app's clock runs with the wall clock, so delayed work (timeouts, animations) happens
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().startsWith("cn.valrera.")) {
                start(next);
                continue;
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
                return;
            }
            Thread.sleep(20);
        }
    }

    public int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "cn.valrera");
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** The n-th visible view (1-based, tree order) with this id, in the open dialog or the screen. */
    public View view(String name, int n) {
        int id = id(name);
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), id, found);
        collect(current().getWindow().getDecorView(), id, found);
        if (found.size() < n) throw new IllegalArgumentException("no visible view #" + name + (n > 1 ? " " + n : ""));
        return found.get(n - 1);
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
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
        System.out.println("==== " + title + " — " + activity.getClass().getSimpleName() + " ====");
        System.out.print(text());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("[toast] " + toast);
        }
        lastToast = toast;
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
