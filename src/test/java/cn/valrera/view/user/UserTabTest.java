/*
 * Tests the user tab by building each activity with Robolectric in the order the app starts them:
 * launcher, login, then the main screen, all against a backend server started for each test.
 * follow links these steps: it waits for the next started Intent, checks its target class and
 * builds that activity, so activity always holds the screen under test. Navigation is checked
 * through the NavController's current destination, and saved data is read back from the
 * BackendStore. Two tests hold the store's lock while they click and go back, so that the answer
 * is handled only after the screen has been left.
 */
package cn.valrera.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.valrera.CloudSeal;
import cn.valrera.EnterActivity;
import cn.valrera.LoginActivity;
import cn.valrera.MainActivity;
import cn.valrera.R;
import config.ServerConfig;
import stubs.backend.BackendServer;
import stubs.backend.BackendStore;

/** The user tab's jobs, from the launcher through login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    /** Keeps the app client's HTTP log out of the test output. */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");

    private BackendStore store;
    private Activity activity;
    private NavController nav;

    @Before
    public void setUp() {
        // The logger is kept in a static field because java.util.logging holds loggers only
        // weakly, and a level set on a collected logger would be lost.
        HTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        ServerConfig.setBaseUrl(BackendServer.start(0));
        store = BackendServer.store();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        // Up to 250 rounds of 20 ms sleep plus an idle, about five seconds, before failing.
        for (int i = 0; i < 250 && !ok; i++) {
            Thread.sleep(20);
            idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    /** Waits for the activity the current one (or, from a push, the application) starts, and brings it up. */
    private Activity follow(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The activity's started Intents are checked first. The application's are read only when
        // the activity has none, which covers starts from a push broadcast.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        // Building with the received Intent hands its extras to the new activity, and setup runs
        // it through create, start and resume.
        activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        idle();
        return activity;
    }

    /** Launcher → login as zhangsan → main screen → user tab. */
    private void loginToUserTab() throws InterruptedException {
        activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        follow(LoginActivity.class);
        loginOnLoginScreen();
        ((BottomNavigationView) view(R.id.bottom_nav)).setSelectedItemId(R.id.navigation_user);
        idle();
    }

    /** Login screen → zhangsan / 123456 → main screen. */
    private void loginOnLoginScreen() throws InterruptedException {
        type(R.id.et_login_user_code, "zhangsan");
        type(R.id.et_login_password, "123456");
        click(R.id.btn_login);
        follow(MainActivity.class);
        // The NavController belongs to the newly built main activity, so at() checks only hold
        // after this login.
        nav = Navigation.findNavController(activity, R.id.main_fragment_navigation);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private int at() {
        return nav.getCurrentDestination().getId();
    }

    private String user1(String field) {
        // User 1 is the account logged in here, so these reads show what the backend saved for it.
        return BackendStore.str(store.find("users", "userId", 1), field);
    }

    private void openUserInfo() throws InterruptedException {
        loginToUserTab();
        click(R.id.tv_user_center_info);
        assertEquals(R.id.user_info, at());
    }

    @Test
    public void editedNameIsSavedAndRolledBackWhenRefused() throws InterruptedException {
        openUserInfo();
        click(R.id.btn_user_info_username);
        type(R.id.edit_user_name, "张小三");
        click(R.id.btn_user_name_ok);
        // A saved name returns to the info screen, which then shows the new value.
        waitFor(() -> at() == R.id.user_info);
        assertEquals("张小三", user1("userName"));
        assertEquals("张小三", ((TextView) view(R.id.bg_my_detail_zhangsan)).getText().toString());

        click(R.id.btn_user_info_username);
        // Ten repeats of two characters plus one more makes 21 characters, one over the
        // 20-character limit.
        type(R.id.edit_user_name, "张三张三张三张三张三张三张三张三张三张三张");
        click(R.id.btn_user_name_ok);
        waitFor(() -> "姓名须为1到20个字".equals(ShadowToast.getTextOfLatestToast()));
        // The refused name keeps the name screen open, while both the app state and the backend
        // still hold the earlier name.
        assertEquals(R.id.user_name, at());
        assertEquals("张小三", CloudSeal.instance.getAppState().user.getUserName());
        assertEquals("张小三", user1("userName"));
    }

    @Test
    public void emptyNameAndShortIdCardAreRefusedBeforeAnyRequest() throws InterruptedException {
        openUserInfo();
        click(R.id.btn_user_info_username);
        type(R.id.edit_user_name, "");
        click(R.id.btn_user_name_ok);
        // The empty name is refused on the device with a toast, before any request is sent.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        idle();

        String before = user1("userIdCard");
        click(R.id.bg_my_detail_btnId);
        // Seventeen digits, one short of the 18 the check requires.
        type(R.id.edit_user_idcard, "11010519491231002");
        click(R.id.btn_user_idcard_ok);
        assertEquals("身份证号必须为18位", ShadowToast.getTextOfLatestToast());
        // Both the backend and the app state keep the old number, so the refused value was never
        // sent.
        assertEquals(before, user1("userIdCard"));
        assertEquals(before, CloudSeal.instance.getAppState().user.getUserIdCard());
    }

    @Test
    public void mobileChangesWithTheCodeTheBackendSent() throws InterruptedException {
        openUserInfo();
        click(R.id.btn_user_info_mobile);
        type(R.id.edit_user_mobile, "13900000009");
        click(R.id.btn_user_mobile_identifyingcode);
        // store.codes holds the code the backend issued for each mobile number, so the test can
        // type the code a user would receive.
        waitFor(() -> store.codes.get("13900000009") != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.edit_user_mobile_identifyingcode, store.codes.get("13900000009"));
        click(R.id.btn_user_mobile_ok);
        waitFor(() -> at() == R.id.user_info);
        assertEquals("13900000009", user1("userMobile"));
        assertEquals("13900000009", ((TextView) view(R.id.bg_my_detail_phone)).getText().toString());
    }

    @Test
    public void mobileScreenLeftBeforeTheBackendAnswers() throws InterruptedException {
        openUserInfo();
        click(R.id.btn_user_info_mobile);
        type(R.id.edit_user_mobile, "13800000002");
        // Holding the store's lock while asking for a code and going back means the backend
        // answers only after the mobile screen has gone.
        synchronized (store) {
            view(R.id.btn_user_mobile_identifyingcode).performClick();
            activity.onBackPressed();
            idle();
        }
        // The second of real time lets the held request finish, and the idle then runs its
        // callback.
        Thread.sleep(1000);
        idle();
        // The late answer must not move navigation away from the info screen.
        assertEquals(R.id.user_info, at());

        click(R.id.btn_user_info_mobile);
        type(R.id.edit_user_mobile, "13900000009");
        click(R.id.btn_user_mobile_identifyingcode);
        waitFor(() -> store.codes.get("13900000009") != null);
        type(R.id.edit_user_mobile_identifyingcode, store.codes.get("13900000009"));
        // The same holds for submitting: the screen is left first, yet the change must still reach
        // both the app state and the backend.
        synchronized (store) {
            view(R.id.btn_user_mobile_ok).performClick();
            activity.onBackPressed();
            idle();
        }
        waitFor(() -> "13900000009".equals(CloudSeal.instance.getAppState().user.getUserMobile()));
        assertEquals("13900000009", user1("userMobile"));
        assertEquals(R.id.user_info, at());
    }

    /** The row of a RecyclerView that shows the text. */
    private View row(int listId, String text) {
        RecyclerView list = (RecyclerView) view(listId);
        // A null list, before it has been laid out, gives no match instead of an error.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any view whose text contains the given text, ignoring
            // case, so a row matches on any part of its content.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void messageCategoryListsItsMessagesAndATracedOneOpensItsRecord() throws InterruptedException {
        loginToUserTab();
        click(R.id.tv_user_center_msg);
        waitFor(() -> row(R.id.rv_msg_type, "系统通知") != null && row(R.id.rv_msg_type, "印章消息") != null);
        View seal = row(R.id.rv_msg_type, "印章消息");
        // The seal-message category shows 2 unread messages from the seed.
        assertEquals("2", ((TextView) seal.findViewById(R.id.tv_unread_count)).getText().toString());
        seal.findViewById(R.id.cl_msg_type).performClick();
        idle();
        waitFor(() -> ((RecyclerView) view(R.id.rv_msg)).getChildCount() == 2);
        // Message 1's row is found by its content, and tapping it opens the affix record it is
        // traced to.
        row(R.id.rv_msg, BackendStore.str(store.find("messages", "id", 1), "content"))
                .findViewById(R.id.constraint_layout).performClick();
        waitFor(() -> at() == R.id.affix_detail);
        // Opening the message sets its status to 1 in the backend.
        assertEquals(1, BackendStore.num(store.find("messages", "id", 1), "status"));
    }

    private void clickPush() {
        // Builds the feedback broadcast that a tapped notification sends, with a title and empty
        // custom content.
        Intent push = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "用印授权申请").putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle();
    }

    @Test
    public void clickedPushOpensLoginWithoutAUserAndTheMessagesWithOne() throws InterruptedException {
        activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        follow(LoginActivity.class);
        // With no user logged in, tapping the push starts the login screen again.
        clickPush();
        follow(LoginActivity.class);

        loginOnLoginScreen();
        clickPush();
        // Once logged in, the push starts the main activity from the application instead.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Two seconds of Looper time lets the existing main screen move to the message-type
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(R.id.msg_type, at());
    }
}
