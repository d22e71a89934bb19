/*
 * Connects an editing panel's ten clickable views to a HomeFragment.ClickHandler. The constructor
 * maps eighteen view slots, clears tags on slots 1–10 and creates one listener for each, with ids
 * matching the slots. invalidateAll sets bit 0x4, and executeBindings then attaches the listeners.
 * onClick reads the current handler and runs the action for the listener's id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.ppttemplate.R;
import com.google.android.flexbox.FlexboxLayout;

import app.home.HomeFragment;
import callback.OnClickListener;
import viewmodel.HomeViewModel2;

public class TemplateEditBindingImpl extends TemplateEditBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Layout ids fill slots 11–17; slot 0 and slots 1–10 come from binding tags through mapBindings.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final ConstraintLayout rootLayout;

  /**
   * Index k holds the listener reporting id k+1 to onClick.
   */
  private final View.OnClickListener[] clickListeners = new View.OnClickListener[10];

  /**
   * Starts with all bits set; the constructor's invalidateAll replaces this with 0x4.
   */
  private long dirtyFlags = -1L;

  static {
    viewsWithIds.put(R.id.et_search, 11);
    viewsWithIds.put(R.id.fl_tags, 12);
    viewsWithIds.put(R.id.tv_hot_title, 13);
    viewsWithIds.put(R.id.tv_more, 14);
    viewsWithIds.put(R.id.rv_hot, 15);
    viewsWithIds.put(R.id.v_divider, 16);
    viewsWithIds.put(R.id.cl_bottom, 17);
  }

  public TemplateEditBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
  }

  private TemplateEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[17]
        , (ConstraintLayout) bindings[1]
        , (EditText) bindings[11]
        , (FlexboxLayout) bindings[12]
        , (ImageView) bindings[9]
        , (ImageView) bindings[10]
        , (ImageView) bindings[2]
        , (RecyclerView) bindings[15]
        , (TextView) bindings[4]
        , (TextView) bindings[8]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[7]
        , (TextView) bindings[14]
        , (TextView) bindings[13]
        , (TextView) bindings[6]
        , (View) bindings[16]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // For example, i = 10 clears slot 10's tag and stores clickListeners[9] with id 10.
    for (int i = 1; i <= 10; i++) {
      ((View) bindings[i]).setTag(null);
      clickListeners[i - 1] = new OnClickListener(this, i);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from invalidateAll or setEditHandler until executeBindings clears the flags.
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any id other than viewModel or presenter returns false and stores nothing.
    if (DataBindingIds.viewModel == variableId) {
      setViewModel((HomeViewModel2) variable);
    }
    else if (DataBindingIds.presenter == variableId) {
      setEditHandler((HomeFragment.ClickHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stored without a dirty bit; executeBindings never reads it.
   */
  public void setViewModel(HomeViewModel2 viewModel) {
    this.mViewModel = viewModel;
  }

  /**
   * Sets 0x2 and requests a rebind, but executeBindings acts only on 0x4, so no listener changes.
   * The new handler applies because onClick reads mEditHandler on every click.
   */
  public void setEditHandler(HomeFragment.ClickHandler editHandler) {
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
    // Copying and zeroing under the lock means an invalidateAll during the pass is kept for the
    // next one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Listener ids follow the array index plus one. For example, contentLayout gets id 1
    // (hideKeyboard) and closeIcon gets id 10 (importWxPpt).
    if ((dirtyFlags & 0x4L) != 0) {
      this.contentLayout.setOnClickListener(clickListeners[0]);
      this.moreIcon.setOnClickListener(clickListeners[1]);
      this.secondText.setOnClickListener(clickListeners[2]);
      this.firstText.setOnClickListener(clickListeners[3]);
      this.fourthText.setOnClickListener(clickListeners[4]);
      this.eighthText.setOnClickListener(clickListeners[5]);
      this.sixthText.setOnClickListener(clickListeners[6]);
      this.fifthText.setOnClickListener(clickListeners[7]);
      this.backIcon.setOnClickListener(clickListeners[8]);
      this.closeIcon.setOnClickListener(clickListeners[9]);
    }
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // The handler is read once into a local; without one, clicks do nothing.
    HomeFragment.ClickHandler handler = this.mEditHandler;
    if (handler == null) {
      return;
    }
    switch (sourceId) {
      case 1: handler.hideKeyboard(); break;
      case 2: handler.startHomePage(); break;
      // This id always passes false to startOutline.
      case 3: handler.startOutline(false); break;
      case 4: handler.showAudiencePicker(); break;
      case 5: handler.showScenePicker(); break;
      case 6: handler.showTonePicker(); break;
      case 7: handler.importWord(); break;
      case 8: handler.createNewFile(); break;
      case 9: handler.importLocalPpt(); break;
      case 10: handler.importWxPpt(); break;
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): editHandler
      flag 2 (0x4L): null
    flag mapping end*/
}
