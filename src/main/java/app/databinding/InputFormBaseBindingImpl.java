/*
 * Binds an input form row. The constructor maps six slots, with the root LinearLayout at 0, an
 * EditText at 1 and four plain views at 2 to 5. It passes slots 1 to 5 to InputFormBaseBinding and
 * keeps the root itself. With no variables, binding is only a dirty flag that invalidateAll sets
 * and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.evsavel.ppttemplate.R;

public class InputFormBaseBindingImpl extends InputFormBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  static {
    // Each number is the bindings[] index cast in the private constructor.
    viewsWithIds.put(R.id.et_item, 1);
    viewsWithIds.put(R.id.v_first, 2);
    viewsWithIds.put(R.id.v_second, 3);
    viewsWithIds.put(R.id.v_third, 4);
    viewsWithIds.put(R.id.v_fourth, 5);
  }

  public InputFormBaseBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 6 slots: the root plus five ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  private InputFormBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (EditText) bindings[1]
        , (View) bindings[2]
        , (View) bindings[3]
        , (View) bindings[4]
        , (View) bindings[5]
        );
    // The root is not passed to the parent, so this class keeps it in its own field.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves dirtyFlags at 0x1 rather than the initial -1.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any id is reported as set, and nothing is stored.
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
  }
}
