/*
 * Base for full-width dialogs. onCreate removes the title bar and shows the subclass's content
 * view in a window that is transparent, screen-wide and as tall as its content. It calls
 * initListeners only after that view exists.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * 对话框基类：子类给出内容视图与各监听，宽度铺满屏幕.
 */
public abstract class BaseDialog extends Dialog {

    protected BaseDialog(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public abstract View createContentView();

    public abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initListeners();
    }
}
