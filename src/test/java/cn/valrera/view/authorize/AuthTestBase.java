package cn.valrera.view.authorize;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertEquals;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.LaunchApp;
import cn.valrera.MainActivity;
import config.ServerConfig;
import seal.PrefUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.backend.BackendServer;

/** Backend stand-in on 127.0.0.1, a user logged in on the login screen, and the main screen's ways in. */
public abstract class AuthTestBase {
    String base;
    LaunchApp app;
    FragmentActivity host;

    @Before
    public void startBackend() {
        base = BackendServer.start(0);
        ServerConfig.setBaseUrl(base);
    }

    @After
    public void stopBackend() {
        close();
        BackendServer.stop();
    }

    void close() {
        // Screens of the previous login are only stopped: MainActivity.onDestroy stops Wi-Fi P2P
        // discovery, which the Robolectric radio does not support.
        if (app != null) for (ActivityController<?> c : app.activities) if (!c.get().isFinishing()) c.pause().stop();
        app = null;
    }

    /** Starts the app (launcher), logs in on the login screen and waits for the main screen. */
    void login(String userCode) throws Exception {
        close();
        // Signed out: no saved credentials, so the launcher opens the login screen.
        PrefUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        app = new LaunchApp();
        app.loginThroughScreens(userCode, "123456");
        host = (FragmentActivity) app.current();
    }

    /** GET on the backend stand-in's REST API, with the session's token. */
    JsonObject get(String path) throws Exception {
        Request r = new Request.Builder().url(base + "sealmanager/rest/" + path)
                .header("token", CloudSeal.instance.getAppState().token).build();
        return JsonParser.parseString(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject();
    }

    /** The parsed "data" of a GET (the backend sends it as a JSON string). */
    com.google.gson.JsonElement data(String path) throws Exception {
        return JsonParser.parseString(get(path).get("data").getAsString());
    }

    /** Runs the main looper until the condition holds (requests run on the IO scheduler). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        View v = host.findViewById(id);
        v.performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    int rows(int recyclerId) {
        RecyclerView rv = host.findViewById(recyclerId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Home "印章授权": the picker in 授权 mode, then the first seal (seal 1) → its authorization list. */
    void openAuthorizations(String userCode, int rows) throws Exception {
        login(userCode);
        click(R.id.btn_home_authorize);
        waitFor(() -> rows(R.id.gv_seal_select) > 0);
        tap(R.id.gv_seal_select, 0);
        waitFor(() -> host.findViewById(R.id.lv_authorize_list) != null && rows(R.id.lv_authorize_list) == rows);
        assertEquals("示例科技有限公司公章", text(R.id.tv_authorize_list_seal));
    }

    /** Taps the row at the adapter position (scrolled into view). */
    void tap(int recyclerId, int position) throws Exception {
        waitFor(() -> {
            RecyclerView rv = host.findViewById(recyclerId);
            if (rv == null || rv.getAdapter() == null || rv.getAdapter().getItemCount() <= position) return false;
            rv.scrollToPosition(position);
            idle();
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        ((RecyclerView) host.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    JsonObject authorize(long id) throws Exception {
        return data("sealauthorize/sealauthorizeid/" + id).getAsJsonObject();
    }

    static Button day(View root, int day) {
        if (root instanceof Button && ((Button) root).getText().toString().equals("" + day)
                && root.getVisibility() == View.VISIBLE) return (Button) root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            Button b = day(((ViewGroup) root).getChildAt(i), day);
            if (b != null) return b;
        }
        return null;
    }

    /** The date-span dialog: start day, then end day (mode icons first/last), then OK. */
    void pickDates(int start, int end) {
        click(R.id.ib_authorize_detail_date_config);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        d.findViewById(R.id.iv_date_select_first).performClick();
        day(root, start).performClick();
        d.findViewById(R.id.iv_date_select_last).performClick();
        day(root, end).performClick();
        d.findViewById(R.id.tv_date_select_ok).performClick();
        idle();
    }
}
