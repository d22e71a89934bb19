/*
 * A named colour theme: name picks the template file and colors lists hex values without '#'. name
 * and colors have only getters, while isSelected is a public flag callers set directly.
 */
package com.wm.poi.bean;

import java.util.List;

/**
 * PPT主题色
 */
public class PPTThemeBean {

    public static class PPTTheme {
        public boolean isSelected;
        private String name;
        private List<String> colors;

        public PPTTheme(String name, List<String> colors) {
            this.name = name;
            this.colors = colors;
        }

        /** 主题色文件名：assets/template/&lt;name&gt;.pptx */
        public String getName() {
            return name;
        }

        /** 颜色（不带#的十六进制） */
        public List<String> getColors() {
            return colors;
        }
    }
}
