/*
 * Copies a source file from one subdirectory of the app's files directory into a cache
 * subdirectory, then clears the list held by SpStore. It also checks whether a second cache file
 * is larger than 1024 bytes and, if so, stores a ready flag. Both methods lock on the class, so a
 * restore and a ready check never run at the same time.
 */
package cn.peldevo.verify;

import java.io.File;

public class CacheRestorer {

    private static final String baseDirName = StringPool.get("003:hcdkff");
    private static final String cacheDirName = StringPool.get("0055gcddddel0j");
    private static final String cacheFileName = StringPool.get("009Iefdddddh;cIdffidhhf");
    private static final String sourceFileName = StringPool.get("013^dfdkffdh4cCdkdfdfdk2e2fidhhf");

    /**
     * Returns true only when the source file exists and is non-empty, once the copy call has
     * returned. A missing or zero-length source leaves the cache folder untouched and returns
     * false.
     */
    public static boolean restoreCache() {
        synchronized (CacheRestorer.class) {
            File baseCacheFoler = new File(AppContext.getContext().getFilesDir(), baseDirName);
            File sourceFile = new File(baseCacheFoler, sourceFileName);
            if(sourceFile.exists() && sourceFile.length() > 0) {
                File cacheFolder = new File(AppContext.getContext().getFilesDir(), cacheDirName);
                if(!cacheFolder.exists()) {
                    // mkdirs also creates any missing parent folders, so the copy below has a
                    // target directory.
                    cacheFolder.mkdirs();
                }

                File cacheFile = new File(cacheFolder, cacheFileName);
                FileUtils.copyFile(sourceFile, cacheFile);

                // Passing null resets the stored list only after the new cache file has been
                // written.
                SpStore.getInstance().setList(null);
                return true;
            }
        }
        return false;
    }

    public static boolean markCacheReady() {
        synchronized (CacheRestorer.class) {
            File sdkCacheFoler = new File(AppContext.getContext().getFilesDir(), StringPool.get("007Jhcdkffgl2fOdjfi"));
            File cacheFile = new File(sdkCacheFoler,StringPool.get("0080dfdkffdhdc,hIdhhf"));
            // The comparison is strict, so a file of exactly 1024 bytes is not marked ready. A
            // larger file stores 1 under KEY_READY.
            if (cacheFile.exists() && cacheFile.length() > 1024) {
                SpStore.getInstance().setValue(SpStore.KEY_READY, 1);
                return true;
            }
        }
        return false;
    }
}
