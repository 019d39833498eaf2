package cn.valrera.view.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.valrera.R;
import cn.valrera.model.user.UserInfo;

/** The seal owner manages a seal's user group and its manager (seed: seal 1, user 王五 in the group, manager 李四). */
@RunWith(RobolectricTestRunner.class)
public class SealUserGroupTest extends AuthTestBase {

    @Test
    public void ownerRemovesSealUser() throws Exception {
        UserInfo owner = login("zhangsan");
        Bundle args = new Bundle();
        args.putSerializable("sealInfo", seal(owner, 1));
        open(R.id.seal_user_list, args);
        waitFor(() -> rows(R.id.lv_sealuser_query) == 1);
        assertEquals("示例科技有限公司公章", text(R.id.tv_sealuser_list_seal));

        RecyclerView list = host.findViewById(R.id.lv_sealuser_query);
        list.getChildAt(0).performClick();
        click(R.id.ib_sealuser_list_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(R.id.lv_sealuser_query) == 0);
        assertEquals(0, data("sealuser/sealid/1").getAsJsonArray().size());
    }

    @Test
    public void ownerCancelsManager() throws Exception {
        UserInfo owner = login("zhangsan");
        Bundle args = new Bundle();
        args.putSerializable("sealInfo", seal(owner, 1));
        open(R.id.seal_manager, args);
        waitFor(() -> rows(R.id.lv_seal_manager) == 1);

        click(R.id.ib_seal_manager_cancel);   // nothing chosen yet: refused locally
        assertEquals(2, data("sealinfo/small/sealid/1").getAsJsonObject().get("manageUserId").getAsInt());
        ((RecyclerView) host.findViewById(R.id.lv_seal_manager)).getChildAt(0).performClick();
        click(R.id.ib_seal_manager_cancel);
        waitFor(() -> rows(R.id.lv_seal_manager) == 0);
        assertTrue(!data("sealinfo/small/sealid/1").getAsJsonObject().has("manageUserId"));
    }
}
