package cn.valrera.view.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;
import common.AppState;
import config.ServerConfig;
import net.RequestObserver;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import seal.JsonUtils;
import seal.StringUtils;
import stubs.backend.BackendServer;

/** Query records of seal 1 (25 seeded records) as the owner 张三, from the query list on. */
@RunWith(RobolectricTestRunner.class)
public class QueryRecordsTest {

    private FragmentActivity activity;
    private NavController nav;

    @Before
    public void setUp() {
        ServerConfig.setBaseUrl(BackendServer.start(0));
        // log in as the app does, and pick seal 1 as the seal-select screen does
        RestResult[] login = new RestResult[1];
        ApiClient.getInstance().getSealService().login("zhangsan", "123456")
                .subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onNext(RestResult r) {
                        login[0] = r;
                    }
                });
        waitFor(() -> login[0] != null);
        UserInfo user = JsonUtils.fromJson(login[0].getData(), UserInfo.class);
        CloudSeal.instance.getAppState().user = user;
        AppState.currentSeal = user.getOwnedSeals()[0].getSealId() == 1 ? user.getOwnedSeals()[0] : user.getOwnedSeals()[1];

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host)
                .setPrimaryNavigationFragment(host).commitNow();
        nav = host.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.xml.nav_graph);
        graph.setStartDestination(R.id.query_list);
        nav.setGraph(graph);
        waitFor(() -> list() != null && list().getAdapter() != null);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private View screen() {
        return activity.findViewById(android.R.id.content);
    }

    private RecyclerView list() {
        return screen().findViewById(R.id.lv_query_list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every row of the list (scrolling it through), as "date|type-title|user|time". */
    private List<String> rows() {
        RecyclerView rv = list();
        List<String> rows = new ArrayList<>();
        String date = "";
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rv.getLayoutManager().findViewByPosition(i);
            if (row.findViewById(R.id.tv_date).getVisibility() == View.VISIBLE) date = text(row, R.id.tv_date);
            rows.add(date + "|" + text(row, R.id.tv_query_list_title) + "|" + text(row, R.id.tv_query_list_username) + "|" + text(row, R.id.tv_query_list_time));
        }
        return rows;
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void listsFirstPageThenNextPageOnScroll() {
        assertEquals("示例科技有限公司公章", text(screen(), R.id.tv_query_list_seal));
        assertEquals(10, list().getAdapter().getItemCount());

        list().smoothScrollToPosition(9);
        waitFor(() -> list().getAdapter().getItemCount() == 20);
        list().smoothScrollToPosition(19);
        waitFor(() -> list().getAdapter().getItemCount() == 25);
    }

    @Test
    public void conditionsListOnlyMatchingRecordsSundayIncluded() {
        screen().findViewById(R.id.btn_query_list_select).performClick();
        waitFor(() -> current() instanceof QueryConditionFragment);
        screen().findViewById(R.id.btn_query_condition_affix).performClick();
        screen().findViewById(R.id.btn_query_condition_week).performClick();
        ((SearchView) screen().findViewById(R.id.sv_query_condition_keyword)).setQuery("张三", false);
        screen().findViewById(R.id.btn_query_condition_query).performClick();
        waitFor(() -> current() instanceof QueryListFragment);
        waitFor(() -> list().getAdapter().getItemCount() < 10);

        Calendar sunday = Calendar.getInstance();
        sunday.add(Calendar.DATE, (Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        Calendar monday = (Calendar) sunday.clone();
        monday.add(Calendar.DATE, -6);
        String sundayText = StringUtils.formatDate(sunday.getTime(), "yyyy-MM-dd");
        String mondayText = StringUtils.formatDate(monday.getTime(), "yyyy-MM-dd");
        List<String> rows = rows();
        assertFalse(rows.isEmpty());
        for (String row : rows) {
            String[] f = row.split("\\|");
            assertTrue(row, f[1].contains("备案") && f[2].equals("张三"));
            assertTrue(row, f[0].compareTo(mondayText) >= 0 && f[0].compareTo(sundayText) <= 0);
        }
        assertTrue(rows.toString(), rows.contains(sundayText + "|备案成功|张三|10:20:00"));
    }
    /** Clicks the row area of the first row whose title is the given text. */
    private void clickRow(String title) {
        RecyclerView rv = list();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rv.getLayoutManager().findViewByPosition(i);
            if (text(row, R.id.tv_query_list_title).equals(title)) {
                row.findViewById(R.id.bg_query_list_row).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void checkRowOpensSuccessOrFailDetailByResult() {
        clickRow("核验正确");
        waitFor(() -> current() instanceof CheckDetailSuccessFragment);
        assertEquals("正确", text(screen(), R.id.tv_check_complete_result));
        assertTrue(text(screen(), R.id.tv_check_complete_check).startsWith("张三\n"));

        nav.navigateUp();
        waitFor(() -> current() instanceof QueryListFragment);
        clickRow("核验错误");
        waitFor(() -> current() instanceof CheckDetailFailFragment);
        assertEquals("错误", text(screen(), R.id.bg_check_fail_msg));
        assertTrue(text(screen(), R.id.tv_check_fail_checkinfo).startsWith("赵六\n"));
    }
    @Test
    public void authorizationRowOpensItsDetail() {
        screen().findViewById(R.id.btn_query_list_select).performClick();
        waitFor(() -> current() instanceof QueryConditionFragment);
        screen().findViewById(R.id.btn_query_condition_authorize).performClick();
        screen().findViewById(R.id.btn_query_condition_query).performClick();
        waitFor(() -> current() instanceof QueryListFragment && list().getAdapter().getItemCount() == 2);
        list().getLayoutManager().findViewByPosition(0).findViewById(R.id.bg_query_list_row).performClick();
        waitFor(() -> current() instanceof AuthorizeDetailFrament);
        assertEquals("示例科技有限公司公章", text(screen(), R.id.tv_authorize_detail_seal));
        assertEquals("赵六", text(screen(), R.id.bg_authorize_detail_seal_username));
        assertEquals("3", text(screen(), R.id.edit_authorize_detail_count));
    }
}
