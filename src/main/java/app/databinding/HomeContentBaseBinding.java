/*
 * Base view holder for a list screen section. It stores a root layout, icon, container, recycler
 * view, title and divider as public final fields. It also carries a PptFileFragment.ActionHandler
 * and a PptItemViewModel for a subclass to set; nothing in this class reads them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.home.PptFileFragment;
import viewmodel.PptItemViewModel;

public abstract class HomeContentBaseBinding extends ViewDataBinding {
  public final ConstraintLayout root;

  public final ImageView icon;

  public final LinearLayout container;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final View divider;

  /**
   * Both start null; a subclass supplies and binds them.
   */
  protected PptFileFragment.ActionHandler listPresenter;

  protected PptItemViewModel viewModel;

  protected HomeContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ImageView icon, LinearLayout container, RecyclerView recyclerView,
      TextView titleText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.icon = icon;
    this.container = container;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.divider = divider;
  }
}
