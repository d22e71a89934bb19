/*
 * Loads a template deck, sorts its slides into theme, catalog, chapter and content kinds by
 * counting placeholder text runs, and picks a slide of a wanted size for filling. The lists start
 * empty and are rebuilt on each handingSlide call, so that call must come after construction and
 * before the getters or getMatchingSlideWithRandom. Each PPTSlide records the slide's index in the
 * deck, its kind and its capacity. close releases the XMLSlideShow parsed in the constructor.
 */
package com.wm.poi.bean;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.poi.xslf.usermodel.XSLFTextShape;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 模板PPT：按页内占位符把模板页分为主题页、目录页、章节页、内容页，并记录每页能放下的条数
 * <ul>
 *     <li>含 {{###}}、{{####}} 或 {{#####}}：内容页，容量 = {{####}} 与 {{#####}} 个数的较大者</li>
 *     <li>含多个 {{##}}：目录页，容量 = {{##}} 个数</li>
 *     <li>含一个 {{##}}：章节页</li>
 *     <li>只含 {{#}}：主题页，容量 = {{#}} 个数</li>
 * </ul>
 */
public class PPTMaster {
    private final XMLSlideShow ppt;
    private final PPTThemeBean.PPTTheme theme;
    private final List<PPTSlide> themeSlides = new ArrayList<>();
    private final List<PPTSlide> catalogSlides = new ArrayList<>();
    private final List<PPTSlide> chapterSlides = new ArrayList<>();
    private final List<PPTSlide> pageSlides = new ArrayList<>();
    /**
     * Shared by all picks, used only to break ties between slides of equal capacity.
     */
    private final Random random = new Random();

    public PPTMaster(InputStream templateStream, PPTThemeBean.PPTTheme theme) throws IOException {
        // The whole stream is parsed here; an unreadable template throws IOException to the
        // caller.
        this.ppt = new XMLSlideShow(templateStream);
        this.theme = theme;
    }

    public XMLSlideShow getPpt() {
        return ppt;
    }

    public PPTThemeBean.PPTTheme getTheme() {
        return theme;
    }

    public List<PPTSlide> getThemeSlides() {
        return themeSlides;
    }

    public List<PPTSlide> getCatalogSlides() {
        return catalogSlides;
    }

    public List<PPTSlide> getChapterSlides() {
        return chapterSlides;
    }

    public List<PPTSlide> getPageSlides() {
        return pageSlides;
    }

    /**
     * 模板页分类
     */
    public void handingSlide() {
        // Clearing first lets handingSlide run again without duplicating entries.
        themeSlides.clear();
        catalogSlides.clear();
        chapterSlides.clear();
        pageSlides.clear();
        // i is the slide's position in ppt.getSlides(); it is stored so the same slide can be
        // found again when filling.
        for (int i = 0; i < ppt.getSlides().size(); i++) {
            // 依次为 {{#}} {{##}} {{###}} {{####}} {{#####}} 的个数
            int[] counts = new int[5];
            countPlaceholders(ppt.getSlides().get(i).getShapes(), counts);
            // A content slide's capacity is the larger of its subtitle and subtitle-content
            // counts. For example, three {{####}} and two {{#####}} give 3.
            int subtitles = Math.max(counts[3], counts[4]);
            // The order of these tests sets priority: any content-level placeholder makes a
            // content slide even if {{##}} is also present. A slide with no counted placeholder
            // goes into no list.
            if (counts[2] > 0 || subtitles > 0) {
                pageSlides.add(new PPTSlide(i, PPTSlide.PPTSlideType.Page, subtitles));
            } else if (counts[1] > 1) {
                catalogSlides.add(new PPTSlide(i, PPTSlide.PPTSlideType.Catalog, counts[1]));
            } else if (counts[1] == 1) {
                chapterSlides.add(new PPTSlide(i, PPTSlide.PPTSlideType.Chapter, 1));
            } else if (counts[0] > 0) {
                themeSlides.add(new PPTSlide(i, PPTSlide.PPTSlideType.Theme, counts[0]));
            }
        }
    }

    /**
     * Recurses into groups so grouped text boxes are counted; shapes that are neither groups nor
     * text shapes are ignored.
     */
    private static void countPlaceholders(List<XSLFShape> shapes, int[] counts) {
        for (XSLFShape shape : shapes) {
            if (shape instanceof XSLFGroupShape) {
                countPlaceholders(((XSLFGroupShape) shape).getShapes(), counts);
            } else if (shape instanceof XSLFTextShape) {
                for (XSLFTextParagraph paragraph : ((XSLFTextShape) shape).getTextParagraphs()) {
                    for (XSLFTextRun run : paragraph.getTextRuns()) {
                        String text = run.getRawText();
                        // The checks run in order, and each run counts at most one placeholder. A
                        // run "{{#}} {{###}}" counts as one {{#}}, and a run holding {{x}} or
                        // {{X}} stops before the deeper checks.
                        if (text == null) continue;
                        // 与填充时同一顺序：一个文本段只算一个占位符
                        if (text.contains("{{#}}")) counts[0]++;
                        else if (text.contains("{{##}}")) counts[1]++;
                        else if (text.contains("{{x}}") || text.contains("{{X}}")) continue;
                        else if (text.contains("{{###}}")) counts[2]++;
                        else if (text.contains("{{####}}")) counts[3]++;
                        else if (text.contains("{{#####}}")) counts[4]++;
                    }
                }
            }
        }
    }

    /**
     * 选出容量不超过所需条数的最大者（即与条数相同的页优先），都超过时取容量最小者；同容量多页时随机
     */
    public PPTSlide getMatchingSlideWithRandom(List<PPTSlide> slides, int capacity) {
        // A null or empty list gives null.
        if (slides == null || slides.isEmpty()) return null;
        // -1 means no slide fits yet. For capacities [2,4,4,6] and a need of 5, best becomes 4 and
        // one of the two 4s is picked at random. For a need of 1 none fits, so the smallest, 2, is
        // used.
        int best = -1;
        for (PPTSlide slide : slides) {
            if (slide.capacity <= capacity && slide.capacity > best) best = slide.capacity;
        }
        if (best == -1) {
            best = Integer.MAX_VALUE;
            for (PPTSlide slide : slides) best = Math.min(best, slide.capacity);
        }
        List<PPTSlide> matching = new ArrayList<>();
        for (PPTSlide slide : slides) {
            if (slide.capacity == best) matching.add(slide);
        }
        // matching is never empty here, because best always equals the capacity of at least one
        // listed slide.
        return matching.get(random.nextInt(matching.size()));
    }

    public void close() throws IOException {
        ppt.close();
    }

    /**
     * Fields are public and mutable; the constructor is package-private, so only code in this
     * package creates slides.
     */
    public static class PPTSlide {
        public int indexInPPT;
        public PPTSlideType type;
        public int capacity;

        PPTSlide(int indexInPPT, PPTSlideType type, int capacity) {
            this.indexInPPT = indexInPPT;
            this.type = type;
            this.capacity = capacity;
        }

        public enum PPTSlideType {
            Theme, Catalog, Chapter, Page
        }
    }
}
