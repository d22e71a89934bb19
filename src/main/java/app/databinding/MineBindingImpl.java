/*
 * Binds the profile screen layout to a MineViewModel and a click handler. The constructor maps the
 * sixteen id-tagged views, creates one click forwarder per tappable row and requests a full
 * rebind. Setters and observed-field changes set bits in dirtyFlags and request a rebind, and
 * executeBindings later reads and clears those bits to decide which views to update. Taps come
 * back through onClick with the forwarder's source number, which is switched to one handler
 * method. The handler is only read at tap time, so changing it never forces a view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import callback.OnClickListener;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.fragment.MineFragment;
import viewmodel.MineViewModel;

public class MineBindingImpl extends MineBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps each layout id to its slot in the bindings array. Slot 0 is the root, so the ids fill
   * slots 1 to 16 and mapBindings is asked for 17 slots.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    viewsWithIds.put(R.id.about_layout, 1);
    viewsWithIds.put(R.id.feedback_layout, 2);
    viewsWithIds.put(R.id.name_text, 3);
    viewsWithIds.put(R.id.vip_layout, 4);
    viewsWithIds.put(R.id.avatar_image, 5);
    viewsWithIds.put(R.id.vip_text, 6);
    viewsWithIds.put(R.id.share_layout, 7);
    viewsWithIds.put(R.id.version_layout, 8);
    viewsWithIds.put(R.id.logout_layout, 9);
    viewsWithIds.put(R.id.help_layout, 10);
    viewsWithIds.put(R.id.level_text, 11);
    viewsWithIds.put(R.id.points_text, 12);
    viewsWithIds.put(R.id.arrow_icon, 13);
    viewsWithIds.put(R.id.counter_text, 14);
    viewsWithIds.put(R.id.divider_view, 15);
    viewsWithIds.put(R.id.header_layout, 16);
  }

  private final View.OnClickListener headerClickListener;

  private final View.OnClickListener vipClickListener;

  private final View.OnClickListener feedbackClickListener;

  private final View.OnClickListener helpClickListener;

  private final View.OnClickListener settingClickListener;

  private final View.OnClickListener aboutClickListener;

  private final View.OnClickListener logoutClickListener;

  private final View.OnClickListener shareClickListener;

  /**
   * Bit set of pending work: 0x1, 0x2 and 0x4 for the three observed fields, 0x8 for the handler,
   * 0x10 for the view model and 0x20 for a full rebind. It starts nonzero, so the binding counts
   * as pending until a bind clears it.
   */
  private long dirtyFlags = -1L;

  public MineBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
  }

  private MineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the number of observed fields, matching registration slots 0 to 2 used in
    // executeBindings. Each cast must agree with the view type found at that slot.
    super(bindingComponent, root, 3
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[3]
        , (RelativeLayout) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[8]
        , (RelativeLayout) bindings[9]
        , (RelativeLayout) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (ImageView) bindings[13]
        , (TextView) bindings[14]
        , (View) bindings[15]
        , (ConstraintLayout) bindings[16]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    this.headerClickListener = new OnClickListener(this, 1);
    this.vipClickListener = new OnClickListener(this, 2);
    this.feedbackClickListener = new OnClickListener(this, 3);
    this.helpClickListener = new OnClickListener(this, 4);
    this.settingClickListener = new OnClickListener(this, 5);
    this.aboutClickListener = new OnClickListener(this, 6);
    this.logoutClickListener = new OnClickListener(this, 7);
    this.shareClickListener = new OnClickListener(this, 8);
    // Runs last so all eight listener fields are set before the first bind attaches them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only the full-rebind bit is set. It also lies inside the 0x37 mask, so one executeBindings
      // both refreshes the texts and attaches the click listeners.
      dirtyFlags = 0x20L;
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
    if (DataBindingIds.presenter == variableId) {
      // Unknown variable ids return false and change nothing. A value of the wrong type makes the
      // cast throw ClassCastException.
      setHandler((MineFragment.MineHandler) variable);
    } else if (DataBindingIds.viewModel == variableId) {
      setViewModel((MineViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setHandler(MineFragment.MineHandler handler) {
    this.mHandler = handler;
    synchronized(this) {
      // Bit 0x8 lies outside every mask tested in executeBindings, so a new handler changes no
      // view. onClick reads it when a tap arrives.
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(DataBindingIds.presenter);
    super.requestRebind();
  }

  public void setViewModel(MineViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x10 is in the 0x37 mask, so the next bind reads the new model's fields and
      // re-registers them.
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(DataBindingIds.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only whole-object change notifications for slots 0 to 2 are taken; other property ids or
    // slots return false. Returning true tells the base class a rebind is needed.
    if (fieldId != DataBindingIds.all || localFieldId < 0 || localFieldId > 2) {
      return false;
    }
    synchronized(this) {
      // Slot n sets bit 1<<n. For example, a change in vipText, slot 1, sets 0x2.
      dirtyFlags |= 1L << localFieldId;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so a change arriving during the bind sets
      // fresh bits for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    MineViewModel viewModel = mViewModel;
    String userName = null;
    String vipText = null;
    boolean loggedIn = false;
    // 0x37 covers the three field bits, the view-model bit and the full-rebind bit. With no view
    // model the defaults stay: null texts and loggedIn false, which hides the logout row.
    if ((dirtyFlags & 0x37L) != 0 && viewModel != null) {
      ObservableField<String> userNameField = viewModel.userName;
      // Registering each field in its slot makes later changes call onFieldChange with that slot
      // number.
      updateRegistration(0, userNameField);
      userName = userNameField.get();
      ObservableField<String> vipTextField = viewModel.vipText;
      updateRegistration(1, vipTextField);
      vipText = vipTextField.get();
      ObservableBoolean loggedInField = viewModel.loggedIn;
      updateRegistration(2, loggedInField);
      loggedIn = loggedInField.get();
    }
    if ((dirtyFlags & 0x37L) != 0) {
      this.nameText.setText(userName);
      this.vipText.setText(vipText);
      // The logout row shows only when logged in. GONE also frees its space in the layout.
      this.logoutLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }
    // Listeners are attached only on a full rebind and never change afterwards, so later flag bits
    // skip this block.
    if ((dirtyFlags & 0x20L) != 0) {
      this.headerLayout.setOnClickListener(headerClickListener);
      this.vipLayout.setOnClickListener(vipClickListener);
      this.feedbackLayout.setOnClickListener(feedbackClickListener);
      this.helpLayout.setOnClickListener(helpClickListener);
      // The version row is the one that triggers onSettingClick, through source 5.
      this.versionLayout.setOnClickListener(settingClickListener);
      this.aboutLayout.setOnClickListener(aboutClickListener);
      this.logoutLayout.setOnClickListener(logoutClickListener);
      this.shareLayout.setOnClickListener(shareClickListener);
    }
  }

  @Override
  public final void onClick(int sourceId, View view) {
    MineFragment.MineHandler handler = this.mHandler;
    // Taps that arrive before a handler is set are dropped.
    if (handler == null) {
      return;
    }
    switch (sourceId) {
      case 1:
        handler.onHeaderClick();
        break;
      case 2:
        handler.onVipClick();
        break;
      case 3:
        handler.onFeedbackClick();
        break;
      case 4:
        handler.onHelpClick();
        break;
      case 5:
        handler.onSettingClick();
        break;
      case 6:
        handler.onAboutClick();
        break;
      case 7:
        handler.onLogoutClick();
        break;
      case 8:
        handler.onShareClick();
        break;
      default:
        break;
    }
  }
}
