package com.evsavel.ppttemplate;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.blankj.utilcode.util.Utils;
import com.wm.common.CommonConfig;
import com.wm.common.bean.PermissionBean;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.SdkInitListener;
import com.wm.phoneLogin.PhoneLoginManager;

import java.util.HashSet;

public class App extends Application implements SdkInitListener {

    /** The route tables arouter-compiler generates for this module and the ones arouter-api ships. */
    private static final String[] ROUTE_TABLES = {"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"};

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        cacheRouteTables();
        ARouter.init(this);
        listPermissions();
        // the SDKs that wait for consent start here once it was given (first launch: SplashActivity, after agreeing)
        PrivacyManager.getInstance().privacyPolicyCheckAndInitThirdSdk(this);
    }

    /** What the consent dialog lists: the permissions the app asks for and the personalised-ads choice. */
    private void listPermissions() {
        PermissionBean storage = new PermissionBean();
        storage.setPermissionName("存储权限");
        storage.setPermissionMessage("用于导入文档、保存和分享生成的PPT文件");
        PermissionBean ads = new PermissionBean();
        ads.setPermissionName("个性化广告推荐");
        ads.setPermissionMessage("关闭后，您看到的广告数量不变，但与您的相关度会降低");
        ads.setAdPersonalized(true);
        CommonConfig.getInstance().getPermissions().clear();
        CommonConfig.getInstance().getPermissions().add(storage);
        CommonConfig.getInstance().getPermissions().add(ads);
    }

    @Override
    public void initThirdSdk(int fromType) {
        PhoneLoginManager.getInstance().init(this);
    }

    @Override
    public boolean isInitAnalysisSdk() {
        return true;
    }

    /**
     * ARouter finds its route tables by scanning the app's dex files, or in the cache it keeps of that scan for the
     * installed version. Without a dex to scan (as under Robolectric), the cache is written here from the known tables.
     */
    private void cacheRouteTables() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            HashSet<String> tables = new HashSet<>();
            for (String table : ROUTE_TABLES) {
                tables.add(Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR + table);
            }
            SharedPreferences.Editor cache = getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit();
            cache.putStringSet(Consts.AROUTER_SP_KEY_MAP, tables)
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
