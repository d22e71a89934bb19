/*
 * Binds a scrolling input screen whose eight tappable views forward clicks to a
 * HomeFragment3.HomeActions presenter. The constructor builds one OnClickListener per tappable
 * view, each with a source id from 1 to 8. invalidateAll sets the one flag that makes
 * executeBindings attach those listeners. onClick then routes each id to whatever presenter is set
 * when the tap happens. The view model is stored, but executeBindings never reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.ppttemplate.R;
import com.google.android.flexbox.FlexboxLayout;

import app.home.HomeFragment3;
import callback.OnClickListener;
import viewmodel.TagViewModel;

public class FlexTagsBaseBindingImpl extends FlexTagsBaseBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final NestedScrollView rootLayout;

  /**
   * Entry i holds the listener with source id i + 1; all are created once, in the constructor.
   */
  private final View.OnClickListener[] clickListeners = new View.OnClickListener[8];

  private long dirtyFlags = -1L;

  static {
    // Views found by id fill slots 9 to 13. Slots 1 to 8 are the tagged click targets, and slot 0
    // is the root.
    viewsWithIds.put(R.id.et_input, 9);
    viewsWithIds.put(R.id.fl_tags, 10);
    viewsWithIds.put(R.id.rv_hot, 11);
    viewsWithIds.put(R.id.tv_word_count, 12);
    viewsWithIds.put(R.id.v_divider, 13);
  }

  public FlexTagsBaseBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Fourteen slots: the root, eight tagged views and five id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
  }

  private FlexTagsBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[4]
        , (ConstraintLayout) bindings[5]
        , (EditText) bindings[9]
        , (FlexboxLayout) bindings[10]
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (RecyclerView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (View) bindings[13]
        );
    this.rootLayout = (NestedScrollView) bindings[0];
    this.rootLayout.setTag(null);
    // For each tagged slot, the binding tag is cleared and a listener is created. E.g. i = 3 gives
    // clickListeners[2] with source id 3, which executeBindings attaches to thirdIcon and onClick
    // routes to importWordFile.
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
      // 0x4 is the bit executeBindings tests, so the constructor's call guarantees the listeners
      // are attached on the first pass.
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
    // Returns false for an id other than viewModel or presenter, so the caller can tell the
    // variable was not taken.
    if (DataBindingIds.viewModel == variableId) {
      setViewModel((TagViewModel) variable);
    }
    else if (DataBindingIds.presenter == variableId) {
      setPresenter((HomeFragment3.HomeActions) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(TagViewModel viewModel) {
    // Only stores the model; no flag is set and no pass is scheduled for it.
    this.viewModel = viewModel;
  }

  public void setPresenter(HomeFragment3.HomeActions presenter) {
    // onClick reads this field at tap time, so a new presenter takes effect on the next tap. The
    // 0x2 flag and rebind below do not reattach listeners, because executeBindings acts only on
    // 0x4.
    this.presenter = presenter;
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
    synchronized(this) {
      // The flags are copied and cleared under the lock, and the work happens outside it. Flags
      // raised during the pass therefore schedule another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Listeners are attached only when invalidateAll has set 0x4; a presenter change alone (0x2)
    // skips this block.
    if ((dirtyFlags & 0x4L) != 0) {
      this.firstIcon.setOnClickListener(clickListeners[0]);
      this.secondIcon.setOnClickListener(clickListeners[1]);
      this.thirdIcon.setOnClickListener(clickListeners[2]);
      this.topLayout.setOnClickListener(clickListeners[3]);
      this.bottomLayout.setOnClickListener(clickListeners[4]);
      this.secondLabel.setOnClickListener(clickListeners[5]);
      this.thirdLabel.setOnClickListener(clickListeners[6]);
      this.fourthLabel.setOnClickListener(clickListeners[7]);
    }
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // The presenter is read once per tap; with none set, the tap is ignored.
    HomeFragment3.HomeActions handler = this.presenter;
    if (handler == null) {
      return;
    }
    switch (sourceId) {
      case 1: handler.createPpt(); break;
      case 2: handler.showSurvey(); break;
      case 3: handler.importWordFile(); break;
      case 4: handler.resetInput(); break;
      case 5: handler.prepareWordToPpt(); break;
      // Source ids 2 and 6, secondIcon and secondLabel, both open the survey.
      case 6: handler.showSurvey(); break;
      case 7: handler.openTemplateTab(); break;
      case 8: handler.startCreateOutline(false); break;
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): presenter
      flag 2 (0x4L): null
    flag mapping end*/
}
