/*
 * Callback interface exposing a single no-argument, no-result method, onConfirm.
 */
package app.callback;

/**
 * 无返回值、无参数的回调接口
 */
public interface VoidCallback {
    void onConfirm();
}
