/*
 * Robolectric tests of OutlineGenerator against the local server that StandInServer.start() brings
 * up before each test. stream collects one topic's streamed events into a single string and blocks
 * until the stream closes or fails. The tests check the heading skeleton for plain topics, that
 * body text is turned into the outline, and the shape of generateSlideBody's answer.
 */
package app.ai.outline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.wm.commonLib.constants.CommonEnum.GenerateOutlineMode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.sse.EventSource;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OutlineGeneratorTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each generator call has the server to answer it.
        StandInServer.start();
    }

    /** Streams the outline of a topic and returns the text of its events, joined. */
    private static String stream(String input, boolean isBody, GenerateOutlineMode mode) throws Exception {
        // Appended on the callback's thread and read after await. A countDown followed by a
        // successful await makes every append made before it visible here.
        StringBuilder text = new StringBuilder();
        CountDownLatch closed = new CountDownLatch(1);
        OutlineGenerator.generateOutline(input, isBody, mode, new OutlineGenerator.OutlineCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    // Each event is JSON whose output.text holds the next chunk; a malformed event
                    // is turned into an AssertionError.
                    text.append(new JSONObject(content).getJSONObject("output").getString("text"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onError(String error) {
                // An error goes into the text with an ERROR prefix and also releases the latch, so
                // a failure shows in the assertion message instead of surfacing as a timeout.
                text.append("ERROR ").append(error);
                closed.countDown();
            }

            @Override
            public void onClosed(EventSource eventSource) {
                closed.countDown();
            }
        });
        // A stream that neither closes nor errors within 20 seconds fails here.
        assertTrue(closed.await(20, TimeUnit.SECONDS));
        return text.toString();
    }

    @Test
    public void twoTopicsStreamTwoOutlinesOfTheSkeleton() throws Exception {
        // Same mode with two topics: each outline must start with its own topic as the level-1
        // heading, and the two must differ.
        String spring = stream("春季招聘计划", false, GenerateOutlineMode.normal);
        String safety = stream("校园安全教育", false, GenerateOutlineMode.normal);
        assertTrue(spring, spring.startsWith("# 春季招聘计划\n## 1. "));
        // Levels 2 to 5 must all appear, for example "## 1. ", "### 1.1 ", "#### 1.1.1 " and a
        // "##### " line.
        assertTrue(spring.contains("\n### 1.1 ") && spring.contains("\n#### 1.1.1 ") && spring.contains("\n##### "));
        assertTrue(safety.startsWith("# 校园安全教育\n"));
        assertNotEquals(spring, safety);
    }

    @Test
    public void bodyTextOutlineIsMadeFromTheBody() throws Exception {
        // With isBody true and consistent mode, the first sentence becomes the title and a later
        // sentence must still appear in the outline.
        String outline = stream("公司今年营收增长三成。新产品线贡献最大。明年计划进入海外市场。", true, GenerateOutlineMode.consistent);
        assertTrue(outline, outline.startsWith("# 公司今年营收增长三成"));
        assertTrue(outline.contains("新产品线贡献最大"));
    }

    @Test
    public void slideBodyAnswersEachNumberedSubtitle() throws Exception {
        // A one-element array lets the anonymous callback write its result back.
        String[] answer = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        // The subtitles are given without a space after their numbers. The answer must have four
        // lines: the spaced subtitles at 0 and 2, and one line after each.
        OutlineGenerator.generateSlideBody("年终总结", "正文", "# 年终总结", "1.1.1业绩达成\n1.1.2团队建设\n",
                new OutlineGenerator.OutlineCallback() {
                    @Override
                    public void onSuccess(String content) {
                        answer[0] = content;
                        done.countDown();
                    }

                    @Override
                    public void onError(String error) {
                        answer[0] = "ERROR " + error;
                        done.countDown();
                    }
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        String[] lines = answer[0].split("\n");
        assertEquals(4, lines.length);
        assertEquals("1.1.1 业绩达成", lines[0]);
        assertEquals("1.1.2 团队建设", lines[2]);
    }
}
