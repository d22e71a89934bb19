/*
 * Checks that routing to "/app/main" through ARouter with selectedTabIndex 2 starts HomeActivity
 * with its view pager on item 2. The splash only serves as the context for navigation, and the
 * intent it records is built into the home activity.
 */
package com.evsavel.ppttemplate.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.databinding.HomeActivityBinding;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void routeOpensHomeOnTheGivenTab() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ARouter.getInstance().build("/app/main").withInt("selectedTabIndex", 2).navigation(splash);
        Intent intent = Shadows.shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // findBinding finds the data binding of the layout that contains the given view.
        HomeActivityBinding binding = DataBindingUtil.findBinding(home.findViewById(com.evsavel.ppttemplate.R.id.main_view_pager));
        assertEquals(2, binding.mainViewPager.getCurrentItem());
    }
}
