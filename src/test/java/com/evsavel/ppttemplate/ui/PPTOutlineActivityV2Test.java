/*
 * Robolectric tests for the V2 outline screen, opened the way the home tab opens it through
 * ARouter's /app/outline route, plus static helpers that the V1 and select-template tests share.
 * newProcess resets per-test singletons. open builds the route, captures the intent from a host
 * activity and starts whichever activity class the route resolved to. await pumps the main looper
 * against wall-clock time because typing runs on its own thread in real time. Views are read by
 * walking the decor view tree, and the chat adapter's last item shows whether the outline is still
 * being typed or has become the editable markdown list. AiTestSupport.requests() counts the calls
 * that reach the AI service.
 */
package com.evsavel.ppttemplate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.bean.OutlineChatBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wm.netpoweranalysis.AnalyticsTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.databinding.PptOutlineV2Binding;
import config.HostConfig;
import standin.AiTestSupport;
import standin.StandInServer;

/** Issue 4: the outline screen (V2, /app/outline) as the home tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class PPTOutlineActivityV2Test {

    /**
     * Each test is a new launch of the app, but the JVM keeps singletons: ARouter's Application (initialised once, with
     * the first test's) and the analytics SDK's, with the A/B groups of an earlier test's device. A new process has this Application and no groups.
     */
    @Before
    public void newProcess() throws Exception {
        // The server the app's requests reach is started before any screen is opened in this test.
        StandInServer.start();
        // _ARouter keeps its context in the static mContext, set on its first init. Reflection
        // overwrites it with this test's Application, so context-free navigation records its
        // intent on the Application that started() reads.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // Clears the analytics SDK's state so no A/B groups from an earlier test's device remain.
        AnalyticsTestSupport.newProcess();
    }

    /** The route with the extras HomeFragment.openOutline sends, started from a host activity. */
    static Activity open(String theme, String markdown, boolean localMode, String wordToPptType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Postcard postcard = ARouter.getInstance().build("/app/outline")
                .withString("theme", theme)
                .withString("markdownString", markdown)
                .withBoolean("isLocalMode", localMode)
                .withBoolean("isGuideMode", false);
        // wordToPptTypeName is put only when given, and isWordToPpt comes from the same null
        // check, so a non-null type always means word-to-PPT mode.
        if (wordToPptType != null) {
            postcard.withString("wordToPptTypeName", wordToPptType);
        }
        postcard.withBoolean("isWordToPpt", wordToPptType != null).navigation(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        try {
            // The class comes from the intent's component rather than being fixed, because
            // /app/outline can resolve to V1 or V2 by A/B group; callers cast the result.
            // ClassNotFoundException becomes an AssertionError so it fails the test.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the typing runs at 20 ms a character in real time). */
    static void await(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock milliseconds; multiplying by 1000L widens to long before
        // the product is formed.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper 20 ms and runs what is due, which delivers
            // callbacks posted by background threads. The condition is checked next, and the 5 ms
            // sleep gives those threads real time. If the condition never holds, the test fails
            // with the message naming what it waited for.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        fail("timed out waiting for: " + what);
    }

    /** The texts the screen shows, in order. */
    static List<String> texts(View view) {
        // Depth-first, with a parent before its children. Only the view's own visibility is
        // checked, so a visible TextView inside a GONE parent is still listed.
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * The chat must hold at least one item; an empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    static OutlineChatBean last(PPTOutlineActivityV2 screen) {
        List<OutlineChatBean> chat = screen.adapter.getItems();
        return chat.get(chat.size() - 1);
    }

    static boolean listed(PPTOutlineActivityV2 screen) {
        // The last item becomes markdown_format once the outline is the editable list; while it is
        // typing, the item has another type.
        return last(screen).getType() == OutlineChatBean.OutlineType.markdown_format;
    }

    static PptOutlineV2Binding binding(PPTOutlineActivityV2 screen) {
        return DataBindingUtil.findBinding(screen.findViewById(R.id.rv_chat));
    }

    /**
     * Joins every visible text with newlines so one contains() call can search the whole screen.
     */
    static String shown(Activity screen) {
        return String.join("\n", texts(screen.getWindow().getDecorView()));
    }

    /** The text of the last toast (the app's ToastUtils shows its text in its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // ToastUtils puts its text in its own view with the android.R.id.message id, so the text
        // is read from that view; null means no toast has been recorded.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static boolean loadingShown(Activity screen) {
        // Only the decor view's direct children are checked for a LoadingPopupView.
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof LoadingPopupView) {
                return true;
            }
        }
        return false;
    }

    /** A tap after a pause, as a user makes it (the app drops taps within 500 ms of the last one). */
    static void tap(View view) {
        try {
            // The tap comes 510 ms after the last one, past the app's 500 ms wall-clock throttle.
            // The looper is then idled 600 ms so pending posts run before the click.
            Thread.sleep(510); // past the click throttle (500 ms of wall time)
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    static void tapText(Activity screen, String text) {
        // Clicks the first view in depth-first order whose text matches exactly, with no throttle
        // wait, and fails if none matches.
        for (View view : all(screen.getWindow().getDecorView())) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        fail("no " + text + " on screen");
    }

    static List<View> all(View view) {
        // Includes the root itself, in preorder, whatever its visibility.
        List<View> found = new ArrayList<>();
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The next screen the app started through ARouter without a context of its own. */
    static Intent started() throws InterruptedException {
        // A one-element array lets the lambda keep the polled intent, because
        // getNextStartedActivity removes the intent it returns and can't be read again. The
        // Application's shadow is used because navigation without a context starts from mContext,
        // set in newProcess.
        Intent[] next = new Intent[1];
        await("a started screen", 10, () -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** /app/select_template is built by the PPT issue; where it is not in this build, a plain screen stands at its route. */
    static void selectTemplateRoute() {
        // putIfAbsent leaves a registered route in place; otherwise a plain Activity is routed at
        // this path so started() can read the intent sent to it.
        ARouter.getInstance().addRouteGroup(routes -> routes.putIfAbsent("/app/select_template",
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/app/select_template", "app", null, -1, Integer.MIN_VALUE)));
    }

    /** Job 1: two topics stream two outlines, typed out, then moderated and turned into the editable list. */
    @Test
    public void topicStreamsItsOutlineIntoTheEditableList() throws Exception {
        // Two screens stream at once so the test can show each one keeps only its own outline.
        PPTOutlineActivityV2 spring = (PPTOutlineActivityV2) open("春季招聘计划", "", false, null);
        PPTOutlineActivityV2 safety = (PPTOutlineActivityV2) open("校园安全教育", "", false, null);
        // Set inside the lambda; |= keeps it true once the topic's text has been seen before the
        // list form appears, which shows the outline was typed while streaming and not shown all
        // at once.
        boolean[] typing = new boolean[1];
        await("both outlines", 150, () -> {
            typing[0] |= !listed(spring) && shown(spring).contains("春季招聘计划的背景与意义");
            return listed(spring) && listed(safety);
        });
        assertTrue("typed out while streaming", typing[0]);
        assertFalse(loadingShown(spring));
        assertEquals("大纲生成完毕", toast());
        List<String> springShown = texts(spring.findViewById(R.id.rv_chat));
        List<String> safetyShown = texts(safety.findViewById(R.id.rv_chat));
        assertTrue(springShown.toString(), springShown.contains("春季招聘计划的背景与意义"));
        assertTrue(safetyShown.contains("校园安全教育的背景与意义"));
        assertFalse(safetyShown.contains("春季招聘计划的背景与意义"));
    }

    /**
     * Five headings over four levels, #, ##, ### and ####. The export test expects .md files to
     * keep this text as is and TXT or Word files to drop every '#', so "# 毕业答辩" becomes " 毕业答辩"
     * with its leading space.
     */
    private static final String TAG_MARKDOWN = "# 毕业答辩\n## 1. 研究背景\n### 1.1 选题缘由\n#### 1.1.1 行业现状\n## 2. 研究结论";

    /** Job 2: local mode types the tag's markdown out without asking the AI service. */
    @Test
    public void localModeTypesTheTagMarkdownWithoutARequest() throws Exception {
        // Request count before opening; the equal count at the end shows local mode made no
        // request.
        int asked = AiTestSupport.requests().size();
        PPTOutlineActivityV2 screen = (PPTOutlineActivityV2) open("毕业答辩", TAG_MARKDOWN, true, null);
        boolean[] typing = new boolean[1];
        await("the outline", 20, () -> {
            // Mid-typing means the first chapter is shown but the last one is not yet.
            typing[0] |= !listed(screen) && shown(screen).contains("研究背景") && !shown(screen).contains("研究结论");
            return listed(screen);
        });
        assertTrue(typing[0]);
        // Local mode keeps the tag's markdown unchanged.
        assertEquals("# 毕业答辩\n## 1. 研究背景\n### 1.1 选题缘由\n#### 1.1.1 行业现状\n## 2. 研究结论", last(screen).getMarkdownString());
        assertTrue(texts(screen.findViewById(R.id.rv_chat)).contains("行业现状"));
        assertFalse(loadingShown(screen));
        assertEquals(asked, AiTestSupport.requests().size());
    }

    /** Job 4: the list made again (换一个) leaves no layout listener of the old list on the page. */
    @Test
    public void listMadeAgainLeavesNoOldLayoutListener() throws Exception {
        PPTOutlineActivityV2 screen = (PPTOutlineActivityV2) open("毕业答辩", TAG_MARKDOWN, true, null);
        await("the outline", 20, () -> listed(screen));
        // Idling 100 ms lets the list's layout settle before listeners are counted, both here and
        // after the list is made again.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int listeners = layoutListeners(screen);
        // secondText makes the list again; listed turns false at once, and the count must match
        // the earlier one once the new list is in place.
        tap(binding(screen).secondText);
        assertFalse(listed(screen));
        await("the outline again", 20, () -> listed(screen));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(listeners, layoutListeners(screen));
    }

    private static int layoutListeners(Activity screen) {
        // Reads the ViewTreeObserver's private mOnGlobalLayoutListeners by reflection. A null
        // field means none were ever added and counts as 0; otherwise its size() is used.
        Object listeners = ReflectionHelpers.getField(screen.findViewById(android.R.id.content).getViewTreeObserver(), "mOnGlobalLayoutListeners");
        return listeners == null ? 0 : (int) ReflectionHelpers.callInstanceMethod(listeners, "size");
    }

    /**
     * Three sentences, 30 characters; the too-long case in the failure test repeats it 1000 times.
     */
    private static final String BODY = "公司今年营收增长三成。新产品线贡献最大。明年计划进入海外市场。";

    /** Job 3: each word-to-PPT mode sends its own prompt to the model the code picks for body text. */
    @Test
    public void wordToPptModesSendTheirPromptAndModel() throws Exception {
        // Each row holds the mode name, the model name the request must carry, and a fragment its
        // prompt must contain.
        String[][] modes = {{"normal", "qwen-max", "我输入的内容是：" + BODY},
                {"consistent", "qwen-max", "##### 【原文】"}, {"expand_outline", "qwen-plus-2024-09-19", "我输入的正文内容是：\n" + BODY}};
        for (String[] mode : modes) {
            int asked = AiTestSupport.requests().size();
            PPTOutlineActivityV2 screen = (PPTOutlineActivityV2) open(BODY, "", false, mode[0]);
            // The first request after the snapshot, at index asked, is this mode's request.
            await(mode[0], 10, () -> AiTestSupport.requests().size() > asked);
            JSONObject request = AiTestSupport.requests().get(asked);
            assertEquals(mode[1], request.getString("model"));
            // The prompt is the content of the first message under input.messages.
            String prompt = request.getJSONObject("input").getJSONArray("messages").getJSONObject(0).getString("content");
            assertTrue(mode[0] + ": " + prompt, prompt.contains(mode[2]));
            // actionText, the stop action, ends this screen's stream before the next mode opens.
            binding(screen).actionText.performClick();
        }
    }

    /** Job 4: a line edited in the list is what the next step takes on. */
    @Test
    public void editedLineIsWhatNextStepUses() throws Exception {
        selectTemplateRoute();
        PPTOutlineActivityV2 screen = (PPTOutlineActivityV2) open("毕业答辩", TAG_MARKDOWN, true, null);
        await("the outline", 20, () -> listed(screen));
        EditText chapter = null;
        // The last EditText reading "研究背景" is kept; if none is found, chapter stays null and
        // setText throws.
        for (View view : all(screen.findViewById(R.id.rv_chat))) {
            if (view instanceof EditText && ((EditText) view).getText().toString().equals("研究背景")) {
                chapter = (EditText) view;
            }
        }
        chapter.setText("研究意义");
        // labelText is the next step. The markdown sent must hold the edited line in place of the
        // old one, keeping its "## 1." numbering and every other line.
        tap(binding(screen).labelText);
        Intent next = started();
        assertEquals("# 毕业答辩\n## 1. 研究意义\n### 1.1 选题缘由\n#### 1.1.1 行业现状\n## 2. 研究结论", next.getStringExtra("markdownString"));
    }

    /** Job 5: key and stream failures end with a toast and no popup; stop, regenerate, back with its confirm. */
    @Test
    public void stopRegenerateBackAndFailures() throws Exception {
        String server = System.getProperty(HostConfig.SETTING);
        // HostConfig.SETTING is pointed at a local address the app can't reach, so the key fetch
        // fails; the earlier value is restored right after.
        System.setProperty(HostConfig.SETTING, "http://127.0.0.1:1");
        PPTOutlineActivityV2 offline = (PPTOutlineActivityV2) open("春季招聘计划", "", false, null);
        await("the key failure", 10, () -> !loadingShown(offline) && "大纲生成失败".equals(toast()));
        System.setProperty(HostConfig.SETTING, server);

        // Clears the earlier failure toast so it can't satisfy the next wait.
        ShadowToast.reset();
        // About 30,000 characters of body in consistent mode, which the test expects to fail in
        // the stream and never reach the list form.
        PPTOutlineActivityV2 tooLong = (PPTOutlineActivityV2) open(BODY.repeat(1000), "", false, "consistent");
        await("the stream failure", 10, () -> !loadingShown(tooLong) && "大纲生成失败".equals(toast()));
        assertFalse(listed(tooLong));

        PPTOutlineActivityV2 screen = (PPTOutlineActivityV2) open("春季招聘计划", "", false, null);
        await("some typed text", 20, () -> shown(screen).contains("春季招聘计划的背景与意义"));
        // Stopping mid-typing turns what was typed so far into the list; that markdown is kept to
        // check below.
        binding(screen).actionText.performClick();
        await("the list", 10, () -> listed(screen));
        String stopped = last(screen).getMarkdownString();
        int asked = AiTestSupport.requests().size();
        // the stopped stream ends once the line being typed is out (up to ~1 s); a regenerate before that is undone
        // by the old stream's late failure callback (left as found, see the report)
        Thread.sleep(1500);
        // secondText regenerates; exactly one new request must follow.
        tap(binding(screen).secondText);
        await("the new request", 10, () -> AiTestSupport.requests().size() == asked + 1);
        await("the new outline", 20, () -> !listed(screen) && last(screen).getMessage().contains("春季招聘计划的背景与意义"));
        binding(screen).actionText.performClick();
        await("the list again", 10, () -> listed(screen));
        // The stopped outline was turned into markdown with the topic as the # title and the typed
        // chapter as "## 1.".
        assertTrue(stopped, stopped.startsWith("# 春季招聘计划\n## 1. 春季招聘计划的背景与意义"));

        // iconView is back. It asks for confirmation first, and only the positive button finishes
        // the screen.
        binding(screen).iconView.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出大纲界面吗？", Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    /** Job 6: the outline exported as TXT, Word and Markdown files that hold it, each to the share sheet; past the trial, the VIP page. */
    @Test
    public void exportsTheOutlineAndSharesItUntilTheTrialIsUsed() throws Exception {
        // Mounted external storage lets the export write to the external app cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PPTOutlineActivityV2 screen = (PPTOutlineActivityV2) open("毕业答辩", TAG_MARKDOWN, true, null);
        await("the outline", 20, () -> listed(screen));
        File dir = new File(PathUtils.getExternalAppCachePath());
        String[][] formats = {{"导出大纲为TXT", ".txt"}, {"导出大纲为Word", ".docx"}, {"导出大纲为Markdown", ".md"}};
        for (String[] format : formats) {
            // firstText opens the export menu, and tapText picks the format by its label.
            binding(screen).firstText.performClick();
            tapText(screen, format[0]);
            File[] file = new File[1];
            // Waits until a file with the share prefix and this extension exists and the loading
            // popup is gone, so the file is read only after the export has finished.
            await(format[1], 20, () -> {
                File[] files = dir.listFiles((d, name) -> name.startsWith("大纲分享") && name.endsWith(format[1]));
                file[0] = files == null || files.length == 0 ? null : files[0];
                return file[0] != null && !loadingShown(screen);
            });
            String text;
            if (format[1].equals(".docx")) {
                // Apache POI's extractor reads the .docx text; trailing whitespace is stripped
                // before the comparison.
                try (XWPFWordExtractor word = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(file[0])))) {
                    text = word.getText().replaceAll("\\s+$", "");
                }
            } else {
                text = new String(Files.readAllBytes(file[0].toPath()), StandardCharsets.UTF_8);
            }
            assertEquals(format[1], format[1].equals(".md") ? TAG_MARKDOWN : TAG_MARKDOWN.replace("#", ""), text);
            // TXT is exported first, and only then is the permission dialog checked and accepted
            // before the share sheet.
            if (format[1].equals(".txt")) {
                AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("权限申请", Shadows.shadowOf(ask).getTitle().toString());
                ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
            }
            // The share sheet is found by its fragment tag and dismissed so the next format opens
            // a new one.
            androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                    screen.getSupportFragmentManager().findFragmentByTag("BottomRecentShareDialog");
            assertTrue(format[1], sheet != null && sheet.isAdded());
            sheet.dismiss();
            ShadowLooper.idleMainLooper();
        }

        // A stored count of 1 under creat_ppt_count marks the trial as used, so the next export
        // opens VipActivity with source share_outline instead of exporting.
        SPUtils.getInstance().put("creat_ppt_count", 1, true);
        binding(screen).firstText.performClick();
        Intent vip = started();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("share_outline", vip.getStringExtra("source"));
    }

    /** Job 8: next step waits for the outline, then opens the template choice with it and the word-to-PPT mode. */
    @Test
    public void nextStepOpensTheTemplateChoiceWithTheOutline() throws Exception {
        selectTemplateRoute();
        PPTOutlineActivityV2 screen = (PPTOutlineActivityV2) open(BODY, "", false, "expand_outline");
        // The typed message starts with BODY's first sentence as the # title, which shows typing
        // has begun.
        await("typing", 10, () -> last(screen).getMessage().startsWith("# 公司今年营收增长三成"));
        // Next step during typing is refused with the "still generating" toast and starts nothing.
        tap(binding(screen).labelText);
        assertEquals("大纲正在生成中，请稍后", toast());
        await("the outline", 20, () -> listed(screen));
        tap(binding(screen).labelText);
        Intent next = started();
        // The extras carry the kept list's markdown, BODY as themeString, the mode name, and
        // isWordToPpt set to true.
        assertEquals(last(screen).getMarkdownString(), next.getStringExtra("markdownString"));
        assertTrue(next.getStringExtra("markdownString").startsWith("# 公司今年营收增长三成\n## 1. "));
        assertEquals(BODY, next.getStringExtra("themeString"));
        assertEquals("expand_outline", next.getStringExtra("wordToPptTypeName"));
        assertTrue(next.getBooleanExtra("isWordToPpt", false));
    }
}
