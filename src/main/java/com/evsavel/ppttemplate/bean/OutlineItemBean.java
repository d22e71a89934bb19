/*
 * One editable outline row. typeName, level and layout type are fixed at construction, and only
 * message can change, through setMessage.
 */
package com.evsavel.ppttemplate.bean;

/**
 * 大纲编辑列表中的一行：一个标题或一段内容.
 */
public class OutlineItemBean {

    /** 行的布局：主题/目录/结语、正文、章节、页、子标题. */
    public enum OutlineItemLayoutType {
        type1, type2, type3, type4, type5
    }

    private final String typeName;

    private final int level;

    private final OutlineItemLayoutType type;

    /**
     * The only mutable field. OutlineChatBean writes the contents summary here and reads it back
     * when rebuilding Markdown.
     */
    private String message;

    /** level 为 Markdown 标题级别（1 到 5），0 表示目录、结语等不写回大纲的行. */
    public OutlineItemBean(String typeName, String message, int level, OutlineItemLayoutType type) {
        this.typeName = typeName;
        this.message = message;
        this.level = level;
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLevel() {
        return level;
    }

    public OutlineItemLayoutType getType() {
        return type;
    }
}
