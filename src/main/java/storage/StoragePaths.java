/*
 * Builds the app's storage folder paths once, when the class is first used, from the application's
 * private files and cache directories; these are only path strings, and nothing here creates the
 * folders.
 */
package storage;

import com.blankj.utilcode.util.Utils;

/**
 * 文件目录（应用私有 files 目录下）
 */
public final class StoragePaths {
    /** 生成的PPT */
    public static final String pptOutputDir;
    /** 下载的原始模板 */
    public static final String originalTemplateDir;
    /** 下载的填充模板 */
    public static final String filledTemplateDir;
    /** 下载的在线编辑后的PPT：覆盖本地的那一份 */
    public static final String pptDownloadDir;
    /** 临时文件（打包分享等） */
    public static final String cacheDir;

    static {
        String files = Utils.getApp().getFilesDir().getAbsolutePath();
        pptOutputDir = files + "/ppt";
        originalTemplateDir = files + "/template_original";
        filledTemplateDir = files + "/template_fill";
        pptDownloadDir = pptOutputDir;
        // Lives under the cache directory rather than files, so Android may clear it when storage
        // runs low.
        cacheDir = Utils.getApp().getCacheDir().getAbsolutePath() + "/share";
    }

    private StoragePaths() {
    }
}
