/*
 * Builds a PowerPoint deck from a PPTOutline by copying randomly matched slides out of a PPTMaster
 * template deck, replacing placeholder text in them, and appending a slide from a bundled notice
 * deck. It can also download template files, copy bundled templates to disk, and save a deck under
 * a file name that is not yet taken. generatePpt first resets five static counters, then adds
 * cover, catalog, chapter, page and closing slides in that order. Each added slide passes through
 * fillShapes and fillPlaceholders, which advance those shared counters every time a placeholder
 * run is met. So the order of slides and runs decides which outline text lands in which run.
 */
package app.ppt;

import aigc.AigcInfo;

import analytics.EventTracker;

import android.text.TextUtils;

import assets.AssetReader;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.wm.common.CommonConfig;
import com.wm.common.user.UserInfoManager;
import com.wm.poi.bean.PPTMaster;
import com.wm.poi.bean.PPTOutline;

import config.HostConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import logging.AppLog;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlTokenSource;

import storage.StoragePaths;

/**
 * Holds only static members; the placeholder counters are class-wide state that every generatePpt
 * call resets and then shares.
 */
public abstract class PptGenerator {
    /**
     * Counts "{{#}}" runs across the whole deck. With a subtheme, slot 0 gets the theme, 1 the
     * subtheme and 2 the conclusion; without one, 0 gets the theme and 1 the conclusion. Example:
     * a cover slide with two "{{#}}" runs uses slots 0 and 1, so the first such run on the closing
     * slide takes slot 2, the conclusion.
     */
    private static int themeSlot = 0;
    /**
     * Index into chapterList for "{{##}}" runs filled from the whole outline, as on the catalog
     * slide; it is never reset after the start of generation.
     */
    private static int chapterCounter = 0;
    /**
     * Page number source for "{{x}}" runs; it is never reset during a generation, so numbering
     * runs on across every slide that carries the marker.
     */
    private static int pageCounter = 0;
    /**
     * Per-page indexes into a page's subtitles; generatePpt zeroes both after each page slide.
     */
    private static int subtitleTitleCounter = 0;
    private static int subtitleContentCounter = 0;
    /**
     * 结尾AI说明
     */
    private static void appendAiNotice(XMLSlideShow ppt) {
        // The custom property is written even when the notice slide below cannot be loaded.
        ppt.getProperties().getCustomProperties().addProperty("AIGC", AigcInfo.getInstance().getValue());
        // Any failure while opening or importing the notice deck is swallowed, so the deck is
        // still returned, just without the notice slide.
        try (InputStream inputStream = AssetReader.open("original/结尾后AI说明.pptx");
             XMLSlideShow noticePpt = new XMLSlideShow(inputStream)) {
            if (!noticePpt.getSlides().isEmpty()){
                XSLFSlide slide = noticePpt.getSlides().get(0);
                ppt.createSlide().importContent(slide);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Receives the local template path, or null when the directory or the download fails.
     */
    public interface TemplateCallback {
        void onDownloaded(String filePath);
    }
    /**
     * limit is the number of items the chosen slide must hold (subtitle count, chapter count and
     * so on) and is passed to getMatchingSlideWithRandom. When no slide matches, nothing is added
     * and no counter moves, so later placeholders take the values this slide would have used.
     */
    private static void addSlideOfType(PPTMaster master, XMLSlideShow ppt, PPTMaster.PPTSlide.PPTSlideType type, int limit, Object content) {
        PPTMaster.PPTSlide slide = null;
        switch (type) {
            case Theme:
                slide = master.getMatchingSlideWithRandom(master.getThemeSlides(), limit);
                break;
            case Catalog:
                slide = master.getMatchingSlideWithRandom(master.getCatalogSlides(), limit);
                break;
            case Chapter:
                slide = master.getMatchingSlideWithRandom(master.getChapterSlides(), limit);
                break;
            case Page:
                slide = master.getMatchingSlideWithRandom(master.getPageSlides(), limit);
                break;
        }
        if (slide != null) {
            // indexInPPT is the matched slide's position in the master deck; the slide is copied
            // from there.
            XSLFSlide sourceSlide = master.getPpt().getSlides().get(slide.indexInPPT);
            XSLFSlide newSlide = ppt.createSlide();
            // Content is imported before filling, so the placeholders are replaced in the new copy
            // and the master deck stays unchanged.
            newSlide.importContent(sourceSlide);
            fillShapes(newSlide.getShapes(), content);
        }
    }
    /**
    功能一：下载模板文件 ---------------------------------------------------------------------------------
    */
    public static void downloadTemplate(String templateName, boolean isOriginal, TemplateCallback callback){
        String STR_URL = "https://files.example/";
        // Example: templateName "blue" with isOriginal true gives STR_URL +
        // "template_original/blue.pptx", which is then passed through HostConfig.url.
        String url = HostConfig.url(isOriginal ? STR_URL + "template_original/" + templateName + ".pptx" : STR_URL + "template_fill/" + templateName + ".pptx");
        String dirPath = isOriginal ? StoragePaths.originalTemplateDir : StoragePaths.filledTemplateDir;
        // On this path and the cached path below, the callback runs synchronously on the caller's
        // thread; after a download it runs from the listener instead.
        if (!FileUtils.createOrExistsDir(dirPath)){
            callback.onDownloaded(null);
            return;
        }
        // This same path is used for the cache check, the download target and the cleanup on
        // failure.
        String filePath = dirPath + "/" + templateName + ".pptx";
        //判断本地是否存在，存在则直接进行下一步操作
        if (FileUtils.isFileExists(filePath)){
            callback.onDownloaded(filePath);
            return;
        }

        // Uses one connection and setPassIfAlreadyCompleted(false), so a task the library already
        // finished is fetched again rather than skipped. The cached-file check above is what
        // prevents re-downloading.
        DownloadTask task = new DownloadTask.Builder(url, new File(dirPath))
                .setFilename(templateName + ".pptx")
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {

            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // 连接中途断开也可能报完成：文件长度不足服务器所说的长度时不算下载成功
                boolean isSecDownload = cause == EndCause.COMPLETED
                        && (model.getTotalLength() <= 0 || new File(filePath).length() == model.getTotalLength());
                // Example: if the server reports 5000 bytes but only 3000 were written, the length
                // test fails and the file is deleted. An unknown length (0 or less) accepts
                // whatever arrived.
                if (isSecDownload){
                    callback.onDownloaded(filePath);
                }else {
                    // 失败或取消时删掉写了一半的文件，免得下次当成完整的模板（同一文件另有下载在进行时不删）
                    if (cause != EndCause.SAME_TASK_BUSY && cause != EndCause.FILE_BUSY) {
                        FileUtils.delete(filePath);
                    }
                    callback.onDownloaded(null);
                }
                // The event is sent on every end cause, failures included.
                EventTracker.track("ppt_download", "isSec",isSecDownload + "", "isOriginal", isOriginal +"");
            }
        });
    }

    /**
     * 功能二：填充模板内的占位符 ------------------------------------------------------------------------
     *
     */
    private static void fillShapes(List<XSLFShape> shapes, Object content) {
        // Walks shapes depth-first. Group shapes are only recursed into, and their own XML is not
        // stripped.
        if (shapes == null || shapes.isEmpty()) return;
        for (XSLFShape shape : shapes) {
            if (shape instanceof XSLFTextShape) {
                fillPlaceholders(((XSLFTextShape) shape).getTextParagraphs(), content);
            } else if (shape instanceof XSLFGroupShape) {
                fillShapes(((XSLFGroupShape) shape).getShapes(), content);
                // 组合形状只处理其子形状
                continue;
            } else if (shape instanceof XSLFAutoShape) {
                fillPlaceholders(((XSLFAutoShape) shape).getTextParagraphs(), content);
            }
            // The string check runs before any cursor walk, so shapes without these elements are
            // not traversed.
            if (shape.getXmlObject().toString().contains("custDataLst")){
                removeChildElements(shape, "custDataLst");
            }
            if (shape.getXmlObject().toString().contains("svgBlip")){
                removeChildElements(shape, "svgBlip");
            }
        }
    }

    /**
     * A marker is only found when it lies inside a single run. When a marker is matched, setText
     * replaces the run's whole text. The six markers do not contain one another, so the order of
     * the checks does not change which branch matches.
     */
    private static void fillPlaceholders(List<XSLFTextParagraph> paragraphs, Object content) {
        if (paragraphs == null || paragraphs.size() == 0) return;
        for (XSLFTextParagraph paragraph : paragraphs) {
            List<XSLFTextRun> runs = paragraph.getTextRuns();
            for (XSLFTextRun run : runs) {
                String text = run.getRawText();
                if (text == null) continue;
                if (text.contains("{{#}}")) {
                    if (content instanceof PPTOutline) {
                        if (((PPTOutline) content).subTheme != null && !((PPTOutline) content).subTheme.isEmpty()) {
                            // themeSlot advances even when content is not a PPTOutline. Slots
                            // beyond the last filled one leave the marker text as it is.
                            if (themeSlot == 0) {
                                run.setText(((PPTOutline) content).theme);
                            } else if (themeSlot == 1) {
                                run.setText(((PPTOutline) content).subTheme);
                            } else if (themeSlot == 2) {
                                run.setText(((PPTOutline) content).conclusion);
                            }
                        } else {
                            if (themeSlot == 0) {
                                run.setText(((PPTOutline) content).theme);
                            } else if (themeSlot == 1) {
                                run.setText(((PPTOutline) content).conclusion);
                            }
                        }
                    }
                    themeSlot++;
                }else if (text.contains("{{##}}")){
                        if (content instanceof PPTOutline) {
                        List<PPTOutline.Chapter> chapters = ((PPTOutline) content).chapterList;
                        // Runs past the chapter count keep their marker text, but the counter
                        // still advances.
                        if (chapterCounter < chapters.size()) {
                            run.setText(chapters.get(chapterCounter).title);
                        }
                        chapterCounter++;
                    }
                    // For a chapter slide, every "{{##}}" run gets that chapter's title and
                    // chapterCounter is left unchanged.
                    if (content instanceof PPTOutline.Chapter) {
                        run.setText(((PPTOutline.Chapter) content).title);
                    }
                } else if (text.contains("{{x}}") || text.contains("{{X}}")){
                    // Pads to two digits below 10. Example: pageCounter 0 gives "01", and
                    // pageCounter 9 gives "10".
                    if (pageCounter + 1 < 10) {
                        run.setText(String.format("0%d", pageCounter + 1));
                    } else {
                        run.setText(String.valueOf(pageCounter + 1));
                    }
                    pageCounter++;
                } else if (text.contains("{{###}}")) {
                    if (content instanceof PPTOutline.Page) {
                        run.setText(((PPTOutline.Page) content).title);
                    }
                }else if (text.contains("{{####}}")){
                    if (content instanceof PPTOutline.Page) {
                        // Subtitle runs are matched to subtitles by order of appearance. Extra
                        // runs keep their marker text.
                        if (subtitleTitleCounter < ((PPTOutline.Page) content).subtitles.size()){
                            run.setText(((PPTOutline.Page) content).subtitles.get(subtitleTitleCounter).title);
                        }
                    }
                    subtitleTitleCounter ++;
                }else if (text.contains("{{#####}}")){
                    if (content instanceof PPTOutline.Page) {
                        if (subtitleContentCounter < ((PPTOutline.Page) content).subtitles.size()){
                            run.setText(((PPTOutline.Page) content).subtitles.get(subtitleContentCounter).content);
                        }
                    }
                   subtitleContentCounter++;
                }
            }
        }
    }

    /**
     * 功能三：生成PPT -------------------------------------------------------------------------------
     * 
     */
    public static void setXmlFactories() {
        // 强制使用 Aalto 的 StAX 工厂
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        // These are JVM-wide system properties set the same way as the input factory, so they
        // affect every later factory lookup in the process.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
    }

    /**
     * Removes every descendant element with the given local name, at any depth, not only direct
     * children. An exception stops the walk and is only printed, so some matches may remain.
     */
    public static void removeChildElements(XSLFShape shape, String targetName) {
        if (shape == null) return;
        XmlTokenSource xml = shape.getXmlObject();
        if (xml != null) {
            try (XmlCursor cursor = xml.newCursor()) {
                cursor.toFirstContentToken();
                while (cursor.hasNextToken()) {
                    if (cursor.toNextToken().isStart()) {
                        if (targetName.equals(cursor.getName().getLocalPart())) {
                            cursor.removeXml();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static boolean copyTemplate(String sourceFile, String destinationFile) {
        try (FileOutputStream outputStream = new FileOutputStream(destinationFile);
             InputStream sourceStream = AssetReader.open("template/" + sourceFile)){
            // A null asset stream counts as failure.
            if (sourceStream == null) return false;
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Copies in 1 KB chunks until read returns -1.
            while ((bytesRead = sourceStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.close();
            sourceStream.close();
            return true;
        } catch (IOException e) {
            AppLog.log("报错：" + e.getMessage());
            return false;
        }
    }
    
    /**
     * FileOutputStream replaces any existing file at outputPath. Callers that must not overwrite
     * go through saveWithUniqueName.
     */
    public static boolean savePpt(XMLSlideShow ppt, String outputPath) {
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            ppt.write(out);
            return true;
        } catch (IOException e) {
            ToastUtils.showShort("PPT写入失败");
            EventTracker.track("ppt_create_fail", "reason", "PPT写入失败");
            return false;
        }
    }

    /**
     * 在目标文件夹中查找一个可用的文件名（不覆盖已有文件），返回保存路径；若目录创建失败或保存失败则返回 null
     *
     */
    public static String saveWithUniqueName(XMLSlideShow ppt, String requestedName) {
        if (ppt == null) {
            ToastUtils.showShort("生成的PPT是空的");
            EventTracker.track("ppt_create_fail", "reason", "生成的PPT是空的");
            return null;
        }

        String dirPath = StoragePaths.pptOutputDir;
        if (!FileUtils.createOrExistsDir(dirPath)) {
            ToastUtils.showShort("文件夹创建失败：" + dirPath);
            EventTracker.track("ppt_create_fail", "reason", "文件夹创建失败");
            return null;
        }

        String outputPath = dirPath + "/" + requestedName;
        String extension = FileUtils.getFileExtension(requestedName);
        String baseNameWithoutExt = FileUtils.getFileNameNoExtension(requestedName);
        int nameCounter = 0;

        // Example: if "Report.pptx" exists, the counter is inserted before the extension, trying
        // "Report1.pptx", then "Report2.pptx", until a free name is found.
        while (FileUtils.isFileExists(outputPath)) {
            nameCounter++;
            outputPath = dirPath + "/" + baseNameWithoutExt + nameCounter + "." + extension;
        }

        boolean success = PptGenerator.savePpt(ppt, outputPath);
        return success ? outputPath : null;
    }

    public static XMLSlideShow generatePpt(PPTOutline pptOutline, PPTMaster pptMaster) {
        // A null outline or an outline without chapters returns null before any template work.
        if (pptOutline == null || pptOutline.chapterList.isEmpty()) {
            ToastUtils.showShort("大纲是空的");
            return null;
        }
        // The counters are reset before the template check so that each generation starts
        // numbering from zero.
        themeSlot = 0;
        chapterCounter = 0;
        pageCounter = 0;
        subtitleTitleCounter = 0;
        subtitleContentCounter = 0;
        if (pptMaster.getPpt() == null) {
            ToastUtils.showShort("模板是空的");
            return null;
        }
        pptMaster.handingSlide();

        XMLSlideShow newPpt = new XMLSlideShow();
        newPpt.setPageSize(pptMaster.getPpt().getPageSize());
        if (pptMaster.getTheme() != null){
            try {
                // Loads template/<theme name>.pptx and copies the theme of its first slide master.
                // If loading fails, a toast is shown and the new deck keeps its default theme.
                XMLSlideShow themePpt = new XMLSlideShow(AssetReader.open(String.format("template/%s.pptx",pptMaster.getTheme().getName())));
                newPpt.getSlideMasters().get(0).getTheme().importTheme(themePpt.getSlideMasters().get(0).getTheme());
                themePpt.close();
            } catch (IOException e) {
                ToastUtils.showShort("主题色文件不存在");
            }
        }else {
            // Without a separate theme, the template deck's own first-master theme is copied.
            newPpt.getSlideMasters().get(0).getTheme().importTheme(pptMaster.getPpt().getSlideMasters().get(0).getTheme());
        }

        // 里面不是最新的作者名称val，手动设置内容
        String name = UserInfoManager.getUserId();
        // A non-empty phone number is preferred over the user id, and the app name is used when
        // both are missing.
        if (!TextUtils.isEmpty(UserInfoManager.getPhone())){
            name = UserInfoManager.getPhone();
        }
        if (name == null || name.isEmpty()){
            name = CommonConfig.getInstance().getAppName();
        }
        newPpt.getProperties().getCoreProperties().setTitle(pptOutline.theme);
        newPpt.getProperties().getCoreProperties().setCreator(name);
        newPpt.getProperties().getCoreProperties().setCreated(Optional.of(new Date()));

//        添加内容，样式随机
//        1. 首页
        int pptSlotCount = 1;
        // The cover slide must hold two "{{#}}" slots when a subtheme exists, matching the
        // themeSlot rules. The catalog slide after it is matched on the chapter count.
        if (pptOutline.subTheme != null && !pptOutline.subTheme.isEmpty()){
            pptSlotCount = 2;
        }
        addSlideOfType(pptMaster, newPpt, PPTMaster.PPTSlide.PPTSlideType.Theme, pptSlotCount, pptOutline);

//        2. 目录页
        addSlideOfType(pptMaster, newPpt, PPTMaster.PPTSlide.PPTSlideType.Catalog, pptOutline.chapterList.size(), pptOutline);

//         3. 章页 + 页页
        for (PPTOutline.Chapter chapter : pptOutline.chapterList) {
//           3.1 章页
            addSlideOfType(pptMaster, newPpt, PPTMaster.PPTSlide.PPTSlideType.Chapter, 1, chapter);
//            3.2 页页
            for (PPTOutline.Page page : chapter.pages) {
                // Each page slide is matched on its subtitle count. Resetting the subtitle
                // counters afterwards makes the next page start at its first subtitle.
                addSlideOfType(pptMaster, newPpt, PPTMaster.PPTSlide.PPTSlideType.Page, page.subtitles.size(), page);
                subtitleTitleCounter = 0;
                subtitleContentCounter = 0;
            }
        }

//        4. 结尾页
        addSlideOfType(pptMaster, newPpt, PPTMaster.PPTSlide.PPTSlideType.Theme, 1, pptOutline);

//        添加AI说明，并填补基础信息
        appendAiNotice(newPpt);
        // Before returning, a closing Theme slide with limit 1 is added, taking the conclusion
        // through the continued themeSlot, and then the notice slide. The deck is not written
        // here; saveWithUniqueName or savePpt must be called to write it.
        return newPpt;
    }
}
