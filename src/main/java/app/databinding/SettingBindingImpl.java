/*
 * Binds the settings screen's rows to a handler and a listener. The constructor maps eight
 * id-tagged views, creates one click forwarder for each of six rows and requests a full rebind,
 * which attaches those forwarders. Setting the handler or listener only records a flag bit that
 * executeBindings ignores, because both are read when a tap arrives. onClick switches on the
 * forwarder's source number: it calls the handler for five rows and the listener for the logout
 * row.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.OnClickListener;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.SettingActivity;

public class SettingBindingImpl extends SettingBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Ids fill slots 1 to 8 after the root at slot 0, so mapBindings is asked for 9 slots.
   * arrow_icon and divider_view get no click handling.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    viewsWithIds.put(R.id.about_layout, 1);
    viewsWithIds.put(R.id.clear_layout, 2);
    viewsWithIds.put(R.id.arrow_icon, 3);
    viewsWithIds.put(R.id.feedback_layout, 4);
    viewsWithIds.put(R.id.divider_view, 5);
    viewsWithIds.put(R.id.privacy_layout, 6);
    viewsWithIds.put(R.id.agreement_layout, 7);
    viewsWithIds.put(R.id.logout_layout, 8);
  }

  private final View.OnClickListener aboutClickListener;

  private final View.OnClickListener clearClickListener;

  private final View.OnClickListener feedbackClickListener;

  private final View.OnClickListener privacyClickListener;

  private final View.OnClickListener agreementClickListener;

  private final View.OnClickListener logoutClickListener;

  /**
   * Bits: 0x1 for the handler, 0x2 for the listener, 0x4 for a full rebind. Only 0x4 changes any
   * view.
   */
  private long dirtyFlags = -1L;

  public SettingBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }

  private SettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No fields are observed, hence the 0.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[2]
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[4]
        , (View) bindings[5]
        , (RelativeLayout) bindings[6]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[8]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    this.aboutClickListener = new OnClickListener(this, 1);
    this.clearClickListener = new OnClickListener(this, 2);
    this.feedbackClickListener = new OnClickListener(this, 3);
    this.privacyClickListener = new OnClickListener(this, 4);
    this.agreementClickListener = new OnClickListener(this, 5);
    this.logoutClickListener = new OnClickListener(this, 6);
    // Called after all six forwarders exist, so the first bind attaches every one of them.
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
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (DataBindingIds.presenter == variableId) {
      setHandler((SettingActivity.SettingHandler) variable);
    } else if (DataBindingIds.listener == variableId) {
      setListener((SettingActivity.SettingListener) variable);
    } else {
      // Unknown ids return false and store nothing.
      variableSet = false;
    }
    return variableSet;
  }

  public void setHandler(SettingActivity.SettingHandler handler) {
    this.mHandler = handler;
    synchronized(this) {
      // A new handler needs no view update. The flag only keeps hasPendingBindings true until the
      // next bind clears it.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(DataBindingIds.presenter);
    super.requestRebind();
  }

  public void setListener(SettingActivity.SettingListener listener) {
    this.mListener = listener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(DataBindingIds.listener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Listeners are attached once, on the full rebind.
    if ((dirtyFlags & 0x4L) != 0) {
      this.aboutLayout.setOnClickListener(aboutClickListener);
      this.clearLayout.setOnClickListener(clearClickListener);
      this.feedbackLayout.setOnClickListener(feedbackClickListener);
      this.privacyLayout.setOnClickListener(privacyClickListener);
      this.agreementLayout.setOnClickListener(agreementClickListener);
      this.logoutLayout.setOnClickListener(logoutClickListener);
    }
  }

  @Override
  public final void onClick(int sourceId, View view) {
    SettingActivity.SettingHandler handler = this.mHandler;
    SettingActivity.SettingListener listener = this.mListener;
    // Each case checks only the object it calls. The logout row works with just a listener set,
    // and the other rows work with just a handler.
    switch (sourceId) {
      case 1:
        if (handler != null) handler.onAboutClick();
        break;
      case 2:
        if (handler != null) handler.onClearCacheClick();
        break;
      case 3:
        if (handler != null) handler.onFeedbackClick();
        break;
      case 4:
        if (handler != null) handler.onPrivacyClick();
        break;
      case 5:
        if (handler != null) handler.onAgreementClick();
        break;
      case 6:
        // The logout row, source 6, goes to the listener's onWithdrawConsent rather than to the
        // handler.
        if (listener != null) listener.onWithdrawConsent();
        break;
      default:
        break;
    }
  }
}
