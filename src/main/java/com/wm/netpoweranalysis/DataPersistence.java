/*
 * Keeps four string values (first activation, ad data, callback data and install channel) in two
 * stores: app preferences through SPUtil, and a JSON hidden file read and written through
 * HiddenFileUtils, but only while external-storage write permission is granted. Getters look in
 * memory first, then preferences, then the hidden file, and copy the value into whichever store
 * lacks it. A non-empty hidden-file value always wins over the local one. Setters write
 * preferences only, and the save methods write the hidden file only.
 */
package com.wm.netpoweranalysis;

import android.Manifest;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.util.HiddenFileUtils;
import com.wm.common.util.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPersistence {

    /**
     * In-memory values that the matching getter checks first, falling back to preferences when
     * they are empty; nothing in this class assigns them.
     */
    public static String ACTIVE_FIRST;
    public static String AD_DATA;
    public static String CALLBACK_DATA;
    public static String INSTALL_SOURCE_CHANNEL;

    /**
     * Suffixes appended to the remote-config app flag to form each value's JSON key in the hidden
     * file.
     */
    interface Key {
        String ACTIVE_FIRST = "_first_active";
        String CALLBACK_DATA = "_callback_data";
        String AD_DATA = "_ad_data";
        String CHANNEL = "_channel";
    }

    /**
     * Reads the current hidden-file value for this key and passes it on, so an existing hidden
     * value is stored in preferences instead of activeFirst; without permission the hidden value
     * is "" and activeFirst is stored.
     */
    public void setActiveFirst(String activeFirst) {
        String hiddenFileData = isHasWrittenPermission() ? HiddenFileUtils.readDefaultHideFileContent() : "";
        setActiveFirst(activeFirst, getWrapDataFromHiddenFile(Key.ACTIVE_FIRST, hiddenFileData));
    }

    public void setAdData(String adData) {
        String hiddenFileData = isHasWrittenPermission() ? HiddenFileUtils.readDefaultHideFileContent() : "";
        setAdData(adData, getWrapDataFromHiddenFile(Key.AD_DATA, hiddenFileData));
    }

    /**
     * Passes null as the hidden value, so callbackData is stored unchanged, unlike the other
     * single-argument setters.
     */
    public void setCallbackData(String callbackData) {
        setCallbackData(callbackData, null);
    }

    public void setInstallSourceChannel(String installSourceChannel) {
        String hiddenFileData = isHasWrittenPermission() ? HiddenFileUtils.readDefaultHideFileContent() : "";
        setInstallSourceChannel(installSourceChannel, getWrapDataFromHiddenFile(Key.CHANNEL, hiddenFileData));
    }

    public void setActiveFirst(String activeFirst, String hiddenActive) {
        setWrapData("wm_sp_active_first", activeFirst, hiddenActive);
    }


    public void setAdData(String adData, String hiddenAdData) {
        setWrapData("wm_sp_ad_data", adData, hiddenAdData);
    }

    public void setCallbackData(String callbackData, String hiddenCallbackData) {
        setWrapData("wm_sp_callback_data", callbackData, hiddenCallbackData);
    }

    public void setInstallSourceChannel(String installSourceChannel, String hiddenInstallSourceChannel) {
        setWrapData("wm_sp_install_source_channel", installSourceChannel, hiddenInstallSourceChannel);
    }

    /**
     * The holder interface's field is created the first time it is read, giving one shared
     * instance.
     */
    public static DataPersistence getInstance() {
        return DataPersistenceHolder.INSTANCE;
    }

    interface DataPersistenceHolder {
        DataPersistence INSTANCE = new DataPersistence();
    }

    /**
     * Traced: local "A" with hidden "B" stores "B" in preferences and returns "B"; local "A" with
     * no hidden value writes "A" into the hidden file and returns "A"; local empty with hidden "B"
     * copies "B" into preferences and returns it; both empty returns "".
     */
    private String getWrapData(String key, String localKey, String wrapData, String hiddenFileData) {
        if (TextUtils.isEmpty(wrapData)) {
            wrapData = SPUtil.getString(localKey, "");
        }
        String wrapDataFromHiddenFile = getWrapDataFromHiddenFile(key, hiddenFileData);
        if (TextUtils.isEmpty(wrapData)) {
            if (!TextUtils.isEmpty(wrapDataFromHiddenFile)) {
                setWrapData(localKey, wrapDataFromHiddenFile, wrapDataFromHiddenFile);
            }
            wrapData = wrapDataFromHiddenFile;
        } else {
            if (TextUtils.isEmpty(wrapDataFromHiddenFile)) {
                // The argument here is empty, so saveWrapToHiddenFile rereads the file itself.
                saveWrapToHiddenFile(key, wrapData, wrapDataFromHiddenFile);
            }
        }
        // Only reachable with a non-empty local value, because the empty branch above already made
        // both values equal.
        if (!TextUtils.isEmpty(wrapDataFromHiddenFile) && !TextUtils.equals(wrapDataFromHiddenFile, wrapData)) {
            setWrapData(localKey, wrapData, wrapDataFromHiddenFile);
            wrapData = wrapDataFromHiddenFile;
        }
        return wrapData;
    }

    /**
     * Returns "" without permission or when the content is empty, so callers treat both cases as
     * no hidden value.
     */
    private String getWrapDataFromHiddenFile(String key, String hiddenFileData) {
        if (isHasWrittenPermission() && !TextUtils.isEmpty(hiddenFileData)) {
            return getDataFromHiddenFile(CommonConfig.getInstance().getRemoteConfigAppFlag() + key, hiddenFileData);
        }
        return "";
    }

    public String getAdData() {
        String hiddenFileData = isHasWrittenPermission() ? HiddenFileUtils.readDefaultHideFileContent() : "";
        return getWrapData(Key.AD_DATA, "wm_sp_ad_data", AD_DATA, hiddenFileData);
    }

    public String getCallbackData() {
        String hiddenFileData = isHasWrittenPermission() ? HiddenFileUtils.readDefaultHideFileContent() : "";
        return getWrapData(Key.CALLBACK_DATA, "wm_sp_callback_data", CALLBACK_DATA, hiddenFileData);
    }

    /**
     * A missing key, or content that is not a JSON object, yields "" after the stack trace is
     * printed.
     */
    String getDataFromHiddenFile(String key, String hiddenFileData) {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(hiddenFileData);
            if (jsonObject.has(key)) {
                data = jsonObject.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getFirstActive() {
        String hiddenFileData = isHasWrittenPermission() ? HiddenFileUtils.readDefaultHideFileContent() : "";
        return getWrapData(Key.ACTIVE_FIRST, "wm_sp_active_first", ACTIVE_FIRST, hiddenFileData);
    }

    public String getInstallSourceChannel() {
        String hiddenFileData = isHasWrittenPermission() ? HiddenFileUtils.readDefaultHideFileContent() : "";
        return getWrapData(Key.CHANNEL, "wm_sp_install_source_channel", INSTALL_SOURCE_CHANNEL, hiddenFileData);
    }

    public boolean isHasWrittenPermission() {
        return HiddenFileUtils.isHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes only when the file has no ad-data entry yet, so the first stored value is kept.
     */
    public void saveAdDataToHiddenFile(String adDate) {
        if (!isHasWrittenPermission()) {
            return;
        }
        String hiddenFileContent = HiddenFileUtils.readDefaultHideFileContent();
        if (!TextUtils.isEmpty(getWrapDataFromHiddenFile(Key.AD_DATA, hiddenFileContent))) {
            return;
        }
        saveWrapToHiddenFile(Key.AD_DATA, adDate, hiddenFileContent);
    }

    /**
     * Unlike the ad-data and channel savers, this overwrites any existing callback entry; an empty
     * value is skipped.
     */
    public void saveCallbackDataToHiddenFile(String callbackData) {
        if (!isHasWrittenPermission()) {
            return;
        }
        String hiddenFileContent = HiddenFileUtils.readDefaultHideFileContent();
        if (TextUtils.isEmpty(callbackData)) {
            return;
        }
        saveDataToHiddenFile(Key.CALLBACK_DATA, callbackData, hiddenFileContent);
    }

    /**
     * Merges one key into the existing JSON and rewrites the whole file; it does nothing when the
     * current content is empty, so it adds to an existing file but never starts one.
     */
    void saveDataToHiddenFile(String key, String value, String hiddenFileData) {
        if (!isHasWrittenPermission() || TextUtils.isEmpty(hiddenFileData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(hiddenFileData);
            jsonObject.put(CommonConfig.getInstance().getRemoteConfigAppFlag() + key, value);
            HiddenFileUtils.writeDefaultHideFileContent(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveInstallSourceChannelToHiddenFile(final String installSourceChannel) {
        if (!isHasWrittenPermission()) {
            return;
        }
        String hiddenFileContent = HiddenFileUtils.readDefaultHideFileContent();
        if (!TextUtils.isEmpty(getWrapDataFromHiddenFile(Key.CHANNEL, hiddenFileContent))) {
            return;
        }
        saveWrapToHiddenFile(Key.CHANNEL, installSourceChannel, hiddenFileContent);
    }


    /**
     * Skips when the key already has a value; empty content is replaced by a fresh read of the
     * file.
     */
    public void saveWrapToHiddenFile(String key, String wrapData, String hiddenFileContent) {
        if (!isHasWrittenPermission()) {
            return;
        }
        if (TextUtils.isEmpty(hiddenFileContent)) {
            hiddenFileContent = HiddenFileUtils.readDefaultHideFileContent();
        }
        if (!TextUtils.isEmpty(getWrapDataFromHiddenFile(key, hiddenFileContent))) {
            return;
        }
        saveDataToHiddenFile(key, wrapData, hiddenFileContent);
    }

    /**
     * A non-empty hidden value takes precedence over data when writing to preferences.
     */
    public void setWrapData(String key, String data, String hideData) {
        if (!TextUtils.isEmpty(hideData)) {
            SPUtil.putString(key, hideData);
        } else {
            SPUtil.putString(key, data);
        }
    }
}
