/*
 * Serializable holder for a chosen local file's absolute path and extension.
 */
package com.wm.commonLib.bean;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中的本地文件.
 */
public class FileInfoBean implements Serializable {

    public String filePath;

    public String suffix;

    /**
     * Keeps the input order with one bean per file; an empty list gives an empty list, and a null
     * list throws NullPointerException.
     */
    public static List<FileInfoBean> conversion(List<File> files) {
        List<FileInfoBean> list = new ArrayList<>();
        for (File file : files) {
            FileInfoBean bean = new FileInfoBean();
            bean.filePath = file.getAbsolutePath();
            bean.suffix = FileUtils.getFileExtension(file);
            list.add(bean);
        }
        return list;
    }
}
