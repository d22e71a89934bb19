/*
 * Binds the algorithm info layout. The constructor maps the inflated views into an array, passes
 * the back button and status bar to the base, and invalidates everything, so the first
 * executeBindings attaches the click listener. Back button clicks come back through onClick, which
 * forwards them to whatever presenter is set at that moment. A long of dirty bits, guarded by the
 * instance lock, records what still needs rebinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.OnClickListener;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.AlgorithmInfoActivity;

public class AlgorithmInfoBinding extends AlgorithmInfoBaseBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Holds views that carry an id but no binding expression; the status bar is found by id and
   * stored at index 2 of the bindings array.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final ConstraintLayout rootLayout;

  private final View.OnClickListener onClickListener;

  /**
   * Bit 0x1 marks a new presenter and bit 0x2 a full invalidation. The constructor's invalidateAll
   * overwrites the starting value of -1.
   */
  private long dirtyFlags = -1L;

  static {
    viewsWithIds.put(R.id.v_status_bar, 2);
  }

  public AlgorithmInfoBinding(DataBindingComponent bindingComponent, View root) {
    // Uses three slots: index 0 is the root layout, 1 the back button and 2 the status bar.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
  }

  private AlgorithmInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
      , (ImageView) bindings[1]
      , (View) bindings[2]
      );
    this.backButton.setTag("binding_1");
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag("layout/activity_algorithm_info_0");
    setRootTag(root);
    // The 1 is the source id that onClick receives. There is only one clickable view, so onClick
    // ignores that id.
    this.onClickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
      // Only a full invalidation (0x2) sets the listener. A presenter change (0x1) needs no view
      // work, because onClick reads the presenter on each click.
      if ((dirtyFlags & 0x2L) != 0) {
          this.backButton.setOnClickListener(onClickListener);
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
  public final void onClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    AlgorithmInfoActivity.AlgorithmInfoActions presenter = this.presenter;
    if (presenter != null) {
        presenter.onBackClick();
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (DataBindingIds.presenter == variableId) {
      setPresenter((AlgorithmInfoActivity.AlgorithmInfoActions) variable);
    } else {
        variableSet = false;
    }
    return variableSet;
  }

  public void setPresenter(AlgorithmInfoActivity.AlgorithmInfoActions presenter) {
    this.presenter = presenter;
    synchronized (this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(DataBindingIds.presenter);
    super.requestRebind();
  }
  /* flag mapping
      flag 0 (0x1L): presenter
      flag 1 (0x2L): null
    flag mapping end*/
}
