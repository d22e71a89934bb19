package com.evsavel.ppttemplate;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.blankj.utilcode.util.Utils;

import java.util.HashSet;

public class App extends Application {

    /** The route tables arouter-compiler generates for this module and the ones arouter-api ships. */
    private static final String[] ROUTE_TABLES = {"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"};

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        cacheRouteTables();
        ARouter.init(this);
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
