/*
 * Zips a list of files into one archive in the shared cache directory so they can be shared, and
 * reports failure as null.
 */
package analytics;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;

import java.io.IOException;
import java.util.List;

import storage.StoragePaths;

/**
 * 把多个文件打成一个压缩包分享.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /** 返回压缩包路径；失败时返回 null. */
    public static String buildShareFile(List<String> filePaths, String appName, String baseName) {
        // The same baseName always maps to the same zip path.
        String zipPath = StoragePaths.cacheDir + "/" + baseName + ".zip";
        try {
            // && stops before zipping if the directory cannot be made. appName goes in as the
            // archive comment.
            return FileUtils.createOrExistsDir(StoragePaths.cacheDir) && ZipUtils.zipFiles(filePaths, zipPath, appName)
                    ? zipPath : null;
        } catch (IOException e) {
            return null;
        }
    }
}
