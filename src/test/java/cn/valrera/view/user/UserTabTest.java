package cn.valrera.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import config.ServerConfig;
import seal.PrefUtils;
import stubs.backend.BackendServer;
import stubs.backend.BackendStore;

/** The user tab's jobs against the backend stand-in, logged in as zhangsan (user 1). */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    private BackendStore store;
    private FragmentActivity activity;
    private NavController nav;

    @Before
    public void setUp() {
        ServerConfig.setBaseUrl(BackendServer.start(0));
        store = BackendServer.store();
        CloudSeal app = CloudSeal.instance;
        // zhangsan logged in earlier: the stored session the login screen leaves behind.
        store.tokens.put("token-zhangsan", 1L);
        PrefUtils.getPreferences(app).edit().putString("userInfo", store.find("users", "userId", 1).toString())
                .putString("token", "token-zhangsan").putLong("timestamp", System.currentTimeMillis() + 3600_000L).commit();
        app.restoreSession();
        // The user tab, hosted like MainActivity's NavHost until MainActivity joins the build.
        activity = Robolectric.setupActivity(FragmentActivity.class);
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        nav = host.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.xml.nav_graph);
        graph.setStartDestination(R.id.navigation_user);
        nav.setGraph(graph);
        idle();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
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

    private String user1(String field) {
        return BackendStore.str(store.find("users", "userId", 1), field);
    }

    @Test
    public void editedNameIsSavedAndRolledBackWhenRefused() throws InterruptedException {
        nav.navigate(R.id.user_name);
        idle();
        type(R.id.edit_user_name, "张小三");
        click(R.id.btn_user_name_ok);
        waitFor(() -> nav.getCurrentDestination().getId() == R.id.navigation_user);
        assertEquals("张小三", user1("userName"));

        nav.navigate(R.id.user_name);
        idle();
        type(R.id.edit_user_name, "张三张三张三张三张三张三张三张三张三张三张");
        click(R.id.btn_user_name_ok);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals("姓名修改成功"));
        assertEquals(R.id.user_name, nav.getCurrentDestination().getId());
        assertEquals("张小三", CloudSeal.instance.getAppState().user.getUserName());
        assertEquals("张小三", user1("userName"));
    }

    @Test
    public void emptyNameAndShortIdCardAreRefusedBeforeAnyRequest() {
        nav.navigate(R.id.user_name);
        idle();
        type(R.id.edit_user_name, "");
        click(R.id.btn_user_name_ok);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.user_name, nav.getCurrentDestination().getId());

        nav.navigate(R.id.user_idcard);
        idle();
        String before = user1("userIdCard");
        type(R.id.edit_user_idcard, "11010519491231002");
        click(R.id.btn_user_idcard_ok);
        assertEquals("身份证号必须为18位", ShadowToast.getTextOfLatestToast());
        assertEquals(before, user1("userIdCard"));
        assertEquals(before, CloudSeal.instance.getAppState().user.getUserIdCard());
    }

    @Test
    public void mobileChangesWithTheCodeTheBackendSent() throws InterruptedException {
        nav.navigate(R.id.user_mobile);
        idle();
        type(R.id.edit_user_mobile, "13900000009");
        click(R.id.btn_user_mobile_identifyingcode);
        waitFor(() -> store.codes.get("13900000009") != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.edit_user_mobile_identifyingcode, store.codes.get("13900000009"));
        click(R.id.btn_user_mobile_ok);
        waitFor(() -> nav.getCurrentDestination().getId() == R.id.navigation_user);
        assertEquals("13900000009", user1("userMobile"));
        assertEquals("13900000009", CloudSeal.instance.getAppState().user.getUserMobile());
    }
}
