/*
 * Base view holder for one file list item: a rounded icon, selection and share icons, and name and
 * time texts. It also holds a PptItemViewModel slot that a subclass fills.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.view.RoundAngleImageView;

import viewmodel.PptItemViewModel;

public abstract class PptItemBaseBinding extends ViewDataBinding {
  public final RoundAngleImageView icon;

  public final ImageView selectedIcon;

  public final ImageView shareIcon;

  public final TextView nameText;

  public final TextView timeText;

  protected PptItemViewModel viewModel;

  /**
   * Views arrive from the subclass's bindings array in this parameter order. Two ImageViews and
   * two TextViews share types, so a swapped argument would still compile.
   */
  protected PptItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundAngleImageView icon, ImageView selectedIcon, ImageView shareIcon, TextView nameText,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.selectedIcon = selectedIcon;
    this.shareIcon = shareIcon;
    this.nameText = nameText;
    this.timeText = timeText;
  }
}
