/*
 * Drives seal 1's authorization screens end to end and checks each result both on screen and in
 * the backend's saved records. Every test starts from openAuthorizations with a login name and a
 * row count. It then works the screens through the inherited click, tap, text and waitFor helpers,
 * and reads the saved authorization back with authorize or data. After a save, the test waits for
 * the list view to exist again with the expected number of rows, because the list comes back only
 * once the request has finished.
 */
package cn.valrera.view.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.Switch;


import com.google.gson.JsonObject;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.file.Files;
import cn.valrera.CloudSeal;
import stubs.backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valrera.R;

/**
 * Authorizations of seal 1 (seed: owner 张三, seal user 王五; #1 有效 for 王五, #2 待审 for 赵六), from
 * the seal picker (home "印章授权") through the list to the edit, review and stop screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeFlowTest extends AuthTestBase {

    @Test
    public void ownerAddsAuthorizationForSealUser() throws Exception {
        // The owner sees the two seeded authorizations, so the new one must show up as the third
        // row.
        openAuthorizations("zhangsan", 2);
        click(R.id.ib_authorize_detail_add);
        assertEquals("新增 授权策略", text(R.id.tv_authorize_detail_title));
        // Opens the seal-user query, picks its first row and confirms, and the name check that
        // follows shows that this row is the seal user.
        click(R.id.ib_authorize_detail_user_query);
        tap(R.id.lv_sealuser_query, 0);
        click(R.id.ib_sealuser_query_ok);
        assertEquals("王五", text(R.id.bg_authorize_detail_seal_username));
        click(R.id.ib_authorize_detail_add);
        click(R.id.ib_authorize_detail_add);
        ((Switch) host.findViewById(R.id.sh_authorize_detail_date_enable)).setChecked(true);
        // Picks the 10th as the start and the 20th as the end, so the span text starts with the
        // start day followed by a line break and "到".
        pickDates(10, 20);
        assertTrue(text(R.id.tv_authorize_detail_date_span).contains("10日\n到\n"));
        click(R.id.ib_authorize_detail_ok1);

        // The list view is looked up on every poll because it is absent until the detail screen
        // has closed.
        waitFor(() -> host.findViewById(R.id.lv_authorize_list) != null && rows(R.id.lv_authorize_list) == 3);
        JsonObject added = authorize(4);
        assertEquals(3, added.get("authorizeCount").getAsInt());
        // User id 3 is the seal user chosen from the query list, the same person whose name was
        // shown after picking.
        assertEquals(3, added.get("authorizeUserId").getAsInt());
        assertEquals("有效", added.get("authorizeState").getAsString());
        assertEquals("次数,时间", added.get("authorizeType").getAsString());
    }

    @Test
    public void userApplicationIsApprovedAndAnotherRejected() throws Exception {
        // Logged in as the seal user, the list holds one authorization, and the add screen already
        // fills in that user, so no query step is needed.
        openAuthorizations("wangwu", 1);
        click(R.id.ib_authorize_detail_add);
        assertEquals("王五", text(R.id.bg_authorize_detail_seal_username));
        click(R.id.ib_authorize_detail_ok1);
        waitFor(() -> host.findViewById(R.id.lv_authorize_list) != null && rows(R.id.lv_authorize_list) == 2);
        // A request made by a seal user is saved as "待审" rather than active, and the confirmation
        // dialog shown after it is checked through its OK button.
        assertEquals("待审", authorize(4).get("authorizeState").getAsString());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ib_authorize_confirm_ok));

        // Back as the owner there are three rows, and the new pending request is the one at index
        // 2.
        openAuthorizations("zhangsan", 3);
        tap(R.id.lv_authorize_list, 2);
        assertEquals("待审 授权策略", text(R.id.tv_authorize_detail_title));
        click(R.id.ib_authorize_detail_agree2);
        // The approval is checked in the backend record, not on screen.
        waitFor(() -> "有效".equals(authorize(4).get("authorizeState").getAsString()));

        waitFor(() -> host.findViewById(R.id.lv_authorize_list) != null);
        // After approving, row 1 is seed authorization #2, the other pending one, which is then
        // rejected.
        tap(R.id.lv_authorize_list, 1);
        click(R.id.ib_authorize_detail_reject2);
        waitFor(() -> "驳回".equals(authorize(2).get("authorizeState").getAsString()));
    }

    @Test
    public void stoppingAnActiveAuthorizationMakesItInvalid() throws Exception {
        openAuthorizations("zhangsan", 2);
        // Row 0 is the active seed authorization, and tapping an active one opens the stop screen
        // rather than the edit screen.
        tap(R.id.lv_authorize_list, 0);
        assertEquals("王五", text(R.id.bg_authorize_stop_seal_username));
        click(R.id.ib_authorize_stop_ok);
        waitFor(() -> "失效".equals(authorize(1).get("authorizeState").getAsString()));
        // Once it is invalid, the stopped authorization drops out of the list, leaving one row.
        waitFor(() -> host.findViewById(R.id.lv_authorize_list) != null && rows(R.id.lv_authorize_list) == 1);
    }

    @Test
    public void saveIsRefusedWithoutUserOrWithEndBeforeStart() throws Exception {
        openAuthorizations("zhangsan", 2);
        click(R.id.ib_authorize_detail_add);
        // With no user picked, the save is refused on the device and a toast is shown.
        click(R.id.ib_authorize_detail_ok1);
        assertEquals("印章用户不能为空!", ShadowToast.getTextOfLatestToast());

        click(R.id.ib_authorize_detail_user_query);
        tap(R.id.lv_sealuser_query, 0);
        click(R.id.ib_sealuser_query_ok);
        ((Switch) host.findViewById(R.id.sh_authorize_detail_date_enable)).setChecked(true);
        // An end day (20) that is not after the start day (10) leaves the span empty instead of
        // showing a range.
        pickDates(20, 10);
        assertEquals("", text(R.id.tv_authorize_detail_date_span));
        // Closes the dialog still open from picking dates, so that the save button below gets the
        // click.
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.ib_authorize_detail_ok1);
        // A user is set now, but the empty span still stops the save.
        assertEquals("盖章期限不能为空!", ShadowToast.getTextOfLatestToast());
        // The backend still holds only the two seeded authorizations, so neither refused save
        // reached it.
        assertEquals(2, data("sealauthorize/sealid/1/userid/1").getAsJsonArray().size());
    }

    /** A seal user applies with a photo attached: it goes to the stand-in's OSS and the reviewer sees it. */
    @Test
    public void attachmentIsUploadedAndShownToTheReviewer() throws Exception {
        openAuthorizations("wangwu", 1);
        click(R.id.ib_authorize_detail_add);
        click(R.id.btn_attachment);                       // "开启" → confirm
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's positive action run, so the button shows its next label before the
        // second click.
        idle();
        click(R.id.btn_attachment);                       // "添加" → attachment screen
        // Camera and storage permissions are granted before the add cell is tapped, so the
        // attachment flow does not stop at a permission request.
        shadowOf(CloudSeal.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitFor(() -> host.findViewById(R.id.iv_add) != null);
        click(R.id.iv_add);                               // the add cell → source sheet
        // The source sheet is a child fragment of the primary navigation fragment, found under its
        // class name as the tag.
        Fragment sheet = host.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentByTag(SelectAttachmentDialog.class.getName());
        File photo = new File(CloudSeal.instance.getCacheDir(), "contract.jpg");
        byte[] bytes = "a photo of the contract".getBytes();
        Files.write(photo.toPath(), bytes);
        // Calls the sheet's result handler directly with request code 2 and the written file's
        // Uri, as a picker would return it.
        sheet.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertEquals(2, rows(R.id.rv));                  // the photo and the add cell
        // Leaving the attachment screen through the action bar changes the button label to "查看",
        // which shows that an attachment is held.
        click(R.id.tv_actionbar_end);
        assertEquals("查看", text(R.id.btn_attachment));
        click(R.id.ib_authorize_detail_ok1);

        waitFor(() -> host.findViewById(R.id.lv_authorize_list) != null && rows(R.id.lv_authorize_list) == 2);
        // The attachments field is itself a JSON string. Its bucketName and first objectNames
        // entry, joined by "/", give the key under which the backend stored the upload.
        JsonObject attach = JsonParser.parseString(authorize(4).get("attachments").getAsString()).getAsJsonObject();
        String key = attach.get("bucketName").getAsString() + "/" + attach.getAsJsonArray("objectNames").get(0).getAsString();
        // The stored bytes must equal the bytes written to the file, so the upload carried the
        // photo unchanged.
        assertArrayEquals(bytes, BackendServer.store().objects.get(key));

        openAuthorizations("zhangsan", 3);
        tap(R.id.lv_authorize_list, 2);
        // The label changes to "查看" only once the detail has loaded the attachment, so the test
        // waits for it before clicking.
        waitFor(() -> "查看".equals(text(R.id.btn_attachment)));
        click(R.id.btn_attachment);
        // The reviewer sees one cell, the photo, while the applicant's screen also had an add cell
        // and so showed two.
        waitFor(() -> rows(R.id.rv) == 1);
    }
}
