/*
 * Abstract ViewDataBinding holder for a ConstraintLayout and the binding of a nested layout, whose
 * views are reached through includedBinding.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class IncludedContainerBinding extends ViewDataBinding {
  /**
   * This field is set from its own constructor argument, not from _root, so it is kept apart from
   * the superclass's root.
   */
  public final ConstraintLayout root;

  public final IncludedLayoutBinding includedBinding;

  protected IncludedContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, IncludedLayoutBinding includedBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.includedBinding = includedBinding;
  }
}
