// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (the library is not served by any registry).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup: a dimmed full-screen view added over the activity's decor view, holding the content its subclass adds.
 * A tap on the dimmed area dismisses it. {@link #show()}, {@link #dismiss()} and the subclasses' setters may be
 * called from any thread; the view work runs on the main thread.
 */
public abstract class BasePopupView extends FrameLayout {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean shown;

    protected BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7f000000);
        setOnClickListener(v -> dismiss());
    }

    public BasePopupView show() {
        shown = true;
        onMain(() -> {
            Activity activity = activity(getContext());
            if (shown && getParent() == null && !activity.isFinishing() && !activity.isDestroyed()) {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        });
        return this;
    }

    public void dismiss() {
        shown = false;
        onMain(() -> {
            if (!shown && getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        });
    }

    public boolean isShow() {
        return shown;
    }

    private static void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            MAIN.post(work);
        }
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("a popup needs an Activity context");
        }
        return (Activity) context;
    }
}
