/*
 * A plain tree for a parsed outline: theme, optional subtitle and closing text at the top, then
 * chapters holding pages holding subtitles with content. Lists start empty rather than null, so
 * callers can add to them and iterate without checks.
 */
package com.wm.poi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * PPT大纲：主题（#）、章（##）、页（###）、小标题（####）及其内容（#####）
 */
public class PPTOutline {
    public String theme;
    public String subTheme;
    public String conclusion;
    public List<Chapter> chapterList = new ArrayList<>();

    public static class Chapter {
        public String title;
        public List<Page> pages = new ArrayList<>();
    }

    public static class Page {
        public String title;
        public List<Subtitle> subtitles = new ArrayList<>();
    }

    public static class Subtitle {
        public String title;
        public String content;
    }
}
