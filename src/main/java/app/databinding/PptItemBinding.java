/*
 * Maps a file list item layout into the base fields and keeps a dirty-flag long, but binds no
 * expressions. executeBindings only clears the flags, and the view model is stored without
 * scheduling a rebind. The constructor looks up the five child views by id and invalidates once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.R;
import com.wm.commonLib.view.RoundAngleImageView;

import viewmodel.PptItemViewModel;

public class PptItemBinding extends PptItemBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * All five child views are found by id and given slots 1 to 5; the root layout takes slot 0.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1L;

  static {
    viewsWithIds.put(R.id.iv_icon, 1);
    viewsWithIds.put(R.id.tv_ppt_name, 2);
    viewsWithIds.put(R.id.tv_time, 3);
    viewsWithIds.put(R.id.iv_selected, 4);
    viewsWithIds.put(R.id.iv_share, 5);
  }

  public PptItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  private PptItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot order differs from parameter order: selectedIcon is slot 4 and nameText is slot 2.
      // Each cast index must match the ids registered above.
      super(bindingComponent, root, 0
      , (RoundAngleImageView) bindings[1]
      , (ImageView) bindings[4]
      , (ImageView) bindings[5]
      , (TextView) bindings[2]
      , (TextView) bindings[3]
      );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets bit 2 and requests a rebind; the pass that follows only clears it.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // There is nothing to push into views, so the pass just resets the flags, which makes
    // hasPendingBindings return false afterwards.
    synchronized(this) {
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default: 
        return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (DataBindingIds.viewModel == variableId) {
      setViewModel((PptItemViewModel) variable);
    } else {
        variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only keeps the reference for callers. No flag is set and no rebind is requested, and
   * executeBindings reads nothing from it.
   */
  public void setViewModel(PptItemViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
