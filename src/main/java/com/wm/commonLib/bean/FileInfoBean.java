package com.wm.commonLib.bean;

import java.io.Serializable;

/**
 * 选中的本地文件.
 */
public class FileInfoBean implements Serializable {

    public String filePath;

    public String suffix;
}
