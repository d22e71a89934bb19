/*
 * Binds the launch subscription screen. The constructor maps the inflated layout into twenty-nine
 * slots and passes them to LaunchSubscribeBaseBinding, wrapping slots 2, 4 and 5 in their own
 * ItemTemplateInfoBinding. The root ConstraintLayout from slot 0 goes in as the third argument.
 * Two variables, an actions presenter and a LaunchViewModel, can be set by id and are only stored.
 * No expression is evaluated, so invalidateAll and executeBindings only set and clear a dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.LaunchSubscribeActivity;

import viewmodel.LaunchViewModel;

public class LaunchSubscribeBinding extends LaunchSubscribeBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each number is the bindings[] index that the private constructor reads, so the two lists
    // must change together. Slot 0 is the root and needs no id.
    sViewsWithIds.put(R.id.tv_launch_title, 1);
    sViewsWithIds.put(R.id.first_option, 2);
    sViewsWithIds.put(R.id.second_option, 4);
    sViewsWithIds.put(R.id.third_option, 5);
    sViewsWithIds.put(R.id.ll_launch_plans, 6);
    sViewsWithIds.put(R.id.tv_launch_price, 7);
    sViewsWithIds.put(R.id.rl_launch_banner, 8);
    sViewsWithIds.put(R.id.tv_launch_subtitle, 9);
    sViewsWithIds.put(R.id.iv_launch_close, 10);
    sViewsWithIds.put(R.id.ll_monthly, 11);
    sViewsWithIds.put(R.id.ll_yearly, 12);
    sViewsWithIds.put(R.id.ll_lifetime, 13);
    sViewsWithIds.put(R.id.ll_trial, 14);
    sViewsWithIds.put(R.id.rb_monthly, 15);
    sViewsWithIds.put(R.id.rb_yearly, 16);
    sViewsWithIds.put(R.id.iv_launch_banner, 17);
    sViewsWithIds.put(R.id.rg_launch_plan, 18);
    sViewsWithIds.put(R.id.tv_monthly_price, 19);
    sViewsWithIds.put(R.id.tv_yearly_price, 20);
    sViewsWithIds.put(R.id.tv_lifetime_price, 21);
    sViewsWithIds.put(R.id.tv_trial, 22);
    sViewsWithIds.put(R.id.tv_continue, 23);
    sViewsWithIds.put(R.id.tv_restore, 24);
    sViewsWithIds.put(R.id.tv_terms, 25);
    sViewsWithIds.put(R.id.tv_privacy, 26);
    sViewsWithIds.put(R.id.vv_launch, 27);
    sViewsWithIds.put(R.id.tv_launch_footer, 28);
  }

  /**
   * Starts with all bits set until the constructor's invalidateAll replaces it.
   */
  private long mDirtyFlags = -1L;

  public LaunchSubscribeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 29 slots cover index 0 up to the highest id, 28.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }

  private LaunchSubscribeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views passed to ItemTemplateInfoBinding.bind get a binding of their own, so the three option
    // views are reached through those bindings rather than as bare views.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , ItemTemplateInfoBinding.bind((View) bindings[2])
        , (ConstraintLayout) bindings[0]
        , ItemTemplateInfoBinding.bind((View) bindings[4])
        , ItemTemplateInfoBinding.bind((View) bindings[5])
        , (LinearLayout) bindings[6]
        , (TextView) bindings[7]
        , (RelativeLayout) bindings[8]
        , (TextView) bindings[9]
        , (ImageView) bindings[10]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[14]
        , (RadioButton) bindings[15]
        , (RadioButton) bindings[16]
        , (ImageView) bindings[17]
        , (RadioGroup) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[23]
        , (TextView) bindings[24]
        , (TextView) bindings[25]
        , (TextView) bindings[26]
        , (VideoView) bindings[27]
        , (TextView) bindings[28]
    );
    // rootLayout is inherited. Clearing its tag and calling setRootTag ties this binding to root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with 0x4 and schedules a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only bit 0x4 is set, and the two variable setters do not touch the flags.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // In DataBindingIds, presenter is id 1 and viewModel is id 3. Any other id returns false, so
    // the caller can tell the value was not used.
    if (DataBindingIds.presenter == variableId) {
      setPresenter((LaunchSubscribeActivity.LaunchSubscribeActions) variable);
    } else if (DataBindingIds.viewModel == variableId) {
      setViewModel((LaunchViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPresenter(@Nullable LaunchSubscribeActivity.LaunchSubscribeActions presenter) {
    // Stored in the inherited field, and no rebind is requested.
    this.presenter = presenter;
  }

  public void setViewModel(@Nullable LaunchViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so changes are never reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound from data, so clearing the flag ends the pass.
      mDirtyFlags = 0;
    }
  }
}
