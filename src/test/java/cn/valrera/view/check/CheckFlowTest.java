/*
 * Runs the stamp check flow against the backend and a shadowed Wi-Fi Direct radio, finding views
 * through LaunchApp by id name and index. setUp has to run in order: start the local services, log
 * in through the screens, open the terminals tab, pick the first seal, wait for the device's
 * battery reading, start a check and accept the prompt about having no location. Each test then
 * starts on CheckPreviewFragment and ends on a result fragment or the seal picker. tearDown
 * destroys the activities newest first, clears sticky EventBus events and stops the services, so
 * that no state carries over into the next test.
 */
package cn.valrera.view.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.valrera.LaunchApp;
import cn.valrera.MainActivity;
import cn.valrera.view.authorize.SealSelectFragment;
import cn.valrera.view.query.AffixDetailFragment;
import stubs.backend.BackendServer;
import stubs.device.WifiDirectRadio;

/** Checking a stamp: zhangsan, linked to seal 1's device stand-in, checks from the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirectRadio.class)
public class CheckFlowTest {

    private final LaunchApp app = new LaunchApp();

    @Before
    public void setUp() throws Exception {
        app.startStandIns();
        app.loginThroughScreens("zhangsan", "123456");
        app.settle(3000);
        // Runs the "tab" entry of LaunchApp's command table with arguments shaped like a command
        // line, to switch to the terminals tab.
        LaunchApp.COMMANDS.get("tab").run(app, new String[]{"tab", "terminals"});
        app.settle(1000);
        // Taps the first seal in the list, which is seal 1 for this account.
        LaunchApp.tap(app.view("tv_seal_list_name", 1));
        // The home screen shows the battery only after the linked device has answered, so "80%"
        // shows that the link is up.
        waitFor(() -> text("tv_home_battery").equals("80%"));
        app.view("btn_home_check", 1).performClick();
        app.settle(200);
        // no location fix on the test host: the app asks whether to go on without it
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> current() instanceof CheckPreviewFragment);
    }

    @After
    public void tearDown() {
        // Goes from the last activity to the first, so later screens are torn down before the ones
        // that started them.
        for (int i = app.activities.size() - 1; i >= 0; i--) {
            app.activities.get(i).pause().stop().destroy();
        }
        // Sticky events are held by the default bus and would otherwise reach the next test's
        // subscribers.
        EventBus.getDefault().removeAllStickyEvents();
        app.stopStandIns();
    }

    private Fragment current() {
        return ((MainActivity) app.current()).getCurrentFragment();
    }

    private String text(String id) {
        try {
            // The view lookup throws IllegalArgumentException when the id is not on screen, and
            // returning "" lets waitFor keep polling while screens change.
            return ((TextView) app.view(id, 1)).getText().toString();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Gives each wait up to 15000 ms of settling before the test fails with "timed out".
        assertTrue("timed out", app.settleUntil(done, 15000));
    }

    /** "核验" asks the backend for similar seals; the dialog's "more" opens them in the seal picker. */
    private void lookAtMoreSimilarSeals() throws Exception {
        app.view("ib_seal_check_heyan", 1).performClick();
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The neutral button is checked for visibility, so the wait ends only once the dialog
            // offers more seals, not when it first appears.
            return d != null && d.isShowing() && d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() == android.view.View.VISIBLE;
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> current() instanceof SealSelectFragment);
    }

    @Test
    public void checkCurrentEndsOnSuccessWithCheckerAndOpensTheRecord() throws Exception {
        app.view("ib_seal_check_heyan_current", 1).performClick();
        waitFor(() -> current() instanceof CheckSuccessFragment);
        assertEquals("正确", text("tv_check_complete_result"));
        // The checker line begins with the checker's name and a line break.
        assertTrue(text("tv_check_complete_check").startsWith("张三\n"));
        // The check saved in the backend must belong to seal 1, the seal that was checked.
        JsonObject check = BackendServer.store().find("checks", "checkResult", "正确");
        assertEquals(1L, check.get("sealId").getAsLong());
        app.view("btn_check_complete_authorize", 1).performClick();
        waitFor(() -> current() instanceof AffixDetailFragment);
    }

    @Test
    public void checkTheBackendMarksWrongEndsOnFailWithItsMessage() throws Exception {
        // Marking seal 1 as "停用" in the store makes the backend return "错误" for the same check.
        BackendServer.store().find("seals", "sealId", "1").addProperty("sealState", "停用");
        app.view("ib_seal_check_heyan_current", 1).performClick();
        waitFor(() -> current() instanceof CheckFailFragment);
        assertEquals("错误", text("bg_check_fail_msg"));
    }

    @Test
    public void checkAllOffersSimilarSealsAndSubmitsThePickedOne() throws Exception {
        lookAtMoreSimilarSeals();
        // The loop ends only on a match; if no row matches, the lookup throws once n runs past the
        // last row.
        for (int n = 1; ; n++) {
            TextView seal = (TextView) app.view("tv_item_seal_select_sealname", n);
            if (seal.getText().toString().startsWith("示例科技有限公司合同专用章")) {
                app.view("tv_search", n).performClick();
                break;
            }
        }
        waitFor(() -> current() instanceof CheckSuccessFragment);
        List<JsonObject> checks = BackendServer.store().table("checks");
        // The newest check in the store is for seal 2, the seal picked from the list, not the
        // linked seal 1.
        assertEquals(2L, checks.get(checks.size() - 1).get("sealId").getAsLong());
    }

    @Test
    public void creditQueryShowsTheCountsOfTheSealsCompany() throws Exception {
        lookAtMoreSimilarSeals();
        app.view("tv_check", 1).performClick();
        // Waiting on both the fragment and the first count means the other counts are read only
        // after the data has loaded.
        waitFor(() -> current() instanceof QXBFragment && text("xzcf_count").equals("1"));
        assertEquals("1", text("jyyc_count"));
        assertEquals("0", text("gqdj_count"));
    }
}
