/*
 * Holds one outline chat entry and converts between generated Markdown and an editable list.
 * toItemBeans parses heading lines into OutlineItemBeans, adds contents and closing rows, switches
 * the type to markdown_format and calls toMarkdownString. toMarkdownString renumbers the headings
 * from the list into markdownString, and calling it again after edits keeps that string current.
 * reset returns the entry to an empty markdown state.
 */
package com.evsavel.ppttemplate.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 大纲页的一条对话：用户的主题、系统提示、生成中的 Markdown 大纲，或转成可编辑列表的大纲.
 */
public class OutlineChatBean {

    public enum OutlineType {
        user, system, markdown, markdown_format
    }

    /**
     * Group 1 is one to five '#' and gives the level, and an optional leading number such as "2."
     * or "1.2.3" is dropped. So "## 2. Market" yields level 2 and text "Market", and renumbered
     * output parses back without doubled numbers.
     */
    private static final Pattern HEADING = Pattern.compile("^(#{1,5})\\s*(?:[0-9]+(?:\\.[0-9]+)*\\.?\\s*)?(.*)$");

    private String message;

    private OutlineType type;

    private final List<OutlineItemBean> itemBeans = new ArrayList<>();

    private String markdownString = "";

    public OutlineChatBean(String message, OutlineType type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OutlineType getType() {
        return type;
    }

    public List<OutlineItemBean> getItemBeans() {
        return itemBeans;
    }

    public String getMarkdownString() {
        return markdownString;
    }

    /** 把生成好的 Markdown 大纲转成可编辑的列表；没有可转的标题时返回 false. */
    public boolean toItemBeans() {
        List<OutlineItemBean> items = new ArrayList<>();
        List<String> chapters = new ArrayList<>();
        // Backticks are removed first so code marks around the outline do not block a match.
        for (String line : message.replace("`", "").split("\n")) {
            Matcher matcher = HEADING.matcher(line.trim());
            // Non-heading lines, and headings with nothing after the number, are skipped.
            if (!matcher.matches() || matcher.group(2).trim().isEmpty()) {
                continue;
            }
            int level = matcher.group(1).length();
            String text = matcher.group(2).trim();
            switch (level) {
                case 1:
                    items.add(new OutlineItemBean("主题", text, 1, OutlineItemBean.OutlineItemLayoutType.type1));
                    // Each level 1 heading also adds a contents row, whose text is filled in once
                    // all chapters are known.
                    items.add(new OutlineItemBean("目录", "", 0, OutlineItemBean.OutlineItemLayoutType.type1));
                    break;
                case 2:
                    chapters.add(text);
                    // Chapters are counted across the whole text, so the third level 2 heading
                    // becomes 第3章.
                    items.add(new OutlineItemBean("第" + chapters.size() + "章", text, 2, OutlineItemBean.OutlineItemLayoutType.type3));
                    break;
                case 3:
                    items.add(new OutlineItemBean("", text, 3, OutlineItemBean.OutlineItemLayoutType.type4));
                    break;
                case 4:
                    items.add(new OutlineItemBean("", text, 4, OutlineItemBean.OutlineItemLayoutType.type5));
                    break;
                // Only level 5 reaches here, because the pattern allows at most five '#'.
                default:
                    items.add(new OutlineItemBean("", text, 5, OutlineItemBean.OutlineItemLayoutType.type2));
                    break;
            }
        }
        // Nothing changes on failure: itemBeans, type and markdownString keep their old values.
        if (items.isEmpty()) {
            return false;
        }
        for (OutlineItemBean item : items) {
            if (item.getTypeName().equals("目录")) {
                // Example: chapters A and B give the contents text "A、B".
                item.setMessage(String.join("、", chapters));
            }
        }
        items.add(new OutlineItemBean("结语", "谢谢观看", 0, OutlineItemBean.OutlineItemLayoutType.type1));
        itemBeans.clear();
        itemBeans.addAll(items);
        type = OutlineType.markdown_format;
        toMarkdownString();
        return true;
    }

    /** 由（可能已编辑的）列表重建带编号的 Markdown 大纲. */
    public String toMarkdownString() {
        StringBuilder markdown = new StringBuilder();
        int[] numbers = new int[6];
        for (OutlineItemBean item : itemBeans) {
            int level = item.getLevel();
            if (level == 0) {
                continue;
            }
            StringBuilder number = new StringBuilder();
            // Only levels 2 to 4 get numbers. After one earlier chapter, a level 2 item gets "2.
            // ", the next level 3 gets "2.1 " and a level 4 under it "2.1.1 ". Deeper counters
            // reset at each step.
            if (level >= 2 && level <= 4) {
                numbers[level]++;
                for (int i = level + 1; i < numbers.length; i++) {
                    numbers[i] = 0;
                }
                for (int i = 2; i <= level; i++) {
                    number.append(numbers[i]).append('.');
                }
                if (level > 2) {
                    number.setLength(number.length() - 1);
                }
                number.append(' ');
            }
            markdown.append("#".repeat(level)).append(' ').append(number).append(item.getMessage()).append('\n');
        }
        markdownString = markdown.toString().trim();
        return markdownString;
    }

    /** 重新生成：回到空的 Markdown 大纲. */
    public void reset() {
        message = "";
        itemBeans.clear();
        markdownString = "";
        type = OutlineType.markdown;
    }
}
