/*
 * Base view holder for the algorithm info screen: it keeps the back button and status bar views
 * taken from the inflated layout, plus a presenter that a subclass sets and reads.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.ui.AlgorithmInfoActivity;

public abstract class AlgorithmInfoBaseBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final View statusBar;

  protected AlgorithmInfoActivity.AlgorithmInfoActions presenter;

  protected AlgorithmInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, View statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.statusBar = statusBar;
  }
}
