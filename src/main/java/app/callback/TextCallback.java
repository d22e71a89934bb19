package app.callback;

/**
 * 接收一段文本的回调接口
 */
public interface TextCallback {
    /**
     * @param text     文本内容
     */
    void onTextSubmit(String text);
}
