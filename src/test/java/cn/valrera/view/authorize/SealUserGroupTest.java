/*
 * Checks how the owner manages seal 1's user group and its manager from the authorization list,
 * using the helpers inherited from AuthTestBase. Each change is confirmed in the backend through
 * data after a waitFor, because the lists refresh only when the request returns. The manager is
 * also checked in the shared AppState.currentSeal.
 */
package cn.valrera.view.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.valrera.R;
import common.AppState;

/**
 * From seal 1's authorization list the owner manages its user group and its manager (seed: user 王五
 * in the group, manager 李四).
 */
@RunWith(RobolectricTestRunner.class)
public class SealUserGroupTest extends AuthTestBase {


    @Test
    public void ownerAddsAndRemovesSealUsers() throws Exception {
        openAuthorizations("zhangsan", 2);
        click(R.id.btn_authorize_list_usergroup);
        // The group starts with the one seeded user, and the header names seal 1.
        waitFor(() -> rows(R.id.lv_sealuser_query) == 1);
        assertEquals("示例科技有限公司公章", text(R.id.tv_sealuser_list_seal));

        click(R.id.ib_sealuser_list_add);
        ((TextView) host.findViewById(R.id.sv_user_query)).setText("赵六");
        click(R.id.btn_user_query_query);
        tap(R.id.lv_user_query, 0);
        click(R.id.ib_user_query_ok);
        waitFor(() -> host.findViewById(R.id.lv_sealuser_query) != null && rows(R.id.lv_sealuser_query) == 2);
        // The backend list for seal 1 now has two members, matching the two rows on screen.
        assertEquals(2, data("sealuser/sealid/1").getAsJsonArray().size());

        // Row 0 is the seeded user, so deleting it leaves only the newly added member.
        tap(R.id.lv_sealuser_query, 0);
        click(R.id.ib_sealuser_list_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(R.id.lv_sealuser_query) == 1);
        // The remaining member is user 4, the one just added.
        assertEquals(4, data("sealuser/sealid/1").getAsJsonArray().get(0).getAsJsonObject().get("userId").getAsInt());
        // 王五 was not the seal's manager: 李四 still is
        assertEquals(Long.valueOf(2), AppState.currentSeal.getManageUserId());

        // the removed user is no longer chosen: a second delete asks for a row instead of confirming
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(R.id.ib_sealuser_list_delete);
        // No new dialog appeared, which shows the delete button did nothing without a chosen row.
        assertSame(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ownerCancelsAndSetsManager() throws Exception {
        openAuthorizations("zhangsan", 2);
        click(R.id.btn_authorize_list_manage);
        // The manager list starts with the seeded manager, user 2.
        waitFor(() -> rows(R.id.lv_seal_manager) == 1);

        click(R.id.ib_seal_manager_cancel);   // nothing chosen yet: refused locally
        // The refused cancel sent nothing, so the backend still has user 2 as manager.
        assertEquals(2, data("sealinfo/small/sealid/1").getAsJsonObject().get("manageUserId").getAsInt());
        tap(R.id.lv_seal_manager, 0);
        click(R.id.ib_seal_manager_cancel);
        waitFor(() -> rows(R.id.lv_seal_manager) == 0);
        // Cancelling removes the manageUserId field from the seal record entirely, rather than
        // setting it to a value.
        assertTrue(!data("sealinfo/small/sealid/1").getAsJsonObject().has("manageUserId"));

        // Setting a manager goes through the seal-user query, and its first row, user 3, is
        // confirmed.
        click(R.id.ib_seal_manager_update);
        tap(R.id.lv_sealuser_query, 0);
        click(R.id.ib_sealuser_query_ok);
        // The manager list is looked up again because it is absent while the query screen is
        // showing.
        waitFor(() -> host.findViewById(R.id.lv_seal_manager) != null && rows(R.id.lv_seal_manager) == 1);
        assertEquals(3, data("sealinfo/small/sealid/1").getAsJsonObject().get("manageUserId").getAsInt());
    }
}
