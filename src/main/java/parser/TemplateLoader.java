/*
 * Checks for and opens bundled template assets through AssetReader. An IOException becomes false
 * from exists and null from open.
 */
package parser;

import assets.AssetReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 内置模板（assets/template/*.pptx）
 */
public final class TemplateLoader {

    private TemplateLoader() {
    }

    public static boolean exists(String assetPath) {
        // Existence is tested by fully opening the asset and closing it at once.
        try (InputStream ignored = AssetReader.open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 不存在时返回 null */
    public static InputStream open(String assetPath) {
        try {
            // The caller owns the returned stream and must close it.
            return AssetReader.open(assetPath);
        } catch (IOException e) {
            return null;
        }
    }
}
