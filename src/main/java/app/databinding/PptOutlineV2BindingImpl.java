/*
 * Connects an outline screen's clickable views to an OutlineActions handler. The constructor maps
 * the layout into eleven view slots, passes them to the base binding and creates one listener per
 * clickable view. invalidateAll sets bit 0x4 and requests a rebind, and executeBindings then
 * attaches those listeners in one pass. A click reaches onClick with its source id, which reads
 * the current handler and calls the matching action.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.PPTOutlineActivityV2;
import com.wm.commonLib.view.CenterDrawableTextView;

import callback.OnClickListener;
import viewmodel.PptOutlineV2ViewModel;

public class PptOutlineV2BindingImpl extends PptOutlineV2Binding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Puts layout ids into slots 7–10 of the mapped-views array; mapBindings fills slot 0 and slots
   * 1–6 from the views' binding tags instead.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final ConstraintLayout rootLayout;

  /**
   * Slot k holds the listener whose source id is k+1, so clickListeners[0] reports id 1 to
   * onClick.
   */
  private final View.OnClickListener[] clickListeners = new View.OnClickListener[6];

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x4.
   */
  private long dirtyFlags = -1L;

  static {
    viewsWithIds.put(R.id.cl_content, 7);
    viewsWithIds.put(R.id.rv_chat, 8);
    viewsWithIds.put(R.id.v_divider, 9);
    viewsWithIds.put(R.id.cl_bottom, 10);
  }

  public PptOutlineV2BindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
  }

  private PptOutlineV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (ConstraintLayout) bindings[7]
        , (ConstraintLayout) bindings[10]
        , (ImageView) bindings[1]
        , (TextView) bindings[6]
        , (RecyclerView) bindings[8]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (CenterDrawableTextView) bindings[3]
        , (View) bindings[9]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clears the binding tag on slots 1–6 and creates the listener whose id equals the slot
    // number. For example, i = 3 stores clickListeners[2] with id 3, and onClick routes that id to
    // stopGeneration.
    for (int i = 1; i <= 6; i++) {
      ((View) bindings[i]).setTag(null);
      clickListeners[i - 1] = new OnClickListener(this, i);
    }
    setRootTag(root);
    // Sets the flags and schedules the first executeBindings, which is when the listeners get
    // attached.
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
      // True from invalidateAll until executeBindings clears the flags.
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // The fields are assigned without marking anything dirty or requesting a rebind.
    // executeBindings reads neither field, and onClick reads mOutlineHandler at click time, so a
    // handler set later still takes effect. Any other id returns false.
    if (DataBindingIds.viewModel == variableId) {
      this.mViewModel = (PptOutlineV2ViewModel) variable;
    }
    else if (DataBindingIds.presenter == variableId) {
      this.mOutlineHandler = (PPTOutlineActivityV2.OutlineActions) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The base constructor is given a local field count of 0, so no observable field is ever
    // registered and no change is reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The flags are copied and cleared under the lock. If invalidateAll runs during the pass, it
    // sets them again and requests another pass, so that request is not lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.iconView.setOnClickListener(clickListeners[0]);
      this.titleText.setOnClickListener(clickListeners[1]);
      this.actionText.setOnClickListener(clickListeners[2]);
      this.firstText.setOnClickListener(clickListeners[3]);
      this.secondText.setOnClickListener(clickListeners[4]);
      this.labelText.setOnClickListener(clickListeners[5]);
    }
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // The handler is read once into a local, so one click uses one handler. With no handler set,
    // the click is ignored.
    PPTOutlineActivityV2.OutlineActions handler = this.mOutlineHandler;
    if (handler == null) {
      return;
    }
    // Ids 1–6 come from clickListeners[0..5]. For example, iconView leads to back and labelText
    // leads to nextStep; any other id does nothing.
    switch (sourceId) {
      case 1: handler.back(); break;
      case 2: handler.loginAndShare(); break;
      case 3: handler.stopGeneration(); break;
      case 4: handler.exportOutline(); break;
      case 5: handler.regenerate(); break;
      case 6: handler.nextStep(); break;
    }
  }
}
