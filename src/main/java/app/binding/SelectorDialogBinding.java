/*
 * Abstract base for the selector dialog binding, holding the observable selected index and dialog
 * callback that SelectorDialogBindingImpl fills in.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

public abstract class SelectorDialogBinding extends ViewDataBinding {
    protected ObservableInt selectedIndex;
    protected com.wm.commonLib.dialog.SelectorDialog.Callback dialogHandler;

    protected SelectorDialogBinding(Object obj, View view, int localFieldCount) {
        super(obj, view, localFieldCount);
    }
}
