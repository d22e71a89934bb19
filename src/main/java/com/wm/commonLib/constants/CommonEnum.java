/*
 * Groups enums for the outline generation mode, selectable file types with their suffixes, and
 * another app's download folders relative to external storage.
 */
package com.wm.commonLib.constants;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CommonEnum {

    /** 文档转 PPT 时大纲的生成方式. */
    public enum GenerateOutlineMode {
        normal, consistent, expand_outline, expand_body
    }

    /** 可选的文件类型与其后缀. */
    public enum FileTypeEnum {
        ppt("ppt", "pptx"),
        word("doc", "docx"),
        text("txt");

        private final List<String> suffixes;

        FileTypeEnum(String... suffixes) {
            // Arrays.asList gives a fixed-size list over the varargs array, so adding or removing
            // through getSuffixes throws UnsupportedOperationException.
            this.suffixes = Arrays.asList(suffixes);
        }

        public List<String> getSuffixes() {
            return suffixes;
        }
    }

    /** 其他应用保存文件的目录（相对外部存储）. */
    public enum FileAppleTypeEnum {
        WeChat("Android/data/com.tencent.mm/MicroMsg/Download", "Download/WeiXin", "tencent/MicroMsg/Download");

        private final String[] paths;

        FileAppleTypeEnum(String... paths) {
            this.paths = paths;
        }

        /** 外部存储上的绝对路径. */
        public String[] getPaths() {
            // Builds a new array on each call and resolves every relative path against the current
            // external storage root; for example, "Download/WeiXin" becomes that root plus
            // /Download/WeiXin.
            String[] result = new String[paths.length];
            for (int i = 0; i < paths.length; i++) {
                result[i] = new File(Environment.getExternalStorageDirectory(), paths[i]).getAbsolutePath();
            }
            return result;
        }
    }
}
