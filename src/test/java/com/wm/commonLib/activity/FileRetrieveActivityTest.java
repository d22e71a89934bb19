/*
 * Opens FileRetrieveActivity the way the app does, from a signed-in VIP's home screen through the
 * import-from-WeChat entry. The tests then check the list, the return of the picked file to the
 * host, and the access prompt. open builds the screen at its end, so the access mode must be set
 * before it runs. It leaves home and started set so a test can feed the result back. The storage
 * helpers come from FileChooseActivityTest.
 */
package com.wm.commonLib.activity;

import static com.wm.commonLib.activity.FileChooseActivityTest.allFilesAccess;
import static com.wm.commonLib.activity.FileChooseActivityTest.assertListed;
import static com.wm.commonLib.activity.FileChooseActivityTest.rowNamed;
import static com.wm.commonLib.activity.FileChooseActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsavel.ppttemplate.ui.ConsentFlow;
import com.evsavel.ppttemplate.ui.HomeActivity;
import com.evsavel.ppttemplate.ui.SplashActivity;
import com.wm.commonLib.R;
import com.wm.commonLib.bean.FileInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.vip.PptRepository;
import standin.PayTestSupport;
import standin.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Import from WeChat: the retrieve screen lists the PPTs found in WeChat's download folders, newest first, and a tap
 * hands the file back for request 18, which puts it in my files; without all-files access it asks for it first.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRetrieveActivityTest {

    private File weixin;

    @Before
    public void makeFiles() throws Exception {
        weixin = new File(Environment.getExternalStorageDirectory(), "Download/WeiXin");
        // Times fix the expected order: latest.ppt at 3,000,000, report.pptx at 1,000,000,
        // draft/older.pptx at 2,000; minutes.docx is newest but is not a PPT.
        write(new File(weixin, "report.pptx"), 1_000_000L);
        write(new File(weixin, "latest.ppt"), 3_000_000L);
        write(new File(weixin, "draft/older.pptx"), 2_000L);
        write(new File(weixin, "minutes.docx"), 4_000_000L);
        // Zero bytes long and, with its time left as now, the newest file of all; its absence from
        // the list shows empty files are left out.
        new File(weixin, "empty.pptx").createNewFile();
    }

    /**
     * Set by open; the picked file's result is delivered back to it.
     */
    private HomeActivity home;

    private ShadowActivity.IntentForResult started;

    /** A VIP, from the launcher to my files, taps its "import from WeChat": the retrieve screen opens for request 18. */
    private FileRetrieveActivity open() throws Exception {
        // Server, sign-in and a VIP purchase come first, so the entry is reached as a VIP.
        StandInServer.start();
        PayTestSupport.signIn("13800007301");
        PayTestSupport.buyVip("12");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The consent dialog is read and agreed to, and the splash is awaited, before navigating.
        ConsentFlow.readAndAgree(ConsentFlow.latestDialog());
        ConsentFlow.awaitStarted(splash);
        ARouter.getInstance().build("/app/main").withInt("selectedTabIndex", 2).navigation(splash);
        // The home screen is built from the intent that the route started from the splash.
        home = Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ArrayList<View> entry = new ArrayList<>();
        // The entry is found by its text, and the first match is tapped.
        home.getWindow().getDecorView().findViewsWithText(entry, "导入微信", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        started = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(18, started.requestCode);
        return Robolectric.buildActivity(FileRetrieveActivity.class, started.intent).setup().get();
    }

    @Test
    public void listsWeChatDocumentsNewestFirstAndTapImports() throws Exception {
        allFilesAccess(true);
        FileRetrieveActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_wechat_tips).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // older.pptx lies in the draft subfolder, so folders below WeiXin are searched too.
        assertListed(List.of("latest.ppt", "report.pptx", "older.pptx"), list);

        rowNamed(list, "report.pptx").performClick();

        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        FileInfoBean picked = (FileInfoBean) shadow.getResultIntent().getSerializableExtra("data");
        assertEquals(new File(weixin, "report.pptx").getAbsolutePath(), picked.filePath);
        assertEquals("pptx", picked.suffix);

        // The result goes back to home as the answer to request 18; the picked file must then be
        // the first entry of PptRepository.
        Shadows.shadowOf(home).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(PptRepository.getInstance().getAll().get(0).getFileName().startsWith("report"));
    }

    @Test
    public void withoutAllFilesAccessItAsksForItFirst() throws Exception {
        allFilesAccess(false);
        FileRetrieveActivity screen = open();
        // Without access, the screen shows a prompt as it opens.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        // Confirming sends the user to the system screen for granting all-files access.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Shadows.shadowOf(screen).getNextStartedActivity().getAction());
    }
}
