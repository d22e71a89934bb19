/*
 * Abstract ViewDataBinding holder for an EditText, a TextView and three plain Views named lineTop,
 * lineMiddle and lineBottom, exposed as final public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditDialogBinding extends ViewDataBinding {
  public final EditText input;

  public final TextView textView;

  public final View lineTop;

  public final View lineMiddle;

  public final View lineBottom;

  /**
   * A concrete subclass supplies the views. The first three arguments go unchanged to
   * ViewDataBinding, and the rest are stored as given.
   */
  protected EditDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText input, TextView textView, View lineTop, View lineMiddle, View lineBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
    this.textView = textView;
    this.lineTop = lineTop;
    this.lineMiddle = lineMiddle;
    this.lineBottom = lineBottom;
  }
}
