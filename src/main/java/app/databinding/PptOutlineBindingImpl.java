/*
 * Binds the outline screen. Eight tappable views, including the back, add and delete icons and the
 * cancel, save, export and next controls, forward taps to a PPTOutlineActivity.OutlineActions
 * handler. Four more views are found by id and passed to the superclass. The constructor pairs
 * each tapped view with a listener carrying source id 1 to 8, and the 0x4 flag from invalidateAll
 * attaches them on the first pass. Neither variable triggers a rebind, because onClick reads the
 * handler at tap time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.PPTOutlineActivity;
import com.wm.commonLib.view.CenterDrawableTextView;

import callback.OnClickListener;
import viewmodel.OutlineViewModel;

public class PptOutlineBindingImpl extends PptOutlineBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final ConstraintLayout rootLayout;

  /**
   * Entry i carries source id i + 1; filled in the constructor and never replaced.
   */
  private final View.OnClickListener[] clickListeners = new View.OnClickListener[8];

  private long dirtyFlags = -1L;

  static {
    // Slots 9 to 12 are id-mapped; slots 1 to 8 are the tagged click targets.
    viewsWithIds.put(R.id.tv_count, 9);
    viewsWithIds.put(R.id.et_outline, 10);
    viewsWithIds.put(R.id.v_shadow, 11);
    viewsWithIds.put(R.id.v_divider, 12);
  }

  public PptOutlineBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Thirteen slots: the root, eight tagged views and four id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
  }

  private PptOutlineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        , (ImageView) bindings[8]
        , (ImageView) bindings[3]
        , (ImageView) bindings[4]
        , (View) bindings[12]
        , (TextView) bindings[9]
        , (EditText) bindings[10]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (CenterDrawableTextView) bindings[7]
        , (View) bindings[11]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // E.g. i = 7 clears slot 7's tag and makes clickListeners[6]. executeBindings attaches it to
    // exportText, and onClick routes it to showShareDialog.
    for (int i = 1; i <= 8; i++) {
      ((View) bindings[i]).setTag(null);
      clickListeners[i - 1] = new OnClickListener(this, i);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the only bit executeBindings checks; setting it here gets the listeners attached on
      // the first pass.
      dirtyFlags = 0x4L;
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
    boolean variableSet = true;
    if (DataBindingIds.viewModel == variableId) {
      // Both variables are stored without setting a flag. The handler is still picked up because
      // onClick reads it at tap time.
      this.mViewModel = (OutlineViewModel) variable;
    }
    else if (DataBindingIds.presenter == variableId) {
      this.mOutlineHandler = (PPTOutlineActivity.OutlineActions) variable;
    }
    else {
      // Any other id returns false, telling the caller the variable was not taken.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The flags are read and zeroed together under the lock, so a flag set later causes another
    // pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Listeners are reattached only after a full invalidation.
    if ((dirtyFlags & 0x4L) != 0) {
      this.backIcon.setOnClickListener(clickListeners[0]);
      this.titleText.setOnClickListener(clickListeners[1]);
      this.addIcon.setOnClickListener(clickListeners[2]);
      this.deleteIcon.setOnClickListener(clickListeners[3]);
      this.cancelText.setOnClickListener(clickListeners[4]);
      this.saveText.setOnClickListener(clickListeners[5]);
      this.exportText.setOnClickListener(clickListeners[6]);
      this.nextIcon.setOnClickListener(clickListeners[7]);
    }
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // The handler is looked up on each tap; with none set, the tap is ignored.
    PPTOutlineActivity.OutlineActions handler = this.mOutlineHandler;
    if (handler == null) {
      return;
    }
    switch (sourceId) {
      case 1: handler.onBack(); break;
      // titleText (id 2) goes through ensureLoginThenExport, while exportText (id 7) opens the
      // share dialog.
      case 2: handler.ensureLoginThenExport(); break;
      case 3: handler.onSatisfied(); break;
      case 4: handler.onDissatisfied(); break;
      case 5: handler.cancelGeneration(); break;
      case 6: handler.regenerate(); break;
      case 7: handler.showShareDialog(); break;
      case 8: handler.nextStep(); break;
    }
  }
}
