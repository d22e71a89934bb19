/*
 * Robolectric tests for the template-selection screen at /app/select_template. Picking a theme and
 * a template builds a PPT file from an outline, which the tests open with Apache POI to check its
 * title, slide count, color scheme and text. open starts the route from SplashActivity and waits
 * for the style tabs; build taps a template and then 生成PPT, and waits for PptRepository to grow
 * and the loading popup to close. Other tests cover expand mode's subtitle filling, reuse of a
 * downloaded template, recreation of the page, and a broken-off download not being kept. The other
 * test classes reuse open, build and MARKDOWN.
 */
package com.evsavel.ppttemplate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.StatusUtil;
import com.wm.commonLib.bean.PPTInfoBean;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileInputStream;
import java.util.List;

import app.databinding.SelectTemplateBinding;
import app.vip.PptRepository;
import assets.AssetReader;
import config.HostConfig;
import home.TemplateTabTest;
import ppt.template.HotTemplateAdapter;
import standin.AiTestSupport;
import standin.StandInServer;
import storage.StoragePaths;
import viewmodel.SelectTemplateViewModel;

@RunWith(RobolectricTestRunner.class)
public class SelectTemplateActivityTest {

    /**
     * Title, two chapters with one section each, and three subtitles in all, 1.1.1, 1.1.2 and
     * 2.1.1.
     */
    public static final String MARKDOWN = "# 年度总结\n"
            + "## 1. 工作回顾\n"
            + "### 1.1 项目进展\n"
            + "#### 1.1.1 上线新版本\n"
            + "#### 1.1.2 用户增长\n"
            + "## 2. 明年计划\n"
            + "### 2.1 目标\n"
            + "#### 2.1.1 扩大市场\n";

    @Test
    public void templatePickedForAnOutlineBuildsThePptFile() throws Exception {
        SelectTemplateActivity select = open(MARKDOWN, "normal", false);
        SelectTemplateBinding binding = binding(select);
        // A ViewModelProvider on the activity returns the same SelectTemplateViewModel the screen
        // uses, so the selected theme read here is the screen's own.
        SelectTemplateViewModel viewModel = new ViewModelProvider(select).get(SelectTemplateViewModel.class);
        // Waits for more than one category; position 1 is tapped, and no theme is selected before
        // that.
        TemplateTabTest.waitFor(() -> binding.categoryList.getAdapter().getItemCount() > 1);
        assertNull(viewModel.getSelectedTheme());
        binding.categoryList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("商务橙", viewModel.getSelectedTheme().getName());

        // The first style page lists Green and then 简约蓝, so position 1 builds 简约蓝, which the saved
        // record keeps as its icon.
        assertEquals(List.of("Green", "简约蓝"), TemplateTabTest.names(TemplateTabTest.page(select, 0)));
        PPTInfoBean saved = build(select, 1);
        assertEquals("简约蓝", saved.getIcon());
        try (XMLSlideShow ppt = new XMLSlideShow(new FileInputStream(saved.getFilePath()))) {
            // The file's title comes from the outline's # line, and its slide count must match the
            // page count the record stores.
            assertEquals("年度总结", ppt.getProperties().getCoreProperties().getTitle());
            assertEquals(saved.getPageCount(), ppt.getSlides().size());
            try (XMLSlideShow picked = new XMLSlideShow(AssetReader.open("template/商务橙.pptx"))) {
                // The first master's color scheme must equal that of the 商务橙 asset, which shows
                // the chosen theme's colors were applied to the 简约蓝 template.
                assertEquals(picked.getSlideMasters().get(0).getTheme().getXmlObject().getThemeElements().getClrScheme().xmlText(),
                        ppt.getSlideMasters().get(0).getTheme().getXmlObject().getThemeElements().getClrScheme().xmlText());
            }
        }
        String text = text(saved);
        assertTrue(text, text.contains("工作回顾") && text.contains("上线新版本"));
        // Passes only if no text shape still holds a "{{" sequence.
        assertTrue(text, !text.contains("{{"));
    }

    /** Expand mode: subtitles get content in batches of 5; a refused batch still ends the wait and the PPT is built. */
    @Test
    public void expandModeFillsSubtitlesBeforeBuilding() throws Exception {
        // Six subtitles make two batches of 5. 1.1.1, 1.1.2, 1.1.3, 2.1.1 and 2.1.2 form the
        // first; 2.1.3, whose title is 16,000 characters of repeated text, is alone in the second
        // and refused. The checks read content from the first batch, and the build must still
        // finish.
        String markdown = "# 年度总结\n## 1. 工作回顾\n### 1.1 项目进展\n#### 1.1.1 上线新版本\n#### 1.1.2 用户增长\n"
                + "#### 1.1.3 团队建设\n## 2. 明年计划\n### 2.1 目标\n#### 2.1.1 扩大市场\n#### 2.1.2 控制成本\n"
                + "#### 2.1.3 " + "细节".repeat(8000) + "\n";
        String text = text(build(open(markdown, "expand_outline", false), 1));
        assertTrue(text, text.contains("结合年度总结，上线新版本是需要重点说明的内容。"));
        assertTrue(text, text.contains("结合年度总结，控制成本是需要重点说明的内容。"));
    }

    /** A template not among the assets is downloaded from the file host once, then the downloaded file is reused. */
    @Test
    public void downloadedTemplateIsReused() throws Exception {
        // Registers OkDownload's content provider, which the library uses to get its context
        // before any download.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        SelectTemplateActivity select = open(MARKDOWN, "normal", false);
        // Removing the cached Green.pptx makes the first build download it.
        FileUtils.delete(StoragePaths.filledTemplateDir + "/Green.pptx");
        int served = AiTestSupport.templatesServed().size();
        assertEquals("Green", build(select, 0).getIcon());
        // The templates served since the snapshot must include Green.pptx; after the second build
        // the count is unchanged, so the downloaded file was reused.
        assertTrue(AiTestSupport.templatesServed().subList(served, AiTestSupport.templatesServed().size()).contains("Green.pptx"));
        served = AiTestSupport.templatesServed().size();
        assertEquals("Green", build(select, 0).getIcon());
        assertEquals(served, AiTestSupport.templatesServed().size());
    }

    /** The style pages the system recreates with the page (for example when the phone is turned) still list their templates. */
    @Test
    public void stylePagesKeepTheirTemplatesWhenRecreated() throws Exception {
        // Built from an opened screen's intent so it carries the same extras; recreate then drives
        // the destroy and re-create a configuration change causes.
        ActivityController<SelectTemplateActivity> controller = Robolectric.buildActivity(SelectTemplateActivity.class,
                open(MARKDOWN, "normal", false).getIntent()).setup();
        TemplateTabTest.waitFor(() -> binding(controller.get()).tabLayout.getTabCount() > 0);
        assertEquals(List.of("Green", "简约蓝"), TemplateTabTest.names(TemplateTabTest.page(controller.get(), 0)));
        controller.recreate();
        TemplateTabTest.waitFor(() -> binding(controller.get()).tabLayout.getTabCount() > 0);
        assertEquals(List.of("Green", "简约蓝"), TemplateTabTest.names(TemplateTabTest.page(controller.get(), 0)));
    }

    /** A template download broken off halfway is not kept: the next build downloads the template again. */
    @Test
    public void brokenOffDownloadIsNotReused() throws Exception {
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        SelectTemplateActivity select = open(MARKDOWN, "normal", false);
        FileUtils.delete(StoragePaths.filledTemplateDir + "/Green.pptx");
        // room on the phone's storage for the template, which the download sets aside once it knows its length
        ShadowStatFs.registerStats(StoragePaths.filledTemplateDir, 1000, 1000, 1000);
        // Template responses end early while this is set; the finally block turns it off so later
        // tests receive whole files.
        AiTestSupport.cutTemplatesShort(true);
        try {
            ((HotTemplateAdapter.HotTemplateViewHolder) TemplateTabTest.page(select, 0).findViewHolderForAdapterPosition(0))
                    .binding.includedBinding.getRoot().performClick();
            TemplateDetailActivityTest.find(select.getWindow().getDecorView(),
                    v -> v instanceof android.widget.TextView && "生成PPT".contentEquals(((android.widget.TextView) v).getText())).performClick();
            // the download's end is told before it leaves the downloader's running list: tapped before then, it would be busy
            TemplateTabTest.waitFor(() -> "模板下载失败，请稍后重试".equals(PPTOutlineActivityV2Test.toast())
                    && !StatusUtil.isSameTaskPendingOrRunning(new DownloadTask.Builder(
                            HostConfig.url("https://files.example/template_fill/Green.pptx"), StoragePaths.filledTemplateDir, "Green.pptx").build()));
        } finally {
            AiTestSupport.cutTemplatesShort(false);
        }
        // After the failed download, a build of Green downloads it again and succeeds.
        assertEquals("Green", build(select, 0).getIcon());
    }

    /** What the app stored (the PPTs built, the guide's end) stays with this install (the store outlives the test in the JVM). */
    @After
    public void end() {
        SPUtils.getInstance().clear(true);
    }

    /** Opens the select page from its route, for an outline of the given mode, in or out of the guide. */
    public static SelectTemplateActivity open(String markdown, String type, boolean guideMode) throws Exception {
        // Starts the server, uses SplashActivity as the host for navigation, builds the screen
        // from the recorded intent, and waits for the style tabs before returning.
        StandInServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ARouter.getInstance().build("/app/select_template").withString("markdownString", markdown)
                .withString("themeString", "年度总结").withString("wordToPptTypeName", type)
                .withBoolean("isGuideMode", guideMode).withBoolean("isWordToPpt", false).navigation(splash);
        SelectTemplateActivity select = Robolectric.buildActivity(SelectTemplateActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        TemplateTabTest.waitFor(() -> binding(select).tabLayout.getTabCount() > 0);
        return select;
    }

    private static SelectTemplateBinding binding(SelectTemplateActivity select) {
        // tv_title is one of the layout's bound views, so findBinding returns the
        // SelectTemplateBinding.
        return DataBindingUtil.findBinding(select.findViewById(com.evsavel.ppttemplate.R.id.tv_title));
    }

    /** Picks the template at the position of the first style page, taps 生成PPT and returns the PPT saved and uploaded. */
    public static PPTInfoBean build(SelectTemplateActivity select, int position) throws Exception {
        // The repository size before the build; the wait passes once it has grown and the loading
        // popup has closed.
        int before = PptRepository.getInstance().getAll().size();
        RecyclerView page = TemplateTabTest.page(select, 0);
        ((HotTemplateAdapter.HotTemplateViewHolder) page.findViewHolderForAdapterPosition(position)).binding.includedBinding.getRoot().performClick();
        TemplateDetailActivityTest.find(select.getWindow().getDecorView(),
                v -> v instanceof android.widget.TextView && "生成PPT".contentEquals(((android.widget.TextView) v).getText())).performClick();
        TemplateTabTest.waitFor(() -> PptRepository.getInstance().getAll().size() > before
                && !PPTOutlineActivityV2Test.loadingShown(select));
        // Returns the entry at index 0, taken as the PPT just built.
        return PptRepository.getInstance().getAll().get(0);
    }

    /** The text of the saved PPT's slides. */
    private static String text(PPTInfoBean saved) throws Exception {
        // Collects the text of every text shape, slide by slide, one line per shape.
        StringBuilder text = new StringBuilder();
        try (XMLSlideShow ppt = new XMLSlideShow(new FileInputStream(saved.getFilePath()))) {
            for (XSLFSlide slide : ppt.getSlides()) {
                for (XSLFShape shape : slide.getShapes()) {
                    if (shape instanceof XSLFTextShape) {
                        text.append(((XSLFTextShape) shape).getText()).append('\n');
                    }
                }
            }
        }
        return text.toString();
    }
}
