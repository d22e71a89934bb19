/*
 * Abstract ViewDataBinding holder for a single EditText, stored as a final field after the
 * superclass arguments are forwarded.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class TextInputBinding extends ViewDataBinding {
  public final EditText input;

  protected TextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText input) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
  }
}
