/*
 * Binds the PPT input screen. Five tappable views forward clicks to a HomeFragment2.ClickHandler,
 * and ten more views are only located by id and passed to the superclass. The constructor creates
 * a listener with a source id for each tappable view. The first pass, triggered by invalidateAll's
 * 0x4 flag, attaches the listeners. onClick then looks up the handler at tap time and calls the
 * action for that id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.ppttemplate.R;
import com.google.android.flexbox.FlexboxLayout;

import app.home.HomeFragment2;
import callback.OnClickListener;
import viewmodel.HomeViewModel;

public class PptEditBindingImpl extends PptEditBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final ConstraintLayout rootLayout;

  /**
   * Entry i has source id i + 1; all five are made once, in the constructor.
   */
  private final View.OnClickListener[] clickListeners = new View.OnClickListener[5];

  private long dirtyFlags = -1L;

  static {
    // These ten views come from ids and fill slots 6 to 15. Slots 1 to 5 are the tagged click
    // targets.
    viewsWithIds.put(R.id.et_input, 6);
    viewsWithIds.put(R.id.fl_tags, 7);
    viewsWithIds.put(R.id.iv_close, 8);
    viewsWithIds.put(R.id.rv_hot, 9);
    viewsWithIds.put(R.id.ll_empty, 10);
    viewsWithIds.put(R.id.tv_more, 11);
    viewsWithIds.put(R.id.tv_hot_title, 12);
    viewsWithIds.put(R.id.cl_toolbar, 13);
    viewsWithIds.put(R.id.cl_bottom, 14);
    viewsWithIds.put(R.id.v_divider, 15);
  }

  public PptEditBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Sixteen slots: the root, five tagged views and ten id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
  }

  private PptEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts must follow the superclass parameter order, which mixes tagged and id-mapped
    // slots; a mismatch throws ClassCastException.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[14]
        , (ConstraintLayout) bindings[13]
        , (EditText) bindings[6]
        , (FlexboxLayout) bindings[7]
        , (ImageView) bindings[5]
        , (ImageView) bindings[8]
        , (ImageView) bindings[2]
        , (RecyclerView) bindings[9]
        , (TextView) bindings[3]
        , (LinearLayout) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[4]
        , (TextView) bindings[12]
        , (View) bindings[15]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clears each tagged view's binding tag and builds its listener. E.g. i = 4 yields
    // clickListeners[3], which executeBindings attaches to nextText and onClick sends to
    // openImportDialog.
    for (int i = 1; i <= 5; i++) {
      ((View) bindings[i]).setTag(null);
      clickListeners[i - 1] = new OnClickListener(this, i);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 0x4 leads to work in executeBindings, so this call is what gets the listeners
      // attached the first time.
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
    // Any id other than viewModel or presenter returns false.
    if (DataBindingIds.viewModel == variableId) {
      setViewModel((HomeViewModel) variable);
    }
    else if (DataBindingIds.presenter == variableId) {
      setEditHandler((HomeFragment2.ClickHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(HomeViewModel viewModel) {
    // The model is only kept; no flag or pass follows, and executeBindings never reads it.
    this.mViewModel = viewModel;
  }

  public void setEditHandler(HomeFragment2.ClickHandler editHandler) {
    // The new handler is used on the next tap because onClick reads this field directly. The 0x2
    // flag set below does not reattach listeners.
    this.mEditHandler = editHandler;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(DataBindingIds.presenter);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Copying and clearing under the lock lets a flag raised during the pass schedule a new one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Runs only after a full invalidation; a handler change alone skips it.
    if ((dirtyFlags & 0x4L) != 0) {
      this.contentLayout.setOnClickListener(clickListeners[0]);
      this.addIcon.setOnClickListener(clickListeners[1]);
      this.titleText.setOnClickListener(clickListeners[2]);
      this.nextText.setOnClickListener(clickListeners[3]);
      this.backIcon.setOnClickListener(clickListeners[4]);
    }
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // Read per tap; with no handler set, the tap does nothing.
    HomeFragment2.ClickHandler handler = this.mEditHandler;
    if (handler == null) {
      return;
    }
    switch (sourceId) {
      // contentLayout (id 1) hides the keyboard; titleText (id 3) starts the outline with false.
      case 1: handler.hideKeyboard(); break;
      case 2: handler.openHomePage(); break;
      case 3: handler.startOutline(false); break;
      case 4: handler.openImportDialog(); break;
      case 5: handler.openPptMine(); break;
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): editHandler
      flag 2 (0x4L): null
    flag mapping end*/
}
