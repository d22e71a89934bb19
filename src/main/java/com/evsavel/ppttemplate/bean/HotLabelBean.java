/*
 * Getter-only holder for the home page's hot labels: a list of Label entries, each a display name
 * with its ready-made Markdown outline text.
 */
package com.evsavel.ppttemplate.bean;

import java.util.List;

/**
 * 首页热门标签，每个标签带一份现成的 Markdown 大纲.
 */
public class HotLabelBean {

    private List<Label> data;

    public List<Label> getData() {
        return data;
    }

    public static class Label {

        private String name;

        private String markdown;

        public String getName() {
            return name;
        }

        public String getMarkdown() {
            return markdown;
        }
    }
}
