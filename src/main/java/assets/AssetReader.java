/*
 * Opens a file from the app's assets through the application AssetManager. The caller must close
 * the stream, and a missing path throws IOException.
 */
package assets;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文件
 */
public final class AssetReader {

    private AssetReader() {
    }

    public static InputStream open(String assetPath) throws IOException {
        return Utils.getApp().getAssets().open(assetPath);
    }
}
