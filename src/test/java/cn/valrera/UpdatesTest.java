package cn.valrera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import common.AppState;
import stubs.backend.BackendServer;
import stubs.device.SealDevice;
import stubs.device.WifiDirectRadio;
import stubs.download.DownloadProvider;

/**
 * Updates: the app package offered at start, the seal firmware (0x40) and the terminal
 * system file (0x44 chunks) of a connected seal, each checked against the MD5 in the sys config.
 * The DownloadProvider stand-in completes what the app enqueued on the download manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirectRadio.class)
public class UpdatesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LaunchApp launcher = new LaunchApp();
    private SealDevice device;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Stand-ins up, so releases can be published before the app reads the sys config. */
    public UpdatesTest() throws Exception {
        ShadowDownloadManager.reset();
        launcher.startStandIns();
        device = launcher.device;
    }

    /** zhangsan logged in with the current sys config, then the main screen. */
    private void start() {
        LaunchApp.loginWithoutScreens("zhangsan", "123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        launcher.stopStandIns();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void newerAppIsOfferedAtStartDownloadedCheckedAndInstalled() throws Exception {
        byte[] apk = Releases.publish("app", "1.0.1");
        start();
        offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppState.downloading);
        assertEquals(1, DownloadProvider.completeAll(app));
        idle();
        Intent install = installer();
        assertEquals("cloud_seal.provider", install.getData().getAuthority());
        File file = new File(app.getExternalFilesDir("Download"), "cloudseal-1.0.1.apk");
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(file.toPath()));
        assertEquals(false, AppState.downloading);
    }

    @Test
    public void sealWithOlderFirmwareGetsTheFirmwareFrameAndReportsTheNewVersion() throws Exception {
        // compared part by part: V2.10 is newer than V2.9
        device.firmwareVersion = "V2.9";
        byte[] firmware = Releases.publish("firmware", "V2.10");
        start();
        connect();
        // the version answer is checked on the main thread, so the looper runs while the frame is awaited
        waitFor(() -> device.received().stream().anyMatch(f -> f[5] == 0x40), 10000);
        byte[] frame = device.await(0x40, 0);
        assertArrayEquals(firmware, Arrays.copyOfRange(frame, 28, frame.length - 2));
        // the seal's answer: 4 s later the app reconnects; the seal now reports the written version
        waitFor(() -> "V2.10".equals(device.firmwareVersion) && AppState.latestBinVersion.equals("V2.10"), 20000);
    }

    @Test
    public void systemFileGoesToTheSealInChunksAndProgressEndsAt100() throws Exception {
        byte[] system = Releases.publish("system", "S1.3");
        start();
        connect();
        waitFor(() -> shadowOf((android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequestCount() > 0, 10000);
        assertTrue(DownloadProvider.completeAll(app) >= 1);
        waitFor(() -> activity.updateProgressDialog != null && activity.updateProgressDialog.getProgress() == 100, 20000);
        assertArrayEquals(system, device.systemImage.toByteArray());
        assertEquals("S1.3", device.systemVersion);
        long chunks = device.received().stream().filter(f -> f[5] == 0x44 && f[26] == 3).count();
        assertEquals(3, chunks);
    }

    @Test
    public void filesWhoseMd5DiffersAreNeitherInstalledNorSent() throws Exception {
        Releases.publish("app", "1.0.1");
        byte[] firmware = Releases.publish("firmware", "V2.2");
        BackendServer.store().files.put("app", "a changed package".getBytes());
        BackendServer.store().files.put("firmware", Arrays.copyOf(firmware, firmware.length - 1));
        start();
        offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        DownloadProvider.completeAll(app);
        idle();
        assertNull(installer());
        assertEquals(activity.getString(R.string.msg_download_file_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        connect();
        waitFor(() -> activity.getString(R.string.msg_download_file_error).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(device.await(0x40, 500));
    }

    /** The package installer started by the app, if any. */
    private Intent installer() {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("application/vnd.android.package-archive".equals(i.getType())) {
                return i;
            }
        }
        return null;
    }

    /** The update offer among the dialogs the main screen opened at start. */
    private AlertDialog offer() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && activity.getString(R.string.msg_is_to_update_apk).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no update offer");
    }

    /** The user taps seal 1 on the terminals tab; the radio forms the group with the seal. */
    private void connect() {
        LaunchApp.tapSealOnTerminalsTab(activity, "示例科技有限公司公章");
        waitFor(() -> AppState.terminalInfo != null, 20000);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with the clock (delayed work happens) until the condition holds. */
    private static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
