/*
 * Tests how HomeActivity handles files handed back by FileChooseActivity. Files are written under
 * the app's external files directory and wrapped in FileInfoBean, and deliver answers a chooser
 * launch with one: request code 18 for a PPT, 17 for a document. PPT imports are checked through
 * PptRepository and the output directory, and document errors through toasts polled while the main
 * looper idles. For the word-to-PPT entry, start brings a full launch to a settled home screen,
 * and the A/B group it assigns is cleared after each test.
 */
package com.evsavel.ppttemplate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FileIOUtils;
import com.wm.commonLib.activity.FileChooseActivity;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.dialog.ImportFileDialog;
import com.wm.netpoweranalysis.AnalyticsTestSupport;

import org.apache.poi.xwpf.usermodel.XWPFDocument;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import app.databinding.TemplateEditBinding;
import app.home.HomeFragment;
import app.vip.PptRepository;
import standin.AnalyticsEndpoints;
import standin.PayTestSupport;
import standin.StandInServer;
import storage.StoragePaths;

/** The files the chooser hands back to the home screen: a PPT goes into my files, a document into the outline's source. */
@RunWith(RobolectricTestRunner.class)
public class HomeImportTest {

    /**
     * The suffix is the text after the last dot, so "周报.pptx" gives "pptx". A name with no dot
     * gives the whole name, since lastIndexOf returns -1.
     */
    private static FileInfoBean file(String name, String content) {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        FileIOUtils.writeFileFromString(file, content);
        FileInfoBean bean = new FileInfoBean();
        bean.filePath = file.getPath();
        bean.suffix = name.substring(name.lastIndexOf('.') + 1);
        return bean;
    }

    /**
     * Every delivery launches the chooser with the ppt type. The recorded intent is answered with
     * RESULT_OK and the bean under "data", and the looper is idled so the result is handled before
     * returning.
     */
    private static void deliver(HomeActivity home, int requestCode, FileInfoBean file) {
        FileChooseActivity.launch(home, requestCode, CommonEnum.FileTypeEnum.ppt);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        Shadows.shadowOf(home).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", file));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importedPptIsCopiedIntoMyFiles() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FileInfoBean ppt = file("周报.pptx", "pptx bytes");
        deliver(home, 18, ppt);
        // Importing the same file twice keeps both copies: the second is renamed 周报1.pptx, and
        // getAll lists it first.
        deliver(home, 18, ppt);
        List<PPTInfoBean> files = PptRepository.getInstance().getAll();
        assertEquals("周报1.pptx", files.get(0).getFileName());
        assertEquals("周报.pptx", files.get(1).getFileName());
        assertTrue(new File(StoragePaths.pptOutputDir, "周报1.pptx").isFile());
    }

    @Test
    public void documentTextIsReadAndChecked() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // An empty document gives the empty-content toast, and 5001 characters, one over 5000,
        // give the too-large toast.
        deliver(home, 17, file("空.txt", ""));
        awaitToast("文件内容是空的");
        deliver(home, 17, file("长文.txt", "字".repeat(5001)));
        awaitToast("文件过大，请减少内容后重试");
    }

    /** The page is made again (e.g. turned) while the chooser is open: the picked document reaches the home tab it shows. */
    @Test
    public void documentPickedAfterRecreationReachesTheShownTab() throws Exception {
        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate replaces the activity instance, and page.get() then returns the new one that
        // receives the result.
        page.recreate();
        deliver(page.get(), 17, file("空.txt", ""));
        awaitToast("文件内容是空的");
    }

    @After
    public void end() {
        // Clears the group that start assigns, so later tests do not inherit it.
        AnalyticsEndpoints.assignGroup("home_page_version", null);
    }

    @Test
    public void vipTurnsAWordFileIntoTheOutlinesSource() throws Exception {
        // Signing in and buying VIP first makes the entry open the import dialog;
        // nonVipIsSentToTheVipPage covers the other case.
        PayTestSupport.signIn("13800009201");
        PayTestSupport.buyVip("12");
        HomeActivity home = start();
        wordToPptEntry(home).performClick();
        ImportFileDialog dialog = (ImportFileDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(com.wm.commonLib.R.id.tv_import_file).performClick();
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FileChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
        // The import button asks for the chooser with 17, the same document code that deliver
        // uses.
        assertEquals(17, choose.requestCode);

        FileInfoBean docx = file("总结.docx", "");
        // The bean's file is replaced by a real .docx with three paragraphs written through POI.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx.filePath)) {
            doc.createParagraph().createRun().setText("年度工作总结");
            doc.createParagraph().createRun().setText("完成了三个项目。");
            doc.createParagraph().createRun().setText("明年开拓新市场。");
            doc.write(out);
        }
        Shadows.shadowOf(home).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("data", docx));
        // The extracted text ends each paragraph with a newline.
        String text = "年度工作总结\n完成了三个项目。\n明年开拓新市场。\n";
        EditText content = dialog.findViewById(com.wm.commonLib.R.id.et_import_content);
        // The text reaches the dialog later, so it is polled rather than read once.
        assertTrue(PayTestSupport.await(() -> text.equals(content.getText().toString())));

        dialog.findViewById(com.wm.commonLib.R.id.tv_import_confirm).performClick();
        Intent outline = awaitStarted(PPTOutlineActivityV2.class);
        assertEquals(text, outline.getStringExtra("theme"));
        assertTrue(outline.getBooleanExtra("isWordToPpt", false));

        // after the document's outline, a typed topic is an ordinary outline again
        TemplateEditBinding tab = DataBindingUtil.getBinding(home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().requireView());
        tab.searchEdit.setText("人工智能的发展");
        Thread.sleep(510);
        tab.secondText.performClick();
        outline = awaitStarted(PPTOutlineActivityV2.class);
        assertEquals("人工智能的发展", outline.getStringExtra("theme"));
        // The default is true, so a missing extra would also fail this check.
        assertFalse(outline.getBooleanExtra("isWordToPpt", true));
    }

    @Test
    public void nonVipIsSentToTheVipPage() throws Exception {
        wordToPptEntry(start()).performClick();
        Intent vip = awaitStarted(VipActivity.class);
        assertEquals("word_to_ppt", vip.getStringExtra("source"));
    }

    /** From the launcher (agreeing to the privacy policy) to the home tab, past the VIP offer a non-VIP gets at start. */
    private static HomeActivity start() throws Exception {
        // Every test that calls start gets a fresh server, a reset analytics process and group A
        // before the launch.
        StandInServer.start();
        // ARouter starts the pages it is given no context for from the Application it was first initialised with
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        context.set(null, RuntimeEnvironment.getApplication());
        // nor does a new process hold the A/B groups another launch fetched; its user is in the group shown HomeFragment
        AnalyticsTestSupport.newProcess();
        AnalyticsEndpoints.assignGroup("home_page_version", "A");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ConsentFlow.readAndAgree(ConsentFlow.latestDialog());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, ConsentFlow.awaitStarted(splash)).setup().get();
        // The promotional dialog may or may not be shown; it is closed only when present.
        Fragment promo = home.getSupportFragmentManager().findFragmentByTag("sixthAnniversaryDialogV2");
        if (promo != null) {
            promo.requireView().findViewById(com.wm.commonLib.R.id.iv_close).performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Drains what both the activity and the application started, idling between takes, so
        // later awaits see only starts caused by the test.
        while (Shadows.shadowOf(home).getNextStartedActivity() != null
                || Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    /** The home tab's "文档转PPT". */
    private static View wordToPptEntry(HomeActivity home) {
        Fragment tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        TextView entry = ((TemplateEditBinding) DataBindingUtil.getBinding(tab.requireView())).sixthText;
        assertEquals("文档转PPT", entry.getText().toString());
        return entry;
    }

    /** The next start of the given page, waiting for the stand-in's answers on the way (ARouter starts it). */
    public static Intent awaitStarted(Class<? extends Activity> page) {
        // A one-element array lets the lambda keep the intent it found. Each poll takes one intent
        // off the application's queue, so other pages started in between are used up and skipped.
        Intent[] next = new Intent[1];
        assertTrue(page.getSimpleName() + " started", PayTestSupport.await(() ->
                (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                        && page.getName().equals(next[0].getComponent().getClassName())));
        return next[0];
    }

    /** blankj's ToastUtils shows its text in the toast's own view. */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : view.findViewById(android.R.id.message);
        // Falls back to the shadow's recorded text when the toast has no view or no message view.
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Tries up to 200 times 50 ms apart, about 10 seconds. The final assertion then reports
        // the last toast seen.
        for (int i = 0; i < 200 && !text.equals(latestToast()); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, latestToast());
    }
}
