package app.callback;

/**
 * 选项列表的选中回调：交回选中项的位置与文字。
 */
public interface PageLoader {
    /**
     * 选中一项。
     *
     * @param position 选中项的位置
     * @param text 选中项的文字
     */
    void onSelect(int position, String text);
}
