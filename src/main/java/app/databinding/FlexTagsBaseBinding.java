/*
 * Base view holder for the tag screen layout. It exposes the input, tag flexbox, suggestion list,
 * icons, labels and section layouts as public final fields, filled only from the constructor
 * arguments. It also holds a HomeFragment3.HomeActions presenter and a TagViewModel for a subclass
 * to assign; nothing in this class reads them.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import app.home.HomeFragment3;
import viewmodel.TagViewModel;

public abstract class FlexTagsBaseBinding extends ViewDataBinding {
  public final ConstraintLayout topLayout;

  public final ConstraintLayout bottomLayout;

  public final EditText inputText;

  public final FlexboxLayout tagsLayout;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final RecyclerView suggestionsList;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final TextView fourthLabel;

  public final View divider;

  /**
   * The presenter and view model start null and are left to a subclass to assign and bind.
   */
  protected HomeFragment3.HomeActions presenter;

  protected TagViewModel viewModel;

  /**
   * The views arrive already cast from the subclass's bindings array. The local field count goes
   * to ViewDataBinding, which uses it to size its observable registrations. Several parameters
   * share a type, such as the four TextViews, so a swapped argument would still compile.
   */
  protected FlexTagsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout topLayout, ConstraintLayout bottomLayout, EditText inputText,
      FlexboxLayout tagsLayout, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
      RecyclerView suggestionsList, TextView firstLabel, TextView secondLabel, TextView thirdLabel,
      TextView fourthLabel, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.inputText = inputText;
    this.tagsLayout = tagsLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.suggestionsList = suggestionsList;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.divider = divider;
  }
}
