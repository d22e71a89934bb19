/*
 * Streams an AI-written presentation outline for a theme, or reveals supplied text a few
 * characters at a time, and renders it as Markdown in an editable field. Outline text gathers in
 * outlineText. When moderate-before-display is on, it is checked in chunks through streamOutline
 * and typeOutline and only then copied into displayedText for display. The volatile flags
 * generationDone, generationCancelled and typingFinished are shared between background loops,
 * network callbacks and the UI thread, and cancelGeneration sets all three at once. Once the
 * outline is done, nextStep either routes to template selection or builds a .pptx: template load
 * or download, optional expansion of slide bodies in parallel batches, save, local record, upload,
 * then opening the file. The outline can also be exported as TXT, Word or Markdown through the
 * share dialog.
 */
package com.evsavel.ppttemplate.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.evsavel.ppttemplate.bean.BaiduContentModerationBean;
import com.wm.common.user.UserManager;
import com.wm.common.util.ToastUtil;
import com.wm.commonLib.R;
import com.wm.commonLib.abtest.AbTest;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.dialog.DialogPopups;
import com.wm.commonLib.wps.WebOfficeHelper;
import com.wm.poi.bean.PPTMaster;
import com.wm.poi.bean.PPTOutline;

import app.ai.outline.OutlineGenerator;
import base.BaseActivity;
import base.FragmentConfig;
import app.callback.PageLoader;
import app.callback.VoidCallback;
import cloud.CloudFileService;
import cloud.CloudFileService.CloudResultCallback;
import app.databinding.DataBindingIds;
import app.databinding.PptOutlineBinding;
import io.noties.markwon.Markwon;
import parser.OutlineParser;
import parser.TemplateLoader;
import app.ppt.PptGenerator;
import helper.ContentModerator;
import helper.ContentModerator.ModerationCallback;
import helper.LoginGuard;
import task.BackgroundRunner;
import analytics.ClickThrottle;
import analytics.EventTracker;
import analytics.FeatureFlags;
import analytics.PptShare;
import viewmodel.OutlineViewModel;
import app.vip.CouponManager;
import app.vip.LoginHelper;
import app.vip.PptRepository;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Response;
import okhttp3.sse.EventSource;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;

@Route(path = "/app/outline_v1")
public class PPTOutlineActivity extends BaseActivity<PptOutlineBinding> {
    private OutlineViewModel viewModel;
    private Markwon renderer;
    /**
     * Set in onOpen and cancelled by cancelGeneration, which is the only way the shown code stops
     * a running stream.
     */
    private EventSource eventSource;
    /**
     * Shown at the start of a theme-based run and dismissed through hideLoadingPopup, either when
     * the stream opens or after the first moderation result, depending on the feature flag.
     */
    private BasePopupView loadingPopup;

    /**
     * When true, guideContent is revealed locally instead of calling the generator; the free-use
     * counter is not incremented and no moderation runs.
     */
    @Autowired(name = "isLocalMode")
    public boolean useGivenText = false;
    @Autowired(name = "isGuideMode")
    public boolean isGuideMode = false;
    @Autowired(name = "isWordToPpt")
    public boolean isWordToPpt = false;
    /**
     * Must be a constant name of CommonEnum.GenerateOutlineMode, because getGenerateMode passes it
     * to Enum.valueOf, which throws IllegalArgumentException for any other string.
     */
    @Autowired(name = "wordToPptTypeName")
    public String wordToPptType = "normal";
    /**
     * Non-null means nextStep builds the PPT on this screen; null means nextStep routes to
     * template selection instead.
     */
    @Autowired(name = "pptInfoBean")
    public PPTInfoBean template;
    /**
     * All outline text received so far, with backticks removed; it is the source for rendering,
     * moderation, parsing and every export. StringBuffer is synchronized, which matters because it
     * is appended on background threads and read on the UI thread.
     */
    public StringBuffer outlineText = new StringBuffer();
    /**
     * In moderate-before-display mode, the prefix of outlineText that has passed moderation and
     * been typed out; its length is where typeOutline resumes.
     */
    public StringBuffer displayedText = new StringBuffer("");
    @Autowired
    public String theme;
    @Autowired(name = "markdownString")
    public String guideContent;

    /**
     * Set by loadTemplateAndCreate and passed on when the created file is opened.
     */
    private String templateFileName = null;
    private String errorMessage = "unknown";

    /**
     * True until the first chunk of at least 100 characters has been handed to streamOutline;
     * reset at the start of each run so a regenerate triggers it again.
     */
    private boolean moderationPending = true;
    /**
     * Set when the stream closes or fails, when local reveal ends, or by cancelGeneration; the
     * back, next, regenerate and feedback actions all refuse to proceed while it is false.
     */
    private volatile boolean generationDone = false;
    private volatile boolean generationCancelled = false;
    /**
     * Ends the polling loop in typeOutline; set by that loop when it hands off to a new moderation
     * round, and by cancelGeneration.
     */
    private volatile boolean typingFinished = false;
    /**
     * Keeps the highlight guide to one showing per activity instance.
     */
    public boolean guideShown = false;
    /**
     * True while the guide overlay is on screen, during which onBackPressed ignores the back key.
     */
    private boolean guideShowing = false;

    @Override
    protected void initViewModel() {
        // getDataBindingConfig passes viewModel into the binding and onCreate writes to its
        // LiveData, so it must be assigned before either of them runs.
        viewModel = getViewModel(OutlineViewModel.class);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // The OutlineActions instance is bound as the presenter variable, which gives the layout
        // access to the button handlers below.
        return new FragmentConfig(com.evsavel.ppttemplate.R.layout.activity_ppt_outline, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new OutlineActions());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.track("ppt_outline_show", "isGuideMode", "" + isGuideMode);

        // One Markwon instance renders the Markdown into binding.nameEdit for both the
        // displayedText and outlineText render paths.
        renderer = Markwon.create(this);
        viewModel.isGuideMode.setValue(isGuideMode);
        viewModel.isTestGroup.setValue(AbTest.isTestGroup());
        // Returns without doing anything when there is no theme, and in local mode also when there
        // is no guideContent.
        startOutlineGeneration();

        // Counts one free use per screen opening that generates from a theme; the true argument
        // makes SPUtils commit the write synchronously.
        if (!useGivenText) {
            int count = SPUtils.getInstance().getInt("free_use_count", 0) + 1;
            SPUtils.getInstance().put("free_use_count", count, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the stream and makes the background loops exit; the
        // isFinishing/isDestroyed/binding checks in the callbacks cover events that are already in
        // flight.
        new OutlineActions().cancelGeneration();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EventTracker.track("ppt_outline_show");
        // Runs a fresh generation using the current field values.
        startOutlineGeneration();
    }

    @Override
    public void onBackPressed() {
        // The key is swallowed while the guide overlay is up, so the overlay cannot be bypassed.
        if (guideShowing) return;
        // While generating, guide mode allows no exit and only shows a wait toast; otherwise a
        // confirm dialog cancels generation before finishing.
        if (!generationDone) {
            if (isGuideMode) {
                ToastUtils.showLong("大纲正在生成中，请稍后");
            } else {
                DialogPopups.showConfirm(this, "提示", "PPT大纲正在生成中，确定退出吗？", new VoidCallback() {
                    @Override
                    public void onConfirm() {
                        new OutlineActions().cancelGeneration();
                        finish();
                    }
                });
            }
        } else {
            finish();
        }
    }

    private void startOutlineGeneration() {
        if (useGivenText) {
            startGuideGeneration();
        } else {
            // With no theme the screen returns silently and leaves earlier state untouched.
            if (theme == null || theme.isEmpty()) return;

            // State is reset before every run, so a regenerate starts from empty buffers and
            // cleared flags.
            viewModel.isGenerating.setValue(true);
            generationDone = false;
            generationCancelled = false;
            moderationPending = true;
            outlineText.setLength(0);
            displayedText.setLength(0);
            displayedText.append("");

            EventTracker.track("ppt_outline_create_start", "theme", theme);
            loadingPopup = DialogPopups.showLoading(this, "正在生成大纲...");

            // The callbacks below may arrive off the UI thread, which is why they use postValue
            // and runOnUiThread for UI work.
            OutlineGenerator.generateOutline(theme, isWordToPpt, getGenerateMode(),
                new OutlineGenerator.OutlineCallback() {
                    @Override
                    public void onError(String error) {
                        // Every callback starts with this guard so that nothing touches views once
                        // the activity is going away.
                        if (isFinishing() || isDestroyed() || binding == null) return;
                        // generationDone is already true here if cancelGeneration or onClosed ran
                        // first; in that case the text gathered so far is still moderated, and
                        // only a non-compliant result has an effect, through checkModeration
                        // closing the screen.
                        if (generationDone) {
                            EventTracker.track("ppt_outline_create_cancel");
                            if (!useGivenText) {
                                checkModeration(outlineText.toString(), null);
                            }
                        } else {
                            EventTracker.track("ppt_outline_create_fail", "error", error);
                            ToastUtils.showShort("大纲生成失败");
                        }
                        // The popup is hidden and the run marked done on both the cancel and the
                        // failure path.
                        viewModel.isGenerating.postValue(false);
                        generationDone = true;
                        hideLoadingPopup();
                        LogUtils.d(error);
                    }

                    @Override
                    public void onSuccess(String responseData) {
                        if (isFinishing() || isDestroyed() || binding == null) return;
                        // An empty payload counts as a failure and closes the screen.
                        if (responseData == null || responseData.isEmpty()) {
                            hideLoadingPopup();
                            ThreadUtils.runOnUiThread(() -> {
                                ToastUtils.showShort("大纲生成失败");
                                finish();
                            });
                            return;
                        }
                        // Chunks that arrive after completion or cancel are dropped, so nothing is
                        // appended to a finished outline.
                        if (generationDone) return;

                        try {
                            // Expects a payload of the form {"output":{"text":...}}; a missing
                            // output object throws, and the catch below then closes the screen.
                            JSONObject data = JSON.parseObject(responseData);
                            String newText = data.getJSONObject("output").getString("text");
                            if (newText == null || newText.isEmpty()) return;

                            // With moderation first, chunks gather silently; the first time the
                            // buffer reaches 100 characters, streamOutline starts the
                            // moderate-then-type pipeline. For example, chunks of 60 and 50
                            // characters trigger it at 110 characters.
                            if (FeatureFlags.isModerateBeforeDisplay()) {
                                outlineText.append(newText.replace("`", ""));
                                if (outlineText.toString().length() >= 100 && moderationPending) {
                                    moderationPending = false;
                                    streamOutline(outlineText.toString());
                                }
                            } else {
                                // Without moderation first, characters are appended one at a time
                                // and the whole buffer is re-rendered for each one, with a 20 ms
                                // pause between characters to give a typing effect.
                                for (char c : newText.toCharArray()) {
                                    if (c == '`') continue;
                                    outlineText.append(c);
                                    ThreadUtils.runOnUiThread(PPTOutlineActivity.this::renderOutlineText);
                                    Thread.sleep(20L);
                                }
                            }
                        } catch (Exception e) {
                            hideLoadingPopup();
                            ToastUtils.showShort("大纲生成失败");
                            ThreadUtils.runOnUiThread(PPTOutlineActivity.this::finish);
                        }
                    }

                    @Override
                    public void onOpen(EventSource eventSource, Response response) {
                        super.onOpen(eventSource, response);
                        if (isFinishing() || isDestroyed() || binding == null) return;
                        // Kept so that cancelGeneration can stop the stream.
                        PPTOutlineActivity.this.eventSource = eventSource;
                        // Text shows as it arrives in this mode, so the loading popup can go as
                        // soon as the connection opens.
                        if (!FeatureFlags.isModerateBeforeDisplay()) {
                            hideLoadingPopup();
                        }
                    }

                    @Override
                    public void onClosed(EventSource eventSource) {
                        super.onClosed(eventSource);
                        if (isFinishing() || isDestroyed() || binding == null) return;
                        // In moderate-first mode isGenerating stays true, because typing is still
                        // pending; renderOutline ends the run once displayedText catches up.
                        if (!FeatureFlags.isModerateBeforeDisplay()) {
                            viewModel.isGenerating.postValue(false);
                        }
                        // This flag is what lets typeOutline's polling loop flush the final part
                        // that is shorter than 100 characters.
                        generationDone = true;
                        LogUtils.d("markdownString: " + outlineText.toString());
                        EventTracker.track("ppt_outline_create_success", "content", outlineText.toString());

                        if (!useGivenText) {
                            if (!FeatureFlags.isModerateBeforeDisplay()) {
                                // The whole outline is checked after it has been shown; a
                                // compliant result toasts completion and offers the guide, and a
                                // non-compliant one is handled inside checkModeration.
                                checkModeration(outlineText.toString(), new ModerationCallback() {
                                    @Override
                                    public void onError(String errorMessage) {}
                                    @Override
                                    public void onResult(BaiduContentModerationBean result) {
                                        if (result.getConclusionType() == 1) {
                                            ToastUtils.showLong("大纲生成完毕");
                                            ThreadUtils.runOnUiThread(PPTOutlineActivity.this::showGuide);
                                        }
                                    }
                                });
                            } else if (outlineText.toString().length() <= 100) {
                                streamOutline(outlineText.toString());
                            }
                        }
                    }
                });
        }
    }

    /**
     * Moderates a snapshot of the outline and, on a pass, types it out on a background thread; a
     * failed check is handled by checkModeration, which closes the screen.
     */
    private void streamOutline(String outline) {
        checkModeration(outline, new ModerationCallback() {
            @Override
            public void onError(String error) {
                hideLoadingPopup();
            }

            @Override
            public void onResult(BaiduContentModerationBean result) {
                hideLoadingPopup();
                if (result.getConclusionType() == 1) {
                    // Runs in BackgroundRunner because typeOutline sleeps between characters and
                    // then polls.
                    BackgroundRunner.execute(() -> typeOutline(outline));
                }
            }
        });
    }

    /**
     * Starts at displayedText.length(), so each round types only the part of the snapshot not yet
     * shown. For example, with 110 characters displayed and a 230-character snapshot, indices 110
     * to 229 are typed.
     */
    private void typeOutline(String outline) {
        for (int i = displayedText.length(); i < outline.length(); i++) {
            if (outline.charAt(i) == '`') continue;
            if (generationCancelled) return;
            displayedText.append(outline.charAt(i));
            // Each character posts a full re-render of displayedText.
            ThreadUtils.runOnUiThread(this::renderOutline);
            try { Thread.sleep(20L); } catch (Exception ignored) {}
        }
        // Cleared before polling, so the loop below runs until it hands off or the run is
        // cancelled.
        typingFinished = false;
        // wait until enough new text has arrived, then moderate and type the rest
        while (!typingFinished && !generationCancelled) {
            // A new round starts when the stream has finished with text still untyped, or when
            // more than 100 untyped characters have built up. For example, 230 displayed against
            // 340 received gives -110, so streamOutline is called and this loop exits.
            if ((generationDone && displayedText.toString().length() < outlineText.toString().length())
                || displayedText.toString().length() - outlineText.toString().length() < -100) {
                typingFinished = true;
                streamOutline(outlineText.toString());
            }
        }
    }

    /**
     * Renders the moderated text, moves the cursor to the end and scrolls to the bottom so the
     * newest text stays in view.
     */
    private void renderOutline() {
        if (binding == null) return;
        renderer.setMarkdown(binding.nameEdit, displayedText.toString());
        binding.nameEdit.setSelection(binding.nameEdit.getText().length());
        binding.nameEdit.scrollTo(0, binding.nameEdit.getBottom());

        // The run is complete once the stream is done and every character has been typed;
        // cancelGeneration then sets the flags and clears isGenerating.
        if (generationDone && displayedText.toString().length() == outlineText.toString().length()) {
            ToastUtils.showLong("大纲生成完毕");
            new OutlineActions().cancelGeneration();
        }
    }

    /**
     * Render path for live display without moderation and for local reveal; it shows the whole
     * outlineText.
     */
    private void renderOutlineText() {
        if (binding == null) return;
        renderer.setMarkdown(binding.nameEdit, outlineText.toString());
        binding.nameEdit.setSelection(binding.nameEdit.getText().length());
        binding.nameEdit.scrollTo(0, binding.nameEdit.getBottom());
    }

    /**
     * Needs both theme and guideContent; otherwise it returns without starting anything.
     */
    private void startGuideGeneration() {
        if (theme == null || theme.isEmpty()) return;
        if (guideContent == null || guideContent.isEmpty()) return;

        EventTracker.track("ppt_outline_create_start", "isGuideMode", "" + isGuideMode);
        // A working copy that is consumed as it is revealed, so guideContent itself is left intact
        // for later steps.
        StringBuffer content = new StringBuffer(guideContent);

        viewModel.isGenerating.setValue(true);
        generationDone = false;
        outlineText.setLength(0);

        // Each pass moves up to two characters from content into outlineText and posts a render.
        // For example, "abcde" is revealed as "ab", "cd", "e".
        BackgroundRunner.execute(() -> {
            // reveal the given text two characters at a time
            while (content.length() > 0) {
                // Stops early if cancelGeneration or back navigation has marked the run done.
                if (generationDone) break;
                String batch = content.substring(0, Math.min(2, content.length()));
                content.delete(0, Math.min(2, content.length()));
                outlineText.append(batch);
                ThreadUtils.runOnUiThread(() -> {
                    if (binding == null) return;
                    renderOutlineText();
                    // More than one queued runnable can see content already empty; the
                    // !generationDone check makes the guide, toast and event happen once.
                    if (content.length() <= 0 && !generationDone) {
                        viewModel.isGenerating.setValue(false);
                        generationDone = true;
                        showGuide();
                        ToastUtils.showLong("大纲生成完毕");
                        EventTracker.track("ppt_outline_create_success");
                    }
                });
                try { Thread.sleep(20L); } catch (InterruptedException ignored) {}
            }
        });
    }

    /**
     * Needs a selected template and non-null guideContent; the actual work runs on a background
     * thread.
     */
    private void createPptFromOutline() {
        if (template == null) {
            ToastUtils.showLong("模板为空");
            return;
        }
        if (guideContent == null) return;

        // In expand_outline mode the title is later replaced with batch progress and then the
        // creating title.
        LoadingPopupView loading = DialogPopups.showLoading(this,
            getGenerateMode() == CommonEnum.GenerateOutlineMode.expand_outline ? "正在处理..." : "正在制作PPT...");
        BackgroundRunner.execute(() -> loadTemplateAndCreate(loading));
    }

    /**
     * Dismissal is posted to the UI thread, so this can be called from callback and background
     * threads.
     */
    public void hideLoadingPopup() {
        ThreadUtils.runOnUiThread(() -> {
            if (loadingPopup != null && loadingPopup.isShow()) {
                loadingPopup.dismiss();
            }
        });
    }

    /**
     * Any moderation error toasts and closes the screen. A result whose conclusion type is not 1
     * cancels generation and closes the screen. A type-1 result is passed on to callback only when
     * one is given, and callback.onError is not called from here.
     */
    private void checkModeration(String text, ModerationCallback callback) {
        ContentModerator.check(text, new ModerationCallback() {
            @Override
            public void onError(String error) {
                if (isFinishing() || isDestroyed() || binding == null) return;
                ThreadUtils.runOnUiThread(() -> {
                    ToastUtils.showShort(error);
                    finish();
                });
            }

            @Override
            public void onResult(BaiduContentModerationBean result) {
                if (isFinishing() || isDestroyed() || binding == null) return;
                if (result.getConclusionType() != 1) {
                    ThreadUtils.runOnUiThread(() -> {
                        ToastUtil.show("内容不合规");
                        new OutlineActions().cancelGeneration();
                        finish();
                    });
                } else if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Uses the bundled asset template/<fileName>.pptx when it exists; otherwise it downloads the
     * template and continues in onTemplateDownloaded. The template is read into a local variable
     * so that every later step uses the same one.
     */
    private void loadTemplateAndCreate(LoadingPopupView loading) {
        PPTInfoBean currentTemplate = template;
        templateFileName = currentTemplate.getFileName();
        String assetPath = "template/" + templateFileName + ".pptx";

        if (TemplateLoader.exists(assetPath)) {
            InputStream input = TemplateLoader.open(assetPath);
            createPpt(input, currentTemplate, loading);
        } else {
            PptGenerator.downloadTemplate(templateFileName, false, filePath -> onTemplateDownloaded(currentTemplate, loading, filePath));
        }
        // Logged right after either path starts, not after the PPT is built.
        EventTracker.track("collection_template_name", "name", templateFileName);
    }

    /**
     * A null path means the download failed; the popup is dismissed and the user is told to retry.
     */
    private void onTemplateDownloaded(PPTInfoBean currentTemplate, LoadingPopupView loading, String filePath) {
        if (isFinishing() || isDestroyed()) return;
        if (filePath != null) {
            // Building is moved back to a background thread because the thread that delivers the
            // download callback is not known here.
            BackgroundRunner.execute(() -> openTemplateStream(filePath, currentTemplate, loading));
        } else {
            ThreadUtils.runOnUiThread(loading::dismiss);
            EventTracker.track("ppt_create_fail", "reason", "模板下载失败");
            ToastUtils.showShort("模板下载失败，请稍后重试");
        }
    }

    /**
     * If the downloaded file cannot be opened, only the popup is dismissed, without a message.
     */
    private void openTemplateStream(String filePath, PPTInfoBean currentTemplate, LoadingPopupView loading) {
        try {
            InputStream input = new FileInputStream(filePath);
            createPpt(input, currentTemplate, loading);
        } catch (FileNotFoundException e) {
            ThreadUtils.runOnUiThread(loading::dismiss);
        }
    }

    /**
     * Parses the whole outlineText and then either expands slide bodies first or builds directly.
     * Any exception from parsing, expanding or building closes the template stream, is logged and
     * toasted, and dismisses the popup.
     */
    private void createPpt(InputStream templateStream, PPTInfoBean currentTemplate, LoadingPopupView loading) {
        try {
            PPTOutline outline = OutlineParser.parse(outlineText.toString(), true);
            if (getGenerateMode() == CommonEnum.GenerateOutlineMode.expand_outline) {
                expandOutlineThenCreate(templateStream, currentTemplate, outline, loading);
            } else {
                buildPptFile(templateStream, currentTemplate, outline, loading);
            }
        } catch (Exception e) {
            errorMessage = e.getMessage();
            e.printStackTrace();
            CloseUtils.closeIOQuietly(templateStream);
            EventTracker.track("ppt_create_fail", "reason", errorMessage);
            ToastUtils.showShort("创建PPT失败:" + e.getMessage());
            ThreadUtils.runOnUiThread(loading::dismiss);
        }
    }

    /**
     * Splits the outline's subtitles into batches, requests slide bodies for each batch in
     * parallel, waits for all of them, then builds the file from the expanded outline.
     */
    private void expandOutlineThenCreate(InputStream templateStream, PPTInfoBean currentTemplate,
                                         PPTOutline outline, LoadingPopupView loading) throws IOException, InterruptedException {
        totalBatches = 0;
        for (PPTOutline.Chapter chapter : outline.chapterList) {
            for (PPTOutline.Page page : chapter.pages) {
                totalBatches += page.subtitles.size();
            }
        }
        // five subtitles per request
        totalBatches = (totalBatches + 5 - 1) / 5;
        completedBatches = 0;

        // One count per batch; each batch's SectionCallback receives this latch. With no subtitles
        // the count is zero and await returns at once.
        CountDownLatch latch = new CountDownLatch(totalBatches);
        ThreadUtils.runOnUiThread(() -> updateProgress(loading));
        // Keys use the same i.j.k numbering that is written into the section text, so responses
        // can be matched back to their subtitles.
        Map<String, PPTOutline.Subtitle> indexMap = indexSubtitles(outline);

        ExecutorService pool = Executors.newFixedThreadPool(5);
        List<Future> futures = new ArrayList<>();
        StringBuilder sectionBuilder = new StringBuilder();
        int index = 0;

        for (int i = 1; i <= outline.chapterList.size(); i++) {
            PPTOutline.Chapter chapter = outline.chapterList.get(i - 1);
            for (int j = 1; j <= chapter.pages.size(); j++) {
                PPTOutline.Page page = chapter.pages.get(j - 1);
                for (int k = 1; k <= page.subtitles.size(); k++) {
                    PPTOutline.Subtitle subtitle = page.subtitles.get(k - 1);
                    // Each line is the 1-based number followed directly by the title, with no
                    // separator, such as "1.2.3Intro".
                    sectionBuilder.append(i).append(".")
                        .append(j).append(".").append(k).append(subtitle.title).append("\n");
                    // Submits after the 5th, 10th and later subtitles; any remainder is submitted
                    // after the loops.
                    if (index % 5 == 4) {
                        futures.add(submitSection(pool, outline, sectionBuilder.toString(), latch, indexMap, loading));
                        sectionBuilder = new StringBuilder();
                    }
                    index++;
                }
            }
        }

        if (sectionBuilder.length() > 0) {
            futures.add(submitSection(pool, outline, sectionBuilder.toString(), latch, indexMap, loading));
        }

        // Blocks this background thread until every batch has counted down.
        latch.await();
        pool.shutdown();
        ThreadUtils.runOnUiThread(() -> showCreatingText(loading));
        // The same template stream is used for building after the expansion has finished.
        buildPptFile(templateStream, currentTemplate, outline, loading);
    }

    /**
     * Builds the slides from the template master, fixes up the theme for the file name, saves the
     * file, closes the resources, records the file locally, uploads it, and on success opens it.
     */
    private void buildPptFile(InputStream templateStream, PPTInfoBean currentTemplate,
                              PPTOutline outline, BasePopupView loading) throws IOException {
        PPTMaster master = new PPTMaster(templateStream, null);
        XMLSlideShow ppt = null;
        int pageCount;
        String filePath;
        try {
            ppt = PptGenerator.generatePpt(outline, master);

            // A null presentation releases the master and stream and reports the failure without
            // saving.
            if (ppt == null) {
                master.close();
                if (templateStream != null) templateStream.close();
                ThreadUtils.runOnUiThread(loading::dismiss);
                ToastUtils.showShort("创建PPT失败：ppt is null");
                return;
            }

            // The slide count is read here, before ppt is closed.
            pageCount = ppt.getSlides().size();
            String outlineTheme = outline.theme;
            // When the parsed outline has no theme, the activity's theme is used, cut to 15
            // characters. For example, a 20-character theme keeps its first 15 characters.
            if (outlineTheme == null || outlineTheme.isEmpty()) {
                if (theme != null) {
                    outline.theme = theme;
                    if (theme.length() > 15) {
                        outline.theme = theme.substring(0, 15);
                    }
                }
            }
            // Keeps only word characters, whitespace and CJK ideographs U+4E00 to U+9FA5, so the
            // theme can serve as a file name. For example, "Q&A / Sales!" becomes "QA  Sales".
            outline.theme = outline.theme.replaceAll("[^\\w\\s\u4E00-\u9FA5]", "");

            filePath = PptGenerator.saveWithUniqueName(ppt, outline.theme + ".pptx");
        } catch (RuntimeException e) {
            master.close();
            if (ppt != null) ppt.close();
            throw e;
        }
        master.close();
        ppt.close();
        if (templateStream != null) templateStream.close();

        if (filePath == null) {
            ThreadUtils.runOnUiThread(loading::dismiss);
            ToastUtils.showShort("创建PPT失败：filePath is null");
            return;
        }

        // Builds the record for the new file, taking the icon from the template and the name from
        // the saved path.
        PPTInfoBean pptBean = new PPTInfoBean();
        pptBean.setIcon(currentTemplate.getIcon());
        pptBean.setFilePath(filePath);
        pptBean.setPageCount(pageCount);
        pptBean.setCreateTime(TimeUtils.getNowString());
        pptBean.setFileName(FileUtils.getFileName(filePath));

        // Inserted before the upload, so the local record exists even when the upload fails.
        PptRepository.getInstance().insert(pptBean);

        // Each typed override hands off to a helper that calls the base implementation first.
        CloudFileService.getInstance().upload(pptBean, new CloudResultCallback() {
            @Override
            public void onFailure(Object result) {
                onUploadFailed((String) result);
            }

            public void onUploadFailed(String result) {
                super.onFailure(result);
                ThreadUtils.runOnUiThread(loading::dismiss);
                ToastUtils.showShort("文件上传失败：" + result);
            }

            @Override
            public void onSuccess(Object result) {
                onUploaded((String) result);
            }

            public void onUploaded(String result) {
                super.onSuccess(result);
                // Counts one created PPT per successful upload.
                int count = SPUtils.getInstance().getInt("creat_ppt_count", 0) + 1;
                SPUtils.getInstance().put("creat_ppt_count", count, true);

                pptBean.setFileId(result);
                // The local update and the opening of the file happen only when updatePPTInfo
                // returns true; the popup is dismissed either way.
                if (WebOfficeHelper.updatePPTInfo(pptBean)) {
                    PptRepository.getInstance().update(pptBean);
                    ThreadUtils.runOnUiThread(() -> showCreatedPpt(pptBean));
                }
                ThreadUtils.runOnUiThread(loading::dismiss);
            }

            private void showCreatedPpt(PPTInfoBean bean) {
                LoginGuard.openPpt(PPTOutlineActivity.this, bean, false, false,
                    guideContent, theme, templateFileName);
            }
        });
    }

    /**
     * Wraps generateSection as a Callable for the pool; completion is signalled by the latch
     * rather than by the returned Future.
     */
    private Future submitSection(ExecutorService pool, PPTOutline outline, String sectionText,
                                 CountDownLatch latch, Map<String, PPTOutline.Subtitle> indexMap,
                                 LoadingPopupView loading) {
        return pool.submit(() -> generateSection(outline, sectionText, indexMap, loading, latch));
    }

    private Void generateSection(PPTOutline outline, String sectionText,
                                 Map<String, PPTOutline.Subtitle> indexMap,
                                 LoadingPopupView loading, CountDownLatch latch) {
        // Sends both the parsed outline theme and the activity theme with the source text and the
        // batch; SectionCallback gets this activity, the index map, the popup and the latch to
        // handle the reply.
        OutlineGenerator.generateSlideBody(outline.theme, theme, guideContent, sectionText,
            new SectionCallback(this, indexMap, loading, latch));
        return null;
    }

    /**
     * Maps each 1-based "chapter.page.subtitle" key to its subtitle, such as "2.1.3" for the third
     * subtitle on the first page of chapter two.
     */
    private Map indexSubtitles(PPTOutline outline) {
        Map<String, PPTOutline.Subtitle> indexMap = new HashMap<>();
        for (int i = 1; i <= outline.chapterList.size(); i++) {
            PPTOutline.Chapter chapter = outline.chapterList.get(i - 1);
            for (int j = 1; j <= chapter.pages.size(); j++) {
                PPTOutline.Page page = chapter.pages.get(j - 1);
                for (int k = 1; k <= page.subtitles.size(); k++) {
                    indexMap.put("" + i + "." + j + "." + k, page.subtitles.get(k - 1));
                }
            }
        }
        return indexMap;
    }

    /**
     * Shows completed/total batches; it touches the popup, so it has to be called on the UI
     * thread.
     */
    private void updateProgress(LoadingPopupView loading) {
        loading.setTitle("正在扩写大纲 " + completedBatches + "/" + totalBatches);
    }

    private static void showCreatingText(LoadingPopupView loading) {
        loading.setTitle("正在制作PPT...");
    }

    /**
     * Runs only in guide mode and only once. It highlights countText with a rounded outline,
     * places the guide layout above it, and lets a tap anywhere dismiss it; when the guide is
     * removed, countText is clicked programmatically.
     */
    private void showGuide() {
        if (guideShown || !isGuideMode) return;
        guideShown = true;

        HighlightOptions.Builder optionsBuilder = new HighlightOptions.Builder();
        HighlightOptions options = optionsBuilder.build();

        GuidePage overlay = GuidePage.newInstance()
            .addHighLightWithOptions(this.binding.countText, options)
            .addHighLight(this.binding.countText, HighLight.Shape.ROUND_RECTANGLE,
                SizeUtils.dp2px(10.0f), 10,
                new RelativeGuide(R.layout.view_guide_2, Gravity.TOP, 1))
            .setBackgroundColor(Color.parseColor("#66222222"))
            .setEverywhereCancelable(true);

        Controller guide = NewbieGuide.with(this)
            .setLabel("guide2")
            .addGuidePage(overlay)
            .setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onRemoved(Controller guide) {
                    PPTOutlineActivity.this.binding.countText.performClick();
                    guideShowing = false;
                }

                @Override
                public void onShowed(Controller guide) {
                    guideShowing = true;
                }
            })
            .show();

        optionsBuilder.setOnClickListener(view -> onGuideNextClicked(guide, view));
    }

    /**
     * Clicks countText, then removes the guide.
     */
    private void onGuideNextClicked(Controller guide, View view) {
        this.binding.countText.performClick();
        guide.remove();
    }

    /**
     * Writes the raw Markdown outline to <theme or "share">.md in the external app cache on an IO
     * thread; an empty returned path means the write failed.
     */
    private void shareOutlineAsMarkdown() {
        EventTracker.trackAction("share_outline_dialog", "share_markdown");
        LoadingPopupView popup = DialogPopups.showLoading(this, "正在处理...");

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onSuccess(String result) {
                onFileReady(result);
            }

            public void onFileReady(String result) {
                popup.dismiss();
                if (result.isEmpty()) {
                    ToastUtils.showShort("分享失败");
                    return;
                }
                PptShare.showShareDialog(PPTOutlineActivity.this, result);
            }

            @Override
            public String doInBackground() {
                String name = theme == null || theme.isEmpty() ? "share" : theme;
                String path = PathUtils.getExternalAppCachePath() + "/" + name + ".md";
                if (!FileIOUtils.writeFileFromString(path, outlineText.toString())) {
                    return "";
                }
                return path;
            }
        });
    }

    /**
     * Same flow as the Markdown export, but every '#' is removed and the file is saved as .txt.
     */
    private void shareOutlineAsTxt() {
        EventTracker.trackAction("share_outline_dialog", "share_txt");
        LoadingPopupView popup = DialogPopups.showLoading(this, "正在处理...");

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onSuccess(String result) {
                onFileReady(result);
            }

            public void onFileReady(String result) {
                popup.dismiss();
                if (result.isEmpty()) {
                    ToastUtils.showShort("分享失败");
                    return;
                }
                PptShare.showShareDialog(PPTOutlineActivity.this, result);
            }

            @Override
            public String doInBackground() {
                String name = theme == null || theme.isEmpty() ? "share" : theme;
                String path = PathUtils.getExternalAppCachePath() + "/" + name + ".txt";
                String content = outlineText.toString().replaceAll("#", "");
                if (!FileIOUtils.writeFileFromString(path, content)) {
                    return "";
                }
                return path;
            }
        });
    }

    /**
     * Writes the outline, with '#' removed, into one paragraph with one 18-point black run; if the
     * file cannot be written, success stays false and an empty path is returned.
     */
    private void shareOutlineAsWord() {
        EventTracker.trackAction("share_outline_dialog", "share_word");
        LoadingPopupView popup = DialogPopups.showLoading(this, "正在处理...");

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onSuccess(String result) {
                onFileReady(result);
            }

            public void onFileReady(String result) {
                popup.dismiss();
                if (result.isEmpty()) {
                    ToastUtils.showShort("分享失败");
                    return;
                }
                PptShare.showShareDialog(PPTOutlineActivity.this, result);
            }

            @Override
            public String doInBackground() throws IOException {
                String name = theme == null || theme.isEmpty() ? "share" : theme;
                String path = PathUtils.getExternalAppCachePath() + "/" + name + ".docx";
                boolean success = false;

                try (XWPFDocument doc = new XWPFDocument()) {
                    XWPFRun run = doc.createParagraph().createRun();
                    run.setText(outlineText.toString().replaceAll("#", ""));
                    run.setFontFamily("宋体");
                    run.setFontSize(18);
                    run.setColor("000000");
                    try (FileOutputStream fos = new FileOutputStream(path)) {
                        doc.write(fos);
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return success ? path : "";
            }
        });
    }

    /**
     * Throws IllegalArgumentException when wordToPptType is not a constant name of the enum.
     */
    private CommonEnum.GenerateOutlineMode getGenerateMode() {
        return CommonEnum.GenerateOutlineMode.valueOf(wordToPptType);
    }

    /**
     * Handlers exposed to the layout; the class has no fields of its own, so separate instances
     * such as the one used for cancelGeneration all act on the same activity state.
     */
    public class OutlineActions {
        public void onBack() {
            PPTOutlineActivity.this.onBackPressed();
        }

        /**
         * Does nothing for an empty outline. Without a free trial the VIP page opens; otherwise
         * the option index maps in array order to TXT, Word and Markdown.
         */
        public void showShareDialog() {
            if (outlineText.toString().isEmpty()) return;
            EventTracker.trackAction("OutlinePage", "share_outline");

            if (!CouponManager.canUseFreeTrial()) {
                LoginGuard.openVip("share_outline");
            } else {
                EventTracker.track("share_outline_dialog_show");
                DialogPopups.showOptions(PPTOutlineActivity.this, "选择格式",
                    new String[]{"导出大纲为TXT", "导出大纲为Word", "导出大纲为Markdown"},
                    new int[]{R.drawable.ic_dialog_txt, R.drawable.ic_dialog_word, R.drawable.ic_dialog_md},
                    new PageLoader() {
                        @Override
                        public void onSelect(int index, String content) {
                            switch (index) {
                                case 0: shareOutlineAsTxt(); break;
                                case 1: shareOutlineAsWord(); break;
                                case 2: shareOutlineAsMarkdown(); break;
                            }
                        }
                    });
            }
        }

        /**
         * Throttled against rapid clicks, and works only after generation has finished.
         */
        public void nextStep() {
            if (ClickThrottle.isRapidClick()) return;
            if (!generationDone) {
                ToastUtils.showLong("大纲正在生成中，请稍后");
            } else {
                EventTracker.trackActionState("OutlinePage", "next_step",
                    isGuideMode, isWordToPpt);
                if (template != null) {
                    createPptFromOutline();
                } else {
                    // Passes the outline and mode to template selection under the same extra keys
                    // this screen reads for markdownString, wordToPptTypeName, isGuideMode and
                    // isWordToPpt.
                    ARouter.getInstance().build("/app/select_template")
                        .withString("markdownString", outlineText.toString())
                        .withString("themeString", theme)
                        .withString("wordToPptTypeName", wordToPptType)
                        .withBoolean("isGuideMode", isGuideMode)
                        .withBoolean("isWordToPpt", isWordToPpt)
                        .navigation();
                }
            }
        }

        /**
         * startOutlineGeneration clears the buffers and flags, so a fresh outline replaces the old
         * one; in local mode guideContent is revealed again.
         */
        public void regenerate() {
            if (ClickThrottle.isRapidClick()) return;
            if (!generationDone) {
                ToastUtils.showLong("大纲正在生成中，请稍后再试");
            } else {
                EventTracker.trackAction("OutlinePage", "change_outline");
                PPTOutlineActivity.this.startOutlineGeneration();
            }
        }

        /**
         * Hides both feedback icons so that feedback is given once.
         */
        public void onSatisfied() {
            if (ClickThrottle.isRapidClick()) return;
            if (!generationDone) {
                ToastUtils.showLong("大纲正在生成中，请稍后再试");
            } else {
                ToastUtils.showLong("感谢您的反馈");
                EventTracker.track("outline_satisfy", "isSatisfy", "true");
                binding.addIcon.setVisibility(View.GONE);
                binding.deleteIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Opens the report dialog, asking the user to log in first when needed; a cancelled or
         * failed login does nothing.
         */
        public void ensureLoginThenExport() {
            if (UserManager.getInstance().isLogin()) {
                DialogPopups.showReportDialog(PPTOutlineActivity.this);
            } else {
                LoginHelper.login(PPTOutlineActivity.this, new UserManager.Callback() {
                    @Override
                    public void onCancel() {}
                    @Override
                    public void onSuccess() {
                        DialogPopups.showReportDialog(PPTOutlineActivity.this);
                    }
                    @Override
                    public void onError() {}
                });
            }
        }

        /**
         * Sets all three flags so that the typing loops, the polling loop and the reveal loop
         * exit, then stops the stream if it has opened. LiveData.setValue must be called on the
         * main thread, and every caller in this file runs there.
         */
        public void cancelGeneration() {
            viewModel.isGenerating.setValue(false);
            generationDone = true;
            generationCancelled = true;
            typingFinished = true;
            if (eventSource != null) {
                eventSource.cancel();
            }
        }

        /**
         * Negative feedback sends the full outline text with the event before the feedback dialog
         * opens.
         */
        public void onDissatisfied() {
            if (ClickThrottle.isRapidClick()) return;
            if (!generationDone) {
                ToastUtils.showLong("大纲正在生成中，请稍后再试");
            } else {
                binding.addIcon.setVisibility(View.GONE);
                binding.deleteIcon.setVisibility(View.GONE);
                EventTracker.track("outline_satisfy",
                    "isSatisfy", "false",
                    "content", outlineText.toString());
                DialogPopups.showFeedback(PPTOutlineActivity.this, "大纲生成", null);
            }
        }
    }

    /**
     * Progress counters for outline expansion; totalBatches and completedBatches are reset at the
     * start of each expansion and read by updateProgress.
     */
    int totalBatches = 0;
    int completedBatches = 0;
}
