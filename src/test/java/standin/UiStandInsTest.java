/*
 * Robolectric tests of the NewbieGuide and XPopup behaviour the app relies on. Set-up gives a
 * plain activity a 200 by 100 TextView as the highlight target. The guide helper shows a page with
 * two highlights on that target under a label and logs "showed" and "removed" into a shared event
 * list. top returns the decor view's last child, that is, the overlay or popup added most
 * recently. tap sends a down and up pair at one point, and click walks a view tree to click text
 * by exact match.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the app relies on in the XPopup and NewbieGuide stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UiStandInsTest {

    /**
     * The first test reassigns this to a fresh activity, after which guide and top work on the new
     * one.
     */
    private Activity activity;
    private TextView target;
    /**
     * The guide listener appends here in call order; JUnit makes a new instance per test, so each
     * test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        target = new TextView(activity);
        target.setText("tag");
        FrameLayout content = new FrameLayout(activity);
        // The fixed 200 by 100 size matches the RectF built for the tap and the height used in the
        // position check.
        content.addView(target, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(content);
        // Idling lets layout run, so the target has a size and a window position before any guide
        // measures it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guideShowsOncePerLabelAndItsHighlightRunsTheOptionsListener() {
        // The view on top before any guide is kept, so the test can check it is on top again once
        // the guide is removed.
        View content = top();
        HighlightOptions.Builder options = new HighlightOptions.Builder();
        Controller controller = guide("guide1", options.build());
        // The listener is set on the builder after build() was already passed to the guide; the
        // "tap" event expected below needs the built options to see it anyway.
        options.setOnClickListener(v -> {
            events.add("tap");
            // Removing from inside the tap fires onRemoved, so "removed" must follow "tap" in the
            // list.
            controller.remove();
        });
        RectF rect = new RectF(0, 0, 200, 100);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The rect is shifted into window coordinates because the overlay covers the decor view,
        // not the content frame.
        rect.offset(at[0], at[1]);
        // The RelativeGuide layout sits below the target with a 10 px gap: with the target at
        // window y at[1] and 100 high, its top is at[1] + 110.
        assertEquals(at[1] + 100 + 10, ((ViewGroup) top()).getChildAt(0).getTop());
        // Tapping the centre of the highlight must reach the options' click listener, not the
        // overlay's cancel.
        tap(top(), rect.centerX(), rect.centerY());
        assertEquals(List.of("showed", "tap", "removed"), events);
        assertSame(content, top());

        // A label already shown is not shown again, even on a new activity, so these two calls add
        // no events and the count stays 3.
        guide("guide1", new HighlightOptions.Builder().build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        guide("guide1", new HighlightOptions.Builder().build());
        assertEquals(3, events.size());

        // The new label shows. Because the page is everywhere-cancelable, a tap on the overlay's
        // bottom-right pixel, away from the highlight, removes it.
        guide("guide2", new HighlightOptions.Builder().build());
        View overlay = top();
        tap(overlay, overlay.getWidth() - 1, overlay.getHeight() - 1);
        assertEquals(List.of("showed", "tap", "removed", "showed", "removed"), events);
        // The removed overlay is detached from the decor view, not just hidden.
        assertNull(overlay.getParent());
    }

    @Test
    public void confirmCallsItsListenerOnConfirmOnlyAndDismisses() {
        int[] confirmed = {0};
        BasePopupView cancelled = new XPopup.Builder(activity).asConfirm("提示", "确定退出吗？", () -> confirmed[0]++).show();
        // Cancelling this first popup must not call the listener; the count of 1 checked below
        // comes only from the second popup's confirm.
        click(cancelled, "取消");
        BasePopupView popup = new XPopup.Builder(activity).asConfirm("提示", "确定退出吗？", () -> confirmed[0]++).show();
        assertTrue(popup.isShow());
        // A shown popup is the decor view's newest child.
        assertSame(popup, top());
        click(popup, "确定");
        assertEquals(1, confirmed[0]);
        assertFalse(popup.isShow());
        // Confirming both dismisses the popup and detaches it from the window.
        assertNull(popup.getParent());
    }

    @Test
    public void listReturnsTheChosenIndexAndText() {
        String[] chosen = new String[1];
        BasePopupView popup = new XPopup.Builder(activity)
                .asCenterList("选择格式", new String[]{"TXT", "Word", "Markdown"}, (i, text) -> chosen[0] = i + ":" + text).show();
        click(popup, "Word");
        assertEquals("1:Word", chosen[0]);
        assertFalse(popup.isShow());
        // After the choice the dismissed popup is no longer the top view.
        assertNotSame(popup, top());
    }

    private Controller guide(String label, HighlightOptions options) {
        // The first highlight carries the options with their click listener. The second adds a
        // rounded highlight and places the RelativeGuide's layout below the target.
        // Everywhere-cancelable lets a tap anywhere else close the page.
        GuidePage page = GuidePage.newInstance()
                .addHighLightWithOptions(target, options)
                .addHighLight(target, HighLight.Shape.ROUND_RECTANGLE, 10, 10,
                        new RelativeGuide(android.R.layout.simple_list_item_1, Gravity.BOTTOM, 0))
                .setEverywhereCancelable(true);
        Controller controller = NewbieGuide.with(activity).setLabel(label).addGuidePage(page)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        events.add("showed");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        events.add("removed");
                    }
                }).show();
        // Idling runs the work show() posted, so the overlay is attached and onShowed has fired
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private View top() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    private static void tap(View view, float x, float y) {
        // A down at time 0 and an up 10 ms later at the same point make one short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void click(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches. The walk
        // goes on after a match and clicks every view whose text equals the given one.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                click(group.getChildAt(i), text);
            }
        }
    }
}
