/*
 * Forwards a view tap to a binding together with the fixed source number given at construction.
 * This lets one onClick method serve many views by switching on that number.
 */
package callback;

import android.view.View;

/**
 * 绑定类的点击回调：把点击连同来源编号交给绑定类.
 */
public final class OnClickListener implements View.OnClickListener {

    private final Listener listener;

    private final int sourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface Listener {
        void onClick(int sourceId, View view);
    }
}
