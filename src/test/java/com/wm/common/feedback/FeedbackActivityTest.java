/*
 * Tests FeedbackActivity: submit fills the content and contact fields and presses commit. A valid
 * entry is posted to FeedbackEndpoints, a toast is shown and the screen finishes; invalid input
 * only shows a toast. The e-mail button starts a chooser that wraps a mailto intent.
 */
package com.wm.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.wm.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.FeedbackEndpoints;
import standin.StandInServer;

/** Issue 10, job 7: sending feedback (content required, contact an e-mail address) and writing an e-mail instead. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity screen;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Each test gets a new, resumed screen.
        screen = Robolectric.setupActivity(FeedbackActivity.class);
    }

    private void submit(String content, String contact) {
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText(content);
        ((EditText) screen.findViewById(R.id.et_contact)).setText(contact);
        screen.findViewById(R.id.btn_commit).performClick();
        // The validation toasts appear only after the looper is idled.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedbackReachesTheServiceAndTheScreenCloses() throws Exception {
        // Reads the entry at the count taken before the submit, so it is this test's feedback.
        int before = FeedbackEndpoints.feedback().size();

        submit("导出的PPT字号太小", "first.last@example.com");
        // The post is asynchronous; this polls up to 10 s until the screen finishes after the
        // answer.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(screen.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, String> received = FeedbackEndpoints.feedback().get(before);
        assertEquals("导出的PPT字号太小", received.get("comments"));
        assertEquals("first.last@example.com", received.get("feedback_email"));
        // package_name and product_type are added by the screen and do not come from the fields.
        assertEquals("com.evsavel.ppttemplate", received.get("package_name"));
        assertEquals("Android", received.get("product_type"));
    }

    @Test
    public void emptyContentIsRefusedBeforeSending() {
        int before = FeedbackEndpoints.feedback().size();

        submit("", "me@example.com");

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, FeedbackEndpoints.feedback().size());
    }

    @Test
    public void contactMustBeAnEmailAddress() {
        submit("打不开文件", "");
        assertEquals("请输入联系邮箱", ShadowToast.getTextOfLatestToast());

        submit("打不开文件", "13800138000");
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());

        // An address without a dotted domain after "@" is rejected, so the check needs more than
        // an "@".
        submit("打不开文件", "me@localhost");
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emailButtonOffersTheMailApps() {
        screen.findViewById(R.id.email).performClick();

        // The mail intent arrives wrapped in a chooser with its own title, and the SENDTO intent
        // itself is in EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("请选择邮件应用", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@support.example", mail.getDataString());
    }
}
