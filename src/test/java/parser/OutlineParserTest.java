/*
 * Plain JUnit tests of OutlineParser.parse on a fenced markdown outline. Heading levels one to
 * five become the theme, chapters, pages, subtitles and subtitle content, and the bare line under
 * the theme becomes the subtheme. The boolean argument decides whether leading numbering is
 * stripped from titles. A page heading with no chapter before it is rejected.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wm.poi.bean.PPTOutline;

import org.junit.Test;

public class OutlineParserTest {

    /**
     * The fence lines must not leak into any title. Level five and the plain line after it form
     * one content. "1.2.1大模型" has no space after its number, and "2.1.1 伦理" has no level-five line
     * under it.
     */
    private static final String MARKDOWN = "```markdown\n"
            + "# 人工智能发展\n"
            + "人工智能的现在与未来\n"
            + "## 1. 发展历程\n"
            + "### 1.1 早期探索\n"
            + "#### 1.1.1 图灵测试\n"
            + "##### 图灵提出机器能否思考\n"
            + "#### 1.1.2 达特茅斯会议\n"
            + "##### 【原文】\n"
            + "人工智能一词诞生\n"
            + "### 1.2 2024年的突破\n"
            + "#### 1.2.1大模型\n"
            + "## 2. 未来展望\n"
            + "### 2.1 挑战\n"
            + "#### 2.1.1 伦理\n"
            + "```\n";

    @Test
    public void levelsBecomeThemeChaptersPagesSubtitlesAndContents() {
        // true asks for leading numbers such as "1." or "1.1.1" to be removed from titles.
        PPTOutline outline = OutlineParser.parse(MARKDOWN, true);

        assertEquals("人工智能发展", outline.theme);
        assertEquals("人工智能的现在与未来", outline.subTheme);
        assertEquals(2, outline.chapterList.size());
        PPTOutline.Chapter first = outline.chapterList.get(0);
        assertEquals("发展历程", first.title);
        assertEquals(2, first.pages.size());
        assertEquals("早期探索", first.pages.get(0).title);
        assertEquals("2024年的突破", first.pages.get(1).title);
        PPTOutline.Subtitle turing = first.pages.get(0).subtitles.get(0);
        assertEquals("图灵测试", turing.title);
        assertEquals("图灵提出机器能否思考", turing.content);
        // A level-five heading and the plain line under it are joined with a newline into a single
        // content.
        assertEquals("【原文】\n人工智能一词诞生", first.pages.get(0).subtitles.get(1).content);
        assertEquals("大模型", first.pages.get(1).subtitles.get(0).title);
        // A subtitle with no level-five line keeps null content, not an empty string.
        assertNull(outline.chapterList.get(1).pages.get(0).subtitles.get(0).content);
    }

    @Test
    public void numbersStayWhenNotRemoved() {
        PPTOutline outline = OutlineParser.parse(MARKDOWN, false);

        assertEquals("1. 发展历程", outline.chapterList.get(0).title);
        // With false the full "1.1.2" prefix and its space stay in the title.
        assertEquals("1.1.2 达特茅斯会议", outline.chapterList.get(0).pages.get(0).subtitles.get(1).title);
    }

    @Test(expected = IllegalArgumentException.class)
    public void pageWithoutChapterIsRefused() {
        // The level-three page comes straight after the theme, with no level-two chapter to hold
        // it.
        OutlineParser.parse("# 主题\n### 1.1 幻灯片标题\n", true);
    }
}
