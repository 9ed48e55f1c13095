/*
 * Tests the profile editor for a newly registered user. Text fields are edited in
 * SimpleEditDialogFragment dialogs, and gender and avatar source are chosen in list dialogs. Each
 * change is checked in the local session, in the test server's user record and on screen. For the
 * avatar, the test writes image files in place of the album, camera and crop screens. The helpers
 * click a row, run the main looper and act on the dialog that appears; a last test covers the
 * loading-dialog helpers in both DialogUtils classes.
 */
package cn.gallavia.soundsea.ui.my;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.AppTest;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.ui.common.SimpleEditDialogFragment;
import cn.gallavia.soundsea.ui.login.LoginActivity;
import cn.gallavia.soundsea.utils.DialogUtils;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.gallavia.base.utils.FileUtil;

public class EditUserInfoActivityTest extends AppTest {

    /** A new user, logged in through the login screen, so the seed users stay as they are. */
    private static EditUserInfoActivity editNewUser() {
        // Login goes through the screen with the box ticked, and the wait on finishing ensures a
        // session exists before the editor is built.
        SessionUtil.logout(App.getInstance());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.checkBox).performClick();
        login.findViewById(R.id.wx_login_btn).performClick();
        idleUntil(login::isFinishing);
        return Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
    }

    private static User session() {
        return SessionUtil.getSession(App.getInstance());
    }

    private static String stored(String field) {
        // Reads one field of the server's record for the uid in the current session, as a string.
        return server.user(SessionUtil.getUid(App.getInstance())).get(field).getAsString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets the dialog fragment commit, so it can be found by tag; a wrong
     * tag gives null.
     */
    private static SimpleEditDialogFragment editor(EditUserInfoActivity edit, int row, String tag) {
        edit.findViewById(row).performClick();
        shadowOf(getMainLooper()).idle();
        return (SimpleEditDialogFragment) edit.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void save(SimpleEditDialogFragment dialog, String value) {
        ((EditText) dialog.getView().findViewById(R.id.edit_content_et)).setText(value);
        dialog.getView().findViewById(R.id.edit_save_tv).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void pick(EditUserInfoActivity edit, int row, int item) {
        edit.findViewById(row).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item index is passed as both position and id to the dialog's list.
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void nicknameGenderAndSignatureAreSavedAndShownAndAnUnchangedProfileSendsNothing() {
        EditUserInfoActivity edit = editNewUser();
        assertEquals(SessionUtil.getSession(edit).getNickname(), text(edit, R.id.tv_nickname));

        SimpleEditDialogFragment nicknameDialog = editor(edit, R.id.rl_nickname, "EditNickname");
        // A blank nickname is refused with a toast, and the dialog stays added.
        save(nicknameDialog, "  ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(nicknameDialog.isAdded());
        String nickname = "一二三四五六七八九十一二三四五六七八九十";
        // Twenty characters plus two more are entered, and the saved nickname is the first twenty,
        // so longer input is cut before it is saved.
        save(nicknameDialog, nickname + "多出");
        assertFalse(nicknameDialog.isAdded());
        idleUntil(() -> nickname.equals(session().getNickname()));
        // Item 1 sets gender 2, which the server stores as "2" and the screen shows as the
        // matching label.
        pick(edit, R.id.rl_sex, 1);
        idleUntil(() -> session().getGender() == 2);
        save(editor(edit, R.id.rl_signature, "EditSign"), "听海");
        idleUntil(() -> "听海".equals(session().getProfile()));
        // Unlike the nickname, an empty signature is accepted and saved as "".
        save(editor(edit, R.id.rl_signature, "EditSign"), "");
        idleUntil(() -> "".equals(session().getProfile()));

        assertEquals(nickname, stored("nickname"));
        assertEquals("2", stored("gender"));
        assertEquals("", stored("profile"));
        assertEquals(nickname, text(edit, R.id.tv_nickname));
        assertEquals("女", text(edit, R.id.tv_sex));
        assertEquals("", text(edit, R.id.tv_signature));

        pick(edit, R.id.rl_sex, 1);
        // Picking the gender already set shows no progress dialog, so no request is made.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void avatarFromTheAlbumOrTheCameraIsCroppedUploadedAndShown() throws IOException {
        // Both permissions are granted up front so the album and camera choices start their
        // intents without a prompt.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditUserInfoActivity edit = editNewUser();

        // The current face is kept so the wait below can tell when the upload has replaced it.
        String face = stored("face");
        pick(edit, R.id.rl_avatar, 0);
        IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = new File(edit.getCacheDir(), "picked.png");
        writeImage(picked);
        // The picked image is returned as the result's data URI, and the crop must take that same
        // URI.
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndUpload(edit, Uri.fromFile(picked));
        idleUntil(() -> !face.equals(session().getFace()));
        assertEquals(stored("face"), session().getFace());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        String albumFace = stored("face");
        pick(edit, R.id.rl_avatar, 1);
        IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture is written where the app looks for the camera photo. The result has no
        // intent, since the picture comes through EXTRA_OUTPUT.
        writeImage(new File(FileUtil.getExtraSaveDir(edit), "camera.jpg"));
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload(edit, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        idleUntil(() -> !albumFace.equals(session().getFace()));
        assertEquals(stored("face"), session().getFace());
    }

    @Test
    public void aLoadingDialogHiddenForAnotherThreadClosesThatDialogOnly() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.showLoadingDialog(a);
        // hideLoadingDialogM after the first show must not close the dialog shown after it.
        DialogUtils.hideLoadingDialogM();
        ProgressDialog next = DialogUtils.showLoadingDialog(a);
        shadowOf(getMainLooper()).idle();
        assertTrue(next.isShowing());
        DialogUtils.hideLoadingDialogM();
        // Both hide calls then close what is left, so no dialog lingers into later tests.
        DialogUtils.hideLoadingDialog();
        shadowOf(getMainLooper()).idle();

        // The same sequence is run against the base library's DialogUtils.
        com.gallavia.base.utils.DialogUtils.showLoadingDialog(a);
        com.gallavia.base.utils.DialogUtils.hideLoadingDialogM();
        next = com.gallavia.base.utils.DialogUtils.showLoadingDialog(a);
        shadowOf(getMainLooper()).idle();
        assertTrue(next.isShowing());
        com.gallavia.base.utils.DialogUtils.hideLoadingDialogM();
        com.gallavia.base.utils.DialogUtils.hideLoadingDialog();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The crop screen: it gets the picture and writes the square to the app's file behind the
     * content URI it was given, granted to it through the intent's clip data.
     */
    private static void cropAndUpload(EditUserInfoActivity edit, Uri picture) throws IOException {
        // After a picture result, the next screen started for a result is the crop.
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(output, crop.intent.getClipData().getItemAt(0).getUri());
        assertTrue((crop.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        assertEquals("content", output.getScheme());
        // The file is named after the output URI's last segment in the temp cache dir, so the app
        // can read back what the crop wrote.
        writeImage(new File(FileUtil.getTmpCacheDir(edit), output.getLastPathSegment()));
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    private static void writeImage(File f) throws IOException {
        // ImageIO.write returns false when no writer handles the format, so the assert ensures the
        // file was written. A PNG is written even for camera.jpg.
        assertTrue(ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", f));
    }
}
