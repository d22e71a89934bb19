/*
 * Registers an uploaded file with the online editing service by posting its file id and name as a
 * form. The call is synchronous on the calling thread. The address goes through HostConfig.url,
 * and the reply's "succ" flag decides the result.
 */
package com.wm.commonLib.wps;

import com.wm.commonLib.bean.PPTInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import config.HostConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在线编辑（WebOffice）：登记已上传文件的信息，编辑页据此打开文件.
 */
public final class WebOfficeHelper {

    private static final String UPDATE_URL = "https://files.example/weboffice/update";

    private WebOfficeHelper() {
    }

    /** 在后台线程调用；登记成功返回 true. */
    public static boolean updatePPTInfo(PPTInfoBean bean) {
        Request request = new Request.Builder().url(HostConfig.url(UPDATE_URL))
                .post(new FormBody.Builder().add("fileId", bean.getFileId()).add("fileName", bean.getFileName()).build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Returns true only if the status is 2xx, a body exists and its JSON has succ set to
            // true; optBoolean gives false when the key is missing.
            return response.isSuccessful() && response.body() != null
                    && new JSONObject(response.body().string()).optBoolean("succ");
        } catch (IOException | JSONException e) {
            // Network failures and unparseable bodies both count as a failed registration instead
            // of reaching the caller.
            return false;
        }
    }
}
