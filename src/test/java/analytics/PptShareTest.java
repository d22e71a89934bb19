package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.wm.commonLib.bean.ShareItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The share sheet's targets: the apps on the phone that take the file, WeChat and QQ first. */
@RunWith(RobolectricTestRunner.class)
public class PptShareTest {

    private static void installed(Application app, String pkg, String activity) throws Exception {
        ComponentName name = new ComponentName(pkg, activity);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    @Test
    public void targetsAreTheAppsTakingTheFileWithWeChatThenQqFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before anything is registered no app takes the share, and the method returns null rather
        // than an empty list.
        assertNull(PptShare.queryShareTargets(app, "application/vnd.ms-powerpoint"));

        // Mail is registered first but expected last, so the order checked below comes from the
        // method ranking the mm and mobileqq packages ahead of others.
        installed(app, "com.example.mail", "com.example.mail.Compose");
        installed(app, "com.tencent.mobileqq", "com.tencent.mobileqq.JumpActivity");
        installed(app, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        List<String> order = new ArrayList<>();
        for (ShareItemInfo target : PptShare.queryShareTargets(app, "application/vnd.ms-powerpoint")) {
            order.add(target.getResolveInfo().activityInfo.packageName);
        }
        assertEquals(List.of("com.tencent.mm", "com.tencent.mobileqq", "com.example.mail"), order);
    }
}
