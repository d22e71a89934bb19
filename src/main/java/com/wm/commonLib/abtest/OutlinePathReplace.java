/*
 * ARouter path replacement that sends only the exact path /app/outline to /app/outline_v1 when
 * AbTest.isTestGroup() is true, checked on each navigation. Every other path, and every Uri,
 * passes through unchanged.
 */
package com.wm.commonLib.abtest;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

/**
 * 大纲页 A/B：实验组（{@link AbTest#isTestGroup()}）打开旧版大纲页（V1），其余打开 V2.
 */
@Route(path = "/abtest/outline_path_replace")
public class OutlinePathReplace implements PathReplaceService {

    @Override
    public String forString(String path) {
        return "/app/outline".equals(path) && AbTest.isTestGroup() ? "/app/outline_v1" : path;
    }

    @Override
    public Uri forUri(Uri uri) {
        return uri;
    }

    @Override
    public void init(Context context) {
    }
}
