/*
 * Remembers in SharedPreferences, one boolean per permission name, whether that permission has
 * been requested before.
 */
package analytics;

import com.blankj.utilcode.util.SPUtils;

/**
 * 记录某项权限是否已向用户申请过：再次被拒时据此引导用户去系统设置.
 */
public class PermissionChecker {

    /**
     * The key is this prefix joined to the permission string, e.g. "permission_requested_" +
     * "android.permission.CAMERA".
     */
    private static final String KEY_PREFIX = "permission_requested_";

    /** 该权限是否已申请过. */
    public static boolean hasRequested(String permission) {
        return SPUtils.getInstance().getBoolean(KEY_PREFIX + permission, false);
    }

    /** 记下该权限已申请过. */
    public static void markRequested(String permission) {
        SPUtils.getInstance().put(KEY_PREFIX + permission, true);
    }
}
