/*
 * Base view holder for the home screen. It keeps three guidelines, the bottom bar and a view
 * pager, all passed in by the subclass constructor. It also holds a presenter and a HomeViewModel
 * that the subclass assigns and binds into the views.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.ui.HomeActivity;
import com.wm.commonLib.view.NoSwipeViewPager;

import viewmodel.HomeViewModel;

public abstract class HomeActivityBaseBinding extends ViewDataBinding {
  public final Guideline guideline25;

  public final Guideline guideline50;

  public final Guideline guideline75;

  public final ConstraintLayout bottomBar;

  public final NoSwipeViewPager mainViewPager;

  /**
   * Both fields stay null until setPresenter or setViewModel in the subclass runs.
   */
  protected HomeActivity.HomeActions presenter;

  protected HomeViewModel viewModel;

  protected HomeActivityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline25, Guideline guideline50, Guideline guideline75,
      ConstraintLayout bottomBar, NoSwipeViewPager mainViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline25 = guideline25;
    this.guideline50 = guideline50;
    this.guideline75 = guideline75;
    this.bottomBar = bottomBar;
    this.mainViewPager = mainViewPager;
  }
}
