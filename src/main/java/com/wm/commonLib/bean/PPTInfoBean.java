/*
 * Serializable bean for a PPT file or template with plain getters and setters. It does no
 * validation, so any field may be null, zero or false until set.
 */
package com.wm.commonLib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个 PPT 文件或模板的信息.
 */
public class PPTInfoBean implements Serializable {

    private String fileName;

    private String filePath;

    private String fileId;

    private String icon;

    private int pageCount;

    private String createTime;

    private boolean shouldUpdate;

    /**
     * Has a getter but no setter in this class, so getLabels returns null on a newly constructed
     * instance.
     */
    private List<String> labels;

    /**
     * Public and outside the accessors so list code can toggle it directly; it is not transient,
     * so it is serialized with the other fields.
     */
    public boolean isSelected;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean getShouldUpdate() {
        return shouldUpdate;
    }

    public void setShouldUpdate(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public List<String> getLabels() {
        return labels;
    }
}
