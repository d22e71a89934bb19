package app.callback;

/**
 * 通用动作回调接口，方法不接收参数也不返回值
 */
public interface ActionCallback {
    /**
     * 当动作被触发时调用此方法
     */
    void onAction();
}
