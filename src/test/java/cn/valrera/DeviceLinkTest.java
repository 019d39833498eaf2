package cn.valrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import cn.valrera.model.run.TerminalRun;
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
 * Link to a seal (issue 6): zhangsan (owner of seal 1) connects to the seal-device stand-in; the
 * home tab then lives on the seal's frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirectRadio.class)
public class DeviceLinkTest {
    private SealDevice device;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ServerConfig.setBaseUrl(BackendServer.start(0));
        device = new SealDevice("SEAL0000000000000001", "INK-0001");
        ServerConfig.devicePort = device.start(0);
        WifiDirectRadio.inRange("02:00:00:5e:a1:01", "SEAL-1");
        AppState session = CloudSeal.instance.getAppState();
        ApiClient.getInstance().getSealService().login("zhangsan", "123456").subscribe(new RequestObserver<RestResult>() {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        device.stop();
        BackendServer.stop();
        WifiDirectRadio.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The user taps seal 1 on the terminals tab; the radio forms the group with the seal. */
    private void connect() {
        ((BottomNavigationView) view(R.id.bottom_nav)).setSelectedItemId(R.id.navigation_terminals);
        idle();
        RecyclerView list = (RecyclerView) view(R.id.gv_my_seallist);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_seal_list_name)).getText().toString().equals("示例科技有限公司公章")) {
                row.performClick();
                break;
            }
        }
        waitFor(() -> text(R.id.tv_home_battery).equals("80%") && text(R.id.tv_home_material_remain).equals("印油正常")
                && text(R.id.tv_home_seal_name).startsWith("示例科技有限公司公章"), 20000);
    }

    @Test
    public void connectingShowsSealBatteryAndMaterialAndSyncsTime() throws Exception {
        connect();
        assertTrue(text(R.id.tv_home_seal_name).startsWith("示例科技有限公司公章"));
        assertEquals(View.VISIBLE, view(R.id.tv_home_seal_name).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tv_home_unconnected_connected).getVisibility());
        assertEquals("无限", text(R.id.tv_home_authorize_info));
        byte[] sync = device.await(0x10, 5000);
        assertNotNull(sync);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), (sync[31] & 0xFF) | (sync[32] & 0xFF) << 8);
        File mask = new File(activity.getFilesDir(), "mask/" + AppState.terminalInfo.getTerminalId() + ".png");
        waitFor(mask::exists, 10000);
    }

    @Test
    public void lostHeartbeatShowsNotConnectedPanel() {
        connect();
        device.stopHeartbeat();
        waitFor(() -> view(R.id.tv_home_unconnected_connected).getVisibility() == View.VISIBLE, 40000);
        assertEquals(View.INVISIBLE, view(R.id.tv_home_seal_name).getVisibility());
        assertEquals(null, AppState.terminalInfo);
    }

    @Test
    public void hiddenLockUnlocksOnTheSealsAnswer() {
        connect();
        for (int i = 0; i < 10; i++) {
            view(R.id.iv_home_seal_image).performClick();
        }
        View lock = view(R.id.iv_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Integer.valueOf(0).equals(lock.getTag()), 5000);
        assertEquals(false, device.locked);
        assertEquals(activity.getString(R.string.msg_unlock_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stateFrameReportsTheTerminalRunAndNotifiesTheManager() {
        connect();
        device.sendState(0x13);
        waitFor(() -> BackendServer.store().find("runs", "runState", "盖章按压超时") != null, 5000);
        JsonObject run = BackendServer.store().find("runs", "runState", "盖章按压超时");
        assertEquals(AppState.terminalInfo.getTerminalId().longValue(), run.get("terminalId").getAsLong());
        assertEquals(0.8, run.get("battery").getAsDouble(), 1e-9);
        waitFor(() -> BackendServer.store().find("messages", "title", "T210926132829355") != null, 5000);
        assertNotNull(BackendServer.store().find("messages", "recipient", "2"));
        assertEquals(TerminalRun.getRunStateMsgMap().get(0x13), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedConnectionDisconnectsAndReturnsToTerminals() {
        connect();
        device.refuse();
        waitFor(() -> ((BottomNavigationView) view(R.id.bottom_nav)).getSelectedItemId() == R.id.navigation_terminals, 5000);
        assertEquals(activity.getString(R.string.msg_connect_terminal_refused), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppState.terminalInfo);
        assertEquals(View.VISIBLE, AppState.homeFragment.layoutBinding.tvHomeUnconnectedConnected.getVisibility());
        assertTrue(activity.ignoredTerminalCodes.contains("SEAL0000000000000001"));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return view(id) == null ? "" : ((TextView) view(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
