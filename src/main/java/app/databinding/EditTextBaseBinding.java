/*
 * Base view holder for a layout with one edit text and two plain views, stored as public final
 * fields so callers can reach them directly after inflation.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class EditTextBaseBinding extends ViewDataBinding {
  public final EditText editText;

  public final View firstView;

  public final View secondView;

  protected EditTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, View firstView, View secondView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.firstView = firstView;
    this.secondView = secondView;
  }
}
