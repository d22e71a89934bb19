/*
 * Keeps a JSON object in a dot-file under external storage and mirrors the wm_device_id in SPUtil.
 * Reads and writes both go through canWrite, so without the write-storage permission the file is
 * neither read nor written. getHideFileWmDeviceId prefers the file's value.
 * generatorAndSaveWmDeviceIdToHideFile writes a new id to SPUtil first and then merges it into the
 * file.
 */
package com.wm.common.util;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.wm.common.CommonConfig;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * 外部存储上的隐藏文件（卸载重装后仍在）：一个 JSON，存 wm_device_id 及各应用的归因数据. 需要存储权限.
 */
public final class HiddenFileUtils {

    private static final String WM_DEVICE_ID = "wm_device_id";

    private HiddenFileUtils() {
    }

    private static File hideFile() {
        return new File(Environment.getExternalStorageDirectory(), ".wm_common/.wm_hide_data");
    }

    public static boolean isHasPermission(String... permissions) {
        // True only when every permission is granted; with no arguments it returns true.
        for (String permission : permissions) {
            if (CommonConfig.getInstance().getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean canWrite() {
        return isHasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static String readDefaultHideFileContent() {
        File file = hideFile();
        // Returns "" for no permission, no file or a failed read, so callers cannot tell these
        // cases apart from an empty file.
        if (!canWrite() || !file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static void writeDefaultHideFileContent(String content) {
        if (!canWrite()) {
            return;
        }
        File file = hideFile();
        try {
            // mkdirs creates the directory on first use; the write replaces the whole file.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("HiddenFileUtils", "write failed: " + e);
        }
    }

    /** 隐藏文件中的 wm_device_id；没有存储权限时取本地保存的. */
    public static String getHideFileWmDeviceId() {
        String content = readDefaultHideFileContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                String id = new JSONObject(content).optString(WM_DEVICE_ID);
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Used when the file is empty, unreadable or not valid JSON, or lacks the key.
        return SPUtil.getString(WM_DEVICE_ID);
    }

    public static String generatorAndSaveWmDeviceIdToHideFile() {
        // Gives 32 lowercase hex characters: a UUID with its four dashes removed.
        String id = UUID.randomUUID().toString().replace("-", "");
        SPUtil.putString(WM_DEVICE_ID, id);
        try {
            String content = readDefaultHideFileContent();
            // Existing keys are kept. If the content is not valid JSON, the exception skips the
            // write and leaves the file as it was, while the SPUtil copy already holds the new id.
            JSONObject json = TextUtils.isEmpty(content) ? new JSONObject() : new JSONObject(content);
            json.put(WM_DEVICE_ID, id);
            writeDefaultHideFileContent(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
