package cn.valrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import cn.valrera.model.run.TerminalRun;
import common.AppState;
import stubs.backend.BackendServer;
import stubs.device.SealDevice;
import stubs.device.WifiDirectRadio;

/**
 * Link to a seal: zhangsan (owner of seal 1) connects to the seal-device stand-in; the
 * home tab then lives on the seal's frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirectRadio.class)
public class DeviceLinkTest {
    private final LaunchApp launcher = new LaunchApp();
    private SealDevice device;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        launcher.startStandIns();
        device = launcher.device;
        LaunchApp.loginWithoutScreens("zhangsan", "123456");
        // setup() runs create, start and resume, so the home tab's views exist before connect()
        // looks at them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        launcher.stopStandIns();
        // Sticky EventBus events outlive the activity; clearing them keeps one test's state out of
        // the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The user taps seal 1 on the terminals tab; the radio forms the group with the seal. */
    private void connect() {
        LaunchApp.tapSealOnTerminalsTab(activity, "示例科技有限公司公章");
        // Waits up to 20 s for all three fields, which are filled from the seal's frames rather
        // than at once.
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
        waitFor(() -> device.received().stream().anyMatch(f -> f[5] == 0x10), 5000);
        byte[] sync = device.await(0x10, 0);
        // The year is a little-endian 16-bit value at frame bytes 31 and 32, which are payload
        // offsets 26 and 27.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), (sync[31] & 0xFF) | (sync[32] & 0xFF) << 8);
        File mask = new File(activity.getFilesDir(), "mask/" + AppState.terminalInfo.getTerminalId() + ".png");
        waitFor(mask::exists, 10000);
    }

    @Test
    public void reopenedAppLinksAgainThroughTheGroupThatIsStillFormed() {
        connect();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the radio reports the seal connected, so the tap reuses its group (requestConnectionInfo on the new channel)
        connect();
        assertEquals("SEAL0000000000000001", AppState.terminalInfo.getTerminalCode());
    }

    @Test
    public void lostHeartbeatShowsNotConnectedPanel() {
        connect();
        device.stopHeartbeat();
        // Allows up to 40 s for the stopped heartbeat to show the not-connected panel.
        waitFor(() -> view(R.id.tv_home_unconnected_connected).getVisibility() == View.VISIBLE, 40000);
        assertEquals(View.INVISIBLE, view(R.id.tv_home_seal_name).getVisibility());
        assertEquals(null, AppState.terminalInfo);
    }

    @Test
    public void sealClosingTheConnectionEndsTheReader() {
        connect();
        device.stop();
        // the reader (SocketThread's first inner task) ends at the end of the stream instead of reading on
        String reader = app.seal.device.SocketThread.class.getName() + "$1";
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
                .anyMatch(frame -> frame.getClassName().equals(reader))), 5000);
    }

    @Test
    public void hiddenLockUnlocksOnTheSealsAnswer() {
        connect();
        for (int i = 0; i < 10; i++) {
            // Ten taps on the seal image reveal the hidden lock icon checked below.
            view(R.id.iv_home_seal_image).performClick();
        }
        View lock = view(R.id.iv_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        // Idling lets the confirmation dialog show before its positive button is pressed.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Integer.valueOf(0).equals(lock.getTag()), 5000);
        assertEquals(false, device.locked);
        assertEquals(activity.getString(R.string.msg_unlock_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stateFrameReportsTheTerminalRunAndNotifiesTheManager() {
        connect();
        // The test expects the run to be stored under 盖章按压超时 as its runState, and a toast carrying
        // TerminalRun's message for 0x13.
        device.sendState(0x13);
        waitFor(() -> BackendServer.store().find("runs", "runState", "盖章按压超时") != null, 5000);
        JsonObject run = BackendServer.store().find("runs", "runState", "盖章按压超时");
        assertEquals(AppState.terminalInfo.getTerminalId().longValue(), run.get("terminalId").getAsLong());
        // 0.8 is the 80% battery shown after connect(), stored as a fraction.
        assertEquals(0.8, run.get("battery").getAsDouble(), 1e-9);
        waitFor(() -> BackendServer.store().find("messages", "title", "T210926132829355") != null, 5000);
        // A message for recipient 2 must also be stored for this run.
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
        // Returns empty text for an absent view, so waitFor conditions can be polled before the
        // home views exist.
        return view(id) == null ? "" : ((TextView) view(id)).getText().toString();
    }

    private static void idle() {
        // Robolectric's main looper is paused; idle() runs what is queued on it, including posts
        // made from other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition, long millis) {
        // Each round idles the looper and tests the condition, fails once the deadline has passed,
        // and otherwise sleeps 20 ms so background threads can progress.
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
