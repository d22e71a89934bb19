/*
 * Mutable description of the latest version taken from remote config: version code, whether to
 * notify the user, whether the update is forced, and the update notes.
 */
package com.wm.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程配置里的最新版本：版本号、是否提示、是否强制更新、更新说明.
 */
public class VersionBean {
    private int versionCode;
    private boolean noticeUpdate;
    private boolean forceUpdate;
    /**
     * Starts as an empty list, so getUpdateLogs returns non-null until setUpdateLogs replaces it;
     * the setter stores whatever list it is given, null included.
     */
    private List<String> updateLogs = new ArrayList<>();

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isNoticeUpdate() {
        return noticeUpdate;
    }

    public void setNoticeUpdate(boolean noticeUpdate) {
        this.noticeUpdate = noticeUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public List<String> getUpdateLogs() {
        return updateLogs;
    }

    public void setUpdateLogs(List<String> updateLogs) {
        this.updateLogs = updateLogs;
    }
}
