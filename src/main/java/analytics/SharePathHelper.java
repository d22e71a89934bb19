/*
 * Copies a file into the share folder of the external app cache under a new base name, keeping its
 * extension.
 */
package analytics;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

/**
 * 把应用私有目录里的文件复制到可分享的目录.
 */
public final class SharePathHelper {

    private SharePathHelper() {
    }

    public static String toSharablePath(String nameNoExt, String path) {
        String target = PathUtils.getExternalAppCachePath() + "/share/" + nameNoExt + "." + FileUtils.getFileExtension(path);
        // If the copy fails, the source path comes back instead of null.
        return FileUtils.copy(path, target) ? target : path;
    }
}
