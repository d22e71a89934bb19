/*
 * Shows a chat-style list in which a PPT outline is built up as markdown, then lets the user stop,
 * regenerate, export or turn that outline into a PPT file. The outline either streams in through
 * OutlineGenerator callbacks, one character at a time, or is typed out locally from the passed-in
 * content. The shared markdown buffer and the generationFinished flag are written from background
 * threads and read on the UI thread; that flag gates back navigation, regeneration and the next
 * step. The next step syncs the last chat item into markdown, loads or downloads a template,
 * optionally expands subtitles in parallel batches, then saves, uploads and opens the file.
 */
package com.evsavel.ppttemplate.ui;

import ppt.template.OutlineChatAdapter;

import app.ai.outline.OutlineGenerator;

import analytics.ClickThrottle;
import analytics.EventTracker;
import analytics.PptShare;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseActivity;
import base.FragmentConfig;

import app.callback.PageLoader;
import app.callback.VoidCallback;

import cloud.CloudFileService;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.FileUtils;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.evsavel.ppttemplate.bean.BaiduContentModerationBean;
import com.evsavel.ppttemplate.bean.OutlineChatBean;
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

import app.databinding.DataBindingIds;
import app.databinding.PptOutlineV2Binding;





import helper.ContentModerator;
import helper.LoginGuard;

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

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import parser.OutlineParser;
import parser.TemplateLoader;

import app.ppt.PptGenerator;

import task.BackgroundRunner;

import viewmodel.PptOutlineV2ViewModel;

import app.vip.CouponManager;
import app.vip.LoginHelper;
import app.vip.PptRepository;

@Route(path = "/app/outline")
public class PPTOutlineActivityV2 extends BaseActivity<PptOutlineV2Binding> {
    /**
     * Template chosen before entering; when null, nextStep routes to template selection instead of
     * building the PPT here.
     */
    @Autowired(name = "pptInfoBean")
    public PPTInfoBean template;
    /**
     * When true, startGeneration types out the supplied content locally instead of requesting an
     * outline from the server.
     */
    @Autowired(name = "isLocalMode")
    public boolean directWrite = false;
    /**
     * Enables the one-time highlight guide, and makes back press show a toast instead of a confirm
     * dialog while generating.
     */
    @Autowired(name = "isGuideMode")
    public boolean guideMode = false;
    @Autowired(name = "isWordToPpt")
    public boolean wordToPpt = false;
    /**
     * Must equal the name of a CommonEnum.GenerateOutlineMode constant, because getGenerateMode
     * resolves it with valueOf, which throws for any other string.
     */
    @Autowired(name = "wordToPptTypeName")
    public String wordToPptType = "normal";
    private PptOutlineV2ViewModel viewModel;
    OutlineChatAdapter adapter;
    LinearLayoutManager layoutManager;
    private BasePopupView outlinePopup;
    /**
     * Stream handle stored in onOpen; stopGeneration and onDestroy cancel it so no further chunks
     * arrive.
     */
    private EventSource eventSource;

    /**
     * Set by loadTemplate and later forwarded to the opened PPT.
     */
    private String templateFileName = null;
    private String errorReason = "unknown";
    /**
     * Source text: typed out directly in local mode and sent as context for subtitle expansion.
     */
    @Autowired(name = "markdownString")
    public String content;
    /**
     * Outline topic; if it is null or empty, startGeneration returns without starting anything.
     */
    @Autowired
    public String theme;
    /**
     * StringBuffer because background streaming, typing and export threads append to it while the
     * UI thread reads it.
     */
    public StringBuffer markdown = new StringBuffer();
    public StringBuffer reasoning = new StringBuffer("");
    /**
     * False while text is arriving; set true by stopGeneration, onError, onClosed or the last
     * typed chunk, and checked by the typing loop to stop early.
     */
    private boolean generationFinished = false;
    //引导
    public boolean guideShown = false;
    /**
     * True while the guide overlay is visible, so onBackPressed ignores back presses.
     */
    private boolean guideShowing = false;
    /**
     * Number of five-subtitle request batches in expand mode, shown with completedSteps in the
     * progress title.
     */
    int totalSteps = 0;
    int completedSteps = 0;

    /**
     * Used as the reduce combiner: always keeping the second argument makes the reduction return
     * the last element of the stream.
     */
    private static OutlineChatBean selectLast(OutlineChatBean existing, OutlineChatBean replacement) {
        return replacement;
    }

    /**
     * Aligns the last item's bottom edge with the list's bottom edge; e.g. a list 1200px high and
     * an item 300px high give offset 900. Does nothing if the item is not yet laid out.
     */
    private void scrollToBottom() {
        int lastIndex = adapter.getItemCount() - 1;
        View view = layoutManager.findViewByPosition(lastIndex);
        if (view != null) {
            int offset = binding.listView.getHeight() - view.getHeight();
            layoutManager.scrollToPositionWithOffset(lastIndex, offset);
        }
    }

    /**
     * Copies the full markdown into the bean. A normal refresh always redraws; a forced refresh
     * redraws only when toItemBeans reports a change.
     */
    private void refreshBean(boolean forceRefresh, OutlineChatBean bean) {
        bean.setMessage(markdown.toString());
        if (!forceRefresh || bean.toItemBeans()) {
            adapter.notifyDataSetChanged();
            // 等 RecyclerView 完成布局后再滚动到底部（最新消息）
            binding.listView.post(this::scrollToBottom);
        }

    }

    private static boolean isMarkdownBean(OutlineChatBean item) {
        return item.getType() == OutlineChatBean.OutlineType.markdown;
    }

    /**
     * Picks the last markdown-type bean in the chat list; initChatList adds one, so there is
     * normally a target.
     */
    private void refreshLastMarkdown(boolean forceRefresh) {
        viewModel.chatList.getValue().stream()
                .filter(PPTOutlineActivityV2::isMarkdownBean)
                .reduce((first, second) -> selectLast(first, second))
                .ifPresent(item -> refreshBean(forceRefresh, item));
    }

    /**
     * Tapping the highlight forwards the click to the label and then closes the guide.
     */
    private void onGuideClick(Controller controller, View v) {
        binding.labelText.performClick();
        controller.remove();
    }

    /**
     * E.g. with 3 of 5 batches done, the title reads "正在扩写大纲 3/5".
     */
    private void updateExpandProgress(LoadingPopupView loadingPopup) {
        loadingPopup.setTitle("正在扩写大纲 " + completedSteps + "/" + totalSteps);
    }

    private static void showMakingPpt(LoadingPopupView loadingPopup) {
        loadingPopup.setTitle("正在制作PPT...");
    }

    /**
     * Lets background callbacks close the loading popup, since popups must be touched on the UI
     * thread.
     */
    public void dismissPopupOnUi() {
        ThreadUtils.runOnUiThread(this::dismissPopup);
    }

    /**
     * Streaming and typing threads call this, so the chat list is only changed on the UI thread.
     */
    private void refreshMarkdownAsync(boolean forceRefresh) {
        ThreadUtils.runOnUiThread(() -> refreshLastMarkdown(forceRefresh));
    }

    /**
     * Three cases: the guide is visible (ignore), generation is still running (toast in guide
     * mode, otherwise confirm, stop and quit), or generation is done (confirm and quit).
     */
    @Override
    public void onBackPressed() {
        if (guideShowing) {
            return;
        } else if (!generationFinished) {
            if (guideMode) {
                ToastUtils.showLong("大纲正在生成中，请稍后");
            } else {
                DialogPopups.showConfirm(this,
                        "提示", "PPT大纲正在生成中，确定退出吗？", new VoidCallback() {
                            @Override
                            public void onConfirm() {
                                // A fresh OutlineActions works because it is an inner class acting
                                // on this activity's shared state.
                                new OutlineActions().stopGeneration();
                                PPTOutlineActivityV2.this.finish();
                            }
                        });
            }
        } else {
            //提示确认退出
            DialogPopups.showConfirm(this,
                    "提示", "确定退出大纲界面吗？", new VoidCallback() {
                        @Override
                        public void onConfirm() {
                            new OutlineActions().stopGeneration();
                            PPTOutlineActivityV2.this.finish();
                        }
                    });
        }
    }

    /**
     * Reads viewModel right after super.onCreate, so it must already be set by initViewModel at
     * that point. The chat list is built before generation starts, because each refresh writes
     * into its markdown bean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.track("ppt_outline_show", "isGuideMode", guideMode + "");

        viewModel.guideModeLive.setValue(guideMode);
        viewModel.directWriteLive.setValue(AbTest.isDirectWriteEnabled());

        initChatList();
        // Counts every opening of this page in shared preferences; the final true argument commits
        // the write at once.
        int freeUseCount = SPUtils.getInstance().getInt("free_use_count", 0);
        SPUtils.getInstance().put("free_use_count", ++freeUseCount, true);
        startGeneration();
    }


    /**
     * Highlights the label with a rounded rectangle and a layout placed above it; removing the
     * guide also clicks the label and clears guideShowing.
     */
    private void showGuide() {
        if (guideShown || !guideMode) return;
        guideShown = true;
        HighlightOptions.Builder optionsBuilder = new HighlightOptions.Builder();
        HighlightOptions options = optionsBuilder.build();
        Controller guideController = NewbieGuide.with(this).setLabel("guide2").addGuidePage(GuidePage.newInstance().addHighLightWithOptions(binding.labelText,
                        options)
                .addHighLight(binding.labelText, HighLight.Shape.ROUND_RECTANGLE, SizeUtils.dp2px(10.0F), 10, new RelativeGuide(R.layout.view_guide_2, Gravity.TOP, 1))
                .setBackgroundColor(Color.parseColor("#66222222"))
                .setEverywhereCancelable(true))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller guideController) {
                        binding.labelText.performClick();
                        guideShowing = false;
                    }

                    @Override
                    public void onShowed(Controller guideController) {
                        guideShowing = true;
                    }
                }).show();
        optionsBuilder.setOnClickListener((v) -> onGuideClick(guideController, v));

    }


    /**
     * Runs on a background thread. Parses the markdown into a PPTOutline and either expands
     * subtitles first or saves directly. Any exception is recorded as errorReason, the template
     * stream is closed, a failure event and toast are shown, and the popup is dismissed.
     */
    private void createPpt(InputStream pptInputStream, PPTInfoBean template, LoadingPopupView loadingPopup) {
        try {
            PPTOutline outline = OutlineParser.parse(markdown.toString(), true);
            if (getGenerateMode() == CommonEnum.GenerateOutlineMode.expand_outline) {
                createExpandedPpt(pptInputStream, template, outline, loadingPopup);
            } else {
                savePptFile(pptInputStream, template, outline, loadingPopup);
            }
        } catch (Exception e) {
            errorReason = e.getMessage();
            e.printStackTrace();
            CloseUtils.closeIOQuietly(pptInputStream);
            EventTracker.track("ppt_create_fail", "reason", errorReason);
            ToastUtils.showShort("创建PPT失败:" + e.getMessage());
            ThreadUtils.runOnUiThread(loadingPopup::dismiss);
        }
    }

    /**
     * Blocks the calling thread until every batch finishes. Subtitles are numbered
     * chapter.page.subtitle, collected into groups of five and sent on a five-thread pool. Each
     * batch's callback receives the latch, the subtitle map and the popup, and this method awaits
     * the latch before saving the file.
     */
    private void createExpandedPpt(InputStream pptInputStream, PPTInfoBean template, PPTOutline outline, LoadingPopupView loadingPopup) throws IOException, InterruptedException {
        totalSteps = 0;
        for (PPTOutline.Chapter chapter : outline.chapterList) {
            for (PPTOutline.Page page : chapter.pages) {
                totalSteps += page.subtitles.size();
            }
        }
        //每5个小标题一组请求，向上取整
        totalSteps = (totalSteps + 5 - 1) / 5;
        completedSteps = 0;
        int chapterSeq = 1, pageSeq = 1, subtitleSeq = 1;
        int i = 0;
        // Sized to the batch count; await returns only after the latch has been counted down that
        // many times.
        CountDownLatch countDownLatch = new CountDownLatch(totalSteps);
        ThreadUtils.runOnUiThread(() -> updateExpandProgress(loadingPopup));
        Map<String, PPTOutline.Subtitle> outlineMap = buildOutlineIndex(outline);
        ExecutorService executor = Executors.newFixedThreadPool(5);
        List<Future<?>> futures = new ArrayList<>();
        StringBuilder subtitles = new StringBuilder();
        for (PPTOutline.Chapter chapter : outline.chapterList) {
            // Page and subtitle numbers restart at 1 in each chapter and page, matching
            // buildOutlineIndex, so keys like "2.1.3" line up.
            pageSeq = 1;
            for (PPTOutline.Page page : chapter.pages) {
                subtitleSeq = 1;
                for (PPTOutline.Subtitle subtitle : page.subtitles) {
                    // Each line is the number followed directly by the title, e.g. "1.2.3Market
                    // size".
                    subtitles.append(chapterSeq).append(".").append(pageSeq).append(".").append(subtitleSeq).append(subtitle.title).append("\n");
                    // i counts subtitles across all chapters, so the 5th, 10th, 15th and later
                    // subtitles each close a batch.
                    if (i % 5 == 4) {
                        futures.add(submitChapterTask(executor, outline, subtitles.toString(), countDownLatch, outlineMap, loadingPopup));
                        subtitles = new StringBuilder();
                    }
                    i++;
                    subtitleSeq++;
                }
                pageSeq++;
            }
            chapterSeq++;
        }
        // Sends the last partial batch, e.g. the final 2 of 12 subtitles. Its presence keeps the
        // number of submitted tasks equal to totalSteps.
        if (subtitles.length() > 0) {
            futures.add(submitChapterTask(executor, outline, subtitles.toString(), countDownLatch, outlineMap, loadingPopup));
        }

        //等待所有请求完成
        countDownLatch.await();
        //关闭线程池
        executor.shutdown();
        ThreadUtils.runOnUiThread(() -> showMakingPpt(loadingPopup));
        // 制作PPT
        savePptFile(pptInputStream, template, outline, loadingPopup);
    }

    /**
     * Returns Void so the submitted lambda is a Callable. The SubtitleExpandCallback gets the
     * index and latch to write results back and report progress.
     */
    private Void requestSubtitleChunk(PPTOutline outline, String subtitleList, Map<String, PPTOutline.Subtitle> outlineMap, LoadingPopupView loadingPopup, CountDownLatch countDownLatch) {
        OutlineGenerator.generateSlideBody(outline.theme, theme, content, subtitleList, new SubtitleExpandCallback(this, outlineMap, loadingPopup, countDownLatch));
        return null;
    }

    /**
     * Maps keys such as "1.2.3" (1-based chapter, page and subtitle index) to Subtitle objects,
     * using the same numbering written into the batch request text.
     */
    private Map<String, PPTOutline.Subtitle> buildOutlineIndex(PPTOutline outline) {
        Map<String, PPTOutline.Subtitle> map = new HashMap<>();
        int chapterSeq = 1, pageSeq = 1, subtitleSeq = 1;
        for (PPTOutline.Chapter chapter : outline.chapterList) {
            pageSeq = 1;
            for (PPTOutline.Page page : chapter.pages) {
                subtitleSeq = 1;
                for (PPTOutline.Subtitle subtitle : page.subtitles) {
                    // 预先计算每个小节所属的序号
                    map.put(chapterSeq + "." + pageSeq + "." + subtitleSeq, subtitle);
                    subtitleSeq++;
                }
                pageSeq++;
            }
            chapterSeq++;
        }
        return map;
    }

    /**
     * Builds slides from the outline with the template master and saves them under a name taken
     * from the theme. It then records the file in the local repository, uploads it, and on success
     * stores the cloud id and opens the file. A RuntimeException closes master and slideshow
     * before being rethrown.
     */
    private void savePptFile(InputStream pptInputStream, PPTInfoBean template, PPTOutline outline, BasePopupView loadingPopup) throws IOException {
        PPTMaster master = new PPTMaster(pptInputStream, null);
        org.apache.poi.xslf.usermodel.XMLSlideShow ppt = null;
        int pageCount;
        String path;
        try {
            ppt = PptGenerator.generatePpt(outline, master);
            // A null slideshow ends the flow here: resources are closed, the popup is dismissed
            // and a failure toast is shown.
            if (ppt == null) {
                master.close();
                if (pptInputStream != null) pptInputStream.close();
                ThreadUtils.runOnUiThread(loadingPopup::dismiss);
                ToastUtils.showShort("创建PPT失败：ppt is null");
                return;
            }
            pageCount = ppt.getSlides().size();
            // A missing outline theme falls back to the page theme, cut to its first 15
            // characters.
            if (outline.theme == null || outline.theme.isEmpty()) {
                if (theme != null) {
                    outline.theme = theme;
                    if (theme.length() > 15) {
                        outline.theme = theme.substring(0, 15);
                    }
                }
            }
            // Keeps only word characters, whitespace and CJK ideographs, so e.g. "AI/未来?" becomes
            // "AI未来" before being used as the file name.
            outline.theme = outline.theme.replaceAll("[^\\w\\s\\u4e00-\\u9fa5]", "");
            path = PptGenerator.saveWithUniqueName(ppt, outline.theme + ".pptx");
        } catch (RuntimeException e) {
            master.close();
            if (ppt != null) ppt.close();
            throw e;
        }
        master.close();
        ppt.close();
        if (pptInputStream != null) pptInputStream.close();
        if (path == null) {
            ThreadUtils.runOnUiThread(loadingPopup::dismiss);
            ToastUtils.showShort("创建PPT失败：filePath is null");
            return;
        }
        // The new record takes the template icon, the slide count read before closing, the current
        // time and the saved file name.
        PPTInfoBean newItem = new PPTInfoBean();
        newItem.setIcon(template.getIcon());
        newItem.setFilePath(path);
        newItem.setPageCount(pageCount);
        newItem.setCreateTime(TimeUtils.getNowString());
        newItem.setFileName(FileUtils.getFileName(path));
        // 保存到本地数据库
        PptRepository.getInstance().insert(newItem);
        CloudFileService.getInstance().upload(newItem, new CloudFileService.CloudResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            @Override
            public void onFailure(Object o) {
                handleFailure((String) o);
            }

            // After a successful upload, bumps the created-PPT counter and attaches the returned
            // file id. The local record is updated and the file opened only when WebOfficeHelper
            // accepts the info; the popup is dismissed either way.
            public void handleSuccess(String fileId) {
                super.onSuccess(fileId);
                int count = SPUtils.getInstance().getInt("creat_ppt_count", 0);
                SPUtils.getInstance().put("creat_ppt_count", count + 1, true);
                newItem.setFileId(fileId);
                if (WebOfficeHelper.updatePPTInfo(newItem)) {
                    // 保存到本地数据库
                    PptRepository.getInstance().update(newItem);
                    ThreadUtils.runOnUiThread(() -> openCreatedPpt(newItem));
                }
                ThreadUtils.runOnUiThread(loadingPopup::dismiss);
            }

            private void openCreatedPpt(PPTInfoBean item) {
                LoginGuard.openPpt(PPTOutlineActivityV2.this, item, false, false, content, theme, templateFileName);
            }

            // An upload failure leaves the locally inserted record in place and only shows the
            // error.
            public void handleFailure(String error) {
                super.onFailure(error);
                ThreadUtils.runOnUiThread(loadingPopup::dismiss);
                ToastUtils.showShort("文件上传失败：" + error);
            }
        });

    }

    private Future<?> submitChapterTask(ExecutorService executor, PPTOutline outline, String subtitles, CountDownLatch countDownLatch, Map<String, PPTOutline.Subtitle> outlineMap, LoadingPopupView loadingPopup) {
        return executor.submit(() -> requestSubtitleChunk(outline, subtitles, outlineMap, loadingPopup, countDownLatch));
    }


    /**
     * Only the outline loading popup is handled here; PPT-building popups are dismissed by their
     * own flows.
     */
    private void dismissPopup() {
        if (outlinePopup != null) {
            if (outlinePopup.isShow())
                outlinePopup.dismiss();
        }
    }

    /**
     * Writes the current markdown to a timestamped .md file in the external app cache on an IO
     * thread. An empty path tells shareResult that the write failed.
     */
    private void shareAsMarkdown() {
        EventTracker.trackAction("share_outline_dialog", "share_markdown");
        LoadingPopupView loadingPopup = DialogPopups.showLoading(this, "正在处理...");
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public void onSuccess(Object o) {
                shareResult((String) o);
            }

            @Override
            public String doInBackground() {
                String cacheDir = PathUtils.getExternalAppCachePath();
                String fileName = "大纲分享" + TimeUtils.getNowString() + ".md";
                String path = cacheDir + "/" + fileName;
                boolean success = com.blankj.utilcode.util.FileIOUtils.writeFileFromString(path, markdown.toString());
                if (!success) {
                    return "";
                }
                return path;
            }

            public void shareResult(String path) {
                loadingPopup.dismiss();
                if (path.isEmpty()) {
                    ToastUtils.showShort("分享失败");
                } else {
                    PptShare.showShareDialog(PPTOutlineActivityV2.this, path);
                }
            }
        });
    }

    /**
     * Same flow as the markdown export, but every '#' is removed so headings become plain lines.
     */
    private void shareAsTxt() {
        EventTracker.trackAction("share_outline_dialog", "share_txt");
        LoadingPopupView loadingPopup = DialogPopups.showLoading(this, "正在处理...");
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public void onSuccess(Object o) {
                shareResult((String) o);
            }

            @Override
            public String doInBackground() {
                String cacheDir = PathUtils.getExternalAppCachePath();
                String fileName = "大纲分享" + TimeUtils.getNowString() + ".txt";
                String path = cacheDir + "/" + fileName;
                boolean success = com.blankj.utilcode.util.FileIOUtils.writeFileFromString(path, markdown.toString().replaceAll("#", ""));
                if (!success) {
                    return "";
                }
                return path;
            }

            public void shareResult(String path) {
                loadingPopup.dismiss();
                if (path.isEmpty()) {
                    ToastUtils.showShort("分享失败");
                } else {
                    PptShare.showShareDialog(PPTOutlineActivityV2.this, path);
                }
            }
        });
    }

    /**
     * Puts the whole outline, with '#' removed, into a single paragraph run in 宋体, size 18, black.
     * success is set only after the write completes, so any write error yields an empty path.
     */
    private void shareAsWord() {
        EventTracker.trackAction("share_outline_dialog", "share_word");
        LoadingPopupView loadingPopup = DialogPopups.showLoading(this, "正在处理...");
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public void onSuccess(Object o) {
                shareResult((String) o);
            }

            @Override
            public String doInBackground() throws IOException {
                String cacheDir = PathUtils.getExternalAppCachePath();
                String fileName = "大纲分享" + TimeUtils.getNowString() + ".docx";
                String path = cacheDir + "/" + fileName;
                boolean success = false;
                try (XWPFDocument document = new XWPFDocument()) {
                    XWPFRun run = document.createParagraph().createRun();
                    run.setText(markdown.toString().replaceAll("#", ""));
                    run.setFontFamily("宋体");
                    run.setFontSize(18);
                    run.setColor("000000");
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        document.write(out);
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!success) {
                    return "";
                }
                return path;
            }

            public void shareResult(String path) {
                loadingPopup.dismiss();
                if (path.isEmpty()) {
                    ToastUtils.showShort("分享失败");
                } else {
                    PptShare.showShareDialog(PPTOutlineActivityV2.this, path);
                }
            }
        });
    }


    /**
     * Has the last chat bean rebuild its markdown string and, if that is not empty, replaces the
     * buffer with it, so exports and PPT building use the list's current content rather than the
     * raw streamed text. Only the last item is checked.
     */
    private void syncLastMessage() {
        int count = viewModel.chatList.getValue().size();
        if (count > 0) {
            viewModel.chatList.getValue().get(count - 1).toMarkdownString();
            if (!viewModel.chatList.getValue().get(count - 1).getMarkdownString().isEmpty()) {
                markdown.setLength(0);
                markdown.append(viewModel.chatList.getValue().get(count - 1).getMarkdownString());
            }
        }
    }


    /**
     * Results are ignored once the activity is finishing or destroyed. A conclusion type of 1
     * counts as a pass and is the only case forwarded to the caller's callback. Any other value
     * stops generation and closes the page, and a moderation error shows its message and closes
     * the page.
     */
    private void checkContent(String text, ContentModerator.ModerationCallback callback) {
        ContentModerator.check(text, new ContentModerator.ModerationCallback() {
            @Override
            public void onResult(BaiduContentModerationBean resultBean) {
                if (isFinishing() || isDestroyed() || binding == null) return;
                if (resultBean.getConclusionType().intValue() != 1) {
                    ThreadUtils.runOnUiThread(this::showViolation);
                } else {
                    if (callback != null) callback.onResult(resultBean);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (isFinishing() || isDestroyed() || binding == null) return;

                ThreadUtils.runOnUiThread(() -> showErrorAndFinish(errorMsg));
            }

            private void showErrorAndFinish(String errorMsg) {
                ToastUtils.showShort(errorMsg);
                PPTOutlineActivityV2.this.finish();
            }

            private void showViolation() {
                ToastUtil.show("内容不合规");
                new OutlineActions().stopGeneration();
                PPTOutlineActivityV2.this.finish();
            }

        });
    }

    /**
     * Resets the buffers, shows a loading popup and streams the outline. Each chunk is appended
     * and shown; the stream end marks generation done and sends the text to moderation. In local
     * mode the work goes to startGuideGeneration instead.
     */
    private void startGeneration() {
        if (directWrite) {
            startGuideGeneration();
            return;
        }
        if (theme == null || theme.isEmpty()) return;
        viewModel.generating.setValue(true);
        generationFinished = false;

        markdown.setLength(0);
        reasoning.setLength(0);
        reasoning.append("");
        EventTracker.track("ppt_outline_create_start", "theme", theme);
        outlinePopup = DialogPopups.showLoading(this, "正在生成大纲...");
        OutlineGenerator.generateOutline(theme, wordToPpt, getGenerateMode(), new OutlineGenerator.OutlineCallback() {
            @Override
            public void onSuccess(String result) {
                if (isFinishing() || isDestroyed() || binding == null) return;
                if (result == null || result.isEmpty()) {
                    dismissPopupOnUi();
                    ThreadUtils.runOnUiThread(this::showGenerateFailed);
                    return;
                }
                // A chunk arriving after the user stopped is not appended. The text so far is
                // moderated with empty callbacks, so only a violation or an error has any effect.
                if (generationFinished) {
                    //生成停止，处理内容
                    checkContent(markdown.toString(), new ContentModerator.ModerationCallback() {
                        @Override
                        public void onResult(BaiduContentModerationBean resultBean) {

                        }

                        @Override
                        public void onError(String errorMsg) {

                        }
                    });
                    return;
                }
                try {
                    JSONObject data = JSON.parseObject(result);
                    // Chunks are JSON objects whose output.text holds the new text; an empty text
                    // is skipped.
                    String newText = data.getJSONObject("output").getString("text");
                    if (newText == null || newText.isEmpty()) return;

                    // 逐字追加，呈现打字效果
                    for (char c : newText.toCharArray()) {
                        if (c != '`') {
                            markdown.append(c);
                            ThreadUtils.runOnUiThread(this::refreshMarkdown);
                            Thread.sleep(20);
                        }
                    }
                } catch (Exception e) {
                    dismissPopupOnUi();
                    ToastUtils.showShort("大纲生成失败");
                    ThreadUtils.runOnUiThread(this::finishActivity);
                }
            }

            @Override
            public void onError(String error) {
                if (isFinishing() || isDestroyed() || binding == null) return;
                // When generationFinished is already true, the error is taken as the result of a
                // user stop, so it is tracked as a cancel and the partial text is moderated.
                // Otherwise it is reported as a failure.
                if (generationFinished) {
                    //生成已停止，审核已有内容
                    EventTracker.track("ppt_outline_create_cancel");
                    if (!directWrite) {
                        checkContent(markdown.toString(), null);
                    }
                } else {
                    EventTracker.track("ppt_outline_create_fail", "error", error);
                    ToastUtils.showShort("大纲生成失败");
                }
                viewModel.generating.postValue(false);
                generationFinished = true;
                dismissPopupOnUi();
                com.blankj.utilcode.util.LogUtils.d(error);
            }

            private void showGenerateFailed() {
                ToastUtils.showShort("大纲生成失败");
                PPTOutlineActivityV2.this.finish();
            }

            private void refreshMarkdown() {
                if (binding == null) return;
                refreshMarkdownAsync(false);
            }

            private void finishActivity() {
                PPTOutlineActivityV2.this.finish();
            }

            // The loading popup stays up only until the stream opens; from then on the typing
            // effect itself shows progress.
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                super.onOpen(eventSource, response);
                if (isFinishing() || isDestroyed() || binding == null) return;

                PPTOutlineActivityV2.this.eventSource = eventSource;
                dismissPopupOnUi();
            }

            // Normal completion: marks generation done and tracks the full text. Only after
            // moderation passes does it show the done toast, force a refresh of the final bean and
            // offer the guide.
            @Override
            public void onClosed(EventSource eventSource) {
                super.onClosed(eventSource);
                if (isFinishing() || isDestroyed() || binding == null) return;
                viewModel.generating.postValue(false);
                generationFinished = true;
                com.blankj.utilcode.util.LogUtils.d("markdownString: " + markdown.toString());
                EventTracker.track("ppt_outline_create_success", "content", markdown.toString());
                if (!directWrite) {
                    checkContent(markdown.toString(), new ContentModerator.ModerationCallback() {
                        @Override
                        public void onResult(BaiduContentModerationBean resultBean) {
                            if (resultBean.getConclusionType().intValue() == 1) {
                                ToastUtils.showLong("大纲生成完毕");
                                refreshMarkdownAsync(true);
                                ThreadUtils.runOnUiThread(PPTOutlineActivityV2.this::showGuide);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                        }
                    });
                }

            }
        });
    }

    /**
     * Needs both a theme and content; the copy of content is used up three characters at a time by
     * typeOutText on a background thread.
     */
    private void startGuideGeneration() {
        if (theme == null || theme.isEmpty() || content == null || content.isEmpty())
            return;
        EventTracker.track("ppt_outline_create_start", "isGuideMode", guideMode + "");

        StringBuffer fileContent = new StringBuffer(content);
        viewModel.generating.setValue(true);
        generationFinished = false;
        markdown.setLength(0);
        reasoning.setLength(0);
        reasoning.append("");
        BackgroundRunner.execute(() -> typeOutText(fileContent, 3));
    }

    /**
     * Requires a template and content. The popup title depends on whether subtitles will be
     * expanded first, and all loading happens off the UI thread.
     */
    private void loadTemplateAndCreate() {
        if (template == null) {
            ToastUtils.showLong("模板为空");
            return;
        }
        if (content == null) {
            return;
        }

        LoadingPopupView loadingPopup = DialogPopups.showLoading(this, getGenerateMode() == CommonEnum.GenerateOutlineMode.expand_outline ? "正在处理..." : "正在制作PPT...");
        BackgroundRunner.execute(() -> loadTemplate(loadingPopup));
    }

    private CommonEnum.GenerateOutlineMode getGenerateMode() {
        return CommonEnum.GenerateOutlineMode.valueOf(wordToPptType);
    }


    /**
     * Seeds three items: the user's theme, a fixed system message and an empty markdown bean that
     * every refresh writes into. The adapter is given the view model's list, so changes to that
     * list appear on the next notify.
     */
    private void initChatList() {
        viewModel.chatList.getValue().add(new OutlineChatBean(theme, OutlineChatBean.OutlineType.user));
        viewModel.chatList.getValue().add(new OutlineChatBean("这是依据您的主题智能生成的内容大纲，觉得怎么样？", OutlineChatBean.OutlineType.system));
        viewModel.chatList.getValue().add(new OutlineChatBean("", OutlineChatBean.OutlineType.markdown));
        layoutManager = new LinearLayoutManager(this);
        binding.listView.setLayoutManager(layoutManager);
        adapter = new OutlineChatAdapter(viewModel.chatList.getValue(), this);
        binding.listView.setAdapter(adapter);
    }

    /**
     * Runs on the UI thread after each chunk. Several posted runs may see an empty buffer, so the
     * generationFinished check lets the completion steps (done flag, forced refresh, guide, toast,
     * event) run only once.
     */
    private void onChunkTyped(StringBuffer textRemaining) {
        if (binding == null) return;
        refreshMarkdownAsync(false);
        if (textRemaining.length() <= 0 && !generationFinished) {
            viewModel.generating.setValue(false);
            generationFinished = true;
            refreshMarkdownAsync(true);
            showGuide();
            ToastUtils.showLong("大纲生成完毕");
            EventTracker.track("ppt_outline_create_success");
        }
    }

    /**
     * E.g. 10 characters at 3 per step are appended as 3, 3, 3 and 1 characters, one step every
     * 20ms. If generationFinished turns true, the loop forces a final refresh and exits, leaving
     * the rest unshown.
     */
    private void typeOutText(StringBuffer textRemaining, int charsPerStep) {
        // 每 20ms 追加一段文字，直到全部输出或被停止
        while (textRemaining.length() > 0) {
            if (generationFinished) {
                refreshMarkdownAsync(true);
                return;
            }
            String chunk = textRemaining.substring(0, Math.min(charsPerStep, textRemaining.length()));
            textRemaining.delete(0, Math.min(charsPerStep, textRemaining.length()));
            markdown.append(chunk);
            ThreadUtils.runOnUiThread(() -> onChunkTyped(textRemaining));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * A null path means the download failed; otherwise the file is opened and built on a
     * background thread, unless the page is already closing.
     */
    private void onTemplateDownloaded(PPTInfoBean template, LoadingPopupView loadPopup, String pptFilePath) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (pptFilePath != null) {
            BackgroundRunner.execute(() -> createPptFromFile(pptFilePath, template, loadPopup));
        } else {
            ThreadUtils.runOnUiThread(loadPopup::dismiss);
            EventTracker.track("ppt_create_fail", "reason", "模板下载失败");
            ToastUtils.showShort("模板下载失败，请稍后重试");
        }
    }

    /**
     * Uses the bundled asset "template/<fileName>.pptx" when TemplateLoader finds it, otherwise
     * downloads the template. The template name is tracked in both cases.
     */
    private void loadTemplate(LoadingPopupView loadPopup) {
        PPTInfoBean template = this.template;
        templateFileName = template.getFileName();
        String templatePath = "template/" + templateFileName + ".pptx";
        if (TemplateLoader.exists(templatePath)) {
            InputStream pptInputStream = TemplateLoader.open(templatePath);
            createPpt(pptInputStream, template, loadPopup);
        } else {
            // 下载模板
            PptGenerator.downloadTemplate(templateFileName, false, (pptFilePath) -> onTemplateDownloaded(template, loadPopup, pptFilePath));
        }
        EventTracker.track("collection_template_name", "name", templateFileName);
    }

    /**
     * A missing downloaded file only dismisses the popup; no toast or event is sent.
     */
    private void createPptFromFile(String pptFilePath, PPTInfoBean template, LoadingPopupView loadPopup) {
        try {
            FileInputStream inputStream = new FileInputStream(pptFilePath);
            createPpt(inputStream, template, loadPopup);
        } catch (FileNotFoundException e) {
            ThreadUtils.runOnUiThread(loadPopup::dismiss);
        }
    }

    /**
     * Presenter bound into the layout by getDataBindingConfig; its methods handle the page's
     * buttons and act on the activity's shared fields.
     */
    public class OutlineActions {
        public void back() {
            PPTOutlineActivityV2.this.onBackPressed();
        }

        /**
         * Allowed only after generation ends. It resets the last chat bean before restarting, and
         * startGeneration then clears the markdown buffer.
         */
        public void regenerate() {
            if (ClickThrottle.isRapidClick()) return;
            if (!generationFinished) {
                ToastUtils.showLong("大纲正在生成中，请稍后再试");
                return;
            }
            EventTracker.trackAction("OutlinePage", "change_outline");
            int count = viewModel.chatList.getValue().size();
            if (count > 0) {
                viewModel.chatList.getValue().get(count - 1).reset();
            }
            startGeneration();
        }

        /**
         * Does nothing for an empty outline, and sends users without a free trial to the VIP page.
         * Option positions 0, 1 and 2 map to TXT, Word and Markdown, in the same order as the
         * labels.
         */
        public void exportOutline() {
            if (markdown.toString().isEmpty()) return;
            EventTracker.trackAction("OutlinePage", "share_outline");
            if (!CouponManager.canUseFreeTrial()) {
                LoginGuard.openVip("share_outline");
                return;
            }
            EventTracker.track("share_outline_dialog_show");
            DialogPopups.showOptions(PPTOutlineActivityV2.this, "选择格式", new String[]{"导出大纲为TXT", "导出大纲为Word", "导出大纲为Markdown"}, new int[]{R.drawable.ic_dialog_txt, R.drawable.ic_dialog_word, R.drawable.ic_dialog_md}, new PageLoader() {
                @Override
                public void onSelect(int position, String tag) {
                    // Syncs the buffer with the edited list item before any export reads it.
                    syncLastMessage();
                    switch (position) {
                        case 0:
                            shareAsTxt();
                            break;
                        case 1:
                            shareAsWord();
                            break;
                        case 2:
                            shareAsMarkdown();
                            break;
                    }
                }
            });
        }

        /**
         * Sets generationFinished before cancelling, so the typing loop and any late stream
         * callbacks see the stop; then forces a final refresh of the shown text.
         */
        public void stopGeneration() {
            viewModel.generating.setValue(false);
            generationFinished = true;
            if (eventSource != null)
                eventSource.cancel();
            refreshMarkdownAsync(true);
        }

        /**
         * Opens the report dialog directly when logged in, or after a successful login; a
         * cancelled or failed login does nothing.
         */
        public void loginAndShare() {
            if (UserManager.getInstance().isLogin()) {
                DialogPopups.showReportDialog(PPTOutlineActivityV2.this);
            } else {
                LoginHelper.login(PPTOutlineActivityV2.this, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        DialogPopups.showReportDialog(PPTOutlineActivityV2.this);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }

        /**
         * Rapid clicks are ignored. With a template already chosen the PPT is built here;
         * otherwise the synced markdown, theme, mode and flags are passed to the template
         * selection route.
         */
        public void nextStep() {
            if (ClickThrottle.isRapidClick()) return;
            if (!generationFinished) {
                ToastUtils.showLong("大纲正在生成中，请稍后");
            } else {
                EventTracker.trackActionState("OutlinePage", "next_step", guideMode, wordToPpt);
                syncLastMessage();
                if (template != null) {
                    loadTemplateAndCreate();
                } else {
                    ARouter.getInstance().build("/app/select_template").withString("markdownString", markdown.toString()).withString("themeString", theme).withString("wordToPptTypeName", wordToPptType).withBoolean("isGuideMode", guideMode).withBoolean("isWordToPpt", wordToPpt).navigation();
                }
            }
        }
    }


    /**
     * Cancels the stream so no more chunks arrive; callbacks that still run return early on their
     * isDestroyed checks.
     */
    @Override
    protected void onDestroy() {
        if (eventSource != null)
            eventSource.cancel();
        super.onDestroy();
    }

    /**
     * Binds the view model and a new OutlineActions presenter into the activity_ppt_outline_v2
     * layout.
     */
    @Override
    protected FragmentConfig getDataBindingConfig() {
        return new FragmentConfig(com.evsavel.ppttemplate.R.layout.activity_ppt_outline_v2, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new OutlineActions());
    }

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(PptOutlineV2ViewModel.class);
    }
}
