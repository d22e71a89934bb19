/*
 * Binds the home screen's bottom bar to a HomeViewModel. Nine ObservableFields, covering tab
 * selection, tab icons and bar visibility, are registered as local fields 0 to 8; a change to any
 * of them sets its own bit in dirtyFlags and asks for a rebind. executeBindings then snapshots and
 * clears the bits. It re-reads only the fields whose own bit, the view model bit or the
 * full-invalidation bit is set, and pushes each value into the matching label, icon or bar. Tab
 * clicks take a separate path: four listeners route through onClick to the presenter, which is
 * read at click time. Every flag change happens under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.BindingAdapters;
import callback.OnClickListener;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.HomeActivity;
import com.wm.commonLib.view.NoSwipeViewPager;

import viewmodel.HomeViewModel;

public class HomeActivityBinding extends HomeActivityBaseBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Holds views with an id but no expression. They get slots 14 to 17 of the bindings array, after
   * the root at 0 and the thirteen tagged views at 1 to 13.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  private final ConstraintLayout rootLayout;

  private final TextView tab3Label;

  private final LinearLayout tab4Layout;

  private final ImageView tab4Icon;

  private final TextView tab4Label;

  private final LinearLayout tab1Layout;

  private final ImageView tab1Icon;

  private final TextView tab1Label;

  private final LinearLayout tab2Layout;

  private final ImageView tab2Icon;

  private final TextView tab2Label;

  private final LinearLayout tab3Layout;

  private final ImageView tab3Icon;

  private final View.OnClickListener tab2ClickListener;

  private final View.OnClickListener tab3ClickListener;

  private final View.OnClickListener tab1ClickListener;

  private final View.OnClickListener tab4ClickListener;

  /**
   * Guarded by the instance lock. The constructor's invalidateAll replaces the -1 start value with
   * 0x800, so the first pass sees only the full-invalidation bit, and every field mask below
   * includes that bit.
   */
  private long dirtyFlags = -1L;

  static {
    viewsWithIds.put(R.id.main_view_pager, 14);
    viewsWithIds.put(R.id.gl_25, 15);
    viewsWithIds.put(R.id.gl_50, 16);
    viewsWithIds.put(R.id.gl_75, 17);
  }

  public HomeActivityBinding(DataBindingComponent bindingComponent, View root) {
    // Uses 18 slots: the root at 0, the bar and tab views at 1 to 13, and the id-only views at 14
    // to 17.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
  }

  private HomeActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 9 is the number of observable registrations, matching the local field ids 0 to 8 used by
      // updateRegistration and onFieldChange.
      super(bindingComponent, root, 9
      , (Guideline) bindings[15]
      , (Guideline) bindings[16]
      , (Guideline) bindings[17]
      , (ConstraintLayout) bindings[1]
      , (NoSwipeViewPager) bindings[14]
      );
    // Each mapped view's tag is cleared to null once the view has been picked out of the array.
    this.bottomBar.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tab3Label = (TextView) bindings[10];
    this.tab3Label.setTag(null);
    this.tab4Layout = (LinearLayout) bindings[11];
    this.tab4Layout.setTag(null);
    this.tab4Icon = (ImageView) bindings[12];
    this.tab4Icon.setTag(null);
    this.tab4Label = (TextView) bindings[13];
    this.tab4Label.setTag(null);
    this.tab1Layout = (LinearLayout) bindings[2];
    this.tab1Layout.setTag(null);
    this.tab1Icon = (ImageView) bindings[3];
    this.tab1Icon.setTag(null);
    this.tab1Label = (TextView) bindings[4];
    this.tab1Label.setTag(null);
    this.tab2Layout = (LinearLayout) bindings[5];
    this.tab2Layout.setTag(null);
    this.tab2Icon = (ImageView) bindings[6];
    this.tab2Icon.setTag(null);
    this.tab2Label = (TextView) bindings[7];
    this.tab2Label.setTag(null);
    this.tab3Layout = (LinearLayout) bindings[8];
    this.tab3Layout.setTag(null);
    this.tab3Icon = (ImageView) bindings[9];
    this.tab3Icon.setTag(null);
    setRootTag(root);
    // The numbers 1 to 4 given here are the source ids that onClick switches on. tab1ClickListener
    // must keep 1, tab2ClickListener 2, and so on.
    this.tab2ClickListener = new OnClickListener(this, 2);
    this.tab3ClickListener = new OnClickListener(this, 3);
    this.tab1ClickListener = new OnClickListener(this, 1);
    this.tab4ClickListener = new OnClickListener(this, 4);
    // Schedules the first executeBindings, which sets all four tab listeners and reads every
    // field.
    invalidateAll();
  }

  /**
   * Runs when local field 3 reports a change. Only the whole-value notification id
   * DataBindingIds.all sets bit 0x8, and returning true lets the base request a rebind. Any other
   * id is ignored and returns false.
   */
  private boolean onChangeTab2Selected(ObservableField field, int fieldId) {
    if (fieldId == DataBindingIds.all) {
        synchronized(this) {
                this.dirtyFlags |= 0x8L;
        }
        return true;
    }
    return false;
  }

  /**
   * Handles local field 0 by setting bit 0x1, the bit that the tab1 label's mask 0xa01 tests.
   */
  private boolean onChangeTab1Selected(ObservableField field, int fieldId) {
    if (fieldId == DataBindingIds.all) {
        synchronized(this) {
                this.dirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  /**
   * Handles local field 1 by setting 0x2, which the tab4 label check reads.
   */
  private boolean onChangeTab4Selected(ObservableField field, int fieldId) {
    if (fieldId == DataBindingIds.all) {
        synchronized(this) {
                this.dirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }

  /**
   * Handles local field 7 by setting 0x80. As in every handler here, the bit is 1 shifted left by
   * the field id.
   */
  private boolean onChangeTab3Selected(ObservableField field, int fieldId) {
    if (fieldId == DataBindingIds.all) {
        synchronized(this) {
                this.dirtyFlags |= 0x80L;
        }
        return true;
    }
    return false;
  }

  /**
   * Handles local field 8 by setting 0x100, so the next pass re-reads barVisible and updates the
   * bar through mask 0xb00.
   */
  private boolean onChangeBarVisible(ObservableField field, int fieldId) {
    if (fieldId == DataBindingIds.all) {
        synchronized(this) {
                this.dirtyFlags |= 0x100L;
        }
        return true;
    }
    return false;
  }

  /**
   * Handles local field 5 by setting 0x20 for the tab2 icon.
   */
  private boolean onChangeTab2Icon(ObservableField field, int fieldId) {
    if (fieldId == DataBindingIds.all) {
        synchronized(this) {
                this.dirtyFlags |= 0x20L;
        }
        return true;
    }
    return false;
  }

  /**
   * Handles local field 6 by setting 0x40 for the tab1 icon.
   */
  private boolean onChangeTab1Icon(ObservableField field, int fieldId) {
    if (fieldId == DataBindingIds.all) {
        synchronized(this) {
                this.dirtyFlags |= 0x40L;
        }
        return true;
    }
    return false;
  }

  /**
   * Handles local field 2 by setting 0x4 for the tab4 icon.
   */
  private boolean onChangeTab4Icon(ObservableField field, int fieldId) {
    if (fieldId == DataBindingIds.all) {
        synchronized(this) {
                this.dirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
  }

  /**
   * Handles local field 4 by setting 0x10 for the tab3 icon.
   */
  private boolean onChangeTab3Icon(ObservableField field, int fieldId) {
    if (fieldId == DataBindingIds.all) {
        synchronized(this) {
                this.dirtyFlags |= 0x10L;
        }
        return true;
    }
    return false;
  }

  /**
   * Sets bit 0x200, which is in every field mask. The next pass therefore re-reads all nine fields
   * from the new model and moves each registration to them. A null model makes every value default
   * to false or null.
   */
  public void setViewModel(HomeViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(DataBindingIds.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Copies and zeroes the flags under the lock, so that changes arriving while views are updated
    // set fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Reads the field once into a local, so the whole pass works from one view model reference.
    HomeViewModel viewModel = this.viewModel;
    boolean tab1Selected;
    Integer tab4IconRes;
    boolean tab2Selected;
    Integer tab3IconRes;
    Integer tab2IconRes;
    Integer tab1IconRes;
    boolean tab3Selected;
    boolean barVisible;
    boolean tab4Selected;
      // 0xbff covers every bit except the presenter's 0x400. A presenter-only change therefore
      // skips all reads and leaves the values at their defaults, and no view uses them.
      if ((dirtyFlags & 0xbffL) != 0) {
          // Each mask is the field's own bit plus 0x200 and 0x800. For example, dirtyFlags 0x8
          // (tab2Selected changed) matches only 0xa08, so just that field is re-read and just the
          // tab2 label is updated.
          if ((dirtyFlags & 0xa01L) != 0) {
              ObservableField tab1SelectedField = viewModel != null ? viewModel.tab1Selected : null;
              // updateRegistration ties local field 0 to this ObservableField and replaces any
              // earlier one, so later changes reach onChangeTab1Selected. Passing null drops the
              // listener.
              updateRegistration(0, tab1SelectedField);
              // safeUnbox turns a null Boolean into false, so a missing model or empty field shows
              // the label unselected.
              tab1Selected = ViewDataBinding.safeUnbox(tab1SelectedField != null ? (Boolean) tab1SelectedField.get() : null);
          } else {
              tab1Selected = false;
          }
          if ((dirtyFlags & 0xa02L) != 0) {
              ObservableField tab4SelectedField = viewModel != null ? viewModel.tab4Selected : null;
              updateRegistration(1, tab4SelectedField);
              tab4Selected = ViewDataBinding.safeUnbox(tab4SelectedField != null ? (Boolean) tab4SelectedField.get() : null);
          } else {
              tab4Selected = false;
          }
          if ((dirtyFlags & 0xa04L) != 0) {
              ObservableField tab4IconField = viewModel != null ? viewModel.tab4Icon : null;
              updateRegistration(2, tab4IconField);
              // Icon values stay as Integer and may be null; the value goes to
              // BindingAdapters.setImageRes unchanged.
              tab4IconRes = tab4IconField != null ? (Integer) tab4IconField.get() : null;
          } else {
              tab4IconRes = null;
          }
          if ((dirtyFlags & 0xa08L) != 0) {
              ObservableField tab2SelectedField = viewModel != null ? viewModel.tab2Selected : null;
              updateRegistration(3, tab2SelectedField);
              tab2Selected = ViewDataBinding.safeUnbox(tab2SelectedField != null ? (Boolean) tab2SelectedField.get() : null);
          } else {
              tab2Selected = false;
          }
          if ((dirtyFlags & 0xa10L) != 0) {
              ObservableField tab3IconField = viewModel != null ? viewModel.tab3Icon : null;
              updateRegistration(4, tab3IconField);
              tab3IconRes = tab3IconField != null ? (Integer) tab3IconField.get() : null;
          } else {
              tab3IconRes = null;
          }
          if ((dirtyFlags & 0xa20L) != 0) {
              ObservableField tab2IconField = viewModel != null ? viewModel.tab2Icon : null;
              updateRegistration(5, tab2IconField);
              tab2IconRes = tab2IconField != null ? (Integer) tab2IconField.get() : null;
          } else {
              tab2IconRes = null;
          }
          if ((dirtyFlags & 0xa40L) != 0) {
              ObservableField tab1IconField = viewModel != null ? viewModel.tab1Icon : null;
              updateRegistration(6, tab1IconField);
              tab1IconRes = tab1IconField != null ? (Integer) tab1IconField.get() : null;
          } else {
              tab1IconRes = null;
          }
          if ((dirtyFlags & 0xa80L) != 0) {
              ObservableField tab3SelectedField = viewModel != null ? viewModel.tab3Selected : null;
              updateRegistration(7, tab3SelectedField);
              tab3Selected = ViewDataBinding.safeUnbox(tab3SelectedField != null ? (Boolean) tab3SelectedField.get() : null);
          } else {
              tab3Selected = false;
          }
          if ((dirtyFlags & 0xb00L) != 0) {
              ObservableField barVisibleField = viewModel != null ? viewModel.barVisible : null;
              updateRegistration(8, barVisibleField);
              // barVisible becomes false when the model or its value is null.
              barVisible = ViewDataBinding.safeUnbox(barVisibleField != null ? (Boolean) barVisibleField.get() : null);
          } else {
              barVisible = false;
          }
      } else {
          tab4Selected = false;
          tab1Selected = false;
          tab3Selected = false;
          barVisible = false;
          tab4IconRes = null;
          tab2IconRes = null;
          tab1IconRes = null;
          tab2Selected = false;
          tab3IconRes = null;
      }
      // Each update below uses the same mask as its read above, so a view is touched only when its
      // value was recomputed in this pass.
      if ((dirtyFlags & 0xb00L) != 0) {
          BindingAdapters.setVisible(this.bottomBar, barVisible);
      }
      if ((dirtyFlags & 0xa80L) != 0) {
          this.tab3Label.setSelected(tab3Selected);
      }
      // Listeners are attached only on a full invalidation. They depend on neither the model nor
      // the presenter, so later passes leave them in place.
      if ((dirtyFlags & 0x800L) != 0) {
          this.tab4Layout.setOnClickListener(tab4ClickListener);
          this.tab1Layout.setOnClickListener(tab1ClickListener);
          this.tab2Layout.setOnClickListener(tab2ClickListener);
          this.tab3Layout.setOnClickListener(tab3ClickListener);
      }
      if ((dirtyFlags & 0xa04L) != 0) {
          BindingAdapters.setImageRes(this.tab4Icon, tab4IconRes);
      }
      if ((dirtyFlags & 0xa02L) != 0) {
          this.tab4Label.setSelected(tab4Selected);
      }
      if ((dirtyFlags & 0xa40L) != 0) {
          BindingAdapters.setImageRes(this.tab1Icon, tab1IconRes);
      }
      if ((dirtyFlags & 0xa01L) != 0) {
          this.tab1Label.setSelected(tab1Selected);
      }
      if ((dirtyFlags & 0xa20L) != 0) {
          BindingAdapters.setImageRes(this.tab2Icon, tab2IconRes);
      }
      if ((dirtyFlags & 0xa08L) != 0) {
          this.tab2Label.setSelected(tab2Selected);
      }
      if ((dirtyFlags & 0xa10L) != 0) {
          BindingAdapters.setImageRes(this.tab3Icon, tab3IconRes);
      }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit counts, including the presenter's 0x400, even though that bit alone changes no
        // view.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. 0x800 is part of every mask in executeBindings, so it stands in
        // for all the other bits.
        dirtyFlags = 0x800L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Maps a local field id to its handler. The ids must match those given to updateRegistration
    // in executeBindings; for example, id 4 is the tab3 icon field.
    switch (localFieldId) {
        case 0 :
            return onChangeTab1Selected((ObservableField) object, fieldId);
        case 1 :
            return onChangeTab4Selected((ObservableField) object, fieldId);
        case 2 :
            return onChangeTab4Icon((ObservableField) object, fieldId);
        case 3 :
            return onChangeTab2Selected((ObservableField) object, fieldId);
        case 4 :
            return onChangeTab3Icon((ObservableField) object, fieldId);
        case 5 :
            return onChangeTab2Icon((ObservableField) object, fieldId);
        case 6 :
            return onChangeTab1Icon((ObservableField) object, fieldId);
        case 7 :
            return onChangeTab3Selected((ObservableField) object, fieldId);
        case 8 :
            return onChangeBarVisible((ObservableField) object, fieldId);
        default: 
        return false;
    }
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
      // localize variables for thread safety
      HomeActivity.HomeActions presenter = this.presenter;
      // sourceId is the number given to each OnClickListener in the constructor. With no presenter
      // set the click does nothing, and an unknown id falls through the switch.
      switch (sourceId) {
          case 1: {
              if (presenter != null) {
                  presenter.onTab1Click();
              }
              break;
          }
          case 2: {
              if (presenter != null) {
                  presenter.onTab2Click();
              }
              break;
          }
          case 3: {
              if (presenter != null) {
                  presenter.onTab3Click();
              }
              break;
          }
          case 4: {
              if (presenter != null) {
                  presenter.onTab4Click();
              }
              break;
          }
      }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id other than viewModel or presenter, so the caller can tell that the
    // variable does not belong to this layout.
    boolean variableSet = true;
    if (DataBindingIds.viewModel == variableId) {
      setViewModel((HomeViewModel) variable);
    }
    else if (DataBindingIds.presenter == variableId) {
      setPresenter((HomeActivity.HomeActions) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  /**
   * The presenter bit 0x400 lies outside every mask in executeBindings. onClick reads the field
   * directly, so a new presenter takes effect on the next click without any view update.
   */
  public void setPresenter(HomeActivity.HomeActions presenter) {
    this.presenter = presenter;
    synchronized (this) {
        dirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(DataBindingIds.presenter);
    super.requestRebind();
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.tab1Selected
      flag 1 (0x2L): viewModel.tab4Selected
      flag 2 (0x4L): viewModel.tab4Icon
      flag 3 (0x8L): viewModel.tab2Selected
      flag 4 (0x10L): viewModel.tab3Icon
      flag 5 (0x20L): viewModel.tab2Icon
      flag 6 (0x40L): viewModel.tab1Icon
      flag 7 (0x80L): viewModel.tab3Selected
      flag 8 (0x100L): viewModel.barVisible
      flag 9 (0x200L): viewModel
      flag 10 (0x400L): presenter
      flag 11 (0x800L): null
    flag mapping end*/
}
