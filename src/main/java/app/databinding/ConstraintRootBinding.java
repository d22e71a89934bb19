/*
 * Holds the ConstraintLayout root of a layout binding in a final field set once by the
 * constructor, while the int goes unchanged to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintRootBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    protected ConstraintRootBinding(Object obj, View view,
                                 int i, ConstraintLayout constraintLayout) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
    }
}
