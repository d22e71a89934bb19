/*
 * Abstract data-binding holder for a layout with a cover image, a price area and two text views. A
 * concrete subclass finds the views and passes them to the constructor, which keeps them in final
 * fields so callers reach each view without a lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.view.RoundAngleImageView;

public abstract class IncludedLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final RoundAngleImageView ivCover;

  @NonNull
  public final RelativeLayout layoutPrice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDesc;

  protected IncludedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutRoot, RoundAngleImageView ivCover, RelativeLayout layoutPrice,
      TextView tvName, TextView tvDesc) {
    // _localFieldCount tells the base class how many observable slots the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.ivCover = ivCover;
    this.layoutPrice = layoutPrice;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
  }
}
