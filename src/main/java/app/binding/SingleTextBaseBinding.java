/*
 * Exposes one TextView, messageText, which is set once by the protected constructor that
 * SingleTextBinding calls after mapping its layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView messageText;

    protected SingleTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
    }

}
