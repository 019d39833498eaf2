package cn.valrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valrera.view.seal.MySealListFragment;
import cn.valrera.view.user.HomeFragment;
import cn.valrera.view.user.UserCenterFragment;
import config.ServerConfig;
import stubs.backend.BackendServer;

/** The start of the app: launcher, login, main screen and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own LaunchApp
     * and only sees the screens it started itself.
     */
    private final LaunchApp app = new LaunchApp();

    @After
    public void stop() {
        BackendServer.stop();
    }

    private void loginFromEnter(String userCode, String password) throws Exception {
        ServerConfig.setBaseUrl(BackendServer.start(0));
        app.start(new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class));
        waitFor(() -> app.current() instanceof LoginActivity);
        command("type", "et_login_user_code", userCode);
        command("type", "et_login_password", password);
        command("click", "btn_login");
        // The wait ends on either outcome: MainActivity for accepted credentials, or a non-empty
        // login message for refused ones. This lets the wrong-password test share the helper.
        waitFor(() -> app.current() instanceof MainActivity
                || ((TextView) app.current().findViewById(R.id.tv_login_message)).length() > 0);
        // Gives work queued right after the switch a further 300 ms before the caller's assertions
        // run.
        app.settle(300);
    }

    /** Lets the app run until the condition holds (at most 15 s; slow machines). */
    private void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        app.settleUntil(condition, 15000);
    }

    private void command(String... words) throws Exception {
        // The first word selects the command, and the whole array, including that word, is passed
        // on. For example, ("type", "et_login_password", "123456") hands over the id name and the
        // text as words[1] and words[2].
        LaunchApp.COMMANDS.get(words[0]).run(app, words);
    }

    private Fragment shownFragment() {
        // The cast holds only while MainActivity is current; on the login screen it would throw
        // ClassCastException.
        return ((MainActivity) app.current()).getCurrentFragment();
    }

    @Test
    public void seededUserLogsInToHomeTabWithName() throws Exception {
        loginFromEnter("zhangsan", "123456");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(R.id.navigation_home,
                ((BottomNavigationView) app.current().findViewById(R.id.bottom_nav)).getSelectedItemId());
        assertTrue(shownFragment() instanceof HomeFragment);
        // The full screen text is the failure message, so a missing name shows what was displayed
        // instead.
        assertTrue(app.text(), app.text().contains("张三"));
    }

    @Test
    public void startWithAnExpiredTokenStillReadsTheConfigAndLogsIn() throws Exception {
        // the token an earlier session kept (e.g. before an account cancel), no longer known to the backend
        CloudSeal.instance.getAppState().token = "expired";
        // Login must succeed even though the stale token is present when the launcher reads the
        // config.
        loginFromEnter("zhangsan", "123456");
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(shownFragment() instanceof HomeFragment);
    }

    @Test
    public void mainScreenOpensWhenTheConfigCouldNotBeRead() throws Exception {
        ServerConfig.setBaseUrl(BackendServer.start(0));
        // Logging in without screens leaves room to clear sysConfig between login and the start of
        // MainActivity.
        LaunchApp.loginWithoutScreens("zhangsan", "123456");
        CloudSeal.instance.getAppState().sysConfig = null;   // the launcher's config request failed
        app.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.settle(300);
        assertTrue(app.current() instanceof MainActivity);
        // Not finishing shows that MainActivity did not close itself because the config was
        // missing.
        assertFalse(app.current().isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedOnLoginScreen() throws Exception {
        loginFromEnter("zhangsan", "wrong");
        assertTrue(app.current() instanceof LoginActivity);
        assertFalse(app.current().isFinishing());
        assertEquals("用户名或密码错误", ((TextView) app.view("tv_login_message", 1)).getText().toString());
    }

    @Test
    public void emptyUserCodeIsRefusedBeforeAnyRequest() throws Exception {
        // no backend: a request would end in a network failure message
        ServerConfig.setBaseUrl("http://127.0.0.1:9/");
        // Starts the login screen directly, without the launcher.
        app.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        command("type", "et_login_password", "123456");
        command("click", "btn_login");
        // A fixed wait rather than a condition, because the expected result is that nothing else
        // happens.
        app.settle(1500);
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("请输入用户名", ((TextView) app.view("tv_login_message", 1)).getText().toString());
    }

    @Test
    public void threeTabsOpenTheirScreens() throws Exception {
        loginFromEnter("zhangsan", "123456");
        // Visits the tabs in the order terminals, user, home and checks the fragment each one
        // shows.
        command("tab", "terminals");
        app.settle(500);
        assertTrue(shownFragment() instanceof MySealListFragment);
        command("tab", "user");
        app.settle(500);
        assertTrue(shownFragment() instanceof UserCenterFragment);
        // The user center shows the same display name as the home tab.
        assertTrue(app.text().contains("张三"));
        command("tab", "home");
        app.settle(500);
        assertTrue(shownFragment() instanceof HomeFragment);
    }
}
