/*
 * Returns null for a null Uri, an unsupported scheme or a failed copy. A content Uri is copied
 * under its provider display name, and the copy's absolute path is returned.
 */
package com.wm.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选中文件的 Uri 转成可上传的本地路径：file 直接取路径，content 复制到缓存目录.
 */
public final class GetFilePathFromUri {

    private GetFilePathFromUri() {
    }

    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String name = null;
        // Only the display-name column is requested; a failed query is logged, and the name then
        // falls back below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            LogUtil.e("GetFilePathFromUri", "query " + uri + ": " + e);
        }
        if (name == null) {
            // The fallback is the last path segment with any directories stripped, or "file" when
            // there is no segment.
            name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        }
        // getName strips directory parts so the copy lands directly in the cache directory; an
        // existing file of the same name is overwritten.
        File copy = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns no positive count.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("GetFilePathFromUri", "copy " + uri + ": " + e);
            return null;
        }
    }
}
