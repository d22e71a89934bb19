/*
 * Binds the template item layout. The constructor maps five slots, with the root ConstraintLayout
 * at 0 and the cover image, price row, name and description at 1 to 4, and hands them to
 * IncludedLayoutBinding in that order. The layout has no variables, so binding only sets and
 * clears a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.R;
import com.wm.commonLib.view.RoundAngleImageView;

public class IncludedLayoutBindingImpl extends IncludedLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private long dirtyFlags = -1L;

  static {
    // These numbers are the bindings[] indexes the constructor reads; slot 0, the root, needs no
    // entry.
    viewsWithIds.put(R.id.iv_cover, 1);
    viewsWithIds.put(R.id.layout_price, 2);
    viewsWithIds.put(R.id.tv_name, 3);
    viewsWithIds.put(R.id.tv_desc, 4);
  }

  public IncludedLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 5 slots: the root plus four ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }

  private IncludedLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (RoundAngleImageView) bindings[1]
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    // layoutRoot comes from the parent. Its mapping tag is cleared before setRootTag ties this
    // binding to root.
    this.layoutRoot.setTag(null);
    setRootTag(root);
    // Sets dirtyFlags to 0x1 over the initial -1 and schedules a rebind.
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
    // There are no variables, so any id is reported as set and nothing is kept.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to write to views, so only the flag is cleared.
      dirtyFlags = 0L;
    }
  }
}
