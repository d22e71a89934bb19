/*
 * Tests ComplainActivity by filling its details, phone and order fields, pressing commit and then
 * checking what FeedbackEndpoints received. commitAndAwait polls until the success layout shows,
 * and each test reads the complaint at the index the list had before the commit, so complaints
 * from other tests do not matter. The attachment path runs in order: grant all-files access
 * through AppOpsManager, click rl_file, answer the started GET_CONTENT intent with a file URI,
 * then commit. The remaining tests check the permission prompt, the login requirement and the
 * required fields.
 */
package com.wm.common.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.wm.common.R;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.bean.LoginBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.FeedbackEndpoints;
import standin.StandInServer;

/** Issue 10, job 8: a complaint with and without a file; fields checked, login required, the service gets fields and file. */
@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

    private ComplainActivity screen;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // setupActivity takes the screen through create, start and resume before each test.
        screen = Robolectric.setupActivity(ComplainActivity.class);
    }

    private static void logIn(String userId) {
        // Builds a LoginBean from JSON that holds only a userId and saves it, which is enough for
        // the screen to count as logged in and to send that id.
        UserInfoManager.saveLoginInfo(new Gson().fromJson("{\"userId\":\"" + userId + "\"}", LoginBean.class), false);
    }

    private void fill(String details, String phone, String order) {
        ((EditText) screen.findViewById(R.id.et_complain_details)).setText(details);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_order_number)).setText(order);
    }

    private void commitAndAwait() throws InterruptedException {
        // The upload answers asynchronously, so the method waits for the success layout for at
        // most 500 × 20 ms = 10 s; it does not fail by itself, and the callers' assertions report
        // a timeout.
        screen.findViewById(R.id.btn_commit).performClick();
        View success = screen.findViewById(R.id.layout_success);
        for (int i = 0; i < 500 && success.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void complaintWithoutFileReachesTheService() throws Exception {
        logIn("u1001");
        int before = FeedbackEndpoints.complaints().size();
        fill("扣费后会员未生效", "13800138000", "T202612100001");

        commitAndAwait();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_success).getVisibility());
        assertEquals("完成", ((Button) screen.findViewById(R.id.btn_commit)).getText().toString());
        // Reads the entry at the count taken before the commit, so it is this test's complaint.
        FeedbackEndpoints.Complaint received = FeedbackEndpoints.complaints().get(before);
        assertEquals("u1001", received.fields.get("userId"));
        assertEquals("扣费后会员未生效", received.fields.get("reasons"));
        assertEquals("13800138000", received.fields.get("phoneNo"));
        assertEquals("T202612100001", received.fields.get("orderNo"));
        // systemType is added by the screen itself and is not taken from any field.
        assertEquals("android", received.fields.get("systemType"));
        // With no file chosen, the upload carries no file part.
        assertNull(received.fileName);
    }

    @Test
    public void complaintWithFileUploadsIt() throws Exception {
        logIn("u1002");
        Context app = screen.getApplicationContext();
        // the user grants all-files access (asked on Android 11+)
        ShadowEnvironment.addExternalDir("sdcard");
        // Grants the all-files access app-op for this app, so choosing a file skips the permission
        // prompt.
        Shadows.shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File receipt = new File(app.getCacheDir(), "receipt.txt");
        // The file's UTF-8 bytes are kept so the upload can be compared with them byte for byte.
        byte[] bytes = "订单号 T202612100002 扣费 68 元".getBytes("UTF-8");
        Files.write(receipt.toPath(), bytes);

        screen.findViewById(R.id.rl_file).performClick();
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the picker with a file URI; the delete icon showing afterwards shows that the
        // file was attached.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_delete).getVisibility());

        int before = FeedbackEndpoints.complaints().size();
        // The order number is left empty, so it is optional.
        fill("重复扣费", "13900139000", "");
        commitAndAwait();

        FeedbackEndpoints.Complaint received = FeedbackEndpoints.complaints().get(before);
        assertEquals("receipt.txt", received.fileName);
        assertArrayEquals(bytes, received.file);
        assertEquals("u1002", received.fields.get("userId"));
    }

    @Test
    public void choosingAFileWithoutAllFilesAccessAsksForItFirst() {
        Context app = screen.getApplicationContext();
        ShadowEnvironment.addExternalDir("sdcard");
        // MODE_ERRORED denies all-files access, so choosing a file must first show the prompt
        // dialog.
        Shadows.shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);

        screen.findViewById(R.id.rl_file).performClick();
        // Confirming the dialog opens the system settings page for all-files access.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult asked = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());
        // The screen uses request code 1011 for this settings request.
        assertEquals(1011, asked.requestCode);
    }

    @Test
    public void notLoggedInIsAskedToLogInFirst() {
        int before = FeedbackEndpoints.complaints().size();
        fill("扣费后会员未生效", "13800138000", "");

        // No user is logged in, so pressing commit shows the login toast and sends nothing.
        screen.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The complaint count is unchanged, which shows the request never reached the service.
        assertEquals(before, FeedbackEndpoints.complaints().size());
    }

    @Test
    public void detailsAndPhoneAreRequired() {
        logIn("u1003");
        fill("", "13800138000", "");
        screen.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        // Details are checked first; the phone check only runs once details are present.
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());

        fill("重复扣费", "", "");
        screen.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // After a failed check the form layout stays visible, and the success layout is not shown.
        assertTrue(screen.findViewById(R.id.layout_complain).getVisibility() == View.VISIBLE);
    }
}
