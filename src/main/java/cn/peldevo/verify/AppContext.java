/*
 * Gives static access to the application Context held by Utils.getApp.
 */
package cn.peldevo.verify;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public final class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return Utils.getApp();
    }
}
