/*
 * Robolectric tests that check that A/B groups B and C get home tab versions 2 and 3, and how each
 * version behaves. Each test launches HomeActivity through launchInGroup: a first start fetches
 * the group and waits until AbTest reports the expected version, and a second launch then shows
 * that version's fragment. A test finds the fragment through HomeTabTest, reads its data binding,
 * taps views, and checks drawables, visibilities, texts and the extras of the intents started. One
 * HomeTabTest instance carries the app across all launches in a test and is ended after each test.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SPUtils;
import com.evsavel.ppttemplate.ui.HomeActivity;
import com.wm.common.privacy.WebActivity;
import com.wm.commonLib.abtest.AbTest;
import com.wm.commonLib.dialog.ImportFileDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.databinding.FlexTagsBaseBinding;
import app.databinding.HomeActivityBinding;
import app.databinding.PptEditBinding;
import standin.PayTestSupport;

/** The other two versions of the home tab, each shown to its A/B group, with their own jobs. */
@RunWith(RobolectricTestRunner.class)
public class HomeVersionsTest {

    /**
     * Every launch in a test goes through this one instance. Sign-ins and VIP purchases made
     * between launches are therefore seen by the next launch.
     */
    private final HomeTabTest app = new HomeTabTest();

    @After
    public void end() {
        // The app is ended through the same helper that started it, so the next test begins from a
        // fresh start.
        app.end();
    }

    /** The start after the one that fetched the user's A/B group. */
    private HomeActivity launchInGroup(String group, int version) throws Exception {
        // The group takes effect only after a first start has fetched it, so the activity this
        // returns comes from a second launch.
        app.start(group);
        HomeTabTest.closeOffer(app.launch());
        // The version arrives asynchronously; await polls until it matches, and a false result
        // fails the test.
        assertTrue(PayTestSupport.await(() -> AbTest.getHomePageVersion() == version));
        // Draining here leaves only intents from the second launch for later started(0) checks.
        while (HomeTabTest.started(0) != null) {
            // what the first start opened (its guide's outline)
        }
        return app.launch();
    }

    private static void assertShows(HomeActivity home, int drawable, Drawable shown) {
        // getDrawable builds a new Drawable on each call, but drawables loaded from the same
        // resource share a ConstantState, so the states are compared instead of the instances.
        assertSame(ContextCompat.getDrawable(home, drawable).getConstantState(), shown.getConstantState());
    }

    @Test
    public void groupBGetsVersion2WhoseAvatarFollowsLoginAndVip() throws Exception {
        HomeActivity home = launchInGroup("B", 2);
        PptEditBinding tab = HomeTabTest.binding(HomeTabTest.tab(home, HomeFragment2.class));
        // The version 2 avatar moves through three icons across relaunches: logged out, logged in,
        // then VIP; the add icon is hidden only once VIP.
        assertShows(home, com.wm.commonLib.R.drawable.user_icon_unlogin, tab.backIcon.getDrawable());
        assertEquals(View.VISIBLE, tab.addIcon.getVisibility());

        PayTestSupport.signIn("13800003201");
        // The activity is relaunched after each account change so the tab is built again with the
        // new state.
        home = app.launch();
        tab = HomeTabTest.binding(HomeTabTest.tab(home, HomeFragment2.class));
        assertShows(home, com.wm.commonLib.R.drawable.user_icon, tab.backIcon.getDrawable());

        PayTestSupport.buyVip("12");
        home = app.launch();
        tab = HomeTabTest.binding(HomeTabTest.tab(home, HomeFragment2.class));
        assertShows(home, com.wm.commonLib.R.drawable.user_icon_vip, tab.backIcon.getDrawable());
        assertEquals(View.GONE, tab.addIcon.getVisibility());
    }

    @Test
    public void version2AvatarOpensMyPpts() throws Exception {
        PptEditBinding tab = HomeTabTest.binding(HomeTabTest.tab(launchInGroup("B", 2), HomeFragment2.class));
        // Tapping the avatar is expected to start PptMineActivity.
        HomeTabTest.click(tab.backIcon);
        assertEquals("com.evsavel.ppttemplate.ui.PptMineActivity", HomeTabTest.screen(HomeTabTest.started(0)));
    }

    /** Version 2: a topic typed after a tag, or after a document's outline, is an ordinary outline of its own. */
    @Test
    public void version2TopicTypedAfterATagOrADocumentIsAnOrdinaryOutline() throws Exception {
        PptEditBinding tab = HomeTabTest.binding(HomeTabTest.tab(launchInGroup("B", 2), HomeFragment2.class));
        PayTestSupport.signIn("13800003202");
        PayTestSupport.buyVip("12");
        // Tapping the first tag sends that tag's markdown as the outline.
        HomeTabTest.click(tab.tagsLayout.getChildAt(0));
        assertEquals(HomeTabTest.firstLabel().getMarkdown(), HomeTabTest.started(0).getStringExtra("markdownString"));
        tab.inputText.setText("人工智能的发展");
        HomeTabTest.click(tab.titleText);
        Intent typed = HomeTabTest.started(5000);
        // A topic typed after the tag gets an empty markdown and isWordToPpt false, so the tag's
        // outline is not carried over.
        assertEquals("", typed.getStringExtra("markdownString"));
        assertFalse(typed.getBooleanExtra("isWordToPpt", true));

        // The next button opens ImportFileDialog; text pasted there and confirmed starts
        // generation with isWordToPpt true.
        HomeTabTest.click(tab.nextText);
        ImportFileDialog dialog = (ImportFileDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.wm.commonLib.R.id.et_import_content)).setText("年度工作总结：完成了三个项目。");
        dialog.findViewById(com.wm.commonLib.R.id.tv_import_confirm).performClick();
        assertTrue(HomeTabTest.started(5000).getBooleanExtra("isWordToPpt", false));
        // Typing a topic again after the document must switch isWordToPpt back to false.
        tab.inputText.setText("人工智能的发展");
        HomeTabTest.click(tab.titleText);
        assertFalse(HomeTabTest.started(5000).getBooleanExtra("isWordToPpt", true));
    }

    @Test
    public void groupCGetsVersion3WhoseInputSwitchesBetweenTopicAndTextWithACounter() throws Exception {
        FlexTagsBaseBinding tab = HomeTabTest.binding(HomeTabTest.tab(launchInGroup("C", 3), HomeFragment3.class));
        tab.inputText.setText("季度销售总结");
        // The counter shows length over limit; the topic 季度销售总结 has 6 characters, giving "6/5000".
        assertEquals("6/5000", tab.firstLabel.getText().toString());

        // The bottom layout switches the input to text mode: the field empties and shows the text
        // hint.
        HomeTabTest.click(tab.bottomLayout);
        assertEquals("", tab.inputText.getText().toString());
        assertEquals("请在此粘贴文本内容，或导入word文档，将自动将您的文本转换成PPT", tab.inputText.getHint().toString());
        tab.inputText.setText("第一季度销售额增长。");

        // Switching back restores the topic typed earlier, and switching again restores the pasted
        // text, so each mode keeps its own text.
        HomeTabTest.click(tab.topLayout);
        assertEquals("季度销售总结", tab.inputText.getText().toString());
        assertEquals("输入需要生成的PPT主题，比如工作总结", tab.inputText.getHint().toString());
        HomeTabTest.click(tab.bottomLayout);
        assertEquals("第一季度销售额增长。", tab.inputText.getText().toString());
    }

    /** Version 3: a topic typed after a tag is sent without the tag's outline. */
    @Test
    public void version3TopicTypedAfterATagIsSentWithoutTheTagsOutline() throws Exception {
        FlexTagsBaseBinding tab = HomeTabTest.binding(HomeTabTest.tab(launchInGroup("C", 3), HomeFragment3.class));
        PayTestSupport.signIn("13800003203");
        HomeTabTest.click(tab.tagsLayout.getChildAt(0));
        // As in version 2, a tag tap sends the tag's markdown; the typed topic sent through the
        // fourth label then has empty markdown.
        assertEquals(HomeTabTest.firstLabel().getMarkdown(), HomeTabTest.started(0).getStringExtra("markdownString"));
        tab.inputText.setText("人工智能的发展");
        HomeTabTest.click(tab.fourthLabel);
        assertEquals("", HomeTabTest.started(5000).getStringExtra("markdownString"));
    }

    @Test
    public void version3SurveyLinkOpensTheSurveyAndGoesAwayAndMoreSwitchesToTheTemplatesTab() throws Exception {
        HomeActivity home = launchInGroup("C", 3);
        FlexTagsBaseBinding tab = HomeTabTest.binding(HomeTabTest.tab(home, HomeFragment3.class));
        // Tapping the survey label opens WebActivity and stores a flag in SPUtils that the survey
        // was opened.
        HomeTabTest.click(tab.secondLabel);
        Intent survey = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), HomeTabTest.screen(survey));
        assertTrue(SPUtils.getInstance().getBoolean("questionnaire_survey_is_opened"));
        assertEquals(View.GONE, tab.secondIcon.getVisibility());
        assertEquals(View.GONE, tab.secondLabel.getVisibility());
        // A fresh launch also hides the label, because the flag outlives the activity.
        assertEquals(View.GONE, HomeTabTest.<FlexTagsBaseBinding>binding(HomeTabTest.tab(app.launch(), HomeFragment3.class))
                .secondLabel.getVisibility());

        // The third label switches the host's view pager to page 1.
        HomeTabTest.click(tab.thirdLabel);
        HomeActivityBinding host = DataBindingUtil.findBinding(home.findViewById(com.evsavel.ppttemplate.R.id.main_view_pager));
        assertEquals(1, host.mainViewPager.getCurrentItem());
    }
}
