/*
 * Abstract ViewDataBinding holder for one EditText and three plain Views named dividerTop,
 * dividerMiddle and dividerBottom. A subclass passes them in, and the constructor forwards the
 * first three arguments to ViewDataBinding before storing the views.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class InputFormBinding extends ViewDataBinding {
  public final EditText input;

  public final View dividerTop;

  public final View dividerMiddle;

  public final View dividerBottom;

  protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText input, View dividerTop, View dividerMiddle, View dividerBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
  }
}
