/*
 * Binds the file list screen. A PptItemViewModel switches between the toolbar and the selection
 * bar and fills the file-count label. Nine views forward taps to a PptFileFragment.ActionHandler.
 * The model's selectMode and countText are observed as local fields 0 and 1, so a change to either
 * marks the binding dirty and reruns executeBindings. Click listeners are attached only on a full
 * invalidation, and each carries a source id from 1 to 9 that onClick maps to a handler action.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.ppttemplate.R;

import adapters.BindingAdapters;
import app.home.PptFileFragment;
import callback.OnClickListener;
import viewmodel.PptItemViewModel;

public class HomeContentBaseBindingImpl extends HomeContentBaseBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final LinearLayout toolbarLayout;

  private final TextView countLabel;

  private final LinearLayout selectLayout;

  /**
   * Listener i carries source id i + 1 and is attached to clickViews[i].
   */
  private final View.OnClickListener[] clickListeners = new View.OnClickListener[9];

  /**
   * Holds slots 3 to 7, then titleText, then slots 9 to 11. E.g. titleText sits at index 5, gets
   * source id 6, and so triggers renameFirstSelected.
   */
  private final View[] clickViews;

  private long dirtyFlags = -1L;

  static {
    // Slots 12 to 16 are found by id; slots 1 to 11 carry binding tags.
    viewsWithIds.put(R.id.ll_container, 12);
    viewsWithIds.put(R.id.tv_rename, 13);
    viewsWithIds.put(R.id.v_divider, 14);
    viewsWithIds.put(R.id.iv_empty, 15);
    viewsWithIds.put(R.id.rv_ppt, 16);
  }

  public HomeContentBaseBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
  }

  private HomeContentBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 reserves the two observed-field ids used by updateRegistration: 0 for selectMode and 1
    // for countText.
    super(bindingComponent, root, 2
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[15]
        , (LinearLayout) bindings[12]
        , (RecyclerView) bindings[16]
        , (TextView) bindings[13]
        , (View) bindings[14]
        );
    this.root.setTag(null);
    this.toolbarLayout = (LinearLayout) bindings[1];
    this.countLabel = (TextView) bindings[2];
    this.selectLayout = (LinearLayout) bindings[8];
    this.clickViews = new View[] {(View) bindings[3], (View) bindings[4], (View) bindings[5], (View) bindings[6],
        (View) bindings[7], titleText, (View) bindings[9], (View) bindings[10], (View) bindings[11]};
    // Clears the tags on all of slots 1 to 11, including slots 1, 2 and 8, which are bound to the
    // model and take no click listener.
    for (int i = 1; i <= 11; i++) {
      ((View) bindings[i]).setTag(null);
    }
    for (int i = 0; i < clickListeners.length; i++) {
      clickListeners[i] = new OnClickListener(this, i + 1);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 means a full invalidation; the mask in executeBindings also includes it, so the
      // model-driven views refresh too.
      dirtyFlags = 0x10L;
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
    // A new model sets 0x4 and schedules a pass, so the observers are moved onto the new model's
    // fields.
    if (DataBindingIds.viewModel == variableId) {
      this.viewModel = (PptItemViewModel) variable;
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(DataBindingIds.viewModel);
      super.requestRebind();
    }
    else if (DataBindingIds.presenter == variableId) {
      // Stored without a rebind, because onClick reads this field at tap time.
      this.listPresenter = (PptFileFragment.ActionHandler) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized(this) {
      // Field 0 (selectMode) maps to 0x1, and any other id (countText) maps to 0x2. Returning true
      // makes the base class schedule a rebind.
      dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    PptItemViewModel viewModel = this.viewModel;
    // 0x17 covers a field change (0x1, 0x2), a new model (0x4) and a full invalidation (0x10).
    // While viewModel is null, the model-driven views are left as they were.
    if ((dirtyFlags & 0x17L) != 0 && viewModel != null) {
      ObservableBoolean selectMode = viewModel.selectMode;
      ObservableField<String> countText = viewModel.countText;
      // Registering on each pass makes field ids 0 and 1 follow the current model's objects,
      // dropping those of a previous model.
      updateRegistration(0, selectMode);
      updateRegistration(1, countText);
      // The toolbar and the selection bar are always shown opposite to each other.
      BindingAdapters.setVisible(this.toolbarLayout, !selectMode.get());
      BindingAdapters.setVisible(this.selectLayout, selectMode.get());
      // E.g. a countText of "12" gives "我的文件12"; a null value appends nothing.
      this.countLabel.setText("我的文件" + (countText.get() == null ? "" : countText.get()));
    }
    // Listeners are reattached only on a full invalidation; model changes leave them in place.
    if ((dirtyFlags & 0x10L) != 0) {
      for (int i = 0; i < clickViews.length; i++) {
        clickViews[i].setOnClickListener(clickListeners[i]);
      }
    }
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // With no handler set, the tap is ignored.
    PptFileFragment.ActionHandler handler = this.listPresenter;
    if (handler == null) {
      return;
    }
    switch (sourceId) {
      case 1: handler.createDemoWithLogin(); break;
      case 2: handler.importLocalFile(); break;
      case 3: handler.importFromWeChat(); break;
      case 4: handler.showSortDialog(); break;
      case 5: handler.enterSelectMode(); break;
      case 6: handler.renameFirstSelected(); break;
      case 7: handler.requestSharePermission(); break;
      case 8: handler.confirmDelete(); break;
      case 9: handler.resetSelection(); break;
    }
  }
}
