package app.callback;

/**
 * 带一个无参回调和一个 (int, float, float) 回调的监听接口
 */
public interface ScrollListener {
    /**
     * Receives a scroll amount together with a translation and alpha.
     */
    void onScrolled(int dy, float translationY, float alpha);

    void onDismiss();
}
