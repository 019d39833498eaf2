package cn.valrera.view.affix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.api.ApiClient;
import app.observer.ObserverBase;
import cn.valrera.CloudSeal;
import cn.valrera.LaunchApp;
import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.model.run.SealAffix;
import cn.valrera.service.VideoService;
import cn.valrera.view.user.HomeFragment;
import common.AppState;
import rx.IoScheduler;
import seal.PrefUtils;
import stubs.backend.BackendServer;
import stubs.backend.BackendStore;
import stubs.device.SealDevice;
import stubs.device.WifiDirectRadio;

/** Stamping from the home tab with the seal stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirectRadio.class)
public class AffixStampTest {
    private final LaunchApp launcher = new LaunchApp();
    private SealDevice device;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Set only by runStartedVideoService, so tearDown destroys a service only in tests that ran
     * one.
     */
    private ServiceController<VideoService> service;

    @Before
    public void setUp() throws Exception {
        // the images a check before this stamp left behind (a check keeps them for its result screens)
        AppState.uvImage = new byte[] {1};
        AppState.whiteImage = new byte[] {3};
        launcher.startStandIns();
        device = launcher.device;
        LaunchApp.loginWithoutScreens("zhangsan", "123456");
        // a fresh app process: VideoService's statics hold this test's database and backend
        VideoService.database = CloudSeal.instance.getDatabase();
        VideoService.remoteService = ApiClient.getInstance().getSealService();
        VideoService.localService = ApiClient.getInstance().getSmsService();
        // setup() takes MainActivity through create, start and resume before the seal is tapped.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        LaunchApp.tapSealOnTerminalsTab(activity, "示例科技有限公司公章");
        // The battery text appearing on the home tab marks the seal connection as established
        // before any test taps the affix button.
        waitFor(() -> activity.findViewById(R.id.tv_home_battery) != null
                && "80%".equals(((TextView) activity.findViewById(R.id.tv_home_battery)).getText().toString()), 20000);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // Unlike service, controller is always set by setUp, so it needs no null check.
        controller.pause().stop().destroy();
        launcher.stopStandIns();
        // Sticky events left by this test would otherwise be delivered to the next test's activity
        // on registration.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void movedStampEndsOnAffixEndAndItsVideoGoesToOss() {
        long affixId = stamp(true);
        // Waits until the local row is judged moved and its videoState reads 2, the same value the
        // backend record is checked for below.
        waitFor(() -> Boolean.TRUE.equals(local(affixId).getMoved()) && Integer.valueOf(2).equals(local(affixId).getVideoState()), 60000);
        assertTrue(BackendServer.store().objects.containsKey("cloud-seal/app/" + affixId + ".mp4"));
        runStartedVideoService();
        // The backend's moveState changes only through the service's pass, so the service is run
        // first.
        waitFor(() -> BackendStore.num(BackendServer.store().find("affixes", "sealAffixId", affixId), "moveState") == 1, 10000);
        assertEquals(2, BackendStore.num(BackendServer.store().find("affixes", "sealAffixId", affixId), "videoState"));
    }

    @Test
    public void stampRefusedByTheBackendLeavesTheSealDisabledAndSaysWhy() {
        // Marks seal 1 as cancelled in the backend before the tap, so the backend refuses the
        // stamp and the toast carries its reason.
        BackendServer.store().find("seals", "sealId", 1).addProperty("sealState", "已注销");
        tapAffix(() -> "印章已注销".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> activity.getCurrentFragment() instanceof HomeFragment, 10000);
        assertEquals(false, AppState.isInSeal);
        // No 0x31 frame means the seal was never enabled for this refused stamp.
        assertFalse(device.received().stream().anyMatch(f -> f[5] == 0x31));
    }

    @Test
    public void continuousStillStampsAreStoredAsPostedAndUploaded() {
        tapAffix(() -> activity.getCurrentFragment() instanceof AffixEnterFragment);
        ((Switch) activity.findViewById(R.id.sh_affix_enter_continue)).setChecked(true);
        // One enable frame and a positive sealId mean the first affix record has been created.
        waitFor(() -> enables(1) == 1 && AppState.sealId > 0, 10000);
        // The id is copied now because AppState.sealId is overwritten with each new affix id.
        long first = AppState.sealId;
        device.stamp(false);
        // A second enable frame together with a changed sealId shows that continuing started a new
        // affix rather than reusing the first.
        waitFor(() -> enables(1) == 2 && AppState.sealId != first, 20000);
        long second = AppState.sealId;
        device.stamp(false);
        // The third enable follows the second stamp, and the enter screen stays open because
        // continuing is on.
        waitFor(() -> enables(1) == 3, 20000);
        assertTrue(activity.getCurrentFragment() instanceof AffixEnterFragment);
        assertNotNull(BackendServer.store().find("affixes", "sealAffixId", first).get("imageWhiteUrl"));
        activity.findViewById(R.id.ib_affix_enter_quit).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof HomeFragment, 10000);
        // Quitting sends exactly one finish frame (op 0).
        assertEquals(1, enables(0));
        // each stamp is stored as posted (images, record wanted) and judged still; the service uploads both
        waitFor(() -> Boolean.FALSE.equals(local(first).getMoved()) && Boolean.FALSE.equals(local(second).getMoved()), 20000);
        runStartedVideoService();
        for (long id : new long[]{first, second}) {
            waitFor(() -> Boolean.TRUE.equals(local(id).getUploaded()), 10000);
            assertEquals(Short.valueOf((short) 1), local(id).getNeedRecord());
            assertFalse(local(id).getImageWhiteBase64().isEmpty());
        }
    }

    @Test
    public void recordTheBackendRefusesStaysToBeUploaded() {
        long affixId = stamp(false);
        // the seal is gone from the backend by the service's pass, which refuses the record
        synchronized (BackendServer.store()) {
            BackendServer.store().table("seals").remove(BackendServer.store().find("seals", "sealId", 1));
        }
        runStartedVideoService();
        // Success here is the absence of a change, so there is no condition to wait on; the looper
        // is run for a fixed 3 s inside the 5 s limit instead.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end, 5000);
        // Null and false both pass; only a record marked uploaded fails.
        assertNotEquals(Boolean.TRUE, local(affixId).getUploaded());
    }

    @Test
    public void stampIsJudgedAgainstAShadeOfFewOutlines() throws Exception {
        // the terminal's shade is a plain ring: fewer than five long outlines
        File mask = new File(activity.getFilesDir(), "mask/" + AppState.terminalInfo.getTerminalId() + ".png");
        // The mask file appearing means the app has stored the terminal's shade, which is then
        // overwritten before the stamp is judged.
        waitFor(mask::exists, 10000);
        BufferedImage ring = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = ring.createGraphics();
        g.setColor(new Color(0xC62828));
        g.setStroke(new BasicStroke(20));
        // The ellipse's box runs from x 745 to 1255 and y 105 to 615, so the ring is centred at
        // (1000, 360) with radius 255 and a 20 px stroke on a 1280 by 720 image.
        g.draw(new Ellipse2D.Double(745, 105, 510, 510));
        g.dispose();
        ImageIO.write(ring, "png", mask);
        long affixId = stamp(false);
        // Requires only that a judgement was recorded, whether still or moved.
        assertNotNull(local(affixId).getMoved());
    }

    /** One press, still or moved, on the stamp screen; returns when the phone has judged it. */
    private long stamp(boolean moved) {
        tapAffix(() -> activity.getCurrentFragment() instanceof AffixEnterFragment);
        // An 0x31 frame means the phone has enabled the seal, and a positive sealId means the
        // affix id is known before the press.
        waitFor(() -> AppState.sealId > 0 && device.received().stream().anyMatch(f -> f[5] == 0x31), 10000);
        long affixId = AppState.sealId;
        device.stamp(moved);
        waitFor(() -> activity.getCurrentFragment() instanceof AffixEndFragment, 20000);
        // The end screen can appear before the row's moved value is written, hence a second wait.
        waitFor(() -> local(affixId).getMoved() != null, 20000);
        return affixId;
    }

    /** The local record of the affix (waits for the database). */
    private SealAffix local(long affixId) {
        // A concurrent list, because onSuccess can add from the IO thread while waitFor reads on
        // the test thread.
        List<SealAffix> rows = new CopyOnWriteArrayList<>();
        activity.database.getSealAffixDao().findBySealAffixId(affixId).subscribeOn(IoScheduler.IO).subscribe(new ObserverBase<List<SealAffix>>() {
            @Override
            public void onSuccess(List<SealAffix> list) {
                rows.addAll(list);
            }
        });
        // If the DAO finds no row, this wait fails after 5 s rather than rows.get(0) throwing.
        waitFor(() -> !rows.isEmpty(), 5000);
        return rows.get(0);
    }

    /** Runs the VideoService that MainActivity started, as the phone does with a started service. */
    private void runStartedVideoService() {
        Intent started;
        do {
            // Each call removes one started-service intent, so services started before
            // VideoService are skipped and dropped.
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(VideoService.class.getName()));
        // Fails when MainActivity never started VideoService.
        assertNotNull(started);
        // Creates the service with the started intent and delivers one start command with flags 0
        // and start id 1.
        service = Robolectric.buildService(VideoService.class, started).create().startCommand(0, 1);
    }

    /** Number of 0x31 frames (enable 1 / finish 0) the seal got. */
    private long enables(int op) {
        // Counts frames whose byte 5 is 0x31 and whose byte 26 equals op.
        return device.received().stream().filter(f -> f[5] == 0x31 && f[26] == op).count();
    }

    /** The user (who has already seen the stamping video) taps 盖章 on the home tab. */
    private void tapAffix(BooleanSupplier until) {
        // With playAffixVideo false the tap goes straight on instead of showing the video first.
        PrefUtils.put(PrefUtils.getPreferences(activity), "playAffixVideo", false);
        activity.findViewById(R.id.btn_home_affix).performClick();
        // continueWithoutLocation always returns true, so it only dismisses a pending question on
        // each poll before until is checked.
        waitFor(() -> continueWithoutLocation() && until.getAsBoolean(), 10000);
    }

    /** Taps 继续 on the first-fix question when the stand-in location has not come yet. */
    private static boolean continueWithoutLocation() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            // Clicks the positive button of whichever alert dialog was shown last, if it is still
            // showing.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        return true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The looper runs before the timeout check, so pending work gets one last run even on
            // the final poll.
            idle();
            if (System.currentTimeMillis() > end) {
                // The message names the current fragment and the latest toast, which usually shows
                // where the flow stopped.
                fail("timed out at " + activity.getCurrentFragment() + " toast " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
