/*
 * Binds a container layout whose root includes a home_template_item layout. The root
 * ConstraintLayout fills slot 0, and the included child's own binding fills slot 1. Invalidating,
 * checking for pending work and executing all pass on to that child binding, so the pair acts as
 * one.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.R;

public class IncludedContainerBindingImpl extends IncludedContainerBinding {
  private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(2);

  static {
    // At slot 0, the root, one include named home_template_item is mapped to slot 1 using the
    // home_template_item layout.
    includes.setIncludes(0, new String[] {"home_template_item"}, new int[] {1}, new int[] {R.layout.home_template_item});
  }

  private long dirtyFlags = -1L;

  public IncludedContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // No plain view ids are mapped, so null is passed for the id index and the include alone fills
    // slot 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, null));
  }

  private IncludedContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (IncludedLayoutBinding) bindings[1]
        );
    this.root.setTag(null);
    // Makes the child part of this binding so that lifecycle and rebinds reach it.
    setContainedBinding(this.includedBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    // The child is invalidated as well, so both bindings rerun.
    includedBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // The child is checked after leaving this object's lock, so no two monitors are held at once.
    return includedBinding.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0L;
    }
    // Runs the child's pending bindings after clearing this binding's own flag.
    executeBindingsOn(includedBinding);
  }
}
