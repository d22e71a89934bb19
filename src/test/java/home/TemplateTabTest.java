/*
 * Robolectric tests of the home screen's template tab, with StandInServer answering the app's
 * requests. Set-up resets ARouter's context and starts SplashActivity. It then navigates to
 * /app/main with selectedTabIndex 1, takes the recorded intent and builds HomeActivity from it.
 * Last, it finds the TemplateListFragment's binding and waits for the style tabs to arrive. The
 * tests read the tab labels, the pager's pages, the search results and the page opened by a click
 * on a VIP-only template. The static helpers page, names and waitFor turn views into plain lists
 * and wait for background answers.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsavel.ppttemplate.ui.HomeActivity;
import com.evsavel.ppttemplate.ui.VipActivity;
import com.evsavel.ppttemplate.ui.SplashActivity;
import com.wm.commonLib.bean.PPTInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.databinding.TemplateListBinding;
import ppt.template.HotTemplateAdapter;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateTabTest {

    private SplashActivity splash;

    private HomeActivity home;

    private TemplateListBinding tab;

    @Before
    public void openTemplateTab() throws Exception {
        // The server is started before any activity, so requests made during set-up already get
        // answers.
        StandInServer.start();
        // ARouter keeps the Application it was first initialised with (an earlier test's) to start pages it is given no context for
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, hence the null receiver; it is set before the splash starts so
        // navigation in this test uses this test's Application.
        context.set(null, RuntimeEnvironment.getApplication());
        splash = Robolectric.setupActivity(SplashActivity.class);
        // Robolectric records started activities instead of launching them, so the intent ARouter
        // builds is fetched next and HomeActivity is built from it by hand.
        ARouter.getInstance().build("/app/main").withInt("selectedTabIndex", 1).navigation(splash);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // get() throws NoSuchElementException if no TemplateListFragment is attached to the home
        // activity.
        Fragment fragment = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TemplateListFragment).findFirst().get();
        tab = DataBindingUtil.getBinding(fragment.getView());
        // The tab titles arrive from the server asynchronously; set-up waits until at least one
        // tab exists.
        waitFor(() -> tab.tabLayout.getTabCount() > 0);
    }

    @Test
    public void tabListsTheStylesAndPagesThroughThem() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tab.tabLayout.getTabCount(); i++) {
            labels.add(tab.tabLayout.getTabAt(i).getText().toString());
        }
        // The labels must appear in this exact order.
        assertEquals(List.of("简约", "教育", "商务", "工作汇报"), labels);
        assertEquals(List.of("Green", "简约蓝"), names(page(home, 0)));
        // Passing false jumps straight to page 2 without a scroll animation; idling lets the pager
        // create that page before it is read.
        tab.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("商务橙", "简约蓝"), names(page(home, 2)));
    }

    @Test
    public void searchFindsTemplatesByName() {
        // The query is set with submit false, so the results must come from the text change alone.
        tab.searchView.setQuery("蓝", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("简约蓝"), names(tab.resultList));
        assertEquals(View.VISIBLE, tab.resultList.getVisibility());
        // A query hides the pager and shows the separate result list in its place.
        assertEquals(View.GONE, tab.pager.getVisibility());
    }

    @Test
    public void vipOnlyTemplateSendsANonVipToTheVipPage() throws Exception {
        RecyclerView page = page(home, 0);
        ((HotTemplateAdapter.HotTemplateViewHolder) page.findViewHolderForAdapterPosition(0)).binding.includedBinding.getRoot().performClick();
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity hands out recorded intents oldest first, so the loop skips any
        // pages started before the VIP page.
        while (!VipActivity.class.getName().equals(vip.getComponent().getClassName())) {
            vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The source extra tells the VIP page that the user came from the template list.
        assertEquals("template_list", vip.getStringExtra("source"));
    }

    /**
     * Pages are found by the fragment tag "f" followed by the position, and each page fragment's
     * root view is cast to the RecyclerView that holds its templates.
     */
    public static RecyclerView page(FragmentActivity activity, int position) {
        // Idling first completes pending fragment transactions, so a page just selected is already
        // attached.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // getItems yields plain Objects; each is cast to PPTInfoBean, so an item of another type
        // throws ClassCastException.
        for (Object item : ((HotTemplateAdapter) list.getAdapter()).getItems()) {
            names.add(((PPTInfoBean) item).getFileName());
        }
        return names;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 seconds: sleeping gives network threads time to
        // answer, and idling runs the callbacks they posted to the main looper.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so running out of time fails the test instead of
        // passing silently.
        assertTrue(condition.getAsBoolean());
    }
}
