/*
 * Builds a PPTOutline from markdown-style text line by line. The current chapter, page and
 * subtitle are tracked so each heading attaches to the nearest open parent. Heading level is the
 * count of leading '#': levels 1 to 4 create nodes and everything else becomes content. The Word
 * readers extract plain text from .docx and .doc files and return null on any failure.
 */
package parser;

import com.wm.poi.bean.PPTOutline;

import logging.AppLog;

import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 大纲解析：markdown 大纲转 PPTOutline；读取 Word 文档正文
 * <pre>
 * # 主题
 * （副标题）
 * ## 1. 目录标题
 * ### 1.1 幻灯片标题
 * #### 1.1.1 幻灯片的子标题
 * ##### 子标题内容（或 #### 下的普通文字）
 * </pre>
 */
public final class OutlineParser {
    /** 结尾页文字 */
    private static final String CONCLUSION = "谢谢观看";

    private OutlineParser() {
    }

    /**
     * @param removeNumber 去掉标题前的序号（"1. "、"1.1 "、"1.1.1 "）
     */
    public static PPTOutline parse(String markdown, boolean removeNumber) {
        PPTOutline outline = new PPTOutline();
        // The closing text is set to the fixed constant whatever the input contains.
        outline.conclusion = CONCLUSION;
        PPTOutline.Chapter chapter = null;
        PPTOutline.Page page = null;
        PPTOutline.Subtitle subtitle = null;
        // Splits on "\n" only; the trim below also removes the "\r" left by CRLF input.
        for (String rawLine : markdown.split("\n")) {
            String line = rawLine.trim();
            // Blank lines and code-fence markers are skipped, so a reply wrapped in ``` parses as
            // its contents.
            if (line.isEmpty() || line.startsWith("```")) continue;
            // "#Title" without a space still gives level 1 and text "Title". Seven '#' gives level
            // 7, which falls into the default branch as content.
            int level = 0;
            while (level < line.length() && line.charAt(level) == '#') level++;
            String text = line.substring(level).trim();
            // Numbers are stripped only from levels 2 to 4. "1. Intro", "1.1 Intro" and "1.1.1
            // Intro" all become "Intro", and "2 Intro" matches the second alternative, which needs
            // a space after the digits.
            if (removeNumber && level >= 2 && level <= 4) {
                text = text.replaceFirst("^(\\d+\\.)+\\d*\\s*|^\\d+\\s+", "");
            }
            switch (level) {
                case 1:
                    // A later level-1 line replaces the theme.
                    outline.theme = text;
                    break;
                case 2:
                    chapter = new PPTOutline.Chapter();
                    chapter.title = text;
                    outline.chapterList.add(chapter);
                    // Resetting page and subtitle stops later #### lines and content from
                    // attaching to the previous chapter's nodes.
                    page = null;
                    subtitle = null;
                    break;
                case 3:
                    // A ### before any ## aborts the whole parse, with the offending line in the
                    // message.
                    if (chapter == null) throw new IllegalArgumentException("大纲格式错误：" + line);
                    page = new PPTOutline.Page();
                    page.title = text;
                    chapter.pages.add(page);
                    subtitle = null;
                    break;
                case 4:
                    // A #### with no open page aborts the same way.
                    if (page == null) throw new IllegalArgumentException("大纲格式错误：" + line);
                    subtitle = new PPTOutline.Subtitle();
                    subtitle.title = text;
                    page.subtitles.add(subtitle);
                    break;
                default:
                    // ##### 及普通文字：小标题的内容；主题下、第一章前的文字为副标题
                    if (subtitle != null) {
                        // Several content lines under one subtitle are joined with newlines.
                        subtitle.content = subtitle.content == null ? text : subtitle.content + "\n" + text;
                    } else if (chapter == null && outline.theme != null) {
                        outline.subTheme = outline.subTheme == null ? text : outline.subTheme + " " + text;
                    }
                    break;
            }
        }
        return outline;
    }

    /** 读取 docx 正文，失败返回 null */
    public static String readDocx(String path) {
        // try-with-resources closes the extractor and the file stream. The catch covers both a
        // missing file and a file that is not valid docx.
        try (InputStream in = new FileInputStream(path);
             XWPFWordExtractor extractor = new XWPFWordExtractor(new XWPFDocument(in))) {
            return extractor.getText();
        } catch (Exception e) {
            AppLog.log("docx读取失败：" + e.getMessage());
            return null;
        }
    }

    /** 读取 doc 正文，失败返回 null */
    public static String readDoc(String path) {
        // Handles the older binary .doc format; failures are logged and return null, as in
        // readDocx.
        try (InputStream in = new FileInputStream(path);
             WordExtractor extractor = new WordExtractor(in)) {
            return extractor.getText();
        } catch (Exception e) {
            AppLog.log("doc读取失败：" + e.getMessage());
            return null;
        }
    }
}
