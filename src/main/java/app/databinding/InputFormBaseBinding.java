/*
 * Base view holder for a form layout with one edit text and four plain views. The constructor
 * passes the component, root and local field count to ViewDataBinding, then only stores the views
 * a subclass hands it.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class InputFormBaseBinding extends ViewDataBinding {
  public final EditText editText;

  public final View firstView;

  public final View secondView;

  public final View thirdView;

  public final View fourthView;

  protected InputFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, View firstView, View secondView, View thirdView, View fourthView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
  }
}
