/*
 * Exercises the query-record screens for seal 1 as its owner, against a backend started on a free
 * port for each test. setUp logs in through the launcher screens, opens the seal picker from the
 * home tab and picks seal 1, so every test starts on the record list with its first page loaded.
 * Tests tap through list rows, filters and detail screens, and some add records to the backend
 * store first. The waitFor, rows and clickRow helpers run the main Looper themselves, so that work
 * posted to the UI thread happens between checks.
 */
package cn.valrera.view.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;

import cn.valrera.LaunchApp;
import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.view.authorize.SealSelectFragment;
import config.ServerConfig;
import seal.StringUtils;
import stubs.backend.BackendServer;

/** Query records of seal 1 (25 seeded records) as its owner 张三, reached from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class QueryRecordsTest {

    private final LaunchApp app = new LaunchApp();

    /** From the launcher: log in as zhangsan (owner of seal 1), 印章查询 on the home tab, pick seal 1. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and the base URL it returns points the app's
        // HTTP client at it.
        ServerConfig.setBaseUrl(BackendServer.start(0));
        app.loginThroughScreens("zhangsan", "123456");
        app.settle(3000);
        app.view("btn_home_query", 1).performClick();
        waitFor(() -> current() instanceof SealSelectFragment);
        // Finds seal 1 by its name prefix. The loop has no bound, so it ends only on a match or
        // when the lookup fails past the last row.
        for (int n = 1; ; n++) {
            TextView seal = (TextView) app.view("tv_item_seal_select_sealname", n);
            if (seal.getText().toString().startsWith("示例科技有限公司公章")) {
                LaunchApp.tap(seal);
                break;
            }
        }
        // The adapter is set once the first page has arrived, so tests can count rows right away.
        waitFor(() -> list() != null && list().getAdapter() != null);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds, each moving the Looper 10 ms and sleeping 10 ms of real time, which
        // gives background requests about five seconds to answer.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so callers need not declare
                // InterruptedException.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private View screen() {
        return app.current().findViewById(android.R.id.content);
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
        // A date header is shown only on the first row of each day, so later rows keep the last
        // date seen.
        String date = "";
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // RecyclerView lays out only the rows near the screen, so each row is scrolled to and
            // the Looper idled before findViewByPosition can return it.
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rv.getLayoutManager().findViewByPosition(i);
            if (row.findViewById(R.id.tv_date).getVisibility() == View.VISIBLE) date = text(row, R.id.tv_date);
            rows.add(date + "|" + text(row, R.id.tv_query_list_title) + "|" + text(row, R.id.tv_query_list_username) + "|" + text(row, R.id.tv_query_list_time));
        }
        return rows;
    }

    private Fragment current() {
        return ((MainActivity) app.current()).getCurrentFragment();
    }

    private void back() {
        app.current().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFirstPageThenNextPageOnScroll() {
        assertEquals("示例科技有限公司公章", text(screen(), R.id.tv_query_list_seal));
        // The first page holds 10 of the 25 seeded records.
        assertEquals(10, list().getAdapter().getItemCount());

        // Scrolling to the last loaded row fetches the next page: 10 rows, then 20, then all 25.
        list().smoothScrollToPosition(9);
        waitFor(() -> list().getAdapter().getItemCount() == 20);
        list().smoothScrollToPosition(19);
        waitFor(() -> list().getAdapter().getItemCount() == 25);
    }

    @Test
    public void conditionsListOnlyMatchingRecordsSundayIncluded() {
        Calendar sunday = Calendar.getInstance();
        // Days to the coming Sunday are (SUNDAY - today + 7) % 7 with SUNDAY = 1. On a Wednesday
        // (4) that is (1 - 4 + 7) % 7 = 4, and on a Sunday it is 0, so today counts.
        sunday.add(Calendar.DATE, (Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        String sundayText = StringUtils.formatDate(sunday.getTime(), "yyyy-MM-dd");
        // the seeded stamps lie before today: one of them again on this week's Sunday
        JsonObject onSunday = BackendServer.store().find("affixes", "sealAffixId", 13).deepCopy();
        onSunday.addProperty("affixTime", sundayText + " 10:20:00");
        BackendServer.store().insert("affixes", "sealAffixId", onSunday);
        screen().findViewById(R.id.btn_query_list_select).performClick();
        waitFor(() -> current() instanceof QueryConditionFragment);
        // Picks affix records, the current week and a keyword of the owner's name, then runs the
        // query.
        screen().findViewById(R.id.btn_query_condition_affix).performClick();
        screen().findViewById(R.id.btn_query_condition_week).performClick();
        ((SearchView) screen().findViewById(R.id.sv_query_condition_keyword)).setQuery("张三", false);
        screen().findViewById(R.id.btn_query_condition_query).performClick();
        waitFor(() -> current() instanceof QueryListFragment);
        // Fewer than 10 rows shows that the filtered list has replaced the full first page.
        waitFor(() -> list().getAdapter().getItemCount() < 10);

        Calendar monday = (Calendar) sunday.clone();
        // The week runs from Monday, six days before Sunday, through Sunday, and yyyy-MM-dd
        // strings sort in date order, so plain string comparison checks the range.
        monday.add(Calendar.DATE, -6);
        String mondayText = StringUtils.formatDate(monday.getTime(), "yyyy-MM-dd");
        List<String> rows = rows();
        assertFalse(rows.isEmpty());
        for (String row : rows) {
            // The pipe is escaped because split takes a regex. The fields are date, title, user
            // and time, in that order.
            String[] f = row.split("\\|");
            assertTrue(row, f[1].contains("备案") && f[2].equals("张三"));
            assertTrue(row, f[0].compareTo(mondayText) >= 0 && f[0].compareTo(sundayText) <= 0);
        }
        // The inserted Sunday record must be among the rows, so the upper end of the week is
        // included.
        assertTrue(rows.toString(), rows.contains(sundayText + "|备案成功|张三|10:20:00"));
    }
    /** Clicks the row area of the first row with the given title (and user, if given). */
    private void clickRow(String title, String... user) {
        RecyclerView rv = list();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rv.getLayoutManager().findViewByPosition(i);
            if (text(row, R.id.tv_query_list_title).equals(title)
                    && (user.length == 0 || text(row, R.id.tv_query_list_username).equals(user[0]))) {
                // The click goes to the row's background view, which is where the row's click
                // handler sits.
                row.findViewById(R.id.bg_query_list_row).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void checkRowOpensSuccessOrFailDetailByResult() {
        // A check row opens the success or the failure detail according to the result in its
        // title.
        clickRow("核验正确");
        waitFor(() -> current() instanceof CheckDetailSuccessFragment);
        assertEquals("正确", text(screen(), R.id.tv_check_complete_result));
        assertTrue(text(screen(), R.id.tv_check_complete_check).startsWith("张三\n"));

        // Going back returns to the list, and the wait makes sure it is showing again before
        // searching its rows.
        back();
        waitFor(() -> current() instanceof QueryListFragment);
        clickRow("核验错误");
        waitFor(() -> current() instanceof CheckDetailFailFragment);
        assertEquals("错误", text(screen(), R.id.bg_check_fail_msg));
        // The failure detail names a different checker, showing that each row opens its own
        // record.
        assertTrue(text(screen(), R.id.tv_check_fail_checkinfo).startsWith("赵六\n"));
    }
    @Test
    public void authorizationRowOpensItsDetail() {
        screen().findViewById(R.id.btn_query_list_select).performClick();
        waitFor(() -> current() instanceof QueryConditionFragment);
        screen().findViewById(R.id.btn_query_condition_authorize).performClick();
        screen().findViewById(R.id.btn_query_condition_query).performClick();
        // Filtering to authorizations leaves two rows, both visible, so row 0 can be taken without
        // scrolling.
        waitFor(() -> current() instanceof QueryListFragment && list().getAdapter().getItemCount() == 2);
        list().getLayoutManager().findViewByPosition(0).findViewById(R.id.bg_query_list_row).performClick();
        waitFor(() -> current() instanceof AuthorizeDetailFrament);
        assertEquals("示例科技有限公司公章", text(screen(), R.id.tv_authorize_detail_seal));
        assertEquals("赵六", text(screen(), R.id.bg_authorize_detail_seal_username));
        assertEquals("3", text(screen(), R.id.edit_authorize_detail_count));

        assertEquals("查看", text(screen(), R.id.btn_attachment));
        // attachmentFiles is filled only after the "查看" label is already showing, so the test
        // waits for it before opening the attachment screen.
        waitFor(() -> ((AuthorizeDetailFrament) current()).attachmentFiles != null);
        screen().findViewById(R.id.btn_attachment).performClick();
        waitFor(() -> current() instanceof cn.valrera.view.authorize.AddAttachmentFragment);
        // The attachment screen gets its files as a Serializable list in its arguments, and the
        // first name is the stored object key.
        List<?> files = (List<?>) current().getArguments().getSerializable("attachments");
        assertEquals("seal-authorize/a1.png", ((cn.valrera.view.authorize.AddAttachmentFragment.Attachment) files.get(0)).name);
    }
    @Test
    public void affixRowOpensDetailWithUserTimeAddress() {
        clickRow("备案成功", "张三");
        waitFor(() -> current() instanceof AffixDetailFragment);
        assertEquals("北京市朝阳区建国路88号", text(screen(), R.id.tv_check_complete_address));
        assertEquals("张三", text(screen(), R.id.tv_affix_user));
        // The record found first is the one timed at 10:20:00.
        assertTrue(text(screen(), R.id.tv_check_complete_affix).endsWith(" 10:20:00"));

        // The full photo is loaded after the screen opens, so the test waits for its drawable.
        screen().findViewById(R.id.ib_affix_detail_prephoto).performClick();
        waitFor(() -> current() instanceof cn.valrera.view.base.PhotoViewFragment);
        android.widget.ImageView photo = screen().findViewById(R.id.photo_view);
        waitFor(() -> photo.getDrawable() != null);
    }

    @Test
    public void handlingMovedSealUpdatesDetailLabelAndListRow() {
        // The "（待处理）" prefix marks a record that has not been handled yet.
        clickRow("（待处理）备案成功");
        waitFor(() -> current() instanceof AffixDetailFragment);
        TextView label = screen().findViewById(R.id.tvResovle);
        assertEquals("待处理", label.getText().toString());
        label.performClick();
        Fragment detail = current();
        // The handling dialog is added to the detail's parent fragment manager under this tag, and
        // only after the label's click has been processed.
        waitFor(() -> detail.getParentFragmentManager().findFragmentByTag("app.affix.nav.AffixHandleFragment") != null);
        View dialog = detail.getParentFragmentManager().findFragmentByTag("app.affix.nav.AffixHandleFragment").getView();
        ((android.widget.EditText) dialog.findViewById(R.id.etHandleRemark)).setText("未经授权");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Submitting with a remark changes the label on the open detail screen without reopening
        // it.
        waitFor(() -> label.getText().toString().equals("非法盖章"));

        back();
        waitFor(() -> current() instanceof QueryListFragment);
        // Back on the list, the same record's title prefix now shows the new state, read through
        // rows, which scrolls the whole list.
        assertTrue(rows().toString(), rows().stream().anyMatch(r -> r.contains("|（非法盖章）备案成功|张三|09:40:00")));
    }
    @Test
    public void videoPlaysTheUrlFromOss() {
        clickRow("（待处理）备案成功");
        waitFor(() -> current() instanceof AffixDetailFragment);
        screen().findViewById(R.id.btn_video).performClick();
        waitFor(() -> current() instanceof VideoFragment);
        android.widget.VideoView video = screen().findViewById(R.id.videoView);
        waitFor(() -> shadowOf(video).getVideoPath() != null);
        // The path must be the backend's own URL for record 11's video under cloud-seal/app, with
        // any port.
        assertTrue(shadowOf(video).getVideoPath(), shadowOf(video).getVideoPath().matches("http://127\\.0\\.0\\.1:\\d+/cloud-seal/app/11\\.mp4"));
        // A START state shows that playback was started on the URL, not just that it was set.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
