/*
 * One Robolectric test covers the template detail screen from start to finish. It sends a
 * PPTInfoBean to the detail route through ARouter from a splash activity and builds the detail
 * screen from the recorded intent. It then checks the title, taps "立即使用", types a theme into the
 * dialog's EditText and confirms with "确定". Last, it expects a started intent that carries the
 * theme and the same template. Views are located with find, a depth-first search by predicate, so
 * ids or texts only need to exist somewhere in the decor view tree.
 */
package com.evsavel.ppttemplate.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wm.commonLib.bean.PPTInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class TemplateDetailActivityTest {

    @Test
    public void detailShowsTheTemplateAndUsingItMakesAnOutlineWithIt() {
        // The splash only serves as the context that ARouter starts from; its shadow also yields
        // the outline intent read further down.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        PPTInfoBean template = new PPTInfoBean();
        template.setFileName("简约蓝");
        template.setIcon("简约蓝");
        template.setPageCount(14);
        ARouter.getInstance().build("/app/template_detail").withSerializable("pptInfoBean", template).navigation(splash);
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("简约蓝", ((TextView) find(root, v -> v.getId() == com.evsavel.ppttemplate.R.id.tv_title)).getText().toString());

        find(root, v -> v instanceof TextView && "立即使用".contentEquals(((TextView) v).getText())).performClick();
        // Idles the main looper so the dialog opened by "立即使用" is shown before its EditText is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) find(root, v -> v instanceof EditText)).setText("年度总结");
        find(root, v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The intent started for the outline is taken from the splash's shadow; the test depends
        // on that call returning it.
        Intent outline = shadowOf(splash).getNextStartedActivity();
        assertEquals("年度总结", outline.getStringExtra("theme"));
        assertEquals("简约蓝", ((PPTInfoBean) outline.getSerializableExtra("pptInfoBean")).getFileName());
    }

    /**
     * Pre-order depth-first search: the view itself is tested first, then each child subtree left
     * to right, and the first match wins. It returns null when nothing matches, so a caller that
     * clicks the result gets a NullPointerException on a missing view.
     */
    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
