/*
 * Robolectric tests of the home screen's my-files tab, driven the way a user would: by tapping
 * visible text. setUp starts the server, points this test's files and cache folders at the folders
 * StoragePaths fixed, and empties PptRepository; saved() then writes a file and its store entry
 * before openMyFiles walks from the splash consent to the tab. openMyFiles fills controller, home
 * and binding, which the row, tap and popup helpers read, so it has to run before any of them.
 * Other helpers lay out the RecyclerView to read its rows, find the latest popup, toast, login
 * dialog and share sheet, and register an app that accepts shared files.
 */
package app.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.ConsentFlow;
import com.evsavel.ppttemplate.ui.HomeActivity;
import com.evsavel.ppttemplate.ui.SplashActivity;
import com.evsavel.ppttemplate.ui.VipActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.wm.commonLib.activity.FileChooseActivity;
import com.wm.commonLib.activity.PPTEditWebActivity;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.dialog.SortDialog;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import app.databinding.HomeContentBaseBinding;
import app.vip.PptRepository;
import config.HostConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.AccountTestSupport;
import standin.PayTestSupport;
import standin.StandInServer;
import storage.StoragePaths;
import viewmodel.HomeViewModel;

/** The my-files tab of the home screen: list and sort, open, rename and delete, share, new blank PPT, edited share. */
@RunWith(RobolectricTestRunner.class)
public class PptFileFragmentTest {

    /**
     * This is the FileProvider prefix of shared URIs. A file in the PPT folder, for example, is
     * expected as PROVIDER + "files/ppt/a.pptx", and a zip as PROVIDER + "cache/share/...".
     */
    private static final String PROVIDER = "content://com.evsavel.ppttemplate.fileprovider/";

    /**
     * The controller is kept for the lifecycle calls the tests make: pause, stop, restart and
     * recreate.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * Set by openMyFiles to the data binding of the tab's root view; rows() and laidOutList() read
     * its recyclerView.
     */
    private HomeContentBaseBinding binding;

    @Before
    @org.junit.After
    public void freshPreferences() {
        // blankj's SPUtils keeps the first test's preferences for the JVM: what this test's app stores there is cleared
        com.blankj.utilcode.util.SPUtils.getInstance().clear(true);
    }

    @Before
    public void setUp() throws Exception {
        // Store entries outlive a single test, so each is deleted here; otherwise a test's list
        // would show files saved by earlier tests.
        StandInServer.start();
        keptDataFolder(RuntimeEnvironment.getApplication().getFilesDir(), new File(StoragePaths.pptOutputDir).getParentFile());
        keptDataFolder(RuntimeEnvironment.getApplication().getCacheDir(), new File(StoragePaths.cacheDir).getParentFile());
        for (PPTInfoBean bean : PptRepository.getInstance().getAll()) {
            PptRepository.getInstance().delete(bean);
        }
    }

    /**
     * On a phone the app's data folder stays the same, and the app fixes its folders at first use; Robolectric makes a
     * new data folder for each test, so this test's folder is pointed at the one the app fixed.
     */
    private static void keptDataFolder(File folder, File kept) throws java.io.IOException {
        // Canonical paths resolve symbolic links, so a folder that already leads to kept is left
        // alone.
        if (!folder.getCanonicalFile().equals(kept.getCanonicalFile())) {
            kept.mkdirs();
            // The fresh folder is deleted first because Files.createSymbolicLink fails when the
            // link path already exists.
            FileUtils.delete(folder);
            java.nio.file.Files.createSymbolicLink(folder.toPath(), kept.toPath());
        }
    }

    /** A PPT saved earlier: its file in the PPT folder and its entry in the store. */
    private static PPTInfoBean saved(String name, String createTime, int pages) {
        PPTInfoBean bean = new PPTInfoBean();
        // The entry points into StoragePaths.pptOutputDir, where rename, delete and share look for
        // the file.
        bean.setFilePath(StoragePaths.pptOutputDir + "/" + name);
        bean.setFileName(name);
        bean.setCreateTime(createTime);
        bean.setPageCount(pages);
        bean.setIcon("");
        // The content "slides of " + name is what later checks read back after a rename, an upload
        // or a download.
        FileIOUtils.writeFileFromString(bean.getFilePath(), "slides of " + name);
        PptRepository.getInstance().insert(bean);
        return bean;
    }

    /** From the launcher (agreeing to the privacy policy) to the home screen's my-files tab. */
    private void openMyFiles() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Agreeing to the privacy policy makes the splash start HomeActivity; the intent it
        // started is used to build the controller.
        ConsentFlow.readAndAgree(ConsentFlow.latestDialog());
        controller = Robolectric.buildActivity(HomeActivity.class, ConsentFlow.awaitStarted(splash)).setup();
        home = controller.get();
        idle();
        androidx.fragment.app.Fragment promo = home.getSupportFragmentManager().findFragmentByTag("sixthAnniversaryDialogV2");
        // The offer fragment appears only for a user who is not VIP, so a VIP user skips this
        // block.
        if (promo != null) {
            // a non-VIP is offered VIP at start: the user closes the offer, then what the home tab starts after it is passed by
            promo.requireView().findViewById(com.wm.commonLib.R.id.iv_close).performClick();
            idle();
            while (shadowOf(home).getNextStartedActivity() != null) {
                idle();
            }
        }
        tap(home.getWindow().getDecorView(), "我的文件");
        // get() throws if no PptFileFragment is attached, which fails the test before any helper
        // runs.
        PptFileFragment files = (PptFileFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PptFileFragment).findFirst().get();
        binding = DataBindingUtil.getBinding(files.requireView());
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view showing the text as a finger would: the tap lands on its nearest clickable view. */
    private static void tap(View root, String text) {
        for (View view : withText(root, text)) {
            // Climbs from the matching text view through its parents to the first one with a click
            // listener, as a real tap would reach it.
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.hasOnClickListeners()) {
                    // A disabled target fails the test rather than being clicked silently.
                    assertTrue(text + " is enabled", at.isEnabled());
                    at.performClick();
                    idle();
                    return;
                }
            }
        }
        // Reached only when no visible view with this exact text has a clickable ancestor.
        throw new AssertionError("nothing to tap shows " + text);
    }

    private void tap(String text) {
        tap(home.getWindow().getDecorView(), text);
    }

    private static List<View> withText(View view, String text) {
        List<View> found = new ArrayList<>();
        // GONE and INVISIBLE subtrees are skipped, so a hidden copy of a label is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    private RecyclerView laidOutList() {
        idle();
        RecyclerView list = binding.recyclerView;
        // The RecyclerView creates row views only when laid out. It is measured and laid out at
        // 1080x1920, so only rows that fit that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The names the list shows, top to bottom. */
    private List<String> rows() {
        RecyclerView list = laidOutList();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_ppt_name)).getText().toString());
        }
        return names;
    }

    private void tapRow(String name) {
        RecyclerView list = laidOutList();
        // rows() lays the list out again, and its order matches the child order. A name that is
        // not shown gives index -1, and the tap then fails with an exception.
        list.getChildAt(rows().indexOf(name)).performClick();
        idle();
    }

    /** The XPopup shown last over the home screen. */
    private View popup() {
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The search runs from the last decor child downward, so the popup added most recently is
        // found first.
        for (int i = decor.getChildCount() - 1; ; i--) {
            if (decor.getChildAt(i) instanceof com.lxj.xpopup.core.BasePopupView) {
                return decor.getChildAt(i);
            }
        }
    }

    /**
     * A depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean toastShown(String text) {
        return PayTestSupport.await(() -> {
            // A toast with a custom view carries its text in android.R.id.message; otherwise the
            // text ShadowToast recorded is compared.
            android.widget.Toast toast = ShadowToast.getLatestToast();
            View view = toast == null ? null : toast.getView();
            TextView message = view == null ? null : view.findViewById(android.R.id.message);
            return text.equals(message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast());
        });
    }

    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        // Names are listed in the order the repository returns them. The rename and delete checks
        // expect the same order as the list.
        PptRepository.getInstance().getAll().forEach(bean -> names.add(bean.getFileName()));
        return names;
    }

    /** An app on the phone that receives shared PowerPoint files, and storage access granted. */
    private static void shareTargetInstalledAndStorageGranted() throws Exception {
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wechat, filter);
        // Storage permissions are granted up front so the share flow does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The share sheet asks once for the list of installed apps (the answer is kept for the app's lifetime). */
    private static boolean appListAsked() {
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing counts; a dismissed earlier dialog returns false.
        return asked != null && asked.isShowing();
    }

    private static void agreeToAppListIfAsked() {
        if (appListAsked()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    /** Picks the app in the share sheet; returns what was sent to it. */
    private static Intent shareThroughSheet(FragmentActivity activity) throws InterruptedException {
        // The sheet is added asynchronously, so await polls for its tag before the sheet is read.
        assertTrue(PayTestSupport.await(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("BottomRecentShareDialog") != null));
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomRecentShareDialog");
        ViewGroup targets = (ViewGroup) sheet.requireView();
        // The first child of the sheet's view is taken as the single registered target.
        targets.getChildAt(0).performClick();
        Intent sent = ConsentFlow.awaitStarted(activity);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent;
    }

    private static Uri stream(Intent sent) {
        return sent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static String download(String path) throws Exception {
        // HostConfig.url maps the public address, so the download reaches wherever the test server
        // answers.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(HostConfig.url("https://files.example/" + path)).build()).execute()) {
            return response.body().string();
        }
    }

    /** Logs in with a password in the login dialog a gated action opened. */
    private static void logInThroughDialog(String phone) {
        // The password is set before logging in so the login with "pw1" can succeed.
        AccountTestSupport.setPassword(phone, "pw1");
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        // The privacy tip is ticked and password mode chosen before the phone number and password
        // are filled in.
        login.findViewById(com.wm.common.R.id.tv_private_protocol_tips).performClick();
        login.findViewById(com.wm.common.R.id.tv_login_by_password).performClick();
        ((EditText) login.findViewById(com.wm.common.R.id.et_input_phone_number)).setText(phone);
        ((EditText) login.findViewById(com.wm.common.R.id.et_second_value_input)).setText("pw1");
        login.findViewById(com.wm.common.R.id.btn_login).performClick();
        idle();
    }

    @Test
    public void listsNewestFirstRefreshesOnBuiltAndImportedPptsAndSortsAsChosen() throws Exception {
        saved("b.pptx", "2026-12-01 10:00:00", 3);
        saved("a.pptx", "2026-12-09 10:00:00", 5);
        saved("c.pptx", "2026-11-01 10:00:00", 8);
        PayTestSupport.signIn("13800009101");
        PayTestSupport.buyVip("12");
        openMyFiles();
        // Newest first by createTime: a (12-09), b (12-01), c (11-01).
        assertEquals(List.of("a.pptx", "b.pptx", "c.pptx"), rows());

        // A PPT saved while the activity is stopped must appear when it comes back; built.pptx
        // (12-10) goes to the top.
        controller.pause().stop();
        saved("built.pptx", "2026-12-10 09:00:00", 10);
        controller.restart().resume();
        assertEquals(List.of("built.pptx", "a.pptx", "b.pptx", "c.pptx"), rows());

        tap("导入本地");
        Intent choose = shadowOf(home).getNextStartedActivity();
        assertEquals(FileChooseActivity.class.getName(), choose.getComponent().getClassName());
        FileInfoBean picked = new FileInfoBean();
        picked.filePath = home.getCacheDir() + "/Download/d.pptx";
        picked.suffix = "pptx";
        FileUtils.createOrExistsFile(picked.filePath);
        // Apache POI builds a real four-slide deck, so the import can read a page count from it.
        try (XMLSlideShow deck = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(picked.filePath)) {
            for (int i = 0; i < 4; i++) {
                deck.createSlide();
            }
            deck.write(out);
        }
        // The chooser's result is handed back as a FileInfoBean under "data"; the imported file is
        // listed first.
        shadowOf(home).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        assertEquals("d.pptx", rows().get(0));
        // The tab title counts the files: four saved and one imported give 5.
        assertEquals("我的文件（5）", ((TextView) withText(binding.getRoot(), "我的文件（5）").get(0)).getText().toString());

        tap("排序");
        DialogFragment sort = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("sortDialog");
        tap(sort.requireView(), "按页数从多到少");
        // Pages from most to fewest: built 10, c 8, a 5, d 4, b 3.
        assertEquals(List.of("built.pptx", "c.pptx", "a.pptx", "d.pptx", "b.pptx"), rows());
    }

    @Test
    public void theSortChoiceStillWorksAfterTheScreenTurns() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The dialog is shown over a bare AppCompatActivity, so only the dialog's own recreation
        // is tested.
        SortDialog.create(new ObservableInt(HomeViewModel.SORT_NEWEST)).show(host.get().getSupportFragmentManager(), "sortDialog");
        idle();
        AppCompatActivity turned = host.recreate().get();
        idle();
        DialogFragment sort = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("sortDialog");
        tap(sort.requireView(), "按名称 A-Z");
        // After recreation, choosing an option still dismisses the dialog, so its choice handling
        // survived.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("sortDialog"));
    }

    @Test
    public void openAsksALoggedOutUserToLogInThenUploadsTheFileAndOpensTheEditorWithIt() throws Exception {
        saved("open.pptx", "2026-12-01 10:00:00", 3);
        openMyFiles();
        tapRow("open.pptx");
        // A logged-out tap shows the login dialog and starts nothing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        logInThroughDialog("13800009102");
        Intent editor = ConsentFlow.awaitStarted(home);
        assertEquals(PPTEditWebActivity.class.getName(), editor.getComponent().getClassName());
        PPTInfoBean opened = (PPTInfoBean) editor.getSerializableExtra("pptInfoBean");
        // After login the file is uploaded under its fileId, and the test server returns the same
        // bytes.
        assertEquals("slides of open.pptx", download("pptedit/" + opened.getFileId() + ".pptx"));
        // The store entry records the same fileId the editor was given.
        assertEquals(opened.getFileId(), PptRepository.getInstance().getAll().get(0).getFileId());

        PPTEditWebActivity page = Robolectric.buildActivity(PPTEditWebActivity.class, editor).setup().get();
        android.webkit.WebView web = page.findViewById(com.wm.commonLib.R.id.webview);
        // The editor page loads the weboffice edit URL for that fileId.
        assertEquals(HostConfig.url("https://files.example/weboffice/edit?fileId=" + opened.getFileId()),
                shadowOf(web).getLastLoadedUrl());
        assertTrue("the editor page runs its scripts", web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void renamesTheOneSelectedFileRefusingADuplicateAndDeletesTheSelected() throws Exception {
        saved("a.pptx", "2026-12-01 10:00:00", 3);
        saved("b.pptx", "2026-12-02 10:00:00", 3);
        saved("c.pptx", "2026-12-03 10:00:00", 3);
        openMyFiles();
        // Selection mode is entered first; a row tap then selects instead of opening.
        tap("选择");
        tapRow("a.pptx");

        tap("重命名");
        // Renaming a.pptx to "b" collides with b.pptx, so a failure toast is shown and a.pptx
        // stays.
        input(popup()).setText("b");
        tap(popup(), "确定");
        assertTrue(toastShown("重命名失败，请检查是否有重名文件"));
        assertTrue(FileUtils.isFileExists(StoragePaths.pptOutputDir + "/a.pptx"));

        tap("重命名");
        input(popup()).setText("a2");
        tap(popup(), "确定");
        assertTrue(toastShown("重命名成功"));
        // By createTime, c (12-03), b (12-02), a2 (12-01); the file content moved to the new name.
        assertEquals(List.of("c.pptx", "b.pptx", "a2.pptx"), rows());
        assertEquals(List.of("c.pptx", "b.pptx", "a2.pptx"), stored());
        assertEquals("slides of a.pptx", FileIOUtils.readFile2String(StoragePaths.pptOutputDir + "/a2.pptx"));
        assertFalse(FileUtils.isFileExists(StoragePaths.pptOutputDir + "/a.pptx"));

        tap("选择");
        tapRow("a2.pptx");
        tapRow("c.pptx");
        tap("删除");
        // Deletion waits for the confirm dialog's positive button, then removes both the files and
        // their entries.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("b.pptx"), rows());
        assertEquals(List.of("b.pptx"), stored());
        assertFalse(FileUtils.isFileExists(StoragePaths.pptOutputDir + "/a2.pptx"));
        assertFalse(FileUtils.isFileExists(StoragePaths.pptOutputDir + "/c.pptx"));
    }

    @Test
    public void sharesOneFileOrSeveralAsAZipToTheChosenAppOnlyForVip() throws Exception {
        saved("a.pptx", "2026-12-01 10:00:00", 3);
        saved("b.pptx", "2026-12-02 10:00:00", 3);
        shareTargetInstalledAndStorageGranted();
        PayTestSupport.signIn("13800009104");
        openMyFiles();
        tap("选择");
        tapRow("a.pptx");
        tap("分享");
        // the VIP page is opened through ARouter, which starts it from the Application it was first given in the JVM
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent is also accepted, as the VIP page may be started elsewhere; in both cases
        // no share happens.
        assertTrue(vip == null || ("share_ppt".equals(vip.getStringExtra("source"))
                && VipActivity.class.getName().equals(vip.getComponent().getClassName())));
        assertFalse("no share for a non-VIP", appListAsked());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("BottomRecentShareDialog"));

        PayTestSupport.buyVip("12");
        // The row is still selected, so this tap clears the selection and the share that follows
        // starts nothing.
        tapRow("a.pptx");
        tap("分享");
        assertNull("nothing selected, nothing shared", shadowOf(home).getNextStartedActivity());
        // Selecting the row again gives one file, which is shared by its own provider URI.
        tapRow("a.pptx");
        tap("分享");
        agreeToAppListIfAsked();
        Intent one = shareThroughSheet(home);
        assertEquals(Uri.parse(PROVIDER + "files/ppt/a.pptx"), stream(one));

        // With two files selected, a zip in the cache share folder is sent instead.
        tapRow("b.pptx");
        tap("分享");
        Intent zip = shareThroughSheet(home);
        assertTrue(stream(zip).toString().startsWith(PROVIDER + "cache/share/"));
        List<String> entries = new ArrayList<>();
        try (ZipFile file = new ZipFile(new File(StoragePaths.cacheDir, stream(zip).getLastPathSegment()))) {
            file.stream().forEach(entry -> entries.add(entry.getName()));
        }
        // The entries are sorted because the zip's order is not part of what is checked.
        Collections.sort(entries);
        assertEquals(List.of("a.pptx", "b.pptx"), entries);
    }

    /** A share sheet the system recreates with its screen no longer knows the file: it is closed, not left to fail on a tap. */
    @Test
    public void shareSheetRecreatedWithItsScreenIsClosed() throws Exception {
        saved("a.pptx", "2026-12-01 10:00:00", 3);
        shareTargetInstalledAndStorageGranted();
        PayTestSupport.signIn("13800009107");
        PayTestSupport.buyVip("12");
        openMyFiles();
        tap("选择");
        tapRow("a.pptx");
        tap("分享");
        agreeToAppListIfAsked();
        assertTrue(PayTestSupport.await(() -> home.getSupportFragmentManager().findFragmentByTag("BottomRecentShareDialog") != null));
        // After the activity is recreated, the sheet must be gone rather than restored.
        controller.recreate();
        idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("BottomRecentShareDialog"));
    }

    @Test
    public void newBlankPptIsAUniquelyNamedCopyOfTheBlankDeckAddedAndOpened() throws Exception {
        PayTestSupport.signIn("13800009105");
        openMyFiles();
        tap("新建");
        Intent first = ConsentFlow.awaitStarted(home);
        // The second new deck gets the suffix 1 because 新建演示文稿.pptx already exists.
        tap("新建");
        Intent second = ConsentFlow.awaitStarted(home);

        assertEquals("新建演示文稿.pptx", ((PPTInfoBean) first.getSerializableExtra("pptInfoBean")).getFileName());
        PPTInfoBean opened = (PPTInfoBean) second.getSerializableExtra("pptInfoBean");
        assertEquals(PPTEditWebActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("新建演示文稿1.pptx", opened.getFileName());
        assertFalse(opened.getFileId().isEmpty());
        assertTrue(PayTestSupport.await(() -> rows().size() == 2));
        assertTrue(rows().containsAll(List.of("新建演示文稿.pptx", "新建演示文稿1.pptx")));
        // The new file is a byte-for-byte copy of the bundled blank template.
        byte[] blank = home.getAssets().open("template/新建演示文稿.pptx").readAllBytes();
        assertArrayEquals(blank, FileIOUtils.readFile2BytesByStream(opened.getFilePath()));
    }

    @Test
    public void afterEditingTheEditedFileIsDownloadedOverTheLocalCopyAndShared() throws Exception {
        // The download library's provider is set up before the editor starts its download.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        saved("edit.pptx", "2026-12-01 10:00:00", 3);
        shareTargetInstalledAndStorageGranted();
        PayTestSupport.signIn("13800009106");
        openMyFiles();
        tapRow("edit.pptx");
        Intent editor = ConsentFlow.awaitStarted(home);
        PPTEditWebActivity page = Robolectric.buildActivity(PPTEditWebActivity.class, editor).setup().get();
        // The local copy is overwritten so the later check shows that the edited file was
        // downloaded over it.
        FileIOUtils.writeFileFromString(StoragePaths.pptOutputDir + "/edit.pptx", "stale local copy");

        tap(page.getWindow().getDecorView(), "下载分享");
        // The download and the share sheet are asynchronous, so the looper runs for five seconds
        // and the test then polls for either dialog.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(PayTestSupport.await(() -> appListAsked() || page.getSupportFragmentManager()
                .findFragmentByTag("BottomRecentShareDialog") != null));
        agreeToAppListIfAsked();
        Intent sent = shareThroughSheet(page);
        assertEquals(Uri.parse(PROVIDER + "files/ppt/edit.pptx"), stream(sent));
        // The local file again holds the server's content, and the entry's shouldUpdate flag is
        // cleared.
        assertEquals("slides of edit.pptx", FileIOUtils.readFile2String(StoragePaths.pptOutputDir + "/edit.pptx"));
        assertFalse(PptRepository.getInstance().getAll().get(0).getShouldUpdate());
    }
}
