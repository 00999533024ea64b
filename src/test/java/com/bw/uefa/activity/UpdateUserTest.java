/*
 * Drives the profile editing screens under Robolectric against a locally started backend server. A
 * user is registered first with LoginTest's helpers. The first test then walks the head icon flow
 * by hand: it answers the picture chooser with a freshly written PNG, runs the cutting screen on
 * the intent the profile screen sent, and passes that screen's result back before saving a new
 * nickname. The saved nickname and the bytes served at the user's image URL are checked against
 * what was entered and cut.
 */
package com.bw.uefa.activity;

import static com.bw.uefa.activity.LoginTest.click;
import static com.bw.uefa.activity.LoginTest.lastToast;
import static com.bw.uefa.activity.LoginTest.register;
import static com.bw.uefa.activity.LoginTest.type;
import static com.bw.uefa.activity.LoginTest.waitFinishing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.SportsBackendServer;

/** Edit nickname and head icon (UpdateUserActivity, CutHeadIconActivity). */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserTest {

    @Before
    public void setUp() {
        // The started server is kept in LoginTest's static field before any of the LoginTest
        // helpers imported here are called.
        LoginTest.server = SportsBackendServer.start();
        // Reports external storage as mounted, so any storage-state check in the screens under
        // test sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void nicknameAndCutHeadIconAreSaved() throws Exception {
        UserManager users = register("13900000006", "abc123");
        UpdateUserActivity page = Robolectric.buildActivity(UpdateUserActivity.class).setup().get();
        View v = page.findViewById(android.R.id.content);
        // Before any edit, the nickname field shows the phone number the user was registered with.
        assertEquals("13900000006", ((EditText) v.findViewById(R.id.update_nick_edit)).getText().toString());

        // pick a local picture, then cut it
        File picture = File.createTempFile("picture", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 300 by 200 bitmap written as PNG at quality 100 gives the chooser a real, decodable
        // image file to return.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        click(v, R.id.linearHeadIcon);
        // The first item of the chooser dialog is the one that asks for a local picture, as the
        // GET_CONTENT check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Handling the picked picture makes the profile screen start the cutting screen for a
        // result, and that intent is reused to build the cutting screen below.
        ShadowActivity.IntentForResult cut = shadow.getNextStartedActivityForResult();
        CutHeadIconActivity cutPage = Robolectric.buildActivity(CutHeadIconActivity.class, cut.intent).setup().get();
        click(cutPage.findViewById(android.R.id.content), R.id.cut_head_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(cutPage).getResultCode());
        Intent cutResult = shadowOf(cutPage).getResultIntent();
        // The cut screen's own result intent is passed back under the intent that started it,
        // which is how the profile screen receives the cut file path.
        shadow.receiveResult(cut.intent, Activity.RESULT_OK, cutResult);

        type(v, R.id.update_nick_edit, "新昵称");
        click(v, R.id.edit_usr_ok);
        waitFinishing(page);
        assertEquals("用户信息更新成功", lastToast());
        assertEquals("新昵称", users.getUser().getNickname());
        // Comparing raw bytes shows that the file the cutting screen wrote is uploaded and served
        // back unchanged.
        byte[] head = Files.readAllBytes(new File(cutResult.getStringExtra("filepath")).toPath());
        InputStream in = new URL(users.getUser().getImageurl()).openStream();
        assertArrayEquals(head, in.readAllBytes());
        in.close();
    }

    @Test
    public void updateUserRefusesWrongNickname() throws Exception {
        register("13900000007", "abc123");
        UpdateUserActivity page = Robolectric.buildActivity(UpdateUserActivity.class).setup().get();
        View v = page.findViewById(android.R.id.content);
        // An empty nickname and one with a space and an exclamation mark both get the same refusal
        // toast.
        type(v, R.id.update_nick_edit, "");
        click(v, R.id.edit_usr_ok);
        assertEquals("请输入正确的昵称", lastToast());
        type(v, R.id.update_nick_edit, "bad name!");
        click(v, R.id.edit_usr_ok);
        assertEquals("请输入正确的昵称", lastToast());
        // A refused nickname must leave the screen open.
        assertFalse(page.isFinishing());
    }
}
